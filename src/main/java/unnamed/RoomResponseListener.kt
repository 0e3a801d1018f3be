package unnamed

import com.android.volley.Response
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity
import java.io.IOException

/**
 * The room as the server has it now: its alert setting (sent back with the new name), members and
 * name replace the ones the screen was opened with, and a name set meanwhile fills the input when
 * the user has typed none.
 */
class RoomResponseListener(private val activity: ChatRenameActivity) : Response.Listener<String> {
    override fun onResponse(response: String) {
        val room = try {
            ResourceUtils.parseObject(response, RoomInfo::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        } ?: return
        val roomInfo = activity.roomInfo
        roomInfo.alert = room.alert
        if (room.users != null && room.users.isNotEmpty()) {
            roomInfo.users = room.users
        }
        if (!ViewUtils.isEmpty(room.name) && activity.nameInput.text.isEmpty()) {
            roomInfo.name = room.name
            activity.nameInput.setText(room.name)
        }
    }
}
