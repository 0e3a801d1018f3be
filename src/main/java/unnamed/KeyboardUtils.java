package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;

/**
 * Class to handle keyboard modifications.
 */
public class KeyboardUtils
{
    /**
     * Static map from activity to listener. An entry keeps its activity referenced until
     * removeKeyboardListener removes it.
     */
    public static HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> activityListeners = new HashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener>();

    /**
     * Removes {@link android.view.ViewTreeObserver.OnGlobalLayoutListener}
     * from activity and all associated data
     * @param activity exisiting activity to remove
     */
    public static void removeKeyboardListener(Activity activity) {
        View parent = activity.findViewById(android.R.id.content);
        if (activityListeners.containsKey(activity)) {
            // Unregisters from the observer of the content view and drops the map entry. It does
            // nothing when the activity has no entry.
            parent.getViewTreeObserver().removeGlobalOnLayoutListener(
                    activityListeners.get(activity));
            activityListeners.remove(activity);
        }
    }

    /**
     * Forces the keyboard to appear
     * @param field the focused view to receive input
     */
    public static void showKeyboard(Context c, EditText field) {
        InputMethodManager inputMgr = (InputMethodManager)(c.getSystemService(Context.INPUT_METHOD_SERVICE));
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        inputMgr.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Forces the keyboard to hide
     * @param field the focused view wish to receive input
     */
    public static void hideKeyboard(Context c, EditText field) {
        InputMethodManager inputMgr = (InputMethodManager)(c.getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMgr.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /**
     * Returns the stored keyboard height, or 0 when none has been saved.
     */
    public static int getKeyboardHeight() {
        return AppPreferences.getInstance().prefs.getInt("keyboardHeight", 0);
    }

    /**
     * Stores the measured keyboard height, so the panels under an input take that height before
     * the keyboard was shown again.
     */
    public static void saveKeyboardHeight(int height) {
        AppPreferences.getInstance().prefs.edit().putInt("keyboardHeight", height).apply();
    }
}
