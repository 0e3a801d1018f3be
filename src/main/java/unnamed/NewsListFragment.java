/*
 * Shows notifications in two swipe-to-refresh lists, a normal tab and a watch tab, and forwards
 * user actions to an InformPresenter. The presenter calls back through the view methods here to
 * switch tabs, toggle checks, show dialogs and update counts and badges. The fragment is retained,
 * so the item lists and presenter made in onCreate survive recreation, while views are looked up
 * again and adapters rebound in onActivityCreated. The static visible flag, set by tab selection,
 * decides whether the presenter subscribes on resume and whether router events reach it. Deletion
 * goes through a support action mode whose delete item the toggle methods show while any row is
 * checked.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.NewsInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class NewsListFragment extends EventBusFragment implements SwipeRefreshLayout.OnRefreshListener, EventRouter.EventHandler, MainViewActivity.TabCallback, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, NewsListContract {
    /**
     * Cleared in onDestroy; nothing in this class assigns it otherwise.
     */
    public static NewsListFragment instance = null;
    public static boolean isCurrentTab = false;
    /** Set when the screen opens on this tab. */
    public boolean selectedOnStart = false;
    /**
     * Last value from onScrollStateChanged. onScroll asks for more items only when this is not
     * idle, so a list that sits at its bottom while idle does not trigger loading.
     */
    public int scrollState = 0;
    public InformPresenter presenter = null;

    public SwipeRefreshLayout normalSwipeLayout;
    public ListView normalListView;
    public NewsListAdapter normalAdapter;
    public LinearLayout normalEmptyLayout;

    public SwipeRefreshLayout watchSwipeLayout;
    public ListView watchListView;
    public NewsListAdapter watchAdapter;
    public LinearLayout watchEmptyLayout;

    public LinearLayout normalTabButton;
    public TextView normalTabText;
    public TextView normalTabCount;
    public LinearLayout watchTabButton;
    public TextView watchTabText;
    public TextView watchTabCount;

    public LinearLayout loadingLayout;
    public ProgressDialogHelper progressDialog;

    public ActionMode actionMode;
    public MenuItem deleteMenuItem;
    /**
     * Shared by every action mode this fragment starts; it colors the status bar, adds the delete
     * item and reports the end of the mode to the presenter.
     */
    public ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(ResourceUtils.getColor(getResources(), R.color.appPrimaryDarkColor));
            }

            // Kept here as well as in startActionMode, so the toggle methods can retitle the mode
            // that is actually running.
            actionMode = mode;
            // Item id 1 in group 0. It starts hidden, and the toggle methods show it once a row is
            // checked.
            deleteMenuItem = menu.add(0, 1, 0, getString(R.string.delete));
            deleteMenuItem.setIcon(R.drawable.titlebar_icon_trash);
            deleteMenuItem.setVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(getString(R.string.delete_selected_noti));
            // Returning false tells the framework the menu was not changed here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            presenter.onActionItemClicked();
            // The presenter does the work for any item clicked; returning false leaves the click
            // reported as unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(ResourceUtils.getColor(getResources(), R.color.appPrimaryDarkColor));
            }

            deleteMenuItem.setVisible(false);
            if (actionMode != null) {
                actionMode = null;
            }

            // Tab switches, back presses and handleBackOrCancel all reach this point through
            // actionMode.finish(), so the presenter hears of every way the mode ends.
            presenter.onDestroyActionMode();
        }
    };

    /**
     * Static, so it is shared by every instance. It gates presenter.subscribe() in onResume and drops
     * router events in handleEvent.
     */
    public static boolean visible;

    /**
     * The row last clicked. The toggle methods read its ViewHolder tag, so onItemClick must run
     * before them.
     */
    public View selectedView = null;

    /**
     * The same list objects go to the presenter and to the adapters, so the edits made here by
     * markRead, removeFeedItem and removeNoti act on those lists.
     */
    public List<NewsInfo> normalItems = null;
    public List<NewsInfo> watchItems = null;
    /**
     * Front layout of the last long-pressed row; its position and data tags drive
     * animateNormalItem and animateWatchCell.
     */
    public View longPressedView = null;

    /**
     * When true at onActivityCreated, the current tab is reloaded right after presenter.onActivityCreated().
     */
    public boolean needsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_list_view, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate runs once across configuration changes. The lists
        // and presenter built below outlive the views; adapters and views are bound again in
        // onActivityCreated.
        setRetainInstance(true);
        // Registered under the class as key; onDestroy removes that same key.
        EventRouter.register(NewsListFragment.class, this);

        watchItems = new ArrayList<NewsInfo>();
        // Watch adapter is built with type 1 and the normal one with type 0; both send cell button
        // clicks to this fragment.
        watchAdapter = new NewsListAdapter(getActivity(), 1, watchItems);
        watchAdapter.clickListener = this;

        normalItems = new ArrayList<NewsInfo>();
        normalAdapter = new NewsListAdapter(getActivity(), 0, normalItems);
        normalAdapter.clickListener = this;

        watchAdapter.clearSelectedIds();
        normalAdapter.clearSelectedIds();

        // The presenter holds the two lists built just above, so its changes and the adapters'
        // contents refer to the same objects.
        presenter = new InformPresenter(this, normalItems, watchItems);
        // The static flag starts from this instance's selectedOnStart, so a fragment not opened on
        // its tab ignores router events until onTabSelected.
        visible = selectedOnStart;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The lists, swipe layouts and empty views are found through the activity; the tab
        // buttons, counts and loading view are found in this fragment's view.
        normalSwipeLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.news_normal_swipe_layout);
        normalListView = (ListView)getActivity().findViewById(R.id.news_normal_listview);
        normalEmptyLayout = (LinearLayout)getActivity().findViewById(R.id.news_normal_empty_layout);
        normalTabButton = (LinearLayout)getView().findViewById(R.id.newsList_normal_tab_btn);
        normalTabText = (TextView)getView().findViewById(R.id.newsList_normal_tab_text);
        normalTabCount = (TextView)getView().findViewById(R.id.newsList_normal_tab_count);

        watchSwipeLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.news_watch_swipe_layout);
        watchListView = (ListView)getActivity().findViewById(R.id.news_watch_listview);
        watchEmptyLayout = (LinearLayout)getActivity().findViewById(R.id.news_watch_empty_layout);
        watchTabButton = (LinearLayout)getView().findViewById(R.id.newsList_watch_tab_btn);
        watchTabText = (TextView)getView().findViewById(R.id.newsList_watch_tab_text);
        watchTabCount = (TextView)getView().findViewById(R.id.newsList_watch_tab_count);

        loadingLayout = (LinearLayout)getView().findViewById(R.id.loading_progress);

        // normal list set
        normalSwipeLayout.setOnRefreshListener(this);
        normalSwipeLayout.setColorSchemeColors(new int[]{ResourceUtils.getColor(getResources(), R.color.appPrimaryColor)});
        normalListView.setOnScrollListener(this);
        normalListView.setOnItemLongClickListener(this);

        normalTabButton.setOnClickListener(this);
        // The normal tab starts selected and the watch list starts hidden, matching the normal
        // list shown first.
        normalTabButton.setSelected(true);

        // watch list set
        watchSwipeLayout.setOnRefreshListener(this);
        watchSwipeLayout.setColorSchemeColors(new int[]{ResourceUtils.getColor(getResources(), R.color.appPrimaryColor)});
        watchListView.setOnScrollListener(this);
        watchListView.setOnItemLongClickListener(this);

        watchTabButton.setOnClickListener(this);

        watchSwipeLayout.setVisibility(View.GONE);
        watchListView.setVisibility(View.GONE);

        // Builds an adapter for the current activity and binds it with the item-click listener
        // only when the list view has none. A view rebuilt after recreation has none and gets
        // bound again.
        if (normalListView.getAdapter() == null) {
            normalAdapter = new NewsListAdapter(getActivity(), 0, normalItems);
            normalAdapter.clickListener = this;
            normalListView.setAdapter(normalAdapter);
            normalListView.setOnItemClickListener(this);
        }

        if (watchListView.getAdapter() == null) {
            watchAdapter = new NewsListAdapter(getActivity(), 1, watchItems);
            watchAdapter.clickListener = this;
            watchListView.setAdapter(watchAdapter);
            watchListView.setOnItemClickListener(this);
        }

        // Runs after both adapters are bound, so presenter callbacks made from here find them in
        // place.
        presenter.onActivityCreated();
        if (needsRefresh) {
            presenter.onUpdate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate.
        EventRouter.listeners.remove(NewsListFragment.class);

        // Detaching the adapters drops the list views' references to them.
        watchListView.setAdapter(null);
        normalListView.setAdapter(null);

        instance = null;
    }

    @Override
    public void onAttach(Context activity) {
        // The host must be a MainViewActivity; the cast throws for any other activity.
        super.onAttach(activity);
        ((MainViewActivity)activity).setNewsCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            presenter.subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes on every pause, even when onResume skipped subscribe because the tab was
        // hidden.
        presenter.unsubscribe();
    }

    @Override
    public void onEvent(BoardEvent evt) {
        super.onEvent(evt);
        presenter.onEvent(evt);
    }

    @Override
    public void onTabSelected() {
        // Set first, so handle() forwards router events from this point on.
        visible = true;
        presenter.onUpdate();
    }

    public void onTabUnselected() {
        visible = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount != 0 && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // With 50 rows and 10 visible, the bottom counts as reached once the first visible
            // index is 40 or more. The check can fire on several scroll callbacks in a row while
            // the list stays at the bottom.
            if (firstVisibleItem >= (totalItemCount - visibleItemCount)) {
                presenter.onScrollReachedBottom();
            }
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row's front layout, whose tags the animate methods read.
        longPressedView = view.findViewById(R.id.news_cell_front_layout);
        presenter.onItemLongClicked();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void animateNormalItem() {
        // The position comes from the front layout's tag, not from the long-click argument.
        int position = (Integer)longPressedView.getTag(R.id.position);

        normalAdapter.selectedPosition = position;
        long notiId = normalAdapter.getNewsInfo(position).notiId;

        // A row whose id is already selected is left as it is; otherwise any earlier selection is
        // cleared before this row starts to flip.
        if (normalAdapter.selectedIds.contains(notiId)) {
            return;
        }

        normalAdapter.clearSelectedIds();

        normalAdapter.currentHolder = (NewsListAdapter.ViewHolder)longPressedView.getTag(R.id.data);
        // Starts the first half of the flip animation on the long-pressed row's holder.
        normalAdapter.currentHolder.frontLayout.startAnimation(normalAdapter.flipToMiddleAnim);
    }

    @Override
    public void animateWatchCell() {
        // Same steps as animateNormalItem, but on the watch adapter.
        int position = (Integer)longPressedView.getTag(R.id.position);

        watchAdapter.selectedPosition = position;
        long notiId = watchAdapter.getNewsInfo(position).notiId;

        if (watchAdapter.selectedIds.contains(notiId)) {
            return;
        }

        watchAdapter.clearSelectedIds();

        watchAdapter.currentHolder = (NewsListAdapter.ViewHolder)longPressedView.getTag(R.id.data);
        watchAdapter.currentHolder.frontLayout.startAnimation(watchAdapter.flipToMiddleAnim);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedView = view;
        presenter.onItemClicked(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cell buttons carry their row position as a tag under R.id.position; the profile
            // container carries its NewsInfo as its plain tag.
            case R.id.news_cell_back_delete: {
                int position = (Integer)v.getTag(R.id.position);
                presenter.onNewsCellBackDeleteClicked(position);
                break;
            }
            case R.id.news_cell_back_noread: {
                int position = (Integer)v.getTag(R.id.position);
                presenter.onNewsCellBackNoreadClicked(position);
                break;
            }
            case R.id.news_cell_profile_container: {
                NewsInfo info = (NewsInfo)v.getTag();
                UserProfileActivity.launchFromApplication(info.teamId, info.feedUserInfo.getIndex());
                break;
            }
            // Tab buttons land here both from taps and from selectWatchTab and selectNormalTab.
            case R.id.newsList_normal_tab_btn: {
                presenter.onNormalTabBtnClicked();
                break;
            }
            case R.id.newsList_watch_tab_btn: {
                presenter.onWatchTabBtnClicked();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.action_news_menu) {
            presenter.onActionNewsMenuClicked();
        }

        // Always returns true, so every item counts as handled here, not only the news menu.
        return true;
    }

    public final void confirmDeleteItems(List<Long> targetIds) {
        // An empty selection shows no dialog at all.
        if (!targetIds.isEmpty()) {
            AlertDialogBuilder alertBuilder = new AlertDialogBuilder(getActivity());
            // The size fills the prompt, so three selected ids give the prompt with 3 in place.
            String promptMsg = String.format(getString(R.string.question_delete_notice_items), targetIds.size());
            alertBuilder.message = promptMsg;
            // The lambda captures targetIds, and the presenter gets that same list when the user
            // confirms.
            alertBuilder.setPositiveButton(R.string.dialog_yes, (view) -> presenter.onDeleteNoticeItemsPositiveClicked(targetIds));
            alertBuilder.setNegativeButton(R.string.dialog_no, null);
            alertBuilder.show();
        }
    }

    public final void showDeleteAllConfirmDialog(String message) {
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(getActivity());
        alertBuilder.message = message;
        // Confirming deletes all notices through the presenter; the cancel button has no action.
        alertBuilder.setPositiveButton(R.string.dialog_yes, (view) -> presenter.onDeleteAllNoticePossitiveClicked());
        alertBuilder.setNegativeButton(R.string.dialog_cancel, null);
        alertBuilder.show();
    }

    public final void showConfirmDialog(String message) {
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(getActivity());
        alertBuilder.message = message;
        // Confirming calls the presenter's handler for deleting read notices only.
        alertBuilder.setPositiveButton(R.string.dialog_yes, (view) -> presenter.onDeleteOnlyReadNoticePossitiveClicked());
        alertBuilder.setNegativeButton(R.string.dialog_cancel, null);
        alertBuilder.show();
    }


    public boolean handleBackPress() {
        // Returns false when the press only closed the action mode, and true when there was no
        // mode to close.
        if (actionMode != null) {
            actionMode.finish();
            return false;
        }
        return true;
    }

    public void handleBackOrCancel() {
        // Closes the action mode if one is open; otherwise the presenter unchecks every item.
        if (actionMode != null) {
            actionMode.finish();
        } else {
            presenter.onUncheckAllItems();
        }
    }


    @Override
    public void showNetworkErrorDialog() {
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(getContext());
        alertBuilder.setMessage(R.string.network_no_connected_error);
        alertBuilder.show();
    }

    @Override
    public void showNetworkErrorToast() {
        Toast.makeText(getContext(), R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancelAllNotifications() {
        // The activity is read once on the calling thread and captured for the background
        // callback.
        Context activity = getActivity();
        // clearChatNotifications runs on the IO scheduler. With no observeOn, the cancel step runs
        // on that same thread, and errors are only printed.
        Single.fromCallable(NotificationPresenter::clearChatNotifications).subscribeOn(Schedulers.io())
                .subscribe(list -> NotificationPresenter.cancelNotifications(activity, (List) list), Throwable::printStackTrace);
    }

    @Override
    public void showServerError(int errorCode) {
        Toast.makeText(getActivity(), getString(R.string.occur_error) + " (" + errorCode + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void selectWatchTab() {
        // The button is null before onActivityCreated binds the views; the call then does nothing.
        if (watchTabButton != null) {
            // Goes through onClick, so the presenter handles it the same way as a tap.
            onClick(watchTabButton);
        }
    }

    @Override
    public void selectNormalTab() {
        if (normalTabButton != null) {
            onClick(normalTabButton);
        }
    }

    @Override
    public void startActionMode() {
        // The host must be a MainViewActivity; the returned mode is kept for retitling and
        // finishing.
        actionMode = ((MainViewActivity)getActivity()).startSupportActionMode(actionModeCallback);
    }

    @Override
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public void toggleNormalItemCheck(int position) {
        // Reads the holder from the view stored by onItemClick, so the row must have been clicked
        // first.
        NewsListAdapter.ViewHolder viewHolder = (NewsListAdapter.ViewHolder)selectedView.getTag();

        if (normalAdapter.isSelected(position)) {
            normalAdapter.selectedPositions.remove(position);
            viewHolder.checkIcon.setImageResource(R.drawable.check_off);

            // After an uncheck the title returns to the plain prompt when nothing is left, and
            // hides the delete item. With 2 still checked it shows the count text with 2.
            if (normalAdapter.getSelectedCount() == 0) {
                actionMode.setTitle(getString(R.string.delete_selected_noti));
                deleteMenuItem.setVisible(false);
            } else {
                actionMode.setTitle(String.format(getString(R.string.delete_select_count), normalAdapter.getSelectedCount()));
                deleteMenuItem.setVisible(true);
            }
        } else {
            // Checking always leaves at least one row selected, so the count title and the delete
            // item are shown.
            normalAdapter.selectedPositions.add(position);
            viewHolder.checkIcon.setImageResource(R.drawable.check_on);
            actionMode.setTitle(String.format(getString(R.string.delete_select_count), normalAdapter.getSelectedCount()));
            deleteMenuItem.setVisible(true);
        }
    }

    @Override
    public void toggleWatchItemCheck(int position) {
        // Same steps as toggleNormalItemCheck, but on the watch adapter.
        NewsListAdapter.ViewHolder viewHolder = (NewsListAdapter.ViewHolder)selectedView.getTag();

        if (watchAdapter.isSelected(position)) {
            watchAdapter.selectedPositions.remove(position);
            viewHolder.checkIcon.setImageResource(R.drawable.check_off);

            if (watchAdapter.getSelectedCount() == 0) {
                actionMode.setTitle(getString(R.string.delete_selected_noti));
                deleteMenuItem.setVisible(false);
            } else {
                actionMode.setTitle(String.format(getString(R.string.delete_select_count), watchAdapter.getSelectedCount()));
                deleteMenuItem.setVisible(true);
            }
        } else {
            watchAdapter.selectedPositions.add(position);
            viewHolder.checkIcon.setImageResource(R.drawable.check_on);
            actionMode.setTitle(String.format(getString(R.string.delete_select_count), watchAdapter.getSelectedCount()));
            deleteMenuItem.setVisible(true);
        }
    }

    @Override
    public void handle(EventInfo info) {
        // Events that arrive while the tab is hidden are dropped, not queued.
        if (!visible) {
            return;
        }
        presenter.onCatchEvent(info);
    }

    @Override
    public void showWatchTabContent() {
        watchSwipeLayout.setVisibility(View.VISIBLE);
        watchListView.setVisibility(View.VISIBLE);

        normalSwipeLayout.setVisibility(View.GONE);
        normalListView.setVisibility(View.GONE);

        // With an action mode open, the normal list leaves selection mode and the mode closes,
        // which reaches the presenter through onDestroyActionMode. Without a mode, the selection
        // is cleared and the presenter is told directly.
        if (actionMode != null) {
            normalAdapter.setSelectionMode(false);
            actionMode.finish();
        } else {
            normalAdapter.clearSelectedIds();
            presenter.onNormalListCheckCleared();
        }
    }

    @Override
    public void showNormalTabContent() {
        watchSwipeLayout.setVisibility(View.GONE);
        watchListView.setVisibility(View.GONE);

        normalSwipeLayout.setVisibility(View.VISIBLE);
        normalListView.setVisibility(View.VISIBLE);

        // Mirror of showWatchTabContent for the watch list.
        if (actionMode != null) {
            watchAdapter.setSelectionMode(false);
            actionMode.finish();
        } else {
            watchAdapter.clearSelectedIds();
            presenter.onWatchListCheckCleared();
        }
    }

    @Override
    public void highlightNormalTab() {
        normalTabButton.setSelected(true);
        watchTabButton.setSelected(false);

        normalTabText.setTextColor( ResourceUtils.getColor(getResources(), R.color.newsTabSelected));
        watchTabText.setTextColor( ResourceUtils.getColor(getResources(), R.color.newsTabUnSelected));
    }

    @Override
    public void highlightWatchTab() {
        normalTabButton.setSelected(false);
        watchTabButton.setSelected(true);

        normalTabText.setTextColor( ResourceUtils.getColor(getResources(), R.color.newsTabUnSelected));
        watchTabText.setTextColor( ResourceUtils.getColor(getResources(), R.color.newsTabSelected));
    }

    @Override
    public void refreshNormalListLayout() {
        // Posted to the list's message queue, so the update runs on the UI thread after work
        // already queued there.
        normalListView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.updateAbsListView(normalListView);
                ViewUtils.updateListView(normalListView);
            }
        });
    }

    @Override
    public void refreshWatchListLayout() {
        watchListView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.updateAbsListView(watchListView);
                ViewUtils.updateListView(watchListView);
            }
        });
    }

    @Override
    public void showNormalCheckboxes() {
        normalAdapter.setSelectionMode(true);
    }

    @Override
    public void showWatchCheckboxes() {
        watchAdapter.setSelectionMode(true);
    }

    @Override
    public void hideWatchCheckboxes() {
        watchAdapter.setSelectionMode(false);
    }

    @Override
    public void showDeleteOptionsDialog() {
        Context context = getActivity();
        AlertDialogBuilder alertBuilder = new AlertDialogBuilder(context);
        alertBuilder.addItem(R.string.delete_selected_noti, (view) -> presenter.onDeleteSelectedNotiClicked());
        alertBuilder.addItem(R.string.delete_only_read_notice, (view) -> presenter.onDeleteOnlyReadNoticeClicked());
        alertBuilder.addItem(R.string.delete_all_notice, (view) -> presenter.onDeleteAllNoticeClicked());
        alertBuilder.setPositiveButton(R.string.dialog_cancel, null);
        alertBuilder.show();
    }

    /**
     * Asks for confirmation before deleting the normal list's selected ids; no dialog appears when
     * none are selected.
     */
    @Override
    public void deleteSelectedNormal() {
        confirmDeleteItems(normalAdapter.getSelectedIds());
    }

    @Override
    public void deleteSelectedWatch() {
        confirmDeleteItems(watchAdapter.getSelectedIds());
    }

    @Override
    public void showNormalList() {
        // The empty view is attached on first show and kept afterwards.
        if (normalListView.getEmptyView() == null) {
            normalListView.setEmptyView(normalEmptyLayout);
        }

        normalAdapter.clearSelectedIds();

        watchSwipeLayout.setVisibility(View.GONE);
        watchListView.setVisibility(View.GONE);
        watchEmptyLayout.setVisibility(View.GONE);

        normalSwipeLayout.setVisibility(View.VISIBLE);
        normalListView.setVisibility(View.VISIBLE);
        // Each show scrolls the list back to its first row.
        normalListView.setSelection(0);
    }


    @Override
    public void showWatchList() {
        if (watchListView.getEmptyView() == null) {
            watchListView.setEmptyView(watchEmptyLayout);
        }

        watchAdapter.clearSelectedIds();

        watchSwipeLayout.setVisibility(View.VISIBLE);
        watchListView.setVisibility(View.VISIBLE);
        watchListView.setSelection(0);

        normalSwipeLayout.setVisibility(View.GONE);
        normalListView.setVisibility(View.GONE);
        normalEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteAllNormalDialog() {
        showDeleteAllConfirmDialog(getString(R.string.question_delete_all_normal_notice));
    }

    @Override
    public void showDeleteReadNormalDialog() {
        showConfirmDialog(getString(R.string.question_delete_read_normal_notice));
    }

    @Override
    public void showDeleteAllWatchDialog() {
        showDeleteAllConfirmDialog(getString(R.string.question_delete_all_watch_notice));
    }

    @Override
    public void showDeleteReadWatchDialog() {
        showConfirmDialog(getString(R.string.question_delete_read_watch_notice));
    }

    @Override
    public void onNewsCountChanged(InitNewsCountInfo response) {
        presenter.onUpdateNewsCount(response);
    }

    @Override
    public void stopNormalCheckMode() {
        normalAdapter.setSelectionMode(false);
    }

    @Override
    public void stopRefreshing() {
        normalSwipeLayout.setRefreshing(false);
        watchSwipeLayout.setRefreshing(false);
    }

    @Override
    public void setNormalCount(String countText) {
        normalTabCount.setText(countText);
    }

    @Override
    public void setWatchCount(String countText) {
        watchTabCount.setText(countText);
    }

    @Override
    public void showNormalTabCount() {
        normalTabCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNormalTabCount() {
        normalTabCount.setVisibility(View.GONE);

        // Hiding the normal count also cancels the system notification with id 200.
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(200);
        }
    }

    @Override
    public void hideWatchTabCount() {
        watchTabCount.setVisibility(View.GONE);
    }

    /**
     * tabIndex picks a count view in the host activity's tab bar; the cast requires a
     * MainViewActivity.
     */
    @Override
    public void hideBadge(int tabIndex) {
        ((MainViewActivity)getActivity()).getTabCountView(tabIndex).setVisibility(View.GONE);
    }

    @Override
    public void setBadgeText(int tabIndex, String countText) {
        MainViewActivity activity = (MainViewActivity)getActivity();
        TextView countView = activity.getTabCountView(tabIndex);
        countView.setText(countText);
    }

    @Override
    public void showBadge(int tabIndex) {
        MainViewActivity activity = (MainViewActivity)getActivity();
        TextView countView = activity.getTabCountView(tabIndex);
        countView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWatchTabCount() {
        watchTabCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyNormalDataChanged() {
        normalAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyWatchDataChanged() {
        watchAdapter.notifyDataSetChanged();
    }

    public void reloadNewsList() {
        presenter.refreshNews();
    }

    @Override
    public void unselectNormalItem(long targetId) {
        // Brings the normal list to the front before dropping the id from its selection.
        watchSwipeLayout.setVisibility(View.GONE);
        watchListView.setVisibility(View.GONE);

        normalSwipeLayout.setVisibility(View.VISIBLE);
        normalListView.setVisibility(View.VISIBLE);

        normalAdapter.selectedIds.remove(targetId);
    }

    @Override
    public void removeNormalItem(int position, long targetId) {
        watchSwipeLayout.setVisibility(View.GONE);
        watchListView.setVisibility(View.GONE);

        normalSwipeLayout.setVisibility(View.VISIBLE);
        normalListView.setVisibility(View.VISIBLE);

        // Removes by index from the adapter's list and drops the id from its selection; no adapter
        // notify is made here.
        normalAdapter.newsList.remove(position);
        normalAdapter.selectedIds.remove(targetId);
    }

    @Override
    public void unselectWatchItem(long targetId) {
        watchSwipeLayout.setVisibility(View.VISIBLE);
        watchListView.setVisibility(View.VISIBLE);

        normalSwipeLayout.setVisibility(View.GONE);
        normalListView.setVisibility(View.GONE);

        watchAdapter.selectedIds.remove(targetId);
    }

    @Override
    public void removeWatchItem(int position, long targetId) {
        watchSwipeLayout.setVisibility(View.VISIBLE);
        watchListView.setVisibility(View.VISIBLE);

        normalSwipeLayout.setVisibility(View.GONE);
        normalListView.setVisibility(View.GONE);

        // Mirror of removeNormalItem for the watch list.
        watchAdapter.newsList.remove(position);
        watchAdapter.selectedIds.remove(targetId);
    }

    @Override
    public void clearNormalSelection() {
        if (!normalAdapter.selectedIds.isEmpty()) {
            normalAdapter.clearSelectedIds();
        }
    }

    @Override
    public void clearWatchSelection() {
        if (!watchAdapter.selectedIds.isEmpty()) {
            watchAdapter.clearSelectedIds();
        }
    }

    @Override
    public void openNewsDetail(NewsInfo info) {
        // Content events open the feed, focused on a reply when the event is a reply. Membership
        // events open the group timeline. Any other event does nothing.
        if (info.isContentEvent()) {
            Intent intent = new Intent(getActivity(), FeedActivity.class);
            intent.putExtra("FeedSeq", info.feedId);

            if (info.isReplyType()) {
                intent.putExtra("focusedReply", info.replyId);
                intent.putExtra("focusedReplyParent", info.parentId);
            }
            // Both intents carry FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (info.isMembershipEvent()) {
            FeedGroupInfo groupInfo = new FeedGroupInfo();
            groupInfo.feedGroupId = info.feedGroupId;
            groupInfo.groupName = info.groupName;

            Intent intent = new Intent(getActivity(), TimeLineGroupMainActivity.class);
            intent.putExtra("FeedGroupInfo", groupInfo);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @Override
    public boolean isNormalChecked(int position) {
        return normalAdapter.isSelected(position);
    }

    @Override
    public boolean isWatchChecked(int position) {
        return watchAdapter.isSelected(position);
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a new dialog and overwrites this field, so dismissProgressDialog closes
        // only the latest one.
        progressDialog = new ProgressDialogHelper(getActivity());
        String message = getString(R.string.please_wait);
        progressDialog.setTitle("");
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOccurError() {
        Toast.makeText(getActivity(), getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void openFeedById(long feedId) {
        NotificationPresenter.cancelFeedNotifications(getActivity(), feedId);
    }

    @Override
    public void setTotalCount(int total) {
        // Skipped while detached, when getContext() returns null.
        if (getContext() != null) {
            TeamUPApplication.updateBadgeCount(getContext(), total);
        }
    }

    @Override
    public void markWatchRead(long notiId) {
        markRead(watchItems, notiId);
        watchAdapter.notifyDataSetChanged();
    }

    @Override
    public void markNormalRead(long notiId) {
        markRead(normalItems, notiId);
        normalAdapter.notifyDataSetChanged();
    }

    /**
     * Sets status 0 on every item with the given id, not only the first; callers then notify the
     * matching adapter.
     */
    private static void markRead(List<NewsInfo> items, long notiId) {
        for (NewsInfo info : items) {
            if (info.notiId == notiId) {
                info.status = 0;
            }
        }
    }

    @Override
    public void refreshInforms() {
        // Notifies only the watch adapter; refreshNormalInforms covers the normal one.
        watchAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshNormalInforms() {
        normalAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshBadge() {
        presenter.updateCount();
    }

    /** The list the presenter shows: 0 the normal one, any other tab the watch one. */
    private List<NewsInfo> shownItems() {
        return presenter.getCurrentTabPos() == 0 ? normalItems : watchItems;
    }

    @Override
    public void markNotiRead(int position, long notiId) {
        List<NewsInfo> items = shownItems();
        // Fast path when the row at position still has the id. Otherwise a scan of the shown list
        // finds it, for example when position 4 has shifted after an earlier row was removed. No
        // adapter is notified here.
        if (position >= 0 && position < items.size() && items.get(position).notiId == notiId) {
            items.get(position).status = 0;
        } else {
            markRead(items, notiId);
        }
    }

    @Override
    public void updateCount() {
        presenter.updateCount();
    }

    @Override
    public void removeFeedItem(long feedId) {
        for (List<NewsInfo> items : java.util.Arrays.asList(normalItems, watchItems)) {
            // Walks backwards so that removing index i does not shift rows still to be checked.
            // With matches at 2 and 3, removing 3 first leaves 2 in place.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).feedId == feedId) {
                    items.remove(i);
                }
            }
        }
    }

    @Override
    public void removeNoti(int position, long notiId) {
        List<NewsInfo> items = shownItems();
        // Removes the row at position when its id matches; otherwise it removes every row with
        // that id, walking backwards.
        if (position >= 0 && position < items.size() && items.get(position).notiId == notiId) {
            items.remove(position);
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).notiId == notiId) {
                    items.remove(i);
                }
            }
        }
        // The id leaves both selections, whichever list held it.
        normalAdapter.selectedIds.remove(notiId);
        watchAdapter.selectedIds.remove(notiId);
    }

    @Override
    public void notifyAdapter() {
        normalAdapter.notifyDataSetChanged();
        watchAdapter.notifyDataSetChanged();
    }
}
