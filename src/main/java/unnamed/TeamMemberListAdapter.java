/*
 * Feeds an animated expandable list of teams whose children are departments and users, and
 * switches between the full team map and a search-filtered copy. setTeams installs the source map
 * and rebuilds the per-team state: the id lookup, the flip selections and an empty filtered list
 * per team. search either restores the source map or runs a database query and regroups its sorted
 * hits by team into the filtered map, which then becomes displayedTeams. Every positional lookup
 * walks displayedTeams' key order, and group 0 gets its own bookmark layouts and child view types.
 * Clicks on tagged sub-views go to itemClickListener, while the animate methods pick a flip
 * action, record it in bookmarkStates and start the flip animation.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

public class TeamMemberListAdapter extends AnimatedExpandableListView.AnimatedAdapter implements View.OnClickListener {
    public Context context;
    /**
     * Points at either sourceTeams or filteredTeams rather than holding a copy; every group and
     * child position is read from its key iteration order.
     */
    public HashMap<TeamInfo, List<Object>> displayedTeams;
    /**
     * The map passed to setTeams, shown unchanged while no query is active.
     */
    public HashMap<TeamInfo, List<Object>> sourceTeams;
    /**
     * A LinkedHashMap holding every source team in source iteration order, so group positions
     * during a search line up with sourceTeams and selectedPositions; teams with no hits keep an
     * empty list.
     */
    public HashMap<TeamInfo, List<Object>> filteredTeams;
    /**
     * Receives every click the adapter registers itself for; while it is null those clicks are
     * dropped.
     */
    public View.OnClickListener itemClickListener;
    public AppPreferences preferences = AppPreferences.getInstance();
    /**
     * Maps team id to team key, so each search hit can be placed under its group.
     */
    public HashMap<Long, TeamInfo> teamsById = new HashMap<>();
    /**
     * An empty string means not searching; the search lambdas read this field when they run, not
     * when search is called.
     */
    public String searchQuery = "";
    /**
     * The search still in flight, disposed when a newer query arrives so the superseded result is
     * not delivered.
     */
    public Disposable searchDisposable = null;

    // Per group, the child positions whose back side is currently shown.
    public ArrayList<HashSet<Integer>> selectedPositions = new ArrayList<>();

    // Flip action per item: 0 = go to organization, 1 = add bookmark, 2 = cancel bookmark.
    public Map<Object, Integer> bookmarkStates = new HashMap();

    /**
     * setTeams installs the map with an empty query, and search("") then shows the source map and
     * clears every flip selection before the first bind.
     */
    public TeamMemberListAdapter(Context context, HashMap<TeamInfo, List<Object>> map) {
        FeedApi api = FeedApi.instance;
        this.context = context;
        setTeams(map);
        search("");
    }

    /**
     * Picks the flip action for a department row by its group. Group 0 (bookmarks) gets cancel
     * (2). Group 1 gets go-to-organization (0) during a search, or add-bookmark (1) otherwise. Any
     * other group gets no label, no state and no animation. The state is stored in bookmarkStates
     * keyed by the child object, and the front layout then starts flip_to_middle with a
     * DepartmentFlipListener that holds the holder and the packed position.
     */
    public void animateDepartmentBookmark(OrganizationGroupViewHolder viewHolder, long packedPosition) {
        boolean z = ExpandableListView.getPackedPositionGroup(packedPosition) == 0;
        Object child = getChild(ExpandableListView.getPackedPositionGroup(packedPosition), ExpandableListView.getPackedPositionChild(packedPosition));
        if (z) {
            viewHolder.flipAction.setText(this.context.getResources().getString(R.string.cancel_favorite));
            this.bookmarkStates.put(child, 2);
            Animation animationLoadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.flip_to_middle);
            animationLoadAnimation.setAnimationListener(new DepartmentFlipListener(this, viewHolder, packedPosition));
            viewHolder.frontLayout.startAnimation(animationLoadAnimation);
            return;
        }
        if (ExpandableListView.getPackedPositionGroup(packedPosition) == 1) {
            if (isSearching()) {
                viewHolder.flipAction.setText(this.context.getResources().getString(R.string.goto_organization));
                this.bookmarkStates.put(child, 0);
            } else {
                viewHolder.flipAction.setText(this.context.getResources().getString(R.string.add_bookmark));
                this.bookmarkStates.put(child, 1);
            }
            Animation animationLoadAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.flip_to_middle);
            animationLoadAnimation2.setAnimationListener(new DepartmentFlipListener(this, viewHolder, packedPosition));
            viewHolder.frontLayout.startAnimation(animationLoadAnimation2);
        }
    }

    /**
     * Follows the same group rules as animateDepartmentBookmark, but casts the child to UserInfo
     * without checking, and leaves a user whose id equals skippedUserId untouched. Example: a user
     * in group 1 while searchQuery is "kim" gets state 0 and the go-to-organization label; the
     * same user in group 0 gets state 2.
     */
    public void animateUserBookmark(UserViewHolder viewHolder, long packedPosition, long skippedUserId) {
        Object child = getChild(ExpandableListView.getPackedPositionGroup(packedPosition), ExpandableListView.getPackedPositionChild(packedPosition));
        if (((UserInfo) child).getId() == skippedUserId) {
            return;
        }
        boolean z = ExpandableListView.getPackedPositionGroup(packedPosition) == 0;
        if (z) {
            viewHolder.flipAction.setText(this.context.getResources().getString(R.string.cancel_favorite));
            this.bookmarkStates.put(child, 2);
            Animation animationLoadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.flip_to_middle);
            animationLoadAnimation.setAnimationListener(new UserFlipListener(this, viewHolder, packedPosition));
            viewHolder.frontLayout.startAnimation(animationLoadAnimation);
            return;
        }
        if (ExpandableListView.getPackedPositionGroup(packedPosition) == 1) {
            if (isSearching()) {
                viewHolder.flipAction.setText(this.context.getResources().getString(R.string.goto_organization));
                this.bookmarkStates.put(child, 0);
            } else {
                viewHolder.flipAction.setText(this.context.getResources().getString(R.string.add_bookmark));
                this.bookmarkStates.put(child, 1);
            }
            Animation animationLoadAnimation2 = AnimationUtils.loadAnimation(this.context, R.anim.flip_to_middle);
            animationLoadAnimation2.setAnimationListener(new UserFlipListener(this, viewHolder, packedPosition));
            viewHolder.frontLayout.startAnimation(animationLoadAnimation2);
        }
    }

    /**
     * True for any non-empty query, whitespace-only ones such as " " included.
     */
    public boolean isSearching() {
        return !this.searchQuery.isEmpty();
    }

    /**
     * Replaces the data source and resets all per-team state: a fresh filtered map with an empty
     * list per team, one empty selection set per team in the same order, the id lookup and every
     * recorded bookmark state.
     */
    public void setTeams(HashMap<TeamInfo, List<Object>> map) {
        this.sourceTeams = map;
        this.filteredTeams = new LinkedHashMap();
        this.teamsById.clear();
        this.selectedPositions.clear();
        this.bookmarkStates.clear();
        for (TeamInfo teamInfo : this.sourceTeams.keySet()) {
            this.selectedPositions.add(new HashSet<>());
            this.teamsById.put(Long.valueOf(teamInfo.id), teamInfo);
            this.filteredTeams.put(teamInfo, new ArrayList());
        }
        // The new filtered lists are still empty here, so an active query has to be rerun before
        // anything can be shown.
        if (isSearching()) {
            search(this.searchQuery);
        } else {
            this.displayedTeams = this.sourceTeams;
            notifyDataSetChanged();
        }
    }

    /**
     * Precondition: an animate method has recorded a state for this object since the last
     * setTeams; keys match through the objects' equals.
     */
    public int getBookmarkState(Object obj) {
        return this.bookmarkStates.get(obj).intValue();
    }

    /**
     * Ids are positions, so even with hasStableIds true an id names only a slot within its group,
     * not a particular user or department.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // The bookmark group (0) uses types 2 and 3, all other groups use 0 and 1.
    @Override
    public int getChildItemType(int groupPosition, int childPosition) {
        // Walks displayedTeams' keys to the groupPosition-th team. Example: a UserInfo in group 2
        // returns 1, and the same object in group 0 returns 3. A group position past the last team
        // falls through, calls the superclass and returns 0 anyway.
        int i = 0;
        for (TeamInfo teamInfo : this.displayedTeams.keySet()) {
            if (i == groupPosition) {
                Object obj = this.displayedTeams.get(teamInfo).get(childPosition);
                return groupPosition > 0 ? obj instanceof DepartmentInfo ? 0 : 1 : obj instanceof DepartmentInfo ? 2 : 3;
            }
            i++;
        }
        super.getChildItemType(groupPosition, childPosition);
        return 0;
    }

    /**
     * Must cover all four values returned by getChildItemType, 0 to 3.
     */
    @Override
    public int getChildItemTypeCount() {
        return 4;
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        // Linear walk over the keys; a position past the last group yields 0.
        int i = 0;
        for (TeamInfo teamInfo : this.displayedTeams.keySet()) {
            if (i == groupPosition) {
                return this.displayedTeams.get(teamInfo).size();
            }
            i++;
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Only group 0 is type 0, which getGroupView binds with the bookmark header layout.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition == 0 ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Linear walk to the group. It returns null when groupPosition is past the last team,
        // while a bad childPosition throws from the list's get.
        int index = 0;
        for (TeamInfo teamInfo : this.displayedTeams.keySet()) {
            if (index == groupPosition) {
                return this.displayedTeams.get(teamInfo).get(childPosition);
            }
            index++;
        }
        return null;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Copies the key set into an array on each call to index it, so it follows the same order
        // as the walks above.
        return this.displayedTeams.keySet().toArray()[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return this.displayedTeams.keySet().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        TeamInfo info = (TeamInfo) this.displayedTeams.keySet().toArray()[groupPosition];
        TeamViewHolder teamViewHolder = convertView == null ? null : (TeamViewHolder) convertView.getTag();
        if (convertView == null) {
            if (groupType == 0) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.bookmark_organization_team_item, parent, false);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.organization_team_item, parent, false);
            }
            teamViewHolder = new TeamViewHolder(convertView);
            convertView.setTag(teamViewHolder);
        }
        if (groupType == 0) {
            // While searching, the bookmark header is squeezed to 1 pixel high rather than
            // removed. Outside a search it wraps its content (-2) only when the show-bookmark
            // preference is set.
            if (isSearching()) {
                ViewGroup.LayoutParams layoutParams = teamViewHolder.rootLayout.getLayoutParams();
                layoutParams.height = 1;
                teamViewHolder.rootLayout.setLayoutParams(layoutParams);
            } else if (this.preferences.isShowBookmark()) {
                ViewGroup.LayoutParams layoutParams2 = teamViewHolder.rootLayout.getLayoutParams();
                layoutParams2.height = -2;
                teamViewHolder.rootLayout.setLayoutParams(layoutParams2);
            } else {
                ViewGroup.LayoutParams layoutParams3 = teamViewHolder.rootLayout.getLayoutParams();
                layoutParams3.height = 1;
                teamViewHolder.rootLayout.setLayoutParams(layoutParams3);
            }
            // Visibility values are the View constants: 8 GONE, 0 VISIBLE, 4 INVISIBLE.
            teamViewHolder.badgeView.setVisibility(8);
            teamViewHolder.arrowLayout.setVisibility(0);
            // The arrow carries the group position under R.id.position and the TeamInfo as its
            // plain tag, so itemClickListener can read both from the clicked view.
            teamViewHolder.arrowLayout.setTag(R.id.position, Integer.valueOf(groupPosition));
            teamViewHolder.arrowLayout.setTag(info);
            teamViewHolder.arrowLayout.setOnClickListener(this);
            if (isExpanded) {
                teamViewHolder.arrowIcon.setImageResource(R.drawable.icon_close);
            } else {
                teamViewHolder.arrowIcon.setImageResource(R.drawable.icon_open);
            }
            teamViewHolder.nameText.setText(info.name);
            // Formats this group's getChildrenCount with the count string resource.
            teamViewHolder.countText.setText(String.format(this.context.getString(R.string.count), Integer.valueOf(getChildrenCount(groupPosition))));
            teamViewHolder.subLabel.setVisibility(8);
            teamViewHolder.expandArea.setVisibility(0);
            // Only the bookmark header wires its more button to the forwarding listener.
            teamViewHolder.moreButton.setOnClickListener(this);
        } else {
            teamViewHolder.badgeView.setVisibility(8);
            teamViewHolder.arrowLayout.setVisibility(0);
            teamViewHolder.arrowLayout.setTag(R.id.position, Integer.valueOf(groupPosition));
            teamViewHolder.arrowLayout.setTag(info);
            teamViewHolder.arrowLayout.setOnClickListener(this);
            if (isExpanded) {
                teamViewHolder.arrowIcon.setImageResource(R.drawable.icon_close);
            } else {
                teamViewHolder.arrowIcon.setImageResource(R.drawable.icon_open);
            }
            teamViewHolder.nameText.setText(info.name);
            teamViewHolder.countText.setText(String.format(this.context.getString(R.string.count), Integer.valueOf(getChildrenCount(groupPosition))));
            teamViewHolder.subLabel.setVisibility(8);
            teamViewHolder.expandArea.setVisibility(0);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onClick(view);
        }
    }

    /**
     * Stores the query first, so isSearching and the lambdas see it, then disposes any previous
     * search. An empty query shows the source map and clears all flip selections at once.
     * Otherwise a Single runs the database search, sorts users and departments against the query,
     * applies SchedulerProvider's transformer, joins the two lists, and its subscriber rebuilds
     * filteredTeams.
     */
    public void search(String str) {
        this.searchQuery = str;
        if (this.searchDisposable != null) {
            this.searchDisposable.dispose();
        }
        if (str.isEmpty()) {
            this.displayedTeams = this.sourceTeams;
            Iterator<HashSet<Integer>> it = this.selectedPositions.iterator();
            while (it.hasNext()) {
                it.next().clear();
            }
            notifyDataSetChanged();
            return;
        }
        // The callable reads this.searchQuery when it executes, so it searches with the latest
        // query stored by search.
        this.searchDisposable = Single.fromCallable(() -> EstDatabase.getInstance().searchDepartmentsAndUsers(0L, this.searchQuery)).map(result -> {
            Collections.sort(result.users, UserSortOrder.INSTANCE.create(new SearchSort.QueryComparator(this.searchQuery)));
            Collections.sort(result.departments, DepartmentSortOrder.INSTANCE.create(new SearchSort.QueryComparator(this.searchQuery)));
            return result;
        }).compose(SchedulerProvider.transformer()).map(result -> {
            ArrayList<Object> list = new ArrayList<>();
            // Departments come before users unless AppConfig.usersFirst is set. Example: two
            // departments and three users give [d1, d2, u1, u2, u3] by default.
            if (!AppConfig.usersFirst) {
                if (!result.departments.isEmpty()) {
                    list.addAll(result.departments);
                }
                if (!result.users.isEmpty()) {
                    list.addAll(result.users);
                }
            } else {
                if (!result.users.isEmpty()) {
                    list.addAll(result.users);
                }
                if (!result.departments.isEmpty()) {
                    list.addAll(result.departments);
                }
            }
            return list;
        }).subscribe(list -> {
            if (list != null) {
                // Old hits and flip selections are cleared in place and every team key is kept, so
                // group positions stay aligned with selectedPositions.
                for (TeamInfo teamInfo : this.filteredTeams.keySet()) {
                    this.filteredTeams.get(teamInfo).clear();
                }
                for (HashSet<Integer> positions : this.selectedPositions) {
                    positions.clear();
                }
                // Group each search hit under the team it belongs to.
                for (Object item : list) {
                    if (item instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) item;
                        TeamInfo teamInfo = this.teamsById.get(userInfo.getTeamId());
                        this.filteredTeams.get(teamInfo).add(userInfo);
                        continue;
                    }
                    if (item instanceof DepartmentInfo) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) item;
                        TeamInfo teamInfo = this.teamsById.get(departmentInfo.teamId);
                        this.filteredTeams.get(teamInfo).add(departmentInfo);
                    }
                }
                // The display switches to the filtered map even when every list ends up empty,
                // which leaves all groups in place with zero children.
                this.displayedTeams = this.filteredTeams;
            }
            // Runs whether or not list was null; on null, displayedTeams keeps its previous map.
            notifyDataSetChanged();
            SearchResultPublisher.INSTANCE.publish(this.displayedTeams);
        }, Throwable::printStackTrace);
    }

    @Override
    public View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int childType = getChildItemType(groupPosition, childPosition);
        View view = convertView;
        DepartmentItemViewHolder departmentItemViewHolder = null;
        UserViewHolder userViewHolder = null;
        OrganizationGroupViewHolder organizationGroupViewHolder = null;
        BookmarkUserViewHolder bookmarkUserViewHolder = null;
        if (childType == 0) {
            if (view == null || view.getTag() == null || !(view.getTag() instanceof DepartmentItemViewHolder)) {
                view = LayoutInflater.from(this.context).inflate(R.layout.organization_department_item, parent, false);
                departmentItemViewHolder = new DepartmentItemViewHolder(view);
                // Ellipsizing at the start keeps the end of a long path visible.
                departmentItemViewHolder.pathText.setEllipsize(TextUtils.TruncateAt.START);
                view.setTag(departmentItemViewHolder);
            } else {
                departmentItemViewHolder = (DepartmentItemViewHolder) view.getTag();
            }
        } else if (childType == 1) {
            if (view == null || view.getTag() == null || !(view.getTag() instanceof UserViewHolder)) {
                view = LayoutInflater.from(this.context).inflate(R.layout.organization_user_item, parent, false);
                userViewHolder = new UserViewHolder(view);
                userViewHolder.departmentText.setEllipsize(TextUtils.TruncateAt.START);
                view.setTag(userViewHolder);
            } else {
                userViewHolder = (UserViewHolder) view.getTag();
            }
        } else if (childType == 2) {
            if (view == null || view.getTag() == null || !(view.getTag() instanceof OrganizationGroupViewHolder)) {
                view = LayoutInflater.from(this.context).inflate(R.layout.bookmark_organization_department_item, parent, false);
                organizationGroupViewHolder = new OrganizationGroupViewHolder(view);
                organizationGroupViewHolder.pathText.setEllipsize(TextUtils.TruncateAt.START);
                view.setTag(organizationGroupViewHolder);
            } else {
                organizationGroupViewHolder = (OrganizationGroupViewHolder) view.getTag();
            }
        } else if (childType == 3) {
            if (view == null || view.getTag() == null || !(view.getTag() instanceof BookmarkUserViewHolder)) {
                view = LayoutInflater.from(this.context).inflate(R.layout.bookmark_organization_user_item, parent, false);
                bookmarkUserViewHolder = new BookmarkUserViewHolder(view);
                bookmarkUserViewHolder.departmentText.setEllipsize(TextUtils.TruncateAt.START);
                view.setTag(bookmarkUserViewHolder);
            } else {
                bookmarkUserViewHolder = (BookmarkUserViewHolder) view.getTag();
            }
        }
        Object child = getChild(groupPosition, childPosition);
        if (childType == 0) {
            DepartmentInfo departmentInfo = (DepartmentInfo) child;
            // Query matches in the name are highlighted only while searching.
            if (!isSearching()) {
                departmentItemViewHolder.nameText.setText(departmentInfo.name);
            } else {
                departmentItemViewHolder.nameText.setText(ViewUtils.highlight(this.context, departmentInfo.name, this.searchQuery));
            }
            departmentItemViewHolder.summaryText.setText(departmentInfo.summary);
            // The path is shown only in search results. It is built from the parent department,
            // looked up by team and parent id, so a top-level department (parentId 0) gets an
            // empty path.
            if (isSearching()) {
                if (departmentInfo.parentId != 0) {
                    DepartmentInfo parentDepartment = EstDatabase.getInstance().getDepartment(departmentInfo.teamId, departmentInfo.parentId);
                    departmentItemViewHolder.pathText.setText(EstDatabase.getInstance().getDepartmentPath(parentDepartment.name, parentDepartment.parentId));
                } else {
                    departmentItemViewHolder.pathText.setText("");
                }
            } else {
                departmentItemViewHolder.pathText.setText("");
            }
            // The action button is tagged and wired here but hidden in this layout.
            departmentItemViewHolder.actionButton.setTag(departmentInfo);
            departmentItemViewHolder.actionButton.setOnClickListener(this);
            departmentItemViewHolder.rootLayout.setVisibility(0);
            departmentItemViewHolder.actionButton.setVisibility(8);
        } else if (childType == 1) {
            UserInfo userInfo = (UserInfo) child;
            // The title width is measured for each user against the parent before the title text
            // is set.
            ViewGroup.LayoutParams layoutParams = userViewHolder.titleText.getLayoutParams();
            layoutParams.width = userViewHolder.measureTitleWidth(parent, userInfo);
            userViewHolder.titleText.setLayoutParams(layoutParams);
            userViewHolder.nameText.setEnabled(true);
            // An empty profileImage loads an empty URL with the default thumbnail; otherwise the
            // URL from getProfileImageUrl(400) is loaded.
            if (TextUtils.isEmpty(userInfo.profileImage)) {
                userViewHolder.thumbnailView.loadImage("", R.drawable.colleague_thumb_default);
            } else {
                userViewHolder.thumbnailView.loadImage(userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
            }
            userViewHolder.profileButton.setOnClickListener(this);
            userViewHolder.profileButton.setTag(userInfo);
            if (userViewHolder.statusIcon.getVisibility() == 8) {
                userViewHolder.statusIcon.setVisibility(0);
            }
            userViewHolder.statusIcon.setImageResource(ResourceUtils.getStatusIcon(userInfo));
            if (isSearching()) {
                userViewHolder.nameText.setText(ViewUtils.highlight(this.context, userInfo.name, this.searchQuery));
            } else {
                userViewHolder.nameText.setText(userInfo.name);
            }
            // The title shows only for users whose details are loaded and whose title is
            // non-empty.
            if (!userInfo.hasDetails || TextUtils.isEmpty(userInfo.getTitle())) {
                userViewHolder.titleText.setVisibility(8);
            } else {
                userViewHolder.titleText.setVisibility(0);
                userViewHolder.titleText.setText(userInfo.getTitle());
            }
            userViewHolder.descriptionText.setText(userInfo.description);
            // The department text is empty when there is no department name, the full path while
            // searching, and the plain name otherwise.
            if (userInfo.department == null || userInfo.department.name.isEmpty()) {
                userViewHolder.departmentText.setText("");
            } else if (isSearching()) {
                userViewHolder.departmentText.setText(EstDatabase.getInstance().getDepartmentPath(userInfo.department.name, userInfo.department.parentId));
            } else {
                userViewHolder.departmentText.setText(userInfo.department.name);
            }
            // The status message shows only when the preference allows it and the message has
            // non-whitespace text.
            if (UserMessagePrefs.INSTANCE.getShowUserMessage() && !TextUtils.isEmpty(userInfo.message) && userInfo.message.trim().length() != 0) {
                userViewHolder.messageText.setText(userInfo.message);
                userViewHolder.messageText.setVisibility(0);
                userViewHolder.messageIcon.setVisibility(0);
            } else {
                userViewHolder.messageText.setVisibility(8);
                userViewHolder.messageIcon.setVisibility(8);
            }
            userViewHolder.rootLayout.setVisibility(0);
            // The flip side comes from selectedPositions for this group, so a recycled view shows
            // the side recorded for its current position and not its previous one.
            if (this.selectedPositions.get(groupPosition).contains(Integer.valueOf(childPosition))) {
                userViewHolder.frontLayout.setVisibility(4);
                userViewHolder.backLayout.setVisibility(0);
            } else {
                userViewHolder.frontLayout.setVisibility(0);
                userViewHolder.backLayout.setVisibility(4);
            }
            userViewHolder.flipAction.setTag(userInfo);
            userViewHolder.flipAction.setOnClickListener(this);
            userViewHolder.undoAction.setTag(userViewHolder);
            // This listener is set again on every bind, so the positions it captures belong to the
            // current binding. It removes the position from the selection and shows the front side
            // again without notifying the adapter.
            userViewHolder.undoAction.setOnClickListener(v -> {
                UserViewHolder holder = (UserViewHolder) v.getTag();
                this.selectedPositions.get(groupPosition).remove(childPosition);
                holder.backLayout.setVisibility(4);
                holder.frontLayout.setVisibility(0);
            });
            if (!userInfo.hasDetails || TextUtils.isEmpty(userInfo.note)) {
                userViewHolder.noteText.setVisibility(8);
            } else {
                userViewHolder.noteText.setVisibility(0);
                userViewHolder.noteText.setText(userInfo.note);
            }
        } else if (childType == 2) {
            DepartmentInfo departmentInfo2 = (DepartmentInfo) child;
            if (!isSearching()) {
                organizationGroupViewHolder.nameText.setText(departmentInfo2.name);
            } else {
                organizationGroupViewHolder.nameText.setText(ViewUtils.highlight(this.context, departmentInfo2.name, this.searchQuery));
            }
            organizationGroupViewHolder.rootLayout.setVisibility(0);
            if (this.selectedPositions.get(groupPosition).contains(Integer.valueOf(childPosition))) {
                organizationGroupViewHolder.frontLayout.setVisibility(4);
                organizationGroupViewHolder.backLayout.setVisibility(0);
            } else {
                organizationGroupViewHolder.frontLayout.setVisibility(0);
                organizationGroupViewHolder.backLayout.setVisibility(4);
            }
            organizationGroupViewHolder.flipAction.setTag(departmentInfo2);
            organizationGroupViewHolder.flipAction.setOnClickListener(this);
            organizationGroupViewHolder.undoAction.setTag(organizationGroupViewHolder);
            organizationGroupViewHolder.undoAction.setOnClickListener(v -> {
                OrganizationGroupViewHolder holder = (OrganizationGroupViewHolder) v.getTag();
                this.selectedPositions.get(groupPosition).remove(childPosition);
                holder.backLayout.setVisibility(4);
                holder.frontLayout.setVisibility(0);
            });
            // The chat area forwards clicks with the department as its tag; the check, drag and
            // edit controls are hidden in this list.
            organizationGroupViewHolder.chatLayout2.setTag(departmentInfo2);
            organizationGroupViewHolder.chatLayout2.setOnClickListener(this);
            organizationGroupViewHolder.checkToggle.setVisibility(8);
            organizationGroupViewHolder.dragHandle.setVisibility(8);
            organizationGroupViewHolder.editButton.setVisibility(8);
            organizationGroupViewHolder.checkToggle.setVisibility(8);
        } else if (childType == 3) {
            // Bookmarked users bind the same way as type 1 users, and their edit and drag controls
            // are hidden at the end.
            UserInfo userInfo2 = (UserInfo) child;
            ViewGroup.LayoutParams layoutParams2 = bookmarkUserViewHolder.titleText.getLayoutParams();
            layoutParams2.width = bookmarkUserViewHolder.measureTitleWidth(parent, userInfo2);
            bookmarkUserViewHolder.titleText.setLayoutParams(layoutParams2);
            bookmarkUserViewHolder.nameText.setEnabled(true);
            if (TextUtils.isEmpty(userInfo2.profileImage)) {
                bookmarkUserViewHolder.thumbnailView.loadImage("", R.drawable.colleague_thumb_default);
            } else {
                bookmarkUserViewHolder.thumbnailView.loadImage(userInfo2.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
            }
            bookmarkUserViewHolder.profileButton.setOnClickListener(this);
            bookmarkUserViewHolder.profileButton.setTag(userInfo2);
            if (bookmarkUserViewHolder.statusIcon.getVisibility() == 8) {
                bookmarkUserViewHolder.statusIcon.setVisibility(0);
            }
            bookmarkUserViewHolder.statusIcon.setImageResource(ResourceUtils.getStatusIcon(userInfo2));
            if (isSearching()) {
                bookmarkUserViewHolder.nameText.setText(ViewUtils.highlight(this.context, userInfo2.name, this.searchQuery));
            } else {
                bookmarkUserViewHolder.nameText.setText(userInfo2.name);
            }
            if (!userInfo2.hasDetails || TextUtils.isEmpty(userInfo2.getTitle())) {
                bookmarkUserViewHolder.titleText.setVisibility(8);
            } else {
                bookmarkUserViewHolder.titleText.setVisibility(0);
                bookmarkUserViewHolder.titleText.setText(userInfo2.getTitle());
            }
            bookmarkUserViewHolder.descriptionText.setText(userInfo2.description);
            if (userInfo2.department == null || userInfo2.department.name.isEmpty()) {
                bookmarkUserViewHolder.departmentText.setText("");
            } else if (isSearching()) {
                bookmarkUserViewHolder.departmentText.setText(EstDatabase.getInstance().getDepartmentPath(userInfo2.department.name, userInfo2.department.parentId));
            } else {
                bookmarkUserViewHolder.departmentText.setText(userInfo2.department.name);
            }
            if (UserMessagePrefs.INSTANCE.getShowUserMessage() && !TextUtils.isEmpty(userInfo2.message) && userInfo2.message.trim().length() != 0) {
                bookmarkUserViewHolder.messageText.setText(userInfo2.message);
                bookmarkUserViewHolder.messageText.setVisibility(0);
                bookmarkUserViewHolder.messageIcon.setVisibility(0);
            } else {
                bookmarkUserViewHolder.messageText.setVisibility(8);
                bookmarkUserViewHolder.messageIcon.setVisibility(8);
            }
            bookmarkUserViewHolder.rootLayout.setVisibility(0);
            if (this.selectedPositions.get(groupPosition).contains(Integer.valueOf(childPosition))) {
                bookmarkUserViewHolder.frontLayout.setVisibility(4);
                bookmarkUserViewHolder.backLayout.setVisibility(0);
            } else {
                bookmarkUserViewHolder.frontLayout.setVisibility(0);
                bookmarkUserViewHolder.backLayout.setVisibility(4);
            }
            bookmarkUserViewHolder.flipAction.setTag(userInfo2);
            bookmarkUserViewHolder.flipAction.setOnClickListener(this);
            bookmarkUserViewHolder.undoAction.setTag(bookmarkUserViewHolder);
            bookmarkUserViewHolder.undoAction.setOnClickListener(v -> {
                UserViewHolder holder = (BookmarkUserViewHolder) v.getTag();
                this.selectedPositions.get(groupPosition).remove(childPosition);
                holder.backLayout.setVisibility(4);
                holder.frontLayout.setVisibility(0);
            });
            if (!userInfo2.hasDetails || TextUtils.isEmpty(userInfo2.note)) {
                bookmarkUserViewHolder.noteText.setVisibility(8);
            } else {
                bookmarkUserViewHolder.noteText.setVisibility(0);
                bookmarkUserViewHolder.noteText.setText(userInfo2.note);
            }
            bookmarkUserViewHolder.editButton.setVisibility(8);
            bookmarkUserViewHolder.dragHandle.setVisibility(8);
        }
        return view;
    }
}
