/*
 * Callbacks for a support action mode starting and finishing, plus a hook that returns an
 * ActionMode for a given callback.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public interface ActionModeListener {
    void onSupportActionModeFinished(ActionMode actionMode);
    void onSupportActionModeStarted(ActionMode actionMode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback actionModeCallback);
}
