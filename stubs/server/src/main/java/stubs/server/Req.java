// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: path parameters, query, body and, once checked, the caller's session. */
final class Req {
    final String method, authorization, body, contentType, host;
    final byte[] raw;
    final Map<String, String> params, query, form;
    State.Session session;
    long uid;

    Req(HttpExchange ex, Map<String, String> params) throws IOException {
        this.method = ex.getRequestMethod();
        this.params = params;
        this.query = parse(ex.getRequestURI().getRawQuery());
        this.raw = ex.getRequestBody().readAllBytes();
        this.body = new String(raw, StandardCharsets.UTF_8);
        this.authorization = ex.getRequestHeaders().getFirst("Authorization");
        this.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        this.host = ex.getRequestHeaders().getFirst("Host");
        this.form = contentType != null && contentType.contains("x-www-form-urlencoded") ? parse(body) : Map.of();
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A path segment: '+' stays itself. */
    static String segment(String raw) { return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8); }

    /** http://host:port as the caller reached this server. */
    String origin(int port) { return "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port : host); }

    long id(String name) { return Long.parseLong(params.get(name)); }

    /** A numeric query value, or def when absent. */
    long ql(String name, long def) {
        Long v = ql(name);
        return v == null ? def : v;
    }

    String p(String name) { return params.get(name); }

    String q(String name) {
        String v = query.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    Long ql(String name) {
        String v = q(name);
        return v == null ? null : Long.valueOf(v);
    }

    boolean qb(String name) {
        String v = q(name);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    JsonElement json() { return body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body); }

    JsonObject obj() {
        JsonElement e = json();
        if (e.isJsonNull()) return new JsonObject();
        if (!e.isJsonObject()) throw new Http(400, "invalid_request", "A JSON object is expected");
        return e.getAsJsonObject();
    }
}

/** An error reply: status and JSON body. */
final class Http extends RuntimeException {
    final int code;
    final JsonElement body;

    Http(int code, JsonElement body) {
        super(body.toString(), null, false, false);
        this.code = code;
        this.body = body;
    }

    Http(int code, String error, String description) {
        this(code, J.o("error", error, "error_description", description));
    }

    static Http notFound(String what) { return new Http(404, "not_found", what + " does not exist"); }

    static Http forbidden(String what) { return new Http(403, "forbidden", what); }
}
