/*
 * Gathers the receivers, title, styled text, files and an optional send time, then hands them to
 * NotePostAndroidViewModel in one request chosen by the type of the NotePostArg. All four view
 * models come from one factory, built once with the use cases it holds. The parts report back
 * through observers. The companion's static functions reach private members such as showError. A
 * send sets sending; after that, a COMPLETE state closes the screen with RESULT_OK, while an error
 * or any state other than LOADING clears the flag. appliedStyle keeps the bar's style and the
 * text's spans from being applied twice.
 */
package com.dorvira.teamup.ui.note.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.ImageInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity
import com.dorvira.teamup.ui.select.user.SelectUserActivity
import net.nightwhistler.htmlspanner.spans.SpanSpan
import unnamed.ApiClient
import unnamed.UploadInfoReader
import unnamed.DepartmentInfoRepository
import unnamed.EstDatabase
import unnamed.FileListViewModel
import unnamed.FileSelectHandler
import unnamed.FileSelectionOwner
import unnamed.GetDepartmentUsers
import unnamed.GetNoteUsers
import unnamed.GetPostTags
import unnamed.GetUserProfile
import unnamed.HeightConsumer
import unnamed.HtmlSpanFormatter
import unnamed.KeyboardVisibilityObservable
import unnamed.ListEditor
import unnamed.ListNoteView
import unnamed.LoadingState
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteBaseError
import unnamed.NoteContentRestoreHelper
import unnamed.NoteFilesObserver
import unnamed.NotePostAndroidViewModel
import unnamed.NotePostBottomState
import unnamed.NotePostConsumer
import unnamed.NotePostConsumer2
import unnamed.NotePostDataObserver
import unnamed.NotePostEditorListener
import unnamed.NotePostError
import unnamed.NotePostFileAction
import unnamed.NotePostInviteAction
import unnamed.NotePostInviteAndroidViewModel
import unnamed.NotePostInviteObserver
import unnamed.NotePostInviteViewManager
import unnamed.NotePostRestoreAndroidViewModel
import unnamed.NotePostResultConsumer
import unnamed.NoteSectionUi
import unnamed.NoteViewModelFactory3
import unnamed.PaletteColor
import unnamed.PcStatusRepository
import unnamed.PostBottomController
import unnamed.PostNote
import unnamed.ResourceUtils
import unnamed.RestoreMode
import unnamed.SelectableItem
import unnamed.TeamRepository
import unnamed.TeamUpPostEditor
import unnamed.TextSize
import unnamed.UserInfoRepository

/**
 * Writes a note. The screen hosts the editor's parts: the receiver picker (NotePostInviteViewManager
 * over NotePostInviteAndroidViewModel), the text editor (TeamUpPostEditor), the bottom bar with its
 * style board and attach buttons (NoteSectionUi), the attached files (FileListViewModel), the
 * send-time wheels (ListEditor); a reply, reply to all, forward or resend is filled in by
 * NotePostRestoreAndroidViewModel, and NotePostAndroidViewModel sends the note.
 */
class NotePostActivity : NoteBaseActivity(), ListNoteView, NotePostEditorListener, NotePostInviteViewManager.InviteListener {

    /**
     * The form can't open without its argument: a missing extra throws at first use.
     */
    private val arg: NotePostArg by lazy { intent.getParcelableExtra<NotePostArg>(EXTRA_ARG)!! }

    /**
     * Built on the first of the four view model lookups; its repositories share one database and
     * one api client.
     */
    private val factory by lazy {
        val db = EstDatabase.getDatabase()
        val api = ApiClient.getInstance()
        val users = UserInfoRepository(applicationContext, api, db)
        val departments = DepartmentInfoRepository(db)
        NoteViewModelFactory3(
            GetDepartmentUsers(TeamRepository(api, db)),
            GetUserProfile(departments, users, PcStatusRepository(api, db)),
            PostNote(getNoteRepository()),
            GetNoteDetail(getNoteRepository(), getUserRepository(), departments),
            NoteContentRestoreHelper(GetNoteUsers(users, departments), HtmlSpanFormatter(this), resources)
        )
    }

