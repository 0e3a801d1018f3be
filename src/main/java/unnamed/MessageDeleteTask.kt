/*
 * Task that either hands a message id to the chat repository's retrieveChat or, when not
 * localOnly, drops the message from the repository's remote cache and deletes its MessageInfo row
 * for the current team and room.
 */
package unnamed

import net.sqlcipher.SQLException

class MessageDeleteTask(private val owner: ChatRepository,
                        private val localOnly: Boolean,
                        private val messageId: Long)
    : Task {

    override fun run() {
        if (localOnly) {
            owner.retrieveChat(messageId)
        } else {
            // Drop the cached message and delete its stored row.
            owner.cachedRemoteMessages.remove(messageId)
            owner.database.run {
                val teamId = owner.roomInfo.teamId

                // The delete runs in a transaction. If it throws, setTransactionSuccessful is
                // never reached, so endTransaction in finally rolls it back. Errors from the
                // delete are only printed, not rethrown.
                sqliteDatabase.beginTransaction()
                try {
                    sqliteDatabase.delete(
                        "MessageInfo", "team = ? AND room = ? AND msg = ?",
                        arrayOf(teamId.toString(),
                            owner.roomIndex.toString(),
                            messageId.toString()))
                    sqliteDatabase.setTransactionSuccessful()
                } catch (e: SQLException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    sqliteDatabase.endTransaction()
                }
            }
        }
    }
}
