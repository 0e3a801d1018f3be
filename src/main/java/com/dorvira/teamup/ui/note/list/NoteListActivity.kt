/*
 * Shows the inbox and the sent box as two pages, with a TwoTabLayout kept in step with both the
 * pager and NoteListAndroidViewModel. A tab tap goes to the view model's selectBox. The view
 * model's SelectInbox or SelectSent event then turns the pager and the title, and the page change
 * brings the tab along. The box shown at start is read from the view model's tab state. On each
 * call the activity also builds new repositories and use cases over the base class's note and user
 * repositories.
 */
package com.dorvira.teamup.ui.note.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.common.TwoTabLayout
import com.dorvira.teamup.ui.note.search.NoteSearchActivity
import com.dorvira.teamup.ui.select.team.SelectTeamActivity
import unnamed.DeleteAllNoteUseCase
import unnamed.GetSentNotes
import unnamed.InboxRepository
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteInboxListFragment
import unnamed.NoteListAction
import unnamed.NoteListAndroidViewModel
import unnamed.NoteSentListFragment

/**
 * The notes: the inbox and the sent box as two tabs over a two-page pager. The menu searches the
 * notes, writes a new one (after picking its team), and offers the current box's own choices
 * (more: what to show, what to delete), which the box's fragment handles.
 */
class NoteListActivity : NoteBaseActivity() {

    /**
     * NewInstanceFactory calls the view model's no-argument constructor; the same instance comes
     * back for this activity across re-creation.
     */
    val viewModel: NoteListAndroidViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(NoteListAndroidViewModel::class.java)
    }

    /**
     * LEFT is the inbox and RIGHT the sent box, matching BoxPagerAdapter's page order.
     */
    private val tabListener = object : TwoTabLayout.Listener {
        override fun onTabSelected(tab: TwoTabLayout.Tab) {
            viewModel.selectBox(if (tab == TwoTabLayout.Tab.LEFT) NoteBox.INBOX else NoteBox.SENT)
        }
    }

    override fun getViewModel(): NoteBaseAndroidViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Starts as the inbox; a SelectSent event replaces it.
        supportActionBar?.setTitle(R.string.note_inbox_box)
        // A tap on the title sends the current list back to its top.
        toolbar.setOnClickListener { viewModel.scrollToTop() }

        val tabs = findViewById<TwoTabLayout>(R.id.noteListTwoTab)
        val pager = findViewById<ViewPager>(R.id.noteListPager)
        tabs.setTabTitles(getString(R.string.note_inbox_box), getString(R.string.note_sent_box))
        pager.adapter = BoxPagerAdapter(supportFragmentManager)
        // Swipes reach the tabs through onPageSelected, which selects the matching tab.
        pager.addOnPageChangeListener(tabs)
        // The tab is set before tabListener is added below, so this start-up selection does not
        // call selectBox.
        tabs.select(if (viewModel.getTabState().currentBox == NoteBox.INBOX) TwoTabLayout.Tab.LEFT else TwoTabLayout.Tab.RIGHT)
        // Setting the page fires onPageSelected on the tabs; the tab already matches, so select
        // returns at once.
        pager.currentItem = if (viewModel.getTabState().currentBox == NoteBox.INBOX) 0 else 1
        // Added last: from here on, both a tap and a swipe reach the view model.
        tabs.addOnTabSelectedListener(tabListener)

        // Only the two box events change this screen; every other event is ignored here.
        viewModel.getEvent().observe(this, Observer { event ->
            when (event) {
                NoteListAction.SelectInbox -> {
                    // Page 0 is the inbox and page 1 the sent box.
                    pager.currentItem = 0
                    supportActionBar?.setTitle(R.string.note_inbox_box)
                }
                NoteListAction.SelectSent -> {
                    pager.currentItem = 1
                    supportActionBar?.setTitle(R.string.note_sent_box)
                }
                else -> Unit
            }
        })
    }

    override fun onDestroy() {
        // Takes the listener off the tabs before the base class tears down.
        findViewById<TwoTabLayout>(R.id.noteListTwoTab).removeOnTabSelectedListener(tabListener)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.note_search_hint)
        menu.add(Menu.NONE, R.id.action_note_write, Menu.NONE, R.string.note_write)
        // The more item has no case below, so it falls through to super.
        menu.add(Menu.NONE, R.id.action_note_more, Menu.NONE, R.string.note_more)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_search -> startActivity(NoteSearchActivity.createIntent(this))
            // Writing a note starts with picking the team it goes to.
            R.id.action_note_write -> startActivity(SelectTeamActivity.newIntent(this))
            // The more menu belongs to the box shown: its fragment answers it.
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Each call builds a new InboxRepository; nothing is cached here. The same holds for the two
     * functions below.
     */
    fun getInboxRepository(): InboxRepository = InboxRepository(getNoteRepository(), getUserRepository())

    fun getSentNoteSource(): GetSentNotes = GetSentNotes(getNoteRepository(), getUserRepository())

    fun getLocalNoteSource(): DeleteAllNoteUseCase = DeleteAllNoteUseCase(getNoteRepository())

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page shown is resumed, and the other
     * page stops at started.
     */
    private class BoxPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int = 2

        // Called only when the FragmentManager holds no fragment for that page yet; a restored
        // fragment is reused instead.
        override fun getItem(position: Int): Fragment =
            if (position == 0) NoteInboxListFragment() else NoteSentListFragment()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, NoteListActivity::class.java)
    }
}
