/*
 * Shows one note, picked by the NoteDetailArg in the intent, and hands the user's taps to
 * NoteDetailAndroidViewModel. Four streams of the view model drive the screen. dataData binds the
 * sender, title, content and files and rebuilds the menu. stateData shows the progress bar,
 * errorData shows a toast, and actionData opens the post form or the share screen, or closes the
 * screen. NoteSenderBinder, NoteDetailFileManager and NoteDetailContentManager draw the parts and
 * call back through the contracts this activity implements; onDestroy releases them.
 */
package com.dorvira.teamup.ui.note.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.readers.NoteReadersActivity
import com.dorvira.teamup.ui.note.receiver.NoteReceiverActivity
import com.dorvira.teamup.ui.note.post.NotePostActivity
import com.dorvira.teamup.ui.note.post.PostForward
import com.dorvira.teamup.ui.note.post.PostReply
import com.dorvira.teamup.ui.note.post.PostReplyAll
import com.dorvira.teamup.ui.note.post.PostResend
import com.dorvira.teamup.ui.share.ShareActivity
import unnamed.CopyFileToCloud
import unnamed.DeleteNote
import unnamed.DocumentOpener
import unnamed.DepartmentInfoRepository
import unnamed.EstDatabase
import unnamed.FileRepository
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteBaseError
import unnamed.NoteDetailAction
import unnamed.NoteDetailAndroidViewModel
import unnamed.NoteDetailContentManager
import unnamed.NoteDetailData
import unnamed.NoteDetailError
import unnamed.NoteDetailFileManager
import unnamed.NoteDetailViewModelFactory3
import unnamed.NotePriority
import unnamed.NoteSenderBinder
import unnamed.OpenFile
import unnamed.UriOpener

/**
 * Shows one note: its sender, status and read count, its title, content and attached files. The
 * menu replies, replies to all, forwards, resends (sent box) or deletes it; deleting a scheduled
 * note cancels its sending.
 */
