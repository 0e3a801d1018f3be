/*
 * Runs the app's main screen: a five-tab view pager (group feed board, timeline, chat rooms,
 * colleagues, news) with a tab strip, a toolbar and a navigation drawer. onCreate reuses or
 * creates a static instance of each tab fragment, wires the pager, tab strip and drawer toggle,
 * and reopens the tab that onStop saved in preferences. onResume registers for router events and
 * asks the MainPresenterImpl for the profile, news counts and the team list; onPause cancels
 * requests tagged "rg1" and unregisters. Tab changes update static isCurrentTab flags and notify
 * registered TabCallback listeners once scrolling settles. The presenter reaches the TeamHomeView
 * methods, which open screens, show dialogs or update count badges.
 */
package com.dorvira.teamup.ui.main;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.PagerSlidingTabStrip;
import com.dorvira.teamup.custom.SlideControlViewPager;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.bookmark.BookmarkPathFinderActivity;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.info.AppInformationActivity;
import com.dorvira.teamup.ui.note.list.NoteListActivity;
import com.dorvira.teamup.ui.profile.UserProfileEditActivity;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;
import com.dorvira.teamup.ui.setting.AppSettingActivity;
import com.dorvira.teamup.ui.web.WebPageActivity;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.ConnectivityObserver;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.FeedTimelineAdapter;
import unnamed.FeedGroupListFragment;
import unnamed.OrganizationFragment;
import unnamed.TimeLineFragment;
import unnamed.ViewUtils;
import unnamed.ProgressDialogHelper;
import unnamed.InformPresenter;
import unnamed.Analytics;
import unnamed.PreferenceHolder;
import unnamed.PermissionResult;
import unnamed.MainPresenter;
import unnamed.ResourceUtils;
import unnamed.NewsListFragment;
import unnamed.TeamHomeView;
import unnamed.MainPresenterImpl;
import unnamed.StringBuilders;
import unnamed.TabClickListener;
import unnamed.AppUpdateListener;
import unnamed.EventRouter;
import unnamed.AppConfig;
import unnamed.RoomListFragment;
import unnamed.FeedApi;
import unnamed.TeamUPActivity;

/**
 * Acts as the presenter's TeamHomeView, as the router's handler for news-count events, as the
 * touch listener on the pager and as the pager's page-change listener via the tab strip.
 */
