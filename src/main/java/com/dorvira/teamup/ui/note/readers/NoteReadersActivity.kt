package com.dorvira.teamup.ui.note.readers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvira.teamup.custom.SlideControlViewPager
import com.dorvira.teamup.domain.note.GetNoteDetail
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.common.TwoTabLayout
import unnamed.DepartmentInfoRepository
import unnamed.EstDatabase
import unnamed.LoadingState
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteDetailViewModel2
import unnamed.NoteDetailViewModelFactory2
import unnamed.NoteListAndroidViewModel
import unnamed.NoteReadersChildFragment
import unnamed.NoteReadersPageObserver
import unnamed.NoteReadersViewState

/**
 * Who of a sent note's receivers read it: the readers (with when they read it) in the left tab,
 * the others in the right one. A tap on a person opens the profile.
 */
class NoteReadersActivity : NoteBaseActivity() {

    private val noteIndex by lazy { intent.getLongExtra(EXTRA_NOTE_INDEX, 0L) }

    /** The tabs' state and events, shared with the pages. */
    val viewModel: NoteListAndroidViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(NoteListAndroidViewModel::class.java)
    }

    /** The note, its readers and unreaders. */
    val noteViewModel: NoteDetailViewModel2 by lazy {
        val getNoteDetail = GetNoteDetail(getNoteRepository(), getUserRepository(), DepartmentInfoRepository(EstDatabase.getDatabase()))
        ViewModelProvider(this, NoteDetailViewModelFactory2(getNoteDetail, noteIndex)).get(NoteDetailViewModel2::class.java)
    }

    private val readers = NoteReadersChildFragment()
    private val unreaders = NoteReadersChildFragment()

    private val tabListener = object : TwoTabLayout.Listener {
        override fun onTabSelected(tab: TwoTabLayout.Tab) {
            viewModel.selectBox(if (tab == TwoTabLayout.Tab.LEFT) NoteBox.INBOX else NoteBox.SENT)
        }
    }

    override fun getViewModel(): NoteBaseAndroidViewModel = noteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_readers)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.note_readers)

        val tabs = findViewById<TwoTabLayout>(R.id.noteReadersTwoTab)
        val pager = findViewById<SlideControlViewPager>(R.id.noteReadersPager)
        tabs.setTabTitles(getString(R.string.note_read), getString(R.string.note_unread))
        pager.adapter = PagesAdapter(supportFragmentManager)
        pager.addOnPageChangeListener(tabs)
        tabs.addOnTabSelectedListener(tabListener)
        viewModel.getEvent().observe(this, NoteReadersPageObserver(this))
        noteViewModel.stateLiveData.observe(this, Observer { state -> show(state) })
    }

    /** The lists once loaded; a failed load (state back to the initial one) is said in a toast. */
    private fun show(state: NoteReadersViewState) {
        if (state.loadingState == LoadingState.LOADING_INITAIL) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show()
            return
        }
        if (state.loadingState != LoadingState.COMPLETE) return
        readers.updateItems(state.teamIndex, state.readers)
        unreaders.updateItems(state.teamIndex, state.unreaders)
        val tabs = findViewById<TwoTabLayout>(R.id.noteReadersTwoTab)
        tabs.setTabTitles("${getString(R.string.note_read)} ${state.readers.size}", "${getString(R.string.note_unread)} ${state.unreaders.size}")
        // The pages take their lists when their views are made: make them again.
        findViewById<SlideControlViewPager>(R.id.noteReadersPager).adapter = PagesAdapter(supportFragmentManager)
    }

    /** Opens the profile of a person of the lists. */
    fun selectPerson(teamIndex: Long, userIndex: Long) {
        showProfile(teamIndex, userIndex)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        findViewById<TwoTabLayout>(R.id.noteReadersTwoTab).removeOnTabSelectedListener(tabListener)
        super.onDestroy()
    }

    private inner class PagesAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment = if (position == 0) readers else unreaders
    }

    companion object {
        private const val EXTRA_NOTE_INDEX = "note_index"

        @JvmStatic
        fun newIntent(context: Context, noteIndex: Long): Intent =
            Intent(context, NoteReadersActivity::class.java).putExtra(EXTRA_NOTE_INDEX, noteIndex)
    }
}
