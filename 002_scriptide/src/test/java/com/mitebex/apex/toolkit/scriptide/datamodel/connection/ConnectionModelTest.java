package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListEvent;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A connection added, changed and removed, kept in the connections file.
 */
public class ConnectionModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records the events of the list. */
    private static class Recorder implements SelectableListListener<ConnectionInfo> {

        final List<String> events = new ArrayList<String>();

        public void itemAdded(SelectableListEvent<ConnectionInfo> e) {
            events.add("added " + e.getItem().getName());
        }

        public void itemRemoved(SelectableListEvent<ConnectionInfo> e) {
            events.add("removed " + e.getItem().getName());
        }

        public void itemChanged(SelectableListEvent<ConnectionInfo> e) {
            events.add("changed " + e.getItem().getName());
        }

        public void itemSelected(SelectableListEvent<ConnectionInfo> e) {
            events.add("selected " + e.getItem().getName());
        }

        public void selectionCleared(SelectableListEvent<ConnectionInfo> e) {
            events.add("cleared");
        }
    }

    @Test
    public void connectionAddedChangedRemovedAndKeptInItsFile() throws IOException {
        ConnectionModel cn = new ConnectionModel();
        Recorder recorder = new Recorder();
        cn.addSelectableListListener(recorder);

        WebserviceConnectionInfo test = cn.createConnection("test", "http://localhost:8080/ws", "ann", "pw", "Acme");
        cn.createConnection("prod", "https://localhost/ws", "bob", "secret", "Acme");
        cn.select(test);
        cn.updateConnection(test, "local", "http://localhost:9090/ws", "ann", "pw2", "Acme & Co");
        assertEquals("http://localhost:9090/ws", test.getURL());

        File file = folder.newFile("connections.xml");
        cn.save(file, "UTF-8");
        ConnectionModel loaded = new ConnectionModel(file);
        assertEquals(2, loaded.getConnections().size());
        WebserviceConnectionInfo local = (WebserviceConnectionInfo) loaded.getSelection();
        assertEquals("local", local.getName());
        assertEquals("pw2", local.getPassword());
        assertEquals("Acme & Co", local.getCompany());

        cn.remove(test);
        assertFalse(cn.hasSelection());
        assertEquals(1, cn.getConnections().size());
        assertEquals("[added test, added prod, selected test, changed local, cleared, removed local]",
                recorder.events.toString());
    }

    @Test
    public void updateRefusesAnEmptyOrTakenNameAndABadAddress() {
        ConnectionModel cn = new ConnectionModel();
        WebserviceConnectionInfo a = cn.createConnection("a", "http://localhost/a", "u", "p", "c");
        cn.createConnection("b", "http://localhost/b", "u", "p", "c");
        String[][] bad = { { " ", "http://localhost/a" }, { "b", "http://localhost/a" }, { "a", "no url" } };
        for (String[] values : bad) {
            try {
                cn.updateConnection(a, values[0], values[1], "u", "p", "c");
                fail("accepted " + values[0] + " " + values[1]);
            }
            catch (IllegalArgumentException expected) {
                assertEquals("a", a.getName());
                assertEquals("http://localhost/a", a.getURL());
            }
        }
        assertSame(a, cn.getConnection("a"));
    }
}
