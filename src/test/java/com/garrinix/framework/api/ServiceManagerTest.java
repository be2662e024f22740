/*
 * Tests ServiceManager's request queue against a JDK HttpServer on a free loopback port, with
 * BaseRequest.apiUrl pointed at it. The handler records each request's query string and x_auth_key
 * header. It answers trivia/top50 with one Top50 entry and every other path with a 401 error.
 * send() enqueues a request and pumps the main looper until the callback delivers a response.
 */
package com.garrinix.framework.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravizo.helper.MySharedPrefs;
import com.bravizo.request_response.BaseRequest;
import com.bravizo.request_response.GetTop50;
import com.bravizo.request_response.GetTop50sResponse;
import com.bravizo.request_response.GetUserScore;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private HttpServer server;
    /**
     * These are written on the server's handler thread and read on the test thread, hence atomic
     * references.
     */
    private final AtomicReference<String> seenQuery = new AtomicReference<>();
    private final AtomicReference<String> seenKey = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            seenQuery.set(exchange.getRequestURI().getQuery());
            seenKey.set(exchange.getRequestHeaders().getFirst("x_auth_key"));
            // Only paths ending in trivia/top50 get the success body; every other path, such as
            // the user-score call, gets a 401 JSON error.
            boolean top50 = exchange.getRequestURI().getPath().endsWith("trivia/top50");
            byte[] body = (top50
                    ? "{\"Top50\":[{\"user_id\":7,\"user_score\":\"42\",\"user_first_name\":\"Ann\",\"subscriber\":1}]}"
                    : "{\"code\":401,\"message\":\"Unknown key\"}").getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent before the body so the client reads it to its end.
            exchange.sendResponseHeaders(top50 ? 200 : 401, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // A static field, so every request sent afterwards goes to this server; the port is only
        // known after create.
        BaseRequest.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The callback is awaited by idling the main looper every 10 ms for up to 10 seconds. A
     * still-null result then fails with "no answer" instead of hanging.
     */
    private Response send(Request request) throws InterruptedException {
        AtomicReference<Response> result = new AtomicReference<>();
        ServiceManager.instance().enqueue(request, result::set);
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    public void getRequestSendsItsParamsInTheQueryAndComesBackParsed() throws Exception {
        GetTop50 request = new GetTop50();
        request.setDateFrom("2026-12-01");

        GetTop50sResponse response = (GetTop50sResponse) send(request);

        assertTrue(response.isValid());
        // The date set on the request arrives only as the DateFrom query parameter, with nothing
        // else in the query.
        assertEquals("DateFrom=2026-12-01", seenQuery.get());
        assertEquals(1, response.getTop50().size());
        // user_id, the first name and the subscriber flag are parsed from the JSON row; user_score
        // is sent but not checked.
        assertEquals(7, response.getTop50().get(0).getuser_id());
        assertEquals("Ann", response.getTop50().get(0).getuser_first_name());
        assertEquals(1, response.getTop50().get(0).getIsSubscriber());
    }

    @Test
    public void authKeyRequestSendsTheStoredKeyAndANon200AnswerIsNotValid() throws Exception {
        // Saved before sending, so the request picks the key up from preferences.
        MySharedPrefs.savePreferences("x_auth_key", "key-123");

        Response response = send(new GetUserScore());

        assertEquals("key-123", seenKey.get());
        // The 401 status alone makes the response invalid, even though its body is well-formed
        // JSON.
        assertFalse(response.isValid());
    }
}
