/*
 * Sealed hierarchy whose only case is the FileAlreadyExist singleton object.
 */
package unnamed

sealed class NotePostFileAction {
    object FileAlreadyExist : NotePostFileAction()
}
