package com.dorvira.teamup.ui.select.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.dorvira.teamup.api.request.PostRoomRequest;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.SingleHeaderFooterListView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.data.model.ParentInfo;
import com.dorvira.teamup.data.model.Room;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.util.InvalidUserException;
import com.dorvira.teamup.util.TooManyUserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import unnamed.ActionBarHelper;
import unnamed.FeedApi;
import unnamed.AppConfig;
import unnamed.AlertDialogBuilder;
import unnamed.ApiClient;
import kotlin.collections.CollectionsKt;
import unnamed.CreateInviteFeedGroup;
import unnamed.CreateRoomUseCase;
import unnamed.DepartmentSortOrder;
import unnamed.DepartmentTreeUseCase;
import unnamed.DepartmentViewHolder;
import io.reactivex.disposables.Disposable;
import unnamed.EstDatabase;
import unnamed.FeedRepository;
import io.reactivex.functions.Function;
import unnamed.HeaderScrollRunnable;
import unnamed.ModelComparator;
import unnamed.ParentViewHolder;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceUtils;
import unnamed.ResultSupplier;
import unnamed.RoomInfoUseCase;
import unnamed.RoomRepository;
import unnamed.SchedulerProvider;
import unnamed.SearchQueryMapper;
import unnamed.SelectUserSlideListener;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import unnamed.StringBuilders;
import unnamed.TeamRepository;
import unnamed.TeamViewHolder;
import unnamed.TeamUPActivity;
import unnamed.UnitHolder;
import unnamed.UserInfoComparator;
import unnamed.UserViewHolder2;
import unnamed.ViewUtils;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Serves as the item-click listener for both lists and as the click listener for the bottom button
 * and the check containers. Profile-container taps also arrive here, because each adapter forwards
 * its own clicks to itemClickListener.
 */
