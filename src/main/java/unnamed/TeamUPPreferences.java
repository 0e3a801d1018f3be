package unnamed;

/**
 * The app's "setting" preferences as the application reads them at start and on logout.
 */
public class TeamUPPreferences extends AppPreferences {
    private static TeamUPPreferences teamUPInstance;

    public static TeamUPPreferences getInstance() {
        if (teamUPInstance == null) {
            teamUPInstance = new TeamUPPreferences();
        }
        return teamUPInstance;
    }

    public void setLoggedOut(boolean loggedOut) {
        editor.putBoolean("logged_out", loggedOut).apply();
    }
}
