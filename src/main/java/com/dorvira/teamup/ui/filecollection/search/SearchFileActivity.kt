/*
 * Implements a file search screen with a collapsible search field in the toolbar, a category
 * picker, a result list and bottom action layouts. Text typed into the search field is trimmed,
 * de-duplicated and debounced by an Rx pipeline, then passed to SearchFileViewModel as a text
 * change or a submit. The view model's LiveData outputs are observed with helper observers bound
 * to this activity. The public handle methods turn selection state, view action events and search
 * errors into toolbar, bottom sheet, toast, dialog and navigation changes. Copy and move open a
 * folder picker for a result that comes back through onActivityResult. The view model factory must
 * be configured in onCreate before the view model is first read, and the search view exists only
 * once onCreateOptionsMenu has run.
 */
package com.dorvira.teamup.ui.filecollection.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.dorvira.teamup.common.page.LinearLayoutManagerWrapper
import com.dorvira.teamup.custom.TeamUPSearchView
import com.dorvira.teamup.data.model.FileCopyResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity
import com.dorvira.teamup.ui.filecollection.search.adapter.CategorySelectionView
import com.dorvira.teamup.ui.image.ImageDetailViewActivity
import com.dorvira.teamup.ui.share.ShareActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent
import com.jakewharton.rxbinding3.appcompat.queryTextChangeEvents
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_search_file.*
import unnamed.ActionPayloads
import unnamed.AlertDialogBuilder
import unnamed.BottomLayoutClickListener
import com.dorvira.teamup.hshi.BuildConfig
import unnamed.Category
import unnamed.ClickDelegate
import unnamed.ConfigObserver
import unnamed.CopyFileToCloud
import unnamed.SearchError
import unnamed.EstDatabase
import unnamed.FileClickDelegate
import unnamed.FileDownloadHelper
import unnamed.TrashFilesOnCloud
import unnamed.FileOpenTarget
import unnamed.FileRepository
import unnamed.FileSearchUseCase
import unnamed.FileSelectedReference
import unnamed.GetTeamsUseCase
import unnamed.ListClickListener
import unnamed.PagingObserver
import unnamed.PopupDimStateCallback
import unnamed.ApiClient
import unnamed.RoomRepository
import unnamed.SearchBottomLayoutHelper
import unnamed.SearchEventObserver
import unnamed.SearchFileVMFactory
import unnamed.SearchFileViewModel
import unnamed.SearchFocusClearer
import unnamed.SearchedFileAdapter
import unnamed.SelectionStateConsumer
import unnamed.SelectionState
import unnamed.TeamRepository
import unnamed.TeamUPActivity
import unnamed.UiStateObserver
import unnamed.UserInfoRepository
import unnamed.Utility
import unnamed.ViewActionEvent
import unnamed.ViewActionObserver

class SearchFileActivity : TeamUPActivity() {

    companion object {
        private const val ARG_INITIAL_TEAM_NAME = "arg_initial_team_name"
        private const val ARG_INITIAL_TEAM_INDEX = "arg_initial_team_index"
        private const val ARG_INITIAL_CATEGORY = "arg_initial_category"

        /**
         * Builds the launch intent; onCreate reads these three extras back, with defaults of 0, 1
         * and an empty string when one is absent.
         */
        fun createIntent(context: Context, teamName: String, teamIndex: Long, category: Long): Intent {
            return Intent(context, SearchFileActivity::class.java).apply {
                putExtra(ARG_INITIAL_TEAM_NAME, teamName)
                putExtra(ARG_INITIAL_TEAM_INDEX, teamIndex)
                putExtra(ARG_INITIAL_CATEGORY, category)
            }
        }

        /** The selection of the search list changed: the screen shows it. */
        @JvmStatic
        fun handleSelectionState(activity: SearchFileActivity, state: SelectionState) = activity.handleSelectState(state)
    }