    /**
     * All four lookups use the same factory; each class gets its own instance, which survives
     * re-creation.
     */
    val viewModel: NotePostAndroidViewModel by lazy { ViewModelProvider(this, factory).get(NotePostAndroidViewModel::class.java) }
    /** The receivers picked, and the users they stand for. */
    val inviteHelper: NotePostInviteAndroidViewModel by lazy { ViewModelProvider(this, factory).get(NotePostInviteAndroidViewModel::class.java) }
    /** The files attached: from the cloud (a forwarded note's) and from the device. */
    val fileHelper: FileListViewModel by lazy { ViewModelProvider(this, factory).get(FileListViewModel::class.java) }
    /**
     * Fills the form from an earlier note when the argument asks for it, and only on a fresh
     * start.
     */
    private val restoreViewModel: NotePostRestoreAndroidViewModel by lazy { ViewModelProvider(this, factory).get(NotePostRestoreAndroidViewModel::class.java) }

    /**
     * Set in onCreate before any observer is registered; reading one earlier throws.
     */
    lateinit var postEditor: TeamUpPostEditor
    lateinit var postBottomController: NoteSectionUi
    lateinit var inviteViewManager: NotePostInviteViewManager
    lateinit var attachmentViewModel: Attachments
    /**
     * Null until the wheels are first shown; after that the same ListEditor is reused.
     */
    private var timePicker: ListEditor? = null
    /** The style last put on the selection, so a change of the bar touches only what changed. */
    private var appliedStyle = NotePostBottomState()
    /**
     * True from a send until the view model leaves LOADING or reports an error, so only a COMPLETE
     * that follows this screen's send closes it.
     */
    private var sending = false

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override val styleController = object : NotePostEditorListener.StyleController {
        override val state = NotePostEditorListener.StyleState()

        /** Shows the caret's style on the bar. */
        override fun bindStateAndView(animate: Boolean) = showStyle(false) {
            // Passing false records the caret's style in appliedStyle without applying it back
            // onto the text.
            styleBold = state.bold
            styleUnderLine = state.underLine
            styleCancelLine = state.cancelLine
            // A size or color with no matching entry shows as NORMAL or BLACK; for example, a font
            // size the bar doesn't offer reads as NORMAL.
            styleFontSize = TextSize.values().firstOrNull { it.textSize == state.fontSize } ?: TextSize.NORMAL
            styleFontColor = PaletteColor.values().firstOrNull { it.colorValue == state.fontColor } ?: PaletteColor.BLACK
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_post)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.note_write)

        val db = EstDatabase.getDatabase()
        val api = ApiClient.getInstance()
        // The editor takes the team index from the argument and a tag lookup built on the same
        // database and api client.
        postEditor = TeamUpPostEditor(arg.teamInfo.index,
            GetPostTags(api, UserInfoRepository(applicationContext, api, db), DepartmentInfoRepository(db)), this, this)
        // The bar works on the editor's edit text, so postEditor must be created first.
        postBottomController = NoteSectionUi(this, this, postEditor.editorStyleEdit)
        postBottomController.init()
        inviteViewManager = NotePostInviteViewManager(this, this)
        attachmentViewModel = Attachments(this)
        // The file list shows the rows of attachmentViewModel's adapter.
        findViewById<RecyclerView>(R.id.notePostFileList).apply {
            layoutManager = LinearLayoutManager(this@NotePostActivity)
            adapter = attachmentViewModel.adapter
        }

