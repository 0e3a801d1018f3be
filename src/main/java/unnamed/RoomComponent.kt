package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras

sealed class RoomComponent {
    object ReadLine : RoomComponent()
    class SendingMessage(
        val index: Long,
        id: Long,
        val roomId: Long,
        val time: Long,
        var content: String,
        val file: FileInfo?,
        val receiverList: List<Long>?,
        val extra: Extras?,
        var unreadCount: Int,
        extraId: Long?
    ) :
        RoomComponent()

    /**
     * DateDivider does not extend RoomComponent, so it sits outside the sealed hierarchy.
     */
    class DateDivider(val dateString: String)
}
