package unnamed

import com.dorvira.teamup.api.retrofit.EdgeApi
import com.dorvira.teamup.api.retrofit.response.note.NoteEntry
import com.dorvira.teamup.api.retrofit.response.note.NoteFileEntry
import com.dorvira.teamup.api.retrofit.response.note.NoteSearchEntry
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ThumbnailInfo
import io.reactivex.Single

/**
 * The notes: the server (restApi, and remote for the note calls of the edge API) and the notes
 * kept on the device (localSource), with the conversions of the server's entries.
 */
class NoteRepository(
    @JvmField val restApi: ApiClient = ApiClient.getInstance(),
    @JvmField val localSource: NoteLocalSource = NoteLocalSource.instance
) {
    class Remote(@JvmField val restApi: EdgeApi)

    @JvmField val local: NoteLocalSource = localSource
    @JvmField val remote: Remote = Remote(restApi.edgeApi)

    /** The server counts time in seconds; the app in milliseconds. */
    fun convertTime(seconds: Long): Long = seconds * 1000L

    /** The server sends tagged indices as one text ("1,2,3" or "[1,2,3]"). */
    fun parseList(text: String): List<Long> =
        text.split(Regex("[^0-9]+")).filter { it.isNotEmpty() }.map { it.toLong() }

    /** A file attached to the note noteIndex. */
    fun toFeedFile(entry: NoteFileEntry, noteIndex: Long): FileInfo = FileInfo().apply {
        id = entry.id
        owner = entry.owner ?: 0L
        type = entry.type
        name = entry.name ?: ""
        size = entry.size ?: 0L
        created = entry.created ?: 0L
        entry.thumbnail?.let { thumb ->
            thumbnail = ThumbnailInfo().apply {
                host = thumb.serverHost
                path = thumb.path
                width = thumb.width ?: 0
                height = thumb.height ?: 0
            }
        }
    }

    fun mapSearchEntry(teamIndex: Long, entry: NoteSearchEntry): NoteSearchSimple = NoteSearchSimple(
        teamIndex,
        entry.noteIndex,
        entry.sendUserIndex,
        entry.title,
        convertTime(entry.createdTime),
        entry.receiveUsers.map { it.userIndex },
        FeedStatus.fromValue(entry.status?.toInt() ?: 0)
    )

    fun toSentSimple(entry: NoteEntry): NoteSentSimple = NoteSentSimple(
        entry.teamIndex,
        entry.noteIndex,
        entry.sendUserIndex,
        entry.title ?: "",
        convertTime(entry.createdTime),
        entry.fileCount,
        entry.sendTime?.let(::convertTime) ?: -1L,
        FeedStatus.fromValue(entry.status?.toInt() ?: 0),
        entry.receiveUsers.orEmpty().map { NoteReceiver(it.userIndex, it.readTime?.let(::convertTime) ?: -1L) }
    )

    /**
     * A page of the sent box from the server: the first (RECENT) or the one after or before the
     * note index; it is kept in the note store under the same query.
     */
    fun loadSentNotes(count: Int, position: ApiClient.NotePosition, index: Long?, filter: ApiClient.NoteStatusFilter): Single<List<NoteSentSimple>> {
        val query = when {
            position == ApiClient.NotePosition.RECENT || index == null -> NoteLocalSource.Query.Initial
            position == ApiClient.NotePosition.AFTER -> NoteLocalSource.Query.Next(index)
            else -> NoteLocalSource.Query.Previous(index)
        }
        return restApi.getNotes(count, position, index, ApiClient.NoteBox.SENT, filter)
            .map { entries -> entries.map(::toSentSimple) }
            .doOnSuccess { localSource.saveSentNotes(query, it) }
    }
}