        inviteHelper.stateData.observe(this, NotePostInviteObserver(this))
        inviteHelper.actionData.observe(this, NotePostResultConsumer(this))
        // The errors of the receivers, the restore and the send each go through their own
        // NotePostConsumer2.
        inviteHelper.errorData.observe(this, NotePostConsumer2<NoteBaseError>(0, this))
        restoreViewModel.errorData.observe(this, NotePostConsumer2<NoteBaseError>(1, this))
        viewModel.errorData.observe(this, NotePostConsumer2<NoteBaseError>(2, this))
        restoreViewModel.dataData.observe(this, NotePostDataObserver(this))
        fileHelper.fileStateData.observe(this, NoteFilesObserver(this))
        fileHelper.errorEvents.observe(this, NotePostConsumer(this))
        // LOADING shows the progress bar; any other state hides it.
        viewModel.viewStateData.observe(this, Observer { state ->
            findViewById<View>(R.id.notePostProgress).visibility =
                if (state.loadingState == LoadingState.LOADING) View.VISIBLE else View.GONE
            // Sent: a post that succeeded ends COMPLETE after it was LOADING.
            if (sending && state.loadingState == LoadingState.COMPLETE) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Cleared on any state other than LOADING, so a later COMPLETE that no send caused
            // leaves the screen open.
            if (state.loadingState != LoadingState.LOADING) sending = false
        })
        // Keyboard visibility changes go to HeightConsumer; the subscription is handed to
        // addSubscription.
        addSubscription(KeyboardVisibilityObservable(this).subscribe(HeightConsumer(this)))

