/*
 * Forwards every click on the attached view to the owning adapter's listener as an invite request,
 * holding the adapter it was built with.
 */
package unnamed

import android.view.View

public class ActionClickListener2 : View.OnClickListener {
    val owner: NotePostInviteAdapter

    constructor(owner: NotePostInviteAdapter) {
        this.owner = owner
    }

    override fun onClick(v: View) {
        owner.listener.onInviteClicked()
    }
}
