/*
 * Room database of outgoing chat messages, each tracked by a local uuid through the states
 * Sending, SendOk and SendFailed. A message is created as Sending. It is then either marked SendOk
 * together with its server index or marked SendFailed, and is finally removed by uuid, by server
 * index, or in bulk once sent. Every method hands its work to the DAO and passes the state
 * constants it needs. Initialize must set the single instance before it is used, or reading it
 * throws.
 */
package com.dorvira.teamup.data.chat.sending

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.extra.Extras
import unnamed.SendingChat
import unnamed.SendingChatDao
import unnamed.SendingChatTypeConverter
import unnamed.SendState

@Database(
	entities = [SendingChat::class],
	version = 1,
	exportSchema = false
)
@TypeConverters(
	value = [
		SendingChatTypeConverter::class
	]
)
abstract class SendingChatDatabase : RoomDatabase() {

	abstract fun getSendingChatDao(): SendingChatDao

	/**
	 * auto-increment
	 */
	fun createSendingChat(
		teamIndex: Long,
		roomIndex: Long,
		content: String?,
		fileInfo: FileInfo?,
		tagFeeds: List<Long>?,
		extras: Extras?
	): SendingChat {
		// A null content is stored as an empty string and a null tag feed list as an empty list,
		// and the creation time comes from the wall clock in milliseconds.
		val sendingChat = SendingChat(
			teamIndex = teamIndex,
			roomIndex = roomIndex,
			content = content ?: "",
			created = System.currentTimeMillis(),
			file = fileInfo,
			extras = extras,
			tagFeeds = tagFeeds ?: emptyList(),
			state = SendState.Sending
		)
		// The value returned by the insert is used to read the row back, so the caller receives
		// the stored chat rather than the object built above.
		val nth = getSendingChatDao().insert(sendingChat)
		return getSendingChatDao().getSendingChat(nth)
	}

	fun readAllSendingChats(teamIndex: Long, roomIndex: Long): List<SendingChat> {
		return getSendingChatDao().readSendingChats(teamIndex, roomIndex)
	}

	/**
	 * 주어진 teamIndex와 roomIndex를 가진 채팅 중, SendOk 상태의 채팅들이 지워진다.
	 *
	 * @return deleted chat count
	 */
	fun deleteSendOks(teamIndex: Long, roomIndex: Long): Int {
		return getSendingChatDao().deleteSendOks(teamIndex, roomIndex, SendState.SendOk)
	}

	/**
	 * @return affected rows
	 */
	fun updateAllSendingToFail(): Long {
		return getSendingChatDao().updateAllSendingToFail(SendState.Sending, SendState.SendFailed).toLong()
	}

	/**
	 * @return affected rows, never greater than 1
	 */
	fun updateSendingToFail(uuid: Long): Long {
		return getSendingChatDao().updateSendingToFail(uuid, SendState.SendFailed).toLong()
	}

	/**
	 * Deletes the chat with this uuid (the local id of a sending message).
	 */
	fun deleteSendingChat(uuid: Long) {
		getSendingChatDao().deleteSendingChat(uuid)
	}

	fun deleteOnServerIndex(serverIndex: Long) {
		getSendingChatDao().deleteOnServerIndex(serverIndex)
	}

	fun deleteOnServerIndices(serverIndices: List<Long>) {
		getSendingChatDao().deleteOnServerIndices(serverIndices)
	}

	fun updateSendingToOk(uuid: Long, serverIndex: Long) =
		getSendingChatDao().updateSendingToOk(uuid, serverIndex, SendState.SendOk)

	companion object Factory {
		//singleton
		lateinit var instance: SendingChatDatabase

		// The application context keeps the database from holding on to an Activity, and calling
		// this again replaces the existing instance.
		fun initialize(context: Context) {
			//singleton
			instance = Room.databaseBuilder(
				context.applicationContext,
				SendingChatDatabase::class.java,
				"sending_chat_database"
			)
				.build()
		}
	}
}
