/*
 * Shows one team's feed timeline: a header with the team name, member count and an invite link,
 * above a paged list of feeds held in feedList, which the adapter draws from. onResume starts
 * loadTeam, which reads the user's role in the team and then requests the license, passing its
 * load flag on to LicenseListener. Feeds arrive through three feedService.getFeeds calls:
 * loadLatestFeeds for the first page, onScroll for older pages and loadNewerFeeds for feeds above
 * the top one. Events from EventRouter, FeedChangeNotifier and FeedEventBus edit feedList in place
 * and then redraw through adapter.notifyDataSetChanged(). The refreshing and loadingMore flags and
 * the swipe indicator are shared by all these paths, and stopRefreshing ends each of them.
 */
package com.dorvira.teamup.ui.timeline.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Team;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.feedgroup.create.CreateFeedGroupActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.web.WebPageActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.FeedApi;
import unnamed.AppConfig;
import unnamed.AppPreferences;
import unnamed.BoardEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EstDatabase;
import unnamed.EventRouter;
import unnamed.FeedChangeNotifier;
import unnamed.FeedEventBus;
import unnamed.FeedRepository;
import unnamed.FeedTimelineAdapter;
import unnamed.SortTeamMembersTask;
import unnamed.LicenseErrorListener;
import unnamed.LicenseListener;
import unnamed.LikeErrorListener;
import unnamed.LikeListener;
import unnamed.LinkMovementHandler;
import unnamed.LoadMoreListener;
import unnamed.TeamPostSortTask;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceUtils;
import unnamed.SchedulerProvider;
import io.reactivex.Single;
import unnamed.TeamRepository;
import unnamed.TeamTimelineAdapter;
import unnamed.TeamUPActivity;
import unnamed.TimeLineView;
import unnamed.UserCountCallable;
import unnamed.MyProfileRepository;
import unnamed.ViewUtils;
import unnamed.WaitCountMapper;

/**
 * The activity is its own refresh, scroll, item-click, long-click and view-click listener, and the
 * handler for all three event sources. Every handler below therefore runs on this one object and
 * shares its fields.
 */
