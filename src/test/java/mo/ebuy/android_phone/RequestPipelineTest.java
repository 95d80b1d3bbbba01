/*
 * Sends JsonObjectRequests through RequestQueueHolder to a local HTTP server and checks both ends.
 * setUp starts the server on a free port, then launches the main screen and calls the BocPayBridge
 * once before setting the X-App extra header. The server records each request as one line of
 * method, path, content type, cookie, X-App header and body, while listener replies land in
 * answers on the main looper, which await idles until an expected count is reached.
 */
package mo.ebuy.android_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.jsbridge.payment.bocpay.BocPayBridge;

import c.g.a.error.NoConnectionError;
import c.g.a.error.ParseError;
import c.g.a.error.ServerError;
import c.g.a.error.VolleyError;
import c.g.a.queue.RequestQueueHolder;
import c.g.a.request.JsonObjectRequest;
import c.network.http.debug.DebugLog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import mo.ebuy.android_phone.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    HttpServer server;
    /**
     * Filled on the server's handler thread and read by the test thread, hence the synchronized
     * add.
     */
    final List<String> received = new ArrayList<>();
    /**
     * Holds each /slow request open until a test counts it down.
     */
    final CountDownLatch release = new CountDownLatch(1);
    final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Content-type")
                        + " cookie=" + exchange.getRequestHeaders().getFirst("Cookie") + " app=" + exchange.getRequestHeaders().getFirst("X-App")
                        + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            if (path.equals("/slow")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1");
            }
            // /text answers with a non-JSON body under a JSON content type and /missing with 404;
            // every other path echoes itself in the result field.
            byte[] body = (path.equals("/text") ? "plain text" : "{\"result\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Launcher.launchIntent()).setup().get();
        ((BocPayBridge) shadowOf(main.contentWebView).getJavascriptInterface("AppPaymentBocBocPay")).pay("{}", "", "");
        // Extra headers go with each request; as the first test shows, X-App=shop also appears
        // among the form parameters.
        RequestQueueHolder.extraHeaders.put("X-App", "shop");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void send(String url, Map<String, String> params) {
        RequestQueueHolder.addToQueue(new JsonObjectRequest(url, (response, id) -> {
            // Replies must arrive on the main thread, which is why await idles the main looper.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            answers.add(response.optString("result"));
        }, (error, id) -> answers.add(error), params), "test");
    }

    static void await(BooleanSupplier done) {
        // Polls for up to ten seconds, running queued main-looper tasks each pass, then fails if
        // the condition still does not hold.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void jsonReplyReachesTheListener() {
        // A plain http URL that names https, and a value that needs encoding and must not be logged
        send(url("/order?next=https"), Map.of("name", "Ann & Bo=1 é"));
        await(() -> answers.size() == 1);
        assertEquals("/order", answers.get(0));
        // The body is form-encoded in UTF-8: spaces become +, & becomes %26, = becomes %3D and é
        // becomes %C3%A9. The Cookie header is sent empty rather than left out, since a missing
        // one would print as null.
        assertEquals("POST /order application/x-www-form-urlencoded; charset=UTF-8 cookie= app=shop X-App=shop&name=Ann+%26+Bo%3D1+%C3%A9", received.get(0));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Ann")));
    }

    @Test
    public void sessionCookieIsKeptFromJsessionid() {
        send(url("/login"), Map.of());
        await(() -> answers.size() == 1);
        // The JSESSIONID from the login reply is kept in the shared session and sent as the Cookie
        // of the next request.
        assertTrue(RequestQueueHolder.session.cookie.startsWith("JSESSIONID=s1"));
        send(url("/order"), Map.of());
        await(() -> answers.size() == 2);
        assertTrue(received.get(1), received.get(1).contains("cookie=JSESSIONID=s1"));
    }

    @Test
    public void failuresReachTheErrorListener() throws IOException {
        int closedPort;
        // The socket closes on leaving the block, so nothing listens on that port and a request
        // there fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        send(url("/text"), Map.of());
        await(() -> answers.size() == 1);
        send(url("/missing"), Map.of());
        await(() -> answers.size() == 2);
        send("http://127.0.0.1:" + closedPort + "/", Map.of());
        await(() -> answers.size() == 3);
        // A non-JSON body gives ParseError, a 404 gives ServerError and a refused connection gives
        // NoConnectionError, in the order sent because each was awaited before the next.
        assertTrue(answers.get(0) instanceof ParseError);
        assertTrue(answers.get(1) instanceof ServerError);
        assertTrue(answers.get(2) instanceof NoConnectionError);
    }

    @Test
    public void sameUrlWaitsForTheRequestInFlight() throws Exception {
        // The second request to the same URL is held while the first is in flight, so after 300 ms
        // the server has seen only one.
        send(url("/slow"), Map.of("n", "1"));
        send(url("/slow"), Map.of("n", "2"));
        Thread.sleep(300);
        assertEquals(1, received.size());
        // Releasing the latch lets the first finish; only then is the second sent, and both reply
        // /slow.
        release.countDown();
        await(() -> answers.size() == 2);
        assertEquals(List.of("/slow", "/slow"), answers);
        assertEquals(2, received.size());
    }

    @Test
    public void responsesAndParamsAreLogged() {
        // With DebugLog on, the URL goes to the pretty logger and the params are printed in a box
        // under an [MR-INFO] tag, a null value as "coupon": null.
        DebugLog.enabled = true;
        Map<String, String> params = new HashMap<>();
        params.put("coupon", null);
        send(url("/logged"), params);
        await(() -> answers.size() == 1);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.endsWith("PRETTY_LOGGER") && log.msg.contains(url("/logged"))));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("[MR-INFO]") && log.msg.startsWith("\u2554")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.startsWith("[MR-INFO]") && log.msg.contains("\"coupon\": null")));
    }
}