public class SelectUserActivity extends TeamUPActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Doubles as the volley request tag, so cancelRequests drops the requests that were started
     * with this tag.
     */
    public static final String TAG = SelectUserActivity.class.getSimpleName();

    /* Modes */
    public static final int MODE_INVITE_GROUP = 0;
    /**
     * Values of the "Mode" intent extra. onCreate falls back to MODE_INVITE_FEED when the extra is
     * absent, and createIntent writes MODE_CREATE_GROUP.
     */
    public static final int MODE_INVITE_FEED = 1;
    public static final int MODE_INVITE_CHAT = 4;
    public static final int MODE_CREATE_CHAT = 3;
    public static final int MODE_SHARE = 5;
    public static final int MODE_CREATE_GROUP = 6;

    public ActionBarHelper actionBarDelegate;
    /**
     * Passed through ViewUtils.dpToPx to get the distance the list slides down when the first chip
     * appears and back up when the last one goes; both directions use the same value, so the list
     * returns to its starting offset.
     */
    public int headerSlideDistance = 96;
    public SingleHeaderFooterListView listView;
    public ListView searchListView;
    public LinearLayout headerContainer;
    /**
     * Made visible only in MODE_SHARE once a second or later chip is added, and hidden again
     * whenever the header strip empties; its click returns the selection to the caller.
     */
    public LinearLayout bottomButton;
    public HorizontalScrollView headerScroll;
    public LinearLayout loadingProgress;
    public FeedApi requestManager;
    public EstDatabase userDataManager;

    /**
     * Backing list of listAdapter. loadTeams and loadDepartment replace its contents, and when an
     * "up" row exists it sits at index 0 as a ParentInfo, which onBackPressed checks for.
     */
    public ArrayList<Object> items;
    public SelectUserAdapter listAdapter;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, which is why every toggle of them
     * is null-checked.
     */
    public MenuItem inviteMenuItem;
    public MenuItem searchMenuItem;

    /**
     * Holds the invite, create-room and room-invite calls, kept apart from navigation and search
     * work so that a new tree load does not cancel an invite in flight.
     */
    public CompositeDisposable inviteSubscriptions = new CompositeDisposable();
    /**
     * Created fresh on each invite tap; every invite outcome dismisses it, either directly or
     * through doFinally.
     */
    public ProgressDialogHelper progressDialog;

    /**
     * Keys are "User" plus the user index or "Group" plus the department index (user 42 becomes
     * "User42"), and values are the UserInfo or DepartmentInfo rows themselves; the adapters read
     * these keys to draw checkmarks.
     */
    public HashMap<String, Object> selectedUsers;
    /**
     * Uses the same keys as selectedUsers and maps each one to its chip view in the header strip;
     * the two maps are always added to and removed from together.
     */
    public HashMap<String, View> selectedViews;
    /**
     * Only read by the adapter: a user in this set keeps a normal row but its check container is
     * disabled.
     */
    public HashSet<Long> disabledUserIds;
    /**
     * Filled in onCreate according to the mode, for example with the current user's index or the
     * existing feed group members. These rows are greyed and unselectable, and the ids are also
     * stripped from the invite list.
     */
    public HashSet<Long> excludedUserIds;
    /**
     * Team id the screen is working in. It is set from the intent, overwritten whenever a team
     * root loads, and used for search, room creation and the bottom-button result.
     */
    public long targetId = 0;

    public TeamUPSearchView searchView;
    public TextView organizationPath;
    public View organizationPathHeader;

    /**
     * Read from the "Mode" extra in onCreate and consulted later by loadDepartment, the invite
     * menu and showInviteError.
     */
    public int mode = MODE_INVITE_FEED;

    /**
     * Backing list of searchAdapter; showSearchResults replaces it on each finished query.
     */
    public ArrayList<Object> searchItems;
    public SelectUserAdapter searchAdapter;
    public RoomInfo roomInfo;
    public TeamInfo teamInfo;
    /**
     * Holds the current tree load. Each loader clears it first, so a slower earlier load cannot
     * overwrite the level the user has moved to.
     */
    public CompositeDisposable mainSubscriptions = new CompositeDisposable();
    public FeedGroupInfo feedGroupInfo;
    /**
     * Holds the running search; each keystroke clears it, so only the latest query's results reach
     * the list.
     */
    public CompositeDisposable searchSubscriptions = new CompositeDisposable();
    public CreateRoomUseCase chatRoomUseCase;

    public RoomInfoUseCase roomUseCase;
    public TeamRepository teamRepository;
    public DepartmentTreeUseCase departmentUseCase;

    public CreateInviteFeedGroup groupInviteUseCase;

    /**
     * Drives live search: each text change either restores the tree list or starts a fresh search
     * and shows searchListView in its place.
     */
    public SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // Cancels any search still running, even for an empty query, so a late result cannot
            // reappear after the text is cleared.
            searchSubscriptions.clear();

            // An empty query means search was cleared or collapsed, so the search list is emptied
            // and hidden and the tree list comes back unchanged.
            if (query.isEmpty()) {
                searchItems.clear();
                searchAdapter.notifyDataSetChanged();

                searchListView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                searchListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

                // targetId is copied at keystroke time, so the search runs against the team that
                // was on screen when the text changed.
                SelectUserActivity activity = SelectUserActivity.this;
                long teamId = targetId;

                searchSubscriptions.clear();
                // Runs the search on subscription, passes the result through SearchQueryMapper
                // with the query, then flattens departments and users into one list before it is
                // shown.
                Disposable disposable = Single.fromCallable(() -> activity.searchTeamChildren(teamId, query))
                        .map(new SearchQueryMapper(query))
                        .map(SelectUserActivity::flattenChildren)
                        .compose(SchedulerProvider.singleTransformer())
                        .subscribe(result -> {
                            ArrayList<Object> resultItems = result;
                            activity.showSearchResults(query, resultItems);

                        }, Throwable::printStackTrace);

                activity.searchSubscriptions.add(disposable);
            }
            // Returning false leaves the SearchView free to do its own default handling of text
            // changes.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning true marks submit as handled here, because results already update as the
            // user types.
            return true;
        }
    };

    /**
     * Collapses the search box after a navigation step without re-entering the query listener. The
     * listeners are detached first because collapsing the action view resets the query text to
     * empty, which would otherwise fire onQueryTextChange.
     */
    public final void rebindSearchListener() {
        if (searchView == null) {
            return;
        }

        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.setOnQueryTextListener(null);

        searchMenuItem.collapseActionView();

        // Only the text listener is restored; the focus-change listener stays null.
        searchView.setOnQueryTextListener(searchQueryListener);
    }

    /**
     * Shows the team list in two steps. The loadTeams result is shown first and resets the screen
     * to the top level; then getTeams is queried and its result replaces the items again.
     */
    public final void loadTeams() {
        mainSubscriptions.clear();

        // Selection and the search item are reset once in each step, so the screen matches the
        // team level whichever result is the last to arrive.
        Disposable disposable = teamRepository.loadTeams()
                .compose(SchedulerProvider.singleTransformer())
                .subscribe(teams -> {
                    items.clear();
                    items.addAll(teams);

                    // The path header is only used inside a team, so it is removed here. The
                    // adapter is detached and reattached around that change so the list rebuilds
                    // its header wrapping.
                    listView.setAdapter(null);
                    listView.removeHeaderView(organizationPathHeader);
                    listView.setAdapter(listAdapter);

                    listView.setSelection(0);

                    rebindSearchListener();

                    loadingProgress.setVisibility(View.GONE);

                    // Search is hidden at the team level because searchTeamChildren needs a team
                    // id.
                    if (searchMenuItem != null) {
                        searchMenuItem.setVisible(false);
                    }

                    // Selections belong to one team, so leaving for the team list drops every
                    // chip, every selected entry and the bottom button.
                    selectedUsers.clear();
                    selectedViews.clear();
                    headerContainer.removeAllViews();
                    bottomButton.setVisibility(View.GONE);
                    headerScroll.setVisibility(View.GONE);

                    if (inviteMenuItem != null) {
                        inviteMenuItem.setVisible(false);
                    }

                    getActionBarHelper().setSubtitle("");

                    // Clears the outer disposable, which has already delivered, before the second
                    // query is added, so mainSubscriptions then holds only that query.
                    mainSubscriptions.clear();

                    Disposable subDisposable = teamRepository.getTeams()
                            .compose(SchedulerProvider.singleTransformer())
                            .subscribe(importantTeams -> {
                                items.clear();
                                items.addAll(importantTeams);
                                listAdapter.notifyDataSetChanged();
                                listView.setSelection(0);

                                if (searchMenuItem != null) {
                                    searchMenuItem.setVisible(false);
                                }

                                selectedUsers.clear();
                                selectedViews.clear();
                                headerContainer.removeAllViews();
                                bottomButton.setVisibility(View.GONE);
                                headerScroll.setVisibility(View.GONE);

                                if (inviteMenuItem != null) {
                                    inviteMenuItem.setVisible(false);
                                }
                            }, error -> showLoadError());

                    mainSubscriptions.add(subDisposable);

                }, error -> showLoadError());

        mainSubscriptions.add(disposable);
    }

    /**
     * Drops volley requests started under TAG; in the code shown this is the feed-group member
     * fetch from onCreate.
     */
    public final void cancelRequests() {
        requestManager.cancelRequests(TAG);
    }

    /**
     * Hides the spinner and shows the generic error dialog; the list keeps whatever it showed
     * before.
     */
    private void showLoadError() {
        loadingProgress.setVisibility(View.GONE);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.occur_error);
        builder.show();
    }

    /**
     * Shows a confirm or cancel dialog; confirming calls retryTask.getResult(), which in the
     * callers reruns the invite for the users that were still valid.
     */
    public final void showRetryDialog(ResultSupplier<UnitHolder> retryTask) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.error_invite_retry);

        builder.setNegativeButton(R.string.dialog_cancel, null);

        builder.setPositiveButton(R.string.dialog_confirm, view -> retryTask.getResult());

        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back is first used to climb the tree: when the search box is closed and the list starts
        // with a ParentInfo row, back acts like tapping that row. Otherwise back goes to the
        // dispatcher, which closes an open search or leaves the screen.
        if (searchView == null || searchView.isIconified()) {
            if (!items.isEmpty() && items.get(0) instanceof ParentInfo) {
                cancelRequests();

                openParent(0);
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The bottom button returns the whole selection map and targetId; check containers toggle
        // one selection; profile containers open that user's profile.
        switch (view.getId()) {
            case R.id.user_list_select_bottom_btn:
                Intent intent = new Intent();
                // selectedUsers is a HashMap and therefore Serializable, so it travels as a single
                // extra whose values are the selected UserInfo and DepartmentInfo rows.
                intent.putExtra("users", selectedUsers);
                intent.putExtra("team", targetId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.user_list_select_group_item_check_container:
            case R.id.user_list_select_user_item_check_container:
                // The adapter tags each check container with its row object, so the tag is either
                // a UserInfo or a DepartmentInfo.
                Object selected = view.getTag();

                String key;
                // The key is built the same way the adapter builds it, so toggling matches the
                // checkmark drawn on the row; the class is compared exactly, so any other tag type
                // is keyed as a group.
                if (selected.getClass() == UserInfo.class) {
                    key = "User" + ((UserInfo) selected).getIndex();
                } else {
                    key = "Group" + ((DepartmentInfo) selected).index;
                }
                // A second tap on a selected row deselects it: the chip is removed, with the
                // slide-back animation if it was the last one, and both adapters redraw their
                // checkmarks.
                if (selectedUsers.containsKey(key)) {
                    View headerItem = selectedViews.get(key);
                    removeHeaderItem(headerItem);

                    selectedViews.remove(key);
                    selectedUsers.remove(key);
                    listAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                } else {
                    View headerItem = getLayoutInflater().inflate(R.layout.user_list_header_item, null, false);
                    // This local FrameLayout shadows the headerContainer field. That is why the
                    // strip itself is reached through this.headerContainer below, and why the
                    // later setTag and setOnClickListener calls apply to the chip's own container.
                    FrameLayout headerContainer = headerItem.findViewById(R.id.user_list_select_header_item_container);
                    JRCircleImageView profile = headerItem.findViewById(R.id.user_list_select_header_item_profile);
                    TextView name = headerItem.findViewById(R.id.user_list_select_header_item_name);


                    // The key is recomputed here with the same format, and the chip shows either a
                    // group icon with the department name or the user's profile image with their
                    // name.
                    if (selected.getClass() == DepartmentInfo.class) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) selected;

                        key = "Group" + String.valueOf(departmentInfo.index);

                        profile.setImageResource(R.drawable.colleague_group);
                        name.setText(departmentInfo.name);
                    } else {
                        UserInfo userInfo = (UserInfo) selected;

                        key = "User" + userInfo.getIndex();

                        // An empty profileImage loads an empty URL, so only the default thumbnail
                        // is shown.
                        if (TextUtils.isEmpty(userInfo.profileImage)) {
                            profile.loadProfileImage("", R.drawable.colleague_thumb_default);
                        } else {
                            profile.loadProfileImage(userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                        }
                        name.setText(userInfo.name);
                    }

                    // The first chip slides the visible list, either the tree or the search list,
                    // down by the header distance, and the new chip is handed to
                    // SelectUserSlideListener instead of being added here.
                    if (this.headerContainer.getChildCount() == 0) {
                        // The first selection slides the list down to make room for the header
                        final int distance = ViewUtils.dpToPx(getApplicationContext(), headerSlideDistance);

                        if (listView.getVisibility() == View.VISIBLE) {
                            StringBuilders.withDuration(listView.animate().translationYBy(0).translationY(distance), 250L).
                                    setListener(new SelectUserSlideListener(this, headerItem)).start();
                        } else {
                            StringBuilders.withDuration(searchListView.animate().translationYBy(0).translationY(distance), 250L).
                                    setListener(new SelectUserSlideListener(this, headerItem)).start();
                        }
                    } else {
                        // Later chips are added straight to the strip. In MODE_SHARE the bottom
                        // button appears at this point; the IllegalStateException catch covers
                        // addView failing, for example when the chip already has a parent.
                        try {
                            this.headerContainer.addView(headerItem);

                            if (mode == MODE_SHARE) {
                                if (bottomButton.getVisibility() == View.GONE) {
                                    bottomButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        // Posted so the strip scrolls only after the new chip has been laid out.
                        headerScroll.post(new HeaderScrollRunnable(this));
                    }

                    // Both maps are updated whichever path placed the chip, so a chip still
                    // waiting on the slide animation can already be removed by key.
                    selectedViews.put(key, headerItem);
                    selectedUsers.put(key, selected);
                    listAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();

                    // Tapping a chip reads its key back from the tag and deselects that entry
                    // exactly as a second tap on the row would.
                    headerContainer.setTag(key);
                    headerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String key = (String) view.getTag();

                            removeHeaderItem(selectedViews.get(key));

                            selectedViews.remove(key);
                            selectedUsers.remove(key);
                            listAdapter.notifyDataSetChanged();
                            searchAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case R.id.user_list_select_user_item_profile_container:
                // The adapter tags the profile container with the UserInfo of its row.
                UserInfo userInfo = (UserInfo) view.getTag();
                UserProfileActivity.launchFromApplication(userInfo.getTeamId(), userInfo.getIndex());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be inflated before any findViewById below, and the repositories must exist
        // before the mode switch starts a load.
        setContentView(R.layout.user_list_select_view);

        requestManager = FeedApi.instance;
        userDataManager = EstDatabase.getInstance();
        ApiClient apiClient = ApiClient.getInstance();

        // The team repository feeds both loadTeams and DepartmentTreeUseCase, so both kinds of
        // tree navigation read through the same source.
        teamRepository = new TeamRepository(apiClient, userDataManager);

        departmentUseCase = new DepartmentTreeUseCase(teamRepository);

        FeedRepository feedRepository = FeedRepository.getInstance();
        groupInviteUseCase = new CreateInviteFeedGroup(feedRepository);

        RoomRepository roomRepository = RoomRepository.getInstance();
        chatRoomUseCase = new CreateRoomUseCase(roomRepository);
        roomUseCase = new RoomInfoUseCase(roomRepository);

        selectedUsers = new HashMap<>();
        selectedViews = new HashMap<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        actionBarDelegate = getActionBarHelper();

        actionBarDelegate.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // An absent "Mode" extra means feed-group invitation, which then needs a "FeedGroupInfo"
        // extra; every mode except MODE_CREATE_CHAT and MODE_SHARE reads a required parcelable
        // from the intent.
        mode = intent.getIntExtra("Mode", MODE_INVITE_FEED);

        disabledUserIds = new HashSet<>();
        excludedUserIds = new HashSet<>();

        listView = findViewById(R.id.user_list_select_listview);
        searchListView = findViewById(R.id.user_list_select_search_listview);
        headerScroll = findViewById(R.id.user_list_select_header_container_scroll);
        headerContainer = findViewById(R.id.user_list_select_header_container);
        organizationPathHeader = getLayoutInflater().inflate(R.layout.organization_path_header, null, false);
        organizationPath = organizationPathHeader.findViewById(R.id.organization_path);

        bottomButton = findViewById(R.id.user_list_select_bottom_btn);
        bottomButton.setOnClickListener(this);
        loadingProgress = findViewById(R.id.loading_progress);

        items = new ArrayList<>();
        listAdapter = new SelectUserAdapter(this, items);
        // Clicks on profile containers reach the adapter's own listener, which forwards them to
        // this activity's onClick.
        listAdapter.itemClickListener = this;

        // Each list gets an empty footer view, which adds one extra row after the last item.
        listView.addFooterView(new View(this));
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        searchItems = new ArrayList<>();
        searchAdapter = new SelectUserAdapter(this, searchItems);
        searchAdapter.itemClickListener = this;

        searchListView.addFooterView(new View(this));
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(this);

        // Each mode sets titles and exclusions and then chooses a start. The chat-creation mode,
        // and share mode without a team, start from the team list; the others start at a team
        // root, built as a DepartmentInfo with index 0 and parentIndex -1.
        switch (mode) {
            case MODE_INVITE_FEED:
                this.feedGroupInfo = intent.getParcelableExtra("FeedGroupInfo");
                this.targetId = feedGroupInfo.teamId;
                actionBarDelegate.setTitle(R.string.invite_member);
                actionBarDelegate.setSubtitle(feedGroupInfo.groupName);

                // In feed-invite mode the current members are fetched first and added to
                // excludedUserIds. Only then is the team root loaded, so existing members are
                // already greyed out when the first rows are drawn.
                requestManager.getFeedGroupUsers(TAG, feedGroupInfo.feedGroupId, 0, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String jsonString = (String) response;
                        try {
                            JSONObject obj = new JSONObject(jsonString);
                            // The "users" field is read as a string and parsed separately into
                            // FeedGroupUserInfo entries; a parse failure shows the load error and
                            // no tree is loaded.
                            String users = obj.getString("users");

                            ArrayList<FeedGroupUserInfo> items = new ArrayList<>(ResourceUtils.parseJsonList(users, FeedGroupUserInfo.class));

                            if (!items.isEmpty()) {
                                for (FeedGroupUserInfo user : items) {
                                    excludedUserIds.add(user.userId);
                                }
                            }

                            DepartmentInfo newRoot = new DepartmentInfo();
                            newRoot.teamIndex = feedGroupInfo.teamId;
                            newRoot.index = 0;
                            newRoot.parentIndex = -1;

                            loadDepartment(newRoot);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        } catch (IOException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(SelectUserActivity.this);
                        builder.setMessage(R.string.occur_error);
                        builder.show();
                    }
                });
                break;
            case MODE_CREATE_CHAT:
                actionBarDelegate.setTitle(R.string.select_chat_user);
                actionBarDelegate.setSubtitle("");

                // The current user is excluded in every mode except feed invite, where exclusion
                // comes from the fetched member list instead.
                excludedUserIds.add(userDataManager.getMyUserIndex());

                loadTeams();
                break;
            case MODE_INVITE_CHAT:
                this.roomInfo = intent.getParcelableExtra("RoomInfo");
                targetId = roomInfo.teamId;

                actionBarDelegate.setTitle(R.string.invite_chat_user);
                actionBarDelegate.setSubtitle(userDataManager.getTeamName(roomInfo.teamId));

                excludedUserIds.add(userDataManager.getMyUserIndex());

                // In chat-invite mode "ExcludedUsers" must be a HashSet, while the group modes
                // below read it as an ArrayList; the extra has to be written with the matching
                // type, because the cast is unchecked at this point.
                HashSet<Long> excluded = (HashSet<Long>) intent.getSerializableExtra("ExcludedUsers");
                if (excluded != null && !excluded.isEmpty()) {
                    excludedUserIds.addAll(excluded);
                }

                DepartmentInfo departmentInfo = new DepartmentInfo();
                departmentInfo.teamIndex = roomInfo.teamId;
                departmentInfo.index = 0;
                departmentInfo.parentIndex = -1;

                loadDepartment(departmentInfo);
                break;
            case MODE_SHARE:
                // The TeamInfo extra is optional only in share mode; without it the screen starts
                // at the team list, and the early return skips the department load.
                if (intent.hasExtra(TeamInfo.class.getSimpleName())) {
                    this.teamInfo = intent.getParcelableExtra(TeamInfo.class.getSimpleName());
                    targetId = teamInfo.index;
                }

                actionBarDelegate.setTitle(R.string.share);
                actionBarDelegate.setSubtitle("");

                excludedUserIds.add(userDataManager.getMyUserIndex());

                if (teamInfo == null) {
                    loadTeams();
                    return;
                }

                DepartmentInfo mTeamInfo = new DepartmentInfo();
                mTeamInfo.teamIndex = teamInfo.index;
                mTeamInfo.index = 0;
                mTeamInfo.parentIndex = -1;

                loadDepartment(mTeamInfo);
                break;
            case MODE_CREATE_GROUP:
            case MODE_INVITE_GROUP:
                this.teamInfo = intent.getParcelableExtra(TeamInfo.class.getSimpleName());

                targetId = teamInfo.index;

                actionBarDelegate.setTitle(R.string.invite_member);
                actionBarDelegate.setSubtitle(userDataManager.getTeamName(teamInfo.index));

                excludedUserIds.add(userDataManager.getMyUserIndex());

                // Matches createIntent, which always wraps the excluded ids in an ArrayList.
                ArrayList<Long> excludedUsers = (ArrayList<Long>) getIntent().getSerializableExtra("ExcludedUsers");

                if (excludedUsers != null) {
                    excludedUserIds.addAll(excludedUsers);
                }

                DepartmentInfo dept = new DepartmentInfo();
                dept.teamIndex = teamInfo.index;
                dept.index = 0;
                dept.parentIndex = -1;

                loadDepartment(dept);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The invite item starts hidden, and nothing in this class makes it visible.
        getMenuInflater().inflate(R.menu.invite_group_member, menu);

        inviteMenuItem = menu.findItem(R.id.action_invite_group_member);
        inviteMenuItem.setVisible(false);

        searchMenuItem = menu.findItem(R.id.action_search_group_member);

        if (searchMenuItem != null) {
            // The action view is cast to TeamUPSearchView, so the menu's search item must declare
            // that view class.
            searchView = (TeamUPSearchView) searchMenuItem.getActionView();
            if (searchView != null) {
                searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchView.setQueryHintWithoutIcon(getString(R.string.search_user_and_group));

                searchView.setOnQueryTextListener(searchQueryListener);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        inviteSubscriptions.clear();
        mainSubscriptions.clear();
        searchSubscriptions.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Any pending volley request is cancelled before navigating, so a late feed-member
        // response cannot start a load over the level just chosen.
        cancelRequests();

        // The row's view holder, stored as its tag by getView, tells which kind of row was tapped.
        Object viewHolder = view.getTag();

        if (adapterView == listView) {
            // Team rows only appear after loadTeams has removed the path header, so the adapter
            // position equals the items index here.
            if (viewHolder instanceof TeamViewHolder) {
                TeamInfo teamInfo = (TeamInfo) items.get(position);
                DepartmentInfo teamDepartment = new DepartmentInfo();
                teamDepartment.teamIndex = teamInfo.index;
                teamDepartment.index = 0;
                teamDepartment.parentIndex = -1;

                loadDepartment(teamDepartment);
            } else if (viewHolder instanceof ParentViewHolder) {
                // Inside a team the path header shifts positions by one, so the items index is
                // read from the R.id.position tag that getView stored on the row.
                openParent((Integer) view.getTag(R.id.position));
            } else if (viewHolder instanceof DepartmentViewHolder) {
                loadDepartment((DepartmentInfo) items.get((Integer) view.getTag(R.id.position)));
            } else if (viewHolder instanceof UserViewHolder2) {
                UserInfo userInfo = (UserInfo) items.get((Integer) view.getTag(R.id.position));
                UserProfileActivity.launchFromApplication(userInfo.getTeamId(), userInfo.getIndex());
            }
        } else {
            // The search list has no header view, so its position maps directly onto searchItems.
            if (viewHolder instanceof DepartmentViewHolder) {
                DepartmentInfo departmentInfo = (DepartmentInfo) searchItems.get(position);
                loadDepartment(departmentInfo);
            } else if (viewHolder instanceof UserViewHolder2) {
                UserInfo userInfo = (UserInfo) searchItems.get(position);
                UserProfileActivity.launchFromApplication(userInfo.getTeamId(), userInfo.getIndex());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_invite_group_member:
                progressDialog = new ProgressDialogHelper(this);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // Selected entries can be users or departments; getUserIndices turns them into
                // user ids, distinct() removes ids selected twice, and the result is copied into a
                // mutable list so excluded ids can be stripped.
                ArrayList<Object> selectedItems = new ArrayList<>(selectedUsers.values());
                List<Long> userList = CollectionsKt.toMutableList(CollectionsKt.distinct(userDataManager.getUserIndices(selectedItems)));

                // remove(i) with an int removes by position; stepping i back rechecks the element
                // that moved into that slot. For example, with [5, 7, 9] and 7 excluded, i=1
                // removes 7, i drops to 0, and the next pass checks 9 at index 1.
                for (int i = 0; i < userList.size(); i++) {
                    if (excludedUserIds.contains(userList.get(i))) {
                        userList.remove(i);
                        i--;
                    }
                }

                // Modes that call the server refuse an empty id list with a dialog. The group
                // modes instead return the raw selected rows and the exclusion set to the caller
                // without calling the server.
                switch (mode) {
                    case MODE_CREATE_CHAT:
                        if (userList.size() == 0) {
                            progressDialog.dismiss();

                            AlertDialogBuilder builder = new AlertDialogBuilder(this);
                            builder.setMessage(R.string.error_create_room_no_user);
                            builder.show();
                            break;
                        }
                        inviteUsersToChat(userList);
                        break;
                    case MODE_CREATE_GROUP: {
                        Intent intent = new Intent();
                        intent.putExtra("SelectedItems", new ArrayList<>(selectedUsers.values()));
                        // The exclusions go back as a HashSet here, while createIntent sends them
                        // in as an ArrayList.
                        intent.putExtra("ExcludedUsers", excludedUserIds);
                        setResult(RESULT_OK, intent);

                        progressDialog.dismiss();
                        finish();
                        break;
                    }
                    case MODE_INVITE_GROUP: {
                        Intent intent = new Intent();
                        intent.putExtra("SelectedItems", new ArrayList<>(selectedUsers.values()));
                        intent.putExtra("ExcludedUsers", excludedUserIds);
                        setResult(RESULT_OK, intent);

                        progressDialog.dismiss();
                        finish();
                        break;
                    }
                    case MODE_INVITE_CHAT:
                        if (userList.size() == 0) {
                            progressDialog.dismiss();

                            AlertDialogBuilder builder = new AlertDialogBuilder(this);
                            builder.setMessage(R.string.error_no_exist_invite_user);
                            builder.show();
                            break;
                        }
                        inviteUsersToRoom(userList);
                        break;
                    case MODE_INVITE_FEED:
                        if (userList.size() == 0) {
                            progressDialog.dismiss();

                            AlertDialogBuilder builder = new AlertDialogBuilder(this);
                            builder.setMessage(R.string.error_no_exist_invite_user);
                            builder.show();
                            break;
                        }
                        inviteUsersToGroup(userList);
                        break;
                }
                break;
        }

        // The super call also runs after home has already called finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the feed-member request while the screen is not visible.
        cancelRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void openParent(int position) {
        // The assignment compiles only because ParentInfo is a DepartmentInfo. The index of the
        // "up" row decides the target: -1 means the team list, 0 means the team root, and anything
        // else means that department.
        DepartmentInfo parent = (ParentInfo) items.get(position);

        long parentId = parent.index;
        if (parentId == -1) {
            loadTeams();
        } else if (parentId == 0) {
            DepartmentInfo teamDepartment = new DepartmentInfo();
            teamDepartment.index = 0;
            teamDepartment.teamIndex = parent.teamIndex;
            teamDepartment.parentIndex = -1;

            loadDepartment(teamDepartment);
        } else {
            // A fresh DepartmentInfo is loaded instead of the ParentInfo row itself, so the
            // request carries a plain department with just the team, index, parent index and name
            // copied over.
            DepartmentInfo departmentInfo = new DepartmentInfo();
            departmentInfo.teamIndex = parent.teamIndex;
            departmentInfo.index = parent.index;
            departmentInfo.parentIndex = parent.parentIndex;
            departmentInfo.name = parent.name;

            loadDepartment(departmentInfo);
        }
    }

    /**
     * Builds the launch intent for MODE_CREATE_GROUP. The team goes under TeamInfo's simple class
     * name, which is the key onCreate reads, and exclusions are copied into an ArrayList to match
     * the cast there.
     */
    public static Intent createIntent(Context context, TeamInfo teamInfo, List<Long> excludedUsers) {
        Intent intent = new Intent(context, SelectUserActivity.class);
        intent.putExtra("Mode", MODE_CREATE_GROUP);
        intent.putExtra(TeamInfo.class.getSimpleName(), teamInfo);
        if (excludedUsers != null) {
            intent.putExtra("ExcludedUsers", new ArrayList<>(excludedUsers));
        }
        return intent;
    }

    /**
     * Removing the last chip slides the visible list back up by the header distance. The chip is
     * taken out when the animation starts, so the strip is empty while the list moves; with other
     * chips remaining, the chip is simply removed.
     */
    public final void removeHeaderItem(final View item) {
        if (headerContainer.getChildCount() == 1) {
            final int distance = ViewUtils.dpToPx(getApplicationContext(), headerSlideDistance);

            if (listView.getVisibility() == View.VISIBLE) {
                headerScroll.setVisibility(View.GONE);

                // The list is first placed at the slid-down offset, so the animation always starts
                // from the header distance even if an earlier animation was cut short.
                listView.setTranslationY(distance);
                StringBuilders.withDuration(listView.animate().translationYBy(distance).translationY(0), 250L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        headerScroll.setVisibility(View.GONE);
                        listView.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        headerContainer.removeView(item);

                        if (headerContainer.getChildCount() == 0) {
                            bottomButton.setVisibility(View.GONE);
                        }

                        // The invite item and bottom button are hidden only on this last-chip
                        // path, where the strip becomes empty.
                        if (inviteMenuItem != null) {
                            inviteMenuItem.setVisible(false);
                        }
                    }
                }).start();
            } else {
                headerScroll.setVisibility(View.GONE);

                searchListView.setTranslationY(distance);
                StringBuilders.withDuration(searchListView.animate().translationYBy(distance).translationY(0), 250L).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        headerScroll.setVisibility(View.GONE);
                        searchListView.setTranslationY(0);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        headerContainer.removeView(item);

                        if (headerContainer.getChildCount() == 0) {
                            bottomButton.setVisibility(View.GONE);
                        }

                        if (inviteMenuItem != null) {
                            inviteMenuItem.setVisible(false);
                        }
                    }
                }).start();
            }
        } else {
            headerContainer.removeView(item);

            if (headerContainer.getChildCount() == 0) {
                bottomButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Thin wrapper so the search chain can call the database search inside fromCallable, where a
     * thrown exception becomes an error signal.
     */
    public TeamChildInfo searchTeamChildren(long targetId, String query) throws Exception {
        TeamChildInfo childInfo = userDataManager.searchTeamChildren(targetId, query);
        return childInfo;
    }

    public final void inviteUsersToGroup(final Collection<Long> users) {
        // The request carries the feed group id from the intent and a copy of the ids to invite.
        CreateInviteFeedGroup.Param param = new CreateInviteFeedGroup.Param(feedGroupInfo.feedGroupId, new ArrayList<>(users));

        Disposable disposable = groupInviteUseCase.execute(param)
                .compose(SchedulerProvider.singleTransformer())
                .subscribe(feedGroup -> {
                    Toast.makeText(SelectUserActivity.this, getString(R.string.complete_invite_member), Toast.LENGTH_SHORT).show();

                    // On success the selection and chips are cleared before finishing; the tree
                    // list is redrawn, while the search list is not.
                    selectedUsers.clear();
                    selectedViews.clear();
                    headerContainer.removeAllViews();
                    listAdapter.notifyDataSetChanged();

                    progressDialog.dismiss();

                    finish();
                }, error -> {
                    progressDialog.dismiss();

                    // When the server rejects some users, the invalid ids are subtracted and a
                    // retry is offered for the rest. For example, [3, 4, 5] with 4 invalid retries
                    // [3, 5]; if every id was invalid, only a toast is shown.
                    if (error instanceof InvalidUserException) {
                        InvalidUserException invalidUserException = (InvalidUserException) error;
                        Collection<Long> inviteUsers = CollectionsKt.subtract(users, invalidUserException.getInvalidUsers());

                        if (inviteUsers.isEmpty()) {
                            Toast.makeText(SelectUserActivity.this, R.string.error_invite_user, Toast.LENGTH_SHORT).show();
                        } else {
                            showRetryDialog(() -> {
                                inviteUsersToGroup(inviteUsers);
                                return UnitHolder.INSTANCE;
                            });
                        }
                    } else {
                        showInviteError(error);
                    }
                });

        inviteSubscriptions.add(disposable);
    }

    /**
     * Invites users into the current room through the repository's API, rebuilds the room from the
     * response together with the original and new members, and stores that result.
     */
    public final void inviteUsersToRoom(final Collection<Long> users) {
        RoomInfoUseCase useCase = this.roomUseCase;
        RoomInfo currentRoom = this.roomInfo;
        long teamId = currentRoom.teamId;
        long roomId = currentRoom.roomId;
        List originUsers = currentRoom.users;
        List inviteUserList = new ArrayList<>(users);

        // Invite on the server, then merge the new members into the room and store it
        RoomRepository roomRepository = useCase.roomRepository;
        // createRoomFromDetail receives the users already in the room and the invited ids along
        // with the server's Room, so it can build the resulting RoomInfo.
        Single<RoomInfo> single = roomRepository.api.edgeApi.inviteRoom(roomId, new PostRoomRequest(inviteUserList))
                .flatMap((Function<Room, SingleSource<RoomInfo>>) room -> roomRepository.createRoomFromDetail(teamId, roomId, originUsers, inviteUserList, room))
                .doOnSuccess(result -> {
                    // Runs before the result reaches the subscriber, so the repository is updated
                    // before the screen reacts.
                    roomRepository.deleteRoomIfMatches(roomId, result);
                });

        Disposable roomDisposable = Single.wrap(single)
                .compose(SchedulerProvider.singleTransformer())
                .doFinally(() -> {
                    progressDialog.dismiss();
                })
                .subscribe(info -> {
                    // If the server kept the same room id, the updated RoomInfo goes back to the
                    // caller. A different id means a new room was produced, so the chat screen
                    // opens on it, with CLEAR_TOP and SINGLE_TOP reusing an existing chat activity
                    // and clearing any activities above it.
                    if (info.roomId == roomInfo.roomId) {
                        Intent intent = new Intent();
                        intent.putExtra("RoomInfo", info);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        startActivity(ChatActivity.newIntent(SelectUserActivity.this, info, true, 1, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }, error -> {
                    if (error instanceof InvalidUserException) {
                        InvalidUserException invalidUserException = (InvalidUserException) error;
                        Collection<Long> inviteUsers = CollectionsKt.subtract(users, invalidUserException.getInvalidUsers());

                        if (inviteUsers.isEmpty()) {
                            Toast.makeText(SelectUserActivity.this, R.string.error_invite_user, Toast.LENGTH_SHORT).show();
                        } else {
                            showRetryDialog(() -> {
                                inviteUsersToRoom(inviteUsers);
                                return UnitHolder.INSTANCE;
                            });
                        }
                    } else {
                        showInviteError(error);
                    }
                });

        inviteSubscriptions.add(roomDisposable);
    }

    /**
     * Sorts both child lists in place with comparators built from the query keyword and returns
     * the same object, so it can sit in a mapping chain.
     */
    public static TeamChildInfo sortChildren(String query, TeamChildInfo childInfo) throws Exception {
        Collections.sort(childInfo.users, UserInfoComparator.INSTANCE.generateComparator(new ModelComparator.SortKeyword(query)));
        Collections.sort(childInfo.departments, DepartmentSortOrder.INSTANCE.generateComparator(new ModelComparator.SortKeyword(query)));
        return childInfo;
    }

    // Puts departments and users into one list; the configuration decides which come first
    public static ArrayList<Object> flattenChildren(TeamChildInfo childInfo) throws Exception {
        ArrayList<Object> data = new ArrayList<>();
        // Empty lists are skipped, and the result is always a new list, empty when both sides are
        // empty.
        if (!AppConfig.showUsersFirst) {
            if (!childInfo.departments.isEmpty()) {
                data.addAll(childInfo.departments);
            }
            if (!childInfo.users.isEmpty()) {
                data.addAll(childInfo.users);
            }
        } else {
            if (!childInfo.users.isEmpty()) {
                data.addAll(childInfo.users);
            }
            if (!childInfo.departments.isEmpty()) {
                data.addAll(childInfo.departments);
            }
        }
        return data;
    }

    /**
     * Maps invite failures to dialogs. Too-many-users errors show the server's maximum in a
     * mode-specific message, and other errors show the generic error text.
     */
    public final void showInviteError(Throwable error) {
        if (error instanceof TooManyUserException) {
            int maxUserCount = ((TooManyUserException) error).getMaxUserCount();
            String errorMessage;

            int messageId;
            if (mode == MODE_INVITE_FEED) {
                messageId = R.string.error_exceed_max_invite_user_group_feed;
            } else {
                messageId = R.string.error_exceed_max_invite_user;
            }

            // The chosen string receives maxUserCount through String.format, so it must contain
            // one integer placeholder.
            errorMessage = String.format(getResources().getString(messageId), maxUserCount);

            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            // The already formatted message is set on the builder's message field directly, not
            // through a resource id.
            builder.message = errorMessage;
            builder.show();
        } else if (error instanceof HttpException) {
            AlertDialogBuilder builder = new AlertDialogBuilder(SelectUserActivity.this);
            builder.setMessage(R.string.occur_error);
            builder.show();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(SelectUserActivity.this);
            builder.setMessage(R.string.occur_error);
            builder.show();
        }
    }

    /**
     * A null or empty result leaves the search list empty. The scroll reset runs only when there
     * are rows, and the query is stored on the adapter so names and paths can be highlighted.
     */
    public void showSearchResults(String query, ArrayList<Object> items) throws Exception {
        searchItems.clear();

        if (items != null && !items.isEmpty()) {
            this.searchItems.addAll(items);
            searchListView.setSelection(0);
        }

        searchAdapter.query = query;
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one tree level and rebuilds items as an optional "up" row followed by the level's
     * children. A team root (index 0) also reinstalls the path header, re-enables search and
     * adopts the team as targetId; deeper levels only redraw and switch back from search.
     */
    public final void loadDepartment(DepartmentInfo departmentInfo) {
        mainSubscriptions.clear();

        Disposable disposable = departmentUseCase.execute(new DepartmentTreeUseCase.Param(departmentInfo))
                .compose(SchedulerProvider.observableTransformer())
                .subscribe(result -> {
                    if (result instanceof DepartmentTreeUseCase.Result.Failure) {
                        showLoadError();

                    } else {
                        DepartmentTreeUseCase.Result.Success success = (DepartmentTreeUseCase.Result.Success) result;

                        items.clear();

                        if (departmentInfo.index == 0) {
                            // A team root gets an "up" row with index -1, labelled with the app
                            // name, only in modes that began at the team list; in the other modes
                            // the team root is the top and has no up row.
                            if (mode == MODE_CREATE_CHAT || (mode == MODE_SHARE && teamInfo == null)) {
                                ParentInfo parentInfo = new ParentInfo();
                                parentInfo.name = getString(R.string.app_name);

                                parentInfo.teamIndex = departmentInfo.teamIndex;
                                parentInfo.index = -1;
                                items.add(parentInfo);
                            }
                        } else {
                            // Deeper levels take the up row supplied by the use case, pointing at
                            // their parent.
                            items.add(success.parentInfo);
                        }

                        items.addAll(success.children);

                        if (departmentInfo.index == 0) {
                            // The adapter is detached and reattached around addHeaderView so the
                            // list rebuilds its header wrapping with the path header included.
                            listView.setAdapter(null);
                            listView.addHeaderView(organizationPathHeader, null, false);
                            listView.setAdapter(listAdapter);

                            loadingProgress.setVisibility(View.GONE);

                            this.targetId = departmentInfo.teamIndex;

                            if (searchMenuItem != null) {
                                searchMenuItem.setVisible(true);
                            }
                        } else {
                            listAdapter.notifyDataSetChanged();

                            if (searchListView.getVisibility() == View.VISIBLE) {
                                searchListView.setVisibility(View.GONE);
                            }

                            if (listView.getVisibility() == View.GONE) {
                                listView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Every successful load scrolls to the top, collapses the search box
                        // without firing the query listener, and updates the path text.
                        listView.setSelection(0);
                        rebindSearchListener();

                        organizationPath.setText(success.currentPath);
                    }
                }, error -> {
                    showLoadError();

                });

        mainSubscriptions.add(disposable);
    }

    public final void inviteUsersToChat(final Collection<Long> users) {
        // Creates a room in the current team with the chosen ids; the third parameter is passed as
        // null.
        Disposable disposable = chatRoomUseCase.execute(new CreateRoomUseCase.Params(targetId, new ArrayList<>(users), null))
                .compose(SchedulerProvider.singleTransformer())
                .doFinally(() -> {
                    progressDialog.dismiss();
                })
                .subscribe(info -> {
                    Intent intent = ChatActivity.newIntent(SelectUserActivity.this, info, true, 1, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }, error -> {
                    if (error instanceof InvalidUserException) {
                        InvalidUserException invalidUserException = (InvalidUserException) error;
                        Collection<Long> inviteUsers = CollectionsKt.subtract(users, invalidUserException.getInvalidUsers());

                        if (inviteUsers.isEmpty()) {
                            Toast.makeText(SelectUserActivity.this, R.string.error_invite_user, Toast.LENGTH_SHORT).show();
                        } else {
                            showRetryDialog(() -> {
                                inviteUsersToChat(inviteUsers);
                                return UnitHolder.INSTANCE;
                            });
                        }
                    } else {
                        showInviteError(error);
                    }
                });

        inviteSubscriptions.add(disposable);
    }

    /**
     * List adapter shared by the tree and search lists; only their item lists and query differ. It
     * maps each row object to one of four view types and binds selection and exclusion state from
     * the activity's maps.
     */
    public class SelectUserAdapter extends BaseAdapter implements View.OnClickListener {
        public Context context;

        public ArrayList<Object> items;
        /**
         * An empty query means tree mode; a non-empty query turns on highlighting and full
         * department paths.
         */
        public String query = "";

        /**
         * Receives clicks on profile containers, which this adapter hands on unchanged.
         */
        public View.OnClickListener itemClickListener;

        public SelectUserAdapter(Context context, ArrayList<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public boolean hasQuery() {
            return !query.isEmpty();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns, which here is 0 to 3.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // Order matters only if a row object matched more than one instanceof check; anything
            // that is not a parent, user or team row is drawn as a department.
            Object object = items.get(position);

            if (object instanceof ParentInfo) {
                return 1;
            } else if (object instanceof UserInfo) {
                return 2;
            } else if (object instanceof TeamInfo) {
                return 0;
            } else {
                return 3;
            }
        }

        /**
         * User rows are disabled as list items, so tapping them does not trigger onItemClick;
         * their checkbox and profile areas carry their own click listeners.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) != 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View outView;
            Object item = items.get(position);
            ParentViewHolder parentViewHolder = null;
            TeamViewHolder teamViewHolder = null;
            DepartmentViewHolder departmentViewHolder = null;
            UserViewHolder2 userViewHolder = null;

            // A recycled view is reused only when its tag holds the holder type this row needs;
            // otherwise a new view and holder are created and tagged.
            switch (getItemViewType(position)) {
                case 0:
                    if (convertView != null) {
                        Object holder = convertView.getTag();

                        if (holder != null && holder instanceof TeamViewHolder) {
                            teamViewHolder = (TeamViewHolder) holder;
                            outView = convertView;
                        } else {
                            outView = LayoutInflater.from(context).inflate(R.layout.organization_team_item, parent, false);
                            teamViewHolder = new TeamViewHolder(outView);
                            outView.setTag(teamViewHolder);
                        }
                    } else {
                        outView = LayoutInflater.from(context).inflate(R.layout.organization_team_item, parent, false);
                        teamViewHolder = new TeamViewHolder(outView);
                        outView.setTag(teamViewHolder);
                    }
                    break;
                case 1:
                    if (convertView != null && convertView.getTag() instanceof ParentViewHolder) {
                        parentViewHolder = (ParentViewHolder) convertView.getTag();
                        outView = convertView;
                    } else {
                        outView = LayoutInflater.from(context).inflate(R.layout.organization_parent_item, parent, false);
                        parentViewHolder = new ParentViewHolder(outView);
                        outView.setTag(parentViewHolder);
                    }
                    break;
                case 2:
                    if (convertView != null && convertView.getTag() instanceof UserViewHolder2) {
                        userViewHolder = (UserViewHolder2) convertView.getTag();
                        outView = convertView;
                    } else {
                        userViewHolder = new UserViewHolder2(context, parent);
                        outView = userViewHolder.itemView;
                        outView.setTag(userViewHolder);
                    }
                    // Department and path texts are ellipsized at the start, so the deepest part
                    // of a long path stays visible.
                    userViewHolder.departmentText.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 3:
                    if (convertView != null && convertView.getTag() instanceof DepartmentViewHolder) {
                        departmentViewHolder = (DepartmentViewHolder) convertView.getTag();
                        outView = convertView;
                    } else {
                        departmentViewHolder = new DepartmentViewHolder(context, parent);
                        outView = departmentViewHolder.itemView;
                        outView.setTag(departmentViewHolder);
                    }
                    departmentViewHolder.pathText.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                default:
                    return convertView;
            }

            // Stores the adapter position on the row so onItemClick can find the item despite the
            // header offset in the tree list.
            outView.setTag(R.id.position, position);
            switch (getItemViewType(position)) {
                case 0:
                    TeamInfo team = (TeamInfo) item;

                    teamViewHolder.nameText.setText(team.name);
                    teamViewHolder.indicatorView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ParentInfo parent1 = (ParentInfo) item;
                    // An index of -1 points back to the team list and is labelled with the app
                    // name; other up rows use the parent's own name.
                    if (parent1.index == -1) {
                        parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), context.getString(R.string.app_name)));
                    } else if (parent1.index == 0) {
                        parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), parent1.name));
                    } else {
                        parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), parent1.name));
                    }

                    parentViewHolder.iconView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    UserInfo user = (UserInfo) item;

                    ViewGroup.LayoutParams layoutParams = userViewHolder.positionText.getLayoutParams();
                    // The position label's width is computed for each row from the parent view and
                    // the user before any text is set.
                    layoutParams.width = userViewHolder.calculatePositionWidth(parent, user);

                    userViewHolder.positionText.setLayoutParams(layoutParams);

                    // Inactive users, or users without an image, always get the default thumbnail.
                    if (user.active && !TextUtils.isEmpty(user.profileImage)) {
                        userViewHolder.profileImage.loadProfileImage(user.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                    } else {
                        userViewHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
                    }

                    // The profile tap goes through this adapter's onClick to the activity, which
                    // reads the UserInfo back from this tag.
                    userViewHolder.profileContainer.setTag(item);
                    userViewHolder.profileContainer.setOnClickListener(this);

                    if (hasQuery()) {
                        userViewHolder.nameText.setText(ViewUtils.highlight(context, user.name, query));
                    } else {
                        userViewHolder.nameText.setText(user.name);
                    }

                    if (!user.active || TextUtils.isEmpty(user.getPositionLabel())) {
                        userViewHolder.positionText.setVisibility(View.GONE);
                    } else {
                        userViewHolder.positionText.setVisibility(View.VISIBLE);
                        userViewHolder.positionText.setText(user.getPositionLabel());
                    }

                    userViewHolder.statusText.setText(user.displayStatus);

                    if (user.department == null || user.department.name.isEmpty()) {
                        userViewHolder.departmentText.setText("");
                    } else {
                        // While searching, the department line shows the full path from
                        // getDepartmentPath so matches from different branches can be told apart;
                        // otherwise only the department name is shown.
                        if (hasQuery()) {
                            userViewHolder.departmentText.setText(EstDatabase.getInstance().getDepartmentPath(user.department.name, user.department.parentIndex));
                        } else {
                            userViewHolder.departmentText.setText(user.department.name);
                        }
                    }

                    // Excluded users get the disabled background, a cleared and disabled checkbox,
                    // and no click listener is set on the check container in this branch.
                    if (excludedUserIds.contains(user.getIndex())) {
                        outView.setBackgroundColor(ResourceUtils.getColor(SelectUserActivity.this.getResources(), R.color.disabledItemBg));

                        userViewHolder.checkContainer.setEnabled(false);
                        userViewHolder.checkBox.setChecked(false);
                    } else {
                        // -1 is the ARGB int 0xFFFFFFFF, opaque white, which restores the
                        // background on a recycled row that was greyed before.
                        outView.setBackgroundColor(-1);

                        userViewHolder.checkContainer.setEnabled(!disabledUserIds.contains(user.getIndex()));

                        // The checkmark is drawn from the same "User" key the activity's onClick
                        // stores, so the row and the selection map stay in step.
                        String key = "User" + user.getIndex();
                        if (selectedUsers.containsKey(key)) {
                            userViewHolder.checkBox.setChecked(true);
                        } else {
                            userViewHolder.checkBox.setChecked(false);
                        }

                        userViewHolder.checkContainer.setTag(item);
                        userViewHolder.checkContainer.setOnClickListener(SelectUserActivity.this);
                    }

                    // A status message is shown only for active users that have a non-empty
                    // status.
                    if (!user.active || TextUtils.isEmpty(user.userStatus)) {
                        userViewHolder.statusMessageText.setVisibility(View.GONE);
                    } else {
                        userViewHolder.statusMessageText.setVisibility(View.VISIBLE);
                        userViewHolder.statusMessageText.setText(user.userStatus);
                    }
                    break;
                case 3:
                    DepartmentInfo department = (DepartmentInfo) item;

                    if (hasQuery()) {
                        CharSequence pattern = ViewUtils.highlight(context, department.name, query);
                        departmentViewHolder.nameText.setText(pattern);
                    } else {
                        departmentViewHolder.nameText.setText(department.name);
                    }

                    departmentViewHolder.labelText.setText(department.label);

                    // While searching, a department that is not directly under the root shows the
                    // path of its parent, looked up in the database; top-level departments and all
                    // tree-mode rows show no path.
                    if (hasQuery()) {
                        if (department.parentIndex != 0) {
                            DepartmentInfo parentDepartmentInfo = EstDatabase.getInstance().getDepartment(department.teamIndex, department.parentIndex);
                            String path = EstDatabase.getInstance().getDepartmentPath(parentDepartmentInfo.name, parentDepartmentInfo.parentIndex);

                            departmentViewHolder.pathText.setText(path);
                        } else {
                            departmentViewHolder.pathText.setText("");
                        }
                    } else {
                        departmentViewHolder.pathText.setText("");
                    }

                    // Department selection uses the "Group" key prefix, so department and user
                    // indices never collide in selectedUsers.
                    String key = "Group" + String.valueOf(department.index);
                    if (selectedUsers.containsKey(key)) {
                        departmentViewHolder.checkBox.setChecked(true);
                    } else {
                        departmentViewHolder.checkBox.setChecked(false);
                    }

                    departmentViewHolder.checkContainer.setTag(item);
                    departmentViewHolder.checkContainer.setOnClickListener(SelectUserActivity.this);
                    break;
            }

            return outView;
        }

        @Override
        public void onClick(View view) {
            // Does nothing when no listener is set; both adapters created in onCreate set the
            // activity as the listener.
            if (itemClickListener != null) {
                itemClickListener.onClick(view);
            }
        }
    }

}
