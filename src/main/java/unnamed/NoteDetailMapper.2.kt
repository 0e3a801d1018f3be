package unnamed

import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import io.reactivex.functions.Function

class NoteDetailUsersMapper(private val outer: GetNoteDetail, private val receivers: List<NoteReceiver>, private val noteDetail: NoteDetail) : Function<List<UserInfo>, NoteDetail> {

    /**
     * Returns a copy with the receivers paired with their profiles; other fields stay as given.
     */
    override fun apply(it: List<UserInfo>) = noteDetail.copy(receivedUsers = outer.mapReceivingUsers(receivers, it))
}
