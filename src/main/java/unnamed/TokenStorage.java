/*
 * Keeps auth tokens and login flags in a private SharedPreferences file, storing the access,
 * refresh and type tokens encrypted with a key from SecurityUtil. An access or refresh token found
 * under its older plain-text name is moved to an encrypted entry the first time it is read, and
 * the setters remove those plain entries. One shared instance, built when the class loads, holds a
 * single Editor that every method writes through.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvira.teamup.common.TeamUPApplication;

public class TokenStorage implements AuthTokenHandler.Tokens {

    /**
     * Created during class initialization, so TeamUPApplication.instance and its appContext must
     * exist before TokenStorage is first used.
     */
    public static TokenStorage INSTANCE = new TokenStorage();

    public static TokenStorage getInstance() {
        return INSTANCE;
    }

    public String key;
    public SharedPreferences prefs;
    /**
     * One Editor is reused, so edits from any method stay pending until the next apply or commit,
     * which saves all of them.
     */
    public SharedPreferences.Editor editor;

    public TokenStorage() {
        prefs = TeamUPApplication.instance.appContext.getSharedPreferences("token", Context.MODE_PRIVATE);
        editor = prefs.edit();
        key = SecurityUtil.getKey();
    }

    public void setLoginFinished(boolean b) {
        try {
            editor.putBoolean("login_finished", b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // apply sits in finally, so pending edits are flushed even if putBoolean throws.
            editor.apply();
        }
    }

    public String getAccessToken() {
        String str = "";
        // On this legacy path the plain value is returned as read and an encrypted copy is written
        // under at; if encryption throws, remove is skipped too, so the plain entry stays.
        if (prefs.contains("access_token")) {
            str = prefs.getString("access_token", "");
            try {
                editor.putString("at", CryptoUtil.encrypt(key, str));
                editor.remove("access_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
        } else {
            try {
                // Any exception from decrypt is caught, and the method then returns the empty
                // string.
                return CryptoUtil.decrypt(key, prefs.getString("at", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public void setTokenType(String type) {
        try {
            editor.putString("tt", CryptoUtil.encrypt(key, type));
            // Removing the plain entry is queued only after encryption succeeds; if encryption
            // throws, neither change is queued, yet apply still runs.
            if (prefs.contains("token_type")) {
                editor.remove("token_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public void setAccessToken(String at) {
        try {
            String accessToken = CryptoUtil.encrypt(key, at);
            editor.putString("at", accessToken);
            if (prefs.contains("access_token")) {
                editor.remove("access_token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public String getRefreshToken() {
        String str = "";
        if (prefs.contains("refresh_token")) {
            str = prefs.getString("refresh_token", "");
            try {
                editor.putString("rt", CryptoUtil.encrypt(key, str));
                editor.remove("refresh_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
        } else {
            try {
                return CryptoUtil.decrypt(key, prefs.getString("rt", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public void setRefreshToken(String rt) {
        try {
            String refreshToken = CryptoUtil.encrypt(key, rt);
            editor.putString("rt", refreshToken);
            if (prefs.contains("refresh_token")) {
                editor.remove("refresh_token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public void setExpiresIn(long expiresIn) {
        editor.putLong("expires_in", expiresIn);
        // commit writes synchronously on the calling thread, unlike the apply calls in the other
        // setters.
        editor.commit();
    }

    public void clear() {
        // Once applied, this removes every entry in the file, tokens and flags alike.
        editor.clear();
        editor.apply();
    }

    public void setRefreshing(boolean b) {
        editor.putBoolean("refreshing", b);
        editor.apply();
    }
}
