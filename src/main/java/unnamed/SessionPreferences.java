package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session flags, kept in the "token" preferences beside the tokens (TokenStorage writes
 * login_finished there).
 */
public class SessionPreferences {
    private static SessionPreferences instance;

    public final SharedPreferences preferences = PreferenceHolder.context().getSharedPreferences("token", Context.MODE_PRIVATE);

    public static synchronized SessionPreferences instance() {
        if (instance == null) {
            instance = new SessionPreferences();
        }
        return instance;
    }
}
