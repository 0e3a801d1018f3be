package unnamed;

import com.dorvira.teamup.api.retrofit.OAuthApi;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.Token;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import retrofit2.Retrofit;

/**
 * Sends "Authorization: bearer <access token>" and the User-Agent with each call. On a 401 the
 * token is refreshed once (oauth2/token, grant refresh_token) and the call is sent again.
 */
public class AuthTokenHandler implements Interceptor, Authenticator {

    /** Where the tokens are kept (TokenStorage in the app). */
    public interface Tokens {
        String getAccessToken();
        String getRefreshToken();
        void setAccessToken(String accessToken);
        void setRefreshToken(String refreshToken);
    }

    public static final AuthTokenHandler authHandler = new AuthTokenHandler();

    public Tokens tokens;
    public OAuthApi oauthApi;

    /** The header value for the stored access token, or null when there is none. */
    public String getAuthorization() {
        String token = tokens == null ? null : tokens.getAccessToken();
        return token == null || token.isEmpty() ? null : "bearer " + token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().header("User-Agent", AuthInfo.getInstance().getUserAgent());
        String authorization = getAuthorization();
        if (authorization != null && chain.request().header("Authorization") == null) {
            builder.header("Authorization", authorization);
        }
        return chain.proceed(builder.build());
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Only the first 401 of a call leads to a refresh.
        if (response.priorResponse() != null) return null;
        String authorization = refresh(response.request().header("Authorization"));
        return authorization == null ? null : response.request().newBuilder().header("Authorization", authorization).build();
    }

    /**
     * Refreshes the tokens after a 401 for the header sent. When another call has refreshed them
     * meanwhile, the new header is returned without a second refresh. Null when it fails; when the
     * server refuses the refresh token (400), the session is over and the app logs out to the
     * splash screen, as when the password was changed on another device.
     */
    public synchronized String refresh(String sent) throws IOException {
        String current = getAuthorization();
        if (current != null && !current.equals(sent)) return current;
        String refreshToken = tokens == null ? null : tokens.getRefreshToken();
        if (refreshToken == null || refreshToken.isEmpty()) return null;
        retrofit2.Response<Token> response = getOAuthApi().refreshToken("refresh_token", refreshToken).execute();
        Token token = response.body();
        if (response.code() == 400) {
            TeamUPApplication.instance.resetAndRestart();
            return null;
        }
        if (!response.isSuccessful() || token == null || !token.hasCredentials()) return null;
        tokens.setAccessToken(token.accessToken);
        tokens.setRefreshToken(token.refreshToken);
        return getAuthorization();
    }

    public synchronized OAuthApi getOAuthApi() {
        if (oauthApi == null) {
            oauthApi = new Retrofit.Builder()
                    .baseUrl(AuthConfig.Companion.getHostName())
                    .client(new OkHttpClient())
                    .addConverterFactory(new LoganSquareConverterFactory())
                    .build()
                    .create(OAuthApi.class);
        }
        return oauthApi;
    }
}
