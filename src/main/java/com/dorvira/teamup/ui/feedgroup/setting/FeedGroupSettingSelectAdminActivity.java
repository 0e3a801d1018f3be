/*
 * Lets the user choose the admins of a feed group from its member list, then sends the chosen user
 * ids to the server. onCreate reads the group and an exit-mode flag from the intent and requests
 * the members. The raw response is handed to a background parsing task. Selections live in two
 * maps keyed "User"+userId, one holding the member and one holding its chip in a horizontal header
 * strip; both list adapters read the first map to set their checkboxes. Submitting calls
 * updateFeedGroupAdmins; in exit mode a second request then closes the related group screens that
 * are open.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.UserViewHolder2;
import unnamed.AdminRemoveClickListener;
import unnamed.ListAddAnimationListener;
import unnamed.SearchAddAnimationListener;
import unnamed.HeaderScrollRunnable;
import unnamed.HeaderScrollToEndRunnable;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.ViewUtils;
import unnamed.TeamUPActivity;
import unnamed.AppPreferences;
import unnamed.FeedGroupUserInfoComparator;
import unnamed.StringBuilders;
import unnamed.EstDatabase;
import unnamed.FeedApi;
import unnamed.ParseUsersTask;

/**
 * The activity is also the item click listener for both adapters, so tapping a row's click area
 * opens that user's profile.
 */
public class FeedGroupSettingSelectAdminActivity extends TeamUPActivity implements View.OnClickListener {
		public static final String TAG = FeedGroupSettingSelectAdminActivity.class.getSimpleName();

		/**
		 * members is the full list and searchResults the filtered subset. Each adapter keeps a
		 * reference to one of these lists, so they are changed in place (clear/addAll) and never
		 * reassigned.
		 */
		public ArrayList<FeedGroupUserInfo> members;
		public ArrayList<FeedGroupUserInfo> searchResults;
		public FeedGroupUserAdapter memberAdapter;
		public FeedGroupUserAdapter searchAdapter;

		public ListView memberListView;
		public ListView searchListView;

		public EstDatabase userSession;
		public LinearLayout headerContainer;
		public HorizontalScrollView headerScroll;

		// 서치
		public TeamUPSearchView searchView;
		public MenuItem searchMenuItem;
		public MenuItem selectAdminMenuItem;

		// group
		public FeedGroupInfo groupInfo;
		public FeedApi groupApi;
		/**
		 * Kept so that onDestroy can cancel the parsing task if it is still running.
		 */
		public AsyncTask loadTask;

		public ActionBarHelper actionBar;

		/**
		 * Read from the "ExitMode" extra. It picks the 1/0 argument for getFeedGroupUsers and
		 * skips the self-removal confirmation. It also makes a successful submit issue the
		 * follow-up request handled by applyResponseListener.
		 */
		public Boolean exitMode = false;

		/**
		 * Measured in dp and converted with ViewUtils.dpToPixels. The visible list slides down by
		 * this distance when the first chip appears and back up when the last chip is removed.
		 */
		public int slideDistance = 96;

		public LinearLayout loadingProgress;
		/**
		 * Used only after a successful admin update in exit mode, and the response body is
		 * ignored. It stores the group id through setDeletedBoardSeq and finishes whichever of the
		 * three static screen references is non-null. Only then does it finish this activity.
		 */
		public Response.Listener<String> applyResponseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
						Toast.makeText(FeedGroupSettingSelectAdminActivity.this, FeedGroupSettingSelectAdminActivity.this.getString(R.string.complete_process), Toast.LENGTH_SHORT).show();
						AppPreferences prefs = AppPreferences.getInstance();
						prefs.setDeletedBoardSeq(FeedGroupSettingSelectAdminActivity.this.groupInfo.feedGroupId);