public class MainViewActivity extends TeamUPActivity implements TeamHomeView, EventRouter.EventHandler,
        View.OnTouchListener, ViewPager.OnPageChangeListener, FeedTimelineAdapter.CreateFeedGroupListener {

    public interface ExitCheck{
        public boolean isBackHandled();
    }

    public static final String TAG = MainViewActivity.class.getSimpleName();

    /**
     * Null until a fragment registers through the setters below; every call in
     * onPageScrollStateChanged and showNewsCount checks for null, except the cast of newsCallback
     * to NewsListFragment when leaving tab 4.
     */
    public TabCallback roomCallback = null;
    public TabCallback userListCallback = null;
    public TabCallback newsCallback = null;

    public FeedGroupListFragment groupFeedFragment;
    public TimeLineFragment feedFragment;
    public RoomListFragment chatFragment;
    public OrganizationFragment colleagueFragment;
    public NewsListFragment noticeFragment;

    /**
     * One unread-count TextView per tab, filled in onCreate in tab order, so index 2 is the chat
     * tab and index 4 the news tab.
     */
    public ArrayList<TextView> tabCountViews;

    /**
     * backHandled is recomputed from the current tab's fragment on each back press. exitPending is
     * set by the first handled back press on tab 1 and cleared whenever another page is selected,
     * so two back presses on tab 1 in a row finish the activity.
     */
    public boolean backHandled = false;
    public boolean exitPending = false;

    /**
     * Both start at 1 to match the timeline tab selected at startup. onPageSelected shifts
     * currentPage into previousPage before storing the new position.
     */
    public int previousPage = 1;
    public int currentPage = 1;

    @BindView(R.id.pager_tab_strip)
    public PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    public SlideControlViewPager pager;
    @BindView(R.id.toolbar)
    public Toolbar vToolbar;

    /**
     * Maps each position 0–4 to a fragment, a title and an on/off icon, all looked up by the same
     * index. getCount follows the fragments array, while the titles and icon arrays hold five
     * entries, so the array can have at most five fragments.
     */
    public static class MainPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        /**
         * Parallel to activeIcons. Index i is the icon for tab i while that tab is not selected.
         */
        public final int[] inactiveIcons = {R.drawable.tab_icon_groupfeed_off, R.drawable.tab_icon_newfeed_off,
                R.drawable.tab_icon_chat_off, R.drawable.tab_icon_colleague_off, R.drawable.tab_icon_alarm_off};
        public final int[] activeIcons = {R.drawable.tab_icon_groupfeed_on, R.drawable.tab_icon_newfeed_on,
                R.drawable.tab_icon_chat_on, R.drawable.tab_icon_colleague_on, R.drawable.tab_icon_alarm_on};

        public Fragment[] fragments;
        public Context context;
        public String[] titles;

        public MainPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments){
            super(fm);
            this.fragments = fragments;
            this.context = context;
            // Titles are resolved once from resources here, in the same tab order as the fragments
            // array onCreate passes in.
            titles = new String[]{context.getString(R.string.main_tab_board),context.getString(R.string.main_tab_feed), context.getString(R.string.main_tab_chat),
                    context.getString(R.string.main_tab_coworker), context.getString(R.string.main_tab_news)};

            new StringBuilder().append("this : ").append(this.toString()).toString();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getTabIcon(int position, boolean isActive) {
            // Called by onPageSelected for every tab, with isActive true only for the selected
            // position.
            if(isActive)
                return activeIcons[position];
            else
                return inactiveIcons[position];
        }


    }
    public MainPagerAdapter pagerAdapter;


    /**
     * Invoked from the timeline adapter's create-feed-group listener. Hands off to the presenter
     * just as the toolbar's create item does.
     */
    @Override
    public void onCreateFeedGroup() {
        ((MainPresenterImpl) presenter).createFeedGroup();
    }

    /**
     * The create-group-feed item is handled here whatever the tab. Every other item goes to the
     * fragment shown in the pager, and that fragment's return value decides whether the item
     * counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() != R.id.action_create_groupfeed) {
            handled = pagerAdapter.fragments[pager.getCurrentItem()].onOptionsItemSelected(item);
        } else {
            ((MainPresenterImpl) presenter).createFeedGroup();
            handled = true;
        }
        return handled;
    }


    /**
     * Runs again after each invalidateOptionsMenu, which onPageSelected calls on every tab change.
     * It sets the title and inflates a menu for the current tab. Returning true keeps the menu
     * visible.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first drops the previous tab's items; otherwise each inflate would add to what
        // is already there.
        menu.clear();

        //ActionBar updating.
        //Name에는 해당 view의 string id를 넣을 수 있도록 하였다. 각 fragment마다의 이름으로 주도록..
        int nScreenNum = pager.getCurrentItem();
        actionBar.setTitle(pagerAdapter.titles[nScreenNum]);

        switch (pager.getCurrentItem()){
            case 0:
                getMenuInflater().inflate(R.menu.actionbar_grouplist_menu, menu);

                final MenuItem groupFeedActionMenu = menu.findItem(R.id.action_search_feedgroup);
                if(groupFeedActionMenu != null){
                    final TeamUPSearchView groupFeedSearchView = (TeamUPSearchView) groupFeedActionMenu.getActionView();
                    if(groupFeedSearchView != null){
                        groupFeedSearchView.setQueryHintWithoutIcon(getResources().getString(
                                R.string.search_groupfeed));
                        // The cast depends on onCreate putting the FeedGroupListFragment at index
                        // 0. The fragment receives the search view along with its own focus and
                        // query listeners.
                        FeedGroupListFragment feedGroupList = (FeedGroupListFragment) pagerAdapter.fragments[0];
                        feedGroupList.searchView = groupFeedSearchView;
                        feedGroupList.searchView.setOnQueryTextFocusChangeListener(feedGroupList.focusListener);
                        feedGroupList.searchView.setOnQueryTextListener(feedGroupList.searchListener);
                    }
                }
                break;
            case 1:
                getMenuInflater().inflate(R.menu.timeline, menu);
                break;
            case 2:
                getMenuInflater().inflate(R.menu.actionbar_roomlist_menu, menu);

                // With note-room creation switched off in AppConfig, the invite item is hidden
                // instead of removed.
                if(AppConfig.FLAG_CREATE_NOTE_ROOM == false){
                    MenuItem invite = menu.findItem(R.id.action_note_invite);
                    if(invite != null)
                        invite.setVisible(false);
                }
                break;
            case 3:
                getMenuInflater().inflate(R.menu.actionbar_userlist_menu, menu);

                final MenuItem userSearchActionMenu = menu.findItem(R.id.action_search_user);
                if(userSearchActionMenu != null){
                    final TeamUPSearchView userSearchView = (TeamUPSearchView) userSearchActionMenu.getActionView();
                    if(userSearchView != null){
                        userSearchView.setQueryHintWithoutIcon(getResources().getString(
                                R.string.search_user_and_group));
                        ((OrganizationFragment) pagerAdapter.fragments[3]).setupSearch(userSearchActionMenu, userSearchView);
                    }
                }
                break;
            case 4:
                getMenuInflater().inflate(R.menu.actionbar_news_menu, menu);

                break;
        }
        return true;
    }


    /**
     * Order matters: the window feature is requested before super.onCreate and before any content
     * is set, and ButterKnife binding needs the layout to be inflated first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Lets the action bar overlay the content. Android only accepts requestFeature before the
        // content view exists.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        // Disable restoring the lastly visited fragment.
        if (savedInstanceState != null) {
            // Removes every non-null fragment restored by the framework in one committed
            // transaction, so the pager is built only from the static instances chosen below.
            List<Fragment> lastlyVisitFragments = getSupportFragmentManager().getFragments();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (lastlyVisitFragments != null) {
                for (Fragment fragment : lastlyVisitFragments) {
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
            }
            transaction.commit();
        }

        // The timeline, chat, colleague and news fragments are created when their static instance
        // is null and reused otherwise. The group feed fragment is taken from its static field as
        // is.
        groupFeedFragment = FeedGroupListFragment.instance;
        if (TimeLineFragment.instance == null) {
            TimeLineFragment.instance = new TimeLineFragment();
        }
        feedFragment = TimeLineFragment.instance;
        // Gives the timeline fragment a reference to the same pager this activity drives.
        feedFragment.setViewPager(pager);
        if (RoomListFragment.instance == null) {
            RoomListFragment.instance = new RoomListFragment();
        }
        chatFragment = RoomListFragment.instance;
        if (OrganizationFragment.instance == null) {
            OrganizationFragment.instance = new OrganizationFragment();
        }
        colleagueFragment = OrganizationFragment.instance;
        if (NewsListFragment.instance == null) {
            NewsListFragment.instance = new NewsListFragment();
        }
        noticeFragment = NewsListFragment.instance;


        FeedApi requestManager = FeedApi.instance;
        // MainPresenter Create
        presenter = new MainPresenterImpl(this);
        ((MainPresenterImpl) presenter).handleIntent(getIntent());

        //--------------------new toolbar-----------------//
        setSupportActionBar(vToolbar);
        // 툴바 타이틀 등록
        actionBar = getActionBarHelper();
        // The home button becomes the drawer toggle created below.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // 트랜스 루슨시
        vNavTopLayout.setPadding(0, ViewUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        // Any earlier toggle is removed before a new one is added, so only one toggle listens to
        // the drawer.
        drawerController.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        if(drawerToggle!=null){drawerController.removeDrawerListener(drawerToggle);}
        drawerToggle = new ActionBarDrawerToggle(this, drawerController, vToolbar, R.string.open_drawer, R.string.close_drawer);
        drawerController.addDrawerListener(drawerToggle);

        // Mode 0 is MODE_PRIVATE on the activity's own preference file. onStop writes
        // "tab_store_key", and it defaults to 1, the timeline, on first launch.
        SharedPreferences prefrences =  getPreferences(0);
        int lastPage = prefrences.getInt("tab_store_key", 1);

        // Tells the news fragment ahead of time that it will be opened as the start tab.
        if(lastPage == 4)
            noticeFragment.selectedOnStart = true;

        // init adapter
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this,
                new Fragment[]{groupFeedFragment, feedFragment, chatFragment, colleagueFragment, noticeFragment});
        pager.setAdapter(pagerAdapter);
        // With five pages, a limit of 4 keeps every other page alive while one is shown.
        pager.setOffscreenPageLimit(4);

        // No tab counts as current here. onPageScrollStateChanged sets the right flag once the
        // pager settles, and the timeline (tab 1) has no flag.
        FeedGroupListFragment.isCurrentTab = false;
        RoomListFragment.isCurrentTab = false;
        OrganizationFragment.isCurrentTab = false;
        NewsListFragment.isCurrentTab = false;

        tabs.setViewPager(1, pager);

        tabs.setOnPageChangeListener(MainViewActivity.this);

        tabCountViews = new ArrayList<>();

        for (int i = 0; i < pagerAdapter.fragments.length; i++) {
            // Assumes child i of the tab container belongs to fragment i and contains a
            // main_tab_alert_count view.
            tabCountViews.add((TextView) tabs.getTabsContainer().getChildAt(i).findViewById(R.id.main_tab_alert_count));
        }

        actionBar.setTitle(pagerAdapter.titles[pager.getCurrentItem()]);
        // A true "home_key" extra on the launch intent opens the colleague tab (3) with its search
        // expanded and skips restoring the saved tab below.
        boolean viewNotice = (getIntent() != null && getIntent().getBooleanExtra("home_key", false));

        if(viewNotice){
            pager.setCurrentItem(3);

            Bundle args = new Bundle();
            args.putBoolean("expand_search", true);
            colleagueFragment.setArguments(args);
        }else{
            pager.setCurrentItem(1);// 초기화.
        }

        int tabCount = tabs.getTabsContainer().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            // Each tab view carries its position as an Integer tag, which the TabClickListener
            // receives.
            int position = (Integer) tabs.getTabsContainer().getChildAt(i).getTag();
            tabs.getTabsContainer().getChildAt(i).setOnClickListener(new TabClickListener(this, position));
        }

        // Feeds onTouch, which pauses the timeline's pull-to-refresh during certain touches.
        pager.setOnTouchListener(this);
        // The tab stored in onStop (default 1), unless the home_key branch chose the colleague tab.
        if (!viewNotice) pager.setCurrentItem(lastPage);

        ((MainPresenterImpl) presenter).attach(this);

        // Logs the screen view for the timeline, the usual start tab, just as the tab 1 branch of
        // onPageScrollStateChanged does.
        Analytics.sendGroupFeedScreenView();
    }


    public TextView vNoteCountView;
    public ImageView vNoticeNew;

    /**
     * The drawer icon switches to its "new" variant when either the note count or the notice
     * marker is visible. For example, a visible note count of 3 with a hidden marker still gives
     * the "new" icon.
     */
    public final void updateMenuIcon() {
        boolean hasNewAction = vNoteCountView.getVisibility() == View.VISIBLE  ||
                               vNoticeNew.getVisibility()     == View.VISIBLE;
        getSupportActionBar().setHomeAsUpIndicator(hasNewAction ? R.drawable.titlebar_icon_menu_new : R.drawable.titlebar_icon_menu);
    }

    /**
     * Position 0 hides the notice marker and any other value shows it. The drawer icon is then
     * recomputed.
     */
    @Override
    public void setTabPosition(int position){
        switch (position){
            case 0 : vNoticeNew.setVisibility(View.GONE); break;
            default : vNoticeNew.setVisibility(View.VISIBLE); break;
        }

        updateMenuIcon();
    }

    /**
     * Based on currentPage, which changes in onPageSelected and not when the scroll finishes.
     */
    public boolean isRoomTabSelected() { return currentPage == 2; }

    public void resetHeaderState(){
        vToolbar.collapseActionView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs when a page becomes selected, before scrolling settles. It records the page change,
     * clears the pending exit away from tab 1, rebuilds the toolbar menu through
     * onPrepareOptionsMenu and swaps every tab icon to its on or off state.
     */
    @Override
    public void onPageSelected(int position) {
        String message = "onPageSelected : " + position;
        previousPage = currentPage;
        currentPage = position;
        pager.updateSlideControl(position, pager.getChildCount());

        //exitPending clear
        if(position != 1){
            exitPending = false;
        }

        invalidateOptionsMenu();

        // tab icon image change.
        int tabCount = tabs.getTabsContainer().getChildCount();
        for(int i = 0; i < tabCount; i++){
            ImageView tabIcon = (ImageView) tabs.getTabsContainer().getChildAt(i).findViewById(R.id.main_tab_icon);
            if(i == position)
                tabIcon.setImageResource(pagerAdapter.getTabIcon(i, true));
            else
                tabIcon.setImageResource(pagerAdapter.getTabIcon(i, false));
        }

    }

    /**
     * Acts only once the pager reaches SCROLL_STATE_IDLE, using the currentPage that
     * onPageSelected stored. Example: swiping from news (4) to chat (2) first calls
     * onTabUnselected on the news fragment, then sets RoomListFragment.isCurrentTab alone and
     * calls roomCallback.onTabSelected.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:


                if(previousPage == 4){
                    // The cast requires the registered news callback to be the NewsListFragment.
                    NewsListFragment newsFragment = (NewsListFragment)newsCallback;
                    newsFragment.onTabUnselected();
                }

                switch (currentPage) {
                    case 0:
                        FeedGroupListFragment.isCurrentTab = true;
                        RoomListFragment.isCurrentTab = false;
                        OrganizationFragment.isCurrentTab = false;
                        NewsListFragment.isCurrentTab = false;

                        // for Ballon
                        PreferenceHolder intro = PreferenceHolder.instance;
                        // The balloon tutorial starts whenever the group board tab settles while
                        // the shared TUTORIAL_AVAILABLE preference is true, and that preference
                        // defaults to true.
                        if(intro.preferences.getBoolean("TUTORIAL_AVAILABLE", true)){
                            startActivity(new Intent(getApplicationContext(), BalloonActivity.class));
                        }
                        break;
                    case 1 :
                        Analytics.sendGroupFeedScreenView();

                        FeedGroupListFragment.isCurrentTab = false;
                        RoomListFragment.isCurrentTab = false;
                        OrganizationFragment.isCurrentTab = false;
                        NewsListFragment.isCurrentTab = false;
                        break;
                    case 2:
                        FeedGroupListFragment.isCurrentTab = false;
                        RoomListFragment.isCurrentTab = true;
                        OrganizationFragment.isCurrentTab = false;
                        NewsListFragment.isCurrentTab = false;
                        if(roomCallback != null)
                            roomCallback.onTabSelected();
                        break;
                    case 3:
                        FeedGroupListFragment.isCurrentTab = false;
                        RoomListFragment.isCurrentTab = false;
                        OrganizationFragment.isCurrentTab = true;
                        NewsListFragment.isCurrentTab = false;
                        if (userListCallback != null)
                            userListCallback.onTabSelected();
                        break;
                    case 4:
                        FeedGroupListFragment.isCurrentTab = false;
                        RoomListFragment.isCurrentTab = false;
                        OrganizationFragment.isCurrentTab = false;
                        NewsListFragment.isCurrentTab = true;
                        if (newsCallback != null)
                            newsCallback.onTabSelected();
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void setRoomCallback(TabCallback roomCallback) { this.roomCallback = roomCallback; }
    public void setUserListCallback(TabCallback userListCallback) { this.userListCallback = userListCallback; }
    public void setNewsCallback(TabCallback newsCallback) { this.newsCallback = newsCallback; }

    /**
     * Request code 1 comes from showMember, the profile editor, and a RESULT_OK reloads the user's
     * info. The bookmark path finder is reset after every result, and code 1526 is forwarded to
     * the colleague fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 프로필 변경
            ((MainPresenterImpl) presenter).loadMyInfo();
        }

        BookmarkPathFinderActivity.Companion.reset();

        if(requestCode == 1526){
            colleagueFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The drawer closes first. Then the current tab's fragment decides whether the press is
     * handled. Example: on tab 3 with handleBackPressed returning true, the pager jumps to tab 1;
     * on tab 1 the first press shows the exit toast and the second finishes. An unhandled press
     * does nothing, because super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if(drawerController.isDrawerOpen(Gravity.START)){
            drawerController.closeDrawer(Gravity.START);
            return;
        }

        switch (pager.getCurrentItem()){
            case 0 : backHandled = ((FeedGroupListFragment) pagerAdapter.fragments[0]).closeSearchIfOpen();break;
            case 1 : backHandled = true;break;
            // On the chat tab, canRefresh is called and the press always counts as handled.
            case 2 : ((RoomListFragment) pagerAdapter.fragments[2]).canRefresh();
                     backHandled = true;break;
            case 3 : backHandled = ((OrganizationFragment) pagerAdapter.fragments[3]).handleBackPressed();break;
            case 4 : backHandled = ((NewsListFragment) pagerAdapter.fragments[4]).handleBackPress();break;
        }

        if (backHandled) {
            if(pager.getCurrentItem() != 1){
                pager.setCurrentItem(1, true);
            }else if (exitPending) {
                super.finish();
            } else {
                // 종료
                exitPending = true;

                Toast toast = Toast.makeText(this, getString(R.string.finish_app), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    public void launchAppInformation(){
        startActivity(new Intent(getApplicationContext(), AppInformationActivity.class));
    }
    /**
     * Goes through the presenter's view. This class's showEmptyState opens the customer service
     * URL.
     */
    public void launchCustomerService(){
        ((MainPresenterImpl) presenter).view.showEmptyState();
    }
    public void launchMakeTeam(){
        ((MainPresenterImpl) presenter).makeTeam();
    }

    public void launchNotice(){
        ((MainPresenterImpl) presenter).openNotice();
    }
    public void launchNote(){
        ((MainPresenterImpl) presenter).openNote();
    }
    public void launchCloud(){
        ((MainPresenterImpl) presenter).openCloud();
    }

    public void launchHistory(){
        ((MainPresenterImpl) presenter).openHistory();
    }
    /**
     * With write-storage permission granted, opens the local file explorer in mode 0. Otherwise it
     * asks for the permission with request code 10, and onRequestPermissionsResult calls this
     * method again once the permission is granted.
     */
    public void launchDownloadFiles(){
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ResourceUtils.hasPermission(this, permission)) {
            final Intent intent = new Intent(getApplicationContext(), LocalFileExplorerActivity.class);
            intent.putExtra("Mode", 0);
            startActivity(intent);
        } else {
            ResourceUtils.requestPermissions(this, new String[]{permission},
                    10, null, null);
        }
    }
    /**
     * Goes through the presenter's view. This class's finishScreen opens the app settings screen.
     */
    public void launchSettings(){
        ((MainPresenterImpl) presenter).view.finishScreen();
    }
    /**
     * The profile editor opens only when the presenter has loaded the user's info and an allowed
     * connection exists. Otherwise the view's dismissDialog runs, which in this class shows the
     * no-network alert.
     */
    public void launchEditProfile(){
        MainPresenterImpl mainPresenter = (MainPresenterImpl) presenter;
        if (mainPresenter.myInfo != null && ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            mainPresenter.view.showMember(mainPresenter.myInfo);
        } else {
            mainPresenter.view.dismissDialog();
        }
    }

    /**
     * Asks for confirmation first. On yes, it leaves lock task (screen pinning) mode if the device
     * is in it, reading getLockTaskModeState on API 23+ and isInLockTaskMode on API 21–22, then
     * shows a wait dialog and passes it to the application's logout routine.
     */
    @OnClick(R.id.vNavLogout)
    public void logout()
    {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(R.string.dialog_logout);
        dialog.setPositiveButton(android.R.string.yes, view -> {
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (activityManager != null) {
                    boolean isInLockMode = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        isInLockMode = activityManager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED;
                    } else if (Build.VERSION.SDK_INT >= 21) {
                        isInLockMode = activityManager.isInLockTaskMode();
                    }
                    if (isInLockMode) {
                        stopLockTask();
                    }
                }

            }
            // destroy session
            ProgressDialogHelper logoutDialog = new ProgressDialogHelper(MainViewActivity.this);
            String message = getString(R.string.please_wait);
            logoutDialog.setTitle("");
            logoutDialog.setMessage(message);
            // Touches outside the wait dialog cannot close it while logout runs.
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.show();

            TeamUPApplication.instance.logoutAndClear(logoutDialog);
        });
        dialog.setNegativeButton(android.R.string.no,null);
        dialog.show();
    }

    public ActionBarHelper actionBar;

    public DrawerLayout drawerController;
    public ActionBarDrawerToggle drawerToggle;

    @BindView(R.id.vNavTopLayout)
    public LinearLayout vNavTopLayout;
    @BindView(R.id.vNavMakeTeam)
    public LinearLayout vNavMakeTeam;
    @BindView(R.id.vNavNotice)
    public LinearLayout vNavNotice;
    @BindView(R.id.vNavCustomerService)
    public LinearLayout vNavCustomerService;
    @BindView(R.id.vNavNote)
    public ConstraintLayout vNavNote;
    @BindView(R.id.vNavCloud)
    public ConstraintLayout vNavCloud;

    @BindView(R.id.customer_profile_image)
    public JRCircleImageView profileImageView;
    @BindView(R.id.profile_name)
    public TextView nameTextView;
    @BindView(R.id.edit_profile)
    public RelativeLayout editProfile;
    @BindView(R.id.profile_email)
    public TextView email;

    /**
     * Declared by interface but cast to MainPresenterImpl throughout, so it must be the instance
     * onCreate creates.
     */
    public MainPresenter presenter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The drawer toggle must see configuration changes to keep its icon in step.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Saves the visible tab before super.onStop; onCreate reads it back as lastPage. commit writes
     * synchronously.
     */
    @Override
    public void onStop(){

        SharedPreferences prefrences =  getPreferences(0);
        SharedPreferences.Editor tabCurrent = prefrences.edit();
        tabCurrent.putInt("tab_store_key", pager.getCurrentItem());
        tabCurrent.commit();

        super.onStop();
    }

    /**
     * itemType is a tab position from 0 to 4. Anything outside the list fails with an index error.
     */
    public TextView getTabCountView(int itemType) {
        return tabCountViews.get(itemType);
    }

    /**
     * Mirrors onResume: it drops the presenter's subscriptions, cancels queued and pending
     * requests tagged "rg1" and unregisters from EventRouter, so no responses or events reach a
     * paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainPresenterImpl) presenter).subscriptions.clear();
        FeedApi requestManager = ((MainPresenterImpl) presenter).requestManager;
        requestManager.mainQueue.cancelAll("rg1");
        requestManager.pendingRequests.remove("rg1");
        EventRouter.listeners.remove(MainViewActivity.class);
    }

    /**
     * Reloads the profile and counts each time the screen returns. The team list is fetched under
     * the "rg1" tag only while the presenter's requested flag is false, and the response goes back
     * to the presenter with the application context.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventRouter.register(MainViewActivity.class, this);
        ((MainPresenterImpl) presenter).loadMyInfo();
        ((MainPresenterImpl) presenter).loadNewsCount();

        Context applicationContext = getApplicationContext();
        MainPresenterImpl mainPresenter = (MainPresenterImpl) presenter;
        if (!mainPresenter.requested) {
            mainPresenter.requestManager.getTeams("rg1",
                    response -> mainPresenter.onResponse(applicationContext, response),
                    MainPresenterImpl::onRequestError);
        }
        ((MainPresenterImpl) presenter).onResume();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    /**
     * Only touches from the feed detail header photo pager act here: the timeline's
     * swipe-to-refresh is turned off for the gesture and turned on again at ACTION_UP. Returning
     * false leaves the event for normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v.getId() == R.id.feed_detail_header_photo_pager){
            TimeLineFragment fragment = (TimeLineFragment) pagerAdapter.fragments[1];
            SwipeRefreshLayout refreshlayout = fragment.getSwipeRefreshLayout();
            if(refreshlayout != null){
                refreshlayout.setEnabled(false);
                if(event.getAction() == MotionEvent.ACTION_UP)
                    refreshlayout.setEnabled(true);
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        ((MainPresenterImpl) presenter).subscriptions.clear();
        super.onDestroy();
    }

    /**
     * Only the first result is examined. A grant with code 10 retries the download-files launch, a
     * denial with any code goes to the shared denial handler, and an empty result, as after a
     * cancelled request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 10) {
                    launchDownloadFiles();
                }
            } else {
                ResourceUtils.handleDeniedPermission(this);
            }
        }
    }

    /**
     * Any routed event triggers a fresh news-count load while the activity is registered between
     * onResume and onPause.
     */
    @Override
    public void handle(EventInfo eventInfo) {
        ((MainPresenterImpl) presenter).loadNewsCount();
    }

    /**
     * The permissionResult argument is unused. A permission-denied toast is shown.
     */
    @Override
    public void setPresenter(PermissionResult permissionResult) {
        CharSequence text = getString(R.string.denied_permission);
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens the app settings screen.
     */
    @Override
    public void finishScreen(){
        startActivity(new Intent(getApplicationContext(), AppSettingActivity.class));
    }

    /**
     * Starts the profile editor with request code 1, which onActivityResult handles.
     */
    @Override
    public void showMember(UserInfo userInfo) {
        Intent intent = new Intent(getApplicationContext(), UserProfileEditActivity.class);
        intent.putExtra("UserInfo", userInfo);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the web page screen in mode 5.
     */
    @Override
    public void showLoadingDialog() {
        Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
        intent.putExtra("Mode", 5);
        startActivity(intent);
    }

    /**
     * Opens the cloud file collection at its root.
     */
    @Override
    public void hideLoadingDialog() {
        startActivity(FileCollectionActivity.createCloudRootIntent(getApplicationContext()));
    }

    /**
     * Shows the no-network-connection alert.
     */
    @Override
    public void dismissDialog() {
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
        alertDialog.setMessage(R.string.network_no_connected_error);
        alertDialog.show();
    }

    /**
     * Logs a shared-files analytics event when a tracker exists, then opens the team file
     * collection root.
     */
    @Override
    public void showSnackbar() {
        final Tracker tracker = Analytics.getTracker();
        if (tracker != null) {
            StringBuilders.sendEvent("11_Main", "1101_Storage", "110101_SharedFiles", tracker);
        }
        startActivity(FileCollectionActivity.createTeamFileRootIntent(this));
    }

    /**
     * Hides the drawer's notice entry.
     */
    @Override
    public void clearSelection() {
        vNavNotice.setVisibility(View.GONE);
    }

    @Override
    public void hideCustomerService() {
        vNavCustomerService.setVisibility(View.GONE);
    }

    /**
     * Shows the use-case warning. Agreeing runs the supplied function; disagreeing just closes the
     * dialog.
     */
    @Override
    public void setOnResult(final Function0<Unit> resultSupplier) {
        AlertDialogBuilder alertDlg = new AlertDialogBuilder(this);
        alertDlg.setDescription(R.string.use_case_warning);
        alertDlg.setPositiveButton(R.string.agree, view -> resultSupplier.invoke());
        alertDlg.setNegativeButton(R.string.disagree, null);
        alertDlg.show();
    }

    /**
     * Hides the drawer's make-team entry.
     */
    @Override
    public void refreshList() {
        vNavMakeTeam.setVisibility(View.GONE);
    }

    /**
     * Opens the note list screen.
     */
    @Override
    public void updateTitle() {
        startActivity(NoteListActivity.Companion.newIntent(this));
    }

    @Override
    public void showRetry() {
        // Hides the drawer's note entry.
        vNavNote.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        // Hides the drawer's cloud entry.
        vNavCloud.setVisibility(View.GONE);
    }

    /**
     * Opens the customer service URL from resources with ACTION_VIEW in a new task. If no app can
     * handle it, ActivityNotFoundException is caught and nothing happens.
     */
    @Override
    public void showEmptyState() {
        Uri uri = Uri.parse(getString(R.string.customer_service_url));
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (ActivityNotFoundException e){}

    }

    @Override
    public void scrollToTop() {

        // The dialog is posted to the UI thread, so this may be called from a background thread.
        // Yes hands control to AppUpdateListener.
        runOnUiThread(() -> {
            AlertDialogBuilder noticeDialog = new AlertDialogBuilder(MainViewActivity.this);
            noticeDialog.setMessage(R.string.alert_app_update);
            noticeDialog.setPositiveButton(R.string.dialog_yes, new AppUpdateListener(MainViewActivity.this));
            noticeDialog.setNegativeButton(R.string.dialog_no,null);
            noticeDialog.show();
        });

    }

    @Override
    public void showTeam(final TeamInfo teamInfo) {
        AlertDialogBuilder callDialog = new AlertDialogBuilder(this);
        // The team name fills the invite message template. Confirming opens the web page screen in
        // mode 7 with the team's index.
        callDialog.message = String.format(getString(R.string.main_popup_invite), teamInfo.name);
        callDialog.setNegativeButton(R.string.push_popup_close,null);
        callDialog.setPositiveButton(R.string.do_invite, view -> {
            Intent intent = new Intent(MainViewActivity.this, WebPageActivity.class);
            intent.putExtra("Mode", 7);
            intent.putExtra("TeamIndex", teamInfo.index);
            startActivity(intent);
        });
        callDialog.show();
    }

    @Override
    public void showUser(UserInfo userInfo) {
        // An empty profileImage loads "" so only the default thumbnail shows. Otherwise the
        // 400-size image URL is loaded with the same fallback.
        if(ViewUtils.isEmpty(userInfo.profileImage)){
            profileImageView.loadProfileImage("",
                    R.drawable.colleague_thumb_default);
        }else{
            profileImageView.loadProfileImage(userInfo.getProfileImageUrl(400),
                    R.drawable.colleague_thumb_default);
        }
        nameTextView.setText(userInfo.name);
        email.setText(userInfo.email);
    }

    /**
     * Pushes the news counts to InformPresenter and the news callback, then updates the tab and
     * drawer badges. Example: inform feed 3, inform watch 2, chat 4, note 120 gives "5" on the
     * news tab and "4" on the chat tab (each skipped while that tab is shown), "99+" on the note
     * count and an app badge of 129.
     */
    @Override
    public void showNewsCount(InitNewsCountInfo initNewsCountInfo) {
        InformPresenter.Companion.setWatchBadgeCount(initNewsCountInfo.getInformWatch());
        InformPresenter.Companion.setNormalBadgeCount(initNewsCountInfo.getInformFeed());

        if(pager.getCurrentItem() != 4){
            TextView countView = getTabCountView(4);
            if(initNewsCountInfo.getInformFeed() + initNewsCountInfo.getInformWatch() > 0) {
                countView.setText(String.valueOf(initNewsCountInfo.getInformFeed() + initNewsCountInfo.getInformWatch()));
                // The appear animation plays only when the news count goes from hidden to visible,
                // not on every update.
                if (countView.getVisibility() != View.VISIBLE) {
                    countView.setVisibility(View.VISIBLE);
                    countView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.appear_new_feed_alert));
                }
            } else {
                countView.setText("");
                if (countView.getVisibility() != View.GONE) {
                    countView.setVisibility(View.GONE);
                }
            }
        }

        //화면 업데이트용으로
        if(newsCallback != null){
            newsCallback.onNewsCountChanged(initNewsCountInfo);
        }

        if(pager.getCurrentItem() != 2) {
            TextView oppView = getTabCountView(2);
            if(initNewsCountInfo.getChat() > 0) {
                oppView.setText(String.valueOf(initNewsCountInfo.getChat()));
                oppView.setVisibility(View.VISIBLE);
            } else {
                oppView.setVisibility(View.GONE);
            }

        }

        int noteCount = initNewsCountInfo.getNote();
        if(noteCount == 0){
            vNoteCountView.setVisibility(View.GONE);
            vNoteCountView.setText("0");
        }else{
            vNoteCountView.setVisibility(View.VISIBLE);
            String notCount = "";
            // Values above 99 are capped at "99+", so 120 shows "99+" and 7 shows "7".
            if(noteCount > 99)
                notCount = "99+";
            else
                notCount += noteCount;
            vNoteCountView.setText(notCount);
        }

        updateMenuIcon();

        // The app icon badge is the plain sum of chat, both inform counts and notes, with no 99
        // cap.
        int countForBadge = initNewsCountInfo.getChat();
        countForBadge = countForBadge + initNewsCountInfo.getInformFeed();
        countForBadge = countForBadge + initNewsCountInfo.getInformWatch();
        countForBadge = countForBadge + initNewsCountInfo.getNote();
        TeamUPApplication.updateBadgeCount(this, countForBadge);
    }

    /**
     * Opens the web page screen in mode 3.
     */
    @Override
    public void openChat(){
        Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
        intent.putExtra("Mode", 3);
        startActivity(intent);
    }

    /**
     * Opens the team selection screen.
     */
    @Override
    public void notifyDataChanged(){
        startActivity(new Intent(this, SelectTeamActivity.class));
    }

    /**
     * Fragments register through the setters above. onTabSelected runs when their tab settles as
     * current, and onNewsCountChanged runs on each count update in showNewsCount.
     */
    public static interface TabCallback{
        public void onTabSelected();
        public void onNewsCountChanged(InitNewsCountInfo initNewsCountInfo);
    }
}
