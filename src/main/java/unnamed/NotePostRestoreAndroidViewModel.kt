/*
 * Fills the note-composing screen from an earlier note, based on the restore mode. Reply,
 * reply-all, forward and resend fetch the note detail and its restorable content off the main
 * thread. Selected-people mode only sets the recipients. Every path writes into one shared
 * NotePostRestoreData and pushes it to dataData. Loading progress goes through the shared state
 * object to stateData. Each subscription is handed to addDisposable.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.domain.note.GetNoteDetail
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy

class NotePostRestoreAndroidViewModel constructor(
    private val getNoteDetail: GetNoteDetail,
    val contentRestoreHelper: NoteContentRestoreHelper
) : NoteBaseAndroidViewModel() {

    val errorData = EventLiveData<NoteBaseError>()
    /**
     * This one instance is changed and pushed again on every restore. Fields that a mode does not
     * set keep their earlier values: SelectedPeople leaves cloudFiles and contentRestoreData as
     * they were.
     */
    private val data = NotePostRestoreData()
    val dataData = MutableLiveData(data)
    internal val state = NotePostRestoreState()
    /**
     * This starts with no value. State is sent with postValue, so the doOnSubscribe and
     * doOnSuccess hooks may run off the main thread.
     */
    val stateData = MutableLiveData<NotePostRestoreState>()

    fun onRestore(mode: RestoreMode) {
        when (mode) {
            is RestoreMode.Reply -> {
                val noteDetailSingle = getNoteDetailAndPrefixContentSingle(mode.id)
                val disposable = noteDetailSingle.compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    .subscribeBy(
                        onError = NoteRestoreErrorHandler(this),
                        onSuccess = NoteUpdateMapper(this, mode)
                    )
                addDisposable(disposable)
            }

            is RestoreMode.ReplyAll -> {
                val noteDetailSingle = getNoteDetailAndPrefixContentSingle(mode.id)
                val myInfoSingle = MyProfileRepository.getCachedProfile()
                // The zip emits only after both the note fetch and the cached profile succeed. If
                // either fails, the whole chain goes to onError.
                val disposable = Singles.zip(noteDetailSingle, myInfoSingle)
                    // Leave the current user out of the recipients
                    .map(MyInfoFilter)
                    .compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    .subscribeBy(
                        onError = ErrorEventHandler(this),
                        onSuccess = ProfileUpdateAction(this, mode)
                    )
                addDisposable(disposable)
            }

            is RestoreMode.Forward -> {
                val noteDetailSingle = getNoteDetailAndPrefixContentSingle(mode.id)
                val disposable = noteDetailSingle.compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    .subscribeBy(
                        onError = ErrorHandlerLambda(this),
                        onSuccess = RestoreNote(this, mode)
                    )
                addDisposable(disposable)
            }

            is RestoreMode.Resend -> {
                // Resend restores the content as it was (insertContentNothing), while the other
                // fetching modes prefix it (insertContentPrefix, through NoteRestoreMapper).
                val noteDetailSingle = getNoteDetailAndContentSingle(mode.id)
                val disposable = noteDetailSingle.compose(RxUtil.applySingleIOToMainThreadSchedulers())
                    .subscribeBy(
                        onError = ShowErrorFunction(this),
                        onSuccess = { (note, contentData) ->
                            restoreNote(mode, note, contentData)
                        }
                    )
                addDisposable(disposable)
            }

            is RestoreMode.SelectedPeople -> {
                data.restoreMode = mode
                data.inviteData = NotePostInviteData(mode.users, mode.departments)
                // No fetch is made here. The recipients come straight from the mode and are
                // published at once.
                postState(data)
            }

            // A new note: nothing to restore.
            RestoreMode.None -> Unit
        }
    }

    override fun onAttach() {
    }

    private fun getNoteDetailAndContentSingle(noteIndex: Long): Single<Pair<NoteDetail, NoteRestoreContentData>> {
        // firstOrError takes only the first emission of execute. If the stream completes without
        // emitting, the Single fails and the error reaches the caller's onError.
        return getNoteDetail
            .execute(GetNoteDetail.Param(noteIndex, true))
            .firstOrError()
            .flatMap { note -> contentRestoreHelper.insertContentNothing(note).map(UiStateMapper(note)) }
            .doOnSubscribe {
                state.loading = LoadingState.FAILURE()
                stateData.postValue(state)
            }
            .doOnSuccess {
                state.loading = LoadingState.COMPLETE
                stateData.postValue(state)
            }
    }

    private fun getNoteDetailAndPrefixContentSingle(noteIndex: Long): Single<Pair<NoteDetail, NoteRestoreContentData>> {
        return getNoteDetail
            .execute(GetNoteDetail.Param(noteIndex, true))
            .firstOrError()
            .flatMap(NoteRestoreMapper(this))
            .doOnSubscribe(PostConsumer(this))
            .doOnSuccess(FeatureStateSubscriber(this))
    }

    private fun postState(restoreData: NotePostRestoreData) {
        // Unlike postValue, setValue must be called on the main thread and delivers the value to
        // observers at once.
        dataData.setValue(restoreData)
    }

    /**
     * Rebuilds the recipients from the note's members and clears the departments. For example, a
     * note with three members gives three users and an empty department list. The note's files are
     * kept as cloudFiles.
     */
    fun restoreNote(mode: RestoreMode, note: NoteDetail, contentData: NoteRestoreContentData) {
        val users = note.members.map {
            it.user
        }
        val inviteData = NotePostInviteData(
            users = users,
            departments = emptyList()
        )

        data.restoreMode = mode
        data.cloudFiles = note.files
        data.inviteData = inviteData
        data.contentRestoreData = contentData
        postState(data)
    }
}
