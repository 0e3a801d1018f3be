/*
 * Creates, reads and updates locally stored outgoing chat messages for one team and room through
 * SendingChatDatabase, exposing most operations as RxJava Single or Completable that do their
 * database work only on subscription. Every create method funnels into createMessage, which stores
 * a record and converts it into a RoomComponent.SendingMessage; the mark and
 * delete-by-server-index methods instead run directly on the caller's thread.
 */
package unnamed

import com.dorvira.teamup.data.chat.sending.SendingChatDatabase
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.RoomInfo
import com.dorvira.teamup.data.model.extra.Extras
import com.dorvira.teamup.data.model.extra.v1.BotButtonV1
import com.dorvira.teamup.data.model.extra.v1.ExtraV1
import com.dorvira.teamup.data.model.extra.v2.ExtraV2
import io.reactivex.Completable
import io.reactivex.Single

class SendingRepository(
        var roomInfo: RoomInfo,
        val myIndex: Long
) {

    /**
     * Team and room ids are read once here, so later assignments to roomInfo do not change which
     * room the queries target.
     */
    private val teamIndex = roomInfo.teamId
    private val roomIndex = roomInfo.roomId
    val roomDatabase = SendingChatDatabase.Factory.instance

    fun createNormalMessage(content: String, tagFeeds: List<Long>, doCache: Boolean): Single<RoomComponent.SendingMessage>
            = createMessage(content, tagFeeds, null, doCache)

    /**
     * The cloud file's id is sent as the message content alongside the file info.
     */
    fun createCloudFileMessage(fileInfo: FileInfo, doCache: Boolean): Single<RoomComponent.SendingMessage>
            = createMessage(fileInfo.id, null, fileInfo, doCache)

    fun createFileMessage(
            filePath: String, fileName: String, mimeType: String, fileSize: Long, fileType: String, doCache: Boolean
    ): Single<RoomComponent.SendingMessage> {
        val fileInfo = FileInfo().apply {
            type = fileType
            name = fileName
            size = fileSize
            uploadFileName = fileName
            uploadFileMimeType = mimeType
            uploadFilePath = filePath
            owner = myIndex
        }
        // No text content: the message consists of the file info alone, owned by myIndex.
        return createMessage(null, null, fileInfo, doCache)
    }

    fun createTextResponseMessage(content: String, textId: String): Single<RoomComponent.SendingMessage> {
        val extra = ExtraV2.createUserExtra(textId)
        val extras = Extras(extra)
        return createMessage(content, null, null, true, extras)
    }

    fun createDateRangeMessage(calendarId: String?, start: String, end: String): Single<RoomComponent.SendingMessage> {
        val extra = ExtraV2.createUserExtra(calendarId)
        val extras = Extras(extra)
        // Content joins both ends, so start "A" and end "B" give "A ~ B".
        return createMessage("$start ~ $end", null, null, true, extras)
    }

    fun createDateMessage(calendarId: String?, date: String): Single<RoomComponent.SendingMessage> {
        val extra = ExtraV2.createUserExtra(calendarId)
        val extras = Extras(extra)
        return createMessage(date, null, null, true, extras)
    }

    fun createEmrMessage(chatContent: String, emrButtonName: String, emrButtonUri: String): Single<RoomComponent.SendingMessage> {
        // A single url-type button carrying the given name and uri is attached through a v1 answer
        // extra.
        val button = BotButtonV1(
            "url",
            emrButtonName,
            emrButtonUri
        )
        val extra = ExtraV1(
            "answer",
            listOf(button),
            null
        )
        val extras = Extras(extra)
        // Unlike the other extras messages, this one is not cached, so its stored record is
        // deleted right after creation.
        return createMessage(chatContent, null, null, false, extras)
    }

    fun createButtonClickedMessage(id: String?, responseText: String): Single<RoomComponent.SendingMessage> {
        val extra = ExtraV2.createUserExtra(id)
        val extras = Extras(extra)
        return createMessage(responseText, null, null, true, extras)
    }

    fun getSendingMessages(): Single<List<RoomComponent.SendingMessage>> {
        // Reads every stored sending chat of this team and room and converts each to a component.
        return Single.fromCallable {
            roomDatabase.readAllSendingChats(teamIndex, roomIndex)
                    .map { it.mapToComponent() }
        }
    }

    fun deleteRoomSendOkMessages(): Single<Int> {
        return Single.fromCallable {
            roomDatabase.deleteSendOks(teamIndex, roomIndex)
        }
    }

    /**
     * Passes no team or room ids to the database, unlike the reads and deletes above.
     */
    fun updateAllSendingMessageToFail(): Single<Long> {
        return Single.fromCallable {
            roomDatabase.updateAllSendingToFail()
        }
    }

    fun deleteLocalSendingMessage(sendingId: Long): Completable {
        return Completable.fromAction {
            roomDatabase.deleteSendingChat(sendingId)
        }
    }

    /**
     * Marks the sending message sent, with the index the server gave it.
     */
    fun markSendingMessageSent(sendingId: Long, serverIndex: Long) {
        roomDatabase.updateSendingToOk(sendingId, serverIndex)
    }

    fun markSendingMessageFailed(sendingId: Long) {
        roomDatabase.updateSendingToFail(sendingId)
    }

    fun deleteConfirmedSendingMessage(serverIndices: List<Long>) {
        roomDatabase.deleteOnServerIndices(serverIndices)
    }

    private fun createMessage(content: String?, tagFeeds: List<Long>?, fileInfo: FileInfo?, doCache: Boolean, extras: Extras? = null): Single<RoomComponent.SendingMessage> {
        // fromCallable defers the insert until subscription, and a thrown database error reaches
        // subscribers as onError.
        return Single.fromCallable {
            roomDatabase.createSendingChat(teamIndex, roomIndex, content, fileInfo, tagFeeds, extras)
        }
        .doOnSuccess {
            // Without caching, the stored local record is dropped right away
            if (!doCache) {
                roomDatabase.deleteSendingChat(it.uuid)
            }
        }
        .map { it.mapToComponent() }
    }

    private fun SendingChat.mapToComponent(): RoomComponent.SendingMessage {
        // Sending gives 1, SendFailed 2, SendOk 3 and Complete 4; these integers are what the
        // component stores as its state.
        val chatState = when (state) {
            SendState.Sending -> 1
            SendState.SendOk -> 3
            SendState.SendFailed -> 2
            SendState.Complete -> 4
        }

        return RoomComponent.SendingMessage(
            uuid, teamIndex, roomIndex, created, content, file,
            tagFeeds.ifEmpty { null }, extras, chatState, serverIndex
        )
    }
}