class NoteDetailActivity : NoteBaseActivity(), NoteSenderBinder.SenderCallback, NoteDetailFileManager.FileContract,
    NoteDetailContentManager.NoteContentContract {

    /**
     * With no argument in the intent it falls back to note index 0 in the inbox, so arg is never
     * null.
     */
    private val arg: NoteDetailArg by lazy {
        intent.getParcelableExtra<NoteDetailArg>(EXTRA_ARG) ?: NoteDetailNormal(0L, NoteBox.INBOX)
    }

    /**
     * Built on first use. ViewModelProvider keyed by this activity returns the same instance after
     * re-creation, so the factory, and the note index it carries, are used only the first time.
     */
    val viewModel: NoteDetailAndroidViewModel by lazy {
        val noteRepository = getNoteRepository()
        val getNoteDetail = GetNoteDetail(noteRepository, getUserRepository(), DepartmentInfoRepository(EstDatabase.getDatabase()))
        val factory = NoteDetailViewModelFactory3(getNoteDetail, DeleteNote(noteRepository),
            CopyFileToCloud(FileRepository.getInstance()), arg.noteIndex)
        ViewModelProvider(this, factory).get(NoteDetailAndroidViewModel::class.java)
    }

    /**
     * The three helpers are lazy: the first line that touches one creates it, whether that is a
     * search keyword in onCreate or the first show.
     */
    private val senderBinder by lazy { NoteSenderBinder(this, this) }
    private val fileManager by lazy { NoteDetailFileManager(this, this) }
    private val contentManager by lazy { NoteDetailContentManager(this, this) }

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_detail)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A sent note is titled with the sent box; any other box shows the inbox title.
        supportActionBar?.title = getString(if (arg.box == NoteBox.SENT) R.string.note_sent_box else R.string.note_inbox_box)
        (arg as? NoteDetailSearch)?.keyword?.let {
            // Opened from a search, each helper highlights the keyword in the part it draws.
            senderBinder.highlight = it
            fileManager.highlight = it
            contentManager.highlight = it
        }

        // Each new NoteDetailData redraws every part of the screen.
        viewModel.dataData.observe(this, Observer { data -> show(data) })
        viewModel.stateData.observe(this, Observer { state ->
            findViewById<View>(R.id.noteDetailMarkupProgress).visibility =
                if (state.loadingState == unnamed.LoadingState.LOADING) View.VISIBLE else View.GONE
        })
        viewModel.errorData.observe(this, Observer { error -> showError(error) })
        // Actions come from the menu's requests and from the file menu's uploads.
        viewModel.actionData.observe(this, Observer { action -> onAction(action) })
    }

    /**
     * Binds every part from one NoteDetailData, then invalidates the menu, so onCreateOptionsMenu
     * runs again and adds the items it skipped while the note was not yet loaded.
     */
    private fun show(data: NoteDetailData) {
        val note = data.noteDetail
        senderBinder.bind(data, arg.box)
        // An empty title shows the untitled string instead of a blank line.
        findViewById<TextView>(R.id.noteDetailTitle).text =
            if (note.title.isEmpty()) getString(R.string.untitled) else note.title
        contentManager.bind(data, arg.box)
        fileManager.bind(data, arg.box)
        invalidateOptionsMenu()
    }

    private fun showError(error: NoteBaseError) {
        // A failed copy brings its own message resource; EmptyItem reads as no connection; any
        // other error reads as a network error.
        val message = when (error) {
            NoteDetailError.NoteDeleted -> getString(R.string.note_deleted)
            is NoteDetailError.NoteFileCopyError -> getString(error.error.messageResId)
            NoteBaseError.EmptyItem -> getString(R.string.network_no_connected_error)
            else -> getString(R.string.network_error)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // A deleted note has nothing left to show, so the screen closes after the toast.
        if (error == NoteDetailError.NoteDeleted) finish()
    }

    private fun onAction(action: NoteDetailAction) {
        // Reply, reply to all, forward and resend each open NotePostActivity with the team and
        // note index the view model sends, wrapped in the matching post argument.
        when (action) {
            is NoteDetailAction.Reply -> startActivity(NotePostActivity.newIntent(this, PostReply(action.teamInfo, action.noteIndex)))
            is NoteDetailAction.ReplyAll -> startActivity(NotePostActivity.newIntent(this, PostReplyAll(action.teamInfo, action.noteIndex)))
            is NoteDetailAction.Forward -> startActivity(NotePostActivity.newIntent(this, PostForward(action.teamInfo, action.noteIndex)))
            is NoteDetailAction.Resend -> startActivity(NotePostActivity.newIntent(this, PostResend(action.teamInfo, action.noteIndex)))
            is NoteDetailAction.FileShare -> startActivity(ShareActivity.createTeamIdFilesIntent(this,
                viewModel.data.noteDetail.teamIndex, arrayListOf(action.file), true))
            // FileSaved follows a save to the cloud; NoteReadSuccess changes nothing on the
            // screen.
            NoteDetailAction.FileSaved -> Toast.makeText(this, R.string.save_on_cloud_complete, Toast.LENGTH_SHORT).show()
            is NoteDetailAction.NoteRemoveSuccess -> finish()
            is NoteDetailAction.NoteReadSuccess -> Unit
        }
    }

    /**
     * Runs again after each show through invalidateOptionsMenu; until the note is loaded no note
     * items are added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val data = viewModel.data
        if (!data.isLoaded) return super.onCreateOptionsMenu(menu)
        // A received note can be answered; a sent one can only be resent. For example, an inbox
        // note that is not scheduled gets reply, reply to all, forward and delete.
        if (arg.box == NoteBox.INBOX) {
            menu.add(Menu.NONE, MENU_REPLY, Menu.NONE, R.string.note_reply)
            menu.add(Menu.NONE, MENU_REPLY_ALL, Menu.NONE, R.string.note_reply_all)
        } else {
            menu.add(Menu.NONE, MENU_RESEND, Menu.NONE, R.string.note_resend)
        }
        menu.add(Menu.NONE, MENU_FORWARD, Menu.NONE, R.string.forward)
        // A scheduled note (status RESERVE) gets cancel in place of delete, so the two never show
        // together.
        if (data.noteDetail.status == NotePriority.RESERVE) {
            menu.add(Menu.NONE, MENU_CANCEL_RESERVE, Menu.NONE, R.string.note_cancel_reserve)
        } else {
            menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.delete)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Each note item only asks the view model; the screen changes when actionData or errorData
     * answers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            MENU_REPLY -> viewModel.onReply()
            MENU_REPLY_ALL -> viewModel.onReplyAll()
            MENU_FORWARD -> viewModel.onForward()
            MENU_RESEND -> viewModel.onResend()
            MENU_DELETE -> viewModel.onDeleteNote()
            MENU_CANCEL_RESERVE -> viewModel.onCancelReserve()
            else -> return super.onOptionsItemSelected(item)
        }
        // Every item matched above counts as handled.
        return true
    }

    override fun onDestroy() {
        // The helpers let go of their resources before the base class's own teardown.
        fileManager.onDestroy()
        contentManager.onDestroy()
        senderBinder.release()
        super.onDestroy()
    }

    override fun onReceivingUsersClick() {
        // The receivers of this note, by the note index from the intent argument.
        startActivity(NoteReceiverActivity.newIntent(this, arg.noteIndex))
    }

    /** A link of the note's body opens in the app that views it. */
    override fun onUrlClick(url: String): Boolean {
        // A toast appears only when UriOpener.open reports false; the method returns true either
        // way.
        if (!UriOpener.open(this, Uri.parse(url))) Toast.makeText(this, R.string.wrong_web_url, Toast.LENGTH_SHORT).show()
        return true
    }

    override fun onReadCountClick() {
        startActivity(NoteReadersActivity.newIntent(this, arg.noteIndex))
    }

    override fun onProfileClick() {
        val data = viewModel.data
        // Needs the loaded note for its team and sender index, so a tap before the load does
        // nothing.
        if (data.isLoaded) showProfile(data.noteDetail.teamIndex, data.noteDetail.sentUser.index)
    }

    override fun openFile(file: FileInfo) {
        val data = viewModel.data
        // The opener needs the note's team index, so a tap before the load is ignored; the opening
        // is handed to addSubscription.
        if (data.isLoaded) {
            addSubscription(DocumentOpener().open(OpenFile.OpenNoteFile(this, file, data.noteDetail.teamIndex, arg.noteIndex)))
        }
    }

    /** A file's menu: save it to the user's cloud, or forward it (a copy in the cloud is shared). */
    override fun showMoreMenu(file: FileInfo) {
        AlertDialog.Builder(this)
            .setItems(arrayOf(getString(R.string.save_on_cloud), getString(R.string.forward))) { _, which ->
                if (which == 0) viewModel.uploadToMyStorage(file) else viewModel.uploadToMyStorageAndShare(file)
            }
            .show()
    }

    /** The files of a note that was sent can't be taken off it: there is nothing to remove here. */
    override fun removeFile(file: FileInfo) = Unit

    /**
     * The menu ids 1 to 6 only need to differ from each other and from android.R.id.home.
     */
    companion object {
        private const val EXTRA_ARG = "note_detail_arg"
        private const val MENU_REPLY = 1
        private const val MENU_REPLY_ALL = 2
        private const val MENU_FORWARD = 3
        private const val MENU_RESEND = 4
        private const val MENU_DELETE = 5
        private const val MENU_CANCEL_RESERVE = 6

        /** The note opened from a notification or the launcher: a note the user received. */
        @JvmStatic
        fun createIntent(context: Context, noteIndex: Long): Intent =
            createIntent(context, NoteDetailNormal(noteIndex, NoteBox.INBOX))

        /**
         * Every intent factory of this class ends here. The argument goes in as a Parcelable extra
         * under EXTRA_ARG, and arg reads it back lazily.
         */
        @JvmStatic
        fun createIntent(context: Context, arg: NoteDetailArg): Intent =
            Intent(context, NoteDetailActivity::class.java).putExtra(EXTRA_ARG, arg)

        /**
         * Another name for createIntent(context, arg), with the same intent.
         */
        @JvmStatic
        fun getIntent(context: Context, arg: NoteDetailArg): Intent = createIntent(context, arg)

        /**
         * Another name for createIntent(context, arg), with the same intent.
         */
        @JvmStatic
        fun newIntent(context: Context, detail: NoteDetailArg): Intent = createIntent(context, detail)
    }
}
