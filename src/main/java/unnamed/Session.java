package unnamed;

/**
 * The signed-in account: signed in while an access token is stored.
 */
public class Session {
    public static boolean isLoggedIn() {
        return !TokenPreferences.getInstance().getAccessToken().isEmpty();
    }

    public static TokenPreferences getAccount() {
        return TokenPreferences.getInstance();
    }
}
