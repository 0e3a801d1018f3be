package unnamed;

import android.os.Build;

/**
 * The headers that raw connections (downloads) send like the API clients: the bearer token and
 * the app's User-Agent.
 */
public class AuthInfo {

    public static final AuthInfo instance = new AuthInfo();

    /** NetworkInitializer puts the app's name and version in front. */
    public String userAgent = "Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";

    public static AuthInfo getInstance() {
        return instance;
    }

    public String getAuthorization() {
        return AuthTokenHandler.authHandler.getAuthorization();
    }

    public String getUserAgent() {
        return userAgent;
    }
}
