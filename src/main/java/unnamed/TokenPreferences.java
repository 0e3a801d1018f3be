package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvira.teamup.data.model.Token;

/**
 * The OAuth tokens in the "token" preferences, under the same keys and encryption as TokenStorage:
 * what one writes, the other reads.
 */
public class TokenPreferences {
    private static TokenPreferences instance;

    public final SharedPreferences prefs = PreferenceHolder.context().getSharedPreferences("token", Context.MODE_PRIVATE);
    public final String key = SecurityUtil.getKey();

    public static synchronized TokenPreferences getInstance() {
        if (instance == null) {
            instance = new TokenPreferences();
        }
        return instance;
    }

    public String getAccessToken() {
        return read("at");
    }

    public String getRefreshToken() {
        return read("rt");
    }

    /**
     * Stores the tokens of a login and the client they were issued to. Nothing is stored when
     * encryption fails.
     */
    public void set(Token token, String clientId) {
        try {
            prefs.edit().putString("at", CryptoUtil.encrypt(key, token.accessToken))
                    .putString("rt", CryptoUtil.encrypt(key, token.refreshToken))
                    .putString("tt", CryptoUtil.encrypt(key, token.tokenType))
                    .putLong("expires_in", token.expiresIn)
                    .putString("client_id", clientId)
                    .remove("access_token").remove("refresh_token").remove("token_type")
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A value that can't be decrypted reads as "".
    private String read(String name) {
        try {
            return CryptoUtil.decrypt(key, prefs.getString(name, ""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
