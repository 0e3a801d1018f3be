package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "config" preferences: server settings for long polling and room sizes, and the tutorial flag.
 * Also hands the application context to the stores that are built without one.
 */
public class PreferenceHolder {
    public static final PreferenceHolder INSTANCE = new PreferenceHolder();
    public static final PreferenceHolder instance = INSTANCE;

    public final SharedPreferences prefs = context().getSharedPreferences("config", Context.MODE_PRIVATE);
    public final SharedPreferences preferences = prefs;
    public final SharedPreferences.Editor editor = prefs.edit();

    /**
     * The running application, as the framework's ActivityThread reports it.
     */
    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Read back as seconds by EventReceiveService.
    public void setLpIdleTime(int seconds) {
        editor.putInt("LP_IDLE_TIME", seconds).apply();
    }

    public void setLpWaitTimeout(int seconds) {
        editor.putInt("LP_WAIT_TIMEOUT", seconds).apply();
    }

    public void setRoomMaxUserCount(int count) {
        editor.putInt("ROOM_MAX_USER_COUNT", count).apply();
    }

    public void setRoomNameUserCount(int count) {
        editor.putInt("ROOM_NAME_USER_COUNT", count).apply();
    }

    public void setNoteMaxUserCount(int count) {
        editor.putInt("NOTE_MAX_USER_COUNT", count).apply();
    }
}
