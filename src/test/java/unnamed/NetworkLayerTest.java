/*
 * Runs the app's Retrofit and Volley clients against an in-process HttpServer that logs every
 * request and picks its answer by path, Authorization header and query. The server accepts only
 * "bearer AT2" and issues AT2/RT2 from /oauth2/token, so a client that starts with AT1 gets a 401,
 * refreshes through AuthTokenHandler and retries. AuthTokenHandler.authHandler is shared state:
 * setUp points the host, token store and OAuth API at this server, and tearDown clears them again.
 * Error replies chosen by the device query are checked to map to the app's exceptions, and the
 * last test round-trips CryptoUtil encryption.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.NoCache;
import com.dorvira.teamup.api.retrofit.OAuthApi;
import com.dorvira.teamup.api.retrofit.PlainApi;
import com.dorvira.teamup.data.model.Token;
import com.dorvira.teamup.domain.login.PasswordMismatchException;
import com.dorvira.teamup.util.CloudSizeLimitExceeded;
import com.dorvira.teamup.util.InvalidUserException;
import com.dorvira.teamup.util.TooManyUserException;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** The app's Retrofit and Volley stacks against a small server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private HttpServer server;
    private String host;
    /**
     * Request log written from the server's handler thread and read by the tests; each entry is
     * "METHOD path auth [body]", and auth is null when no header was sent.
     */
    private final List<String> seen = new ArrayList<>();
    private final Tokens tokens = new Tokens();

    /**
     * Token store handed to AuthTokenHandler; it starts at AT1/RT1, so the first call is refused,
     * and a successful refresh is expected to write AT2/RT2 back here.
     */
    static class Tokens implements AuthTokenHandler.Tokens {
        String access = "AT1", refresh = "RT1";
        public String getAccessToken() { return access; }
        public String getRefreshToken() { return refresh; }
        public void setAccessToken(String a) { access = a; }
        public void setRefreshToken(String r) { refresh = r; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath(), query = exchange.getRequestURI().getQuery();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // With the \A delimiter next() returns the whole body as one token; an empty body has
            // no token, hence the hasNext check.
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            // The handler runs on the server's thread, not the test's, so additions to the shared
            // list are synchronized.
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + path + " " + auth + (body.isEmpty() ? "" : " " + body));
            }
            int code = 200;
            String reply;
            // Checks run in order: the token endpoint needs no Authorization, every other path
            // needs exactly "bearer AT2", and only then does the query choose between an error
            // reply and a success reply.
            if (path.equals("/oauth2/token")) {
                reply = "{\"access_token\":\"AT2\",\"refresh_token\":\"RT2\",\"token_type\":\"bearer\",\"expires_in\":3600}";
            } else if (!"bearer AT2".equals(auth)) {
                code = 401;
                reply = "{\"error\":\"invalid_token\"}";
            } else if (query != null && query.startsWith("device=error")) {
                // Only the size case answers 403; every other error device answers 400. For
                // example the device error-max gives 400 with max_usercount 50.
                code = query.contains("size") ? 403 : 400;
                reply = query.contains("invalid") ? "{\"error\":\"invalid_request\",\"invalid_users\":[7,9]}"
                        : query.contains("max") ? "{\"error\":\"too_many\",\"max_usercount\":50}"
                        : query.contains("size") ? "{\"error\":\"size_limit_exceeded\"}"
                        : "{\"error\":\"invalid_grant\",\"exception\":\"PasswordMismatchException\"}";
            } else {
                // Paths under /v3/ get a plain-text body for the Volley test; all other paths get
                // the count JSON that the notice call reads.
                reply = path.startsWith("/v3/") ? "방 이름 room" : "{\"count\":3}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The length is counted in bytes of the UTF-8 encoding, not in characters, because the
            // reply may hold non-ASCII text.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The host name and the handler's fields are global, so they are set here before any
        // client is built in a test.
        AuthConfig.Companion.setHostName(host);
        AuthTokenHandler.authHandler.tokens = tokens;
        // Token's LoganSquare mapper is not in this build yet: the refresh call reads the reply
        // with a small org.json converter after the app's LoganSquare converter.
        AuthTokenHandler.authHandler.oauthApi = new Retrofit.Builder().baseUrl(host)
                .client(new OkHttpClient())
                .addConverterFactory(new LoganSquareConverterFactory())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] a, Retrofit r) {
                        // Returning null for other types makes Retrofit try the next factory; for
                        // Token this converter reads the reply as a map with Moshi and copies only
                        // the two token strings.
                        return type != Token.class ? null : (Converter<ResponseBody, Token>) value -> {
                            java.util.Map<?, ?> json = new Moshi.Builder().build().adapter(java.util.Map.class).fromJson(value.string());
                            Token token = new Token();
                            token.accessToken = (String) json.get("access_token");
                            token.refreshToken = (String) json.get("refresh_token");
                            return token;
                        };
                    }
                })
                .build().create(OAuthApi.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the shared handler keeps this test's tokens and this server's API away from
        // tests that run later.
        AuthTokenHandler.authHandler.tokens = null;
        AuthTokenHandler.authHandler.oauthApi = null;
    }

    /** Built as ApiClient.createRetrofit does. */
    private PlainApi plainApi() {
        // OkHttp calls the authenticator when a reply is 401; the same handler object also runs as
        // an interceptor on every request.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(AuthTokenHandler.authHandler)
                .authenticator(AuthTokenHandler.authHandler)
                .build();
        // Converter factories are tried in the order added, so LoganSquare gets the first chance
        // and Moshi takes the types it declines; the RxJava2 adapter lets PlainApi return a
        // Single.
        return new Retrofit.Builder().baseUrl(host).client(client)
                .addConverterFactory(new LoganSquareConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PlainApi.class);
    }

    @Test
    public void retrofitCallSendsTokenAndRefreshesOnceOn401() {
        assertEquals(3, plainApi().getNotice("android", "now").blockingGet().getCount());
        // Expected sequence: one call with AT1 refused, one refresh posting RT1 without an
        // Authorization header, one retry with AT2, so exactly one refresh.
        assertEquals(Arrays.asList(
                "GET /notice/new bearer AT1",
                "POST /oauth2/token null grant_type=refresh_token&refresh_token=RT1",
                "GET /notice/new bearer AT2"), seen);
        assertEquals("AT2", tokens.access);
        assertEquals("RT2", tokens.refresh);
    }

    @Test
    public void volleyCallSendsTokenAndRefreshesOnceOn401() throws Exception {
        // A queue with no cache and one network thread over the app's DefaultHttpStack, delivering
        // on its own single thread, so the test waits on a CompletableFuture instead of the main
        // looper.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new DefaultHttpStack()), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        CompletableFuture<String> result = new CompletableFuture<>();
        queue.add(new TextRequest(Request.Method.GET, host + "/v3/room/5", result::complete, result::completeExceptionally));
        // The 10-second timeout makes a lost response fail the test instead of blocking it.
        assertEquals("방 이름 room", result.get(10, TimeUnit.SECONDS));
        queue.stop();
        assertEquals(Arrays.asList(
                "GET /v3/room/5 bearer AT1",
                "POST /oauth2/token null grant_type=refresh_token&refresh_token=RT1",
                "GET /v3/room/5 bearer AT2"), seen);
    }

    @Test
    public void errorRepliesBecomeTheExceptionsCallersHandle() {
        // Starting at AT2 lets each call below pass the token check and reach the error branch
        // without a refresh.
        tokens.access = "AT2";
        // "error-invalid" gives a query that starts with device=error and contains "invalid", so
        // the reply is 400 with invalid_users [7, 9].
        assertEquals(Arrays.asList(7L, 9L), ((InvalidUserException) error("error-invalid")).getInvalidUsers());
        assertEquals(50, ((TooManyUserException) error("error-max")).getMaxUserCount());
        assertTrue(error("error-size") instanceof CloudSizeLimitExceeded);
        assertTrue(error("error-login") instanceof PasswordMismatchException);
        // AT3 is not the token the server accepts, so the call below gets a 401.
        tokens.access = "AT3";
        tokens.refresh = "";
        // A 401 that can't be refreshed stays an HttpException.
        assertEquals(401, ((HttpException) error("x")).code());
    }

    @Test
    public void storedTokensAreEncryptedAndReadBack() throws Exception {
        // Encryption must hide the plain value and decrypt back to it with the same key; an empty
        // input is expected to decrypt to an empty string.
        String key = SecurityUtil.getKey();
        String encrypted = CryptoUtil.encrypt(key, "AT1");
        assertTrue(!encrypted.contains("AT1"));
        assertEquals("AT1", CryptoUtil.decrypt(key, encrypted));
        assertEquals("", CryptoUtil.decrypt(key, ""));
    }

    /**
     * Sends getNotice with the given device so the server's query branch chooses the reply, passes
     * it through applyDefaults and returns the first error seen within 10 seconds; get(0) throws
     * if the call ended without an error.
     */
    private Throwable error(String device) {
        TestObserver<?> observer = HttpErrorMapperKt.applyDefaults(plainApi().getNotice(device, "now")).test();
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        return observer.errors().get(0);
    }
}
