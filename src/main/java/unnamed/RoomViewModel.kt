package unnamed

import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.UserInfo

/**
 * 방 정보와 참여자 목록을 함께 전달하는 데이터 클래스
 */
data class RoomViewModel(
    @JvmField val roomInfo: RoomInfo,
    @JvmField val userList: List<UserInfo>,
    val myIndex: Long) {

    /**
     * 나를 제외한 유일한 참여자가 차단 상태인지 여부. 참여자 목록이 비어 있으면 true.
     */
    fun isOtherUserBlocked(): Boolean = userList.isEmpty() || userList
        .singleOrNull { it.index != myIndex }
        ?.run {
            // With several other participants, or none besides me, singleOrNull gives null and the
            // result is false.
            status == "block"
        } ?: false

    /**
     * Sending is disabled in a closed room and in a room whose only other user is blocked.
     */
    fun isDisabled(): Boolean = roomInfo.isClosed || isOtherUserBlocked()

    /**
     * Members cannot be invited into a closed room.
     */
    fun isInviteRestricted(): Boolean = roomInfo.isClosed

    val room: RoomInfo
        get() = roomInfo
}
