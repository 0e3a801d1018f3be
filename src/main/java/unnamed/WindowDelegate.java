/*
 * Declares the window-level operations an activity or dialog hands to a delegate, with two
 * factories that create AppCompatDelegateImpl instances: the activity factory passes no window,
 * while the dialog factory passes the dialog's own window. A static registry of weak references
 * records live delegates, and all access goes through delegateLock. registerDelegate first removes
 * any existing entry for the same delegate, so each delegate appears at most once, and each
 * removal pass also drops entries whose referent has been collected.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Window functions delegated for an activity or a dialog; live delegates are tracked through weak references.
 */
public abstract class WindowDelegate {

    /**
     * Weak references let registered delegates be garbage collected; cleared entries are pruned
     * during removal passes.
     */
    public static final CompactSet<WeakReference<WindowDelegate>> activeDelegates;
    public static final Object delegateLock;

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void setContentView(View v);

    public abstract void setContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

    public abstract void setTitle(CharSequence title);
    public abstract ActionModeBase startSupportActionMode(ActionModeBase.ActionModeCallback actionModeCallback);
    public abstract void setLocalNightMode(int mode);
    public abstract void onStop();
    public abstract void onPostResume();

    public abstract boolean requestFeature(int windowFeature);
    public abstract DrawerToggle.Delegate getDrawerToggleDelegate();
    public abstract void onStart();


    public static WindowDelegate createForActivity(Activity activity, ActionModeListener actionModeListener) {
        return new AppCompatDelegateImpl(activity, null, actionModeListener, activity);
    }

    static {
        activeDelegates = new CompactSet<>(0);
        delegateLock = new Object();
    }

    /**
     * Locks again inside removeDelegate; Java monitors are reentrant, so the same thread can take
     * delegateLock twice.
     */
    public static void unregisterDelegate(WindowDelegate delegate) {
        synchronized (delegateLock) {
            removeDelegate(delegate);
        }
    }

    public static void removeDelegate(WindowDelegate delegate) {
        synchronized (delegateLock) {
            Iterator<WeakReference<WindowDelegate>> i = activeDelegates.iterator();
            while (i.hasNext()) {
                WindowDelegate existing = i.next().get();
                // Identity comparison, not equals; collected references are removed in the same
                // sweep.
                if (existing == delegate || existing == null) {
                    i.remove();
                }
            }
        }
    }

    public static WindowDelegate createForDialog(Dialog dialog, ActionModeListener actionModeListener) {
        return new AppCompatDelegateImpl(dialog.getContext(), dialog.getWindow(), actionModeListener, dialog);
    }

    public abstract void invalidateOptionsMenu();
    public static void registerDelegate(WindowDelegate delegate) {
        synchronized (delegateLock) {
            removeDelegate(delegate); // remove it if it is already there
            // A new WeakReference is made for each registration, and references compare by
            // identity, so the earlier removal, not the set, keeps duplicates out.
            activeDelegates.add(new WeakReference<>(delegate));
        }
    }

}
