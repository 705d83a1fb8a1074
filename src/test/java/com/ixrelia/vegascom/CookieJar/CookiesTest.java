/*
 * Checks the cookies of a client from OkHttpClientProvider and how CustomJavaNetCookieJar turns
 * Cookie headers into cookies. One test runs a local HTTP server across two requests. The other
 * feeds the jar canned headers from a CookieHandler.
 */
package com.ixrelia.vegascom.CookieJar;

import static org.junit.Assert.assertEquals;

import com.facebook.react.modules.network.OkHttpClientProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The cookies of the app's OkHttp client. */
@RunWith(RobolectricTestRunner.class)
public class CookiesTest {
    @Test
    public void theNextRequestSendsTheCookiesOfTheLastResponse() throws Exception {
        // Port 0 lets the system pick a free port, which the request URL reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every response sets three cookies: a plain one, a quoted one, and c whose whole
            // value is one quote mark.
            exchange.getResponseHeaders().put("Set-Cookie", List.of("a=1", "b=\"two\"", "c=\""));
            // Concatenating with "" turns a missing header into the text null, which the first
            // assertion expects.
            String cookie = exchange.getRequestHeaders().getFirst("Cookie") + "";
            exchange.sendResponseHeaders(200, cookie.length());
            exchange.getResponseBody().write(cookie.getBytes());
            exchange.close();
        });
        server.start();
        OkHttpClient client = OkHttpClientProvider.createClient();
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/").build();
        assertEquals("null", client.newCall(request).execute().body().string());
        // The second request sends what the first response set: b without its quotes, and no c.
        assertEquals("a=1; b=two", client.newCall(request).execute().body().string());
        server.stop(0);
    }

    @Test
    public void cookieHeadersAreSplitUnquotedAndSkipDollarNames() {
        CookieHandler handler = new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
                // A Cookie header can hold several pairs split by semicolons; this one mixes a $
                // name, a quoted value, a name with no value and a lone quote.
                return Map.of("Cookie", List.of("$Version=1; a=\"x\"; b", "c=\""));
            }

            @Override
            public void put(URI uri, Map<String, List<String>> responseHeaders) {
            }
        };
        // Expected: $Version skipped, a unquoted, b given an empty value and c's lone quote kept,
        // each cookie taking the request's host and path /.
        assertEquals("[a=x; domain=example.com; path=/, b=; domain=example.com; path=/, c=\"; domain=example.com; path=/]",
                new CustomJavaNetCookieJar(new JavaNetCookieJar(handler)).loadForRequest(HttpUrl.get("http://example.com/x")).toString());
    }
}
