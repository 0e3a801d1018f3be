package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.FileInfo
import io.reactivex.schedulers.Schedulers

/**
 * A chat file was opened from its local copy: the server is told the file's message was seen
 * (its summary with confirm 1), and the returned message is stored in the local database.
 * Files that belong to no chat message are left alone.
 */
class FileCacheTask(
    private val context: Context,
    private val apiClient: ApiClient,
    private val database: EstDatabase,
    private val fileInfo: FileInfo
) {
    fun execute() {
        if (fileInfo.room == 0L || fileInfo.msg == 0L) return
        apiClient.edgeApi.getMessageSummary(fileInfo.room, fileInfo.msg, 1)
            .subscribeOn(Schedulers.io())
            .subscribe({ chat ->
                database.saveChats(chat.teamId, fileInfo.room, listOf(chat))
            }, { it.printStackTrace() })
    }
}
