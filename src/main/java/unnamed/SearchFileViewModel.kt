/*
 * Runs a file search screen. A config state (teams, categories, current team, category and query)
 * feeds a chain of LiveData transformations, and each change to it builds a new data source and a
 * new paging list. The source's search state and this view model's own errorEvent and loadingEvent
 * are merged into errorData and loadingData. selectionData holds the selection mode, the selected
 * rows and the functions allowed for them. onFileFunction runs the chosen function on that
 * selection and emits screen actions on viewActionData, and each RxJava subscription is kept in
 * compositeDisposable until onCleared.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.Folder
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.util.CloudSizeLimitExceeded
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * initialTeamIndex is used only if the loaded teams contain it. Otherwise onAttached takes the
 * first team.
 */
class SearchFileViewModel(
    private val initialTeamIndex: Long,
    private val initialCategory: Category,
    val searchFileOnRemote: FileSearchUseCase,
    val deleteFileOnCloud: TrashFilesOnCloud,
    val copyFileToCloud: CopyFileToCloud,
    private val getTeams: GetTeamsUseCase
) : ViewModel() {
    /**
     * Wraps a search hit in a row whose state follows the current selection mode: UNSELECTED while
     * selecting, IDLE otherwise. onFileMoved and onFileCopied build their new rows with it.
     */
    private val viewModelMapper: (FileSearchResult) -> SearchFileModel by lazy {
        { searchFile: FileSearchResult ->
            SearchFileModel(
                searchFile,
                if (selectionData.value.selectionMode) ItemState.UNSELECTED else ItemState.IDLE
            )
        }
    }
    /**
     * Works out which functions the current selection allows. onFileSelected calls it after every
     * toggle.
     */
    private val fileFunctionManager = FileActionResolver()
    /**
     * Every subscription is added here through compose() below. onCleared clears it.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Errors raised by this view model's own calls. init forwards each non-null value to
     * errorData.
     */
    @JvmField val errorEvent = MutableLiveData<SearchError>()
    /**
     * true becomes LOADING on loadingData and false becomes COMPLETE.
     */
    @JvmField val loadingEvent = MutableLiveData<Boolean>()
    /**
     * The same object as loadingEvent, not a copy.
     */
    val loading: MutableLiveData<Boolean> get() = loadingEvent
    /**
     * Holds a default ConfigState from the start, so the copy() calls below read value without a
     * null check.
     */
    private val _configData = NonNullMutableLiveData(ConfigState())
    /**
     * Any change to _configData (team, category or query) builds a new SearchFileDataSource, so
     * the search restarts from scratch. A null category searches the boards (toSearchType).
     */
    private val _dataSourceData: LiveData<SearchFileDataSource> by lazy {
        // SearchRequestMapper turns the config into a search request first, and only then is the
        // data source built. Like every Transformations.map, this chain recomputes only while it
        // has an active observer.
        Transformations.map(Transformations.map(_configData, SearchRequestMapper(this))) { SearchFileDataSource(it) }
    }
    private val _sourceStateData: LiveData<SearchState> by lazy {
        // switchMap follows only the newest source's stateData, so states from an earlier source
        // stop reaching the mediators once the config changes.
        Transformations.switchMap(_dataSourceData) { it.stateData }
    }
    val loadingData = MediatorLiveData<LoadingState>()
    val errorData = MediatorLiveData<SearchError>()
    /**
     * Edits made in place to its selected list notify nobody. Observers hear only when value is
     * assigned.
     */
    val selectionData = NonNullMutableLiveData(SelectionState())
    /**
     * StateMapper is the identity, so this mirrors _configData read-only. Its value is updated
     * only while it has an active observer.
     */
    val configData: LiveData<ConfigState> = Transformations.map(_configData, StateMapper)
    /**
     * A config change yields a fresh, empty PagingList2, so row states set on the previous list do
     * not carry over.
     */
    val pagingListData: LiveData<PagingList2<SearchFileModel>> =
        Transformations.map(_dataSourceData, PagingListMapper)
    /**
     * Carries what the screen must do: open, navigate, download, share, copy, move, notices and
     * alerts.
     */
    val viewActionData = SingleLiveEvent<ViewActionEvent>()

    init {
        // Each mediator merges two inputs: the data source's search state, and the errorEvent or
        // loadingEvent values set by this view model's own calls.
        errorData.addSource(_sourceStateData, ResultObserver(0, this))
        // postValue delivers on the main thread later. A null event is dropped.
        errorData.addSource(errorEvent) {
            if (it != null) {
                errorData.postValue(it)
            }
        }
        // Loading has the same two inputs as errors: the source state through ResultObserver mode
        // 1 and this view model's own loadingEvent.
        loadingData.addSource(_sourceStateData, ResultObserver(1, this))
        loadingData.addSource(loadingEvent) {
            if (it != null) {
                if (it) {
                    loadingData.postValue(LoadingState.LOADING)
                } else {
                    loadingData.postValue(LoadingState.COMPLETE)
                }
            }
        }
    }

    override fun onCleared() {
        // Disposes every pending request, so no callback fires after the view model is gone.
        compositeDisposable.clear()
    }

    /**
     * Works on the Disposable that subscribeBy returns. It is not the Rx compose(transformer) used
     * on the streams, and it returns the same disposable so a chain can end with it.
     */
    private fun Disposable.compose(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    /**
     * Teams are loaded on the io thread and handled on the main thread. StorageTypeMapper makes a
     * pair of teams and categories from them. Loading shows on subscribe and hides in doFinally,
     * after success, error or dispose. An error is mapped with exit true, so an HTTP failure other
     * than 403 or 406 gives NoNetwork(true).
     */
    fun onAttached() {
        getTeams.execute(Unit)
            .map { teams -> teams.map { Team2(it.index, it.name) } }
            .map(StorageTypeMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingEvent.postValue(true) }
            .doFinally { loadingEvent.postValue(false) }
            .subscribeBy(
                onError = {
                    errorEvent.postValue(mapError(it, true))
                },
                onSuccess = {
                    val teamIndexes = it.first.map { team -> team.teamIndex }
                    val firstTeam = if (teamIndexes.contains(initialTeamIndex)) {
                        // With teams 7 and 9 and initialTeamIndex 9, team 9 is chosen. With
                        // initialTeamIndex 4, the first team, 7, is chosen.
                        initialTeamIndex
                    } else {
                        // The first team comes from the pair's team list, the same list whose
                        // indexes were checked above.
                        it.first.first().teamIndex
                    }
                    _configData.value = ConfigState(
                        teams = it.first,
                        currentTeamIndex = firstTeam,
                        categories = it.second,
                        currentCategory = initialCategory
                    )
                }
            ).compose()
    }

    /**
     * selected is not passed, so it takes SelectionState's default. Every row on the current list
     * is rebuilt as IDLE.
     */
    fun onSelectionEnd() {
        selectionData.value = SelectionState(selectionMode = false, functions = emptyList())
        pagingListData.value?.let {
            it.onDataSetRefresh(it.map { item -> SearchFileModel(item.searchedFile, ItemState.IDLE) })
        }
    }

    fun onSelectionStart() {
        // Returns early so that rows already SELECTED are not reset to UNSELECTED by a second
        // start.
        if (selectionData.value.selectionMode) {
            return
        }
        selectionData.value = SelectionState(selectionMode = true, functions = emptyList())
        pagingListData.value?.let {
            it.onDataSetRefresh(it.map { item -> SearchFileModel(item.searchedFile, ItemState.UNSELECTED) })
        }
    }

    fun onPoolSelected(poolIndex: Long) {
        // An id that Category.fromId doesn't resolve is ignored.
        Category.fromId(poolIndex)?.let {
            _configData.value = _configData.value.copy(currentCategory = it)
        }
    }

    fun onTeamSelected(teamIndex: Long) {
        // A team index of 0 or below is ignored, so the config and the source stay as they are.
        if (teamIndex > 0L) {
            _configData.value = _configData.value.copy(currentTeamIndex = teamIndex)
        }
    }

    fun onFileSelected(file: SearchFileModel, position: Int) {
        // Outside selection mode a tap opens the file. The selection becomes just this row, edited
        // in place, and OPEN runs with it and then ends selection.
        if (!selectionData.value.selectionMode) {
            selectionData.value.selected.clear()
            selectionData.value.selected.add(file)
            onFileFunction(SelectFileFunction.OPEN)
            return
        }
        pagingListData.value?.let {
            // position must be a valid index into the current list.
            val item = it.itemList[position]
            val state = item.state
            // Any state that is neither UNSELECTED nor IDLE counts as selected and flips to
            // UNSELECTED. IDLE and UNSELECTED both flip to SELECTED.
            val newItem = if (state != ItemState.UNSELECTED && state != ItemState.IDLE) {
                SearchFileModel(item.searchedFile, ItemState.UNSELECTED)
            } else {
                SearchFileModel(item.searchedFile, ItemState.SELECTED)
            }
            it.itemList[position] = newItem
            // Redraws every row, not only the toggled one.
            it.adapter?.notifyDataSetChanged()
        }
        val selectedFiles = selectionData.value.selected
        // A file that was already selected is removed, any other file is added.
        if (!selectedFiles.removeAll(SameFileIdPredicate(file))) {
            selectedFiles.add(file)
        }
        // The allowed functions are recomputed from the whole selection after every toggle.
        val functions = fileFunctionManager.resolve(selectedFiles)
        val selectionState = selectionData.value
        // Positional copy of selected, selectionMode and functions. This assignment is what
        // notifies observers of the in-place list edit above.
        selectionData.value = selectionState.copy(selectedFiles, selectionState.selectionMode, functions)
    }

    /**
     * Queries shorter than 2 characters post NotEnoughQuery and don't search: "a" is rejected, "ab"
     * searches. An unchanged query is skipped so the data source isn't rebuilt.
     */
    fun onTextChange(query: String) {
        if (query.length < 2) {
            errorEvent.value = SearchError.NotEnoughQuery
        } else {
            // Compares with configData, the observed mirror, and not with _configData itself.
            if (configData.value?.query != query) {
                _configData.value = _configData.value.copy(query = query)
            }
        }
    }

    fun onTextSubmit(query: String) {
        // Unlike onTextChange, there is no minimum length, so a one-character or empty submitted
        // query still replaces the query and rebuilds the source.
        if (configData.value?.query != query) {
            _configData.value = _configData.value.copy(query = query)
        }
    }

    fun onFileMoved(folder: FileInfo) {
        // Every selected row becomes a SearchedCloudFile, whatever type it had. moveTo runs on the
        // result of copyWithId(id), not on the row's own fileInfo.
        val files = selectionData.value.selected.map {
            val fileInfo = it.fileInfo.copy()
            fileInfo.moveTo(folder)
            SearchedCloudFile(fileInfo, it.name, it.path)
        }.map { viewModelMapper(it) }
        // Rows are matched by file id through FileIdSelector.
        pagingListData.value?.onModified(files, FileIdSelector)
        onSelectionEnd()
    }

    /**
     * Functions not handled below post SearchError.UnSupport and leave selection mode on.
     */
    fun onFileFunction(func: SelectFileFunction) {
        when (func) {
            SelectFileFunction.OPEN -> {
                // OPEN uses only the first selected row. Feed and reply files need their feed
                // group loaded and chat files their room, while cloud files open at once.
                if (selectionData.value.selected.size > 0) {
                    val file = selectionData.value.selected.first()
                    when (val searchedFile = file.searchedFile) {
                        is SearchedFeedFile -> getFeedGroupInfo(searchedFile.feedGroupIndex)
                            .doOnSubscribe(ShowLoadingConsumer2(this))
                            .doFinally(FalseCallbackTask(0, this))
                            .subscribeBy(
                                onError = OnErrorFunction(0, this) as (Throwable) -> Unit,
                                onSuccess = FeedGroupInfoHandler2(0, this, file) as (FeedGroupInfo) -> Unit
                            ).compose()
                        is SearchedFeedReplyFile -> getFeedGroupInfo(searchedFile.feedGroupIndex)
                            .doOnSubscribe(ShowLoadingConsumer2(this))
                            .doFinally(FalseCallbackTask(1, this))
                            .subscribeBy(
                                onError = OnErrorFunction(1, this) as (Throwable) -> Unit,
                                onSuccess = FeedGroupInfoHandler2(1, this, file) as (FeedGroupInfo) -> Unit
                            ).compose()
                        is SearchedChatFile -> {
                            // The room is loaded on the io thread. The open event is emitted on
                            // the main thread with the room as target.
                            RoomRepository.getInstance()
                                .getRoomInfo(searchedFile.roomIndex)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(ShowLoadingConsumer2(this))
                                .doFinally(FalseCallbackTask(2, this))
                                .subscribeBy(
                                    onError = OnErrorFunction(2, this) as (Throwable) -> Unit,
                                    onSuccess = { viewActionData.value = ViewActionEvent.OpenFile(file, FileOpenTarget.Room(it)) }
                                ).compose()
                        }
                        is SearchedCloudFile -> {
                            // A trashed cloud file is never opened. It only raises TrashFileOpen.
                            if (searchedFile.fileInfo.isTrash()) {
                                errorEvent.value = SearchError.TrashFileOpen
                            } else {
                                // isNormal is true for a file in normal cloud storage and false
                                // otherwise, such as a stash file.
                                viewActionData.value = ViewActionEvent.OpenFile(
                                    file,
                                    FileOpenTarget.FileOrStash(file.searchedFile.fileInfo.isNormal())
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }
                // Selection ends at once, before any feed group or room lookup finishes. Those
                // callbacks use the file captured above.
                onSelectionEnd()
            }
            SelectFileFunction.NAVIGATE_TO_FOLDER -> {
                if (selectionData.value.selected.size > 0) {
                    val file = selectionData.value.selected.first()
                    // Only cloud files can be navigated. A file that is neither normal, stash nor
                    // trash does nothing.
                    if (file.searchedFile is SearchedCloudFile) {
                        val type = when {
                            file.fileInfo.isNormal() -> GetParentFolders.Params.Type.Cloud
                            file.fileInfo.isStash() -> GetParentFolders.Params.Type.Stash
                            file.fileInfo.isTrash() -> GetParentFolders.Params.Type.Trash
                            else -> null
                        }
                        if (type != null) {
                            val getParentFolders = GetParentFolders(FileRepository.getInstance())
                            val params = GetParentFolders.Params(file.fileInfo.groupId, file.fileInfo.id, type)
                            // Cloud files get their full parent path. Trash and stash files get a
                            // one-element list holding the trash or stash root.
                            val parentFolders: Single<List<Folder>> = when (params.type) {
                                GetParentFolders.Params.Type.Cloud ->
                                    RxUtil.singleSafeCallable(ParentFolderPathCallable(getParentFolders, params))
                                GetParentFolders.Params.Type.Trash ->
                                    Single.fromCallable { listOf(getParentFolders.getRootTrash()) }
                                GetParentFolders.Params.Type.Stash ->
                                    Single.fromCallable { listOf(getParentFolders.getRootStash()) }
                            }
                            // The folders are loaded off the main thread and delivered as
                            // NavigateToFolder with the file's groupId as team.
                            parentFolders
                                .compose(RxUtil.applyIoToMainThreadSchedulers())
                                .subscribeBy(
                                    onError = { errorEvent.value = mapError(it) },
                                    onSuccess = { viewActionData.value = ViewActionEvent.NavigateToFolder(file.fileInfo.groupId, it) }
                                ).compose()
                        }
                    }
                }
                onSelectionEnd()
            }
            SelectFileFunction.DOWNLOAD -> {
                val selectedFiles = selectionData.value.selected
                // The whole selection goes out in one event.
                viewActionData.value = ViewActionEvent.DownloadFile(selectedFiles)
                onSelectionEnd()
            }
            SelectFileFunction.SHARE -> {
                val selectedFiles = selectionData.value.selected
                // The whole selection goes out in one event.
                viewActionData.value = ViewActionEvent.ShareFile(selectedFiles)
                onSelectionEnd()
            }
            SelectFileFunction.COPY_TO -> {
                // Selection mode stays on after COPY_TO, and onFileCopied ends it once the copy
                // returns.
                val selectedFiles = selectionData.value.selected
                val parentIds = mutableListOf<String>()
                val folderIds = mutableListOf<String>()
                val fileIds = mutableListOf<String>()
                for (file in selectedFiles) {
                    val fileInfo = file.fileInfo
                    val folder = fileInfo.folder
                    // A file in folder f1 and a normal file with no folder give parentIds f1 and
                    // "normal". A file with no folder that isn't normal adds no parent, so
                    // parentIds can be shorter than the selection.
                    if (folder != null) {
                        parentIds.add(folder.id)
                    } else if (fileInfo.isNormal()) {
                        parentIds.add("normal")
                    }
                    if (file.fileInfo.isFolder()) {
                        folderIds.add(file.fileInfo.id)
                    } else {
                        fileIds.add(file.fileInfo.id)
                    }
                }
                // Needs at least one selected row. The team is taken from the first one.
                val teamIndex = selectedFiles.first().fileInfo.groupId
                viewActionData.value = ViewActionEvent.CopyFile(teamIndex, parentIds, folderIds, fileIds)
            }
            SelectFileFunction.MOVE_TO -> {
                // Builds the same lists as COPY_TO. Selection stays on until onFileMoved ends it.
                val selectedFiles = selectionData.value.selected
                val parentIds = mutableListOf<String>()
                val folderIds = mutableListOf<String>()
                val fileIds = mutableListOf<String>()
                for (file in selectedFiles) {
                    val fileInfo = file.fileInfo
                    val folder = fileInfo.folder
                    if (folder != null) {
                        parentIds.add(folder.id)
                    } else if (fileInfo.isNormal()) {
                        parentIds.add("normal")
                    }
                    if (file.fileInfo.isFolder()) {
                        folderIds.add(file.fileInfo.id)
                    } else {
                        fileIds.add(file.fileInfo.id)
                    }
                }
                val teamIndex = selectedFiles.first().fileInfo.groupId
                viewActionData.value = ViewActionEvent.MoveFile(teamIndex, parentIds, folderIds, fileIds)
            }
            SelectFileFunction.SAVE_TO_CLOUD -> {
                val list = selectionData.value.selected
                // An empty selection skips everything below and just ends selection.
                val teamIndex: Long? = list.firstOrNull()?.fileInfo?.groupId

                if (teamIndex != null) {
                    val feeds = ArrayList<SearchedFeedFile>()
                    val replies = ArrayList<SearchedFeedReplyFile>()
                    val rooms = ArrayList<SearchedChatFile>()

                    // Cloud files fit none of these branches and are left out of the save.
                    for (fileModel in list) {
                        val searchedFile = fileModel.searchedFile
                        if (searchedFile is SearchedFeedFile) {
                            feeds.add(searchedFile)
                        } else if (searchedFile is SearchedFeedReplyFile) {
                            replies.add(searchedFile)
                        } else if (searchedFile is SearchedChatFile) {
                            rooms.add(searchedFile)
                        }
                    }

                    // File ids grouped by feed group index; replies share the map with feeds
                    val feedMap = LinkedHashMap<Long, MutableList<FileInfo>>()
                    for (feedFile in feeds) {
                        // LinkedHashMap keeps first-seen order. Feed files in groups 3 and 3 plus
                        // a reply in group 5 give feedFiles (3, [a, b]) and (5, [c]).
                        feedMap.getOrPut(feedFile.feedGroupIndex) { ArrayList() }.add(feedFile.fileInfo)
                    }
                    for (replyFile in replies) {
                        feedMap.getOrPut(replyFile.feedGroupIndex) { ArrayList() }.add(replyFile.fileInfo)
                    }

                    val roomMap = LinkedHashMap<Long, MutableList<FileInfo>>()
                    for (roomFile in rooms) {
                        roomMap.getOrPut(roomFile.roomIndex) { ArrayList() }.add(roomFile.fileInfo)
                    }
                    val paramList = ArrayList<CopyFileTo.Params>()

                    // At most two requests are built: one for feed and reply files and one for
                    // chat files.
                    if (feedMap.isNotEmpty()) {
                        paramList += CopyFileTo.Params(
                            teamIndex = teamIndex,
                            feedFiles = feedMap.map { (feedGroupIndex, fileIdList) ->
                                CopyFileTo.FeedFileParam(feedGroupIndex, fileIdList)
                            },
                            roomFiles = null
                        )
                    }
                    if (rooms.isNotEmpty()) {
                        paramList += CopyFileTo.Params(
                            teamIndex = teamIndex,
                            feedFiles = null,
                            roomFiles = roomMap.map { (roomIndex, fileIdList) ->
                                CopyFileTo.RoomFileParam(roomIndex, fileIdList)
                            }
                        )
                    }

                    // True when any selected fileInfo isTopLevel. It is passed to the completion
                    // notice.
                    val hasExpiredFile = list.map { it.fileInfo }.any { it.isTopLevel }

                    // Each request runs through ResultMapper. The notice is shown only after all
                    // requests succeed, and the first error ends the stream. If paramList is empty
                    // the stream completes at once and the notice still shows.
                    Observable.fromIterable(paramList)
                        .flatMapSingle(ResultMapper<CopyFileTo.Params>(this))
                        .compose(RxUtil.applyIoToMainThreadSchedulers())
                        .subscribeBy(
                            onError = { errorEvent.value = mapError(it) },
                            onComplete = { viewActionData.value = ViewActionEvent.Notice(ActionPayloads.SaveCloudComplete(hasExpiredFile)) },
                            onNext = {}
                        ).compose()
                }
                onSelectionEnd()
            }
            // Only cloud files not yet in the trash are moved there. Once the call completes their
            // rows show them trashed and a notice counts them.
            SelectFileFunction.DELETE -> {
                // If no row qualifies, the trash call still runs with an empty list.
                val deleteList = selectionData.value.selected.filter {
                    val searchedFile = it.searchedFile
                    searchedFile is SearchedCloudFile && !searchedFile.fileInfo.isTrash()
                }
                deleteFileOnCloud.execute(
                    TrashFilesOnCloud.Params(
                        deleteList.map { it.fileInfo },
                        TrashFilesOnCloud.Params.Action.MoveToTrash
                    )
                )
                    .compose(RxUtil.applyIoToMainThreadSchedulers<Any>())
                    .subscribeBy(
                        onError = ErrorEmitter(this),
                        onComplete = FileUploadAction(this, deleteList)
                    ).compose()
                // Runs before the call finishes. The completion handler works on the captured
                // deleteList.
                onSelectionEnd()
            }
            SelectFileFunction.DELETE_PERMANENTLY -> {
                val selectedFiles = selectionData.value.selected
                // Only asks for confirmation here. DeleteFileClickHandler receives the selection
                // captured before onSelectionEnd replaces it.
                viewActionData.value = ViewActionEvent.Alert(
                    content = R.string.confirm_permanently_delete_file,
                    positive = R.string.dialog_confirm,
                    negative = R.string.dialog_cancel,
                    positiveAction = DeleteFileClickHandler(this, selectedFiles)
                )
                onSelectionEnd()
            }
            SelectFileFunction.DELETE_FROM_TRASHCAN -> {
                val selectedFiles = selectionData.value.selected
                // Only cloud files already in the trash are deleted from it. The others are
                // skipped.
                val deleteList = selectedFiles.filter {
                    it.searchedFile is SearchedCloudFile && it.fileInfo.isTrash()
                }
                deleteFileOnCloud.execute(
                    TrashFilesOnCloud.Params(
                        deleteList.map { it.fileInfo },
                        TrashFilesOnCloud.Params.Action.DeleteFromTrash
                    )
                )
                    .compose(RxUtil.applyIoToMainThreadSchedulers<Any>())
                    .subscribeBy(
                        onError = ErrorHandler3(this),
                        onComplete = DispatchSelectionAction(this, deleteList, deleteList)
                    ).compose()
                onSelectionEnd()
            }
            SelectFileFunction.RESTORE_FROM_TRASHCAN -> {
                val restoreList = selectionData.value.selected.filter {
                    it.searchedFile is SearchedCloudFile && it.fileInfo.isTrash()
                }
                // deleteFileOnCloud serves all three trash actions, and the Action decides which
                // one runs. The rows show the files restored once the call completes.
                deleteFileOnCloud.execute(
                    TrashFilesOnCloud.Params(
                        restoreList.map { it.fileInfo },
                        TrashFilesOnCloud.Params.Action.RestoreTrash
                    )
                )
                    .compose(RxUtil.applyIoToMainThreadSchedulers<Any>())
                    .subscribeBy(
                        onError = ThrowableHandler(this),
                        onComplete = SearchedFilesUpdate(this, restoreList)
                    ).compose()
                onSelectionEnd()
            }
            else -> errorEvent.postValue(SearchError.UnSupport)
        }
    }

    fun onFileCopied(folder: FileInfo, result: Map<String, String>) {
        // result maps old file ids to new ones, and rows without an entry are dropped. With rows a
        // and b and a result of only a to x, one new row for x is made.
        val files = selectionData.value.selected.map { file ->
            result[file.fileInfo.id]
                ?.let { newId -> file.fileInfo.copyIntoFolder(newId, folder) }
                ?.let { SearchedCloudFile(it, file.name, file.path) }
        }.filterNotNull().map { viewModelMapper(it) }
        pagingListData.value?.let {
            // The copies go in at the top of the list, as UNSELECTED, until onSelectionEnd below
            // sets every row IDLE.
            it.itemList.addAll(0, files)
            it.adapter?.notifyDataSetChanged()
        }
        onSelectionEnd()
    }

    /**
     * exit only reaches NoNetwork. A 403 maps to UnKnown, like unknown errors, and a 406 maps to
     * ExpiredFile. Any other HTTP code maps to NoNetwork.
     */
    /** Shows the error of a failed file action. */
    fun handleError(throwable: Throwable) {
        // exit stays false, so an HTTP failure gives NoNetwork(false).
        errorEvent.value = mapError(throwable)
    }

    /**
     * A size limit error is checked first. Errors that are neither that nor HttpException, null
     * and network IOExceptions included, map to UnKnown.
     */
    fun mapError(throwable: Throwable?, exit: Boolean = false): SearchError {
        return when (throwable) {
            is CloudSizeLimitExceeded -> SearchError.SaveCloudFailForLimit
            is HttpException -> when (throwable.code()) {
                403 -> SearchError.UnKnown
                406 -> SearchError.ExpiredFile
                else -> SearchError.NoNetwork(exit)
            }
            else -> SearchError.UnKnown
        }
    }

    /**
     * A when used as a value must cover every Category, so a new category needs a branch here.
     */
    private fun Category.convert(): FileSearchUseCase.SearchType = when (this) {
        Category.FeedGroup -> FileSearchUseCase.SearchType.FeedGroup
        Category.Conversation -> FileSearchUseCase.SearchType.Conversation
        Category.Stash -> FileSearchUseCase.SearchType.Stash
        Category.Cloud -> FileSearchUseCase.SearchType.Cloud
    }

    /**
     * Loads every feed group on the io thread, then picks the one with this index on the main
     * thread. A missing group fails the Single with NoSuchElementException, which goes to the
     * caller's onError.
     */
    private fun getFeedGroupInfo(feedGroupIndex: Long): Single<FeedGroupInfo> =
        FeedGroupRepository(ApiClient.getInstance(), EstDatabase.getDatabase())
            .getFeedGroups()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(FeedGroupFinder(feedGroupIndex))

    /**
     * copy() here means copyWithId with the same id.
     */
    private fun FileInfo.copy(): FileInfo = copyWithId(id)

    /** A copy of fileInfo, for a row that changes (moved, trashed, restored). */
    fun copyFileInfoFor(fileInfo: FileInfo): FileInfo = fileInfo.copy()

    /** Makes the rows of the list from search hits. */
    val fileMapper = SearchFileMapper(this)

    companion object {
        /** The search type of a category; without one, the boards. */
        @JvmStatic
        fun toSearchType(viewModel: SearchFileViewModel, category: Category?): FileSearchUseCase.SearchType =
            with(viewModel) { category?.convert() } ?: FileSearchUseCase.SearchType.FeedGroup

        /** mapError with its defaults: bit 2 of mask leaves exit at false. */
        @JvmStatic
        fun mapErrorDefault(viewModel: SearchFileViewModel, throwable: Throwable?, exit: Boolean, mask: Int): SearchError =
            viewModel.mapError(throwable, exit && mask and 2 == 0)
    }
}
