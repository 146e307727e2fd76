package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A new workspace version gets the script types of its package type.
 */
public class WSPackageVersionNodeTest {

    private static List<ScriptType> types(WSPackageVersionNode version) {
        List<ScriptType> types = new ArrayList<ScriptType>();
        for (int i = 0; i < version.getChildCount(); i++)
            types.add(((WSScriptType) version.getChildAt(i)).getType());
        return types;
    }

    @Test
    public void businessVersionGetsProcessHandlerPresentationAndInteraction() {
        WSPackageVersionNode version = new WSPackageVersionNode(Long.valueOf(3), "1.0",
                ScriptPackageVersionStatus.DEVELOPMENT, "notes", ScriptPackageType.BUSINESS);
        assertEquals(Arrays.asList(ScriptType.PROCESS, ScriptType.HANDLER, ScriptType.PRESENTATION, ScriptType.INTERACTION),
                types(version));
        assertEquals("1.0", version.getName());
        assertEquals(Long.valueOf(0), version.getRevision());
    }

    @Test
    public void calloutAndCallinVersionsGetContactAndInteraction() {
        List<ScriptType> expected = Arrays.asList(ScriptType.CONTACT, ScriptType.INTERACTION);
        assertEquals(expected, types(new WSPackageVersionNode(Long.valueOf(1), "a",
                ScriptPackageVersionStatus.DEVELOPMENT, null, ScriptPackageType.CALLOUT)));
        assertEquals(expected, types(new WSPackageVersionNode(Long.valueOf(1), "b",
                ScriptPackageVersionStatus.DEVELOPMENT, null, ScriptPackageType.CALLIN)));
    }
}