    /**
     * Set from the intent in onCreate; the two lateinit fields below have no value before then.
     */
    private var initialTeamIndex: Long = 0
    private lateinit var initialTeamName: String
    private lateinit var initialCategory: Category

    /**
     * The factory is lazy, so the use cases and their repositories are built at first use during
     * onCreate, not when the activity object is constructed; UserInfoRepository receives this
     * activity as its context.
     */
    private val viewModelVMFactory by lazy {
        val searchUseCase = FileSearchUseCase(FileRepository.getInstance(), UserInfoRepository(this, ApiClient.getInstance(), EstDatabase.getDatabase()), RoomRepository.getInstance())
        val fileListUseCase = TrashFilesOnCloud(FileRepository.getInstance())
        val copyUseCase = CopyFileToCloud(FileRepository.getInstance())
        val getTeamsUseCase = GetTeamsUseCase(TeamRepository(ApiClient.getInstance(), EstDatabase.getDatabase()))

        SearchFileVMFactory(searchUseCase, fileListUseCase, copyUseCase, getTeamsUseCase)
    }

    /**
     * ViewModelProvider returns the stored instance when one survives a configuration change, and
     * asks the factory only when none is stored.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelVMFactory).get(SearchFileViewModel::class.java)
    }

    /**
     * Both stay null until onCreateOptionsMenu inflates the menu, which is why every use goes
     * through a safe call.
     */
    private var search: TeamUPSearchView? = null
    private var menuItem: MenuItem? = null
    var select: MenuItem? = null

    /**
     * Creating the adapter reads viewModel, so the first access to the adapter also creates the
     * view model.
     */
    val adapter by lazy {
        SearchedFileAdapter(
            Glide.with(this),
            FileSelectedReference(viewModel),
            FileClickDelegate(this)
        )
    }

    /**
     * Created at construction time; the lambda forwards each function the helper chooses to the
     * view model, and bottomSheetBehavior is assigned later, in onCreate.
     */
    private val bottomLayoutHelper = SearchBottomLayoutHelper(this) {
        viewModel.onFileFunction(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_file)

        initialTeamIndex = intent.getLongExtra(ARG_INITIAL_TEAM_INDEX, 0L)
        // An unknown id makes fromId return null, which falls back to FeedGroup instead of
        // failing.
        initialCategory = Category.fromId(intent.getLongExtra(ARG_INITIAL_CATEGORY, 1L)) ?: Category.FeedGroup
        initialTeamName = intent.getStringExtra(ARG_INITIAL_TEAM_NAME) ?: ""

        // The Cloud category has no team or pool to pick, so the picker and the gap beside it are
        // hidden.
        if (initialCategory == Category.Cloud) {
            categoryView.visibility = View.GONE
            selectionGap.visibility = View.GONE
        }

        // These must be set before viewModel is first read, which happens when the adapter is
        // assigned below; moving these lines after that point would build the view model without
        // them on a fresh start.
        viewModelVMFactory.teamIndex = this@SearchFileActivity.initialTeamIndex
        viewModelVMFactory.category = initialCategory

        // 툴바 설정
        setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.search_menu_title)
        toolbar.setNavigationIcon(R.drawable.titlebar_icon_back_b)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // 파일 목록 설정
        fileRecyclerView.adapter = adapter
        fileRecyclerView.layoutManager = LinearLayoutManagerWrapper(this)
        // With no item animator, notifyDataSetChanged and item updates redraw rows without change
        // animations.
        fileRecyclerView.itemAnimator = null

