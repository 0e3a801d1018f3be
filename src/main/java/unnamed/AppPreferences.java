/*
 * Wraps the app's private "setting" shared-preferences file in one process-wide object.
 * getInstance builds it on the first call from the application context. Each setter and clear
 * method queues its change on one shared Editor and applies it right away. The login ID is stored
 * encrypted with a key from SecurityUtil: getId moves a leftover plain "ID" entry to the encrypted
 * key the first time it reads it, and setEncryptedId also removes that entry. Getters read
 * straight from prefs, each with a fixed default.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import com.dorvira.teamup.common.TeamUPApplication;

public class AppPreferences {
    /**
     * Created lazily by getInstance and then reused. get returns the same object, and init
     * discards it, so calling init only forces the constructor to run.
     */
    public static AppPreferences instance;

    public SharedPreferences prefs;
    public SharedPreferences preferences;
    /**
     * Shared by every method, so each apply commits everything queued on it so far, not just the
     * caller's own change.
     */
    public SharedPreferences.Editor editor;
    public String cryptoKey;

    public AppPreferences() {
        // TeamUPApplication.instance and its appContext must be set before the first getInstance
        // call.
        prefs = TeamUPApplication.instance.appContext.getSharedPreferences("setting", Activity.MODE_PRIVATE);
        preferences = prefs;
        editor = prefs.edit();
        cryptoKey = SecurityUtil.getKey();

        // Each construction deletes any stored "PW" entry, the same as clearPw.
        editor.remove("PW").apply();
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public static AppPreferences get() {
        return getInstance();
    }

    public static void init() {
        getInstance();
    }

    /**
     * If encryption throws, the stack trace is printed and neither key is changed, but apply still
     * runs and commits anything else already queued on the shared editor.
     */
    public void setEncryptedId(String id) {
        try {
            editor.putString("ID_ENCRYPTED", CryptoUtil.encrypt(cryptoKey, id));

            if (prefs.contains("ID")) {
                editor.remove("ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    public enum ScreenOrientation {
        /**
         * Preferences store the ordinal (AUTOMATIC 0, PORTRAIT 1, LANDSCAPE 2), not value, so
         * reordering these constants changes what saved numbers mean.
         */
        AUTOMATIC(-1), PORTRAIT(1), LANDSCAPE(6);

        public int value;

        ScreenOrientation(int value) {
            this.value = value;
        }
    }

    //Setter
    public void setAutoLoginEnabled(boolean enable) {
        editor.putBoolean("Auto_Login_enabled", enable).apply();
    }
    public void setFingerprintEnabled(boolean enable) {
        editor.putBoolean("fingerprint", enable).apply();
    }
    public void setIncomingInfo(boolean incomingInfo) {
        editor.putBoolean("IncomingINFO", incomingInfo).apply();
    }
    public void setPasswordChanged(boolean enable) {
        editor.putBoolean("isPasswordChanged", enable).apply();
    }
    public void setRunningOtherAppOnTop(boolean appOnTop) {
        editor.putBoolean("Running_Other_App_On_Top", appOnTop).apply();
    }
    // The app lock is not asked for on return from a camera or picker started by these.
    public void setSkipLock(boolean appOnTop) {
        setRunningOtherAppOnTop(appOnTop);
    }
    /**
     * Writes the same key as setSkipLock and setExternalActivityStarted; the three differ only in
     * name.
     */
    public void setLaunchingExternalApp(boolean appOnTop) {
        setRunningOtherAppOnTop(appOnTop);
    }
    public void setExternalActivityStarted(boolean appOnTop) {
        setRunningOtherAppOnTop(appOnTop);
    }
    public void setPasswordConfirmed(boolean enable) {
        editor.putBoolean("Password_Confirmed", enable).apply();
    }
    public void setReshowDisableWatchAlert(boolean enabled) {
        editor.putBoolean("reshow_disable_watch_alert", enabled).apply();
    }
    public void setDeletedBoardSeq(long boardSeq) {
        editor.putLong("deletedBoardSeq", boardSeq).apply();
    }
    public void setAppLock(boolean enable) {
        editor.putBoolean("App_Lock", enable).apply();
    }
    public void setNoteAlert(boolean enable) {
        editor.putBoolean("note_alert", enable).apply();
    }

    //Getter
    public boolean isAppLock() {
        return prefs.getBoolean("App_Lock", false);
    }
    public int getLockType() {
        return prefs.getInt("LOCK_TYPE", 0);
    }
    public String getSortCriteria() {
        return prefs.getString("sortCriteria", "created");
    }
    public String getSortField() {
        return getSortCriteria();
    }
    public int getSortOrder() {
        // Stored as a boolean: true, which is also the default when unset, gives 1; false gives 0.
        return prefs.getBoolean("sortReverse", true) ? 1 : 0;
    }
    /**
     * If a plain "ID" entry exists, it is returned as is, then rewritten as ID_ENCRYPTED with "ID"
     * removed, so later calls take the decrypt path. If decryption throws, the trace is printed
     * and an empty string is returned.
     */
    public String getId() {
        String id = "";

        if (prefs.contains("ID")) {
            id = prefs.getString("ID", "");
            try {
                editor.putString("ID_ENCRYPTED", CryptoUtil.encrypt(cryptoKey, id));
                editor.remove("ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.apply();
        } else {
            try {
                String idEncrypted = prefs.getString("ID_ENCRYPTED", "");
                id = CryptoUtil.decrypt(cryptoKey, idEncrypted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return id;
    }
    // The login ID.
    public String getUserId() {
        return getId();
    }
    public String getRoomListType() {
        return prefs.getString("RoomListType", "active");
    }
    public ScreenOrientation getScreenOrientation() {
        // Reads an ordinal and indexes values(). When the key is unset, PORTRAIT's ordinal 1 is
        // read, and values()[1] is PORTRAIT. A stored number outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return ScreenOrientation.values()[prefs.getInt("setting_screen_orientation", AppPreferences.ScreenOrientation.PORTRAIT.ordinal())];
    }
    public boolean checkAppLockPassword(int password) {
        String appLockPassword = prefs.getString("App_Lock_Password", "");

        // Compares the stored string with SecurityUtil.hash of the decimal form of the number, so
        // 1234 is hashed as "1234". An int keeps no leading zeros, so 0123 is hashed as "123".
        return appLockPassword.equals(SecurityUtil.hash(String.valueOf(password)));
    }
    public boolean isIncomingInfo() {
        return prefs.getBoolean("IncomingINFO", false);
    }
    public boolean isShowBookmark() {
        return prefs.getBoolean("ShowBookmark", true);
    }
    public boolean isShowJob() {
        return prefs.getBoolean("ShowJob", true);
    }
    public boolean isShowRank() {
        return prefs.getBoolean("ShowRank", true);
    }
    public boolean isReshowDisableWatchAlert() {
        return prefs.getBoolean("reshow_disable_watch_alert", true);
    }
    public boolean isPushPreview() {
        return prefs.getBoolean("PushPreview", true);
    }
    public long getLockLastBackgroundTime() {
        return prefs.getLong("Lock_Last_Background_Time", 0);
    }
    public Boolean getFingerprint() {
        return prefs.getBoolean("fingerprint", false);
    }
    public Boolean getShowAllChatPopup() {
        return prefs.getBoolean("show_all_chat_popup", true);
    }
    public Boolean getShowAllChatNotification() {
        // The default depends on the platform: true from Android O (API 26) on, false below it. A
        // stored value overrides either default.
        boolean showAllChatNotification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        return prefs.getBoolean("show_all_chat_notification", showAllChatNotification);
    }

    public void clearPw() {
        editor.remove("PW").apply();
    }
    public void clearAutoLogin() {
        editor.remove("Auto_Login_enabled").apply();
    }
    public void clearAppLockPassword() {
        editor.remove("App_Lock_Password").apply();
    }
    public void clearDeletedBoardSeq() {
        editor.remove("deletedBoardSeq").apply();
    }
    public void clearSession() {
        editor.remove("session").apply();
    }
    public void clearLockSettings() {
        // Both removes are committed by the single apply below.
        editor.remove("fingerprint");
        editor.remove("LOCK_TYPE");
        editor.apply();
    }
}
