package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvira.teamup.custom.SlideControlViewPager;
import com.dorvira.teamup.data.model.Count;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxrelay2.PublishRelay;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class TimeLineFragment extends EventBusFragment implements
		TimeLineView,
		SwipeRefreshLayout.OnRefreshListener,
		EventRouter.EventHandler,
		View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AbsListView.OnScrollListener,
		View.OnClickListener,
		FeedChangeNotifier.FeedChangeListener,
		FeedEventBus.FeedListener,
		FeedGroupListener {

	public static final String TAG = TimeLineFragment.class.getSimpleName();

	public static TimeLineFragment instance = null;

	public AppDatabase database;
	public AppPreferences preferences;

	public ArrayList<FeedInfo> feedList;
	public FeedTimelineAdapter adapter;
	public ProgressDialogHelper progressDialog;

	public SwipeRefreshLayout swipeRefreshLayout;
	public ListView listView;
	public View footerView;
	public ImageView footerLogo;
	public ProgressBar footerProgress;
	public TextView newFeedButton;
	public SlideControlViewPager viewPager;

	/**
	 * Both flags start false, because the chained assignment sets loadingInProgress first and then
	 * copies it into refreshing. loadingInProgress stops onScroll from asking for a second older
	 * page while one is still loading.
	 */
	public Boolean loadingInProgress, refreshing = loadingInProgress = false;
	/**
	 * Set by a long press so that the item click which can follow on release is ignored once.
	 */
	public boolean suppressItemClick = false;
	/**
	 * Set by onFeedPosted and read by onResume, which then skips the quick resume path and does a
	 * full reload with the spinner.
	 */
	public boolean pendingRefresh = false;
	/**
	 * Time in milliseconds of the last click accepted by onClick, used for its 800 ms guard.
	 */
	public long lastClickTime = 0;

	public FeedRepository feedRepository;
	public CompositeDisposable disposables;
	public RecentFeedsLoader feedLoader;
	/**
	 * Error messages from paging and newer-feed loads go through this relay so a burst of failures
	 * shows one toast.
	 */
	public PublishRelay<Integer> toastSignal;
	public Toast toast;
	public TimeLinePresenter presenter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		return inflater.inflate(R.layout.timeline_view, container, false);
	}

	/**
	 * Views are looked up on the host activity rather than on this fragment's own view. The cast
	 * of getActivity() to MainViewActivity means any other host activity would throw
	 * ClassCastException here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		swipeRefreshLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.timeline_swipe_layout);
		listView = (ListView)getActivity().findViewById(R.id.timeLineListView);
		newFeedButton = (TextView)getActivity().findViewById(R.id.feed_new_btn);

		footerView = getActivity().getLayoutInflater().inflate(R.layout.timeline_footer_layout, null, false);
		footerLogo = (ImageView)footerView.findViewById(R.id.timeline_footer_logo);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.timeline_footer_progress);

		// The list stays hidden until finishRefresh ends a spinner refresh, or until onResume finds
		// feeds already held. For this reason onResume turns the spinner on before its first load.
		listView.setVisibility(ListView.GONE);
		newFeedButton.setOnClickListener(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(getResources(), R.color.appPrimaryColor));

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		// The footer is added after the feed rows and is not selectable, so the positions given to
		// onItemClick still match indices in feedList.
		listView.addFooterView(footerView, null, false);
		adapter.touchListener = this;
		adapter.callback = (MainViewActivity)getActivity();
	}

	public void setViewPager(SlideControlViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * Runs before onActivityCreated, so the adapter and feedList exist by the time the list view
	 * is bound to them. The instance is retained, so feedList survives configuration changes and
	 * onResume can show it again without loading it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		FeedApi apiRequestManager = FeedApi.instance;
		database = AppDatabase.getInstance();
		preferences = AppPreferences.getInstance();

		feedList = new ArrayList<FeedInfo>();
		adapter = new FeedTimelineAdapter(getActivity(), feedList, this);
		// Copies whatever viewPager holds right now, so setViewPager must be called before this
		// fragment is created for the adapter to get a pager.
		adapter.slideViewPager = this.viewPager;
		FeedChangeNotifier.listeners.add(this);
		FeedEventBus.listeners.add(this);
		EventRouter.register(TimeLineFragment.class, this);

		feedRepository = FeedRepository.getInstance();
		UserInfoRepository userRepository = new UserInfoRepository(getActivity(), ApiClient.getInstance(), database);
		DepartmentInfoRepository departmentRepository = new DepartmentInfoRepository(database);
		disposables = new CompositeDisposable();
		feedLoader = new RecentFeedsLoader(feedRepository, userRepository, departmentRepository, database);
		toastSignal = PublishRelay.create();
		// Debouncing for 250 ms on the main thread shows only the last message of a burst. One
		// Toast is reused, so a new message replaces the text of the one on screen instead of
		// stacking another toast.
		toastSignal
				.debounce(250, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.subscribe((res) -> {
					if (toast == null) {
						toast = Toast.makeText(getContext(), res, Toast.LENGTH_SHORT);
					} else {
						toast.setText(res);
						toast.setDuration(Toast.LENGTH_SHORT);
					}
					toast.show();
				});
		presenter = new TimeLinePresenter(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the presenter's subscriptions are cleared here. The fragment's own disposables are
		// cleared in onPause.
		presenter.disposables.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// EventRouter entries are keyed by class, so this removes the handler that was registered
		// in onCreate.
		EventRouter.listeners.remove(TimeLineFragment.class);
		FeedChangeNotifier.listeners.remove(this);
		FeedEventBus.listeners.remove(this);
	}

	/**
	 * Turns pull-to-refresh off while a row is being touched and back on at ACTION_UP. Returning
	 * false leaves the event to the row's normal handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		swipeRefreshLayout.setEnabled(false);
		if (event.getAction() == MotionEvent.ACTION_UP) swipeRefreshLayout.setEnabled(true);
		return false;
	}

	/**
	 * Returning false does not consume the gesture, so the list may still deliver an item click
	 * when the finger lifts. The flag makes onItemClick drop that one click.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		suppressItemClick = true;
		LinkMovementHandler.suppressLink = true;
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows of view type 2 take no click action but clear the suppress flag.
		if (adapter.getItemViewType(position) == 2) {
			this.suppressItemClick = false;
		} else if (this.suppressItemClick) {
			this.suppressItemClick = false;
		} else {
			presenter.onItemClicked(feedList.get(position));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_search_feed:
				presenter.onSearchFeedClicked();
				break;
			case R.id.action_post_feed:
				presenter.onPostFeedClicked();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clearing disposables cancels any page or reload still running. loadingInProgress is reset so
	 * that paging can start again after resume, even when a cancelled load never finished.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		disposables.clear();
		loadingInProgress = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fast path, taken when feeds are already held and nothing new was posted. The list is
		// shown again at once, and the server is asked how many feeds come after the top one
		// (feedList.get(0).feedId). The filter lets only a positive count through.
		if (!feedList.isEmpty() && !pendingRefresh) {
			finishRefresh();
			listView.setVisibility(ListView.VISIBLE);
			adapter.notifyDataSetChanged();
			if (!feedList.isEmpty()) {
				Disposable disposable = feedRepository.remote.api.getFeedCount(feedList.get(0).feedId, null, null, null)
						.map(Count::getCount)
						.filter((Predicate<Integer>) (count) -> count > 0)
						.compose(SchedulerTransformers.maybe())
						.subscribe((count) -> {
							// At the very top a full reload is cheap to show. When scrolled down,
							// the newer feeds are added above the current rows instead and the
							// new-feed button is shown.
							if (listView.getFirstVisiblePosition() == 0) {
								loadFeeds();
							} else {
								loadNewerFeeds(true);
							}
						}, Throwable::printStackTrace);
				disposables.add(disposable);
			}
		} else {
			// The spinner is started in a post because setRefreshing can be ignored before the
			// layout has been measured. This also clears pendingRefresh.
			swipeRefreshLayout.post(() -> {
				pendingRefresh = false;
				refreshing = true;

				swipeRefreshLayout.setRefreshing(true);
				loadFeeds();
			});
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Paging starts when the visible window reaches within two rows of the end. totalItemCount
	 * includes the footer. For example, with 10 feeds plus the footer (11 rows), firstVisibleItem
	 * 5 and visibleItemCount 4 give 5 + 4 + 2 = 11 >= 11, so the next page is requested.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.feedList.size() == 0 || loadingInProgress) {
			return;
		}

		if ((firstVisibleItem + visibleItemCount + 2) >= totalItemCount) {
			loadingInProgress = true;

			if (this.feedList.size() != 0) {
				FeedInfo lastFeed = this.feedList.get(this.feedList.size() - 1);
				long lastFeedId = lastFeed.feedId;

				footerProgress.setVisibility(ProgressBar.VISIBLE);
				// Asks for 10 feeds relative to the last feed id, with mode 1, while
				// loadNewerFeeds passes 2. toSortedList uses FeedInfo's natural ordering, so each
				// page is sorted by itself before it is appended.
				Disposable disposable = feedRepository.remote.getBaseFeeds(10, 1, lastFeedId, null, null, null, null, null, null)
						.doOnSuccess((Consumer<List<FeedInfo>>) AppDatabase::fillFeedUsers)
						.flatMapObservable(Observable::fromIterable)
						.toSortedList()
						.compose(SchedulerTransformers.single())
						.subscribe((result) -> {
							this.feedList.addAll(result);
							this.adapter.notifyDataSetChanged();
							// An empty page leaves loadingInProgress true, so scrolling requests
							// no more pages until loadFeeds or onPause clears the flag.
							if (result.isEmpty()) {
								footerProgress.setVisibility(ProgressBar.INVISIBLE);
							} else {
								loadingInProgress = false;
								footerProgress.setVisibility(ProgressBar.VISIBLE);
							}
						}, (error) -> {
							error.printStackTrace();
							// On failure the flag is cleared, so the next scroll near the end
							// tries the same page again.
							loadingInProgress = false;
							footerProgress.setVisibility(View.INVISIBLE);
							if (error instanceof IOException) {
								toastSignal.accept(R.string.network_error);
							} else {
								toastSignal.accept(R.string.occur_error);
							}
						});
				disposables.add(disposable);
			}
		} else if (firstVisibleItem == 0 && this.newFeedButton.getVisibility() == View.VISIBLE) {
			this.newFeedButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Called at the end of every loadFeeds path and by the onResume fast path. The list is made
	 * visible only when the spinner was running, which matches the hidden state set in
	 * onActivityCreated.
	 */
	public final void finishRefresh() {
		if (refreshing) {
			refreshing = false;
		}

		if (swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setRefreshing(false);
			listView.setVisibility(ListView.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// One 800 ms guard covers all the views handled here. For example, a click at 1000 ms
		// followed by one at 1500 ms gives 500 < 800, so the second is ignored. An ignored click
		// does not move lastClickTime.
		long time = System.currentTimeMillis();
		if ((time - lastClickTime) < 800) {
			return;
		}
		lastClickTime = time;

		switch (v.getId()) {
			case R.id.feed_new_btn:
				this.newFeedButton.setVisibility(View.GONE);
				this.listView.setSelection(0);
				break;
			case R.id.timeline_item_more:
			case R.id.timeline_item_content:
				// The adapter must tag these views with their FeedInfo through the plain getTag,
				// while the profile, username and team-name views use the R.id.feed key tag.
				FeedInfo feedInfo = (FeedInfo)v.getTag();
				presenter.onContentClicked(feedInfo);
				break;
			case R.id.timeline_item_profile:
			case R.id.timeline_item_username:
				FeedInfo feedInfo0 = (FeedInfo)v.getTag(R.id.feed);
				UserProfileActivity.launchFromApplication(feedInfo0.teamId, feedInfo0.userId);
				break;
			case R.id.timeline_item_teamname:
				FeedInfo feedInfo1 = (FeedInfo)v.getTag(R.id.feed);

				// Only the team index and the name read from the local database are filled in
				// before the team timeline is opened.
				TeamInfo teamInfo = new TeamInfo();
				teamInfo.index = feedInfo1.teamId;
				teamInfo.name = this.database.getTeamName(teamInfo.index);
				Intent intent = new Intent(v.getContext(), TimeLineTeamMainActivity.class);
				intent.putExtra("TeamInfo", teamInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);
				break;
			case R.id.timeline_item_feedgroup:
				presenter.onFeedGroupClicked((FeedGroupInfo)v.getTag());
				break;
			case R.id.timeline_item_likelayout:
				presenter.onLikeClicked(v);
				break;
			case R.id.timeline_item_watch:
				presenter.onWatchClicked(v);
				break;
			case R.id.timeline_item_reply_layout:
				FeedInfo item = (FeedInfo)v.getTag();
				presenter.onReplyClicked(item);
				break;
			case R.id.timeline_feed_delete:
				FeedInfo feedInfo2 = (FeedInfo)v.getTag();
				// Deletion goes to the presenter only after the user confirms. Choosing no just
				// closes the dialog.
				AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
				builder.setMessage(R.string.question_delete_feed);
				builder.setPositiveButton(R.string.dialog_yes, (button) -> presenter.onDeleteFeedClicked(feedInfo2));
				builder.setNegativeButton(R.string.dialog_no, null);
				builder.show();
				break;
		}
	}

	@Override
	public void showNetworkError() {
		AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
		builder.setMessage(R.string.network_no_connected_error);
		builder.show();
	}

	@Override
	public void showOccurError() {
		AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
		builder.setMessage(R.string.occur_error);
		builder.show();
	}

	@Override
	public void showFooterLoading() {
		footerProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideFooterLoading() {
		footerProgress.setVisibility(View.INVISIBLE);
	}

	@Override
	public void openFeedDetail(FeedInfo feedInfo) {
		// 피드 내용보기
		Intent intent = new Intent(getActivity(), FeedActivity.class);
		intent.putExtra("FeedSeq", feedInfo.feedId);
		startActivity(intent);
	}

	@Override
	public void openFeedAndScrollBottom(FeedInfo feedInfo) {
		Intent intent = new Intent(getActivity(), FeedActivity.class);
		intent.putExtra("FeedSeq", feedInfo.feedId);
		intent.putExtra("moveToBottom", true);
		startActivity(intent);
	}

	@Override
	public void openSelectFeedGroup() {
		Intent intent = new Intent(getActivity(), SelectFeedGroupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Type", 1);
		startActivity(intent);
	}

	@Override
	public void openGroupTimeline(FeedGroupInfo feedGroupInfo) {
		Intent intent = new Intent(getContext(), TimeLineGroupMainActivity.class);
		intent.putExtra("FeedGroupInfo", feedGroupInfo);
		startActivity(intent);
	}

	@Override
	public void openSearchFeed() {
		Intent serachIntent = new Intent(getActivity(), SearchFeedActivity.class);
		serachIntent.putExtra("Type", 1);
		serachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(serachIntent);
	}

	/**
	 * The view's tag is the row position in feedList, not a FeedInfo. When watching is being
	 * turned off (watch == 1) and the preference asks for it, the user confirms first. Both
	 * branches then show the same blocking progress dialog, which toggleWatch dismisses.
	 */
	@Override
	public void onWatchClicked(View watch) {
		int feedPos = (Integer)watch.getTag();
		FeedInfo feedInfo = this.feedList.get(feedPos);

		// 감시기능을 해제할 경우
		if ((feedInfo.watch == 1) && this.preferences.isReshowDisableWatchAlert()) {
			AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
			builder.setMessage(R.string.dialog_disable_watch_feed_alert);
			builder.setPositiveButton(R.string.dialog_yes_remember, (button) -> {
				this.progressDialog = new ProgressDialogHelper(this.getActivity());
				this.progressDialog.setTitle("");
				this.progressDialog.setMessage(this.getString(R.string.please_wait));
				this.progressDialog.setCanceledOnTouchOutside(false);
				this.progressDialog.show();

				toggleWatch((ImageView) watch, feedInfo);
			});
			builder.setNegativeButton(R.string.dialog_no, null);
			builder.show();
		} else {

			this.progressDialog = new ProgressDialogHelper(this.getActivity());
			this.progressDialog.setTitle("");
			this.progressDialog.setMessage(this.getString(R.string.please_wait));
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.show();

			toggleWatch((ImageView) watch, feedInfo);
		}
	}

	/**
	 * Scrolls to the top, shows the spinner and hides the new-feed button before onRefresh.
	 * Because of onRefresh's delay, the reload itself starts about one second later.
	 */
	public void refreshListLayout() {
		this.listView.post(new Runnable() {
			@Override
			public void run() {
				ViewUtils.resetScroll(listView);
				ViewUtils.moveToTop(listView);
				swipeRefreshLayout.setRefreshing(true);

				newFeedButton.setVisibility(View.GONE);
				onRefresh();
			}
		});
	}

	/**
	 * Called by the pull gesture and by refreshListLayout. The reload waits 1000 ms, posted on the
	 * button's handler, before calling loadFeeds.
	 */
	@Override
	public void onRefresh() {
		this.newFeedButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (newFeedButton.getVisibility() == View.VISIBLE) {
					newFeedButton.setVisibility(View.GONE);
				}

				refreshing = true;
				loadFeeds();
			}
		}, 1000);
	}

	/**
	 * Only marks that a refresh is needed. The actual reload happens in the next onResume.
	 */
	@Override
	public void onFeedPosted(long teamId, long feedId, long replyId) {
		this.pendingRefresh = true;
	}

	@Override
	public void onFeedTitleChanged(long feedGroupId, String title) {
		// Every feed of the group is renamed, not just the first match.
		for (FeedInfo feed : this.feedList) {
			if (feed.feedGroupId == feedGroupId) {
				feed.groupName = title;
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void deleteFeed(long feedId) {
		// Removing inside the for-each works only because the loop breaks right after it. The
		// reload for a short list then runs whether or not the id was found.
		for (FeedInfo feed : feedList) {
			if (feed.feedId == feedId) {
				feedList.remove(feed);
				adapter.notifyDataSetChanged();
				break;
			}
		}

		// A short list is refilled from the server so the timeline does not look empty after the
		// removal.
		if (adapter.getCount() < 5) {
			loadFeeds();
		}
	}

	/**
	 * Each of these FeedEventBus callbacks updates the first feed with a matching id and copies
	 * only certain fields. onFeedRead copies watch, onFeedAdded copies content and tags,
	 * onFeedUpdated copies likes, and onFeedRemoved copies replyCount.
	 */
	@Override
	public void onFeedRead(FeedInfo feedInfo) {
		for (FeedInfo feed : feedList) {
			if (feed.feedId == feedInfo.feedId) {
				feed.watch = feedInfo.watch;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onFeedAdded(FeedInfo feedInfo) {
		for (FeedInfo feed : feedList) {
			if (feed.feedId != feedInfo.feedId) continue;
			feed.content = feedInfo.content;
			feed.length = feedInfo.length;
			feed.tagFeeds = feedInfo.tagFeeds;
			// The raw tag strings are stored and also parsed into id lists, so the row can use the
			// parsed ids.
			feed.parseFeedIds(feedInfo.tagFeeds);
			feed.tagUsers = feedInfo.tagUsers;
			feed.parseUserIds(feedInfo.tagUsers);
			feed.files = feedInfo.files;
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onFeedUpdated(FeedInfo feedInfo) {
		for (FeedInfo feed : feedList) {
			if (feed.feedId == feedInfo.feedId) {
				feed.likeCount = feedInfo.likeCount;
				feed.liked = feedInfo.liked;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onFeedRemoved(FeedInfo feedInfo) {
		for (FeedInfo feed : feedList) {
			if (feed.feedId == feedInfo.feedId) {
				feed.replyCount = feedInfo.replyCount;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Dispatches a push event by its eventType string. Each per-feed branch stops at the first
	 * feed with the matching id, and several of them pass the change on through FeedEventBus so
	 * that other screens stay in step.
	 */
	@Override
	public void handle(EventInfo event) {
		String cmd = event.eventType;
		if (cmd.equals("feed.feed") || cmd.equals("feed.tagfeed")) {
			if (listView.getFirstVisiblePosition() == 0) {
				loadFeeds();
			} else {
				loadNewerFeeds(true);
			}
		} else if (cmd.equals("feed.changefeed")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				// The changed feed is fetched again rather than taken from the event. Only
				// content, length and the raw tag strings are copied before it is rebroadcast.
				Disposable disposable = feedRepository.getFeed(feed.feedId)
						.compose(SchedulerTransformers.single())
						.subscribe((feedInfo) -> {
							feed.content = feedInfo.content;
							feed.length = feedInfo.length;
							feed.tagFeeds = feedInfo.tagFeeds;
							feed.tagUsers = feedInfo.tagUsers;
							adapter.notifyDataSetChanged();

							FeedEventBus.notifyFeedAdded(feed);
						}, Throwable::printStackTrace);
				disposables.add(disposable);
				break;
			}
		} else if (cmd.equals("feed.removefeed")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feedList.remove(feed);
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedDeleted(feed.feedId);
				break;
			}

			if (adapter.getCount() < 5) {
				loadFeeds();
			}
		} else if (cmd.equals("feed.reply") || cmd.equals("feed.tagreply")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feed.replyCount = event.feed.replyCount;
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedRemoved(feed);
				break;
			}
		} else if (cmd.equals("feed.removereply")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feed.replyCount = event.feed.replyCount;
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedRemoved(feed);
				break;
			}
		} else if (cmd.equals("feed.like")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feed.likeCount = event.feed.likeCount;
				// liked is changed only when the current user is the one who liked. A like from
				// someone else updates just the count.
				if (event.feed.userId == database.getUserId()) {
					feed.liked = 1;
				}
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedUpdated(feed);
				break;
			}
		} else if (cmd.equals("feed.removelike")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feed.likeCount = event.feed.likeCount;
				if (event.feed.userId == database.getUserId()) {
					feed.liked = 0;
				}
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedUpdated(feed);
				break;
			}
		} else if (cmd.equals("feed.watch")) {
			for (FeedInfo feed : feedList) {
				if (feed.feedId != event.feed.feedId) continue;
				feed.watch = event.feed.watch;
				adapter.notifyDataSetChanged();
				FeedEventBus.notifyFeedRead(feed);
				break;
			}
		} else if (event.eventType.equalsIgnoreCase("user.exit") || event.eventType.equalsIgnoreCase("user.block")) {
			// Applies only when the current user is among the affected users. All feeds of that
			// team are then removed.
			if (event.user.users != null && event.user.users.contains(database.getUserId())) {
				for (int i = 0; i < feedList.size(); i++) {
					if (feedList.get(i).teamId == event.user.teamId) {
						// Stepping i back after a removal keeps the next element, which has
						// shifted into slot i, from being skipped. For example, with two matching
						// feeds at indices 2 and 3, removing index 2 moves the second one to 2,
						// and i-- makes the loop check it.
						feedList.remove(i);
						i--;
					}
				}

				adapter.notifyDataSetChanged();

				// With 10 or fewer feeds left, the list goes through the delayed spinner refresh
				// instead of a direct load.
				if (feedList.size() <= 10) {
					refreshListLayout();
				}
			}
		} else if (event.eventType.equals("feedgroup.detach")) {
			for (int i = 0; i < feedList.size(); i++) {
				if (feedList.get(i).feedGroupId == event.feedGroup.feedGroupId) {
					feedList.remove(i);
					i--;
				}
			}

			adapter.notifyDataSetChanged();
			// Below 10 remaining feeds, a full reload refills the first page.
			if (feedList.size() < 10) {
				loadFeeds();
			} else {
				adapter.notifyDataSetChanged();
			}
		} else if (event.eventType.equals("feedgroup.join") || event.eventType.equals("feedgroup.autojoin")) {
		} else if (event.eventType.equals("feedgroup.config")) {
			// Only the group name is fetched and copied, into every feed of that group.
			Disposable disposable = feedRepository.getFeedGroup(event.feedGroup.feedGroupId)
					.compose(SchedulerTransformers.single())
					.subscribe((feedGroup) -> {
						for (FeedInfo feed : feedList) {
							if (feed.feedGroupId == event.feedGroup.feedGroupId) {
								feed.groupName = feedGroup.groupName;
							}
						}
						adapter.notifyDataSetChanged();
					}, Throwable::printStackTrace);
			disposables.add(disposable);
		} else if (event.eventType.equals("organization.update")) {
			// Nothing is reloaded; the rows are just redrawn.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces feedList with the newest page of 10. The second Params value is true only when
	 * nothing is loaded yet. observeOn with delayError true delivers any results before an error.
	 * Success, error and completion each end with finishRefresh, so the spinner always stops.
	 */
	public final void loadFeeds() {
		Disposable disposable = feedLoader.execute(new RecentFeedsLoader.Params(10, feedList.isEmpty()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread(), true)
				.subscribe((result) -> {
					feedList.clear();
					feedList.addAll(result);
					adapter.notifyDataSetChanged();
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(0);
						}
					});
					// Clearing the flag here also restarts paging if an empty older page had
					// stopped it.
					loadingInProgress = false;
					newFeedButton.setVisibility(View.GONE);
					footerLogo.setVisibility(View.VISIBLE);
					// A full page of exactly 10 suggests there may be more, so the footer spinner
					// stays visible. For example, a result of 7 hides it.
					if (feedList.size() != 10) {
						footerProgress.setVisibility(View.INVISIBLE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
					finishRefresh();
				}, (error) -> {
					error.printStackTrace();
					finishRefresh();
				}, () -> {
					finishRefresh();
				});
		disposables.add(disposable);
	}

	/**
	 * Adds feeds newer than the current top one to the front of feedList. When showAlert is true,
	 * the visible row is kept in place and the new-feed button is shown. Does nothing when the
	 * list is empty, because there is no top id to start from.
	 */
	public final void loadNewerFeeds(boolean showAlert) {
		if (feedList.isEmpty()) return;

		FeedInfo firstFeed = feedList.get(0);
		long firstFeedId = firstFeed.feedId;

		Disposable disposable = feedRepository.remote.getBaseFeeds(10, 2, firstFeedId, null, null, null, null, null, null)
				.doOnSuccess((Consumer<List<FeedInfo>>) AppDatabase::fillFeedUsers)
				.flatMapObservable(Observable::fromIterable)
				.toSortedList()
				.compose(SchedulerTransformers.single())
				.subscribe((results) -> {
					if (results.isEmpty()) {
						// 더 이상 보여질 피드가 없습니다.
					} else {
						feedList.addAll(0, results);
						if (showAlert) {
							// Saves the first visible position and its pixel offset, less 3 dp,
							// before the new rows are inserted above it.
							int position = listView.getFirstVisiblePosition();
							View child = listView.getChildAt(0);
							int offset = 0;
							if (child != null)
								offset = child.getTop() - ViewUtils.dpToPx(getActivity(), 3);

							final int firstItemPosition = position;
							final int topOffset = offset;

							listView.post(() -> {
								adapter.notifyDataSetChanged();
								// Moving the selection down by the number of inserted rows keeps
								// the same feed on screen. For example, position 4 with 3 new
								// feeds becomes position 7 at the saved offset.
								listView.setSelectionFromTop(firstItemPosition + results.size(), topOffset);

								if (newFeedButton.getVisibility() == View.GONE) {
									newFeedButton.setVisibility(View.VISIBLE);
									newFeedButton.setAnimation(
											AnimationUtils.loadAnimation(
													getActivity(),
													R.anim.appear_new_feed_alert
													)
									);
								}
							});
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}, (error) -> {
					error.printStackTrace();
					if (error instanceof IOException) {
						toastSignal.accept(R.string.network_error);
					} else {
						toastSignal.accept(R.string.occur_error);
					}
				});

		disposables.add(disposable);
	}

	/**
	 * Only scrolls the list back to the top. No data is loaded here. Returns early if called
	 * before onActivityCreated has found the list.
	 */
	public void resetListAndReload() {
		if (listView == null) return;

		listView.post(() -> {
			ViewUtils.resetScroll(listView);
			ViewUtils.moveToTop(listView);
		});
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	/**
	 * 라이크 클릭 이벤트
	 *
	 * @param like
	 */
	@Override
	public void onLikeClicked(View like) {
		// The like view is disabled and a dialog that cannot be cancelled is shown until the
		// request ends, so the like cannot be toggled twice at once. The tag is the row position
		// in feedList.
		like.setClickable(false);

		progressDialog = new ProgressDialogHelper(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("");
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		int pos = (Integer)like.getTag();
		FeedInfo feedInfo = this.feedList.get(pos);
		// Sends the opposite of the current liked state, then reads the feed's likes from the
		// server. The count and state shown come from that reply, not from a local guess.
		Completable complete = this.feedRepository.setLike(feedInfo.feedId, feedInfo.liked != 1);
		Disposable disposable = complete
				.andThen(
						this.feedRepository.remote.api.getFeedLikes(feedInfo.feedId, 1)
				)
				.compose(SchedulerTransformers.single())
				.subscribe((result) -> {
					// The row's views are updated directly instead of through
					// notifyDataSetChanged, and the change is then broadcast to other listeners.
					TextView likeCount = (TextView) like.findViewById(R.id.timeline_item_likecount);
					ImageView likeIcon = (ImageView) like.findViewById(R.id.timeline_item_likeicon);

					feedInfo.likeCount = result.count;
					feedInfo.liked = result.likedState;
					if (feedInfo.liked == 1) {
						likeIcon.setImageResource(R.drawable.feed_like_on);
					} else {
						likeIcon.setImageResource(R.drawable.feed_like_off);
					}
					likeCount.setText(String.valueOf(feedInfo.likeCount));

					FeedEventBus.notifyFeedUpdated(feedInfo);

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					like.setClickable(true);
				}, (error) -> {
					error.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					like.setClickable(true);
				});
		disposables.add(disposable);
	}

	/**
	 * 알림 토글
	 *
	 * @param watch
	 * @param feedInfo
	 */
	public final void toggleWatch(final ImageView watch, final FeedInfo feedInfo) {
		// Sends the opposite of the current watching state. feedInfo.watch is flipped only after
		// the server succeeds, so a failure leaves the icon and data unchanged.
		Disposable disposable = feedRepository.setWatch(feedInfo.feedId, !feedInfo.isWatching())
				.compose(SchedulerTransformers.completable)
				.subscribe(() -> {
					feedInfo.watch = (feedInfo.isWatching()) ? (0) : (1);

					if (feedInfo.isWatching()) {
						watch.setImageResource(R.drawable.feed_watch_on);
					} else {
						watch.setImageResource(R.drawable.feed_watch_off);

						// Turning watching off through here stops the confirmation in
						// onWatchClicked from being shown again.
						this.preferences.setReshowDisableWatchAlert(false);
					}

					// 피드상태(알림) 변경을 알린다.
					FeedEventBus.notifyFeedRead(feedInfo);

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}, (error) -> {
					error.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				});
		disposables.add(disposable);
	}
}
