/*
 * Searches posts in a team or in one feed group and pages through the hits. A keyword submitted in
 * the SearchView goes to search, which resets the list and calls loadPage. loadPage asks
 * searchFeed for up to 30 hits starting at the last held feedId, scoped to selectedFeedGroup if
 * set and otherwise to selectedTeam's whole team, and scrolling near the end calls it again. When
 * no feed group is given, onCreate requests the user's teams through FeedApi with a
 * SearchFeedResponseListener built on this activity. The public counters, feedGroupsByTeam and the
 * static helpers are what such outside code can reach, and onAllFeedGroupsLoaded makes the team
 * label open chooseTarget. FeedApi requests carry REQUEST_TAG and are cancelled by it in
 * onDestroy, while the searches are Rx subscriptions held in disposables.
 */
package com.dorvira.teamup.ui.search.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Feeds;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ApiClient;
import unnamed.FeedAdapter;
import unnamed.FeedApi;
import unnamed.SearchFeedResponseListener;
import unnamed.TeamUPActivity;

/**
 * Searches the posts of a team, or of one feed group. Extras: "Type" 1 searches a team ("TeamInfo",
 * or the first of the user's teams) and lets the user narrow the search to one of its feed groups;
 * "Type" 2 searches the feed group "FeedGroupInfo". A result opens the post with the keyword
 * highlighted.
 */
public class SearchFeedActivity extends TeamUPActivity {
    private static final String REQUEST_TAG = "SearchFeedActivity";
    /**
     * A page shorter than this marks the last one.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * Defaults to 1 when the extra is missing; only 2 makes onCreate read "FeedGroupInfo".
     */
    public int type;
    public TeamInfo selectedTeam;
    /**
     * Null while the whole team is searched.
     */
    public FeedGroupInfo selectedFeedGroup;

    public TextView selectedTeamName;
    public ListView listView;
    public View loadingView;
    public View emptyView;
    public MenuItem menuItem;

    /**
     * The teams whose feed groups were requested, how many of them answered and how many failed;
     * totalCount is the number of requests that may fail.
     */
    public int teamCount;
    public int loadedTeamCount;
    public int errorCount;
    public int totalCount;
    /**
     * Insertion order is kept, so chooseTarget lists teams in the order they were added; the raw
     * lists hold FeedGroupInfo items, which are cast there.
     */
    public final Map<TeamInfo, ArrayList> feedGroupsByTeam = new LinkedHashMap<>();

    public final ArrayList<FeedInfo> feeds = new ArrayList<>();
    public FeedAdapter adapter;
    public String keyword;
    public boolean loading;
    public boolean lastPage;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The activity argument is not used; every caller gets the shared FeedApi.instance.
     */
    public static FeedApi getApi(SearchFeedActivity activity) {
        return FeedApi.instance;
    }

    public static String getRequestTag() {
        return REQUEST_TAG;
    }

    /**
     * Every team's feed groups are in: the team label becomes a chooser of team and feed group.
     */
    public static void onAllFeedGroupsLoaded(SearchFeedActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        // The label gets its click handler here, after feedGroupsByTeam is filled, since
        // chooseTarget builds its rows from that map.
        activity.selectedTeamName.setOnClickListener(v -> activity.chooseTarget());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_feed_activity);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        selectedTeamName = findViewById(R.id.search_feed_selected_team);
        listView = findViewById(R.id.search_feed_list);
        loadingView = findViewById(R.id.search_feed_loading);
        emptyView = findViewById(R.id.search_feed_empty);

        type = getIntent().getIntExtra("Type", 1);
        selectedTeam = getIntent().getParcelableExtra("TeamInfo");
        selectedFeedGroup = type == 2 ? getIntent().getParcelableExtra("FeedGroupInfo") : null;

