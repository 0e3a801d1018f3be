/*
 * Shows one feed group's timeline as a list with a group header and a paging footer. The list and
 * header are kept in step with the server and with app-wide change events. Group details are
 * loaded first through loadGroupInfo, which binds the header and then chooses between replacing
 * the list (loadLatestFeeds) and prepending newer items (loadNewerFeeds). Scrolling near the end
 * appends older pages. Server push events arrive in handle(), and in-app changes arrive through
 * the FeedEventBus and FeedChangeNotifier callbacks; each finds the matching cached FeedInfo by
 * id, patches it and redraws the adapter. All Rx work goes into one CompositeDisposable, which is
 * cleared on pause, so results that come back after pause are dropped.
 */
package com.dorvira.teamup.ui.timeline.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvira.teamup.api.request.SetFeedGroupRequest;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Likes;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMainActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

import de.greenrobot.event.EventBus;
import unnamed.FeedGroupRepository;
import unnamed.SchedulerProvider;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import unnamed.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import unnamed.FeedEventBus;
import unnamed.LinkMovementHandler;
import com.bumptech.glide.load.model.GlideUrl;
import unnamed.ConnectivityObserver;
import unnamed.FeedChangeNotifier;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.TimeLineView;
import unnamed.ViewUtils;
import unnamed.ProgressDialogHelper;
import unnamed.TeamUPActivity;
import unnamed.Analytics;
import io.reactivex.Completable;
import unnamed.FeedTimeComparator;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.BoardEvent;
import unnamed.BlurBitmapTransformation;
import unnamed.StringBuilders;
import unnamed.EstDatabase;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.EventRouter;
import io.reactivex.disposables.Disposable;
import unnamed.ImageRequest;
import unnamed.FeedGuideAdapter;
import unnamed.FeedRepository;

