package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.DeleteScriptItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.DeleteScriptPackageReturn;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItemReturn;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItems;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItemsResponse;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ScriptItem;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The web service calls go out as SOAP requests and their replies are read back.
 */
public class AlarmPointWebServiceStubTest {

    private HttpServer server;

    /** The body of the last request. */
    private final AtomicReference<String> request = new AtomicReference<String>();

    /** The body of the next reply. */
    private volatile String reply;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ws", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
                    body.write(buffer, 0, n);
                request.set(body.toString("UTF-8"));
                byte[] answer = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/ws";
    }

    private static String envelope(String body) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + body + "</soapenv:Body></soapenv:Envelope>";
    }

    @Test
    public void deleteSendsTheKeyAndReadsTheInUseFlag() throws Exception {
        reply = envelope("<ns:DeleteScriptItemResponse xmlns:ns=\"urn:AlarmPointWebService\"><ns:return>"
                + "<ns:status>done</ns:status><ns:inUse>true</ns:inUse></ns:return></ns:DeleteScriptItemResponse>");
        AlarmPointWebServiceStub stub = new AlarmPointWebServiceStub(url());
        DeleteScriptItem delete = new DeleteScriptItem();
        delete.setUser("ann");
        delete.setCompanyName("Acme");
        ScriptItem key = new ScriptItem();
        key.setId("42");
        key.setType("version");
        delete.setKey(key);

        DeleteScriptPackageReturn result = stub.DeleteScriptItem(delete).get_return();
        assertEquals("done", result.getStatus());
        assertTrue(result.getInUse());
        String sent = request.get();
        assertTrue(sent, sent.contains("DeleteScriptItem") && sent.contains(">ann<") && sent.contains(">42<"));
    }

    @Test
    public void listRepliesReachTheHandlerWithTheirItems() throws Exception {
        reply = envelope("<ns:ListScriptItemsResponse xmlns:ns=\"urn:AlarmPointWebService\"><ns:return>"
                + "<ns:status>ok</ns:status><ns:organizations><ns:id>7</ns:id><ns:type>organization</ns:type>"
                + "<ns:fields><ns:name>name</ns:name><ns:value>Acme</ns:value></ns:fields>"
                + "<ns:children><ns:id>9</ns:id></ns:children></ns:organizations></ns:return></ns:ListScriptItemsResponse>");
        AlarmPointWebServiceStub stub = new AlarmPointWebServiceStub(url());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> received = new AtomicReference<Object>();
        stub.startListScriptItems(new ListScriptItems(), new AlarmPointWebServiceCallbackHandler() {
            @Override
            public void receiveResultListScriptItems(ListScriptItemsResponse result) {
                received.set(result);
                done.countDown();
            }

            @Override
            public void receiveErrorListScriptItems(Exception e) {
                received.set(e);
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue(String.valueOf(received.get()), received.get() instanceof ListScriptItemsResponse);
        ListScriptItemReturn list = ((ListScriptItemsResponse) received.get()).get_return();
        assertEquals("ok", list.getStatus());
        assertEquals(1, list.getOrganizations().length);
        ScriptItem org = list.getOrganizations()[0];
        assertEquals("7", org.getId());
        assertEquals("Acme", org.getFields()[0].getValue());
        assertNotNull(org.getChildren());
        assertEquals("9", org.getChildren()[0].getId());
    }
}
