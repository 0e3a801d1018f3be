/*
 * Searches one team's rooms and messages from a search field in the toolbar and shows the hits in
 * two expandable groups. onCreate loads the teams, keeps the approved ones sorted, makes the first
 * the adapter's team and expands the search item. Each query change then calls performSearch,
 * which drops earlier subscriptions, starts a remote message search and filters local rooms by
 * name or member name. Scrolling to the end of the message group fetches further pages keyed by
 * the last message id. The adapter's team, keyword, loading flag and disposables are shared state,
 * and performSearch reads adapter.team, which is set only when teams load or a team is picked.
 */
package com.dorvira.teamup.ui.search.message;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import kotlin.text.StringsKt;
import unnamed.SchedulerProvider;
import unnamed.AlertDialogBuilder;
import unnamed.ViewUtils;
import unnamed.SearchResultAdapter;
import unnamed.TeamUPActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Analytics;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.StringBuilders;
import unnamed.SortOrders;
import unnamed.EstDatabase;
import io.reactivex.disposables.Disposable;
import unnamed.FeedApi;

public class SearchMessageActivity extends TeamUPActivity {
	
	public static final String TAG = SearchMessageActivity.class.getSimpleName();
	
	public AnimatedExpandableListView messageListView;
	
	public LinearLayout progressLayout;
	
	public TextView spinnerTextView;
	
	public Toolbar toolbar;
	
	public TeamUPSearchView searchView;
	public MenuItem searchMenuItem;
    public SearchResultAdapter adapter;
	/**
	 * Approved teams in comparator order; empty until the getTeams response arrives, which
	 * onCreateOptionsMenu checks before expanding the search item.
	 */
	public ArrayList<TeamInfo> teams = new ArrayList<>();
	
	public static void searchInActivity(SearchMessageActivity activity, String query) {
	    activity.performSearch(query);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_message_activity);
		ButterKnife.bind(this);
        
        adapter = new SearchResultAdapter(this);
        // The progress layout stays up until the team request succeeds or fails.
        progressLayout.setVisibility(View.VISIBLE);