public class TimeLineGroupMainActivity extends TeamUPActivity
    implements
        EventRouter.EventHandler,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener,
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        View.OnClickListener,
        FeedChangeNotifier.FeedChangeListener,
        FeedEventBus.FeedListener {

  public static final String TAG = TimeLineGroupMainActivity.class.getSimpleName();

  /**
   * Set in onCreate and reset to null in onDestroy. It is static, so it points at the most
   * recently created instance, not at every open one.
   */
  public static TimeLineGroupMainActivity activeInstance = null;

  /**
   * Static, so it outlives this activity. It is keyed by feedGroupId, and bindGroupInfo fills it.
   * onCreate reads it so the header can show the last known group details before the network reply
   * comes back.
   */
  public static HashMap<Long, FeedGroupInfo> feedGroupCache = new HashMap<>();

  /**
   * This starts as the parcel from the launch intent. bindGroupInfo later replaces it with the
   * object the server returned, so code that captured the old reference sees stale data.
   */
  public FeedGroupInfo feedGroupInfo;

  public ApiClient teamUPAPI;
  public EstDatabase teamUPDB;
  public AppPreferences appPreferences;

  public ActionBarHelper actionBarHelper;

  public View headerView;
  public ImageView headerImage;
  public JRCircleImageView headerCircleImage;
  public TextView headerGroupNameView;
  public TextView headerMemberCountView;
  public ImageView headerBookmarkButton;
  public ImageView headerSettingButton;
  public ImageView headerHistoryButton;

  public View footerView;
  public ImageView footerLogo;
  public ProgressBar footerProgress;

  public SwipeRefreshLayout swipeRefreshLayout;
  public ListView listView;
  public MenuItem postFeedMenuItem;

  public Toolbar toolbar;

  /**
   * The same list instance is handed to FeedGuideAdapter in onCreate. Every change must therefore
   * be made on this list and followed by feedAdapter.notifyDataSetChanged() on the main thread.
   */
  public ArrayList<FeedInfo> feeds;

  public FeedGuideAdapter feedAdapter;

  /**
   * It is cleared in onPause rather than disposed, so the container can still take new
   * subscriptions after onResume.
   */
  public CompositeDisposable subscriptions;

  public ProgressDialogHelper progressDialog;

  public FeedRepository feedRepository;
  public FeedGroupRepository feedGroupRepository;

  /**
   * A long press sets this to true, and the next onItemClick consumes it. That way releasing a
   * long press does not also open the feed.
   */
  public boolean suppressItemClick = false;

  /**
   * Set when a pull-to-refresh or forced reload starts, and cleared by stopRefreshing.
   */
  public Boolean refreshing = false;
  /**
   * Guards onScroll so that only one "next page" request is in flight. An empty page leaves it
   * true, which stops further paging until loadLatestFeeds or onPause resets it.
   */
  public Boolean loadingMore = false;

  /**
   * Becomes true once bindGroupInfo has run. onCreateOptionsMenu reads it, because the menu can be
   * created before or after the group info arrives.
   */
  public boolean canPostFeed = false;

  /**
   * Safe to call when nothing is refreshing. Both the flag and the spinner are checked before they
   * are reset.
   */
  public final void stopRefreshing() {
    if (refreshing) {
      refreshing = false;
    }
    if (this.swipeRefreshLayout.isRefreshing()) {
      this.swipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Replaces the whole list with the first page of 10 feeds for this team and group, passing 0 as
   * the second argument and no anchor id. Saving to EstDatabase and sorting with
   * FeedTimeComparator run inside doOnSuccess, before the switch to the main thread. So the sort
   * works in place on the same list that was just saved.
   */
  public final void loadLatestFeeds() {

    Disposable s = teamUPAPI.getFeeds(
        10,
        0,
        null,
        feedGroupInfo.teamId,
        feedGroupInfo.feedGroupId,
        null,
        null,
        null,
        null
    ).doOnSuccess((List<FeedInfo> list) -> {
      EstDatabase.saveFeeds(list);

      if (!list.isEmpty()) {
        Collections.sort(list, new FeedTimeComparator());
      }
    }).compose(SchedulerProvider.ioToMain()).subscribe((List<FeedInfo> feedInfoList) -> {
      // Clear-then-add keeps the list instance the adapter holds, instead of assigning a new one.
      feeds.clear();
      feeds.addAll(feedInfoList);
      // The list is GONE from onCreate until the first page arrives, so this is where it first
      // appears.
      listView.setVisibility(View.VISIBLE);
      feedAdapter.notifyDataSetChanged();
      // Posted so the selection is applied after the adapter change has been laid out.
      listView.post(() -> listView.setSelection(0));
      loadingMore = false;
      footerLogo.setVisibility(View.VISIBLE);

      // A full page suggests more may follow, so the footer spinner stays visible. For example, 10
      // results show it and 7 hide it.
      if (feeds.size() != 10) {
        footerProgress.setVisibility(View.INVISIBLE);
      } else {
        footerProgress.setVisibility(View.VISIBLE);
      }
      stopRefreshing();
    }, (Throwable e) -> {
      stopRefreshing();
      showLoadError(e);
    });
    subscriptions.add(s);
  }

  /**
   * Stops any fling, jumps to the top, and shows the spinner by hand before calling onRefresh.
   * Posted so it runs after pending layout.
   */
  public void scrollToTopAndRefresh() {
    listView.post(() -> {
      ViewUtils.stopFling(listView);
      listView.setSelection(0);
      swipeRefreshLayout.setRefreshing(true);
      onRefresh();
    });
  }

  @Override
  public void onRefresh() {
    // The group reload starts one second after the gesture. Both the spinner and the refreshing
    // flag stay set until loadLatestFeeds or an error calls stopRefreshing.
    swipeRefreshLayout.postDelayed(() -> {
      refreshing = true;
      this.loadGroupInfo(true);
    }, 1000L);
  }

  @Override
  public void deleteFeed(long feedId) {
    // The break right after the removal keeps the for-each iterator from advancing over a
    // modified list.
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedId == feedId) {
        feeds.remove(feedInfo);
        feedAdapter.notifyDataSetChanged();
        break;
      }
    }

    // If removal leaves the adapter with fewer than 5 items, the first page is fetched again so
    // the screen is not left nearly empty.
    if (feedAdapter.getCount() < 5) {
      loadLatestFeeds();
    }
  }

  public final void showNetworkError() {
    AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
    alertDialog.setMessage(R.string.network_no_connected_error);
    alertDialog.show();
  }

  /**
   * Adds nothing to the superclass behaviour.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.timeline_feed_delete: {
        final FeedInfo deleteFeedInfo = (FeedInfo) view.getTag();
        AlertDialogBuilder deleteAlert = new AlertDialogBuilder(this);
        deleteAlert.setMessage(R.string.question_delete_feed);
        // Deletion happens only after the user confirms. On success the deletion is broadcast
        // through FeedEventBus instead of editing feeds here. Both paths dismiss the progress
        // dialog.
        deleteAlert.setPositiveButton(R.string.dialog_yes, v -> {
          progressDialog = new ProgressDialogHelper(this);
          progressDialog.setTitle("");
          progressDialog.setMessage(getString(R.string.please_wait));
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.show();
          Disposable deleteSubscription = feedRepository.deleteFeed(deleteFeedInfo.feedId)
              .compose(SchedulerProvider.ioToMainCompletable)
              .subscribe(() -> {
                Analytics.sendPostDeleteEvent();
                FeedEventBus.notifyFeedDeleted(deleteFeedInfo.feedId);
                if (progressDialog != null && progressDialog.isShowing()) {
                  progressDialog.dismiss();
                }
              }, e -> {
                showLoadError(e);
                if (progressDialog != null && progressDialog.isShowing()) {
                  progressDialog.dismiss();
                }
              });
          subscriptions.add(deleteSubscription);
        });
        deleteAlert.setNegativeButton(R.string.dialog_no, null);
        deleteAlert.show();
        break;
      }
      case R.id.timeline_group_main_header_image:
        // A preview only opens when the group has a thumbnail. The FileInfo is built just to carry
        // that thumbnail, typed as an image.
        if (feedGroupInfo.thumbnail != null) {
          FileInfo url = new FileInfo();
          url.thumbnail = feedGroupInfo.thumbnail;
          url.type = "image";
          startActivity(ImageDetailViewActivity.newPreviewIntent(this, url));
        }
        break;
      case R.id.timeline_group_main_header_bookmark:
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.showWithMessage("", R.string.please_wait);
        // Captured before the request so the toggle is computed from one value. A star of 0 sends
        // 1 and becomes 1 on success; any other value sends 0 and becomes 0. The local state
        // changes only after the server accepts.
        final int star = feedGroupInfo.star;
        Disposable s = teamUPAPI.edgeApi.setFeedGroup(feedGroupInfo.feedGroupId,
                new SetFeedGroupRequest(null, null, null, star == 0 ? 1L : 0L))
            .compose(SchedulerProvider.ioToMainCompletable)
            .subscribe(() -> {
              feedGroupInfo.star = star == 0 ? 1 : 0;
              bindGroupInfo(feedGroupInfo);

              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
            }, e -> {
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }

              showLoadError(e);
            });
        subscriptions.add(s);
        break;
      case R.id.timeline_group_main_header_setting:
        Runnable settingRunnable = () -> {
          Intent intent = new Intent(TimeLineGroupMainActivity.this, FeedGroupSettingMainActivity.class);
          intent.putExtra("FeedGroupInfo", feedGroupInfo);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        };

        // Opening settings requires a connection that ConnectivityObserver allows. Otherwise only
        // the network error dialog appears.
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
          settingRunnable.run();
        } else {
          showNetworkError();
        }
        break;
      case R.id.timeline_group_main_header_history:
        startActivity(
            FileCollectionActivity.createTeamFileJumpIntent(this, feedGroupInfo.teamId, feedGroupInfo));
        break;
      case R.id.timeline_item_feedgroup:
        listView.setSelection(0);
        break;
      case R.id.timeline_item_watch:
        // The watch icon's tag holds the row's index into feeds, not a FeedInfo.
        int position = (int) view.getTag();
        final FeedInfo feedInfo = feeds.get(position);
        final ImageView watchView = (ImageView) view;
        // The confirmation appears only when a watched feed is about to be unwatched and the
        // preference still asks for it. toggleWatch clears that preference after the first
        // successful unwatch, so later unwatches skip the dialog.
        if (feedInfo.watch == 1 && appPreferences.isReshowDisableWatchAlert()) {
          AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
          alertDialog.setMessage(R.string.dialog_disable_watch_feed_alert);
          alertDialog.setPositiveButton(R.string.dialog_yes_remember, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              progressDialog = new ProgressDialogHelper(TimeLineGroupMainActivity.this);
              progressDialog.setTitle("");
              progressDialog.setMessage(getString(R.string.please_wait));
              progressDialog.setCanceledOnTouchOutside(false);
              progressDialog.show();
              toggleWatch(watchView, feedInfo);
            }
          });
          alertDialog.setNegativeButton(R.string.dialog_no, null);
          alertDialog.show();
        } else {
          progressDialog = new ProgressDialogHelper(TimeLineGroupMainActivity.this);
          progressDialog.setTitle("");
          progressDialog.setMessage(getString(R.string.please_wait));
          progressDialog.setCanceledOnTouchOutside(false);
          progressDialog.show();
          toggleWatch(watchView, feedInfo);
        }
        break;
      case R.id.timeline_item_teamname:
        // This tag is read with the R.id.feed key, unlike the content views, which use the plain
        // tag. The team name comes from the local database, not from the server.
        FeedInfo feedInfo1 = (FeedInfo) view.getTag(R.id.feed);
        TeamInfo teamInfo = new TeamInfo();
        teamInfo.index = feedInfo1.teamId;
        teamInfo.name = teamUPDB.getTeamName(teamInfo.index);
        Intent teamFeedIntent = new Intent(view.getContext(), TimeLineTeamMainActivity.class);
        teamFeedIntent.putExtra("TeamInfo", teamInfo);
        teamFeedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(teamFeedIntent);
        break;
      case R.id.timeline_item_reply_layout:
        FeedInfo feed1 = (FeedInfo) view.getTag();
        Intent i1 = new Intent(getApplicationContext(), FeedActivity.class);
        i1.putExtra("FeedSeq", feed1.feedId);
        // Passes moveToBottom so FeedActivity opens on the replies, unlike openFeedDetail.
        i1.putExtra("moveToBottom", true);
        startActivity(i1);
        break;
      case R.id.timeline_item_content:
      case R.id.timeline_item_more:
        openFeedDetail((FeedInfo) view.getTag());
        break;
      case R.id.timeline_item_username:
      case R.id.timeline_item_profile:
        FeedInfo feedInfo2 = (FeedInfo) view.getTag(R.id.feed);
        UserProfileActivity.launchFromApplication(feedInfo2.teamId, feedInfo2.userId);
        break;
      case R.id.timeline_item_likelayout:
        final View likeFinal = view;
        // The view stays unclickable until the request chain finishes either way, which blocks
        // double taps.
        likeFinal.setClickable(false);
        this.progressDialog = new ProgressDialogHelper(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(getString(R.string.please_wait));
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        final int tag = (Integer) likeFinal.getTag();
        final FeedInfo extra = feeds.get(tag);
        // Sends like unless the feed is already liked (liked == 1), and unlike otherwise. It then
        // fetches the likes list (20 items from offset 0) so the count and liked state shown come
        // from the server, not from a local guess.
        Completable like = extra.liked != 1
            ? teamUPAPI.edgeApi.likeFeed(extra.feedId)
            : teamUPAPI.edgeApi.unlikeFeed(extra.feedId);

        Disposable subscription2 = like.andThen(teamUPAPI.edgeApi.getFeedLikes(extra.feedId, 20, 0L))
            .compose(SchedulerProvider.ioToMain())
            .subscribe((Likes totalCount) -> {
              // The icon and count are updated in place on the tapped row. The change is also
              // broadcast so other screens holding this feed can catch up.
              TextView likeCount = (TextView) likeFinal.findViewById(R.id.timeline_item_likecount);
              ImageView likeTextView = (ImageView) likeFinal.findViewById(R.id.timeline_item_likeicon);
              extra.likeCount = totalCount.count;
              extra.liked = totalCount.likedState;

              if (extra.liked == 1) {
                likeTextView.setImageResource(R.drawable.feed_like_on);
              } else {
                likeTextView.setImageResource(R.drawable.feed_like_off);
              }

              likeCount.setText(StringBuilders.create("").append(extra.likeCount).toString());
              FeedEventBus.notifyFeedUpdated(extra);

              if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
              }

              likeFinal.setClickable(true);
            }, throwable -> {
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }

              likeFinal.setClickable(true);
              showLoadError(throwable);
            });

        this.subscriptions.add(subscription2);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.timeline_group_main_view);

    // The listener registrations below are undone in onDestroy. Without that, the static lists
    // would keep this activity alive after it closes.
    activeInstance = this;

    EventRouter.register(TimeLineGroupMainActivity.class, this);
    FeedChangeNotifier.listeners.add(this);
    FeedEventBus.listeners.add(this);

    this.subscriptions = new CompositeDisposable();
    this.teamUPAPI = ApiClient.getInstance();
    this.teamUPDB = EstDatabase.getInstance();
    this.appPreferences = AppPreferences.getInstance();
    this.feeds = new ArrayList<>();
    // The launch intent must carry a FeedGroupInfo. It is dereferenced a few lines below and
    // throughout the class.
    this.feedGroupInfo = this.getIntent().getParcelableExtra("FeedGroupInfo");

    this.feedRepository = FeedRepository.getInstance();
    this.feedGroupRepository = new FeedGroupRepository(teamUPAPI, teamUPDB);
    long teamId = feedGroupInfo.teamId;

    // The screen name is set only for this hit and then reset to null, so later hits from the
    // shared tracker are not tagged with this screen. Custom dimension 1 carries the team id.
    Tracker tracker = Analytics.getTracker();
    if (tracker != null) {
      tracker.setScreenName("Groupfeed_Groupfeed");
      tracker.send(
          new HitBuilders.ScreenViewBuilder()
              .setCustomDimension(1, String.valueOf(teamId))
              .build());
      tracker.setScreenName(null);
    }

    toolbar = findViewById(R.id.toolbar);
    setToolbar(toolbar);
    actionBarHelper = getActionBarHelper();
    actionBarHelper.setHomeEnabled(true);
    actionBarHelper.setTitle(feedGroupInfo.groupName);

    // The header and footer are inflated without a parent because ListView takes ownership when
    // they are added below.
    headerView = getLayoutInflater().inflate(R.layout.timeline_group_main_header, null, false);
    headerImage = headerView.findViewById(R.id.timeline_group_main_header_image);
    headerCircleImage = headerView.findViewById(R.id.timeline_group_main_header_circle_image);
    headerGroupNameView = (TextView) headerView.findViewById(R.id.timeline_group_main_header_groupname);
    headerMemberCountView = (TextView) headerView.findViewById(R.id.timeline_group_main_header_usercount);
    headerBookmarkButton = (ImageView) headerView.findViewById(R.id.timeline_group_main_header_bookmark);
    headerSettingButton = (ImageView) headerView.findViewById(R.id.timeline_group_main_header_setting);
    headerHistoryButton = (ImageView) headerView.findViewById(R.id.timeline_group_main_header_history);

    headerImage.setOnClickListener(this);
    headerCircleImage.setOnClickListener(this);
    headerBookmarkButton.setOnClickListener(this);
    headerSettingButton.setOnClickListener(this);
    headerHistoryButton.setOnClickListener(this);

    footerView = getLayoutInflater().inflate(R.layout.timeline_footer_layout, null, false);
    footerLogo = (ImageView) footerView.findViewById(R.id.timeline_footer_logo);
    footerProgress = (ProgressBar) footerView.findViewById(R.id.timeline_footer_progress);
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.timeline_group_main_swipe_layout);
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(
        ResourceUtils.getColor(getResources(), R.color.appPrimaryColor));
    listView = (ListView) findViewById(R.id.timeline_group_main_listview);
    listView.setVisibility(View.GONE);
    feedAdapter = new FeedGuideAdapter(TAG, this, feeds, 1, this);
    // Lets adapter rows report touches to onTouch, which pauses pull-to-refresh while a row is
    // being touched.
    feedAdapter.touchListener = this;

    // Header and footer are added before setAdapter, as older ListView versions require. The
    // header occupies list position 0, which onItemClick has to skip. The footer is added as not
    // selectable.
    listView.addHeaderView(headerView);
    listView.addFooterView(footerView, null, false);
    listView.setAdapter(feedAdapter);
    listView.setOnItemLongClickListener(this);
    listView.setOnItemClickListener(this);
    listView.setOnScrollListener(this);

    footerProgress.setVisibility(View.INVISIBLE);

    // Fills the header at once from a cached copy. The fresh data still comes later from
    // loadGroupInfo in onResume.
    if (feedGroupCache.containsKey(feedGroupInfo.feedGroupId)) {
      bindGroupInfo(feedGroupCache.get(feedGroupInfo.feedGroupId));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.timeline, menu);
    postFeedMenuItem = menu.findItem(R.id.action_post_feed);
    // Posting is enabled only once group info has been bound. bindGroupInfo turns it on later if
    // the menu already exists.
    if (canPostFeed) {
      postFeedMenuItem.setEnabled(true);
    } else {
      postFeedMenuItem.setEnabled(false);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the three registrations made in onCreate. EventRouter is keyed by class, so this
    // removes the entry for this class as a whole.
    activeInstance = null;
    EventRouter.listeners.remove(TimeLineGroupMainActivity.class);
    FeedChangeNotifier.listeners.remove(this);
    FeedEventBus.listeners.remove(this);
  }

  @Override
  public void onEvent(BoardEvent event) {
    super.onEvent(event);
    // Only type 0 triggers a reload here. The type 2 events this class posts from loadGroupInfo do
    // not pass this check.
    if (event.type == 0) {
      loadGroupInfo(false);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> view0, View view1, int i, long l) {
    if (suppressItemClick) {
      suppressItemClick = false;
      return;
    }
    // Position 0 is the header view, so feed positions are shifted by one. For example, list
    // position 3 maps to adapter item 2.
    if (i < 1) {
      return;
    }
    openFeedDetail(feedAdapter.getItem(i - 1));
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> view0, View view1, int i, long l) {
    // Returns false so the long press is not consumed. The flags make sure the release does not
    // then count as an item click or a link click.
    suppressItemClick = true;
    LinkMovementHandler.suppressLinkClick = true;
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_search_feed:
        Intent intent = new Intent(TimeLineGroupMainActivity.this, SearchFeedActivity.class);
        // Type 2, together with the group, tells SearchFeedActivity what scope to search in.
        intent.putExtra("Type", 2);
        intent.putExtra("FeedGroupInfo", feedGroupInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
      case R.id.action_post_feed:
        Runnable postFeedRunnable = () -> {
          // Writing requires write == 1 on the bound group. Otherwise only an explanation is
          // shown.
          if (feedGroupInfo.write == 1) {
            startActivity(PostFeedActivity.newIntent(this, feedGroupInfo));
          } else {
            AlertDialogBuilder alert = new AlertDialogBuilder(this);
            alert.setMessage(R.string.feed_write_unauthorized);
            alert.show();
          }
        };

        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
          postFeedRunnable.run();
        } else {
          showNetworkError();
        }
        break;

    }
    // Every handled item still falls through to the superclass, whatever the case above returned.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Cancels all pending requests, so their callbacks cannot touch views while paused. Because
    // paging was cancelled too, loadingMore is reset.
    if (subscriptions != null && !subscriptions.isDisposed()) {
      subscriptions.clear();
    }
    loadingMore = false;

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * Set by onFeedPosted when a feed is posted to this group. It forces a full refresh on the next
   * onResume.
   */
  public boolean needsReload;

  @Override
  public void onResume() {
    super.onResume();

    // With no data yet, or after a post to this group, a full refresh runs, posted so the spinner
    // is shown after layout. Otherwise the current rows are redrawn and only newer feeds are
    // fetched, through loadGroupInfo(false).
    if (feeds.isEmpty() || needsReload) {
      swipeRefreshLayout.post(() -> {
        needsReload = false;
        refreshing = true;
        swipeRefreshLayout.setRefreshing(true);
        loadGroupInfo(true);
      });
    } else {
      stopRefreshing();
      feedAdapter.notifyDataSetChanged();
      loadGroupInfo(false);
    }
  }

  @Override
  public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (feeds.size() == 0) {
      return;
    }

    // totalItemCount includes the header and footer. With 10 feeds there are 12 items, so
    // firstVisibleItem 3 with 7 visible gives 3 + 7 + 2 = 12 and starts the next page.
    if (!loadingMore && firstVisibleItem + visibleItemCount + 2 >= totalItemCount) {
      loadingMore = true;
      if (feeds.size() != 0) {
        // The next page is anchored on the last item's feedId and requested with 1 as the second
        // argument. Results are appended, never merged.
        long index = feeds.get(feeds.size() - 1).feedId;
        Disposable s = this.teamUPAPI.getFeeds(
            10,
            1,
            index,
            feedGroupInfo.teamId,
            feedGroupInfo.feedGroupId,
            null,
            null,
            null,
            null
        ).doOnSuccess((List<FeedInfo> list) -> {
          EstDatabase.saveFeeds(list);

          if (!list.isEmpty()) {
            Collections.sort(list, new FeedTimeComparator());
          }
        }).compose(SchedulerProvider.ioToMain()).subscribe((List<FeedInfo> list) -> {
              feeds.addAll(list);
              feedAdapter.notifyDataSetChanged();
              // An empty page hides the spinner and leaves loadingMore true, so scrolling stops
              // asking for more.
              if (list.isEmpty()) {
                footerProgress.setVisibility(View.INVISIBLE);
              } else {
                loadingMore = false;
                footerProgress.setVisibility(View.VISIBLE);
              }
            },
            (Throwable e) -> {
              e.printStackTrace();
              loadingMore = false;
              footerProgress.setVisibility(View.INVISIBLE);
              if (e instanceof IOException) {
                showNetworkError();
              } else {
                AlertDialogBuilder alert = new AlertDialogBuilder(this);
                alert.setMessage(R.string.occur_error);
                alert.show();
              }
            });
        subscriptions.add(s);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView v, int state) {
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // Pull-to-refresh is turned off as soon as a row reports a touch and back on at ACTION_UP.
    // Returning false lets the row and list still handle the event.
    swipeRefreshLayout.setEnabled(false);
    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      swipeRefreshLayout.setEnabled(true);
    }

    return false;
  }

  /**
   * Asks for up to 10 feeds anchored on the first item's feedId, with 2 as the second argument,
   * and prepends them. Returns at once when nothing is loaded yet, because there is no anchor.
   */
  public final void loadNewerFeeds(boolean wasAtTop) {
    if (feeds.isEmpty()) {
      return;
    }
    long index = feeds.get(0).feedId;
    Disposable s = teamUPAPI.getFeeds(
        10,
        2,
        index,
        feedGroupInfo.teamId,
        feedGroupInfo.feedGroupId,
        null,
        null,
        null,
        null
    ).doOnSuccess((List<FeedInfo> list) -> {
      if (!list.isEmpty()) {
        EstDatabase.saveFeeds(list);
        Collections.sort(list, new FeedTimeComparator());
      }
    }).compose(SchedulerProvider.ioToMain()).subscribe((List<FeedInfo> list) -> {
      stopRefreshing();

      // Checked again because the list may have been emptied while the request was running.
      if (feeds.isEmpty()) {
        return;
      }

      if (!list.isEmpty()) {
        feeds.addAll(0, list);

        // Keeps the visible row where it was after the insert. The first visible position and its
        // pixel offset are captured first, then shifted by the number of prepended items. For
        // example, position 3 at -20 px with 4 new feeds becomes selection 7 at -20 px.
        if (wasAtTop) {
          int headerCount = listView.getFirstVisiblePosition();
          View c = listView.getChildAt(0);
          int offset = c != null ? c.getTop() : 0;
          listView.post(() -> {
            feedAdapter.notifyDataSetChanged();
            listView.setSelectionFromTop(headerCount + list.size(), offset);
          });
        } else {
          feedAdapter.notifyDataSetChanged();
        }
      }
    }, (Throwable e) -> {
      e.printStackTrace();
    });
    subscriptions.add(s);
  }

  /**
   * Fetches the group from the network and rebinds the header, then loads feeds. isRefresh, or an
   * empty list, reloads the first page; otherwise only newer feeds are prepended.
   */
  public final void loadGroupInfo(boolean isRefresh) {
    Disposable s = this.feedGroupRepository.getFeedGroupFromNetwork(this.feedGroupInfo.feedGroupId)
        .compose(SchedulerProvider.ioToMain())
        .subscribe((FeedGroupInfo info) -> {
              FeedGroupInfo model = info;
              // A type 2 BoardEvent for this group goes out on the default EventBus on success and
              // on non-network errors, but not on IOException.
              BoardEvent updatedEvent = new BoardEvent();
              updatedEvent.type = 2;
              updatedEvent.targetId = feedGroupInfo.feedGroupId;
              EventBus.getDefault().post(updatedEvent);
              // The id from the current group is written onto the returned object before binding,
              // because bindGroupInfo caches by that id.
              model.feedGroupId = feedGroupInfo.feedGroupId;
              bindGroupInfo(info);

              if (isRefresh) {
                loadLatestFeeds();
              } else {
                if (feeds.isEmpty()) {
                  loadLatestFeeds();
                } else {
                  loadNewerFeeds(true);
                }
              }
            },
            (Throwable e) -> {
              // Network failures only stop the spinner and keep the current screen.
              if (e instanceof IOException) {
                stopRefreshing();
                e.printStackTrace();
              } else {
                stopRefreshing();
                BoardEvent updatedEvent = new BoardEvent();
                updatedEvent.type = 2;
                updatedEvent.targetId = feedGroupInfo.feedGroupId;
                EventBus.getDefault().post(updatedEvent);
                if (e instanceof HttpException) {
                  // A 403 shows a notice and closes the activity when it is dismissed. Other HTTP
                  // codes close nothing and show no dialog here.
                  if (((HttpException) e).code() == 403) {
                    AlertDialogBuilder alert = new AlertDialogBuilder(this);
                    alert.setMessage(R.string.feed_group_already_sign_out);
                    alert.dialog.setOnDismissListener((DialogInterface dialog) -> {
                      finish();
                    });
                    alert.show();
                  }
                } else {
                  // Any other failure shows a generic error and then closes the screen when the
                  // dialog is dismissed.
                  AlertDialogBuilder alert = new AlertDialogBuilder(this);
                  alert.setMessage(R.string.occur_error);
                  alert.dialog.setOnDismissListener((DialogInterface dialog) -> {
                    finish();
                  });
                  alert.show();
                }
              }
            });
    subscriptions.add(s);
  }

  /**
   * IOException counts as a connectivity problem; any other error gets the generic message.
   */
  public final void showLoadError(Throwable e) {
    if (e instanceof IOException) {
      showNetworkError();
    } else {
      AlertDialogBuilder alert = new AlertDialogBuilder(this);
      alert.setMessage(R.string.occur_error);
      alert.show();
    }
  }

  public final void openFeedDetail(FeedInfo feedInfo) {
    // A null feed or a feedId of 0 is ignored, so rows without a real feed open nothing.
    if (feedInfo != null && feedInfo.feedId != 0L) {
      Intent i11 = new Intent(getApplicationContext(), FeedActivity.class);
      i11.putExtra("FeedSeq", feedInfo.feedId);
      startActivity(i11);
    }
  }

  /**
   * Makes the given object the current group and shares it with the adapter and the static cache.
   * It then refreshes the title, the subtitle (team name from the local database), the header
   * images, the member count and the bookmark icon. It also turns on posting.
   */
  public final void bindGroupInfo(FeedGroupInfo groupInfo) {
    this.feedGroupInfo = groupInfo;
    this.feedAdapter.groupInfo = groupInfo;
    feedGroupCache.put(this.feedGroupInfo.feedGroupId, this.feedGroupInfo);
    actionBarHelper.setTitle(feedGroupInfo.groupName);

    actionBarHelper.setSubtitle(teamUPDB.getTeamName(feedGroupInfo.teamId));

    // Without a thumbnail the URL stays empty, so the cover falls back to a bundled drawable. The
    // circle image gets an empty URL together with its own fallback drawable.
    String imageUrl = "";
    String imageUrl2 = "";
    if (groupInfo.thumbnail != null) {
      imageUrl = groupInfo.thumbnail.buildUrl(400);
      imageUrl2 = groupInfo.thumbnail.buildUrl(400);
    }

    ImageRequest drawableRequest = ImageLoader.with(this)
        .load(
            TextUtils.isEmpty(imageUrl) ? Integer.valueOf(R.drawable.bg_team_cover) : new GlideUrl(imageUrl)
        );
    // Loads a one-tenth-size preview first. The full cover is then center-cropped and blurred
    // through the BitmapTransformation array.
    drawableRequest.thumbnail(0.1f);

    drawableRequest.transform(new BitmapTransformation[]{
        new CenterCrop(), new BlurBitmapTransformation(this)});
    drawableRequest.into(headerImage);
    headerCircleImage.loadProfileImage(imageUrl2, R.drawable.cover_02);
    headerGroupNameView.setText(groupInfo.groupName);
    headerMemberCountView.setText(String.format(getString(R.string.group_member_count), groupInfo.userCount));
    headerMemberCountView.setVisibility(View.VISIBLE);
    ViewUtils.setVisibility(headerBookmarkButton, View.VISIBLE);
    // A star of 0 shows the empty bookmark icon; any other value shows the filled one.
    headerBookmarkButton.setImageResource(feedGroupInfo.star == 0 ? R.drawable.feed_fav_off
        : R.drawable.feed_fav_on);
    ViewUtils.setVisibility(headerSettingButton, View.VISIBLE);
    ViewUtils.setVisibility(headerHistoryButton, View.VISIBLE);
    canPostFeed = true;
    if (postFeedMenuItem != null) {
      postFeedMenuItem.setEnabled(true);
    }
  }

  /**
   * Sends the opposite of the current watch value and flips the local copy only after the server
   * accepts. A successful unwatch also turns off the confirmation preference read in onClick.
   */
  public final void toggleWatch(final ImageView watchView, final FeedInfo feedInfo4) {
    Disposable s = teamUPAPI.edgeApi.changeFeedWatch(feedInfo4.feedId, feedInfo4.watch == 0 ? 1 : 0)
        .compose(SchedulerProvider.ioToMainCompletable)
        .subscribe(() -> {
              feedInfo4.watch = feedInfo4.watch == 1 ? 0 : 1;
              if (feedInfo4.watch == 1) {
                watchView.setImageResource(R.drawable.feed_watch_on);
              } else {
                watchView.setImageResource(R.drawable.feed_watch_off);
                appPreferences.setReshowDisableWatchAlert(false);
              }
              // Tells other screens about the new watch state. Both callbacks dismiss the progress
              // dialog that the caller opened.
              FeedEventBus.notifyFeedRead(feedInfo4);
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
            },
            e -> {
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
              }
              showLoadError(e);
            });
    subscriptions.add(s);
  }

  @Override
  public void onFeedRead(FeedInfo feed) {
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedId == feed.feedId) {
        feedInfo.watch = feed.watch;
        feedAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Override
  public void onFeedAdded(FeedInfo feed) {
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedId == feed.feedId) {
        feedInfo.content = feed.content;
        feedInfo.length = feed.length;
        feedInfo.tagFeeds = feed.tagFeeds;
        // The tag strings are copied and also parsed into id lists on the cached item, so the
        // adapter can render the new tags.
        feedInfo.parseFeedIds(feed.tagFeeds);
        feedInfo.tagUsers = feed.tagUsers;
        feedInfo.parseUserIds(feed.tagUsers);
        feedInfo.fileCount = feed.fileCount;
        feedInfo.mediaCount = feed.mediaCount;
        feedInfo.files = feed.files;
        feedAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Override
  public void onFeedUpdated(FeedInfo feed) {
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedId == feed.feedId) {
        feedInfo.likeCount = feed.likeCount;
        feedInfo.liked = feed.liked;
        feedAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  @Override
  public void onFeedRemoved(FeedInfo feed) {
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedId == feed.feedId) {
        // This callback copies only replyCount.
        feedInfo.replyCount = feed.replyCount;
        feedAdapter.notifyDataSetChanged();
        return;
      }
    }
  }

  // NOTE: 이벤트 버스 핸들
  @Override
  public void handle(EventInfo event) {
    // Server events are dispatched on eventType. New feeds refresh the list. Feed edits,
    // deletions, replies, likes and watches patch the matching cached item and rebroadcast it on
    // FeedEventBus. Group and membership events may reload, rename or close the screen.
    final String type = event.eventType;
    if (!type.equals("feed.feed") && !type.equals("feed.tagfeed")) {
      if (type.equals("feed.changefeed")) {
        for (FeedInfo feedInfo : feeds) {
          if (feedInfo.feedId == event.feed.feedId) {
            // Fetches one feed to replace the edited content, passing limit 1, 2 as the second
            // argument and the changed id minus one as the anchor. The first result's content and
            // tags are copied onto the cached item.
            Disposable s = teamUPAPI.getFeeds(
                1,
                2,
                feedInfo.feedId - 1,
                null,
                null,
                null,
                null,
                null,
                null
            ).compose(SchedulerProvider.ioToMain()).subscribe(feeds -> {
                  if (!feeds.isEmpty()) {
                    FeedInfo feed = feeds.get(0);
                    feedInfo.content = feed.content;
                    feedInfo.length = feed.length;
                    feedInfo.tagFeeds = feed.tagFeeds;
                    feedInfo.tagUsers = feed.tagUsers;
                    // Tags are parsed only when the copied string is not empty.
                    if (!ViewUtils.isEmpty((CharSequence) feedInfo.tagFeeds)) {
                      feedInfo.parseFeedIds(feedInfo.tagFeeds);
                    }
                    if (!ViewUtils.isEmpty((CharSequence) feedInfo.tagUsers)) {
                      feedInfo.parseUserIds(feedInfo.tagUsers);
                    }
                    feedAdapter.notifyDataSetChanged();
                    FeedEventBus.notifyFeedAdded(feedInfo);
                  }
                },
                Throwable::printStackTrace);
            this.subscriptions.add(s);
            break;
          }
        }
      } else if (type.equals("feed.removefeed")) {
        for (FeedInfo feedInfo : feeds) {
          if (feedInfo.feedId == event.feed.feedId) {
            feeds.remove(feedInfo);
            feedAdapter.notifyDataSetChanged();
            FeedEventBus.notifyFeedDeleted(feedInfo.feedId);
            break;
          }
        }
        // As in deleteFeed, the first page is reloaded when fewer than 5 items remain.
        if (feedAdapter.getCount() < 5) {
          loadLatestFeeds();
        }
      } else if (!type.equals("feed.reply") && !type.equals("feed.tagreply")) {
        if (type.equals("feed.removereply")) {
          for (FeedInfo feedInfo : feeds) {
            if (feedInfo.feedId == event.feed.feedId) {
              feedInfo.replyCount = event.feed.replyCount;
              feedAdapter.notifyDataSetChanged();
              FeedEventBus.notifyFeedRemoved(feedInfo);
              break;
            }
          }
        } else if (type.equals("feed.like")) {
          for (FeedInfo feedInfo : feeds) {
            if (feedInfo.feedId == event.feed.feedId) {
              feedInfo.likeCount = event.feed.likeCount;
              // The like count always follows the event. The liked flag changes only when the
              // event's userId is the current user, since another user's like does not change this
              // user's state.
              if (event.feed.userId == teamUPDB.getUserId()) {
                feedInfo.liked = 1;
              }
              feedAdapter.notifyDataSetChanged();
              FeedEventBus.notifyFeedUpdated(feedInfo);
              break;
            }
          }
        } else if (type.equals("feed.removelike")) {
          for (FeedInfo feedInfo : feeds) {
            if (feedInfo.feedId == event.feed.feedId) {
              feedInfo.likeCount = event.feed.likeCount;
              if (event.feed.userId == teamUPDB.getUserId()) {
                feedInfo.liked = 0;
              }
              feedAdapter.notifyDataSetChanged();
              FeedEventBus.notifyFeedUpdated(feedInfo);
              break;
            }
          }
        } else if (type.equals("feed.watch")) {
          for (FeedInfo feedInfo : feeds) {
            if (feedInfo.feedId == event.feed.feedId) {
              feedInfo.watch = event.feed.watch;
              feedAdapter.notifyDataSetChanged();
              FeedEventBus.notifyFeedRead(feedInfo);
              break;
            }
          }
        } else if (!event.eventType.equalsIgnoreCase("user.exit") && !event.eventType.equalsIgnoreCase("user.block")) {
          if (event.eventType.equals("feedgroup.detach")) {
            // Any loaded feed in the detached group closes this screen.
            for (int i = 0; i < feeds.size(); ++i) {
              if (feeds.get(i).feedGroupId == event.feedGroup.feedGroupId) {
                finish();
              }
            }
          } else if (event.eventType.equals("feedgroup.config")) {
            if (feedGroupInfo.feedGroupId == event.feedGroup.feedGroupId) {
              // Reloads the header and also fetches the group so that the groupName cached on each
              // matching feed row is renamed.
              loadGroupInfo(false);
              Disposable s = teamUPAPI.getFeedGroupInfo(event.feedGroup.feedGroupId)
                  .compose(SchedulerProvider.ioToMain())
                  .subscribe(feedGroup -> {
                        if (null != feedGroup) {
                          for (FeedInfo feedInfo : feeds) {
                            if (feedInfo.feedGroupId == event.feedGroup.feedGroupId) {
                              feedInfo.groupName = feedGroup.groupName;
                            }
                          }
                          feedAdapter.notifyDataSetChanged();
                        }
                      },
                      e -> {
                        if (e instanceof IOException) {
                          e.printStackTrace();
                        }
                      });
              this.subscriptions.add(s);
            }
          } else if (event.eventType.equalsIgnoreCase("organization.update")) {
            feedAdapter.notifyDataSetChanged();
          }
        } else {
          // user.exit and user.block events land here. Nothing changes unless the current user is
          // in the event's user list.
          ArrayList<Long> memberIdList = event.user.users;
          if (memberIdList == null) {
            return;
          }
          if (memberIdList.contains(teamUPDB.getUserId())) {
            for (int i = 0; i < feeds.size(); ++i) {
              if (feeds.get(i).teamId == event.user.teamId) {
                // Removes by index and steps back one, so the element that moves into slot i is
                // checked as well.
                feeds.remove(i);
                --i;
              }
            }
            feedAdapter.notifyDataSetChanged();
            // When 10 or fewer feeds remain, the list scrolls to the top and refreshes so the page
            // is filled again.
            if (feeds.size() <= 10) {
              scrollToTopAndRefresh();
            }
          }
        }
      } else {
        for (FeedInfo feedInfo : feeds) {
          if (feedInfo.feedId == event.feed.feedId) {
            // feed.reply and feed.tagreply events land here and copy the new reply count.
            feedInfo.replyCount = event.feed.replyCount;
            feedAdapter.notifyDataSetChanged();
            FeedEventBus.notifyFeedRemoved(feedInfo);
            break;
          }
        }
      }
    } else {
      // At position 0 the header is visible, so the first page is reloaded. Further down, newer
      // feeds are prepended while the scroll position is kept.
      boolean equals = listView.getFirstVisiblePosition() == 0;
      if (equals) {
        loadLatestFeeds();
      } else {
        loadNewerFeeds(true);
      }
    }
  }

  @Override
  public void onFeedPosted(long teamId, long feedGroupId, long feedId) {
    // Only posts to this exact team and group mark the screen for reload. The reload waits for
    // onResume instead of running now.
    if (feedGroupInfo.teamId == teamId && feedGroupInfo.feedGroupId == feedGroupId) {
      this.needsReload = true;
    }
  }

  @Override
  public void onFeedTitleChanged(long feedGroupId, String title) {
    // Every feed in the renamed group gets the new title, not just the first one.
    for (FeedInfo feedInfo : feeds) {
      if (feedInfo.feedGroupId == feedGroupId) {
        feedInfo.groupName = title;
      }
    }
    feedAdapter.notifyDataSetChanged();
  }
}