        // The adapter shares the feeds list, so adding to it and calling notifyDataSetChanged is
        // enough to show new rows.
        adapter = new FeedAdapter(this, feeds, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, FeedActivity.class);
            intent.putExtra("FeedSeq", feeds.get(position).feedId);
            intent.putExtra("SearchStr", keyword);
            startActivity(intent);
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires while the last visible row is within four of the end. For example, with 30
                // rows, the first at 20 and 6 visible, 26 ≥ 26 loads. It fires on many scroll
                // events, so loadPage's own guards keep it to one request per page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
                    loadPage();
                }
            }
        });

        // With a feed group given, its name labels the search and the team list is never
        // requested.
        if (selectedFeedGroup != null) {
            selectedTeamName.setText(selectedFeedGroup.groupName);
        } else {
            if (selectedTeam != null) {
                selectedTeamName.setText(getString(R.string.search_feed_all_groups, selectedTeam.name));
            }
            // The teams, then each team's feed groups, for the chooser.
            loadingView.setVisibility(View.VISIBLE);
            // On failure the spinner is hidden and the empty view shown.
            getApi(this).getTeams(getRequestTag(), new SearchFeedResponseListener(this), error -> {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_feed_menu, menu);
        menuItem = menu.findItem(R.id.action_search_feed_query);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_groupfeed));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true tells the SearchView the submit is handled here.
                search(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; only a submit does.
                return false;
            }
        });
        // Opens the search field at once, so the user can type without tapping the search item
        // first.
        menuItem.expandActionView();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a new search for the keyword from the first page.
     */
    public void search(String query) {
        keyword = query.trim();
        // Cancels any page still loading for the old keyword. loading is reset because that
        // callback will not run, and lastPage is cleared so paging starts over.
        disposables.clear();
        loading = false;
        lastPage = false;
        feeds.clear();
        adapter.keyword = keyword;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // A blank keyword trims to empty, and loadPage then returns without a request, leaving an
        // empty list with no empty view.
        loadPage();
    }

    /**
     * Loads the next page of results (the hits before the last one held), once at a time, until a
     * short page shows the end.
     */
    public void loadPage() {
        // One request at a time, none after the last page and none without a keyword; the scroll
        // listener relies on this.
        if (loading || lastPage || keyword == null || keyword.isEmpty()) {
            return;
        }
        long teamId;
        // A feed group's own teamId wins over selectedTeam. With neither, as for type 1 without a
        // "TeamInfo" extra before the chooser is used, nothing is sent.
        if (selectedFeedGroup != null) {
            teamId = selectedFeedGroup.teamId;
        } else if (selectedTeam != null) {
            teamId = selectedTeam.index;
        } else {
            return;
        }
        // Null searches all feed groups of the team.
        Long feedGroupId = selectedFeedGroup != null ? selectedFeedGroup.feedGroupId : null;
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        // Start is 0 for the first page, then the feedId of the last hit held.
        disposables.add(ApiClient.getInstance().edgeApi.searchFeed(teamId, PAGE_SIZE, feeds.isEmpty() ? 0 : feeds.get(feeds.size() - 1).feedId, keyword, feedGroupId)
                .map(Feeds::getFeeds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loading = false;
                    // For example 30 hits leave more to load, while 12 mark the end and stop
                    // further requests.
                    lastPage = page.size() < PAGE_SIZE;
                    feeds.addAll(page);
                    adapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    e.printStackTrace();
                    // lastPage stays as it was, so the next scroll near the end tries the same
                    // page again.
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
                }));
    }

    /**
     * Lets the user pick a whole team or one of its feed groups to search in; the search runs
     * again there.
     */
    public void chooseTarget() {
        // Three lists kept in step, indexed by the row the dialog reports. For example team A with
        // groups g1 and g2 gives A's all-groups row (group null), then "    g1" and "    g2";
        // picking row 2 selects team A and g2.
        final List<TeamInfo> teams = new ArrayList<>();
        final List<FeedGroupInfo> groups = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        for (Map.Entry<TeamInfo, ArrayList> entry : feedGroupsByTeam.entrySet()) {
            teams.add(entry.getKey());
            groups.add(null);
            labels.add(getString(R.string.search_feed_all_groups, entry.getKey().name));
            for (Object group : entry.getValue()) {
                teams.add(entry.getKey());
                groups.add((FeedGroupInfo) group);
                labels.add("    " + ((FeedGroupInfo) group).groupName);
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_team)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    selectedTeam = teams.get(which);
                    selectedFeedGroup = groups.get(which);
                    selectedTeamName.setText(selectedFeedGroup != null ? selectedFeedGroup.groupName
                            : getString(R.string.search_feed_all_groups, selectedTeam.name));
                    // Runs again only if a search has been made; search trims the keyword anew.
                    if (keyword != null) {
                        search(keyword);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Cancels the FeedApi requests tagged with REQUEST_TAG, then disposes the Rx searches;
        // after dispose, anything added is disposed at once.
        getApi(this).cancelRequests(getRequestTag());
        disposables.dispose();
        super.onDestroy();
    }
}
