/*
 * A stand-in for Qiniu's storage service, which can't be reached here. It serves on 127.0.0.1
 * only what the helpers in QiniuServiceUtil reach through qiniu-java-sdk: form upload, delete,
 * list (v2), the bucket's domains and info, and a GET of a stored object by its URL, signed for a
 * private bucket. Objects are kept in memory.
 *
 * Run: java stubs/QiniuStub.java PORT ACCESS_KEY SECRET_KEY BUCKET,DOMAIN,public|private ...
 * A GET of an object picks its bucket by the Host header, so each bucket needs its own domain,
 * e.g. public-bucket,127.0.0.1:9100,public private-bucket,localhost:9100,private; an empty
 * DOMAIN leaves the bucket with no bound domain.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QiniuStub {

    record Bucket(String domain, boolean isPrivate, TreeMap<String, Stored> objects) {
    }

    record Stored(byte[] data, String hash, String mimeType, long putTime) {
    }

    static String accessKey;
    static String secretKey;
    static final Map<String, Bucket> buckets = new HashMap<>();
    static final AtomicLong requestId = new AtomicLong();

    public static void main(String[] args) throws IOException {
        accessKey = args[1];
        secretKey = args[2];
        for (int i = 3; i < args.length; i++) {
            String[] bucket = args[i].split(",");
            buckets.put(bucket[0], new Bucket(bucket[1], "private".equals(bucket[2]), new TreeMap<>()));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, error(String.valueOf(e)));
            }
        });
        server.start();
        System.out.println("Qiniu stub on 127.0.0.1:" + args[0]);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod()) && "/".equals(path)) {
            upload(exchange);
        } else if (path.startsWith("/delete/")) {
            String[] entry = decode(path.substring("/delete/".length())).split(":", 2);
            Bucket bucket = buckets.get(entry[0]);
            if (bucket == null) {
                send(exchange, 631, error("no such bucket"));
            } else if (bucket.objects().remove(entry[1]) == null) {
                send(exchange, 612, error("no such file or directory"));
            } else {
                send(exchange, 200, "{}");
            }
        } else if ("/v2/list".equals(path)) {
            list(exchange, query);
        } else if ("/v2/domains".equals(path)) {
            Bucket bucket = buckets.get(query.get("tbl"));
            send(exchange, bucket == null ? 631 : 200, bucket == null ? error("no such bucket")
                    : bucket.domain().isEmpty() ? "[]" : "[" + json(bucket.domain()) + "]");
        } else if ("/v2/bucketInfo".equals(path)) {
            Bucket bucket = buckets.get(query.get("bucket"));
            send(exchange, bucket == null ? 631 : 200, bucket == null ? error("no such bucket")
                    : "{\"private\":" + (bucket.isPrivate() ? 1 : 0) + ",\"protected\":0}");
        } else {
            download(exchange, query);
        }
    }

    /**
     * A bucket-only token may not replace a key; a token scoped to bucket:key may.
     */
    static void upload(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = multipart(exchange);
        String[] token = new String(form.get("token"), StandardCharsets.UTF_8).split(":");
        if (token.length != 3 || !accessKey.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            send(exchange, 401, error("bad token"));
            return;
        }
        String policy = decode(token[2]);
        // Only scope and deadline are read from the put policy. Fields such as returnBody,
        // insertOnly or callbackUrl, which Qiniu's service acts on, have no effect here, and the
        // reply is always just hash and key.
        String[] scope = field(policy, "\"scope\":\"([^\"]*)\"").split(":", 2);
        if (Long.parseLong(field(policy, "\"deadline\":(\\d+)")) < System.currentTimeMillis() / 1000) {
            send(exchange, 401, error("expired token"));
            return;
        }
        Bucket bucket = buckets.get(scope[0]);
        byte[] data = form.get("file");
        String hash = etag(data);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        if (bucket == null) {
            send(exchange, 631, error("no such bucket"));
        } else if (scope.length == 2 && !scope[1].equals(key)) {
            send(exchange, 403, error("key doesn't match with scope"));
        } else if (scope.length == 1 && bucket.objects().containsKey(key)) {
            send(exchange, 614, error("file exists"));
        } else {
            String mimeType = form.containsKey("file.type") ? new String(form.get("file.type"), StandardCharsets.UTF_8) : "application/octet-stream";
            bucket.objects().put(key, new Stored(data, hash, mimeType, System.currentTimeMillis() * 10000));
            send(exchange, 200, "{\"hash\":" + json(hash) + ",\"key\":" + json(key) + "}");
        }
    }

    /**
     * One JSON object a line: an item or a dir, and the marker to go on from ("" on the last page).
     */
    static void list(HttpExchange exchange, Map<String, String> query) throws IOException {
        Bucket bucket = buckets.get(query.get("bucket"));
        if (bucket == null) {
            send(exchange, 631, error("no such bucket"));
            return;
        }
        String prefix = query.getOrDefault("prefix", "");
        String delimiter = query.getOrDefault("delimiter", "");
        String last = query.getOrDefault("marker", "");
        int limit = Integer.parseInt(query.getOrDefault("limit", "1000"));
        List<String> entries = new ArrayList<>();
        boolean more = false;
        for (Map.Entry<String, Stored> object : bucket.objects().tailMap(last, false).entrySet()) {
            String key = object.getKey();
            int cut = delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            String dir = cut < 0 ? "" : key.substring(0, cut + delimiter.length());
            if (!key.startsWith(prefix) || (!dir.isEmpty() && dir.equals(last))) {
                continue;
            }
            if (entries.size() == limit) {
                more = true;
                break;
            }
            Stored stored = object.getValue();
            entries.add(dir.isEmpty() ? "{\"item\":{\"key\":" + json(key) + ",\"hash\":" + json(stored.hash()) + ",\"fsize\":"
                    + stored.data().length + ",\"mimeType\":" + json(stored.mimeType()) + ",\"putTime\":" + stored.putTime()
                    + "},\"dir\":\"\"" : "{\"item\":null,\"dir\":" + json(dir));
            last = dir.isEmpty() ? key : dir;
        }
        String marker = json(more ? last : "");
        StringBuilder body = new StringBuilder();
        entries.forEach(entry -> body.append(entry).append(",\"marker\":").append(marker).append("}\n"));
        send(exchange, 200, body.toString());
    }

    /**
     * The bucket is the one whose domain is the Host header; a private one needs e and token.
     */
    static void download(HttpExchange exchange, Map<String, String> query) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Bucket bucket = buckets.values().stream().filter(b -> b.domain().equals(host)).findFirst().orElse(null);
        Stored stored = bucket == null ? null : bucket.objects().get(exchange.getRequestURI().getPath().substring(1));
        if (stored == null) {
            send(exchange, 404, error("Document not found"));
            return;
        }
        if (bucket.isPrivate()) {
            String signed = "http://" + host + exchange.getRequestURI().getRawPath() + "?e=" + query.get("e");
            if (query.get("e") == null || Long.parseLong(query.get("e")) < System.currentTimeMillis() / 1000
                    || !(accessKey + ":" + sign(signed)).equals(query.get("token"))) {
                send(exchange, 401, error("bad token"));
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", stored.mimeType());
        exchange.sendResponseHeaders(200, stored.data().length);
        exchange.getResponseBody().write(stored.data());
        exchange.close();
    }

    /**
     * Form fields by name; a file part's content type is kept as "name.type".
     */
    static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String name = field(headers, "name=\"([^\"]*)\"");
            form.put(name, part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            Matcher type = Pattern.compile("(?i)Content-Type: *([^\r\n]+)").matcher(headers);
            if (type.find()) {
                form.put(name + ".type", type.group(1).trim().getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", "stub-" + requestId.incrementAndGet());
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The etag of content under 4 MiB: byte 0x16, then its SHA-1, URL-safe Base64.
     */
    static String etag(byte[] data) {
        try {
            // Content of 4 MiB or more still gets this single SHA-1 form here. Qiniu hashes such
            // content in 4 MiB blocks under a different leading byte, so hashes of large files
            // won't match the real service.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tag = new byte[21];
            tag[0] = 0x16;
            System.arraycopy(sha1, 0, tag, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String urlSafeBase64) {
        return new String(Base64.getUrlDecoder().decode(urlSafeBase64), StandardCharsets.UTF_8);
    }

    static String field(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (!matcher.find()) {
            throw new IllegalArgumentException("no " + regex);
        }
        return matcher.group(1);
    }

    static String error(String message) {
        return "{\"error\":" + json(message) + "}";
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
