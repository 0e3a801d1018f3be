package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Describes a contextual mode for user interaction, with a title, a subtitle,
 * an optional custom view and a menu of actions.
 *
 * <p>Your code should provide an {@link ActionModeCallback} to handle the
 * steps of the mode.
 */
public abstract class ActionModeBase {

    /**
     * Callback interface for action modes.
     */
    public interface ActionModeCallback {
        /**
         * The create, prepare and click hooks return booleans whose meaning is set by the mode
         * implementation that calls them. The destroy hook returns nothing.
         */
        boolean onCreateActionMode(ActionModeBase mode, Menu menu);

        boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

        boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

        void onDestroyActionMode(ActionModeBase mode);
    }

    /**
     * Set the title of the action mode.
     *
     * @param title Title string to set
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Set the title of the action mode.
     *
     * @param resId Resource ID of a string to set as the title
     */
    public abstract void setTitle(int resId);

    /**
     * Return the title of the action mode.
     */
    public abstract CharSequence getTitle();

    /**
     * Set the subtitle of the action mode.
     *
     * @param subtitle Subtitle string to set
     */
    public abstract void setSubtitle(CharSequence subtitle);

    /**
     * Set the subtitle of the action mode.
     *
     * @param resId Resource ID of a string to set as the subtitle
     */
    public abstract void setSubtitle(int resId);

    /**
     * Return the subtitle of the action mode.
     */
    public abstract CharSequence getSubtitle();

    /**
     * Set a custom view for this action mode.
     *
     * @param view Custom view to display
     */
    public abstract void setCustomView(View view);

    /**
     * Return the custom view of this action mode.
     */
    public abstract View getCustomView();

    /**
     * Request that the action mode be invalidated.
     */
    public abstract void invalidate();

    /**
     * Finish and close this action mode.
     */
    public abstract void finish();

    /**
     * Returns the menu of actions for this action mode.
     */
    public abstract Menu getMenu();

    /**
     * Returns an inflater that can load menu resources into this mode's menu.
     */
    public abstract MenuInflater getMenuInflater();

    /**
     * @return true if this mode's title is optional.
     */
    public abstract boolean isTitleOptional();

    /**
     * Set whether this mode's title is optional.
     * @param titleOptional true if the title is optional, false if it is mandatory.
     * @see #isTitleOptional()
     */
    public abstract void setTitleOptional(boolean titleOptional);

    /**
     * A slot for caller data. Nothing in this class reads it.
     */
    public Object tag;
    /**
     * A plain field. Nothing in this class reads it: isTitleOptional and setTitleOptional are
     * abstract, so each subclass decides whether to keep its state here.
     */
    public boolean titleOptional;

}
