package com.dorvira.teamup.ui.note.receiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.profile.UserProfileActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiClient
import unnamed.DepartmentInfoRepository
import unnamed.EstDatabase
import unnamed.ListItemViewModel
import unnamed.LoadingState
import unnamed.NoteRepository
import unnamed.PeopleListAdapter
import unnamed.ReceiverOwner
import unnamed.ReceiverResultHandler
import unnamed.ReceivingPeopleObserver
import unnamed.TeamUPActivity
import unnamed.TeamUiState
import unnamed.UserRepository

/**
 * The receivers of a note, with their count in the subtitle; a tap on one opens the profile.
 */
class NoteReceiverActivity : TeamUPActivity(), ReceiverOwner {

    private val noteIndex by lazy { intent.getLongExtra(EXTRA_NOTE_INDEX, 0L) }
    private var teamIndex = 0L
    private val subscriptions = CompositeDisposable()
    private val state = MutableLiveData<TeamUiState>()

    @get:JvmName("recipientAdapterLazy")
    private val recipientAdapter by lazy { PeopleListAdapter(ReceiverResultHandler(this)) }

    override val host: Activity get() = this

    fun getRecipientAdapter(): PeopleListAdapter = recipientAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_receiver)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.note_receive_user)
        findViewById<RecyclerView>(R.id.listPeopleRecycler).apply {
            layoutManager = LinearLayoutManager(this@NoteReceiverActivity)
            adapter = recipientAdapter
        }
        state.observe(this, ReceivingPeopleObserver(this))

        val getNoteDetail = GetNoteDetail(
            NoteRepository(),
            UserRepository(applicationContext, ApiClient.getInstance(), EstDatabase.getDatabase()),
            DepartmentInfoRepository(EstDatabase.getDatabase())
        )
        subscriptions.add(getNoteDetail.execute(GetNoteDetail.Param(noteIndex, true))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ note ->
                teamIndex = note.teamIndex
                state.value = TeamUiState(LoadingState.COMPLETE, note.receivedUsers.map { receiver ->
                    val user = receiver.user
                    ListItemViewModel(user.index, user.profileImage, user.position, user.name,
                        user.displayStatus, user.department?.name, null)
                })
            }, {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_NOTE_INDEX = "note_index"

        @JvmStatic
        fun newIntent(context: Context, noteIndex: Long): Intent =
            Intent(context, NoteReceiverActivity::class.java).putExtra(EXTRA_NOTE_INDEX, noteIndex)

        /** Opens the profile of the chosen receiver, in the team of the note the host shows. */
        @JvmStatic
        fun selectReceiver(host: Activity, item: ListItemViewModel) {
            val teamIndex = (host as? NoteReceiverActivity)?.teamIndex ?: 0L
            UserProfileActivity.launch(host, teamIndex, item.id)
        }
    }
}
