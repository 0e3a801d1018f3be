/*
 * Takes a note detail and its restore data, together with the current user, and returns the same
 * pair with receivedUsers rebuilt from the members.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

// Removes the current user from the note's members.
object MyInfoFilter : Function<Pair<Pair<NoteDetail, NoteRestoreContentData>, UserInfo>, Pair<NoteDetail, NoteRestoreContentData>> {
    override fun apply(pair: Pair<Pair<NoteDetail, NoteRestoreContentData>, UserInfo>): Pair<NoteDetail, NoteRestoreContentData> {
        val (detailAndAlarm, myInfo) = pair
        val (detail, alarm) = detailAndAlarm
        // Matching is by user index. members itself stays unchanged, and only the copy's
        // receivedUsers holds the filtered list.
        val filtered = detail.copy(receivedUsers = detail.members.filterNot { it.user.index == myInfo.index })
        return filtered to alarm
    }
}