		// The request is tagged with TAG so cancelRequests(TAG) in onDestroy and performSearch can
		// drop it.
		FeedApi.instance.getTeams(
			TAG,
			response -> {
				// A parse failure is only logged; teams keeps its earlier value, empty at first,
				// and the activity then finishes below.
				try {
					teams = new ArrayList<>(ResourceUtils.parseList(response, TeamInfo.class));
					teams = TeamInfo.filterApproved(teams);
					Collections.sort(teams, SortOrders.INSTANCE.teamAscComparator());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// With no approved team there is nothing to search in, so the screen closes.
				if (teams.isEmpty()) {
					progressLayout.setVisibility(View.GONE);
					finish();
					return;
				}
                adapter.team = teams.get(0);
				spinnerTextView.setText(adapter.team.name);
                messageListView.setAdapter(adapter);
                // Group 0 holds rooms and group 1 holds chats, as the click listener shows; the
                // scroll listener pages only while group 1 is expanded.
                messageListView.expandGroup(0);
                messageListView.expandGroup(1);
                progressLayout.setVisibility(View.GONE);
                // The list stays hidden until performSearch gets a query of at least two
                // characters.
                messageListView.setVisibility(View.GONE);
                // The menu may be built before or after this response, so both places try to
                // expand the search item and whichever runs second succeeds.
                if (searchMenuItem != null) searchMenuItem.expandActionView();
			},
			error -> {
				progressLayout.setVisibility(View.GONE);
				finish();
			});

		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last visible row reaches the end, e.g. first 40 plus 10 visible
				// is at least a total of 50.
				if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount && messageListView.isGroupExpanded(1)) {
				    // loading blocks a second page request while one is in flight and is reset by
				    // performSearch; chatsEnded stops paging after the last page.
				    if (! adapter.chatsEnded && !adapter.loading && adapter.chatResults.size() > 0) {
                        adapter.loading = true;
				        // The last loaded message id, narrowed to int, is the paging cursor for
				        // the next 100 results.
				        int lastMessageId = (int) adapter.chatResults.get(adapter.chatResults.size() - 1).messageId;

				        Disposable subscription = adapter.dataManager.searchMessages(adapter.team.index, 100, lastMessageId, adapter.keyword, 0, 0)
                            .map(o -> adapter.attachSenders(o))
                            .observeOn(SchedulerProvider.mainThread)
                            .subscribe(o -> adapter.appendChats((List<ChatInfo>) o), SearchResultAdapter::handleLoadMoreError);
				        // Held in disposables so a new query or onDestroy cancels a pending page.
				        adapter.disposables.add(subscription);
                    }
				}
			}
		});

		toolbar.setTitle(R.string.search_room);
		toolbar.setNavigationOnClickListener(view -> finish());
		toolbar.setNavigationIcon(R.drawable.navigation_back);
		setSupportActionBar(toolbar);
		messageListView.setOnChildClickListener((expandableListView, view, groupPos, childPos, id) -> {
			// Room rows open the chat directly; chat rows open a preview with the room from the
			// local database and the current keyword.
			if (groupPos == 0) {
				RoomInfo selectedRoom = (RoomInfo) adapter.getChild(groupPos, childPos);
				if (selectedRoom != null) {
					Tracker tracker = Analytics.getTracker();
					if (tracker != null)
						StringBuilders.sendEvent("05_Search", "0501_Search", "050102_Conversations", tracker);
					startActivity(ChatActivity.newIntent(this, selectedRoom, true, 0, 0));
				}
			} else {
				ChatInfo selectedChat = (ChatInfo) adapter.getChild(groupPos, childPos);
				if (selectedChat != null) {
					Intent intent = new Intent(this, ChatSearchPreviewActivity.class);
					intent.putExtra("RoomInfo", EstDatabase.getInstance().getRoom(selectedChat.roomId));
					intent.putExtra("ChatInfo", selectedChat);
					intent.putExtra("SearchStr", adapter.keyword);
					startActivity(intent);
				}
			}
			// Returning false leaves the default child-click handling in place.
			return false;
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_all, menu);
		searchMenuItem = menu.findItem(R.id.action_search_all);
		// The item is disabled, so the search view is opened only by expandActionView, not by
		// tapping the item.
		searchMenuItem.setEnabled(false);

		searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing the search view closes the whole screen.
				finish();
				return false;
			}
		});
		searchView = (TeamUPSearchView) searchMenuItem.getActionView();

		if (searchView != null) {
			searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchView.setQueryHintWithoutIcon(getString(R.string.search_room_and_message));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String query) {
				    // Every keystroke re-runs the search; queries under two characters just clear
				    // the results.
				    performSearch(query);
					return false;
				}
				@Override
				public boolean onQueryTextSubmit(String newText) {
					// Submitting only warns about short queries; results always come from
					// onQueryTextChange.
					if (newText.length() < 2) {
						AlertDialogBuilder builder = new AlertDialogBuilder(SearchMessageActivity.this);
						builder.setMessage(R.string.too_short_query_error);
						builder.show();
					}
					return false;
				}
			});
		}
		
		if (! teams.isEmpty())
			searchMenuItem.expandActionView();

		if (menu == null) {
			Intrinsics.checkNotNullParameter(menu, "menu");
			throw null;
		}

		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
	    // Cancels the team request and Rx subscriptions so no late callback touches this destroyed
	    // activity.
	    FeedApi.instance.cancelRequests(TAG);
	    if (adapter != null) adapter.disposables.clear();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Throws if the menu never created a search view.
		if (searchView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("searchView");
			throw null;
		}
		if (item == null) {
			Intrinsics.checkNotNullParameter(item, "item");
			throw null;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// Repeats the current query on return so the results reflect changes made meanwhile.
		if (searchView != null && searchView.getQuery() != null) {
			performSearch(searchView.getQuery().toString());
		}
		super.onResume();
	}

    public final void performSearch(String query) {
	    // Disposing first stops a slower earlier query or page from overwriting the new results,
	    // and clearing loading lets paging resume.
	    adapter.disposables.clear();
	    adapter.loading = false;
	    // E.g. "a" clears both groups and hides the list; "ab" goes on to search.
	    if (query.length() < 2) {
            adapter.roomResults.clear();
            adapter.chatResults.clear();
            messageListView.setVisibility(View.GONE);
            return;
        }

        FeedApi.instance.cancelRequests(TAG);
        messageListView.setVisibility(View.VISIBLE);
        adapter.keyword = query;
        // The first page uses cursor 0, and its results replace the chat group instead of
        // appending to it.
        Disposable subscription = adapter.dataManager.searchMessages(adapter.team.index, 100, 0L, query, 0, 0L)
            .map(o -> adapter.attachSendersForReply(o))
            .observeOn(SchedulerProvider.mainThread)
            .subscribe(o -> adapter.replaceChats(o), SearchResultAdapter::handleSearchError);
        adapter.disposables.add(subscription);
        adapter.roomResults.clear();

        EstDatabase database = EstDatabase.getInstance();
        // Local rooms of the current user, checked on the main thread.
        List<RoomInfo> rooms = database.getRooms(AppPreferences.getInstance().getUserId(), "");
        ArrayList<RoomInfo> matchedRooms = new ArrayList<>();
        // Named rooms match when their name contains the query, ignoring case; unnamed rooms match
        // through their members' names.
        for (RoomInfo room : rooms) {
            if (!TextUtils.isEmpty(room.name)) {
                if (StringsKt.contains(room.name, query, true)) {
                    matchedRooms.add(room);
                }
                continue;
            }
            // Unnamed rooms match when one of their members' names contains the query
            ArrayList<Long> memberIds = room.users;
            if (memberIds != null && !memberIds.isEmpty()) {
                SQLiteDatabase db = database.db;
                String[] columns = {"idx"};
                // Member ids are joined into the IN clause, while the query is a bound LIKE
                // argument wrapped in %, e.g. "ab" becomes "%ab%".
                String selection = "name like ? AND idx IN (" + ViewUtils.join(room.users) + ")";
                String[] selectionArgs = {"%" + query + "%"};
                Cursor cursor;
                // Any query failure is logged and counted as no match for that room.
                try {
                    cursor = db.query(false, "UserInfo", columns, selection, selectionArgs, null, null, null, null);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    cursor = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    cursor = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    cursor = null;
                }
                boolean found;
                if (cursor != null) {
                    // One matching member is enough, so only the first row is read before closing.
                    found = cursor.moveToNext();
                    cursor.close();
                } else {
                    found = false;
                }
                if (found) {
                    matchedRooms.add(room);
                }
            }
        }
        database.sortRooms(matchedRooms);
        // Sorting happens first, so the kept rooms of the selected team stay in sorted order.
        for (RoomInfo room : new ArrayList<>(matchedRooms)) {
            if (room.teamId == adapter.team.index) {
                adapter.roomResults.add(room);
            }
        }
        // Redraws the room group now; the chat group updates when the remote search returns.
        adapter.notifyDataSetChanged();
    }

	public void showSelectTeamDialog() {
		// Does nothing until teams have loaded.
		if (teams.size() > 0) {
			SearchMessageSelectTeamDialog dialog = new SearchMessageSelectTeamDialog(this, teams);
			dialog.setOnTeamSelectedListener(new SearchMessageSelectTeamDialog.OnTeamSelectedListener() {
				@Override
				public void onTeamSelected(TeamInfo team) {
                    adapter.team = team;
                    // Re-runs the current query against the newly chosen team before closing the
                    // dialog.
                    performSearch(searchView.getQuery().toString());
					spinnerTextView.setText(team.name);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}
