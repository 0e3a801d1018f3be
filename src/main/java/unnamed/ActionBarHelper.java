/*
 * Wraps one ActionBar given at construction and forwards each call to it. Several methods are
 * aliases that go through setTitle(int) or setDisplayHomeAsUpEnabled, so changing either of those
 * two changes all of its aliases.
 */
package unnamed;

import androidx.appcompat.app.ActionBar;

/**
 * Sets the title, subtitle and up button of a screen's support action bar.
 */
public class ActionBarHelper {
    /**
     * Every method writes through this bar, so a null bar throws on the first call.
     */
    private final ActionBar actionBar;

    public ActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setTitle(int resId) {
        actionBar.setTitle(resId);
    }

    public void setTitleResource(int resId) {
        setTitle(resId);
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayHomeAsUp(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Shows the up button, whose clicks arrive as android.R.id.home.
     */
    public void setHomeEnabled(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    /**
     * Unlike the up-arrow methods, this only makes the home button clickable. It does not show the
     * up arrow.
     */
    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
