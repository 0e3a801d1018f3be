package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the screens that use a Toolbar as their support action bar.
 */
public abstract class SupportActivity extends BaseActivity {

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Null while the screen has no support action bar.
     */
    public ActionBarHelper getActionBarHelper() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new ActionBarHelper(actionBar);
    }
}
