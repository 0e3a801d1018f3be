/*
 * Runs a note search screen with two pages, inbox and sent results, driven by a
 * NoteSearchAndroidViewModel that is built lazily from getTeams() and getSearchNotes(). onCreate
 * links the tab strip, the pager and the view model: a tab pick calls toggleInbox or toggleSent,
 * and the box events and team states are watched through observer objects that are handed this
 * activity. onCreateOptionsMenu builds the search field, sends its text changes through an Rx
 * chain into the query observers, and puts back the query saved in the view model. Collapsing the
 * search action closes the activity. navigateDetail and showTeamSelectDialog read the view model's
 * current search and team state.
 */
package com.dorvira.teamup.ui.note.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import com.dorvira.teamup.custom.SlideControlViewPager
import com.dorvira.teamup.custom.TeamUPSearchView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.TwoTabLayout
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity
import com.dorvira.teamup.ui.note.detail.NoteDetailSearch
import com.dorvira.teamup.ui.search.message.SearchMessageSelectTeamDialog
import com.jakewharton.rxbinding3.appcompat.queryTextChangeEvents
import com.jakewharton.rxbinding3.appcompat.SearchViewQueryTextEvent as QueryTextEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import unnamed.ContentTrimMapper
import unnamed.DescriptorEquality
import unnamed.SearchViewQueryTextEvent
import unnamed.NoteBaseActivity
import unnamed.NoteBaseAndroidViewModel
import unnamed.NoteBox
import unnamed.NoteListAction
import unnamed.NoteSearchActivityQueryObserver
import unnamed.NoteSearchAndroidViewModel
import unnamed.NoteSearchClickListener
import unnamed.NoteSearchInboxFragment
import unnamed.NoteSearchSentFragment
import unnamed.NoteSearchSpinnerObserver
import unnamed.NoteSearchVMFactory
import unnamed.SearchQueryObserver
import unnamed.SearchViewUpdater
import unnamed.SearchStateObserver
import unnamed.TeamSelectCallback

class NoteSearchActivity : NoteBaseActivity() {

    /**
     * Kept in a field so that onDestroy removes the same instance that onCreate added.
     */
    private val twoTabListener: TwoTabLayout.Listener = object : TwoTabLayout.Listener {
        override fun onTabSelected(tab: TwoTabLayout.Tab) {
            when (tab) {
                TwoTabLayout.Tab.LEFT -> viewModel.toggleInbox()
                TwoTabLayout.Tab.RIGHT -> viewModel.toggleSent()
            }
        }
    }

    /**
     * Lazy, so supportFragmentManager is first read when onCreate sets the pager adapter.
     */
    private val adapter by lazy { NoteSearchListAdapter(supportFragmentManager) }

    val vmFactory by lazy { NoteSearchVMFactory(getTeams(), getSearchNotes()) }

    /**
     * ViewModelProviders returns the instance already held for this activity if there is one, so
     * the factory only runs when no view model exists yet.
     */
    val viewModel: NoteSearchAndroidViewModel by lazy {
        ViewModelProviders.of(this, vmFactory)[NoteSearchAndroidViewModel::class.java]
    }

    /**
     * Read after the search action expands; when false, the field's focus is cleared so the
     * keyboard is not asked for.
     */
    private var searchViewFocus: Boolean = true

