/*
 * Dispatches a key event on older Android platforms; at API 28 or above the handler's a method
 * decides on its own. Below that, an Activity callback has the menu key offered to its action bar,
 * then the event goes to the window, then to eb.a on the decor view, then to KeyEvent.dispatch. A
 * Dialog callback first consults its own key listener and then follows the same window chain. Any
 * other callback tries eb.a on the given view before the handler. Each reflective lookup runs at
 * most once per process and is cached in the static fields.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class oa {
    /**
     * Set once the onMenuKeyEvent lookup has been tried, whether or not it found the method, so a
     * failed lookup is not retried; b holds the result or stays null.
     */
    public static boolean a;

    public static Method b;

    /**
     * Same one-time pattern for the Dialog key listener field, which is held in d.
     */
    public static boolean c;

    public static Field d;

    public interface a {
        boolean a(KeyEvent keyEvent);
    }

    public static boolean a(a keyEventHandler, View view, Window.Callback callback, KeyEvent keyEvent) {
        if (keyEventHandler == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return keyEventHandler.a(keyEvent);
        }
        // Older platforms: dispatch through the Activity or Dialog window by hand.
        boolean handled = false;
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU; dispatch
            // stops here only if the action bar reports the menu key as handled.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();
                if (keyEvent.getKeyCode() == 82 && actionBar != null) {
                    if (!a) {
                        try {
                            b = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                        } catch (NoSuchMethodException e) {
                            // Not available on this action bar; skip it.
                        }
                        a = true;
                    }
                    if (b != null) {
                        try {
                            // Invocation failures are swallowed and leave handled false, so
                            // dispatch carries on to the window.
                            handled = ((Boolean) b.invoke(actionBar, keyEvent)).booleanValue();
                        } catch (InvocationTargetException e) {
                        } catch (IllegalAccessException e) {
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();
            return eb.a(decorView, keyEvent) || keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        }
        if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!c) {
                try {
                    d = Dialog.class.getDeclaredField("mOnKeyListener");
                    d.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    // Field missing; no key listener is consulted.
                }
                c = true;
            }
            DialogInterface.OnKeyListener onKeyListener = null;
            if (d != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) d.get(dialog);
                } catch (IllegalAccessException e) {
                }
            }
            // A listener returning true consumes the event before the dialog window sees it.
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (window2.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView2 = window2.getDecorView();
            return eb.a(decorView2, keyEvent) || keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        }
        if (view != null && eb.a(view, keyEvent)) {
            return true;
        }
        return keyEventHandler.a(keyEvent);
    }
}
