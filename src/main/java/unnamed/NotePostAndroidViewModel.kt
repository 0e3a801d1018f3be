/*
 * Checks and submits a note as a post, reply, resend or forward. It turns editor output,
 * recipients and files into a PostNote.Param and runs it on the io scheduler, observing results on
 * the main thread. Progress reaches viewStateData as viewState copies that move through loading,
 * failure or complete. Failures are turned into NoteBaseError values on errorData by mapError. All
 * four public request methods call one private requestPostNote and differ only in the PostType
 * they pass.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.api.retrofit.CloudSizeLimitExceededException
import com.dorvira.teamup.api.retrofit.FileTooLargeException
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.util.CloudSizeLimitExceeded
import com.dorvira.teamup.util.InvalidUserException
import com.dorvira.teamup.util.TooManyUserException
import io.reactivex.rxkotlin.subscribeBy
import retrofit2.HttpException

class NotePostAndroidViewModel(
        private val postNote: PostNote
) : NoteBaseAndroidViewModel() {

    override fun onAttach() {}

    var viewState: NotePostState = NotePostState()
    val viewStateData = MutableLiveData(viewState)
    val errorData = MutableLiveData<NoteBaseError>()

    var noteReserveTime: MutableLiveData<Long> = MutableLiveData()

    /**
     * Sends with PostType.Forward, which carries no note index.
     */
    fun requestPostNote(content: TeamUpPostEditor.ContentResult, emptyContentStrAlternative: String, title: String, users: List<UserInfo>, cloudFiles: List<FileInfo>, uploadFiles: List<FileInfo>, reserveTime: Long?) {
        requestPostNote(content, emptyContentStrAlternative, title, users, cloudFiles, uploadFiles, reserveTime, PostNote.PostType.Forward)
    }

    fun requestReply(content: TeamUpPostEditor.ContentResult, emptyContentStrAlternative: String, title: String, users: List<UserInfo>, cloudFiles: List<FileInfo>, uploadFiles: List<FileInfo>, reserveTime: Long?, noteIndex: Long) {
        requestPostNote(content, emptyContentStrAlternative, title, users, cloudFiles, uploadFiles, reserveTime, PostNote.PostType.Reply(noteIndex))
    }

    fun requestResend(content: TeamUpPostEditor.ContentResult, emptyContentStrAlternative: String, title: String, users: List<UserInfo>, cloudFiles: List<FileInfo>, uploadFiles: List<FileInfo>, reserveTime: Long?, noteIndex: Long) {
        requestPostNote(content, emptyContentStrAlternative, title, users, cloudFiles, uploadFiles, reserveTime, PostNote.PostType.Resend(noteIndex))
    }

    /**
     * Sends with PostType.Post carrying noteIndex.
     */
    fun requestForward(content: TeamUpPostEditor.ContentResult, emptyContentStrAlternative: String, title: String, users: List<UserInfo>, cloudFiles: List<FileInfo>, uploadFiles: List<FileInfo>, reserveTime: Long?, noteIndex: Long) {
        requestPostNote(content, emptyContentStrAlternative, title, users, cloudFiles, uploadFiles, reserveTime, PostNote.PostType.Post(noteIndex))
    }

    private fun requestPostNote(postContentResult: TeamUpPostEditor.ContentResult, emptyContentStr: String, refinedTitle: String, users: List<UserInfo>, cloudFiles: List<FileInfo>, localFiles: List<FileInfo>, reserveTime: Long?, postType: PostNote.PostType) {
        val title = refinedTitle.trim()

        // The checks run in this order and stop at the first failure, so a cloud file with no
        // owner is reported before missing users, title or content.
        if (cloudFiles.any { it.hasNoOwner() }) {
            errorData.value = NotePostError.DeletedFileExist
            return
        } else if (users.isEmpty()) {
            errorData.value = NotePostError.NoTargetUsers
            return
        } else if (title.isEmpty()) {
            errorData.value = NotePostError.NoTitle
            return
        } else if (postContentResult.str.isEmpty() && cloudFiles.isEmpty() && localFiles.isEmpty()) {
            errorData.value = NotePostError.NoContent
            return
        }

        // first() cannot fail here because an empty users list has already returned; the team
        // comes from the first recipient only.
        val teamIndex = users.first().teamId
        val content = if (postContentResult.str.isEmpty()) emptyContentStr else postContentResult.str
        val targetUsers = users.map { PostNote.TargetUser(it.index, it.name) }
        val hasMarkup = postContentResult.hasMarkup
        val userTags = postContentResult.userTags
        val feedTags = postContentResult.feedTags
        // Local files are sent as path and MIME type pairs, while cloud files are passed on
        // unchanged.
        val uploadFiles = localFiles.map { PostNote.UploadFile(it.uploadFilePath, it.uploadFileMimeType) }

        val param = PostNote.Param(
                teamIndex = teamIndex,
                targetUsers = targetUsers,
                hasMarkup = hasMarkup,
                title = title,
                content = content,
                userTags = userTags,
                feedTags = feedTags,
                cloudFiles = cloudFiles,
                localFiles = uploadFiles,
                reserve = reserveTime,
                enableReservation = true,
                type = postType
        )

        // doOnSubscribe publishes LOADING before the request starts. On failure, doOnError
        // publishes FAILURE before the subscriber's onError posts the mapped error. The
        // subscription is registered through addDisposable.
        val observable = postNote.execute(param)
                .subscribeOn(SchedulerProvider.io)
                .observeOn(SchedulerProvider.mainThread)
                .doOnSubscribe { viewState = viewState.copy(loadingState = LoadingState.LOADING); viewStateData.value = viewState }
                .doOnError { viewState = viewState.copy(loadingState = LoadingState.FAILURE()); viewStateData.value = viewState }

        addDisposable(
            observable.subscribeBy(
                    onError = { error ->
                        errorData.value = mapError(error)
                    },
                    onSuccess = { viewState = viewState.copy(loadingState = LoadingState.COMPLETE); viewStateData.value = viewState }
            )
        )
    }

    /**
     * Uses the base mapping first and checks the specific exceptions only when that mapping gives
     * UnKnown. HTTP 413 becomes TooManyTargetUsers, and any other status stays UnKnown.
     */
    override fun mapError(error: Throwable?): NoteBaseError {
        val baseError = super.mapError(error)
        if (baseError != NoteBaseError.UnKnown) {
            return baseError
        } else {
            return when (error) {
                is TooManyUserException -> NotePostError.TooManyContent(error.maxUserCount)
                is CloudSizeLimitExceeded,
                is CloudSizeLimitExceededException -> NotePostError.FileToLarge
                is FileTooLargeException -> NotePostError.CloudFileSize(error.size)
                is InvalidUserException -> NotePostError.InvalidUsers(error.invalidUsers)
                is HttpException -> when(error.code()) {
                    // 413: request entity too large
                    413 -> NotePostError.TooManyTargetUsers
                    else -> NoteBaseError.UnKnown
                }
                else -> NoteBaseError.UnKnown
            }
        }
    }
}
