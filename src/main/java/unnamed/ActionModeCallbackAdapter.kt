/*
 * Gives action mode callbacks default prepare and destroy handlers, so subclasses still supply
 * create and item-click handling.
 */
package unnamed

import android.view.ActionMode
import android.view.Menu

abstract class ActionModeCallbackAdapter : ActionMode.Callback {
    /**
     * Returning false reports that the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

    }
}
