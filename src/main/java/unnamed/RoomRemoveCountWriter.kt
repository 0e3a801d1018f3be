/*
 * Reads the room's stored count from RoomRemoveCount, clears MessageInfo when deletedCount is
 * larger, then writes deletedCount back.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import com.dorvira.teamup.data.model.RoomInfo
import io.reactivex.functions.Consumer
import net.sqlcipher.SQLException

/**
 * 채팅방의 삭제된 메세지 개수가 저장되어 있는 개수보다 많으면 'MessageInfo' 테이블의 메세지를 모두 삭제하고,
 * 새 개수를 'RoomRemoveCount' 테이블에 기록한다.
 */
class RoomRemoveCountWriter(
    val owner: GetCachedRoomInfo,
    val roomInfo: RoomInfo
) : Consumer<Int> {
    override fun accept(deletedCount: Int) {
        val database = owner.database
        // A failed query is printed and treated like a missing row, so the stored count counts as
        // 0.
        val cursor: Cursor? = try {
            database.db.query(false, "RoomRemoveCount", null, "room = ?",
                    arrayOf(roomInfo.roomId.toString()), null, null, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Only the first row's cnt is read; an empty result gives null.
        val prevMessageCount: Int? = cursor?.use {
            if (it.moveToFirst()) it.getInt(it.getColumnIndex("cnt")) else null
        }
        // Stored 3 with deletedCount 5 clears MessageInfo, while 5 against 5 does not; the delete
        // has no where clause, so it removes rows of every room.
        if (deletedCount > (prevMessageCount ?: 0)) {
            owner.database.db.delete("MessageInfo", null, null)
        }

        val target = owner.database
        // An exception during the insert is printed, and since the transaction was never marked
        // successful, endTransaction rolls the insert back.
        target.db.beginTransaction()
        try {
            val values = ContentValues()
            values.put("room", roomInfo.roomId)
            values.put("cnt", deletedCount)
            target.db.insert("RoomRemoveCount", null, values)
            target.db.setTransactionSuccessful()
        } catch (e: SQLException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            target.db.endTransaction()
        }
    }
}
