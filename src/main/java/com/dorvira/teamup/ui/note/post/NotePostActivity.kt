package com.dorvira.teamup.ui.note.post

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity
import com.dorvira.teamup.ui.select.user.SelectUserActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.UploadInfoReader
import unnamed.DepartmentInfoRepository
import unnamed.EstDatabase
import unnamed.LoadingState
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteBaseError
import unnamed.NoteDetail
import unnamed.NotePostAndroidViewModel
import unnamed.NotePostError
import unnamed.PostNote
import unnamed.TeamUpPostEditor

/**
 * Writes a note: its receivers, title and content, files from the device and a time to send it
 * at. A reply goes to the sender of the note it
 * answers (reply to all: to its sender and receivers), a forward carries the note's title, content
 * and files to new receivers, a resend sends the note again to the same receivers.
 */
class NotePostActivity : NoteBaseActivity() {

    private val arg: NotePostArg by lazy { intent.getParcelableExtra<NotePostArg>(EXTRA_ARG)!! }

    val viewModel: NotePostAndroidViewModel by lazy {
        val postNote = PostNote(getNoteRepository())
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = NotePostAndroidViewModel(postNote) as T
        }).get(NotePostAndroidViewModel::class.java)
    }

    private val receivers = ArrayList<UserInfo>()
    private val cloudFiles = ArrayList<FileInfo>()
    /** Files picked on the device: uploaded to the stash when the note is sent. */
    private val localFiles = ArrayList<FileInfo>()

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_post)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.note_write)
        findViewById<View>(R.id.notePostReceiverButton).setOnClickListener {
            startActivityForResult(
                SelectUserActivity.createIntent(this, arg.teamInfo, receivers.map { it.index }),
                REQUEST_RECEIVERS
            )
        }
        findViewById<View>(R.id.notePostAttachButton).setOnClickListener {
            LocalFileExplorerActivity.createIntent(this)?.let { startActivityForResult(it, REQUEST_FILES) }
        }
        findViewById<View>(R.id.notePostReserveButton).setOnClickListener { pickReserveTime() }

        if (savedInstanceState == null) {
            when (val arg = arg) {
                is PostSelected -> receivers.addAll(arg.users)
                is PostReply -> restore(arg.noteIndex) { note -> fillReply(note, false) }
                is PostReplyAll -> restore(arg.noteIndex) { note -> fillReply(note, true) }
                is PostForward -> restore(arg.noteIndex) { note -> fillCopy(note, false) }
                is PostResend -> restore(arg.noteIndex) { note -> fillCopy(note, true) }
                else -> Unit
            }
        }
        showReceivers()

        viewModel.viewStateData.observe(this, Observer { state ->
            findViewById<View>(R.id.notePostProgress).visibility =
                if (state.loadingState == LoadingState.LOADING) View.VISIBLE else View.GONE
            // Sent: a post that succeeded ends COMPLETE after it was LOADING.
            if (sending && state.loadingState == LoadingState.COMPLETE) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            if (state.loadingState != LoadingState.LOADING) sending = false
        })
        viewModel.errorData.observe(this, Observer { error -> showError(error) })
    }

    private var sending = false

    /** Loads the note answered, forwarded or sent again, then fills the form from it. */
    private fun restore(noteIndex: Long, fill: (NoteDetail) -> Unit) {
        val getNoteDetail = GetNoteDetail(getNoteRepository(), getUserRepository(), DepartmentInfoRepository(EstDatabase.getDatabase()))
        addSubscription(getNoteDetail.execute(GetNoteDetail.Param(noteIndex, true))
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ note ->
                fill(note)
                showReceivers()
            }, { showError(NotePostError.RestoreError) }))
    }

    private fun fillReply(note: NoteDetail, toAll: Boolean) {
        val myIndex = EstDatabase.getDatabase().getMyIndex()
        receivers.clear()
        receivers.add(note.sentUser)
        if (toAll) {
            receivers.addAll(note.receivedUsers.map { it.user }
                .filter { it.index != myIndex && it.index != note.sentUser.index })
        }
        findViewById<EditText>(R.id.notePostTitle).setText(getString(R.string.note_reply_title, note.title))
    }

    private fun fillCopy(note: NoteDetail, sameReceivers: Boolean) {
        receivers.clear()
        if (sameReceivers) receivers.addAll(note.receivedUsers.map { it.user })
        findViewById<EditText>(R.id.notePostTitle).setText(
            if (sameReceivers) note.title else getString(R.string.note_forward_title, note.title))
        findViewById<EditText>(R.id.notePostContent).setText(note.content)
        cloudFiles.clear()
        cloudFiles.addAll(note.files)
    }

    private fun showReceivers() {
        findViewById<TextView>(R.id.notePostReceivers).text = receivers.joinToString(", ") { it.name ?: "" }
        findViewById<TextView>(R.id.notePostFiles).text = (cloudFiles + localFiles).joinToString("\n") { it.name }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_RECEIVERS && resultCode == Activity.RESULT_OK && data != null) {
            val picked = data.getParcelableArrayListExtra<Parcelable>("SelectedItems").orEmpty()
            picked.filterIsInstance<UserInfo>()
                .filter { user -> receivers.none { it.index == user.index } }
                .forEach { receivers.add(it) }
            showReceivers()
        }
        if (requestCode == REQUEST_FILES && resultCode == Activity.RESULT_OK && data != null) {
            localFiles.addAll(UploadInfoReader(this).toFileInfos((data.getSerializableExtra("data") as? ArrayList<*>).orEmpty().map { it.toString() }))
            showReceivers()
        }
    }

    /** The date, then the time, at which the note is to be sent; shown on the button. */
    private fun pickReserveTime() {
        val at = java.util.Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                at.set(year, month, day, hour, minute, 0)
                viewModel.noteReserveTime.value = at.timeInMillis
                findViewById<Button>(R.id.notePostReserveButton).text = java.text.DateFormat.getDateTimeInstance().format(at.time)
            }, at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE), true).show()
        }, at.get(java.util.Calendar.YEAR), at.get(java.util.Calendar.MONTH), at.get(java.util.Calendar.DAY_OF_MONTH)).show()
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.notePostContent).text.toString()
        val title = findViewById<EditText>(R.id.notePostTitle).text.toString()
        val result = TeamUpPostEditor.ContentResult(content, false, emptyList(), emptyList())
        val users = receivers.toList()
        val files = cloudFiles.toList()
        val uploads = localFiles.toList()
        val reserve = viewModel.noteReserveTime.value
        sending = true
        when (val arg = arg) {
            is PostReply -> viewModel.requestReply(result, "", title, users, files, uploads, reserve, arg.noteIndex)
            is PostReplyAll -> viewModel.requestReply(result, "", title, users, files, uploads, reserve, arg.noteIndex)
            is PostResend -> viewModel.requestResend(result, "", title, users, files, uploads, reserve, arg.noteIndex)
            is PostForward -> viewModel.requestForward(result, "", title, users, files, uploads, reserve, arg.noteIndex)
            else -> viewModel.requestPostNote(result, "", title, users, files, uploads, reserve)
        }
    }

    private fun showError(error: NoteBaseError) {
        sending = false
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

    /** Makes the intent that opens the form for arg. */
    class Launcher {
        fun createIntent(context: Context, arg: NotePostArg): Intent =
            Intent(context, NotePostActivity::class.java).putExtra(EXTRA_ARG, arg)
    }

    companion object {
        private const val EXTRA_ARG = "note_post_arg"
        private const val REQUEST_RECEIVERS = 1
        private const val REQUEST_FILES = 2
        private const val MENU_SEND = 1

        @JvmField
        val launcher = Launcher()

        @JvmStatic
        fun newIntent(context: Context, arg: NotePostArg): Intent = launcher.createIntent(context, arg)
    }
}
