/*
 * Mutable holder of restore state, starting at RestoreMode.None with nothing loaded; both setters
 * return this so calls can be chained.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

data class NotePostRestoreData(
    var restoreMode: RestoreMode = RestoreMode.None,
    var contentData: HashCodeUnsupported? = null,
    var inviteData: NotePostInviteData? = null,
    var cloudFiles: List<FileInfo> = listOf(),
    var contentRestoreData: NoteRestoreContentData? = null
) {

    /**
     * Mutates this instance rather than returning a copy.
     */
    fun setRestoreMode(mode: RestoreMode): NotePostRestoreData {
        restoreMode = mode
        return this

    }

    fun setInviteData(inviteData: NotePostInviteData): NotePostRestoreData {
        this.inviteData = inviteData
        return this
    }

}