    override fun getViewModel(): NoteBaseAndroidViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_note_search)

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle("")

        findViewById<TwoTabLayout>(R.id.noteSearchTwoTab).setPadding(0, 0)
        findViewById<TwoTabLayout>(R.id.noteSearchTwoTab).setTabTitles(
                getString(R.string.note_inbox_box),
                getString(R.string.note_sent_box))
        findViewById<TwoTabLayout>(R.id.noteSearchTwoTab).addOnTabSelectedListener(twoTabListener)

        // The first tab follows the view model's box, so the choice is kept for as long as the
        // view model lives. INBOX selects LEFT, and any other box selects RIGHT.
        findViewById<TwoTabLayout>(R.id.noteSearchTwoTab).select(
                if (viewModel.teamState.currentBox == NoteBox.INBOX) TwoTabLayout.Tab.LEFT else TwoTabLayout.Tab.RIGHT)

        findViewById<SlideControlViewPager>(R.id.noteSearchPager).adapter = adapter
        // The tab layout is registered as the pager's page listener, so swiping between pages also
        // moves the tab.
        findViewById<SlideControlViewPager>(R.id.noteSearchPager).addOnPageChangeListener(findViewById<TwoTabLayout>(R.id.noteSearchTwoTab))
        findViewById<LinearLayout>(R.id.noteSearchSpinnerContainer).setOnClickListener(NoteSearchClickListener(this))
        // Both observers are tied to this activity's lifecycle, so they stop getting updates once
        // it is destroyed.
        viewModel.boxEvents.observe(this, SearchStateObserver(this))
        viewModel.teamStates.observe(this, NoteSearchSpinnerObserver(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_all, menu)

        menu?.findItem(R.id.action_search_all)?.apply {
            isEnabled = false

            (actionView as? TeamUPSearchView)?.let { searchView ->
                searchView.imeOptions = (EditorInfo.IME_ACTION_SEARCH)
                searchView.setQueryHintWithoutIcon(getString(R.string.note_search_hint))

                // Text is trimmed, blank text is dropped and repeats are skipped. A submit takes the
                // focus off the field (SearchViewUpdater).
                // SearchQueryObserver sees each distinct query at once, and the query observer
                // gets it only after 500 ms with no further typing.
                addSubscription(searchView.queryTextChangeEvents().skipInitialValue()
                        .map(ContentTrimMapper<QueryTextEvent, QueryTextEvent>())
                        .map { SearchViewQueryTextEvent(it.view, it.queryText, it.isSubmitted) }
                        .filter { it.queryText.isNotEmpty() }
                        .distinctUntilChanged(DescriptorEquality)
                        .doOnNext(SearchViewUpdater(searchView))
                        .doOnNext(SearchQueryObserver(this@NoteSearchActivity))
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoteSearchActivityQueryObserver(this@NoteSearchActivity)))
            }

            // The listener is set before expandActionView, so it is already active for that
            // expansion and for any later collapse.
            setOnActionExpandListener(ActionBarExpansionListener())
            expandActionView()

            // Focus can only be cleared after the field is expanded, because expanding it requests
            // focus.
            if (!searchViewFocus) {
                (actionView as? TeamUPSearchView)?.clearFocus()
            }

            (actionView as? TeamUPSearchView)?.setQuery(viewModel.searchState.searchStr, false)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is still reachable here after super.onDestroy, so the listener can be detached
        // from the same tab layout.
        findViewById<TwoTabLayout>(R.id.noteSearchTwoTab).removeOnTabSelectedListener(twoTabListener)
    }

    /**
     * The detail screen gets the note index, its box and the current query string, which lets it
     * work in search context.
     */
    fun navigateDetail(arg: NoteListAction.NavigateDetail) {
        startActivity(NoteDetailActivity.createIntent(this, NoteDetailSearch(
                arg.noteIndex, arg.box, viewModel.searchState.searchStr
        )))
    }

    fun showTeamSelectDialog() {
        val teams = viewModel.teamState.teams
        // If the team list is empty, nothing is shown. Otherwise the dialog gets its own ArrayList
        // copy of the teams.
        if (teams.isNotEmpty()) {
            val dialog = SearchMessageSelectTeamDialog(this, ArrayList(teams))
            dialog.setOnTeamSelectedListener(TeamSelectCallback(dialog, this))
            dialog.show()
        }
    }

    inner class ActionBarExpansionListener : MenuItem.OnActionExpandListener {

        /**
         * Collapsing the search field ends the screen. Returning false blocks the collapse, which
         * has no effect since the activity finishes anyway.
         */
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            finish()
            return false
        }

        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            return true
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, NoteSearchActivity::class.java).apply {
                // CLEAR_TOP means that if this activity is already in the task, the activities
                // above it are closed instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, and the
     * other page stays at most STARTED.
     */
    private class NoteSearchListAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(i: Int): Fragment {
            // Position 0 gives the inbox page and position 1 gives the sent page, matching the
            // LEFT and RIGHT tabs.
            return if (i % 2 == 0) NoteSearchInboxFragment() else NoteSearchSentFragment()
        }

        override fun getCount(): Int {
            return 2
        }
    }
}
