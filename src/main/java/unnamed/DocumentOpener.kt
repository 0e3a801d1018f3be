/*
 * Opens a shared file in an in-app document viewer. open builds the request for the file's kind,
 * buildFileLinkStream fetches the file's download URL, and showDocumentViewer sends that URL to
 * the document conversion service, follows the job to a viewable URL and launches DocWebViewer.
 * The returned Disposable is the live subscription, so disposing it cancels the chain.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.dorvira.teamup.api.retrofit.request.Feed
import com.dorvira.teamup.api.retrofit.request.GetFileLinkBody
import com.dorvira.teamup.api.retrofit.response.FileLink
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.solution.documentconvert.DocSystemNotSupportFormatError
import com.dorvira.teamup.solution.documentconvert.DocWebViewer
import com.dorvira.teamup.solution.documentconvert.SynapDocJobRequest
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy

internal class DocumentOpener {
  private val restApi = ApiClient.getInstance()
  private val docConvertApi = GetConvertedDocUrl()

  fun open(type: OpenFile): Disposable = when (type) {
    is OpenFile.OpenChatFile -> {
      // Chat files are identified by their message index within the room, not by file id.
      buildFileLinkStream(type.teamIndex, roomId = type.chatId, body = GetFileLinkBody(msgs = listOf(type.chatIndex)))
          .showDocumentViewer(type.context, type.fileInfo.name, type.fileInfo.id)
    }
    is OpenFile.OpenFeedFile -> {
      buildFileLinkStream(type.teamIndex, feedGroupId = type.feedId, body = GetFileLinkBody(feeds = listOf(Feed(feed = type.feedIndex, ids = listOf(type.fileInfo.id)))))
          .showDocumentViewer(type.context, type.fileInfo.name, type.fileInfo.id)
    }
    is OpenFile.OpenNoteFile -> {
      // Note files put the file id in the noteids field, with the note id as the location.
      buildFileLinkStream(type.teamIndex, noteId = type.noteId, body = GetFileLinkBody(noteids = listOf(type.fileInfo.id)))
          .showDocumentViewer(type.context, type.fileInfo.name, type.fileInfo.id)
    }
    is OpenFile.OpenFeedReplyFile -> {
      // Reply files also set reply, so the link request names the reply as well as its feed.
      buildFileLinkStream(type.teamIndex, feedGroupId = type.feedId, body = GetFileLinkBody(feeds = listOf(Feed(feed = type.replyId, reply = type.replyIndex, ids = listOf(type.fileInfo.id)))))
          .showDocumentViewer(type.context, type.fileInfo.name, type.fileInfo.id)
    }
    is OpenFile.OpenTeamFile -> {
      // Team files give no room, feed or note id, only the file id in the body.
      buildFileLinkStream(type.teamIndex, body = GetFileLinkBody(ids = listOf(type.fileInfo.id)))
          .showDocumentViewer(type.context, type.fileInfo.name, type.fileInfo.id)
    }
    else -> {
      // Any other OpenFile kind starts no request, and the already-disposed Disposable lets
      // callers handle it like a cancelled open.
      Disposables.disposed()
    }
  }

  /**
   * Each caller sets at most one of roomId, feedGroupId and noteId, and the unset ones go to
   * getFileLink as null. The stream emits only the url of the FileLink response.
   */
  private fun buildFileLinkStream(teamIndex: Long,
                                  roomId: Long? = null,
                                  feedGroupId: Long? = null,
                                  noteId: Long? = null,
                                  body: GetFileLinkBody? = null): Single<String> {
    return restApi.edgeApi.getFileLink(teamIndex, roomId, feedGroupId, noteId, body)
        .map(FileLink::url)
  }

  /**
   * Subscribes at once. An error anywhere in the chain is printed and shown as a short toast.
   * DocSystemNotSupportFormatError gets its own message, and every other error gets the generic
   * one.
   */
  private fun Single<String>.showDocumentViewer(context: Context,
                                                fileName: String,
                                                fileKey: String): Disposable {
    // The link and file key form the conversion job request. The job result is then mapped,
    // fetched through JobResultFetcher and turned into the URL the viewer opens.
    return flatMap { fileLink ->
      docConvertApi.restApi.synapDocJobApi().jobJson(SynapDocJobRequest(fileLink, fileKey))
          .map(DocumentJobResultMapper.INSTANCE)
          .flatMap(JobResultFetcher(docConvertApi))
          .map(DocConvertUrlMapper(docConvertApi))
    }
        .compose(RxSchedulers.applyToMainThreadSchedulers())
        .subscribeBy(onError = {
          it.printStackTrace()
          Toast.makeText(context, if (it is DocSystemNotSupportFormatError) R.string.doc_convert_system_format_not_supported else R.string.occur_error, Toast.LENGTH_SHORT).show()
        },
            onSuccess = {
              context.startActivity(DocWebViewer.createIntent(context, it, fileName))
            })
  }
}
