package unnamed;

/**
 * The "setting" preferences as the room list and team file screens read them.
 */
public class PreferenceStore extends AppPreferences {
    private static PreferenceStore storeInstance;

    public static PreferenceStore getInstance() {
        if (storeInstance == null) {
            storeInstance = new PreferenceStore();
        }
        return storeInstance;
    }

    /**
     * The room list filter, "active" or "all", as the app settings store it under RoomListType.
     */
    public String getRoomFilter() {
        return getRoomListType();
    }
}
