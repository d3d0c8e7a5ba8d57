/*
 * Checks HgdApi's session handling against an embedded JDK HttpServer on a free loopback port,
 * which records each request body and answers with a fixed success JSON. Before each test the
 * app's server setting is pointed at that port and a member with no session is installed. As the
 * test shows, a true return from requestData goes with a request that was not sent, and once a
 * session is set both modes send it under their own field name.
 */
package com.valratia.net;

import static com.valratia.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alverix.selectserver.store.SP;
import com.sun.net.httpserver.HttpServer;
import com.valratia.AppConstants;
import com.valratia.core.db.orm.Member;
import com.valratia.http.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;

/** HgdApi's session rules: "true" sends nothing without a session, "normal" sends one when there is. */
@RunWith(RobolectricTestRunner.class)
public class HgdApiSessionTest {

    private HttpServer http;
    /**
     * Both lists are written from the server and client threads and read by the test thread, hence
     * copy-on-write lists.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            // The content length is set from the byte count before the body is written.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        });
        http.start();
        // Stored in the public preferences, this address makes HgdApi send to the local server.
        SP.getPublic().put(SP.server, "http://127.0.0.1:" + http.getAddress().getPort());
        // A fresh member has no session id, which is the case the first two calls test.
        AppConstants.member = new Member();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    /**
     * Each call adds exactly one entry, on success or on error, so the size counts finished calls.
     */
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            answers.add("error");
        }

        @Override
        public void onResponse(String response, int id) {
            answers.add(response);
        }
    };

    @Test
    public void sessionRules() {
        HgdApi api = HgdApi.getRequestInstance();

        // In mode true with no session the call returns true and nothing is sent, so after both
        // calls only one body and one answer arrive.
        assertTrue(api.requestData(callback, new HashMap<>(), "/api/v4/a", "true"));
        assertFalse(api.requestData(callback, new HashMap<>(), "/api/v4/b", "normal"));
        waitFor("answer", () -> answers.size() == 1);
        assertEquals(1, bodies.size());
        assertFalse(bodies.get(0).contains("session_id"));

        AppConstants.member.setSessionId("s-42");
        // requestData sends the session as session_id, and requestDataNew sends it as sessionId.
        assertFalse(api.requestData(callback, new HashMap<>(), "/api/v4/c", "true"));
        assertFalse(api.requestDataNew(callback, new HashMap<>(), "/api/v4/d", "normal"));
        waitFor("answers", () -> answers.size() == 3);
        assertTrue(bodies.get(1).contains("session_id=s-42"));
        assertTrue(bodies.get(2).contains("sessionId=s-42"));
    }
}