        // 하단 레이아웃
        search_cloud_trashmenu_restore.setOnClickListener(BottomLayoutClickListener(7, bottomLayoutHelper))
        // Each bottom button gets its own code, passed with the helper to
        // BottomLayoutClickListener; across this group and the two below, the codes 0 to 15 are
        // each used exactly once.
        search_cloud_trashmenu_movein.setOnClickListener(BottomLayoutClickListener(8, bottomLayoutHelper))
        search_cloud_trashmenu_perfect_delete.setOnClickListener(BottomLayoutClickListener(9, bottomLayoutHelper))
        teamfile_bottom_open.setOnClickListener(BottomLayoutClickListener(10, bottomLayoutHelper))
        teamfile_bottom_savecloud.setOnClickListener(BottomLayoutClickListener(11, bottomLayoutHelper))
        teamfile_bottom_download.setOnClickListener(BottomLayoutClickListener(12, bottomLayoutHelper))
        search_cloud_download.setOnClickListener(BottomLayoutClickListener(13, bottomLayoutHelper))
        search_cloud_delete.setOnClickListener(BottomLayoutClickListener(14, bottomLayoutHelper))

        // 더보기 레이아웃
        cloud_bottom_more_open.setOnClickListener(BottomLayoutClickListener(15, bottomLayoutHelper))
        cloud_bottom_more_share.setOnClickListener(BottomLayoutClickListener(0, bottomLayoutHelper))
        cloud_bottom_more_copy.setOnClickListener(BottomLayoutClickListener(1, bottomLayoutHelper))
        cloud_bottom_more_move.setOnClickListener(BottomLayoutClickListener(2, bottomLayoutHelper))
        cloud_bottom_more_movein.setOnClickListener(BottomLayoutClickListener(3, bottomLayoutHelper))
        cloud_bottom_more_rename.visibility = View.GONE // 이름 바꾸기 비활성.

        // stash 하단 레이아웃
        cloud_stash_bottom_download.setOnClickListener(BottomLayoutClickListener(4, bottomLayoutHelper))
        cloud_stash_bottom_delete.setOnClickListener(BottomLayoutClickListener(5, bottomLayoutHelper))
        cloud_stash_bottom_open.setOnClickListener(BottomLayoutClickListener(6, bottomLayoutHelper))

        // Assigned before the popup listeners below are attached, since PopupClickListener reads
        // the helper's bottomSheetBehavior on every click.
        bottomLayoutHelper.bottomSheetBehavior = BottomSheetBehavior.from(cloud_bottom_more_container)
        bottomLayoutHelper.bottomSheetBehavior.setBottomSheetCallback(PopupDimStateCallback(this))
        // Code 0 on the dim view collapses the sheet; code 1 on the more button expands it.
        popupDimView.setOnClickListener(PopupClickListener(0, bottomLayoutHelper))
        search_cloud_more.setOnClickListener(PopupClickListener(1, bottomLayoutHelper))

        // 팀목록 읽어오기
        viewModel.onAttached()

        // 팀 이름 선택 창
        categoryView.selectionListener = {
            when(it) {
                is CategorySelectionView.Item.TeamItem -> viewModel.onTeamSelected(it.id)
                is CategorySelectionView.Item.PoolItem -> viewModel.onPoolSelected(it.id)
            }
        }