public class TimeLineTeamMainActivity extends TeamUPActivity implements EventRouter.EventHandler,
	SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
	AdapterView.OnItemLongClickListener, View.OnClickListener, FeedChangeNotifier.ChangeListener,
	FeedEventBus.FeedListener, FeedTimelineAdapter.CreateFeedGroupListener {
	/**
	 * Doubles as the Volley request tag on every feedService call, so onPause's
	 * cancelRequests(TAG) drops all of this screen's pending requests. It is also handed to the
	 * adapter.
	 */
	public static final String TAG = TimeLineTeamMainActivity.class.getSimpleName();
	public Toolbar toolbar;
	public ActionBarHelper actionBar;
	/**
	 * Read from the "TeamInfo" intent extra in onCreate and used before any null check, so the
	 * extra must be present. index is the team id sent with every request, and loadTeam overwrites
	 * name with the server's value.
	 */
	public TeamInfo teamInfo;
	public View header;
	public RelativeLayout headerContentContainer;
	public TextView licenseTypeView;
	public TextView teamNameView;
	public ImageView userCountErrorView;
	public TextView userCountView;
	public TextView inviteView;
	public TextView needToPayView;
	
	public View footer;
	public ImageView footerLogo;
	public ProgressBar footerProgress;
	
	public SwipeRefreshLayout swipeLayout;
	public ListView listView;
	public MenuItem searchFeedItem;
	public MenuItem postFeedMenuItem;
	
	/**
	 * Backing list shared with the adapter. Index 0 is the top feed, whose id anchors
	 * loadNewerFeeds, and the last element is the oldest, whose id anchors the next page in
	 * onScroll.
	 */
	public ArrayList<FeedInfo> feedList;
	public TeamTimelineAdapter adapter;
	
	public ProgressDialogHelper progressDialog;
	/**
	 * Holds the most recent sort task started by loadLatestFeeds or loadNewerFeeds, so that
	 * onPause can cancel it.
	 */
	public AsyncTask currentTask;

	/**
	 * Set by a long press so that the click which follows the same touch is dropped once, then
	 * cleared in onItemClick.
	 */
	public boolean ignoreItemClick = false;
	/**
	 * These two flags are boxed Booleans. loadingMore keeps onScroll to one page request at a
	 * time, and refreshing marks a pull-to-refresh or a full reload as running.
	 */
	public Boolean refreshing = false;
	public Boolean loadingMore = false;
	public FeedRepository feedRepository;
	public FeedApi feedService;
	public EstDatabase userManager;
	public AppPreferences alarmSettings;
	
	/**
	 * Set by onFeedPosted for this team. The next onResume then reloads the whole list instead of
	 * refreshing only the header.
	 */
	public boolean needReload = false;
	
	/**
	 * Set in loadTeam to the last role in the team's role list that is not "user", or to "user" if
	 * no such role exists. canInvite is derived from it in the same place.
	 */
	public String myRole = "user";
	public boolean canInvite = false;
	/**
	 * Collects the Rx subscriptions made by bindHeader and the feed delete, so onDestroy can
	 * dispose of them together.
	 */
	public CompositeDisposable disposables = null;

	/**
	 * Static setter that stores the value into loadingMore and returns that same value, so it can
	 * be used inside an expression.
	 */
	public static Boolean setLoadingMore(TimeLineTeamMainActivity activity, Boolean value) {
		activity.loadingMore = value;
		return value;
	}

	/**
	 * Static pass-through to stopRefreshing. The two forwarders below work the same way for
	 * loadLatestFeeds and stopRefreshing.
	 */
	public static void stopRefreshingFrom(TimeLineTeamMainActivity activity) {
		activity.stopRefreshing();
	}

	/**
	 * The answer to the first page of the team's feeds; its task reaches the screen through
	 * activity.
	 */
	public abstract static class FeedLoadListener implements Response.Listener {
		public final TimeLineTeamMainActivity activity;

		public FeedLoadListener(TimeLineTeamMainActivity activity) {
			this.activity = activity;
		}
	}

	/**
	 * The answer to the feeds newer than the top one; keepPosition keeps the viewed row in place
	 * when they are put on top.
	 */
	public abstract static class PostsListener implements Response.Listener {
		public final TimeLineTeamMainActivity activity;
		public final boolean keepPosition;

		public PostsListener(TimeLineTeamMainActivity activity, boolean keepPosition) {
			this.activity = activity;
			this.keepPosition = keepPosition;
		}
	}

	public static void requestLatestFeeds(TimeLineTeamMainActivity activity) {
		activity.loadLatestFeeds();
	}

	public static void requestStopRefreshing(TimeLineTeamMainActivity activity) {
		activity.stopRefreshing();
	}

	/**
	 * Header and footer are added before setAdapter. Because of this, list position 0 is the
	 * header and the footer follows the last feed, and onItemClick and onScroll both count these
	 * extra rows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_team_main_view);

		// Adds this activity to three static listener registries, and onDestroy removes it from
		// all three. Without the removal those lists would keep this activity reachable after it
		// is destroyed.
		EventRouter.register(TimeLineTeamMainActivity.class, this);
		FeedChangeNotifier.listeners.add(this);
		FeedEventBus.listeners.add(this);
		
		feedService = FeedApi.instance;
		userManager = EstDatabase.getInstance();
		alarmSettings = AppPreferences.getInstance();
		feedList = new ArrayList<>();
		
		teamInfo = getIntent().getParcelableExtra("TeamInfo");
		
		disposables = new CompositeDisposable();

		feedRepository = FeedRepository.getInstance();

		// The screen name is set only for this one screen-view hit and cleared straight after, so
		// later hits sent through the shared tracker do not carry it.
		Tracker tracker = Analytics.getTracker();
		if (tracker != null) {
			tracker.setScreenName("Groupfeed_Team");
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			tracker.setScreenName(null);
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setToolbar(toolbar);

		actionBar = getActionBarHelper();
		actionBar.setHomeEnabled(true);
		actionBar.setTitle(teamInfo.name);

		header = this.getLayoutInflater().inflate(R.layout.timeline_header_team, null, false);
		headerContentContainer = (RelativeLayout) header.findViewById(R.id.timeline_header_team_content_container);
		licenseTypeView = (TextView) header.findViewById(R.id.timeline_header_team_licensetype);
		teamNameView = (TextView) header.findViewById(R.id.timeline_header_team_teamname);
		userCountErrorView = (ImageView) header.findViewById(R.id.timeline_header_team_usercount_error);
		userCountView = (TextView) header.findViewById(R.id.timeline_header_team_usercount);
		inviteView = (TextView) header.findViewById(R.id.timeline_header_team_invite);
		inviteView.setOnClickListener(this);
		needToPayView = (TextView) header.findViewById(R.id.timeline_header_team_needtopay);
		
		footer = this.getLayoutInflater().inflate(R.layout.timeline_footer_layout, null, false);
		footerLogo = (ImageView)footer.findViewById(R.id.timeline_footer_logo);
		footerProgress = (ProgressBar)footer.findViewById(R.id.timeline_footer_progress);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.timeline_team_main_swipe_layout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeColors(ResourceUtils.getColor(this.getResources(), R.color.appPrimaryColor));
		listView = (ListView) findViewById(R.id.timeline_team_main_listview);
		listView.setVisibility(View.GONE);
		// The adapter gets TAG, this activity, the shared feedList, the literal 1 and this
		// activity as the create-group listener. callback is then pointed at this activity as
		// well.
		adapter = new TeamTimelineAdapter(TAG, this, feedList, 1, this);
		adapter.setTeamInfo(teamInfo);
		adapter.callback = this;
		// Passing false for isSelectable makes the header and footer unclickable as list items.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footer, null, false); 
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		// The footer spinner starts hidden, and the load-more error path hides it again.
		footerProgress.setVisibility(View.INVISIBLE);
	}

	/**
	 * Both menu actions are hidden as soon as the menu is created. onOptionsItemSelected still
	 * handles them if they are shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timeline, menu);
		searchFeedItem = menu.findItem(R.id.action_search_feed);
		searchFeedItem.setVisible(false);
		postFeedMenuItem = menu.findItem(R.id.action_post_feed);
		postFeedMenuItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing first stops the header count and delete subscribers from touching views or
		// dialogs of a destroyed activity.
		disposables.dispose();
		EventRouter.listeners.remove(TimeLineTeamMainActivity.class);
		FeedChangeNotifier.listeners.remove(this);
		FeedEventBus.listeners.remove(this);
	}

	/**
	 * Only BoardEvent type 0 is acted on here: it refreshes the team data with load false, which
	 * keeps the feed list in place.
	 */
	@Override
	public void onEvent(BoardEvent e) {
		super.onEvent(e);
		
		if (e.type == 0) {
			loadTeam(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (ignoreItemClick) {
			ignoreItemClick = false;
			return;
		}
		// Position 0 is the header row. For example, position 3 maps to adapter item 2, which is
		// the third feed.
		if (position < 1) {
			return;
		}
		openFeed(adapter.getItem(position - 1));
	}

	/**
	 * Returning false leaves the long press unconsumed, so a normal click can still follow it. The
	 * two flags set here let both that click and any link click be skipped.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ignoreItemClick = true;
		LinkMovementHandler.suppressLinkClick = true;
		return false;
	}

	/**
	 * Home closes the screen. Post opens SelectFeedGroupActivity with Type 0, and search opens
	 * SearchFeedActivity with Type 1 in a new task. Every item, handled or not, is also passed to
	 * super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_post_feed:
			Intent postFeedIntent = new Intent(this, SelectFeedGroupActivity.class);
			postFeedIntent.putExtra("TeamInfo", teamInfo);
			postFeedIntent.putExtra("Type", 0);
			startActivity(postFeedIntent);
			break;
		case R.id.action_search_feed:
			Intent intent = new Intent(this, SearchFeedActivity.class);
			intent.putExtra("Type", 1);
			intent.putExtra("TeamInfo", teamInfo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pausing cancels all tagged requests, so a load-more request may never answer. loadingMore is
	 * cleared so that scrolling after the user returns can ask for the page again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		feedService.cancelRequests(TAG);
		loadingMore = false;
		// cancel(true) also interrupts the sort task's worker thread. The progress dialog is
		// dismissed so that no window stays attached to a paused activity.
		if (currentTask != null && !currentTask.isCancelled()) {
			currentTask.cancel(true);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Full reload on first show or after onFeedPosted set needReload; otherwise only the
		// header is refreshed below.
		if (feedList.isEmpty() || needReload) {
			adapter.setTeamInfo(teamInfo);
			// Posting defers the work to the swipe layout's message queue, so setRefreshing(true)
			// runs once the view is attached and laid out, and the spinner shows during the first
			// load.
			swipeLayout.post(new Runnable() {
				@Override
				public void run() {
					needReload = false;
					refreshing = true;
					swipeLayout.setRefreshing(true);
					loadTeam(true);
				}
			});
		} else {
			stopRefreshing();
			adapter.notifyDataSetChanged();
			loadTeam(false);
		}
	}

	/**
	 * The swipe gesture already shows the spinner. The reload then waits one second, and
	 * loadTeam(true) then reloads both the header and the feeds.
	 */
	@Override
	public void onRefresh() {
		swipeLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshing = true;
				loadTeam(true);
			}
		}, 1000L);
		
	}

	/**
	 * totalItemCount includes the header and the footer. With 10 feeds there are 12 rows, so when
	 * firstVisibleItem is 5 and visibleItemCount is 5 the sum is 5+5+2=12, which is not below 12,
	 * and the next page is requested.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(feedList.size() == 0) {
			return;
		}
		if (loadingMore) {
			return;
		}
		if (firstVisibleItem + visibleItemCount + 2 < totalItemCount) {
			// Load the next page once the end of the list is within two items.
			return;
		}
		// Set before the request so further scroll events do not start a second page. The error
		// path below clears it.
		loadingMore = true;
		if (feedList.size() != 0) {
			FeedInfo lastFeed = feedList.get(feedList.size() - 1);
			long oldestFeedId = lastFeed.feedId;

			// Requests 10 feeds with mode 1, anchored at the oldest loaded id, for this team.
			// loadNewerFeeds uses mode 2 with the top id, and loadLatestFeeds uses mode 0 with -1.
			// The answer goes to LoadMoreListener.
			feedService.getFeeds(TAG, 10, 1, oldestFeedId, teamInfo.index, -1L, -1L, -1, -1, "", new LoadMoreListener(this), new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// A lost connection gets its own message and every other failure gets the
					// generic one. In both cases the spinner is hidden and loadingMore is cleared,
					// so the next scroll retries.
					if (arg0 instanceof NoConnectionError) {
						AlertDialogBuilder dialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
						dialog.setMessage(R.string.network_no_connected_error);
						dialog.show();
					} else {
						AlertDialogBuilder dialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
						dialog.setMessage(R.string.occur_error);
						dialog.show();
					}
					arg0.printStackTrace();
					footerProgress.setVisibility(View.INVISIBLE);
					loadingMore = false;
				}
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	/**
	 * Fetches the first page of 10 feeds for this team. The parsed list and this listener go to
	 * SortTeamMembersTask on the shared thread pool. On error only the refresh indicator is
	 * stopped.
	 */
	public final void loadLatestFeeds() {
		feedService.getFeeds(TAG, 10, 0, -1L, teamInfo.index, -1L, -1L, -1, -1, "", new FeedLoadListener(this) {
			@Override
			public void onResponse(Object response) {
				ArrayList list = (ArrayList) response;
				// The task is kept in currentTask so that onPause can cancel it if the screen goes
				// away first.
				currentTask = new SortTeamMembersTask(this, list)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				stopRefreshing();
			}
		});
	}

	/**
	 * Asks the server for this user's membership in the current team. The load flag is not used
	 * here; it is only forwarded to LicenseListener once the membership is confirmed.
	 */
	public final void loadTeam(final boolean load) {
		final long seq = teamInfo.index;
		
		feedService.getUserTeam(TAG, seq, 0L, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					UserInfo userInfo = ResourceUtils.fromJson(arg0, UserInfo.class);
					if (userInfo != null) {
						// An answer with no teams means the user is no longer in this team. That
						// case falls to the else branch, which checks whether the user still has
						// any team at all.
						if (userInfo.teams != null && !userInfo.teams.isEmpty()) {
							Team team = userInfo.teams.get(0);
							teamInfo.name = team.name;
							myRole = "user";
							// The loop keeps the last role that is not "user". For example,
							// ["user","admin"] gives "admin", and ["user"] leaves "user".
							for (String role : team.role) {
								if (!role.equals("user")) {
									myRole = role;
								}
							}
							// Invites are ruled out for team index 1 and for plain users. For
							// example, an "admin" in team 7 gets true, while any role in team 1
							// gets false.
							canInvite = !(teamInfo.index == 1L ||
									myRole.equals("user"));
							
							feedService.getLicense(TAG, seq, new LicenseListener(TimeLineTeamMainActivity.this, load), new LicenseErrorListener(TimeLineTeamMainActivity.this));
						} else {
							// Fetches every team of the user to choose what to do after losing
							// this team. If at least one approved team is left, the user sees a
							// dialog and this screen closes; otherwise the user is logged out.
							feedService.getTeams(TAG, new Response.Listener<String>() {
								@Override
								public void onResponse(String arg0) {
									try {
										ArrayList<TeamInfo> teamInfoList = new ArrayList<>(ResourceUtils.fromJsonList(arg0, TeamInfo.class));
										// The approved-team dialog returns early. An empty list,
										// no approved teams, or a parse error all fall through to
										// the logout dialog below.
										if (!teamInfoList.isEmpty()) {
											ArrayList<TeamInfo> approvedList = TeamInfo.filterApproved(teamInfoList);
											if (approvedList != null && !approvedList.isEmpty()) {
												AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(
														TimeLineTeamMainActivity.this);
												dialogBuilder.setMessage(R.string.alert_team_deleted);
												dialogBuilder.setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														finish();
													}
												});
												dialogBuilder.show();
												stopRefreshing();
												return;
											}
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									// The user no longer belongs to any approved team.
									AlertDialogBuilder dialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
									dialog.setMessage(R.string.alert_team_deleted);
									dialog.setPositiveButton(R.string.dialog_confirm, new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											TeamUPApplication.instance.logoutDroppedUser(false);
										}
									});
									dialog.show();
									stopRefreshing();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError arg0) {
									Toast.makeText(TimeLineTeamMainActivity.this, com.dorvira.teamup.hshi.R.string.occur_error, Toast.LENGTH_SHORT).show();
									stopRefreshing();
								}
							});
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					stopRefreshing();
				}
			}
		}, new Response.ErrorListener() {
			// When the team lookup fails, the indicator is stopped first. A lost connection ends
			// there with no dialog; any other error shows a dialog, and dismissing it closes the
			// screen.
			@Override
			public void onErrorResponse(VolleyError arg0) {
				stopRefreshing();
				if (!(arg0 instanceof NoConnectionError)) {
					AlertDialogBuilder dialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
					dialog.setMessage(R.string.occur_error);
					dialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							finish();
						}
					});
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * Fetches up to 10 feeds above the current top feed and does nothing when the list is empty. b
	 * is forwarded as keepPosition, and TeamPostSortTask receives the result.
	 */
	public final void loadNewerFeeds(final boolean b) {
		if (feedList.isEmpty()) {
			return;
		}
		FeedInfo topFeed = feedList.get(0);
		long topFeedId = topFeed.feedId;

		feedService.getFeeds(TAG, 10, 2, topFeedId, teamInfo.index, -1L, -1L, -1, -1, "", new PostsListener(this, b) {
			@Override
			public void onResponse(Object response) {
				ArrayList list = (ArrayList) response;
				currentTask = new TeamPostSortTask(this, list)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				stopRefreshing();
			}
		});
	}

	/**
	 * Clears both the refreshing flag and the swipe spinner. Calling it when nothing is refreshing
	 * changes nothing, which is why every error path can call it freely.
	 */
	public final void stopRefreshing() {
		if (refreshing) {
			refreshing = false;
		}
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Static binder that fills the header from the activity's teamInfo and myRole. It also starts
	 * a member-count subscription owned by the activity's disposables.
	 */
	public static void bindHeader(TimeLineTeamMainActivity activity) {
		activity.licenseTypeView.setVisibility(View.GONE);
		activity.teamNameView.setText(activity.teamInfo.name);
	
		TeamRepository teamRepository = new TeamRepository(ApiClient.getInstance(), EstDatabase.getInstance());
		long teamId = activity.teamInfo.index;
		// The count comes from two sources: first the local callable, then the server's count
		// through WaitCountMapper. concatWith emits them in that order, so the text is set from
		// the local value first and then replaced by the server value.
		Single<Integer> local = Single.fromCallable(new UserCountCallable(teamRepository, teamId));
		Single<Integer> remote = teamRepository.client.authApi.getTeamUserCount(teamId).map(WaitCountMapper.INSTANCE);
		// Both sources run through the shared scheduler transformer before the view is updated.
		// Errors are swallowed, which leaves the last count shown, or none.
		Disposable disposable = local.concatWith(remote)
				.toObservable()
				.compose(SchedulerProvider.observableTransformer())
		        .subscribe(count -> {
			        String countString = String.format(activity.getString(R.string.group_member_count), count);
			        SpannableStringBuilder countBuilder = new SpannableStringBuilder(countString);
			        countBuilder.setSpan(new ForegroundColorSpan(0x80FFFFFF), countString.length(), countBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			        activity.userCountView.setText(countBuilder);
		        }, throwable -> {
		        });
		activity.disposables.add(disposable);
		String currentSize = ViewUtils.formatSize(activity.teamInfo.getUsedSizeMb());
		// A userDiskSize of -1 selects the "unlimited" text instead of a formatted size.
		long storageSize = activity.teamInfo.license.userDiskSize;
		String totalSize;
		if (storageSize == -1) {
			totalSize = activity.getString(R.string.disksize_unlimited);
		} else {
			totalSize = ViewUtils.formatSize(storageSize);
		}
		String licenseAndUserCountString = currentSize + "/" + totalSize;
		SpannableStringBuilder licenseAndUserCountBuilder = new SpannableStringBuilder(licenseAndUserCountString);
		// 0x80FFFFFF is white at about half opacity. The span starts at currentSize.length(), so
		// it covers the "/" and the total, leaving the used size at full color.
		licenseAndUserCountBuilder.setSpan(new ForegroundColorSpan(0x80FFFFFF),
				        currentSize.length(),
						licenseAndUserCountBuilder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.userCountErrorView.setVisibility(View.GONE);
		activity.needToPayView.setVisibility(View.GONE);
		// && binds before ||. The link is hidden when the user is a plain user in a team without
		// invite-all, or whenever canInvite is false.
		if (activity.myRole.equals("user") && !activity.teamInfo.isInviteAll() || !activity.canInvite) {
			activity.inviteView.setVisibility(View.GONE);
		} else {
			// Even when the role allows it, the link shows only if AppConfig.inviteAllowed is set.
			if (AppConfig.inviteAllowed) {
				activity.inviteView.setVisibility(View.VISIBLE);
			} else {
				activity.inviteView.setVisibility(View.GONE);
			}			
		}
		// The header content is made visible here, once the values above have been filled in.
		if (activity.headerContentContainer.getVisibility() != View.VISIBLE) {
			activity.headerContentContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens CreateFeedGroupActivity in mode 0 for this team, but only for a user whose profile
	 * extras carry hshi. Other users get a denial toast.
	 */
	@Override
	public void onCreateFeedGroup() {
		if (teamInfo == null) {
			return;
		}
		
		// Blocks the calling thread on the cached profile. onErrorComplete turns an error into an
		// empty Maybe, and blockingGet returns null for empty, so errors end at the null check
		// below.
		UserInfo userInfo = MyProfileRepository.INSTANCE.getCachedProfile().toMaybe().onErrorComplete().blockingGet();

		if (userInfo == null) {
			return;
		}
		// Any non-null company extra (hshi) counts as permission.
		boolean hasCreateGroupPermission = userInfo.getExtras().hshi != null;
		if (hasCreateGroupPermission) {
			Intent intent = new Intent(TimeLineTeamMainActivity.this, CreateFeedGroupActivity.class);
			intent.putExtra("Mode", 0);
			intent.putExtra(TeamInfo.class.getSimpleName(), teamInfo);
			startActivity(intent);
		} else {
			Toast.makeText(TimeLineTeamMainActivity.this, getString(R.string.denied_permission), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Opens a feed in FeedActivity by its id. Null feeds and feeds with id 0 are ignored.
	 */
	public final void openFeed(FeedInfo feed) {
		if (feed == null) {
			return;
		}
		
		if (feed.feedId == 0) {
			return;
		}
		
		Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
		intent.putExtra("FeedSeq", feed.feedId);
		startActivity(intent);
	}
	
	/**
	 * Asks the server for the opposite watch state: 1 when watch is 0, and 0 otherwise. The caller
	 * must already have shown progressDialog, which both callbacks dismiss.
	 */
	public final void toggleWatch(final ImageView watch, final FeedInfo feed) {
		
		feedService.getFeedWatch(TAG, feed.feedId, feed.watch == 0 ? 1 : 0, new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				feed.watch = feed.watch == 1 ? 0 : 1;
				
				if (feed.watch == 1) {
					watch.setImageResource(R.drawable.feed_watch_on);
				} else {
					watch.setImageResource(R.drawable.feed_watch_off);
					alarmSettings.setReshowDisableWatchAlert(false);
				}
				// Broadcasting the changed feed lets other listeners sync; this activity's own
				// onFeedRead also receives it.
				FeedEventBus.notifyFeedRead(feed);
				
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sends each view id to its action. The tags differ by view: reply, delete, content and more
	 * carry a FeedInfo; like and watch carry an Integer index into feedList; profile and username
	 * carry a FeedInfo under the R.id.feed key; feedgroup carries a FeedGroupInfo.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.timeline_item_reply_layout:
			FeedInfo feed = (FeedInfo) v.getTag();
			Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
			intent.putExtra("FeedSeq", feed.feedId);
			intent.putExtra("moveToBottom", true);
			startActivity(intent);
			break;
		case R.id.timeline_item_likelayout:
			// The like view is disabled so a second tap cannot send a second request. The error
			// path enables it again, and the success path hands it to LikeListener.
			v.setClickable(false);

			progressDialog = new ProgressDialogHelper(this);
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			final FeedInfo feed2 = feedList.get((Integer)(v.getTag()));
			// liked != 1 means "like" for a feed not yet liked and "unlike" otherwise. Once that
			// succeeds, the first 20 likes are fetched to refresh the row.
			feedService.getFeedLike(TAG, feed2.feedId, feed2.liked != 1, new Response.Listener<String>() {
				@Override
				public void onResponse(String arg0) {
					feedService.getFeedLikes(TAG, feed2.feedId, 20, 0L, new LikeListener(feed2, v, progressDialog), new LikeErrorListener(v, progressDialog));
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					v.setClickable(true);
				}
			});
			
			break;
		// Turning watch off while the reshow preference is set asks for confirmation first. The
		// break keeps the direct toggle further down from also running.
		case R.id.timeline_item_watch:
			final int watchPosition = (int) v.getTag();
			FeedInfo watchFeed = feedList.get(watchPosition);
			final ImageView watch = (ImageView) v;
			
			if (watchFeed.watch == 1 && alarmSettings.isReshowDisableWatchAlert()) {

				AlertDialogBuilder dialog = new AlertDialogBuilder(this);
				dialog.setMessage(R.string.dialog_disable_watch_feed_alert);
				dialog.setPositiveButton(R.string.dialog_yes_remember, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						progressDialog = new ProgressDialogHelper(TimeLineTeamMainActivity.this);
						progressDialog.setTitle("");
						progressDialog.setMessage(getString(R.string.please_wait));
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						
						toggleWatch(watch, watchFeed);
					}
				});
				dialog.setNegativeButton(R.string.dialog_no, null);
				dialog.show();
				break;
			}

			progressDialog = new ProgressDialogHelper(this);
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			
			toggleWatch(watch, watchFeed);
			
			break;
		case R.id.timeline_feed_delete:
			final FeedInfo feed3 = (FeedInfo) v.getTag();
			AlertDialogBuilder dialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
			dialog.setMessage(R.string.question_delete_feed);
			
			dialog.setPositiveButton(R.string.dialog_yes, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					progressDialog = new ProgressDialogHelper(TimeLineTeamMainActivity.this);
					progressDialog.setTitle("");
					progressDialog.setMessage(getString(R.string.please_wait));
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
					
					// The delete runs through the completable scheduler transformer. The
					// subscription is added to disposables so that onDestroy cancels it.
					Disposable disposable = feedRepository.deleteFeed(feed3.feedId)
							.compose(SchedulerProvider.completableTransformer)
							.subscribe(() -> {
								Analytics.sendPostDeleteEvent();
								FeedEventBus.notifyFeedDeleted(feed3.feedId);
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}, throwable -> {
								// An IOException is shown as a connection problem and anything
								// else as a generic error. The progress dialog is dismissed in
								// either case.
								if (throwable instanceof IOException) {
									AlertDialogBuilder errorDialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
									errorDialog.setMessage(R.string.network_no_connected_error);
									errorDialog.show();
								} else {
									AlertDialogBuilder errorDialog = new AlertDialogBuilder(TimeLineTeamMainActivity.this);
									errorDialog.setMessage(R.string.occur_error);
									errorDialog.show();
								}
								
								if (progressDialog != null && progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							});
					disposables.add(disposable);
						
				}
			});
			dialog.setNegativeButton(R.string.dialog_no, null);
			dialog.show();
			break;
		case R.id.timeline_item_content:
		case R.id.timeline_item_more:
			FeedInfo feed4 = (FeedInfo)v.getTag();
			openFeed(feed4);
			break;
		
		// Opens the feed group's own timeline. FLAG_ACTIVITY_NEW_TASK is set because the view's
		// context is used to start it.
		case R.id.timeline_item_feedgroup:
			FeedGroupInfo feedGroup = (FeedGroupInfo) v.getTag();
			Intent feedGroupIntent = new Intent(v.getContext(), TimeLineGroupMainActivity.class);
			feedGroupIntent.putExtra(FeedGroupInfo.class.getSimpleName(), feedGroup);
			feedGroupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(feedGroupIntent);
			break;
		// Reuses the feed variable declared in the first case, because all cases of a switch share
		// one scope.
		case R.id.timeline_item_profile:
		case R.id.timeline_item_username:
			feed = (FeedInfo) v.getTag(R.id.feed);
			UserProfileActivity.launchFromApplication(feed.teamId, feed.userId);
			break;
		// Any fling is stopped first so that the scroll does not carry on after the jump back to
		// the top row.
		case R.id.timeline_item_teamname:
			ViewUtils.cancelFling(listView);
			listView.setSelection(0);
			break;
		// Opens the team's invite page in WebPageActivity, in mode 7 with the team index.
		case R.id.timeline_header_team_invite:
			intent = new Intent(this, WebPageActivity.class);
			intent.putExtra("TeamIndex", teamInfo.index);
			intent.putExtra("Mode", 7);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override 
	public void deleteFeed(long seq) {
		// Removing inside the for-each is safe only because the loop stops right away. The
		// refill check below runs in either case.
		for (FeedInfo feed : feedList) {
			if (feed.feedId == seq) {
				feedList.remove(feed);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		// For example, with 5 rows, deleting one leaves 4, which is below 5, so the first page is
		// fetched again.
		if (adapter.getCount() < 5) {
			loadLatestFeeds();
		}
	}

	/**
	 * Copies only the watch state into the first row with the same id, then redraws. A feed not in
	 * the list is ignored.
	 */
	@Override
	public void onFeedRead(FeedInfo feed) {
		for (FeedInfo feed1 : feedList) {
			if (feed1.feedId == feed.feedId) {
				feed1.watch = feed.watch;
				
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Refreshes content, tags, file counts and files of a row that is already listed, parsing the
	 * tag ids again. Feeds not yet in the list are not inserted here.
	 */
	@Override
	public void onFeedAdded(FeedInfo feed) {
		for(FeedInfo f : feedList) {
			if(f.feedId == feed.feedId) {
				f.content = feed.content;
				f.length = feed.length;
				f.tagFeeds = feed.tagFeeds;
				f.parseFeedIds(feed.tagFeeds);
				f.tagUsers = feed.tagUsers;
				f.parseUserIds(feed.tagUsers);
				f.fileCount = feed.fileCount;
				f.mediaCount = feed.mediaCount;
				f.files = feed.files;
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Copies only the reply count into the matching row.
	 */
	@Override 
	public void onFeedRemoved(FeedInfo feed) {
		for (FeedInfo f : feedList) {
			if (f.feedId == feed.feedId) {
				f.replyCount = feed.replyCount;
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Copies the like count and the liked flag into the matching row.
	 */
	@Override 
	public void onFeedUpdated(FeedInfo feed) {
		for (FeedInfo f : feedList) {
			if (f.feedId == feed.feedId) {
				f.likeCount = feed.likeCount;
				f.liked = feed.liked;
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Sends each server event to its handler by eventType. Most handlers edit the first matching
	 * row in feedList, redraw, and re-broadcast through FeedEventBus.
	 */
	@Override
	public void handle(EventInfo e) {
		final EventInfo event = e;
		String eventType = e.eventType;
		if (eventType.equals("feed.feed") || eventType.equals("feed.tagfeed")) {
			// Position 0 means the header is on screen, so the first page is simply reloaded.
			// Otherwise only newer feeds are fetched, with keepPosition true so the row being read
			// stays in place.
			if (listView.getFirstVisiblePosition() == 0) {
				loadLatestFeeds();
			} else {
				loadNewerFeeds(true);
			}
		} else if (eventType.equals("feed.changefeed")) {
			for (final FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {

					// Asks for one feed with mode 2, anchored one below the changed id and with no
					// team filter. Its content and tags are copied into the matched row and
					// re-broadcast. The break right after ensures only one request is sent.
					feedService.getFeeds(TAG, 1, 2, feed.feedId - 1L, -1L, -1L, -1L, -1, -1, "", new Response.Listener() {
						@Override
						public void onResponse(Object response) {
							ArrayList result = (ArrayList) response;
							if (!result.isEmpty()) {
								FeedInfo newFeed = (FeedInfo) result.get(0);
								feed.content = newFeed.content;
								feed.length = newFeed.length;
								feed.tagFeeds = newFeed.tagFeeds;
								feed.tagUsers = newFeed.tagUsers;
								if(!ViewUtils.isEmpty(feed.tagFeeds)) {
									feed.parseFeedIds(feed.tagFeeds);
								}
								if(!ViewUtils.isEmpty(feed.tagUsers)) {
									feed.parseUserIds(feed.tagUsers);
								}
								adapter.notifyDataSetChanged();
								FeedEventBus.notifyFeedAdded(feed);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
					break;
				}
			}
		} else if (eventType.equals("feed.removefeed")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feedList.remove(feed);
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedDeleted(feed.feedId);
					break;
				}
			}
			// As in deleteFeed, fewer than 5 remaining rows trigger a reload of the first page.
			if (adapter.getCount() < 5) {
				loadLatestFeeds();
			}

		} else if (eventType.equals("feed.reply") || eventType.equals("feed.tagreply")) {
			// Both reply events copy the new reply count and broadcast through notifyFeedRemoved,
			// which onFeedRemoved above handles as a reply-count update.
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feed.replyCount = event.feed.replyCount;
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedRemoved(feed);
					break;
				}
			}
		} else if (eventType.equals("feed.removereply")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feed.replyCount = event.feed.replyCount;
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedRemoved(feed);
					break;
				}
			}
		} else if (eventType.equals("feed.like")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feed.likeCount = event.feed.likeCount;
					// The count always follows the event. liked changes only when the like came
					// from the current user, and removelike below works the same way.
					if (event.feed.userId == userManager.getCurrentUserId()) {
						feed.liked = 1;
					}
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedUpdated(feed);
					break;
				}
			}
		} else if (eventType.equals("feed.removelike")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feed.likeCount = event.feed.likeCount;
					if (event.feed.userId == userManager.getCurrentUserId()) {
						feed.liked = 0;
					}
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedUpdated(feed);
					break;
				}
			}
		} else if (eventType.equals("feed.watch")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId == event.feed.feedId) {
					feed.watch = event.feed.watch;
					adapter.notifyDataSetChanged();
					FeedEventBus.notifyFeedRead(feed);
					break;
				}
			}
		} else if (event.eventType.equalsIgnoreCase("user.exit") || event.eventType.equalsIgnoreCase("user.block")) {
			// This screen closes only when the current user is among the event's users and the
			// event is for this team. A null users list counts as someone else leaving.
			boolean isMyExit = false;
			if (event.user.users != null && event.user.users.contains(userManager.getCurrentUserId())) {
				isMyExit = true;
			}
			if (isMyExit) {
				if (event.user.teamId == teamInfo.index) {
					finish();
				}
			}
		} else if (event.eventType.equals("feedgroup.detach")) {
			// Stepping i back after each removal re-checks the element that moved into slot i. For
			// example, [A(g1), B(g1), C(g2)] with g1 detached removes A, then B, and keeps C.
			for (int i = 0 ; i < feedList.size() ; i++) {
				FeedInfo feed = feedList.get(i);
				if (feed.feedGroupId == event.feedGroup.feedGroupId) {
					feedList.remove(i--);
				}
			}
			// The rows are redrawn first; fewer than 10 remaining reload the first page.
			adapter.notifyDataSetChanged();
			if (feedList.size() < 10) {
				loadLatestFeeds();
			} else {
				adapter.notifyDataSetChanged();	
			}
		} else if (event.eventType.equals("feedgroup.join") || event.eventType.equals("feedgroup.autojoin")) {
			// No Op.
		} else if (event.eventType.equals("feedgroup.config")) {
			// Update FeedGroup
			if (teamInfo.index == event.feedGroup.teamId) {
				// Fetches the updated group and writes its name into every row of that group.
				// Parse failures are only logged, and request errors are ignored.
				feedService.getFeedGroup(TAG, event.feedGroup.feedGroupId, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						try {
							FeedGroupInfo feedGroup = ResourceUtils.fromJson(result, FeedGroupInfo.class);
							if (feedGroup != null) {
								for (FeedInfo feed : feedList) {
									if (feed.feedGroupId == event.feedGroup.feedGroupId) {
										feed.groupName = feedGroup.groupName;
									}
								}
								adapter.notifyDataSetChanged();
							}
						} catch (IOException exception) {
							exception.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
			}
		} else if (event.eventType.equalsIgnoreCase("organization.update")) {
			// Only redraws the rows; no data is refetched.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only marks the list stale. The actual reload waits for the next onResume, and posts in other
	 * teams are ignored.
	 */
	@Override
	public void onFeedPosted(long seq, long feedGroupId, long userId) {
		if (seq == teamInfo.index) {
			needReload = true;
		}
	}

	/**
	 * Renames every row of the group and redraws even when no row matched.
	 */
	@Override
	public void onFeedTitleChanged(long feedGroupId, String title) {
		for(FeedInfo feed : feedList) {
			if(feed.feedGroupId == feedGroupId) {
				feed.groupName = title;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
