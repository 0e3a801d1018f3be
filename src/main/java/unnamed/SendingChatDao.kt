/*
 * Room DAO for chats being sent. Each row is keyed by uuid and carries team and room indices, a
 * send state and a server index. Most updates and deletes return the number of affected rows, but
 * the two server-index deletes return nothing.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class SendingChatDao {

    /**
     * Returns the row id of the new chat, which is its uuid.
     */
    @Insert
    abstract fun insert(sendingChat: SendingChat): Long

    @Query("SELECT * FROM SendingChat WHERE uuid = :uuid")
    abstract fun getSendingChat(uuid: Long): SendingChat

    @Query("SELECT * FROM SendingChat WHERE teamIndex = :teamIndex AND roomIndex = :roomIndex ORDER BY uuid")
    abstract fun readSendingChats(teamIndex: Long, roomIndex: Long): List<SendingChat>

    /**
     * Deletes only the rows of that team and room that are in the state passed in.
     */
    @Query("DELETE FROM SendingChat WHERE teamIndex = :teamIndex AND roomIndex = :roomIndex AND state = :state")
    abstract fun deleteSendOks(teamIndex: Long, roomIndex: Long, state: SendState): Int

    /**
     * Applies to every team and room: each row in the from state moves to the to state.
     */
    @Query("UPDATE SendingChat SET state = :to WHERE state = :from")
    abstract fun updateAllSendingToFail(from: SendState, to: SendState): Int

    /**
     * Sets whichever state is passed in on a single row.
     */
    @Query("UPDATE SendingChat SET state = :state WHERE uuid = :uuid")
    abstract fun updateSendingToFail(uuid: Long, state: SendState): Int

    @Query("DELETE FROM SendingChat WHERE uuid = :uuid")
    abstract fun deleteSendingChat(uuid: Long): Int

    @Query("DELETE FROM SendingChat WHERE serverIndex = :serverIndex")
    abstract fun deleteOnServerIndex(serverIndex: Long)

    @Query("DELETE FROM SendingChat WHERE serverIndex IN (:serverIndices)")
    abstract fun deleteOnServerIndices(serverIndices: List<Long>)

    /**
     * Stores the server index and the new state in one statement.
     */
    @Query("UPDATE SendingChat SET serverIndex = :serverIndex, state = :state WHERE uuid = :uuid")
    abstract fun updateSendingToOk(uuid: Long, serverIndex: Long, state: SendState): Int
}
