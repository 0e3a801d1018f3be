/*
 * Note list actions: inbox or sent variants, plus navigating to a note in a given box.
 */
package unnamed

sealed class NoteListAction {
    object SelectInbox : NoteListAction()
    object SelectSent : NoteListAction()

    object TopInbox : NoteListAction()
    object TopSent : NoteListAction()

    class NavigateDetail(val noteIndex: Long, val box: NoteBox) : NoteListAction()
}
