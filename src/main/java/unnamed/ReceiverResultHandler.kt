/*
 * Passes the owner's host and the chosen list item to NoteReceiverActivity.selectReceiver.
 */
package unnamed

import com.dorvira.teamup.ui.note.receiver.NoteReceiverActivity

class ReceiverResultHandler(
    private val owner: ReceiverOwner
) : (ListItemViewModel) -> Unit {

    override fun invoke(item: ListItemViewModel) {
        NoteReceiverActivity.selectReceiver(owner.host, item)
    }
}
