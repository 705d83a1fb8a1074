/*
 * OkHttp CookieJar that wraps a JavaNetCookieJar and reaches its private java.net CookieHandler by
 * reflection, so it can control how cookies are written and read. Saving drops cookies whose value
 * is a lone double quote and stores the rest as Set-Cookie lines. On any failure it passes the
 * whole list to the wrapped jar. Loading asks the handler for Cookie and Cookie2 headers and
 * parses them into host-only cookies. Any failure during loading yields an empty list.
 */
package com.ixrelia.vegascom.CookieJar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

public class CustomJavaNetCookieJar implements CookieJar {
    /**
     * Both the source of the CookieHandler read by reflection and the fallback store when a direct
     * save fails.
     */
    private final JavaNetCookieJar existing;

    public CustomJavaNetCookieJar(JavaNetCookieJar existing) {
        this.existing = existing;
    }

    public void saveFromResponse(final HttpUrl url, final List<Cookie> cookies) {
        try {
            List<String> allCookies = new ArrayList<String>();

            for (Cookie cookie : cookies) {
                String value = cookie.value();
                // Skips only a value that is exactly one quote character. For example, a value of
                // " is dropped while "x" is kept.
                if (!value.equals("\"")) {
                    // Cookie.toString renders the cookie with its attributes in Set-Cookie form,
                    // which is what CookieHandler.put parses.
                    allCookies.add(cookie.toString());
                }
            }

            // Build the response headers that expected by CookieHandler
            final Map<String, List<String>> cookieHeaders = Collections.singletonMap("Set-Cookie", allCookies);

            // Looked up on every call. If the field is missing, the exception lands in the catch
            // below and the wrapped jar saves the unfiltered list.
            Field f = existing.getClass().getDeclaredField("cookieHandler");
            f.setAccessible(true);
            CookieHandler cookieHandler = (CookieHandler) f.get(existing);

            cookieHandler.put(url.uri(), cookieHeaders);
        } catch (Throwable e) {
            // This fallback receives every cookie, including those skipped by the filter above.
            existing.saveFromResponse(url, cookies);
        }

    }

    public List<Cookie> loadForRequest(final HttpUrl url) {
        try {
            Field f = existing.getClass().getDeclaredField("cookieHandler");
            f.setAccessible(true);
            CookieHandler cookieHandler = (CookieHandler) f.get(existing);

            // Serves as the empty set of request headers passed to the handler.
            Map<String, List<String>> cookieHeaders = Collections.emptyMap();
            try {
                cookieHeaders = cookieHandler.get(url.uri(), cookieHeaders);
            } catch (IOException e) {
                Platform.get().log(Platform.WARN, "Loading cookies failed for " + url.resolve("/..."), e);
                return Collections.emptyList();
            }

            // Stays null until a matching header appears, so requests without cookies return the
            // shared empty list.
            List<Cookie> cookies = null;
            for (Map.Entry<String, List<String>> entry : cookieHeaders.entrySet()) {
                String key = entry.getKey();
                // Matches the header name case-insensitively. All other keys the handler returns
                // are ignored.
                if (("Cookie".equalsIgnoreCase(key) || "Cookie2".equalsIgnoreCase(key))
                        && !entry.getValue().isEmpty()) {
                    for (String header : entry.getValue()) {
                        if (cookies == null) cookies = new ArrayList<>();
                        cookies.addAll(decodeHeaderAsJavaNetCookies(url, header));
                    }
                }
            }

            return cookies != null
                    ? Collections.unmodifiableList(cookies)
                    : Collections.<Cookie>emptyList();
        } catch (Throwable e) {
            // Reflection or parsing errors send the request with no cookies and without a log
            // entry.
            return Collections.emptyList();
        }
    }

    /**
     * Splits a Cookie header on ';' or ',' into name=value pairs, trims both sides and scopes each
     * result to the request host. For example, a=1; $Path=/; b="x" yields a=1 and b=x.
     */
    private List<Cookie> decodeHeaderAsJavaNetCookies(HttpUrl url, String header) {
        List<Cookie> result = new ArrayList<>();
        // pair points at the delimiter, so pair + 1 starts the next pair just past it. The loop
        // ends once pos reaches the header length.
        for (int pos = 0, limit = header.length(), pair, equals; pos < limit; pos = pair + 1) {
            pair = Util.delimiterOffset(header, pos, limit, ";,");
            // The '=' search is bounded by pair. When a pair has no '=', equals equals pair and
            // the value becomes "".
            equals = Util.delimiterOffset(header, pos, pair, '=');
            String name = Util.trimSubstring(header, pos, equals);

            String value = equals < pair
                    ? Util.trimSubstring(header, equals + 1, pair)
                    : "";

            // We have either name=value or just a name.
            if (name.startsWith("$")) continue;
            // The length check keeps a lone quote character from being treated as both the opening
            // and the closing quote.
            if (value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }

            // Only the name, value and request host are set, so each built cookie is host-only,
            // with no path or expiry taken from the header.
            Cookie.Builder cookieBuilder = new Cookie.Builder()
                    .name(name)
                    .value(value)
                    .domain(url.host());

            result.add(cookieBuilder.build());
        }

        return result;
    }
}
