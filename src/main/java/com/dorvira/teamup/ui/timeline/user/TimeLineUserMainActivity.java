/*
 * Shows a scrolling timeline of the feeds posted by one user, whose UserInfo arrives in the
 * launching intent, and keeps that list current while the screen is open. onCreate registers with
 * EventRouter, FeedChangeNotifier and FeedEventBus and builds the list with a header and footer.
 * onResume starts loading: a full first page when the list is empty or userChanged is set,
 * otherwise only feeds newer than the current first one. Older pages load when scrolling nears the
 * end. Push events arrive in handle, and bus callbacks patch single fields of matching FeedInfo
 * objects in place before notifyDataSetChanged. onPause cancels every request tagged with TAG and
 * the running AsyncTask, and onDestroy unregisters and disposes pending Rx work.
 */
package com.dorvira.teamup.ui.timeline.user;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.FeedApi;
import unnamed.AppPreferences;
import unnamed.BoardEvent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.EventRouter;
import unnamed.FeedChangeNotifier;
import unnamed.FeedEventBus;
import unnamed.LikeErrorListener;
import unnamed.LikeListener;
import unnamed.FeedRepository;
import unnamed.FeedTimelineAdapter;
import unnamed.FirstPageLoadTask;
import unnamed.LinkMovementHandler;
import unnamed.NewerFeedsLoadTask;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceUtils;
import unnamed.SchedulerProvider;
import unnamed.EstDatabase;
import unnamed.TeamUPActivity;
import unnamed.TimeLineUserResponseListener;
import unnamed.TimeLineView;
import unnamed.UserTimelineAdapter;
import unnamed.ViewUtils;

