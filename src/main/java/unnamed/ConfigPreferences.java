package unnamed;

/**
 * The server settings store, which is the "config" preferences of PreferenceHolder.
 */
public class ConfigPreferences {
    public static PreferenceHolder getInstance() {
        return PreferenceHolder.INSTANCE;
    }
}
