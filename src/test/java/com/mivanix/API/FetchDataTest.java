/*
 * Runs FetchData under Robolectric against a local HTTP server that echoes each request back. It
 * checks how GET queries and POST forms arrive, that cookies persist only with saveCoc, and that
 * server and connection failures reach onError. await installs the callback, starts the request,
 * then pumps the main looper until a result arrives.
 */
package com.mivanix.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FetchDataTest {

    // answers "method|query|form|cookie"; /login sets a cookie, /fail answers 500
    private static HttpServer echoServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The body is URL-decoded so assertions compare plain text; a GET has no body, so its
            // form part is "".
            String form = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestURI().getQuery() + "|" + form + "|"
                    + ex.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
            // A path like "/login2" sets the cookie "sid=2", since substring(6) drops "/login".
            if (path.startsWith("/login"))
                ex.getResponseHeaders().add("Set-Cookie", "sid=" + path.substring(6) + "; Path=/");
            // "/fail" answers 500 so the error path can be exercised.
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        return http;
    }

    /**
     * Returns the callback's String or Exception, or null after 200 rounds of 25 ms (about five
     * seconds) with no result.
     */
    public static Object await(FetchData f, Runnable start) throws InterruptedException {
        Object[] got = new Object[1];
        f.setCallBack(new FetchData.onComplete() {
            public void onDone(String result) {
                got[0] = result;
            }

            public void onError(Exception e) {
                got[0] = e;
            }
        });
        start.run();
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(25);
            // Idles the main looper so callbacks posted there can run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void getPostCookiesAndErrors() throws Exception {
        HttpServer http = echoServer();
        try {
            Context c = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + http.getAddress().getPort();

            // raw JSON and Persian in the query, as LinkMaker builds them; %2B already encoded stays a plus
            FetchData get = new FetchData(c);
            // getQuery decodes escapes, so the expected "a+b" shows %2B reached the server as a
            // single escape, not re-encoded and not turned into a space.
            assertEquals("GET|GET_login&in={\"nameKarbari\":\"علی رضا\",\"ramz\":\"a+b\"}||null",
                    await(get, () -> get.excute(url + "/?GET_login&in={\"nameKarbari\":\"علی رضا\",\"ramz\":\"a%2Bb\"}")));

            ArrayList<NameValuePair> form = new ArrayList<>();
            form.add(new BasicNameValuePair("in", "{\"a\":\"x&y=z\"}"));
            FetchData post = new FetchData(c);
            // "&" and "=" inside the value survive, so the form value was encoded; a POST to /post
            // has no query, hence "null".
            assertEquals("POST|null|in={\"a\":\"x&y=z\"}|null", await(post, () -> post.excute(url + "/post", form)));

            // cookies are kept only when saveCoc is set, then go with later requests
            FetchData plain = new FetchData(c);
            await(plain, () -> plain.excute(url + "/login1"));
            FetchData after = new FetchData(c);
            // Without saveCoc the cookie set by /login1 is not sent with a later request.
            assertTrue(((String) await(after, () -> after.excute(url + "/a"))).endsWith("|null"));
            FetchData keep = new FetchData(c);
            keep.saveCoc = true;
            await(keep, () -> keep.excute(url + "/login2"));
            FetchData later = new FetchData(c);
            // With saveCoc a different FetchData instance later sends sid=2, so kept cookies are
            // shared across instances.
            assertTrue(((String) await(later, () -> later.excute(url + "/b"))).endsWith("|sid=2"));

            FetchData fail = new FetchData(c);
            assertTrue(await(fail, () -> fail.excute(url + "/fail")) instanceof Exception);
            FetchData down = new FetchData(c);
            // Nothing listens on port 1, so the connection failure must also come back as an
            // Exception.
            assertTrue(await(down, () -> down.excute("http://127.0.0.1:1/")) instanceof Exception);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }
}
