/*
 * Presents an organization picker in which the user browses teams and department trees, searches
 * users and departments, and checks users or departments to collect a selection. onCreate builds
 * the loaders from shared singletons and reads the mode, and onActivityCreated binds the views and
 * attaches two adapters, one over items and one over searchItems. It then opens either the team
 * list or the root of a given team. Row taps go to loadTeams or loadDepartment, while check and
 * profile taps reach onClick, which keeps selectedItems and selectedViews in step under the same
 * "User…"/"Group…" keys. Both adapters read those maps and the locked and disabled id sets when
 * they draw rows, and the bottom bar hands the selection to the hosting activity.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.appcompat.widget.SearchView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.SingleHeaderFooterListView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.ParentInfo;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.share.ShareActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class UserSelectFragment extends EventBusFragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Tag passed to logger.cancelRequests on every item click and in onPause.
	 */
	public static final String TAG = UserSelectFragment.class.getSimpleName();

	/**
	 * Read from the "Mode" argument in onCreate, with a default of 1. Mode 5 shows the bottom bar
	 * once something is picked. Mode 3, or mode 5 with no fixed team, adds a back-to-teams row at
	 * a team's root.
	 */
	public int mode = 1;

	public SingleHeaderFooterListView listView;
	public ListView searchListView;
	/**
	 * The adapters keep these exact list objects. Every load therefore clears and refills them in
	 * place and then notifies the adapter; assigning new lists would leave the adapters on the old
	 * ones.
	 */
	public ArrayList<Object> items, searchItems;
	public LinearLayout bottomBar;//bottom
	public HorizontalScrollView headerScroll;
	public LinearLayout headerContainer;
	/**
	 * Maps "User"+user index or "Group"+department index to the picked UserInfo or DepartmentInfo.
	 * selectedViews uses the same keys for the chip view in headerContainer, so every add or
	 * remove touches both maps.
	 */
	public HashMap<String, Object> selectedItems;
	public HashMap<String, View> selectedViews;
	public DepartmentTreeUseCase departmentLoader;
	public TeamRepository               teamLoader;
	public EstDatabase                  teamRepository;
	public FeedApi            logger;
	/**
	 * Team whose tree or search results are shown. It is set from the TeamInfo argument or when a
	 * team root loads, the search query uses it, and the bottom button sends it.
	 */
	public long teamId = 0;
	
	public OrganizationAdapter mainAdapter;
	public OrganizationAdapter searchAdapter;

	public LinearLayout loadingView;
	public MenuItem     searchMenuItem;
	public MenuItem     inviteMenuItem;

	/**
	 * Inflated once. It is attached as a non-selectable list header only while a team root is
	 * shown, and it is removed again when the team list loads.
	 */
	public View pathHeaderView;
	public TextView     pathText;
	public TeamInfo  team;
	/**
	 * Kept apart from the menu item so that onPrepareOptionsMenu can restore the search item's
	 * visibility whenever the menu is rebuilt.
	 */
	public boolean searchActive = false;
	public TeamUPSearchView searchView;

	/**
	 * Users in disabledIds get a disabled check area but still show their checked state. Users in
	 * lockedIds get a grey background and an unchecked box, and no check listener is set for them.
	 * The current user is locked in onActivityCreated.
	 */
	public HashSet<Long> disabledIds;
	public HashSet<Long> lockedIds;

	/**
	 * disposables holds the one navigation load in flight. Each load clears it first, so a late
	 * result from an earlier tap cannot overwrite the list. Searches use their own container, so
	 * typing cancels only earlier searches.
	 */
	public CompositeDisposable disposables = new CompositeDisposable();
	public CompositeDisposable searchDisposables = new CompositeDisposable();

	/**
	 * Distance in dp that the visible list slides down when the first chip appears and back up
	 * when the last one is removed.
	 */
	public int headerHeightDp = 96;

	/**
	 * Runs after onCreate, which has already set teamRepository; that field is used below to lock
	 * the current user.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstance)
	{
		super.onActivityCreated(savedInstance);
		// The fragment retains its instance, but these sets are rebuilt here each time the view is
		// recreated. Any earlier selection and its chips therefore start empty.
		selectedItems = new HashMap<String, Object>();
		selectedViews = new HashMap<String, View>();
		disabledIds = new HashSet<Long>();
		lockedIds = new HashSet<Long>();

		listView = (SingleHeaderFooterListView)getView().findViewById(R.id.user_list_select_listview);
		searchListView = (ListView)getView().findViewById(R.id.user_list_select_search_listview);
		headerScroll = (HorizontalScrollView)getView().findViewById(R.id.user_list_select_header_container_scroll);
		headerContainer = (LinearLayout)getView().findViewById(R.id.user_list_select_header_container);
		// Inflated without a parent, because loadDepartment adds it to the list as a header later.
		pathHeaderView = getLayoutInflater().inflate(R.layout.organization_path_header, null, false);
		pathText = (TextView)pathHeaderView.findViewById(R.id.organization_path);

		bottomBar = (LinearLayout)getView().findViewById(R.id.user_list_select_bottom_btn);
		bottomBar.setOnClickListener(this);

		loadingView = (LinearLayout)getView().findViewById(R.id.loading_progress);

		items = new ArrayList<Object>();
		mainAdapter = new OrganizationAdapter(getContext(), items);
		mainAdapter.onClickListener = this;
		// Lists with header or footer views report item positions that include the headers. For
		// that reason onItemClick reads the R.id.position tag for most main-list rows.
		listView.addFooterView(new View(getContext()));
		listView.setAdapter(mainAdapter);
		listView.setOnItemClickListener(this);

		searchItems = new ArrayList<Object>();
		searchAdapter = new OrganizationAdapter(getContext(), searchItems);
		searchAdapter.onClickListener = this;
		searchListView.addFooterView(new View(getContext()));
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(this);

		//팀이 지정되어 있다면 해당 teamId의 fragment가 열림
		if(getArguments().containsKey(TeamInfo.class.getSimpleName())) {
			team = (TeamInfo)getArguments().getParcelable(TeamInfo.class.getSimpleName());
			teamId = team.index;
		}

		// The current user can never be checked, because getView gives locked users no check
		// listener.
		lockedIds.add(teamRepository.getMyUserIndex());

		// With no team, the team list is shown. With a team, its root is opened through a
		// synthetic department with index 0 and parentIndex -1, which loadDepartment treats as a
		// team root.
		if (team == null) {
			loadTeams();
		} else {
			DepartmentInfo department = new DepartmentInfo();
			department.teamIndex = team.index;
			department.index = 0;
			department.parentIndex = -1;
			loadDepartment(department);
		}
		return;


	}

	/**
	 * Receives taps on the bottom bar directly and taps on profile and check areas through
	 * OrganizationAdapter.onClick.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_list_select_bottom_btn: {
				// Sends the whole selection map and the current team id. The cast requires the
				// host activity to be a ShareActivity.
				Intent intent = new Intent();
				intent.putExtra("users", selectedItems);
				intent.putExtra("team", teamId);
				((ShareActivity)getActivity()).dispatchIntent(intent);
				return;
			}
			case R.id.user_list_select_user_item_profile_container:{
				// getView set the profile container's tag to the row's UserInfo.
				UserInfo user = (UserInfo)view.getTag();
				UserProfileActivity.launchFromApplication(user.getTeamId(), user.getIndex());
				return;
			}
			case R.id.user_list_select_user_item_check_container:
			case R.id.user_list_select_group_item_check_container: {
				// The class is compared exactly. Any tag that is not exactly UserInfo is cast to
				// DepartmentInfo.
				String key;
				Object object = view.getTag();
				if (object.getClass() == UserInfo.class) {
					key = "User" + ((UserInfo)object).getIndex();
				} else {
					key = "Group" + ((DepartmentInfo)object).index;
				}
				//다시 체크하지 않고 선택되었던 뷰만 제거한다.
				if (selectedItems.containsKey(key)) {
					// The chip must be looked up in selectedViews before the map entries are
					// removed. Afterwards both adapters are refreshed so that the row's box
					// unchecks in whichever list is showing.
					removeHeaderItem(selectedViews.get(key));
					selectedViews.remove(key);
					selectedItems.remove(key);
					mainAdapter.notifyDataSetChanged();
					searchAdapter.notifyDataSetChanged();
					break;
				}
				//처음으로 헤더뷰를 추가
				final View headerView = getLayoutInflater().inflate(R.layout.user_list_header_item, null, false);
				// This chip area is later tagged with the key so that tapping it removes the same
				// selection.
				FrameLayout container = (FrameLayout)headerView.findViewById(R.id.user_list_select_header_item_container);
				JRCircleImageView profile = (JRCircleImageView)headerView.findViewById(R.id.user_list_select_header_item_profile);
				TextView name = (TextView)headerView.findViewById(R.id.user_list_select_header_item_name);
				if (object.getClass() == DepartmentInfo.class) {
					DepartmentInfo department = (DepartmentInfo)object;
					key = "Group" + String.valueOf(department.index);
					profile.setImageResource(R.drawable.colleague_group);
					name.setText(department.name);
				} else {
					UserInfo user = (UserInfo)object;
					key = "User" + user.getIndex();
					// A missing image path loads an empty URL, which leaves the default thumbnail.
					if (TextUtils.isEmpty(user.profileImage)) {
						profile.loadProfileImage("", R.drawable.colleague_thumb_default);
					} else {
						profile.loadProfileImage(user.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
					}
					name.setText(user.name);
				}

				// A count of zero means this is the first chip and the header strip is still
				// hidden. The visible list slides down by the header height, and the chip is added
				// and the strip shown when the animation starts.
				if (headerContainer.getChildCount() == 0) {
					//0개 일때만 따로 처리한다.
					int heightPx = ViewUtils.dpToPx(getActivity().getApplicationContext(), headerHeightDp);

					// The main list is animated normally, and the search list is animated while
					// search results are shown.
					if (listView.getVisibility() == View.VISIBLE) {
						StringBuilders.withDuration(listView.animate().translationYBy(0).translationY(heightPx), 250).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								// addView throws IllegalStateException when the view already has a
								// parent. The exception is caught and printed so that the rest of
								// the step still runs.
								try {
									headerContainer.addView(headerView);
								} catch (IllegalStateException ex) {
									ex.printStackTrace();
								}
								if (mode == 5 && bottomBar.getVisibility() == View.GONE) {
									bottomBar.setVisibility(View.VISIBLE);
								}
								headerScroll.setVisibility(View.VISIBLE);
								if (inviteMenuItem != null) {
									inviteMenuItem.setVisible(true);
								}
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// Once the list is back at zero offset, the chip row is moved left
								// by its own width and animated back to zero, so it enters from
								// the left edge.
								listView.setTranslationY(0);
								headerContainer.setTranslationX(-headerContainer.getWidth());
								StringBuilders.withDuration(headerContainer.animate().translationX(0), 250).start();

							}
						}).start();
					} else {
						StringBuilders.withDuration(searchListView.animate().translationYBy(0).translationY(heightPx), 250).setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);
								try {
									headerContainer.addView(headerView);
								} catch (IllegalStateException ex) {
									ex.printStackTrace();
								}
								if (mode == 5 && bottomBar.getVisibility() == View.GONE) {
									bottomBar.setVisibility(View.VISIBLE);
								}
								headerScroll.setVisibility(View.VISIBLE);
								if (inviteMenuItem != null) {
									inviteMenuItem.setVisible(true);
								}
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								searchListView.setTranslationY(0);
								headerContainer.setTranslationX(-headerContainer.getWidth());
								StringBuilders.withDuration(headerContainer.animate().translationX(0), 250).start();
							}
						}).start();
					}
				} else {
					// The strip is already visible, so the chip is added straight away.
					try {
						headerContainer.addView(headerView);
						if (mode == 5 && bottomBar.getVisibility() == View.GONE) {
							bottomBar.setVisibility(View.VISIBLE);
						}

					} catch (IllegalStateException ex){
						ex.printStackTrace();
					}

					// Posting waits until the new chip has been laid out, so fullScroll reaches
					// the real right end and the new chip is in view.
					headerScroll.post(new Runnable() {
						@Override
						public void run() {
							headerScroll.fullScroll( View.FOCUS_RIGHT );
						}
					});
				}
				// The maps are updated now, even on the first-chip path where the view is attached
				// only when the animation starts.
				selectedViews.put(key, headerView);
				selectedItems.put(key, object);
				mainAdapter.notifyDataSetChanged();
				searchAdapter.notifyDataSetChanged();
				container.setTag(key);
				container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The key is read from the tag rather than from the enclosing variable,
						// which is the same value set just above.
						String key = (String)v.getTag();
						removeHeaderItem(selectedViews.get(key));
						selectedViews.remove(key);
						selectedItems.remove(key);
						mainAdapter.notifyDataSetChanged();
						searchAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
		}
	}

	/**
	 * Retaining the instance keeps the loaders and mode across configuration changes.
	 * getArguments() must be non-null because "Mode" is read from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The override below always passes true, whatever is given here.
		this.setHasOptionsMenu(true);
		setRetainInstance(true);

		logger = FeedApi.instance;

		final EstDatabase database = EstDatabase.getInstance();
		final ApiClient       apiClient = ApiClient.getInstance();
		// A single TeamRepository serves the team loads, and the department tree use case is built
		// over it.
		final TeamRepository teamLoader = new TeamRepository(apiClient, database);

		this.teamRepository = database;
		this.teamLoader = teamLoader;

		final Bundle args = getArguments();
		mode = args.getInt("Mode", 1);

        final DepartmentTreeUseCase departmentTreeUseCase = new DepartmentTreeUseCase(teamLoader);
        this.departmentLoader = departmentTreeUseCase;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_select_user_list, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// clear() disposes every pending subscription while leaving the containers usable, so no
		// callback touches the views after destroy.
		disposables.clear();
		searchDisposables.clear();
		return;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Cancels any logger requests tagged with TAG before the tap starts a new action.
		logger.cancelRequests(TAG);
		Object object = view.getTag();

		if (adapterView == listView) {
			// Team rows appear only after loadTeams, which removes the path header. The raw
			// position therefore equals the index in items; for example, the third team gives
			// position 2 and items.get(2).
			if(object instanceof TeamViewHolder) {
				// teamInfo 객체를 받아서 department로 변환해서 Tree를 traverse.
				TeamInfo teamInfo = (TeamInfo)items.get(position);
				final DepartmentInfo department = new DepartmentInfo();
				department.teamIndex = teamInfo.index;
				department.index = 0;
				department.parentIndex = -1;
				// Load tree given the department.
				loadDepartment(department);
			}else if (object instanceof ParentViewHolder){
				// A parent row shows at a team root, where the path header adds one to the list
				// position. For example, the first row arrives as position 1 while its
				// R.id.position tag holds 0.
				int userPosition = (int)view.getTag(R.id.position);
                DepartmentInfo   target;

				final ParentInfo parentInfo = (ParentInfo)items.get(userPosition);
				final long parentNodeIndex = parentInfo.index;
				// Index -1 marks the synthetic back-to-teams row, and 0 is a team root. Any other
				// index reopens that department with its own parent index and name.
				if (parentNodeIndex == -1) {
					loadTeams();
				}else if(parentNodeIndex == 0) {
					target = new DepartmentInfo();
					target.teamIndex = parentInfo.teamIndex;
					target.index = 0;
					target.parentIndex = -1;
					loadDepartment(target);
				} else {
					target = new DepartmentInfo();
					target.teamIndex = parentInfo.teamIndex;
					target.index = parentInfo.index;
					target.parentIndex = parentInfo.parentIndex;
					target.name = parentInfo.name;
					loadDepartment(target);
				}

			}else if (object instanceof DepartmentViewHolder){
				int departmentPosition = (int)view.getTag(R.id.position);
				DepartmentInfo departmentInfo = (DepartmentInfo)items.get(departmentPosition);
				loadDepartment(departmentInfo);
			}else if (object instanceof UserViewHolder2){
				int userPosition = (int)view.getTag(R.id.position);
				final UserInfo user = (UserInfo)items.get(userPosition);
				UserProfileActivity.launchFromApplication(user.getTeamId(), user.getIndex());
			}

		} else {
			// The search list has no header view, so the position is the index in searchItems.
			// Opening a department from the results switches back to the main list inside
			// loadDepartment.
			if (object instanceof DepartmentViewHolder){
				loadDepartment((DepartmentInfo)searchItems.get(position));
			}else if (object instanceof UserViewHolder2){
				final UserInfo user = (UserInfo) searchItems.get(position);
				UserProfileActivity.launchFromApplication(user.getTeamId(), user.getIndex());
			}
		}
		return;
	}


	@Override
	public void onPause() {
		super.onPause();
		// Stops the logger requests tagged with TAG when the fragment leaves the foreground.
		logger.cancelRequests(TAG);
		return;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Runs on every menu invalidation, so the listener and hint are set again each time.
		// Visibility follows searchActive, which only a loaded team root turns on.
		searchMenuItem = menu.findItem(R.id.action_search_group_member);
		if (searchMenuItem != null) {
            searchView = (TeamUPSearchView) searchMenuItem.getActionView();
			if (searchView != null) {
				searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchView.setQueryHintWithoutIcon(getString(R.string.search_user_and_group));
				searchView.setOnQueryTextListener(queryListener);

			}
			searchMenuItem.setVisible(searchActive);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The invite item starts hidden. Its reference is kept so that the selection code can show
		// it after the first pick and hide it after the last.
		inflater.inflate(R.menu.invite_group_member, menu);
		MenuItem inviteItem = menu.findItem(R.id.action_invite_group_member);
		inviteMenuItem = inviteItem;
		if (inviteItem != null) {
			inviteItem.setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		// The argument is ignored, and the options menu is always enabled.
		super.setHasOptionsMenu(true);
	}

	/**
	 * Works in two stages: the loadTeams result fills the list first, and then getTeams replaces
	 * it. Each stage clears the items, the selection, the chips, the bottom bar, the header strip
	 * and the invite item, because a selection belongs to one team.
	 */
	public final void loadTeams() {
		disposables.clear();
		Disposable subscription = teamLoader.loadTeams()
				.compose(SchedulerProvider.applySingleSchedulers())
				.subscribe(teams -> {
							items.clear();
							items.addAll(teams);
							// Detaching the adapter before removing the header and then
							// reattaching it makes the ListView rebuild its wrapped adapter
							// without the path header.
							listView.setAdapter(null);
							listView.removeHeaderView(pathHeaderView);
							listView.setAdapter(mainAdapter);
							listView.setSelection(0);

							// Collapses any open search so that the team list is shown without a
							// stale query.
							resetSearchView();

							loadingView.setVisibility(View.GONE);
							if (searchMenuItem != null) {
								searchMenuItem.setVisible(false);
								searchActive = false;
							}
							selectedItems.clear();
							selectedViews.clear();
							headerContainer.removeAllViews();
							bottomBar.setVisibility(View.GONE);
							headerScroll.setVisibility(View.GONE);
							if (inviteMenuItem != null) {
								inviteMenuItem.setVisible(false);
							}

							disposables.clear();
							Disposable subscription2 = teamLoader.getTeams()
									.compose(SchedulerProvider.applySingleSchedulers())
									.subscribe(teamsList -> {
												items.clear();
												items.addAll(teamsList);
												mainAdapter.notifyDataSetChanged();
												listView.setSelection(0);
												if (searchMenuItem != null) {
													searchMenuItem.setVisible(false);
													searchActive = false;
												}
												selectedItems.clear();
												selectedViews.clear();
												headerContainer.removeAllViews();
												bottomBar.setVisibility(View.GONE);
												headerScroll.setVisibility(View.GONE);
												if (inviteMenuItem != null) {
													inviteMenuItem.setVisible(false);
												}
									},
									throwable -> {
										String errorString = "getTeams error : " + throwable.toString();
									});
							disposables.add(subscription2);
						},
						throwable -> {
							String errorString = "loadTeams error : " + throwable.toString();
							throwable.printStackTrace();
							// On failure only the loading view is hidden, and the list keeps
							// whatever it showed before.
							loadingView.setVisibility(View.GONE);
						});
		disposables.add(subscription);
	}

	/**
	 * Does nothing before the menu has been prepared. Once searchView is set, searchMenuItem is
	 * also set, since searchView came from it.
	 */
	public final void resetSearchView() {
		if (searchView == null) {
			return;
		}
		// The listeners are removed while the item collapses, so any query change caused by
		// collapsing does not run a search or swap the lists. The query listener is then
		// reattached.
		searchView.setOnQueryTextFocusChangeListener(null);
		searchView.setOnQueryTextListener(null);
		searchMenuItem.collapseActionView();
		searchView.setOnQueryTextListener(queryListener);
	}

	/**
	 * Every text change cancels the previous search. Empty text returns to the main list, while
	 * other text shows the search list and runs load, sort, flatten and show in that order.
	 */
	public SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String s) {
			searchDisposables.clear();
			final String query = s;
			if (query.isEmpty()) {
				searchItems.clear();
				searchAdapter.notifyDataSetChanged();
				searchListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				searchListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				// teamId is captured now, so later navigation cannot change the team that an
				// in-flight search queries.
				final long selectedTeamId = teamId;

				searchDisposables.clear();

					Disposable subscription = Single.fromCallable(() -> loadChildInfo(selectedTeamId, query))
							.map(result -> sortChildInfo(query, result))
							.map(UserSelectFragment::flattenChildren)
							.compose(SchedulerProvider.applySingleSchedulers())
							.subscribe(sortedChildInfo -> {
										showSearchResults(query, sortedChildInfo);
									},
									throwable -> {
										throwable.printStackTrace();
									}
							);

				searchDisposables.add(subscription);
			}
			// onQueryTextChange returns false and leaves the SearchView's default handling in
			// place. Submit returns true and does nothing more, since results already follow each
			// keystroke.
			return false;


		}

		@Override
		public boolean onQueryTextSubmit(String s) {
			return true;
		}
	};

    /**
     * Concatenates the users and departments into one raw list in an order chosen by
     * AppConfig.showUsersFirst. For example, users [u1, u2] and departments [d1] give [u1, u2, d1]
     * when the flag is true and [d1, u1, u2] when it is false.
     */
    public static ArrayList flattenChildren(final TeamChildInfo unsortedChildInfo) throws Exception {
        final ArrayList result = new ArrayList<>();

        if (AppConfig.showUsersFirst) {
            if (!unsortedChildInfo.users.isEmpty()) {
                result.addAll(unsortedChildInfo.users);
            }

            if (!unsortedChildInfo.departments.isEmpty()) {
                result.addAll(unsortedChildInfo.departments);
            }
        } else {
            if (!unsortedChildInfo.departments.isEmpty()) {
                result.addAll(unsortedChildInfo.departments);
            }

            if (!unsortedChildInfo.users.isEmpty()) {
                result.addAll(unsortedChildInfo.users);
            }
        }

        return result;
    }

    /**
     * It is called inside Single.fromCallable, so it runs only when the search subscribes, on the
     * thread that the composed schedulers choose.
     */
    public TeamChildInfo loadChildInfo(final long selectedTeamId, final String query) throws Exception {
        return teamRepository.searchChildren(selectedTeamId, query);
    }

    /**
     * searchItems is cleared even when the result is null or empty, so stale rows from an earlier
     * query disappear. The query is stored on the adapter so that matching names are highlighted.
     */
    public void showSearchResults(final String query, final ArrayList childInfo) throws Exception {
        searchItems.clear();
        if (childInfo != null && !childInfo.isEmpty()) {
            searchItems.addAll(childInfo);
            searchListView.setSelection(0);
        }
        searchAdapter.query = query;
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists are sorted in place, and the same TeamChildInfo object is returned.
     */
    public static TeamChildInfo sortChildInfo(final String constraint, final TeamChildInfo unsortedResult) throws Exception {

        // 검색어 기준으로 사용자와 그룹을 정렬
        final ModelComparator.SortKeyword sortKeyword = new ModelComparator.SortKeyword(constraint);

        // The user and department comparators share one SortKeyword that is built from the query.
        final Comparator<UserInfo> userComparator = UserInfoComparator.INSTANCE.withKeyword(sortKeyword);
        Collections.sort(unsortedResult.users, userComparator);

        final Comparator<DepartmentInfo> departmentComparator = DepartmentSortOrder.INSTANCE.withKeyword(sortKeyword);
        Collections.sort(unsortedResult.departments, departmentComparator);

        return unsortedResult;
    }

	/**
	 * Clears any pending navigation before it subscribes. A Failure result returns at once,
	 * leaving the list and the loading view as they were. A success rebuilds items as an optional
	 * parent row followed by the children.
	 */
	public final void loadDepartment(final DepartmentInfo department){

		disposables.clear();
		final DepartmentInfo source = department;
		Disposable disposable = departmentLoader
				.execute(new DepartmentTreeUseCase.Param(department))
				.compose(SchedulerProvider.applySchedulers())
				.subscribe(result -> {
                    if (result instanceof DepartmentTreeUseCase.Result.Failure) {
                        return;
                    }
						final DepartmentTreeUseCase.Result.Success tree = (DepartmentTreeUseCase.Result.Success) result;
						items.clear();
						// At a team root, a back row with index -1 is added only in mode 3, or in
						// mode 5 without a fixed team. For example, mode 3 gives [back row,
						// children…], while mode 5 with a team argument gives only the children.
						// Below the root, the tree's parentInfo goes first.
						if (source.index == 0) {
							if (mode == 3 || (mode == 5 && team == null)) {
								ParentInfo parent = new ParentInfo();
								parent.name = getString(R.string.app_name);
								parent.teamIndex = source.teamIndex;
								parent.index = -1;
								items.add(parent);
							}
						} else {
							items.add(tree.parentInfo);
						}
						items.addAll(tree.children);
						// Only a team root attaches the path header, after removing it first so it
						// is never added twice. The root also sets teamId and enables search.
						if (source.index == 0) {
							listView.setAdapter(null);
							listView.removeHeaderView(pathHeaderView);
							listView.addHeaderView(pathHeaderView, null, false);
							listView.setAdapter(mainAdapter);
							loadingView.setVisibility(View.GONE);
							teamId = source.teamIndex;
							searchActive = true;
							if (searchMenuItem != null) {
								searchMenuItem.setVisible(true);
							}
						} else {
							mainAdapter.notifyDataSetChanged();

							// A department opened from search results lands here, so the main list
							// is made visible again.
							if (searchListView.getVisibility() == View.VISIBLE) {
								searchListView.setVisibility(View.GONE);
							}
							if (listView.getVisibility() == View.GONE) {
								listView.setVisibility(View.VISIBLE);
							}
						}
						listView.setSelection(0);
					// The search view is collapsed after every tree change, so the old query does
					// not persist into the new level.
					resetSearchView();

                        pathText.setText(tree.currentPath);
					},
					throwable -> {
						throwable.printStackTrace();
						loadingView.setVisibility(View.GONE);
				});
		disposables.add(disposable);

	}


	/**
	 * Mirrors the first-chip animation. When only one chip is left, the header strip is hidden at
	 * once, and the list is moved down by the same height so it does not jump before it slides up.
	 */
	public final void removeHeaderItem(final View headerView) {
		if (headerContainer.getChildCount() == 1) {
			int heightPx = ViewUtils.dpToPx(getActivity().getApplicationContext(), headerHeightDp);
			if (listView.getVisibility() == View.VISIBLE) {
				headerScroll.setVisibility(View.GONE);
				// Hiding the strip lifts the list by heightPx. Setting translationY to heightPx
				// first keeps the list in place, and the animation then brings it to zero.
				listView.setTranslationY(heightPx);
				StringBuilders.withDuration(listView.animate().translationYBy(heightPx).translationY(0), 250).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						headerContainer.removeView(headerView);
						if (headerContainer.getChildCount() == 0) {
							bottomBar.setVisibility(View.GONE);
						}
						if (inviteMenuItem != null) {
							inviteMenuItem.setVisible(false);
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						headerScroll.setVisibility(View.GONE);
						listView.setTranslationY(0);
					}
				}).start();
			} else {
				headerScroll.setVisibility(View.GONE);
				searchListView.setTranslationY(heightPx);
				StringBuilders.withDuration(searchListView.animate().translationYBy(heightPx).translationY(0), 250).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						headerContainer.removeView(headerView);
						if (headerContainer.getChildCount() == 0) {
							bottomBar.setVisibility(View.GONE);
						}
						if (inviteMenuItem != null) {
							inviteMenuItem.setVisible(false);
						}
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
			// With other chips still present, no animation runs and the invite item stays visible.
			headerContainer.removeView(headerView);
			if (headerContainer.getChildCount() == 0) {
				bottomBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An inner class, so getView can read the fragment's selection map and the locked and disabled
	 * sets. Taps on profile areas come to this adapter and are forwarded to onClickListener, which
	 * is the fragment.
	 */
	public class OrganizationAdapter extends BaseAdapter implements View.OnClickListener
	{

		public Context context;
		public ArrayList<Object> items;
		/**
		 * An empty query turns off highlighting and path display. Only showSearchResults sets it,
		 * and only on the search adapter.
		 */
		public String query = "";
		public View.OnClickListener onClickListener;

		public OrganizationAdapter(Context context, ArrayList<Object> items) {
			this.context = context;
			this.items = items;
		}

		public boolean hasQuery() {
			if (query.isEmpty()) {
				return false;
			}
			return true;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Type 0 is TeamInfo, 1 is ParentInfo, 2 is UserInfo and 3 is anything else, such as
		 * DepartmentInfo. The values must stay in the range 0..3 that getViewTypeCount allows.
		 */
		@Override
		public int getItemViewType(int position) {
			if (items.get(position) instanceof ParentInfo){
				return 1;
			}else if (items.get(position) instanceof UserInfo){
				return 2;
			}else if (items.get(position) instanceof TeamInfo){
				return 0;
			}else {
				return 3;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			// Because user rows are not enabled, they are not delivered as item clicks; their
			// profile and check areas take the taps instead.
			if(getItemViewType(position) == 2){//유저뷰는 false를 반환.
				return false;
			} else {//오그뷰는 기본선택 기능 사용
				return true;
			}

		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			View view = null;
			UserViewHolder2 userViewHolder = null;
			ParentViewHolder parentViewHolder = null;
			DepartmentViewHolder departmentViewHolder = null;
			TeamViewHolder teamViewHolder = null;
			Object object = items.get(position);

			switch (type){
				case 0:
					// A recycled view is reused only when its tag is the matching holder type. In
					// every other case a fresh view and holder are created.
					if (convertView == null || (convertView.getTag() == null || (!(convertView.getTag() instanceof TeamViewHolder)))) {
						view = LayoutInflater.from(context).inflate(R.layout.organization_team_item, parent, false);
						teamViewHolder = new TeamViewHolder(view);
						view.setTag(teamViewHolder);
					} else {
						view = convertView;
						teamViewHolder = (TeamViewHolder)view.getTag();
					}
					break;
				case 1:
					if (convertView == null || (convertView.getTag() == null || (!(convertView.getTag() instanceof ParentViewHolder)))) {
						view = LayoutInflater.from(context).inflate(R.layout.organization_parent_item, parent, false);
						parentViewHolder = new ParentViewHolder(view);
						view.setTag(parentViewHolder);
					} else {
						view = convertView;
						parentViewHolder = (ParentViewHolder)view.getTag();
					}

					break;

				case 2:
					if (convertView == null || (convertView.getTag() == null || (!(convertView.getTag() instanceof UserViewHolder2)))) {
						userViewHolder = new UserViewHolder2(context, parent);
						view = userViewHolder.itemView;
						view.setTag(userViewHolder);
					} else {
						view = convertView;
						userViewHolder = (UserViewHolder2)view.getTag();
					}
                    // Truncating at the start keeps the end of a long department path visible.
                    userViewHolder.departmentText.setEllipsize(TextUtils.TruncateAt.START);
					break;

				case 3:
					if (convertView == null || (convertView.getTag() == null || (!(convertView.getTag() instanceof DepartmentViewHolder)))) {
						departmentViewHolder = new DepartmentViewHolder(context, parent);
						view = departmentViewHolder.itemView;
						view.setTag(departmentViewHolder);
					} else {
						view = convertView;
						departmentViewHolder = (DepartmentViewHolder)view.getTag();
					}
						departmentViewHolder.pathText.setEllipsize(TextUtils.TruncateAt.START);
					break;
				default:
					return convertView;
			}
			// Stored so that onItemClick can map a tapped row back to its index in items, whatever
			// header offset the list adds.
			view.setTag(R.id.position, position);
			switch (type) {
				case 0:
					TeamInfo teamInfo = (TeamInfo)object;
					teamViewHolder.nameText.setText(teamInfo.name);

					teamViewHolder.arrowView.setVisibility(View.VISIBLE);
					break;
				case 1:
					ParentInfo parentInfo = (ParentInfo)object;
					long index = parentInfo.index;
					// The -1 back row shows the app name, and every other parent row shows its own
					// name.
					if (index == -1) {
						parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), context.getString(R.string.app_name)));
					}else if(index == 0) {
						parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), parentInfo.name));
					} else {
						parentViewHolder.titleText.setText(String.format(context.getString(R.string.go_to_parent_node), parentInfo.name));
					}
					parentViewHolder.iconView.setVisibility(View.VISIBLE);
					break;

				case 2:
					UserInfo userInfo = (UserInfo)object;
					ViewGroup.LayoutParams params = userViewHolder.positionText.getLayoutParams();
					// The width of the position label is computed by the holder for each user and
					// applied before the text is set.
					int width = userViewHolder.getPositionWidth(parent,userInfo);
					params.width = width;
					userViewHolder.positionText.setLayoutParams(params);

					// Inactive users and users without an image get the default thumbnail.
					if (userInfo.active && !TextUtils.isEmpty(userInfo.profileImage)) {
						userViewHolder.profileImage.loadProfileImage(userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
					} else {
						userViewHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
					}
					userViewHolder.profileContainer.setTag(userInfo);
					userViewHolder.profileContainer.setOnClickListener(this);
					if (hasQuery()) {
						userViewHolder.nameText.setText(ViewUtils.highlight(context, userInfo.name, query));
					} else {
						userViewHolder.nameText.setText(userInfo.name);
					}
					if(userInfo.active && !TextUtils.isEmpty(userInfo.getPositionLabel())) {
						userViewHolder.positionText.setVisibility(View.VISIBLE);
						userViewHolder.positionText.setText(userInfo.getPositionLabel());

					}else{
						userViewHolder.positionText.setVisibility(View.GONE);
					}
					userViewHolder.statusText.setText(userInfo.displayStatus);

					if (userInfo.department == null || userInfo.department.name.isEmpty()) {
						userViewHolder.departmentText.setText("");
					} else {
						if (hasQuery()) {
							// While searching, the full department path is shown instead of the
							// bare name, so that users from different departments can be told
							// apart.
							userViewHolder.departmentText.setText(EstDatabase.getInstance().getDepartmentPath(userInfo.department.name, userInfo.department.parentIndex));
						} else {
							userViewHolder.departmentText.setText(userInfo.department.name);
						}
					}

					// Locked rows get no tag or click listener in this branch, and their box is
					// always drawn unchecked.
					if (lockedIds.contains(userInfo.getIndex())){
						view.setBackgroundColor(ResourceUtils.getColor(getResources(), R.color.disabledItemBg));
						userViewHolder.checkContainer.setEnabled(false);
						userViewHolder.checkBox.setChecked(false);
					} else {
						view.setBackgroundColor(Color.WHITE);
						userViewHolder.checkContainer.setEnabled(!disabledIds.contains(userInfo.getIndex()));

						// The key must use the same format as onClick, or the checked state would
						// not match the selection.
						String key = "User" + userInfo.getIndex();
						if (selectedItems.containsKey(key)) {
							userViewHolder.checkBox.setChecked(true);
						} else {
							userViewHolder.checkBox.setChecked(false);
						}
						userViewHolder.checkContainer.setTag(object);
						userViewHolder.checkContainer.setOnClickListener(UserSelectFragment.this);
					}
					if(userInfo.active && !TextUtils.isEmpty(userInfo.userStatus) ) {
						userViewHolder.userStatusText.setVisibility(View.VISIBLE);
						userViewHolder.userStatusText.setText(userInfo.userStatus);

					} else {
						userViewHolder.userStatusText.setVisibility(View.GONE);
					}


					break;

				case 3:
					DepartmentInfo departmentInfo = (DepartmentInfo)object;
					if (hasQuery()) {
						departmentViewHolder.nameText.setText(ViewUtils.highlight(context, departmentInfo.name, query));
					} else {
						departmentViewHolder.nameText.setText(departmentInfo.name);
					}
					departmentViewHolder.labelText.setText(departmentInfo.label);

					if (hasQuery()) {
						// A parentIndex of 0 is treated as a top-level department and shows no
						// path. Any other value looks up the parent department and shows that
						// department's path.
						if (departmentInfo.parentIndex != 0) {
							EstDatabase repository = EstDatabase.getInstance();
							DepartmentInfo full = repository.getDepartment(departmentInfo.teamIndex, departmentInfo.parentIndex);
							departmentViewHolder.pathText.setText(EstDatabase.getInstance().getDepartmentPath(full.name, full.parentIndex));
						} else {
							departmentViewHolder.pathText.setText("");
						}
					} else {
						departmentViewHolder.pathText.setText("");
					}

					// Uses the "Group" key format that onClick uses, so the box reflects the
					// current selection.
					String key = "Group" + String.valueOf(departmentInfo.index);
					if (selectedItems.containsKey(key)) {
						departmentViewHolder.checkBox.setChecked(true);
					} else {
						departmentViewHolder.checkBox.setChecked(false);
					}
					departmentViewHolder.checkContainer.setTag(object);
					departmentViewHolder.checkContainer.setOnClickListener(UserSelectFragment.this);
					break;
				default:
					return view;
			}

			return view;
		}

		/**
		 * Forwards profile taps to the fragment, whose onClick opens the user's profile.
		 */
		@Override
		public void onClick(View v) {
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		}
	}

}