        // Only on a fresh start: after re-creation the view models are the same instances and
        // already hold what they loaded.
        if (savedInstanceState == null) {
            inviteHelper.onAttachData(arg.teamInfo)
            // The argument's type picks the restore. For example, PostReply with note index 42
            // restores as RestoreMode.Reply(42); a plain new note restores nothing.
            restoreViewModel.onRestore(when (val arg = arg) {
                is PostSelected -> RestoreMode.SelectedPeople(arg.users, arg.departments)
                is PostReply -> RestoreMode.Reply(arg.noteIndex)
                is PostReplyAll -> RestoreMode.ReplyAll(arg.noteIndex)
                is PostForward -> RestoreMode.Forward(arg.noteIndex)
                is PostResend -> RestoreMode.Resend(arg.noteIndex)
                else -> RestoreMode.None
            })
        }
    }

    /** The title of the restored note, marked as a reply or a forward. */
    fun setTitle(title: String, mode: RestoreMode) {
        // Reply and reply to all wrap the title in the reply string and forward in the forward
        // string; any other mode keeps the title as it is.
        findViewById<EditText>(R.id.notePostTitle).setText(when (mode) {
            is RestoreMode.Reply, is RestoreMode.ReplyAll -> getString(R.string.note_reply_title, title)
            is RestoreMode.Forward -> getString(R.string.note_forward_title, title)
            else -> title
        })
    }

    fun getEditorHelper(): TeamUpPostEditor = postEditor

    fun getSectionUi(): NoteSectionUi = postBottomController

    override fun onWebViewEditStarted() {
        // From now on, a tap on the html view starts editing it.
        postEditor.htmlWeb.setOnClickListener { postEditor.webViewHelper.edit() }
    }

    /** The html view's content, edited: it goes into the editor, which shows again. */
    override fun applySpanned(spanned: Spanned) {
        // Leaves html mode first, so contentResult reads the edit text from now on.
        postEditor.webViewEditMode = false
        postEditor.editorStyleEdit.setText(spanned)
        postEditor.htmlWeb.visibility = View.GONE
        postEditor.editorStyleEdit.visibility = View.VISIBLE
    }

    // ---- the receivers

    override fun onInviteClicked() = inviteHelper.onInviteClicked()

    /**
     * A tapped receiver chip is taken off the picked receivers.
     */
    override fun onItemClick(item: SelectableItem) = inviteHelper.onInviteRemove(item)

    // ---- the bottom bar

    /** A change of the bar's style goes onto the selected text. */
    override fun onBottomStateChanged(state: NotePostBottomState) {
        // The new state is remembered before the early return, so even with no selection the next
        // change is compared against what the bar shows.
        val was = appliedStyle
        appliedStyle = state.copy()
        val edit = postEditor.editorStyleEdit
        val start = edit.selectionStart
        val end = edit.selectionEnd
        // Nothing to style without a selection (selectionStart is -1) or with a bare caret.
        if (start < 0 || start == end) return
        // Only the attributes that changed are applied; turning bold on over a colored selection
        // leaves its color spans as they are.
        if (state.styleBold != was.styleBold) edit.applyBold(state.styleBold, start, end, true)
        if (state.styleUnderLine != was.styleUnderLine) edit.applyUnderline(state.styleUnderLine, start, end, true)
        if (state.styleCancelLine != was.styleCancelLine) edit.applyStrikethrough(state.styleCancelLine, start, end, true)
        if (state.styleFontSize != was.styleFontSize) edit.applyFontSize(state.styleFontSize.textSize, start, end, true)
        if (state.styleFontColor != was.styleFontColor) edit.applyTextColor(state.styleFontColor.colorValue, start, end, true)
    }

    override fun onPopupVisibilityChanged(styleBoardVisible: Boolean, colorPopupVisible: Boolean, sizePopupVisible: Boolean) {
        // Either popup hides the keyboard; the style board alone leaves it up.
        if (colorPopupVisible || sizePopupVisible) postBottomController.hideKeyboard()
    }

    /** The send-time wheels: shown, the note goes at their time; hidden, at once. */
    override fun onOpenTimePickerClick(state: NoteSectionUi.OpenTimePickerButtonState) {
        val container = findViewById<LinearLayout>(R.id.notePostTimePicker)
        // Created the first time the wheels are shown and kept, so showing them again reuses the
        // same ListEditor.
        if (state == NoteSectionUi.OpenTimePickerButtonState.SHOWN && timePicker == null) timePicker = ListEditor(container)
        // Hiding only hides the view; send reads the wheels only while the button state is SHOWN.
        container.visibility = if (state == NoteSectionUi.OpenTimePickerButtonState.SHOWN) View.VISIBLE else View.GONE
    }

    override fun onImageAttachClick(state: NotePostBottomState) =
        startActivityForResult(Intent(this, GalleryActivity::class.java), REQUEST_IMAGES)

    override fun onVideoAttachClick(state: NotePostBottomState) =
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("video/*"), REQUEST_VIDEO)

    override fun onFileAttachClick(state: NotePostBottomState) {
        // createIntent may return null, and then nothing opens.
        LocalFileExplorerActivity.createIntent(this)?.let { startActivityForResult(it, REQUEST_FILES) }
    }

    /** Sets the bar's style and shows it; told, the listener puts it on the selection. */
    private fun showStyle(notify: Boolean, change: NotePostBottomState.() -> Unit) {
        // The change is made in place on the bar's own state object, fileCounts.
        postBottomController.fileCounts.change()
        // Not told: the style came from the text and is already on it, so recording it means a
        // later onBottomStateChanged finds no difference for it.
        if (!notify) appliedStyle = postBottomController.fileCounts.copy()
        postBottomController.bindStateAndView(notify)
    }

    /**
     * Each setter changes its part of the bar's state and, being told, lets onBottomStateChanged
     * put it on the selection.
     */
    override fun setBoldActive(active: Boolean) = showStyle(true) { styleBold = active }

    override fun setUnderLineActive(active: Boolean) = showStyle(true) { styleUnderLine = active }

    override fun setCancelLineActive(active: Boolean) = showStyle(true) { styleCancelLine = active }

    override fun updateStyleFlags(isBold: Boolean, isCancelLine: Boolean, isUnderLine: Boolean) = showStyle(true) {
        styleBold = isBold
        styleCancelLine = isCancelLine
        styleUnderLine = isUnderLine
    }

    override fun updateFontColor(paletteColor: PaletteColor) = showStyle(true) { styleFontColor = paletteColor }

    override fun updateTextSize(textSize: TextSize) = showStyle(true) { styleFontSize = textSize }

    override fun updateBottomState(notePostBottomState: NotePostBottomState) = showStyle(true) {
        styleBold = notePostBottomState.styleBold
        styleUnderLine = notePostBottomState.styleUnderLine
        styleCancelLine = notePostBottomState.styleCancelLine
        styleFontSize = notePostBottomState.styleFontSize
        styleFontColor = notePostBottomState.styleFontColor
    }

    /**
     * The default state: every attribute as a new NotePostBottomState starts it.
     */
    override fun showDefaultStyle() = updateBottomState(NotePostBottomState())

    override fun dismissStyleMenu() {
        // Closes whatever panel the bar has open, the same way the back key does.
        postBottomController.consumeBack()
    }

    override fun showBottomSheet() = postBottomController.showAttachBoard()

    override fun clearFocus() = postEditor.editorStyleEdit.clearFocus()

    override fun hideStylePanel() {
        // Clicks the bar's own close button, so the panel closes exactly as a tap would close it.
        findViewById<View>(R.id.postBottomStyleClose).performClick()
    }

    override fun showStylePanel() {
        findViewById<View>(R.id.postEnterStyle).performClick()
    }

    override fun onBackPressed() {
        // When consumeBack reports that it closed a panel, the screen stays; otherwise back goes
        // on as usual.
        if (!postBottomController.consumeBack()) super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        postBottomController.onConfiguration(newConfig)
        postEditor.onConfiguration(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel, or a result without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // The user picker's choices arrive under SelectedItems.
            REQUEST_RECEIVERS -> inviteHelper.onInviteResult(data.getParcelableArrayListExtra<Parcelable>("SelectedItems").orEmpty())
            // The resized copy of each image is preferred: an image with an empty resizedPath
            // attaches its originalPath.
            REQUEST_IMAGES -> attachLocal(data.getParcelableArrayListExtra<ImageInfo>("SelectedImages").orEmpty()
                .map { if (it.resizedPath.isEmpty()) it.originalPath else it.resizedPath })
            // A result without a uri, or a video whose path can't be read, shows the not-supported
            // toast.
            REQUEST_VIDEO -> data.data?.let { ResourceUtils.createVideoInfo(this, it).filePath }?.let { attachLocal(listOf(it)) }
                ?: Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show()
            // The explorer's list arrives serializable and each entry is taken by its toString; a
            // missing list attaches nothing.
            REQUEST_FILES -> attachLocal((data.getSerializableExtra("data") as? ArrayList<*>).orEmpty().map { it.toString() })
        }
    }

    /** Files from the device: uploaded to the stash when the note is sent. */
    private fun attachLocal(paths: List<String>) {
        // The paths become FileInfos and join the team files in fileHelper; its duplicate check
        // answers through onFileAction.
        fileHelper.addTeamFiles(UploadInfoReader(this).toFileInfos(paths))
    }

    // ---- sending

    /** The editor's text as the server takes it: tags as their sources, html when any text is styled. */
    private fun contentResult(): TeamUpPostEditor.ContentResult {
        val tags = postEditor.sharedTagContainer
        // In html mode the html view's text is sent as it is, marked as html.
        if (postEditor.webViewEditMode) {
            return TeamUpPostEditor.ContentResult(postEditor.webViewHelper.html, true, tags.tagUsers.toList(), tags.tagFeeds.toList())
        }
        // A copy, so that replacing the tags leaves the text the user sees unchanged.
        val builder = SpannableStringBuilder(postEditor.editorStyleEdit.editableText)
        // Each tag span's text is replaced by its source from tagSpanMap; a span with no entry
        // keeps its shown text. Either way the span itself is removed before the style check.
        builder.getSpans(0, builder.length, TagBackgroundColorSpan::class.java).forEach { span ->
            val source = tags.tagSpanMap[span]
            if (source != null) builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), source)
            builder.removeSpan(span)
        }
        // Any span of a STYLES kind left after the tags are gone makes the text html; otherwise it
        // goes as plain text.
        val styled = STYLES.any { builder.getSpans(0, builder.length, it).isNotEmpty() }
        val str = if (styled) ResourceUtils.toHtml(builder) else builder.toString()
        return TeamUpPostEditor.ContentResult(str, styled, tags.tagUsers.toList(), tags.tagFeeds.toList())
    }

    private fun send() {
        val content = contentResult()
        val title = findViewById<EditText>(R.id.notePostTitle).text.toString()
        // The users behind the picked receivers, as the picker state holds them.
        val users = inviteHelper.state.getUsers()
        val files = fileHelper.fileState
        val cloudFiles = files.cloudFiles.toList()
        val uploads = files.localFiles.toList()
        // a note of files alone says which files it carries (the server takes no empty note)
        val alternative = files.totalFiles.joinToString(", ") { it.name }
        // A time is set only while the wheels are shown; hidden, the note goes with no reserve
        // time.
        viewModel.noteReserveTime.value =
            if (postBottomController.openTimePickerBtnState == NoteSectionUi.OpenTimePickerButtonState.SHOWN) timePicker?.pickedTime() else null
        val reserve = viewModel.noteReserveTime.value
        // Set before the request, so the LOADING and then COMPLETE states that follow are known as
        // this send's.
        sending = true
        // Reply and reply to all both call requestReply with the same arguments; the other modes
        // each have their own request.
        when (val arg = arg) {
            is PostReply -> viewModel.requestReply(content, alternative, title, users, cloudFiles, uploads, reserve, arg.noteIndex)
            is PostReplyAll -> viewModel.requestReply(content, alternative, title, users, cloudFiles, uploads, reserve, arg.noteIndex)
            is PostResend -> viewModel.requestResend(content, alternative, title, users, cloudFiles, uploads, reserve, arg.noteIndex)
            is PostForward -> viewModel.requestForward(content, alternative, title, users, cloudFiles, uploads, reserve, arg.noteIndex)
            else -> viewModel.requestPostNote(content, alternative, title, users, cloudFiles, uploads, reserve)
        }
    }

    private fun showError(error: NoteBaseError) {
        // Any error ends the send, so a later COMPLETE won't close the screen.
        sending = false
        // The invalid receivers are passed to the picker before the toast.
        if (error is NotePostError.InvalidUsers) inviteHelper.onInvalidUsers(error.users)
        // Each known error has its own message; any other error says the note was not sent.
        val message = when (error) {
            NotePostError.NoTargetUsers -> R.string.note_error_no_receiver
            NotePostError.NoTitle -> R.string.note_error_no_title
            NotePostError.NoContent -> R.string.note_error_no_content
            NotePostError.DeletedFileExist -> R.string.alert_deleted_file
            NotePostError.RestoreError -> R.string.network_error
            NoteBaseError.EmptyItem -> R.string.network_no_connected_error
            else -> R.string.note_error_not_sent
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Send always shows on the app bar, never in the overflow.
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, R.string.note_send)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            MENU_SEND -> send()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The attached files under the editor (one row each, by name), and the file manager that takes
     * a tapped one: it is taken off the note once the user agrees.
     */
    class Attachments(override val owner: NotePostActivity) : FileSelectionOwner {
        /**
         * FileSelectHandler, built on this owner, is the adapter's tap callback.
         */
        val adapter = FileRowAdapter(FileSelectHandler(this))

        fun onFileSelected(file: FileInfo) {
            // Asks first; only OK takes the file off through fileHelper, and cancel keeps it.
            AlertDialog.Builder(owner)
                .setMessage(R.string.cancel_file_attach)
                .setPositiveButton(android.R.string.ok) { _, _ -> owner.fileHelper.removeFile(file) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * The adapter draws whatever is in items and doesn't watch the list itself, so whoever changes
     * items must notify it.
     */
    class FileRowAdapter(private val onSelect: (FileInfo) -> Unit) : RecyclerView.Adapter<FileRowAdapter.Holder>() {
        val items: MutableList<FileInfo> = ArrayList()

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(TextView(parent.context).apply {
                // 8 dp in pixels: on a screen of density 2 that is 16 px, on every side.
                val padding = (8 * parent.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = items[position]
            holder.textView.text = file.name
            // The listener is set again on each bind, so a recycled row reports the file it shows
            // now.
            holder.textView.setOnClickListener { onSelect(file) }
        }
    }

    /** Makes the intent that opens the form for arg. */
    class Launcher {
        /**
         * The argument goes in as a Parcelable extra under EXTRA_ARG, which arg reads back.
         */
        fun createIntent(context: Context, arg: NotePostArg): Intent =
            Intent(context, NotePostActivity::class.java).putExtra(EXTRA_ARG, arg)
    }

    companion object {
        private const val EXTRA_ARG = "note_post_arg"
        /**
         * The four request codes only need to differ; onActivityResult tells the results apart by
         * them.
         */
        private const val REQUEST_RECEIVERS = 1
        private const val REQUEST_FILES = 2
        private const val REQUEST_IMAGES = 3
        private const val REQUEST_VIDEO = 4
        private const val MENU_SEND = 1
        /**
         * The span kinds that make a text count as styled; SpanSpan comes from the htmlspanner
         * library.
         */
        private val STYLES = listOf(SpanSpan::class.java, StyleSpan::class.java, UnderlineSpan::class.java,
            StrikethroughSpan::class.java, AbsoluteSizeSpan::class.java, ForegroundColorSpan::class.java)

        @JvmField
        val launcher = Launcher()

        /**
         * The same intent as launcher.createIntent.
         */
        @JvmStatic
        fun newIntent(context: Context, arg: NotePostArg): Intent = launcher.createIntent(context, arg)

        /**
         * Lets code outside the class show an error through the private showError, which also ends
         * a send.
         */
        @JvmStatic
        fun onError(activity: NotePostActivity, error: NoteBaseError) = activity.showError(error)

        /** Invite: the colleague picker of the team, leaving out the users picked; ValidUserData: those who can't get the note go. */
        @JvmStatic
        fun handleInviteAction(activity: NotePostActivity, action: NotePostInviteAction) {
            // The user picker opens with the team and the indices already picked, and its answer
            // comes back under REQUEST_RECEIVERS.
            when (action) {
                is NotePostInviteAction.Invite -> activity.startActivityForResult(
                    SelectUserActivity.createIntent(activity, action.teamInfo, action.selectedIndices), REQUEST_RECEIVERS)
                is NotePostInviteAction.ValidUserData -> activity.inviteHelper.onRestoreInvites(action.validUsers, emptyList())
            }
        }

        @JvmStatic
        fun onFileAction(activity: NotePostActivity, action: NotePostFileAction) {
            // Only FileAlreadyExist has a message here; other actions pass silently.
            if (action == NotePostFileAction.FileAlreadyExist) Toast.makeText(activity, R.string.dialog_file_duplicated_error, Toast.LENGTH_SHORT).show()
        }

        /**
         * The bottom bar, for code outside the class.
         */
        @JvmStatic
        fun getBottomController(activity: NotePostActivity): PostBottomController = activity.postBottomController

        /**
         * The attachment list owner, for code outside the class.
         */
        @JvmStatic
        fun getFileManager(activity: NotePostActivity): Attachments = activity.attachmentViewModel
    }
}
