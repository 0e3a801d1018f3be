/*
 * Keeps a token and a post-success flag in a private shared-preferences file, reached through one
 * shared static instance. Every read and write reopens the preferences through getPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmTokenStore {
    public static FcmTokenStore INSTANCE = new FcmTokenStore();

    public static FcmTokenStore getInstance() {
        return INSTANCE;
    }

    public String getToken(Context context) {
        // Falls back to the default given here when no token has been saved.
        return getPreferences(context).getString(KEY_TOKEN, "");
    }

    private static final String KEY_TOKEN = "token";
    private static final String FCM_PREF = "fcm";
    private static final String POST_SUCCESS = "postSuccess";

    public final SharedPreferences getPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FCM_PREF, Context.MODE_PRIVATE);
        return pref;
    }

    public void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(KEY_TOKEN, token);
        // apply() updates memory at once and writes to disk in the background, so later reads see
        // the value right away.
        editor.apply();
    }

    public void savePostSuccess(Context context, boolean b) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(POST_SUCCESS, b);
        editor.apply();
    }
}
