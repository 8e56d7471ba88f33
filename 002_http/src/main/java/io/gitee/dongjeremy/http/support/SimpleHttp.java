/*
 * Sends HTTP requests with HttpURLConnection; every get and post overload funnels into execute
 * with a method, URL, headers, content type and body. GET puts the params in the query string,
 * while POST sends either a string as JSON or the params as a form body built by the same toQuery.
 * HttpConfig supplies the proxy and the single timeout.
 */
package io.gitee.dongjeremy.http.support;

import io.gitee.dongjeremy.http.config.HttpConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Http 的 HttpURLConnection 实现
 */
public class SimpleHttp implements Http {

    private final HttpConfig httpConfig;

    public SimpleHttp(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
    }

    @Override
    public SimpleHttpResponse get(String url) {
        return get(url, null, null, false);
    }

    @Override
    public SimpleHttpResponse get(String url, Map<String, String> params, boolean urlEnc) {
        return get(url, params, null, urlEnc);
    }

    @Override
    public SimpleHttpResponse get(String url, Map<String, String> params, HttpHeader header, boolean urlEnc) {
        String query = toQuery(params, urlEnc);
        if (!query.isEmpty()) {
            // Joins with "&" when the URL already has a query, so url/a?x=1 plus q becomes
            // url/a?x=1&q=...; an empty or null map leaves the URL unchanged.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return execute("GET", url, header, null, null);
    }

    @Override
    public SimpleHttpResponse post(String url) {
        // An empty body rather than null, so the request still opens an output stream and sends a
        // zero-length body, with no Content-Type.
        return execute("POST", url, null, null, "");
    }

    @Override
    public SimpleHttpResponse post(String url, String data) {
        return post(url, data, null);
    }

    @Override
    public SimpleHttpResponse post(String url, String data, HttpHeader header) {
        return execute("POST", url, header, "application/json", data);
    }

    @Override
    public SimpleHttpResponse post(String url, Map<String, String> params, boolean urlEnc) {
        return post(url, params, null, urlEnc);
    }

    @Override
    public SimpleHttpResponse post(String url, Map<String, String> params, HttpHeader header, boolean urlEnc) {
        return execute("POST", url, header, "application/x-www-form-urlencoded", toQuery(params, urlEnc));
    }

    /**
     * name=value pairs joined by "&"; values URL-encoded as UTF-8 only when urlEnc is true.
     */
    private String toQuery(Map<String, String> params, boolean urlEnc) {
        if (params == null) {
            return "";
        }
        // Keys are never encoded; URLEncoder turns a space into "+", so "a b&张" becomes
        // "a+b%26%E5%BC%A0".
        return params.entrySet().stream()
                .map(e -> e.getKey() + "=" + (urlEnc ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue()))
                .collect(Collectors.joining("&"));
    }

    /**
     * An error status still carries its body; a failed call comes back with success false and the
     * error message.
     */
    private SimpleHttpResponse execute(String method, String url, HttpHeader header, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            Proxy proxy = httpConfig.getProxy();
            // A null proxy means Proxy.NO_PROXY, a direct connection that bypasses any system
            // proxy settings.
            connection = (HttpURLConnection) new URL(url).openConnection(proxy == null ? Proxy.NO_PROXY : proxy);
            // The one timeout value, in milliseconds, bounds both connecting and each read.
            connection.setConnectTimeout(httpConfig.getTimeout());
            connection.setReadTimeout(httpConfig.getTimeout());
            connection.setRequestMethod(method);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
            }
            if (header != null) {
                // Applied after Content-Type, so a Content-Type entry in the header replaces the
                // one set above.
                header.getHeaders().forEach(connection::setRequestProperty);
            }
            if (body != null) {
                // The body must be written before getResponseCode, which sends the request.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            String text = "";
            // Statuses of 400 and above read the error stream, which can be null when the server
            // sent no body.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            // Only 2xx counts as success: 404 / 100 is 4.
            return SimpleHttpResponse.builder().success(code / 100 == 2).code(code)
                    .headers(connection.getHeaderFields()).body(text).build();
        } catch (IOException e) {
            // Left unset here, code is 0 and headers and body are null.
            return SimpleHttpResponse.builder().success(false).error(e.toString()).build();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
