package unnamed;

/**
 * The "setting" preferences as the note pushes and the login screen read them.
 */
public class EstSharedPreference extends AppPreferences {
    private static EstSharedPreference sharedInstance;

    public static EstSharedPreference getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new EstSharedPreference();
        }
        return sharedInstance;
    }

    public boolean getShowAllNotification() {
        return getShowAllChatNotification();
    }

    public boolean getShowPopupAlways() {
        return getShowAllChatPopup();
    }
}