						if (TimeLineGroupMainActivity.activeInstance != null) {
								TimeLineGroupMainActivity
										.activeInstance.finish();
						}
						if (FeedGroupSettingMainActivity.currentActivity != null) {
								FeedGroupSettingMainActivity.currentActivity
										.finish();
						}
						if (FeedActivity.currentActivity != null) {
								FeedActivity.currentActivity.finish();
						}


						FeedGroupSettingSelectAdminActivity.this
								.finish();
				}
		};

		/**
		 * Parsing runs on the thread-pool executor rather than the UI thread. The task is kept in
		 * loadTask so it can be cancelled.
		 */
		public Response.Listener<String> loadResponseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
						loadTask = new ParseUsersTask(FeedGroupSettingSelectAdminActivity.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
		};

		/**
		 * Shared by the initial member load and the exit-mode follow-up request. Either failure
		 * hides the progress view and shows a toast.
		 */
		public Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
						loadingProgress.setVisibility(View.GONE);
						Toast.makeText(FeedGroupSettingSelectAdminActivity.this, FeedGroupSettingSelectAdminActivity.this.getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
				}
		};

		// user select
		public HashMap<String, FeedGroupUserInfo> selectedUsers;
		public HashMap<String, View> headerViews; //.. Header View 지울 때 필요!
		/**
		 * Attached to each row's select area, whose tag is the row's FeedGroupUserInfo. For user
		 * 42 it builds "User42", removes the selection if that key is present, and otherwise adds
		 * it with the slide animation.
		 */
		public View.OnClickListener headerClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						FeedGroupUserInfo info = (FeedGroupUserInfo)v.getTag();
						String key = StringBuilders.create("User").append(info.userId).toString();

						if(selectedUsers.containsKey(key)) {
								removeSelectedUser(info);
						} else {
								addSelectedUser(FeedGroupSettingSelectAdminActivity.this, info, true);
						}

						memberAdapter.notifyDataSetChanged();
				}
		};

		/**
		 * The filter is a case-sensitive substring test on the display name. For example, "Kim"
		 * matches "Kim Lee" but not "kim". Both callbacks return false so the SearchView keeps its
		 * default handling.
		 */
		public SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
						return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
						// An empty query swaps back to the full member list and leaves the search
						// list hidden.
						if (TextUtils.isEmpty(newText)) {
								memberListView.setVisibility(View.VISIBLE);
								searchListView.setVisibility(View.GONE);

								return false;
						}
						memberListView.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);

						// Matches are collected into a new list first and then copied into
						// searchResults. The search adapter holds that same list object, so it
						// must be refilled in place.
						ArrayList<FeedGroupUserInfo> newResults = new ArrayList<>();
						for (int i = 0; i < members.size(); i++) {
								FeedGroupUserInfo info = members.get(i);
								UserInfo userInfo = info.userInfo;
								if (userInfo.name.contains(newText)) {
										newResults.add(info);
								}
						}
						// When nothing matches, the search list is left empty.
						searchResults.clear();
						if (!newResults.isEmpty()) {
								Collections.sort(newResults, new FeedGroupUserInfoComparator());
								searchResults.addAll(newResults);
						}
						// Passing the query to the adapter makes getView highlight the matching
						// part of each name.
						searchAdapter.searchQuery = newText;
						searchAdapter.notifyDataSetChanged();

						return false;
				}
		};

		@Override
		public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.user_list_select_view);

				Intent intent = getIntent();
				// groupInfo is dereferenced without a null check when setting the subtitle and
				// making requests, so callers must supply the "FeedGroupInfo" extra.
				this.groupInfo = intent.getParcelableExtra("FeedGroupInfo");
				this.exitMode = intent.getBooleanExtra("ExitMode", false);

				this.groupApi = FeedApi.instance;
				this.userSession = EstDatabase.getInstance();

				// init actionbar
				Toolbar toolbar = findViewById(R.id.toolbar);
				setToolbar(toolbar);

				actionBar = getActionBarHelper();
				actionBar.setHomeAsUpEnabled(true);
				actionBar.setTitle(getString(R.string.select_admin));
				actionBar.setSubtitle(this.groupInfo.groupName);

				// member listview & adapter
				members = new ArrayList<>();
				searchResults = new ArrayList<>();

				memberListView = (ListView) findViewById(R.id.user_list_select_listview);
				searchListView = (ListView) findViewById(R.id.user_list_select_search_listview);
				headerContainer = (LinearLayout) findViewById(R.id.user_list_select_header_container);
				headerScroll = (HorizontalScrollView) findViewById(R.id.user_list_select_header_container_scroll);

				loadingProgress = (LinearLayout) findViewById(R.id.loading_progress);

				selectedUsers = new HashMap<>();
				headerViews = new HashMap<>();

				memberAdapter = new FeedGroupUserAdapter(getApplicationContext(), members);
				memberAdapter.itemClickListener = this;
				memberListView.setAdapter(memberAdapter);
				memberListView.addFooterView(new View(this));

				searchAdapter = new FeedGroupUserAdapter(getApplicationContext(), searchResults);
				searchAdapter.itemClickListener = this;
				searchListView.setAdapter(searchAdapter);
				searchListView.addFooterView(new View(this));

				// The only difference between the two calls is the third argument, 1 in exit mode
				// and 0 otherwise.
				if (this.exitMode) {
						this.groupApi.getFeedGroupUsers(TAG, groupInfo.feedGroupId, 1, loadResponseListener, loadErrorListener);
				} else {
						this.groupApi.getFeedGroupUsers(TAG, this.groupInfo.feedGroupId, 0, loadResponseListener, loadErrorListener);
				}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
				getMenuInflater().inflate(R.menu.menu_select_admin, menu);
				this.searchMenuItem = menu.findItem(R.id.action_search_group_member);
				this.selectAdminMenuItem = menu.findItem(R.id.action_select_admin);

				// The action view is cast to TeamUPSearchView; the listener is attached only when
				// a view is present.
				searchView = (TeamUPSearchView) this.searchMenuItem.getActionView();
				if (searchView != null) {
						searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
						searchView.setQueryHintWithoutIcon(getString(R.string.search_group_member));
						searchView.setOnQueryTextListener(searchQueryListener);
				}

				return super.onCreateOptionsMenu(menu);
		}

		@Override
		public void onDestroy() {
				super.onDestroy();
				// Cancelling the requests tagged TAG and the parse task keeps their callbacks from
				// touching this activity after it is destroyed.
				this.groupApi.cancelRequests(TAG);
				if (loadTask != null && !loadTask.isCancelled()) {
						loadTask.cancel(true);
				}
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				switch (item.getItemId()) {
						case android.R.id.home:

								finish();
								break;
						case R.id.action_select_admin:
								// Outside exit mode, submitting a set that leaves out the current
								// user first shows a confirmation dialog. Choosing yes submits,
								// and choosing no leaves the selection unchanged. In exit mode,
								// submission happens without that check.
								if (!exitMode) {
										Boolean isCurrentUserAdmin = false;
										for (FeedGroupUserInfo info : this.selectedUsers.values()) {
												if (info.userId == userSession.getCurrentUserId()) {
														isCurrentUserAdmin = true;
														break;
												}
										}

										if (!isCurrentUserAdmin) {
												AlertDialogBuilder builder = new AlertDialogBuilder(this);
												builder.setMessage(R.string.dialog_remove_me_from_group_admin);
												builder.setPositiveButton(R.string.dialog_yes, new View.OnClickListener() {
														@Override
														public void onClick(View v) {
																submitSelection();
														}
												});
												builder.setNegativeButton(R.string.dialog_no, null);
												builder.show();
										} else {
												submitSelection();
										}
								} else {
										submitSelection();
								}

								break;
				}

				// Both handled items still fall through to the superclass handler.
				return super.onOptionsItemSelected(item);
		}

		/**
		 * Builds the id list from the selected map's values, in HashMap iteration order. An empty
		 * selection shows a dialog and returns before any request is made. On failure only a toast
		 * appears and the selection is kept, so the user can submit again.
		 */
		public final void submitSelection() {
				ArrayList<Long> adminUserIds = new ArrayList<>();
				for (FeedGroupUserInfo info : this.selectedUsers.values()) {
						adminUserIds.add(info.userId);
				}

				if (adminUserIds.isEmpty()) {
						AlertDialogBuilder builder = new AlertDialogBuilder(this);
						builder.setMessage(R.string.please_select_admin);
						builder.show();
						return;
				}

				groupApi.updateFeedGroupAdmins(
						TAG,
						groupInfo.feedGroupId,
						adminUserIds,
						new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
										if (FeedGroupSettingSelectAdminActivity.this.exitMode) {
												// In exit mode, success triggers getFeedGroupUser
												// with -1L. Its response goes to
												// applyResponseListener, which closes the related
												// screens; its error goes to the shared load error
												// listener.
												groupApi.getFeedGroupUser(TAG, groupInfo.feedGroupId, -1L, applyResponseListener, loadErrorListener);
										} else {
												Toast.makeText(FeedGroupSettingSelectAdminActivity.this, FeedGroupSettingSelectAdminActivity.this.getString(R.string.complete_apply), Toast.LENGTH_SHORT).show();
												finish();
										}
								}
						},
						new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
										Toast.makeText(FeedGroupSettingSelectAdminActivity.this, FeedGroupSettingSelectAdminActivity.this.getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
								}
						}
				);
		}

		@Override
		public void onClick(View v) {
				// The tag is the FeedGroupUserInfo set on the row's click area in getView, and its
				// team id and user id identify the profile to open.
				FeedGroupUserInfo info = (FeedGroupUserInfo)v.getTag();
				UserProfileActivity.launchFromApplication(info.userInfo.getTeamId(), info.userId);
		}

		/**
		 * Displays group users for one shared list. Rows report isEnabled false, so clicks come
		 * only from two child areas. The click area goes through this adapter's onClick to
		 * itemClickListener, and the select area goes to headerClickListener.
		 */
		public class FeedGroupUserAdapter extends BaseAdapter implements View.OnClickListener {
				public String searchQuery;
				public View.OnClickListener itemClickListener;
				public Context context;
				public ArrayList<FeedGroupUserInfo> items;

				public FeedGroupUserAdapter(Context context, ArrayList<FeedGroupUserInfo> items) {
						this.context = context;
						this.items = items;
				}

				@Override
				public int getCount() {
						return this.items.size();
				}

				@Override
				public Object getItem(int position) {
						return this.items.get(position);
				}

				@Override
				public long getItemId(int position) {
						// The row position serves as the item id.
						return position;
				}

				@Override
				public boolean isEnabled(int position) {
						return false;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
						UserViewHolder2 holder;
						View view;

						// A new holder is stored as its root view's tag; recycled rows get their
						// holder back from that tag. Because views are reused, every bind below
						// sets each field in both branches, so no stale name, department or
						// checkbox state carries over.
						if (convertView == null) {
								holder = new UserViewHolder2(this.context, parent);

								view = holder.root;
								view.setTag(holder);
						} else {
								holder = (UserViewHolder2) convertView.getTag();
								view = convertView;
						}

						FeedGroupUserInfo info;
						info = this.items.get(position);

						// The position label's width is recomputed for each row by
						// holder.calculateWidth from the parent and the user.
						ViewGroup.LayoutParams params = holder.positionView.getLayoutParams();
						params.width = holder.calculateWidth(parent, info.userInfo);

						holder.positionView.setLayoutParams(params);

						// A missing profile image loads an empty URL with the default thumbnail as
						// fallback. Otherwise the URL comes from getProfileImageUrl(400).
						if (TextUtils.isEmpty(info.userInfo.profileImage)) {
								holder.profileView.loadProfileImage("", R.drawable.colleague_thumb_default);
						} else {
								holder.profileView.loadProfileImage(info.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
						}

						holder.clickArea.setOnClickListener(this);
						holder.clickArea.setTag(info);

						if (!TextUtils.isEmpty(this.searchQuery)) {
								holder.nameView.setText(ViewUtils.highlightMatch(this.context, info.userInfo.name, this.searchQuery));
						} else {
								holder.nameView.setText(info.userInfo.name);
						}

						holder.positionView.setText(info.userInfo.getPositionLabel());
						holder.statusView.setText(info.userInfo.displayStatus);
						if (info.userInfo.department != null) {
								holder.departmentView.setText(info.userInfo.department.name);
						} else {
								holder.departmentView.setText("");
						}

						holder.selectArea.setTag(info);

						// This key must equal the form built by addSelectedUser and
						// removeSelectedUser, or the checkbox would not reflect the selection.
						String key = "User" + info.userId;
						if (selectedUsers.containsKey(key)) {
								holder.checkBox.setChecked(true);
						} else {
								holder.checkBox.setChecked(false);
						}

						holder.selectArea.setOnClickListener(headerClickListener);

						holder.dividerView.setVisibility(View.VISIBLE);

						return view;
				}

				@Override
				public void onClick(View v) {
						if (this.itemClickListener != null) {
								this.itemClickListener.onClick(v);
						}
				}
		}

		/**
		 * Fills each user's userInfo, department and display status from the local session store,
		 * using the group's team id. The department lookup is passed userInfo.createdAt. getView
		 * and the search filter dereference info.userInfo, so a user needs it set before being
		 * shown. A null or empty list is a no-op.
		 */
		public final void applyUserDetails(ArrayList<FeedGroupUserInfo> users) {
				if (users != null && !users.isEmpty()) {
						for (FeedGroupUserInfo info : users) {
								info.userInfo = userSession.getUser(this.groupInfo.teamId, info.userId);
								info.userInfo.department = userSession.getDepartment(this.groupInfo.teamId, info.userInfo.createdAt);
								info.userInfo.displayStatus = userSession.getDisplayStatus(this.groupInfo.teamId);
						}
				}
		}

		/**
		 * Builds the header chip for a user. Without animation the chip is added at once and the
		 * strip is shown. With animation, when the strip is empty, the visible list slides down by
		 * slideDistance over 250 ms and the chip is passed to the animation listener. If chips
		 * already exist, it is appended and the strip scrolls to its end.
		 */
		public static void addSelectedUser(final FeedGroupSettingSelectAdminActivity activity, FeedGroupUserInfo info, final boolean animate) {
				View view =  activity.getLayoutInflater().inflate(R.layout.user_list_header_item, null, false);
				FrameLayout container = (FrameLayout) view.findViewById(R.id.user_list_select_header_item_container);
				JRCircleImageView profile = (JRCircleImageView) view.findViewById(R.id.user_list_select_header_item_profile);
				TextView name = (TextView) view.findViewById(R.id.user_list_select_header_item_name);

				if (TextUtils.isEmpty(info.userInfo.profileImage)) {
						profile.loadProfileImage("", R.drawable.colleague_thumb_default);
				} else {
						profile.loadProfileImage(info.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
				}
				name.setText(info.userInfo.name);

				if (!animate) {
						activity.headerContainer.addView(view);
						if (activity.headerContainer.getChildCount() > 0) {
								activity.headerScroll.setVisibility(View.VISIBLE);
						}
				} else {
						// A child count of zero means this is the first chip, the only case where
						// the list must move down to reveal the strip.
						if (activity.headerContainer.getChildCount() == 0) {
								int distance = ViewUtils.dpToPixels(activity.getApplicationContext(), activity.slideDistance);
								if (activity.memberListView.getVisibility() == View.VISIBLE) {
										StringBuilders
												.setDuration(activity.memberListView.animate().translationYBy(0).translationY(distance), 250L)
												.setListener(new ListAddAnimationListener(activity, view))
												.start();
								} else {
										StringBuilders
												.setDuration(activity.searchListView.animate().translationYBy(0).translationY(distance), 250L)
												.setListener(new SearchAddAnimationListener(activity, view))
												.start();
								}
						} else {
								activity.headerContainer.addView(view);
								activity.headerScroll.post(new HeaderScrollToEndRunnable(activity));
						}
				}

				// Registering the chip and the user under one key lets removeSelectedUser find
				// both later. Both adapters are refreshed so checkboxes in whichever list is
				// visible update.
				String key = StringBuilders.create("User").append(info.userId).toString();
				activity.headerViews.put(key, view);
				activity.selectedUsers.put(key, info);
				activity.memberAdapter.notifyDataSetChanged();
				activity.searchAdapter.notifyDataSetChanged();
				activity.headerScroll.post(new HeaderScrollToEndRunnable(activity));

				// The chip container carries the same key as its tag before
				// AdminRemoveClickListener is attached to it.
				container.setTag(key);
				container.setOnClickListener(new AdminRemoveClickListener(activity));
		}

		/**
		 * Looks up the chip by the user's key, removes it from the strip, then drops both map
		 * entries. Finally it refreshes both adapters so the checkbox clears.
		 */
		public final void removeSelectedUser(FeedGroupUserInfo info) {
				String key = StringBuilders.create("User").append(info.userId).toString();
				View headerView = headerViews.get(key);
				removeHeaderItem(headerView);
				this.headerViews.remove(key);
				this.selectedUsers.remove(key);
				memberAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
		}

		/**
		 * When the last chip is removed, the strip is hidden and the visible list slides back up
		 * over 250 ms. The chip is removed and the select-admin menu item hidden at animation
		 * start. Since that item is assigned in onCreateOptionsMenu, the menu must exist by then.
		 * With more than one chip, only the view is removed.
		 */
		public final void removeHeaderItem(final View targetView) {
				if (headerContainer.getChildCount() == 1) {

						int distance = ViewUtils.dpToPixels(getApplicationContext(), this.slideDistance);
						if (memberListView.getVisibility() == View.VISIBLE) {
								headerScroll.setVisibility(View.GONE);
								// Setting the translation to the full distance first makes the
								// animation to 0 always move the list up by that amount.
								memberListView.setTranslationY(distance);
								StringBuilders
										.setDuration(memberListView.animate().translationYBy(distance).translationY(0), 250L)
										.setListener(new AnimatorListenerAdapter() {
												@Override
												public void onAnimationStart(Animator animation) {
														super.onAnimationStart(animation);
														headerContainer.removeView(targetView);
														selectAdminMenuItem.setVisible(false);
												}

												@Override
												public void onAnimationEnd(Animator animation) {
														super.onAnimationEnd(animation);

														// The end callback hides the strip again and zeroes
														// the translation, leaving the list at rest even if
														// the animation was interrupted.
														headerScroll.setVisibility(View.GONE);
														memberListView.setTranslationY(0);
												}
										}).start();
						} else {
								headerScroll.setVisibility(View.GONE);
								// Same sequence as the member-list branch, applied to the search
								// list when it is the one on screen.
								searchListView.setTranslationY(distance);
								StringBuilders
										.setDuration(searchListView.animate().translationYBy(distance).translationY(0), 250L)
										.setListener(new AnimatorListenerAdapter() {
												@Override
												public void onAnimationStart(Animator animation) {
														super.onAnimationStart(animation);
														headerContainer.removeView(targetView);
														selectAdminMenuItem.setVisible(false);
												}

												@Override
												public void onAnimationEnd(Animator animation) {
														super.onAnimationEnd(animation);

														headerScroll.setVisibility(View.GONE);
														searchListView.setTranslationY(0);
												}
										}).start();
						}
				} else {
						headerContainer.removeView(targetView);
				}
		}
}