        // ViewModel의 LiveData들을 구독합니다.
        viewModel.errorData.observe(this, SearchEventObserver(this))
        // Each observer is bound to this activity as lifecycle owner, so it is removed when the
        // activity is destroyed.
        viewModel.configData.observe(this, ConfigObserver(this))
        viewModel.loadingData.observe(this, UiStateObserver(this))
        viewModel.pagingListData.observe(this, PagingObserver(this))
        viewModel.selectionData.observe(this, Observer(SelectionStateConsumer(this)))
        viewModel.viewActionData.observe(this, ViewActionObserver(this))
    }

    fun handleSelectState(state: SelectionState) {
        // The category picker only accepts clicks outside selection mode, so the team or pool
        // cannot change while files are selected.
        categoryView.clickEnable(!state.selectMode)

        // 선택모드이면 파일정보.
        if (state.selectMode) {
            // 선택된 파일들의 총 용량
            val selected = state.selectedFile.map { it.fileInfo }
            // Sums the raw sizes of the selected files; for two files of 1000 and 2500 bytes the
            // total is 3500, which makeFileSize then turns into display text.
            val selectedFileTotalRawSize = selected.fold(0L, { acc, info -> acc + info.size})
            val selectedFileMagnitude = state.selectedFile.size
            val selectedFileSize = Utility.makeFileSize(selectedFileTotalRawSize)

            select?.isVisible = false
            // 검색뷰
            search?.setOnQueryTextListener(null)
            menuItem?.let {
                // The expand listener is removed before collapsing; otherwise the collapse would
                // call onBackPressed and end the selection that just started.
                it.setOnActionExpandListener(null)
                it.collapseActionView()
                it.isVisible = false
            }

            // The title combines the number of selected files with their formatted total size; for
            // the example above, the values passed are 2 and the text made from 3500.
            toolbar.title = getString(R.string.selected_num).format(selectedFileMagnitude, selectedFileSize)
            toolbar.subtitle = ""
        } else {
            makeOptionMenuToSearch()
        }

        // 하단 버튼.
        bottomLayoutHelper.onFunctionLayoutRequest(
            state.functions,
            bottomLayoutHelper.decideBottomLayoutMode(state)
        )
    }

    private fun makeOptionMenuToSearch() {
        // Leaving selection mode shows the select item again, unless the build has
        // DISABLE_DOWNLOAD set.
        select?.isVisible = !BuildConfig.DISABLE_DOWNLOAD
        menuItem?.expandActionView()
        search?.clearFocus()
        // Restores the last query from the config data without submitting it; this happens before
        // the Rx binding below, so the restored text does not reach the view model as a new event.
        search?.setQuery(viewModel.configData.value?.query, false)
        menuItem?.setOnActionExpandListener(ActionBarExpansionListener())

        // Each call adds a fresh subscription to onDestroyDisposable, and all of them are disposed
        // together in onDestroy.
        search?.let { bindRxSearchView(it) }
    }

    fun selectionStart() {
        search?.clearFocus()
        viewModel.onSelectionStart()
    }

    override fun onBackPressed() {
        // selectionData always holds a value, so the !! never throws.
        if (!viewModel.selectionData.value!!.selectMode) {
            super.onBackPressed()
            return
        }
        // In selection mode the back key ends the selection and restores the search toolbar
        // instead of closing the screen.
        viewModel.onSelectionEnd()
        makeOptionMenuToSearch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search_cloud_menu, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        menuItem = searchMenuItem
        // A collapse of the search field is routed to onBackPressed through this listener.
        searchMenuItem.setOnActionExpandListener(ActionBarExpansionListener())
        val actionView = searchMenuItem.actionView
        var sv = (actionView as? TeamUPSearchView)
        search = sv
        if (sv != null) {
            val placeHolderPrefix = getString(R.string.search_from_team)
            // The hint names the team the activity was opened for, inserted into the format
            // string.
            val placeHolder = placeHolderPrefix.format(initialTeamName)
            sv.setQueryHintWithoutIcon(placeHolder)
            sv.imeOptions = EditorInfo.IME_ACTION_SEARCH
            sv.setWhiteTheme()

            // 입력리스너
            bindRxSearchView(sv)
        }
        // Kept in a field so that handleSelectState and makeOptionMenuToSearch can show or hide
        // the item later.
        select = menu.findItem(R.id.action_select)
        if (BuildConfig.DISABLE_DOWNLOAD) {
            select?.isVisible = false
        }

        // 일단 검색모드 들어가도록
        searchMenuItem.expandActionView()

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_select -> {
                // Does the same as selectionStart: clearing focus first hides the keyboard before
                // the list switches to selection mode.
                search?.clearFocus()
                viewModel.onSelectionStart()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // SearchView Active 액션처리
    inner class ActionBarExpansionListener : MenuItem.OnActionExpandListener {
        /**
         * Returning false stops the menu item from collapsing; the field stays open, and the back
         * handling decides whether to end a selection or leave the screen.
         */
        override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
            this@SearchFileActivity.onBackPressed()
            return false
        }

        /**
         * Returning true lets the search field expand.
         */
        override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
            return true
        }
    }

    private val onDestroyDisposable = CompositeDisposable()

    override fun onDestroy() {
        // Disposed before super.onDestroy, so no query events from the search view reach the view
        // model after this point.
        onDestroyDisposable.dispose()
        super.onDestroy()
    }

    // 검색뷰 입력이벤트 처리.
    private fun bindRxSearchView(searchView: SearchView) {
        // skipInitialValue drops the event RxBinding emits on subscribe with the current text. The
        // debounce lets through only the last event in a 500 ms quiet window: typing "ab" and then
        // "abc" within 500 ms sends only "abc". debounce emits on a background scheduler, so
        // observeOn moves the subscriber back to the main thread for the view model calls.
        val d = searchView.queryTextChangeEvents()
            .skipInitialValue()
            .map(QueryTrimmer)
            .distinctUntilChanged(QueryDistinctComparator)
            .doOnNext(SearchViewRefresher(searchView))
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A submit goes to onTextSubmit, and any other text change goes to onTextChange.
                if (it.isSubmitted) {
                    viewModel.onTextSubmit(it.queryText.toString())
                } else {
                    viewModel.onTextChange(it.queryText.toString())
                }
            }
        onDestroyDisposable.add(d)
    }

    object QueryTrimmer : Function<SearchViewQueryTextEvent, SearchViewQueryTextEvent> {
        override fun apply(t: SearchViewQueryTextEvent): SearchViewQueryTextEvent {
            // Creates a new event with the same view and submit flag and only the text trimmed, so
            // "abc " and "abc" count as the same query in the next step.
            return SearchViewQueryTextEvent(t.view, t.queryText.trim(), t.isSubmitted)
        }
    }

    // 검색어가 같아도 제출 이벤트는 걸러내지 않음
    object QueryDistinctComparator : BiPredicate<SearchViewQueryTextEvent, SearchViewQueryTextEvent> {
        override fun test(t1: SearchViewQueryTextEvent, t2: SearchViewQueryTextEvent): Boolean {
            // A true result marks the new event as a duplicate that is dropped. A change from
            // "abc" to "abc" is dropped, but an "abc" submit after an "abc" change passes, so the
            // same query can be submitted again.
            return t1.queryText == t2.queryText && !t2.isSubmitted
        }
    }

    class SearchViewRefresher(val view: SearchView) : Consumer<SearchViewQueryTextEvent> {
        override fun accept(t: SearchViewQueryTextEvent) {
            if (t.isSubmitted)
                // Runs before the debounce, so a submit schedules SearchFocusClearer on the view's
                // message queue at once, not 500 ms later.
                view.post(SearchFocusClearer(this))
        }
    }

    // 비즈니스 로직으로부터 신청된 요청.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, and results with no data, are left to the superclass.
        if (resultCode != Activity.RESULT_OK || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // The optional "toast" extra is shown for any request code.
        val toastMsg = data.getStringExtra("toast")
        toastMsg?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }

        when(requestCode) {
            // Request code 1 is the copy picker started for ViewActionEvent.CopyFile.
            1 -> {
                val result = data.getParcelableArrayListExtra<FileCopyResult>("copyresults")
                // Maps each original file to the id of its copy; if two results share the same
                // origin, the later one wins. For example, results (A, copy 7) and (B, copy 9)
                // give {A=7, B=9}.
                val fileIdMap = result.associateBy { it.origin }
                    .entries.associate { it.key to it.value.id }
                val copyTargetFolder = data.getParcelableExtra<FileInfo>("folder")
                viewModel.onFileCopied(copyTargetFolder, fileIdMap)
            }
            // Request code 2 is the move picker started for ViewActionEvent.MoveFile.
            2 -> {
                val moveTargetFolder = data.getParcelableExtra<FileInfo>("folder")
                viewModel.onFileMoved(moveTargetFolder)
            }
        }
    }

    fun handleViewActionEvent(event: ViewActionEvent) {
        when (event) {
            is ViewActionEvent.Notice -> when (val notice = event.viewNoticeData) {
                is ActionPayloads.SaveCloudComplete -> {
                    // The expired-file note goes on a second line only when the payload says
                    // expired files were excluded.
                    val msg = getString(R.string.save_on_cloud_complete) + if (notice.expiredExcluded) "\n" + getString(R.string.expired_file_excluded) else ""
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
                is ActionPayloads.DeleteComplete -> {
                    // The deletion message is formatted with the number of deleted files.
                    val msg = getString(R.string.cloud_file_deletion_complete_alert).format(notice.files.size)
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
                is ActionPayloads.Updated -> adapter.notifyDataSetChanged()
            }
            is ViewActionEvent.CopyFile -> {
                // Converting to HashSet removes duplicate ids before they are handed to the folder
                // picker.
                val intent =
                    CloudFolderSelectActivity.createCopyIntent(
                        this,
                        event.teamIndex,
                        event.parentIds.toHashSet(),
                        event.folderIds.toHashSet(),
                        event.fileIds.toHashSet()
                    )
                // The request code 1 must match the copy branch in onActivityResult.
                startActivityForResult(intent, 1)
            }
            is ViewActionEvent.MoveFile -> {
                val intent =
                    CloudFolderSelectActivity.createMoveIntent(
                        this,
                        event.teamIndex,
                        event.parentIds.toHashSet(),
                        event.folderIds.toHashSet(),
                        event.fileIds.toHashSet()
                    )
                startActivityForResult(intent, 2)
            }
            is ViewActionEvent.ShareFile -> {
                // first() throws on an empty list, so this event must carry at least one file.
                val teamIndex = event.files.first().fileInfo.groupId // 선택된 파일중 첫번째를 기준으로 삼습니다.
                val files = ArrayList(event.files.map { it.fileInfo })
                startActivity(ShareActivity.createTeamIdFilesIntent(
                    this,
                    teamIndex,
                    files
                ))
            }
            is ViewActionEvent.DownloadFile -> {
                val teamIndex = event.files.first().fileInfo.groupId
                val files = ArrayList(event.files.map { it.fileInfo })

                // 다운로드 경고창
                if (BuildConfig.ENABLE_FILE_AND_USAGE_WARNING){
                    AlertDialogBuilder(this).apply {
                        setMessage(R.string.download_warning)
                        // Agreeing runs the same download path a list click would, through
                        // ListClickListener; disagreeing only closes the dialog.
                        setPositiveButton(R.string.agree) { ListClickListener(this@SearchFileActivity, teamIndex, files).onClick(null, 0) }
                        setNegativeButton(R.string.disagree, null)
                        show()
                    }
                }
                else {
                    // With the warning turned off in the build, the download starts at once for
                    // the team of the first file.
                    FileDownloadHelper
                        .downloadFiles(
                            this,
                            teamIndex,
                            files
                        )
                }
            }
            is ViewActionEvent.OpenFile -> {
                // 이미지 뷰어로 가기.
                val target = event.file
                // Feed group and room files open in a sorted image viewer that holds only this one
                // file; cloud files open as a folder preview or a stash preview, chosen by
                // isFolderFile.
                when(val openTarget = event.openTarget) {
                    is FileOpenTarget.FeedGroup -> {
                        startActivity(
                            ImageDetailViewActivity.newFeedGroupSortedIntent(
                                this,
                                openTarget.feedGroupInfo,
                                listOf(target.fileInfo),
                                1,
                                0,
                                "",
                                0,
                                "",
                                0
                            )
                        )
                    }
                    is FileOpenTarget.Room -> {
                        startActivity(
                            ImageDetailViewActivity.newRoomSortedIntent(
                                this,
                                openTarget.roomInfo,
                                listOf(target.fileInfo),
                                1,
                                0,
                                "",
                                0,
                                "",
                                0
                            )
                        )
                    }
                    is FileOpenTarget.FileOrStash -> {
                        val intent = if (openTarget.isFolderFile)
                            ImageDetailViewActivity.newFolderPreviewIntent(this, target.fileInfo.groupId, target.fileInfo)
                        else
                            ImageDetailViewActivity.newStashPreviewIntent(this, target.fileInfo.groupId, target.fileInfo)

                        startActivity(intent)
                    }
                }
            }
            is ViewActionEvent.NavigateToFolder -> {
                // The folder ids root_cloud, root_stash and root_trash become the root objects
                // built for the team; every other folder converts itself with toFileInfo.
                val fileObjects = ArrayList(event.folders.map {
                    when (it.id) {
                        "root_cloud" -> FileInfo.createMyCloud(this, event.teamIndex)
                        "root_stash" -> FileInfo.createStash(this, event.teamIndex)
                        "root_trash" -> FileInfo.createTrash(this, event.teamIndex)
                        else -> it.toFileInfo()
                    }
                })
                // The folder list is a path ending in the target, so it must not be empty. With
                // three folders [root, a, b], the target is b and the parents are root and a.
                val target = fileObjects.last()
                val parentsFileObject = fileObjects.subList(0, event.folders.size - 1)

                // 결과 돌려주기
                val resultData = Intent()
                // The chosen folder and its parents are returned to the screen that started this
                // one, and the activity then closes.
                resultData.putExtra("folder", target)
                resultData.putExtra("parents", ArrayList(parentsFileObject))
                setResult(Activity.RESULT_OK, resultData)
                finish()
            }
            is ViewActionEvent.Alert -> {
                // The title, message and each button are added only when present, so the dialog
                // can show anything from a message alone up to two buttons.
                val builder = AlertDialogBuilder(this)
                event.title?.let { builder.setTitle(it) }
                event.content?.let { builder.setMessage(it) }
                event.positive?.let {
                    // A button that has no action gets a null listener and only closes the dialog.
                    builder.setPositiveButton(it, event.positiveAction?.let { action -> ClickDelegate(action) })
                }
                event.negative?.let {
                    builder.setNegativeButton(it, event.negativeAction?.let { action -> ClickDelegate(action) })
                }
                builder.show()
            }
        }
    }

    /** The "more" button opens the bottom sheet of further file actions; the dim view closes it. */
    private class PopupClickListener(private val action: Int, private val helper: SearchBottomLayoutHelper) : View.OnClickListener {
        /**
         * Any action other than 0 expands the sheet.
         */
        override fun onClick(v: View) {
            helper.bottomSheetBehavior.state =
                if (action == 0) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Most errors show a short toast. EmptyFiles instead shows the empty-result view, and any
     * error type not listed here falls back to the generic error message.
     */
    fun handleError(error: SearchError) {
        when(error) {
            is SearchError.NotEnoughQuery -> {
                Toast.makeText(this@SearchFileActivity, R.string.insert_search_string_more_than_size2, Toast.LENGTH_SHORT).show()
            }
            is SearchError.SaveCloudFailForLimit -> {
                Toast.makeText(this@SearchFileActivity, R.string.cloud_cannot_save_not_enough_size, Toast.LENGTH_SHORT).show()
            }
            is SearchError.EmptyFiles -> {
                fileSearchEmpty.visibility = View.VISIBLE
            }
            is SearchError.UnSupport -> {
                Toast.makeText(this@SearchFileActivity, "아직은 안되어 있음!", Toast.LENGTH_SHORT).show()
            }
            is SearchError.NoNetwork -> {
                Toast.makeText(this@SearchFileActivity, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show()
                // When the network error has forLimit set, the screen closes after the toast.
                if (error.forLimit){
                    finish()
                }
            }
            is SearchError.TrashFileOpen -> {
                Toast.makeText(this@SearchFileActivity, R.string.cannot_open_trashfile, Toast.LENGTH_SHORT).show()
            }
            is SearchError.ExpiredFile -> {
                Toast.makeText(this@SearchFileActivity, R.string.expired_file_msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                Toast.makeText(
                    this@SearchFileActivity,
                    R.string.occur_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