public class TimeLineUserMainActivity extends TeamUPActivity
        implements EventRouter.EventHandler, SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, FeedChangeNotifier.FeedChangeListener, FeedEventBus.FeedListener {

    /**
     * Used as the request tag for every FeedApi call, so onPause can cancel all of this screen's
     * requests in one call, and also handed to the adapter.
     */
    public static final String TAG = TimeLineUserMainActivity.class.getSimpleName();

    /**
     * Backing list for the adapter, in display order. Index 0 is the feed whose id anchors
     * newer-feed requests, and the last index anchors older-page requests. Every handler here
     * changes it in place and then calls notifyDataSetChanged.
     */
    public ArrayList<FeedInfo> feeds;
    public FeedTimelineAdapter adapter;
    public AppPreferences settings;
    /**
     * True while a pull or programmatic refresh is in progress; stopRefresh clears it together
     * with the swipe spinner.
     */
    public Boolean refreshing = false;
    public ListView listView;
    public SwipeRefreshLayout swipeLayout;
    public UserInfo user;
    public View headerView;
    public View footerView;
    public EstDatabase sessionManager;
    public ImageView footerLogo;
    public ProgressBar footerProgress;
    /**
     * One dialog reference shared by delete, watch and like actions; each action replaces it, and
     * each callback dismisses whatever dialog is current at that moment.
     */
    public ProgressDialogHelper progressDialog;
    public FeedApi feedApi;

    public LinearLayout emptyLayout;
    public TextView emptyUsername;
    public TextView emptyEmail;
    public TextView headerUsername;
    public TextView headerEmail;
    /**
     * Set by a long press so that the item click which can follow the same press is swallowed once
     * by onItemClick.
     */
    public boolean skipNextItemClick = false; // false
    /**
     * Guards onScroll so that only one older-page request is in flight; onPause and the request's
     * error listener reset it.
     */
    public Boolean loadingMore = false; // false
    /**
     * Holds the last started load task so onPause can cancel it while the screen is hidden.
     */
    public AsyncTask currentTask;
    public ActionBarHelper actionBar;
    /**
     * Collects Rx subscriptions from feed deletion so they can be disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    public FeedRepository feedRepository;

    /**
     * Set by onFeedPosted; the next onResume then does a full reload instead of an incremental
     * one.
     */
    public boolean userChanged = false; // false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timeline_user_main_view);
        EventRouter.register(TimeLineUserMainActivity.class, this);
        FeedChangeNotifier.listeners.add(this);
        FeedEventBus.listeners.add(this);

        feedApi = FeedApi.instance;
        sessionManager = EstDatabase.getInstance();
        settings = AppPreferences.getInstance();

        feeds = new ArrayList<FeedInfo>();

        user =  getIntent().getParcelableExtra("UserInfo");
        disposables = new CompositeDisposable();
        feedRepository = FeedRepository.getInstance();

        Tracker mTracker = Analytics.getTracker();
        if (mTracker != null) {
            mTracker.setScreenName("Groupfeed_Myposts");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            // The screen name is cleared after the hit is sent, so it is not attached to later
            // hits sent through the same tracker.
            mTracker.setScreenName(null);
        }
            
        Toolbar toolbar = findViewById(R.id.toolbar);

        setToolbar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(user.name);

        emptyLayout = findViewById(R.id.timeline_user_main_empty_layout);
        emptyUsername = emptyLayout.findViewById(R.id.timeline_user_main_header_username);
        emptyUsername.setText(user.name);
        emptyEmail = emptyLayout.findViewById(R.id.timeline_user_main_header_email);
        // The email is shown only when it passes ViewUtils.isValidEmail; any other value leaves
        // the text empty. The same rule is applied to the header copy below.
        if (ViewUtils.isValidEmail(user.email))
            emptyEmail.setText(user.email);
        else
            emptyEmail.setText("");

        // The header is inflated with a null parent because ListView.addHeaderView attaches it
        // itself.
        headerView = getLayoutInflater().inflate(R.layout.timeline_user_main_header, (ViewGroup)null, false);
        headerUsername = headerView.findViewById(R.id.timeline_user_main_header_username);
        headerUsername.setText(user.name);
        headerEmail = headerView.findViewById(R.id.timeline_user_main_header_email);
        if (ViewUtils.isValidEmail(user.email))
            headerEmail.setText(user.email);
        else
            headerEmail.setText("");

        footerView = getLayoutInflater().inflate(R.layout.timeline_footer_layout, (ViewGroup) null, false);
        footerLogo = footerView.findViewById(R.id.timeline_footer_logo);
        footerProgress = footerView.findViewById(R.id.timeline_footer_progress);
        
        swipeLayout = findViewById(R.id.timeline_user_main_swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(new int[] {ResourceUtils.getColor(getResources(), R.color.appPrimaryColor)});

        listView = findViewById(R.id.timeline_user_main_listview);
        // The list and the activity are handed to the adapter. The activity also serves as the
        // adapter's touch listener and as the click target for row buttons routed through onClick.
        adapter = new UserTimelineAdapter(TAG, this, feeds, 2, this);
        adapter.touchListener = this;
        // Header and footer are added before setAdapter and marked non-selectable. The header
        // shifts every feed row's list position up by one, which onItemClick subtracts again.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // The footer spinner starts hidden; the older-page error path hides it again.
        footerProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        // Registrations made in onCreate are undone here, and pending Rx subscriptions are
        // disposed.
        super.onDestroy();

        EventRouter.listeners.remove(TimeLineUserMainActivity.class);
        FeedChangeNotifier.listeners.remove(this);
        FeedEventBus.listeners.remove(this);
        disposables.dispose();
    }

    @Override
    public void onEvent(BoardEvent event) {
        super.onEvent(event);

        // Only a BoardEvent of type 0 triggers a load here. It takes the incremental path when
        // feeds are already loaded.
        if (event.type == 0) {
            loadFeeds(false);
        }
    }

    /**
     * Stops any fling, jumps to the top, shows the spinner and starts the same delayed reload as a
     * pull gesture. It is posted to the list so all of this runs after the current event handling
     * has finished.
     */
    public void scrollToTopAndRefresh() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.stopScroll((AbsListView) listView);
                listView.setSelection(0);
                swipeLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh(){
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                loadFeeds(true);
            }
        },1000);
    }

    /**
     * Safe to call when nothing is refreshing; each flag is cleared only if it is set.
     */
    public final void stopRefresh(){
        if(refreshing)
            refreshing = false;

        if(swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(false);
    }

    /**
     * Chooses between a full reload and an incremental fetch. refresh true always reloads the
     * first page. refresh false reloads only if the list is empty; for example, with 30 loaded
     * feeds it fetches only feeds newer than feeds.get(0).
     */
    public final void loadFeeds(final boolean refresh) {
        if (refresh) {
            loadFirstPage();
        } else {
            if (feeds.isEmpty()) {
                loadFirstPage();
            } else {
                loadNewerFeeds(true);
            }
        }
    }

    /**
     * Requests the first 10 feeds of this user and team, passing user.getTeamId() and
     * user.getIndex() as filters. A successful response is handed to FirstPageLoadTask on the
     * thread pool, and the task is kept in currentTask. A failure only ends the refresh spinner.
     */
    public final void loadFirstPage() {
        Response.Listener<ArrayList<FeedInfo>> responseListener = new Response.Listener<ArrayList<FeedInfo>>() {
            @Override
            public void onResponse(ArrayList<FeedInfo> response) {
                final ArrayList<FeedInfo> feedList = response;
                FirstPageLoadTask task = new FirstPageLoadTask(TimeLineUserMainActivity.this, feedList);
                currentTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
            }
        };
        feedApi.getFeeds(TAG, 10, 0, -1, user.getTeamId(), -1, user.getIndex(), -1, -1, "", responseListener, errorListener);
    }

    /**
     * Does nothing when the list is empty. Otherwise it requests up to 10 feeds, anchored on the
     * id of the current first feed. An empty response starts no task, and errors are ignored.
     */
    public final void loadNewerFeeds(final boolean refresh) {
        if (!feeds.isEmpty()) {
            long firstSeq = feeds.get(0).feedId;
            Response.Listener<ArrayList<FeedInfo>> responseListener = new Response.Listener<ArrayList<FeedInfo>>() {
                @Override
                public void onResponse(ArrayList<FeedInfo> response) {
                    final ArrayList<FeedInfo> newFeeds = response;
                    if (!newFeeds.isEmpty()) {
                        NewerFeedsLoadTask task = new NewerFeedsLoadTask(TimeLineUserMainActivity.this, newFeeds);
                        currentTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // do nothing
                }
            };
            feedApi.getFeeds(TAG, 10, 2, firstSeq, user.getTeamId(), -1, user.getIndex(), -1, -1, "", responseListener, errorListener);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        swipeLayout.setEnabled(false);
        if(event.getAction() == MotionEvent.ACTION_UP)
            swipeLayout.setEnabled(true);

        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (feeds.size() == 0)
            return;

        // Load older feeds once the list is scrolled to within two items of the end
        if (loadingMore || (firstVisibleItem + visibleItemCount) + 2 < totalItemCount)
            return;

        loadingMore = true;

        if (feeds.size() != 0) {
            // The last loaded feed's id anchors the request for the next 10 older feeds. The
            // success path is handled by TimeLineUserResponseListener, which receives this
            // activity.
            long lastFeedId = feeds.get(feeds.size() - 1).feedId;

            TimeLineUserResponseListener responseListener = new TimeLineUserResponseListener(TimeLineUserMainActivity.this);
            feedApi.getFeeds(TAG, 10, 1, lastFeedId, user.getTeamId(), -1, user.getIndex(), -1, -1, "", responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A NoConnectionError gets the no-network message, and every other error gets
                    // the generic one. Both paths then hide the footer spinner and clear
                    // loadingMore so the next scroll can retry.
                    if (volleyError instanceof NoConnectionError) {
                        AlertDialogBuilder adb = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                        adb.setMessage(R.string.network_no_connected_error);
                        adb.show();
                    } else {
                        AlertDialogBuilder adb = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                        adb.setMessage(R.string.occur_error);
                        adb.show();
                    }
                    volleyError.printStackTrace();
                    footerProgress.setVisibility(View.INVISIBLE);
                    loadingMore = false;
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click that follows a long press is consumed here once and resets the flag.
        if (skipNextItemClick) {
            skipNextItemClick = false;
            return;
        }

        // Position 0 is the header row, so feed rows map to feeds[position - 1]. For example, list
        // position 3 opens feeds.get(2).
        if (position < 1)
            return;

        FeedInfo feedInfo = feeds.get(position - 1);

        Intent intent = new Intent(getApplicationContext(), FeedActivity.class);
        intent.putExtra("FeedSeq", feedInfo.feedId);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false, so the long press is not reported as consumed; the flag makes the next
        // onItemClick return early. LinkMovementHandler.longClicked is set alongside it.
        skipNextItemClick = true;
        LinkMovementHandler.longClicked = true;
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels every FeedApi request tagged with TAG, including an in-flight older-page load.
        // loadingMore is therefore reset, or paging would stay blocked after returning.
        feedApi.cancelRequests(TAG);
        loadingMore = false;
        if (currentTask != null && !currentTask.isCancelled())
            currentTask.cancel(true);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With feeds loaded and userChanged not set, the screen only redraws and fetches newer
        // feeds. Otherwise a full reload is posted to the swipe layout's queue, and userChanged is
        // cleared there.
        if (!feeds.isEmpty() && (userChanged == false)) {
            stopRefresh();

            adapter.notifyDataSetChanged();

            loadFeeds(false);
        } else {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    userChanged = false;
                    refreshing = true;
                    swipeLayout.setRefreshing(true);
                    loadFeeds(true);
                }
            });
        }
    }

    /**
     * The extra key must match the "UserInfo" key read in onCreate; flags replace any flags
     * already on the intent.
     */
    public static Intent createIntent(Context context, UserInfo userInfo, int flags) {
        Intent i = new Intent(context, TimeLineUserMainActivity.class);
        i.putExtra("UserInfo", userInfo);
        i.setFlags(flags);
        return i;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            // The delete button's tag is the FeedInfo itself. Deletion runs only after the user
            // confirms, and the progress dialog stays up until the Completable finishes.
            case R.id.timeline_feed_delete:
                final FeedInfo feedInfo = (FeedInfo) view.getTag();
                AlertDialogBuilder adb = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                adb.setMessage(R.string.question_delete_feed);
                adb.setPositiveButton(R.string.dialog_yes, view1 -> {
                    progressDialog = new ProgressDialogHelper(TimeLineUserMainActivity.this);
                    progressDialog.setTitle("");
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    // The subscription is added to disposables, so onDestroy disposes it if the
                    // screen goes away first. On success the deletion is announced on
                    // FeedEventBus. An IOException gets the no-network message, and any other
                    // error gets the generic one.
                    Disposable s = feedRepository.deleteFeed(feedInfo.feedId)
                            .compose(SchedulerProvider.COMPLETABLE)
                            .subscribe(() -> {
                                Analytics.sendPostDeleteEvent();
                                FeedEventBus.notifyFeedDeleted(feedInfo.feedId);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }, (Throwable error) -> {
                                if (error instanceof IOException) {
                                    AlertDialogBuilder adb1 = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                                    adb1.setMessage(R.string.network_no_connected_error);
                                    adb1.show();
                                } else {
                                    AlertDialogBuilder adb1 = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                                    adb1.setMessage(R.string.occur_error);
                                    adb1.show();
                                }

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            });
                    disposables.add(s);
                });
                adb.setNegativeButton(R.string.dialog_no, null);
                adb.show();
                break;
            case R.id.timeline_item_watch:
                // Here the tag is read as an index straight into feeds, with no header offset,
                // unlike the list position in onItemClick.
                final int position = (Integer) view.getTag();
                final FeedInfo info = feeds.get(position);
                final ImageView watchView = (ImageView) view;

                // A confirmation is shown only when the feed is currently watched and the alert
                // setting is on. Watching a feed, or unwatching with the alert off, toggles at
                // once behind a progress dialog.
                if (info.watch == 1 && settings.isReshowDisableWatchAlert()) {
                    AlertDialogBuilder adb1 = new AlertDialogBuilder(TimeLineUserMainActivity.this);
                    adb1.setMessage(R.string.dialog_disable_watch_feed_alert);
                    // Confirm before unwatching; the alert is turned off once a feed has been unwatched
                    adb1.setPositiveButton(R.string.dialog_yes_remember, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog = new ProgressDialogHelper(TimeLineUserMainActivity.this);
                            progressDialog.setTitle("");
                            progressDialog.setMessage(getString(R.string.please_wait));
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            toggleWatch(watchView, info);
                        }
                    });
                    adb1.setNegativeButton(R.string.dialog_no, null);
                    adb1.show();
                } else {
                    progressDialog = new ProgressDialogHelper(TimeLineUserMainActivity.this);
                    progressDialog.setTitle("");
                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();

                    toggleWatch(watchView, info);
                }
                break;
            case R.id.timeline_item_profile:
            case R.id.timeline_item_username:
                // Profile and username views keep their FeedInfo under the R.id.feed tag key, not
                // in the plain tag used by the other buttons.
                FeedInfo feedInfo1 = (FeedInfo) view.getTag(R.id.feed);
                UserProfileActivity.launchFromApplication(feedInfo1.teamId, feedInfo1.userId);
                break;
            case R.id.timeline_item_teamname:
                FeedInfo feedInfo2 = (FeedInfo) view.getTag(R.id.feed);
                // Only the team index and the name looked up from sessionManager are set on the
                // TeamInfo passed to the team timeline.
                TeamInfo teamInfo = new TeamInfo();
                teamInfo.index = feedInfo2.teamId;
                teamInfo.name = sessionManager.getTeamName(teamInfo.index);

                Intent intent = new Intent(view.getContext(), TimeLineTeamMainActivity.class);
                intent.putExtra("TeamInfo", teamInfo);
                // The intent is started from the clicked view's context with
                // FLAG_ACTIVITY_NEW_TASK, as is the group intent below.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                break;
            case R.id.timeline_item_feedgroup:
                FeedGroupInfo feedGroupInfo = (FeedGroupInfo) view.getTag();

                Intent intent3 = new Intent(view.getContext(), TimeLineGroupMainActivity.class);
                intent3.putExtra("FeedGroupInfo", feedGroupInfo);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent3);
                break;
            case R.id.timeline_item_more:
            case R.id.timeline_item_content:
                FeedInfo feedInfo6 = (FeedInfo) view.getTag();
                Intent intent1 = new Intent(getApplicationContext(), FeedActivity.class);
                intent1.putExtra("FeedSeq", feedInfo6.feedId);
                startActivity(intent1);
                break;
            case R.id.timeline_item_reply_layout:
                FeedInfo feedInfo3 = (FeedInfo) view.getTag();
                Intent intent2 = new Intent(getApplicationContext(), FeedActivity.class);
                intent2.putExtra("FeedSeq", feedInfo3.feedId);
                // Same FeedActivity launch as the content click, with the extra moveToBottom flag
                // set to true.
                intent2.putExtra("moveToBottom", true);
                startActivity(intent2);
                break;
            case R.id.timeline_item_likelayout:
                // The like area is made unclickable until the request finishes, so repeated taps
                // cannot send overlapping toggles. The error path re-enables it.
                view.setClickable(false);
                progressDialog = new ProgressDialogHelper(TimeLineUserMainActivity.this);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                int position1 = (Integer) view.getTag();
                final FeedInfo feed = feeds.get(position1);

                // The request asks for the opposite of the current state: liked == 1 sends false,
                // and any other value sends true. On success the first 20 likers, from offset 0,
                // are fetched, and LikeListener receives the feed, view and dialog.
                feedApi.getFeedLike(TAG, feed.feedId, feed.liked == 1 ? false : true, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // 좋아요를 처리하면 좋아요 누른 사람을 재검색한다.
                        feedApi.getFeedLikes(TAG, feed.feedId, 20, 0L, new LikeListener(feed, view, progressDialog), new LikeErrorListener(view, progressDialog));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        view.setClickable(true);
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onFeedRemoved(FeedInfo feedInfo) {
        for (FeedInfo internalFeed : feeds) {
            if (internalFeed.feedId == feedInfo.feedId) {
                internalFeed.replyCount = feedInfo.replyCount;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onFeedUpdated(FeedInfo feedInfo) {
        for (FeedInfo internalFeed : feeds) {
            if (internalFeed.feedId == feedInfo.feedId) {
                internalFeed.likeCount = feedInfo.likeCount;
                internalFeed.liked = feedInfo.liked;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Removing inside the for-each works only because the loop stops right after. Continuing
     * the loop after remove would throw ConcurrentModificationException.
     */
    @Override
    public void deleteFeed(long index) {
        for (FeedInfo feed : feeds) {
            if (feed.feedId == index) {
                feeds.remove(feed);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        // The check runs whether or not a feed was removed. When the adapter reports fewer than 5
        // items, the whole first page is fetched again.
        if (adapter.getCount() < 5) {
            loadFirstPage();
        }
    }

    @Override
    public void onFeedRead(FeedInfo feedInfo) {
        for (FeedInfo internalFeed : feeds) {
            if (internalFeed.feedId == feedInfo.feedId) {
                internalFeed.watch = feedInfo.watch;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onFeedAdded(FeedInfo feedInfo) {
        for (FeedInfo internalFeed : feeds) {
            if (internalFeed.feedId == feedInfo.feedId) {
                internalFeed.content = feedInfo.content;
                internalFeed.length = feedInfo.length;
                internalFeed.tagFeeds = feedInfo.tagFeeds;
                internalFeed.parseFeedIds(feedInfo.tagFeeds);
                internalFeed.tagUsers = feedInfo.tagUsers;
                internalFeed.parseUserIds(feedInfo.tagUsers);
                internalFeed.files = feedInfo.files;
                internalFeed.mediaCount = feedInfo.mediaCount;
                internalFeed.fileCount = feedInfo.fileCount;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The request sends the flipped value: watch 0 sends 1, and any other value sends 0. Local
     * state changes only on success. For example, watch 1 becomes 0, the icon switches to off, and
     * the unwatch alert setting is turned off. The change is then announced through
     * FeedEventBus.notifyFeedRead. On error only the dialog is dismissed.
     */
    public final void toggleWatch(final ImageView watchView, final FeedInfo info) {
        feedApi.getFeedWatch(TAG, info.feedId, info.watch == 0 ? 1 : 0, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                info.watch = (info.watch == 1 ? 0 : 1);
                if (info.watch == 1) {
                    watchView.setImageResource(R.drawable.feed_watch_on);
                } else {
                    watchView.setImageResource(R.drawable.feed_watch_off);
                    settings.setReshowDisableWatchAlert(false);
                }

                FeedEventBus.notifyFeedRead(info);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void handle(EventInfo event) {
        switch (event.eventType) {
            case "feed.feed":
            case "feed.tagfeed":
                // When the first visible position is 0, the header row, the first page is fetched
                // again. Otherwise only feeds newer than the current first one are fetched.
                if (listView.getFirstVisiblePosition() == 0) {
                    loadFirstPage();
                } else {
                    loadNewerFeeds(true);
                }
                break;
            case "feed.changefeed":
                // FEED 내용이 수정되었으므로 FEED 스레드를 다시 구성해야 합니다.
                for (final FeedInfo feedInList : feeds) {
                    long feedId = feedInList.feedId;
                    if (feedId == event.feed.feedId) {
                        // The request asks for 1 feed in the same mode as loadNewerFeeds, anchored
                        // one id below the changed feed. For feed 500 the anchor is 499, and the
                        // first item in the response is copied onto the loaded object.
                        long lastFeedId = feedId - 1;
                        feedApi.getFeeds(TAG, 1, 2, lastFeedId, -1, -1, -1, -1, -1, "", new Response.Listener<ArrayList<FeedInfo>>() {
                            @Override
                            public void onResponse(ArrayList<FeedInfo> response) {
                                ArrayList<FeedInfo> feedList = response;
                                if (!feedList.isEmpty()) {
                                    FeedInfo updatedFeed = feedList.get(0);
                                    feedInList.content = updatedFeed.content;
                                    feedInList.length = updatedFeed.length;
                                    feedInList.tagFeeds = updatedFeed.tagFeeds;
                                    feedInList.tagUsers = updatedFeed.tagUsers;

                                    // Tag id lists are parsed again only when the new tag strings
                                    // are not empty.
                                    if (!ViewUtils.isEmpty(feedInList.tagFeeds))
                                        feedInList.parseFeedIds(feedInList.tagFeeds);
                                    if (!ViewUtils.isEmpty(feedInList.tagUsers))
                                        feedInList.parseUserIds(feedInList.tagUsers);

                                    adapter.notifyDataSetChanged();

                                    // The updated object is announced through
                                    // FeedEventBus.notifyFeedAdded.
                                    FeedEventBus.notifyFeedAdded(feedInList);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                            }
                        });
                        // Leaves the loop after the first match, so at most one request is sent
                        // per event.
                        break;
                    }
                }
                break;
            case "feed.removefeed":
                for (FeedInfo feed : feeds) {
                    // The loop breaks right after the removal. The same fewer-than-5 refill rule
                    // as deleteFeed follows, whether or not anything was removed.
                    if (feed.feedId == event.feed.feedId) {
                        feeds.remove(feed);
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedDeleted(feed.feedId);

                        break;
                    }
                }
                if (adapter.getCount() < 5) {
                    loadFirstPage();
                }
                break;
            case "feed.reply":
            case "feed.tagreply":
                for (FeedInfo feed : feeds) {
                    if (feed.feedId == event.feed.feedId) {
                        // The pushed reply count is copied and announced through
                        // notifyFeedRemoved, whose listener here copies replyCount.
                        // feed.removereply below follows the same path.
                        feed.replyCount = event.feed.replyCount;
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedRemoved(feed);
                        break;
                    }
                }
                break;
            case "feed.removereply":
                for (FeedInfo feed : feeds) {
                    if (feed.feedId == event.feed.feedId) {
                        feed.replyCount = event.feed.replyCount;
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedRemoved(feed);
                        break;
                    }
                }
                break;
            case "feed.like":
                for (FeedInfo feed : feeds) {
                    if (feed.feedId == event.feed.feedId) {
                        // The like count always follows the event. The liked flag is set only when
                        // the event's user is the signed-in user, so likes from others do not mark
                        // the feed as liked. feed.removelike mirrors this with liked = 0.
                        feed.likeCount = event.feed.likeCount;
                        if (event.feed.userId == sessionManager.getMyUserId())
                            feed.liked = 1;
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedUpdated(feed);
                        break;
                    }
                }
                break;
            case "feed.removelike":
                for (FeedInfo feed : feeds) {
                    if (feed.feedId == event.feed.feedId) {
                        feed.likeCount = event.feed.likeCount;
                        if (event.feed.userId == sessionManager.getMyUserId())
                            feed.liked = 0;
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedUpdated(feed);
                        break;
                    }
                }
                break;
            case "feed.watch":
                for (FeedInfo feed : feeds) {
                    if (feed.feedId == event.feed.feedId) {
                        feed.watch = event.feed.watch;
                        adapter.notifyDataSetChanged();

                        FeedEventBus.notifyFeedRead(feed);
                        break;
                    }
                }
                break;
            case "feedgroup.config":
                // Loads the group's configuration and renames every loaded feed in that group;
                // there is no break, because several feeds can share a group. A null parse result
                // changes nothing, and a parse IOException is only printed.
                feedApi.getFeedGroup(TAG, event.feedGroup.feedGroupId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            FeedGroupInfo info = ResourceUtils.fromJson(response, FeedGroupInfo.class);
                            if (info != null) {
                                for (FeedInfo feedInList : feeds) {
                                    if (feedInList.feedGroupId == event.feedGroup.feedGroupId) {
                                        feedInList.groupName = info.groupName;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                break;
            case "feedgroup.join":
            case "feedgroup.autojoin":
                break;
            case "feedgroup.detach":
                // Decrementing i after a removal makes the next pass check the element that
                // shifted into slot i. For example, with matches at 2 and 3, removing 2 moves the
                // old 3 to 2, and i goes back to 1 and then forward to 2.
                for (int i = 0; i < feeds.size(); i++) {
                    if (feeds.get(i).feedGroupId == event.feedGroup.feedGroupId) {
                        feeds.remove(i);
                        --i;
                    }
                }
                // Fewer than 10 remaining feeds triggers a full first-page reload. Otherwise the
                // list is only redrawn.
                if (feeds.size() < 10) {
                    loadFirstPage();
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                // User and organization events are matched case-insensitively
                if (event.eventType.equalsIgnoreCase("user.exit") || event.eventType.equalsIgnoreCase("user.block")) {
                    // These events are acted on only when their user list contains the signed-in
                    // user's id; a null list is ignored.
                    if (event.user.users == null || !event.user.users.contains(sessionManager.getMyUserId())) {
                        return;
                    }

                    // Removes every loaded feed from the event's team, with the same index
                    // step-back as the detach case. When 10 or fewer feeds remain, the list
                    // scrolls to the top and refreshes.
                    for (int i = 0; i < feeds.size(); i++) {
                        if (feeds.get(i).teamId == event.user.teamId) {
                            feeds.remove(i);
                            --i;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (feeds.size() <= 10)
                        scrollToTopAndRefresh();
                } else if (event.eventType.equalsIgnoreCase("organization.update")) {
                    // An organization update only redraws the rows; no data is fetched.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFeedPosted(long teamId, long feedGroupId, long userId) {
        // Posts by other users leave the flag untouched; the flag is consumed by the next
        // onResume.
        if (userId == user.userId) {
            userChanged = true;
        }
    }

    @Override
    public void onFeedTitleChanged(long feedGroupId, String title) {
        // Renames every loaded feed in the group and redraws, even when none matched.
        for (FeedInfo feedInList : feeds) {
            if (feedInList.feedGroupId == feedGroupId) {
                feedInList.groupName = title;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
