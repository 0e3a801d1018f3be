// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The auth, edge, event, file and base hosts on one port of 127.0.0.1. State lives in memory,
 * seeded from stubs/server/data.json (or the file named by -Dstubs.server.data).
 */
public final class Server {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Answers 204 with no body. */
    static final Object NO_CONTENT = new Object();

    /** A 303 to another address (web pages). */
    record Redirect(String location) {}

    /** A binary reply (file downloads). */
    record Blob(byte[] data, String type, String name) {}

    private record Route(String method, String[] parts, boolean open, Handler handler) {}

    final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    volatile boolean verbose;

    private Server(State state, int port) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        AuthRoutes.register(this);
        ChatRoutes.register(this);
        FeedRoutes.register(this);
        ReplyRoutes.register(this);
        NoteRoutes.register(this);
        FileRoutes.register(this);
        ProfileRoutes.register(this);
        GroupRoutes.register(this);
        MessageRoutes.register(this);
        WebRoutes.register(this);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static Server start(int port) {
        try {
            return new Server(State.load(Path.of(System.getProperty("stubs.server.data", "stubs/server/data.json"))), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        state.close();
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last one-time code sent to the user with this login id, or null. */
    public String lastOtp(String account) {
        synchronized (state) {
            return state.lastOtp.get(account);
        }
    }

    /** Routes: path segments, "{x}" any segment, "{#x}" a number. */
    void open(String method, String path, Handler h) { add(method, path, true, h); }

    void add(String method, String path, Handler h) { add(method, path, false, h); }

    private void add(String method, String path, boolean open, Handler h) {
        routes.add(new Route(method, path.isEmpty() ? new String[0] : path.split("/"), open, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String out;
        byte[] blob = null;
        try {
            Object res = dispatch(ex);
            if (res == NO_CONTENT) {
                code = 204;
                out = "";
            } else if (res instanceof Redirect go) {
                code = 303;
                out = "";
                ex.getResponseHeaders().set("Location", go.location());
            } else if (res instanceof Blob b) {
                blob = b.data();
                type = b.type();
                out = "";
                if (b.name() != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + java.net.URLEncoder.encode(b.name(), StandardCharsets.UTF_8).replace("+", "%20"));
            } else if (res instanceof String s) {
                type = "text/plain; charset=utf-8";
                out = s;
            } else {
                out = (res == null ? new JsonObject() : (JsonElement) res).toString();
            }
        } catch (Http e) {
            code = e.code;
            out = e.body.toString();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            code = 400;
            out = J.o("error", "invalid_request", "error_description", String.valueOf(e.getMessage())).toString();
        } catch (Exception e) {
            code = 500;
            e.printStackTrace();
            out = J.o("error", "server_error", "error_description", String.valueOf(e)).toString();
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        byte[] bytes = blob != null ? blob : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (code == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String raw = ex.getRequestURI().getRawPath();
        List<String> segs = new ArrayList<>();
        for (String s : raw.split("/")) if (!s.isEmpty()) segs.add(Req.segment(s));
        for (Route r : routes) {
            if (!r.method.equals(ex.getRequestMethod()) || r.parts.length != segs.size()) continue;
            Map<String, String> params = match(r.parts, segs);
            if (params == null) continue;
            Req req = new Req(ex, params);
            synchronized (state) {
                if (!r.open) state.authorize(req);
                return r.handler.handle(req);
            }
        }
        throw new Http(404, "not_found", "No such call: " + ex.getRequestMethod() + " " + raw);
    }

    private static Map<String, String> match(String[] parts, List<String> segs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i], seg = segs.get(i);
            if (part.startsWith("{#")) {
                if (!seg.matches("-?\\d+")) return null;
                params.put(part.substring(2, part.length() - 1), seg);
            } else if (part.startsWith("{")) {
                params.put(part.substring(1, part.length() - 1), seg);
            } else if (!part.equals(seg)) {
                return null;
            }
        }
        return params;
    }
}
