/*
 * Tests SimpleHttp against an in-process JDK HttpServer that echoes what it received. It covers
 * query building with and without encoding, JSON and form posts, custom headers, error statuses
 * and a refused connection.
 */
package io.gitee.dongjeremy.http.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import io.gitee.dongjeremy.http.config.HttpConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SimpleHttpTest {

    private static HttpServer server;
    private static String url;
    private final Http http = new SimpleHttp(HttpConfig.builder().build());

    /**
     * Echoes "method query content-type x-test body"; the path /missing answers 404.
     */
    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // String.join writes a missing query or header as the text null, which the expected
            // strings rely on.
            String echo = String.join(" ", exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders().getFirst("X-Test"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] bytes = echo.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Echo", "yes");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void getAppendsParams() {
        SimpleHttpResponse encoded = http.get(url + "/a?x=1", Map.of("q", "a b&张"), true);
        assertTrue(encoded.isSuccess());
        assertEquals(200, encoded.getCode());
        // The JDK server sends header names with only the first letter upper case, so X-Echo
        // arrives as X-echo.
        assertEquals(List.of("yes"), encoded.getHeaders().get("X-echo"));
        // Map.of with one entry keeps the query order fixed, and the existing x=1 stays first.
        assertEquals("GET x=1&q=a+b%26%E5%BC%A0 null null ", encoded.getBody());

        // Without encoding, the comma goes out raw.
        assertEquals("GET q=a,b null null ", http.get(url, Map.of("q", "a,b"), false).getBody());
    }

    @Test
    void postSendsJsonAndForms() {
        // With no params and no query, the query slot echoes null; a String body gets the JSON
        // content type with charset.
        assertEquals("POST null application/json;charset=UTF-8 null {\"k\":1}", http.post(url, "{\"k\":1}").getBody());
        SimpleHttpResponse form = http.post(url, Map.of("name", "张三"), new HttpHeader().add("X-Test", "v"), true);
        assertEquals("POST null application/x-www-form-urlencoded;charset=UTF-8 v name=%E5%BC%A0%E4%B8%89", form.getBody());
    }

    @Test
    void failuresComeBackAsResponses() throws IOException {
        SimpleHttpResponse missing = http.post(url + "/missing");
        assertFalse(missing.isSuccess());
        assertEquals(404, missing.getCode());
        // A 404 still returns the echoed body, read from the error stream.
        assertTrue(missing.getBody().startsWith("POST null"));

        int closedPort;
        // Opens and closes a socket to get a port nothing listens on, so the connection is refused
        // and error is set with no status.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SimpleHttpResponse refused = http.get("http://127.0.0.1:" + closedPort + "/");
        assertFalse(refused.isSuccess());
        assertNotNull(refused.getError());
    }
}
