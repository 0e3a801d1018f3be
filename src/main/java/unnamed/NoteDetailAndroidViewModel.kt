/*
 * Backs a note detail screen. onAttach streams the note's detail into the shared `data` holder,
 * and delete and file-copy requests run as their own Rx pipelines. Every pipeline marks progress
 * on the single `state` object and re-posts it through stateData. Failures become one-shot
 * errorData events, and finished user intents become actionData events. The reply, reply-all,
 * forward and resend handlers read data.noteDetail, which only onAttach's onNext fills in.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.util.CloudSizeLimitExceeded
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy

class NoteDetailAndroidViewModel(private val getNoteDetail: GetNoteDetail,
                          private val deleteNote: DeleteNote,
                          private val copyFileToCloud: CopyFileToCloud,
                          val noteIndex: Long) : NoteBaseAndroidViewModel() {

	val dataData: MutableLiveData<NoteDetailData> = MutableLiveData()
	/**
	 * A single mutable instance: each pipeline sets loadingState on it and posts the same object
	 * again instead of a new copy.
	 */
	val state: NoteDetailViewState = NoteDetailViewState(LoadingState.IDLE, false)
	val stateData: MutableLiveData<NoteDetailViewState> = MutableLiveData(state)
	val errorData: SingleLiveEvent<NoteBaseError> = SingleLiveEvent()
	val actionData: SingleLiveEvent<NoteDetailAction> = SingleLiveEvent()
	private val estDatabase: EstDatabase = EstDatabase.getDatabase()
	/**
	 * Changed in place by onAttach and then re-posted through dataData.
	 */
	val data: NoteDetailData = NoteDetailData.empty()

	fun uploadToMyStorage(fileInfo: FileInfo) {
		uploadToMyStorageActually(fileInfo, false)
	}

	/**
	 * shouldShare selects both the success action and the error kind. When it is true, the result
	 * is a FileShare carrying the copied file's id or a "forward" size error. When it is false,
	 * the result is FileSaved or a "save" size error.
	 */
	private fun uploadToMyStorageActually(fileInfo: FileInfo, shouldShare: Boolean) {
		val groupId = fileInfo.groupId
		val param = CopyFileTo.NoteFileParam(noteIndex, listOf(fileInfo))
		addDisposable(copyFileToCloud.execute(CopyFileTo.Params(groupId, null, null, listOf(param)))
				.compose(SchedulerProvider.singleTransformer())
				.doOnSubscribe(Consumer<Disposable> {
					val viewState = state
					viewState.loadingState = LoadingState.LOADING
					stateData.postValue(viewState)
				})
				.doOnError(Consumer<Throwable> {
					val viewState = state
					viewState.loadingState = LoadingState.FAILURE()
					stateData.postValue(viewState)
				})
				.subscribeBy(onError = { throwable ->
					val error = mapFileCopyError(throwable, shouldShare)
					if (error != null) {
						// A full cloud storage is reported as a NoteFileCopyError. Any other
						// throwable goes through mapError, so a deleted note can still be reported
						// as NoteDeleted.
						errorData.postValue(error)
					} else {
						errorData.postValue(mapError(throwable))
					}
				}, onSuccess = { fileCopyResult ->
					val viewState = state
					viewState.loadingState = LoadingState.COMPLETE
					stateData.postValue(viewState)

					if (fileCopyResult.isNotEmpty()) {
						// Only the first copy result is used. An empty result still posts COMPLETE
						// but sends no action.
						val firstFileCopyResult = fileCopyResult.first()
						if (shouldShare) {
							actionData.postValue(NoteDetailAction.FileShare(fileInfo.copyWithId(firstFileCopyResult.id)))
						} else {
							actionData.postValue(NoteDetailAction.FileSaved)
						}
					}
				}))
	}

	override fun onAttach() {
		// The source is an Observable, so each onNext replaces data.noteDetail and posts COMPLETE
		// again, and later emissions refresh the screen. Errors go to LoadErrorHandler3, and
		// completion goes to ReloadOnRetryAction.
		addDisposable(getNoteDetail.execute(GetNoteDetail.Param(noteIndex))
				.map(NoteContentMapper)
				.compose(SchedulerProvider.observableTransformer())
				.doOnSubscribe {
					state.loadingState = LoadingState.LOADING
					stateData.postValue(state)
				}
				.doOnError {
					state.loadingState = LoadingState.FAILURE()
					stateData.postValue(state)
				}
				.subscribeBy(onError = LoadErrorHandler3(this),
						onNext = { noteDetail ->
							data.noteDetail = noteDetail
							dataData.postValue(data)
							state.loadingState = LoadingState.COMPLETE
							stateData.postValue(state)
						},
						onComplete = ReloadOnRetryAction(this)))
	}

	private fun deleteNote() {
		// On success the state is also marked deleted, and NoteRemoveSuccess is posted with the
		// constructor's noteIndex.
		addDisposable(deleteNote.execute(DeleteNote.Param(noteIndex))
				.compose(SchedulerProvider.completableTransformer)
				.doOnSubscribe(Consumer<Disposable> {
					val viewState = state
					viewState.loadingState = LoadingState.LOADING
					stateData.postValue(viewState)
				})
				.doOnError(Consumer<Throwable> {
					val viewState = state
					viewState.loadingState = LoadingState.FAILURE()
					stateData.postValue(viewState)
				})
				.subscribeBy(onError = { throwable ->
					val error = mapError(throwable)
					errorData.postValue(error)
				}, onComplete = {
					val viewState = state
					viewState.loadingState = LoadingState.COMPLETE
					viewState.deleted = true
					stateData.postValue(viewState)
					actionData.postValue(NoteDetailAction.NoteRemoveSuccess(noteIndex))
				}))
	}

	fun onDeleteNote() {
		deleteNote()
	}

	fun onCancelReserve() {
		// Cancelling a reservation runs exactly the same delete as onDeleteNote.
		deleteNote()
	}

	fun onReply() {
		// Called before the first detail arrives, this reads whatever NoteDetailData.empty()
		// holds.
		val teamIndex = data.noteDetail.teamIndex
		val teamInfo = estDatabase.getTeam(teamIndex)
		// This local shadows the constructor's noteIndex and takes the index from the loaded
		// detail instead.
		val noteIndex = data.noteDetail.noteIndex
		actionData.postValue(NoteDetailAction.Reply(teamInfo, noteIndex))
	}

	fun onReplyAll() {
		val teamIndex = data.noteDetail.teamIndex
		val teamInfo = estDatabase.getTeam(teamIndex)
		val noteIndex = data.noteDetail.noteIndex
		actionData.postValue(NoteDetailAction.ReplyAll(teamInfo, noteIndex))
	}

	fun onForward() {
		val teamIndex = data.noteDetail.teamIndex
		val teamInfo = estDatabase.getTeam(teamIndex)
		val noteIndex = data.noteDetail.noteIndex
		actionData.postValue(NoteDetailAction.Forward(teamInfo, noteIndex))
	}

	fun onResend() {
		val teamIndex = data.noteDetail.teamIndex
		val teamInfo = estDatabase.getTeam(teamIndex)
		val noteIndex = data.noteDetail.noteIndex
		actionData.postValue(NoteDetailAction.Resend(teamInfo, noteIndex))
	}

	fun uploadToMyStorageAndShare(fileInfo: FileInfo) {
		uploadToMyStorageActually(fileInfo, true)
	}


	// Only a full cloud storage is reported as a copy error; anything else falls back to mapError.
	private fun mapFileCopyError(throwable: Throwable?, shouldShare: Boolean): NoteDetailError.NoteFileCopyError? {
		return if (throwable is CloudSizeLimitExceeded) {
			val error = when {
				shouldShare -> CopyFileTo.CopyError.NOT_ENOUGH_SIZE_TO_FORWARD
				else -> CopyFileTo.CopyError.NOT_ENOUGH_SIZE_TO_SAVE
			}
			NoteDetailError.NoteFileCopyError(error)
		} else {
			null
		}
	}

	override fun mapError(throwable: Throwable?): NoteBaseError {
		val error = super.mapError(throwable)
		// Only a base result of UnKnown caused by DeletedNoteException becomes NoteDeleted. Any
		// error that the base class already classified is returned unchanged.
		return if (error == NoteBaseError.UnKnown && throwable is GetNoteDetail.DeletedNoteException) {
			NoteDetailError.NoteDeleted
		} else {
			error
		}
	}
}
