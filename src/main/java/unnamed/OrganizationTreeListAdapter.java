/*
 * Backs the colleague tree with two maps: `teams`, the full tree, and `matches`, the last search's
 * result, which is rebuilt on each `search` call. `shown()` picks one of them by whether `query`
 * is empty, and every group and child lookup, count and view type reads through it. The favourites
 * header is told apart by its index. The header's rows get bookmark view types and
 * cancel-favourite actions. Rows are turned over to their bookmark action by a two-stage flip
 * animation, and turned back at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The colleague tree: one group per team (the favourites header first, when the map has it), its
 * top departments and users as children. A search shows only the matching children and posts this
 * adapter on the EventBus, so the screen can expand the groups with matches.
 */
public class OrganizationTreeListAdapter extends AnimatedExpandableListView.AnimatedAdapter {
    /**
     * Row kinds as `getItemType` reports them; `getChildItemType` folds them into three view
     * types, with both user kinds sharing one layout.
     */
    public static final int TYPE_DEPARTMENT = 0, TYPE_USER = 1, TYPE_BOOKMARK_DEPARTMENT = 2, TYPE_BOOKMARK_USER = 3;

    public final Context context;
    /**
     * Group order is this map's iteration order, since `getGroup` indexes its key set.
     */
    public Map<TeamInfo, List<Object>> teams;
    /**
     * A LinkedHashMap, so search results keep the teams' order.
     */
    public final LinkedHashMap<TeamInfo, List<Object>> matches = new LinkedHashMap<>();
    /**
     * An empty query means no search; `shown()` then serves `teams`.
     */
    public String query = "";
    public View.OnClickListener itemClickListener;

    public OrganizationTreeListAdapter(Context context, Map<TeamInfo, List<Object>> teams) {
        this.context = context;
        this.teams = teams;
    }

    /**
     * Re-runs an active search so that `matches` is built from the new map rather than the old
     * one.
     */
    public void setTeams(Map<TeamInfo, List<Object>> teams) {
        this.teams = teams;
        if (isSearching()) {
            search(query);
        }
    }

    public boolean isSearching() {
        return !TextUtils.isEmpty(query);
    }

    /**
     * Keeps the departments and users whose name contains the text, ignoring case: the favourites
     * among their entries, each team in its whole stored tree (any department's members too).
     */
    public void search(String text) {
        // A null text becomes "", which ends the search.
        query = text == null ? "" : text;
        matches.clear();
        for (Map.Entry<TeamInfo, List<Object>> entry : teams.entrySet()) {
            List<Object> found = new ArrayList<>();
            // While searching, an ordinary team is searched in the database over its whole stored
            // tree, so hits need not be among the entries in its map list.
            if (!isHeader(entry.getKey()) && isSearching()) {
                TeamChildInfo result = EstDatabase.getInstance().searchDepartmentsAndUsers(entry.getKey().index, query);
                found.addAll(result.departments);
                found.addAll(result.users);
                matches.put(entry.getKey(), found);
                continue;
            }
            // The favourites header is filtered in memory by name. With an empty query every named
            // entry passes, but `matches` is not shown then. For example, "kim" keeps "Kimberly"
            // and "Park Kim".
            for (Object item : entry.getValue()) {
                // Entries that are neither a user nor a department have no name and never match.
                String name = item instanceof UserInfo ? ((UserInfo) item).name : item instanceof DepartmentInfo ? ((DepartmentInfo) item).name : null;
                if (name != null && name.toLowerCase().contains(query.toLowerCase())) {
                    found.add(item);
                }
            }
            matches.put(entry.getKey(), found);
        }
        notifyDataSetChanged();
        EventBus.getDefault().post(this);
    }

    /**
     * Outside a search this is 0. During one it is the group's hit count, read from `matches`.
     */
    public int getMatchCount(int groupPosition) {
        return isSearching() ? getChildItemCount(groupPosition) : 0;
    }

    public final Map<TeamInfo, List<Object>> shown() {
        return isSearching() ? matches : teams;
    }

    public final boolean isHeader(TeamInfo team) {
        // The header is recognised by index alone: a team is the header when its index equals the
        // one a TeamInfo built by this constructor gets.
        return team.index == new TeamInfo("", false).index;
    }

    @Override
    public int getGroupCount() {
        return shown().size();
    }

    @Override
    public TeamInfo getGroup(int groupPosition) {
        // Builds a fresh key list on each call, so positions follow the shown map's iteration
        // order.
        return new ArrayList<>(shown().keySet()).get(groupPosition);
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        return shown().get(getGroup(groupPosition)).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shown().get(getGroup(groupPosition)).get(childPosition);
    }

    public int getItemType(int groupPosition, int childPosition) {
        // Rows under the favourites header get the bookmark kinds; any child that is not a
        // DepartmentInfo is treated as a user.
        boolean bookmark = isHeader(getGroup(groupPosition));
        if (getChild(groupPosition, childPosition) instanceof DepartmentInfo) {
            return bookmark ? TYPE_BOOKMARK_DEPARTMENT : TYPE_DEPARTMENT;
        }
        return bookmark ? TYPE_BOOKMARK_USER : TYPE_USER;
    }

    @Override
    public int getChildItemType(int groupPosition, int childPosition) {
        // For example, a department under the header gives 2, one under a team gives 1, and either
        // kind of user gives 0. This matches the three layouts inflated in `getChildItemView`.
        return getItemType(groupPosition, childPosition) == TYPE_BOOKMARK_DEPARTMENT ? 2 : getItemType(groupPosition, childPosition) == TYPE_DEPARTMENT ? 1 : 0;
    }

    @Override
    public int getChildItemTypeCount() {
        // Must stay equal to the number of distinct values `getChildItemType` returns.
        return 3;
    }

    /**
     * 2 for a bookmarked entry (its action removes it), 1 for one in a team (adds it), 0 for a
     * search result (opens its department).
     */
    public int getBookmarkState(Object item) {
        // Checks the full `teams` map, not `matches`, so a favourite still counts as one during a
        // search. `contains` relies on the entries' equals.
        for (Map.Entry<TeamInfo, List<Object>> entry : teams.entrySet()) {
            if (isHeader(entry.getKey()) && entry.getValue().contains(item)) {
                return 2;
            }
        }
        // A non-favourite gives 0 during a search and 1 otherwise. `animateUserBookmark` turns
        // these states into the label "go to parent", "add" or "cancel".
        return isSearching() ? 0 : 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the shown map changes, hence `hasStableIds`
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_team_item, parent, false);
            convertView.setTag(new TeamViewHolder(convertView));
        }
        // Recycled views keep their holder in the tag, so views are only looked up once per
        // inflated row.
        TeamViewHolder holder = (TeamViewHolder) convertView.getTag();
        TeamInfo team = getGroup(groupPosition);
        holder.titleText.setText(team.name);
        // During a search this count is the group's number of matches.
        holder.countText.setText(String.format(context.getString(R.string.count), getChildItemCount(groupPosition)));
        holder.expandIcon.setImageResource(isExpanded ? R.drawable.icon_close : R.drawable.icon_open);
        // These are reset on every bind because a recycled view may come from another group.
        holder.teamActionLayout.setVisibility(View.GONE);
        holder.editFavoritesButton.setVisibility(View.GONE);
        // the favourites header offers their editor (OrganizationFragment opens it on edit_bookmark)
        View editBookmark = convertView.findViewById(R.id.edit_bookmark);
        editBookmark.setVisibility(isHeader(team) ? View.VISIBLE : View.GONE);
        editBookmark.setOnClickListener(itemClickListener);
        holder.groupHeader.setTag(team);
        // The click listener reads the team and its position from these tags.
        holder.groupHeader.setTag(R.id.position, groupPosition);
        holder.groupHeader.setOnClickListener(itemClickListener);
        return convertView;
    }

    @Override
    public View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Object item = getChild(groupPosition, childPosition);
        int type = getItemType(groupPosition, childPosition);
        if (type == TYPE_BOOKMARK_DEPARTMENT) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bookmark_organization_department_item, parent, false);
                convertView.setTag(new OrganizationGroupViewHolder(convertView));
            }
            OrganizationGroupViewHolder holder = (OrganizationGroupViewHolder) convertView.getTag();
            bindDepartment(holder, (DepartmentInfo) item);
            // Resets the row to its front face, since a recycled row may have been left flipped.
            holder.backLayout.setVisibility(View.GONE);
            holder.frontLayout.setVisibility(View.VISIBLE);
            holder.checkToggle.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
            holder.chatLayout.setVisibility(View.GONE);
            holder.flipAction.setText(R.string.cancel_favorite);
            // The listener gets the department from this tag when cancelling the favourite.
            holder.flipAction.setTag(item);
            holder.flipAction.setOnClickListener(itemClickListener);
            // Undo turns the row back at once, without animation.
            holder.undoAction.setOnClickListener(v -> flipBack(holder.backLayout, holder.frontLayout));
            return convertView;
        }
        if (type == TYPE_DEPARTMENT) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.organization_department_item, parent, false);
                convertView.setTag(new DepartmentItemViewHolder(convertView));
            }
            bindDepartment((DepartmentItemViewHolder) convertView.getTag(), (DepartmentInfo) item);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_user_item, parent, false);
            convertView.setTag(new UserViewHolder(convertView));
        }
        UserViewHolder holder = (UserViewHolder) convertView.getTag();
        UserInfo user = (UserInfo) item;
        // A user without a profile image gets an empty URL, so the default thumbnail shows.
        holder.profileImageView.loadProfileImage(TextUtils.isEmpty(user.profileImage) ? "" : user.getProfileImageUrl(400),
                R.drawable.colleague_thumb_default);
        holder.nameView.setText(user.name);
        holder.positionView.setText(user.getPositionLabel());
        holder.userStatusView.setText(user.userStatus);
        holder.displayStatusView.setText(user.displayStatus);
        holder.departmentView.setText(user.department != null ? user.department.name : "");
        holder.messageView.setText(user.message);
        holder.messageIconView.setVisibility(TextUtils.isEmpty(user.message) ? View.GONE : View.VISIBLE);
        // The bookmark mark shows only on rows under the favourites header.
        holder.bookmarkView.setVisibility(type == TYPE_BOOKMARK_USER ? View.VISIBLE : View.GONE);
        holder.profileClickArea.setTag(user);
        holder.profileClickArea.setOnClickListener(itemClickListener);
        // `animateUserBookmark` reads the user back from this tag.
        holder.confirmButton.setTag(user);
        holder.confirmButton.setOnClickListener(itemClickListener);
        holder.cancelButton.setOnClickListener(v -> flipBack(holder.confirmLayout, holder.flipView));
        // Resets the row to its front face, since a recycled row may have been flipped.
        holder.confirmLayout.setVisibility(View.INVISIBLE);
        holder.flipView.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Tags the chat areas with the department for the click listener. A bookmark row's holder has
     * a second chat area that is tagged too.
     */
    public final void bindDepartment(DepartmentItemViewHolder holder, DepartmentInfo department) {
        holder.nameText.setText(department.name);
        holder.teamText.setText(department.label);
        holder.departmentText.setText(department.path);
        holder.chatLayout.setTag(department);
        holder.chatLayout.setOnClickListener(itemClickListener);
        if (holder instanceof OrganizationGroupViewHolder) {
            ((OrganizationGroupViewHolder) holder).chatLayout2.setTag(department);
            ((OrganizationGroupViewHolder) holder).chatLayout2.setOnClickListener(itemClickListener);
        }
    }

    /**
     * A long press on a colleague other than the signed-in user turns the row over to its bookmark
     * action.
     */
    public void animateUserBookmark(UserViewHolder holder, long id, long myIndex) {
        // The user comes from the tag set in `getChildItemView`, so a row that was never bound to
        // a user is ignored. The signed-in user's own row never flips.
        UserInfo user = (UserInfo) holder.confirmButton.getTag();
        if (user == null || user.getIndex() == myIndex) {
            return;
        }
        int state = getBookmarkState(user);
        if (state == 2) {
            holder.bookmarkLabel.setText(R.string.cancel_favorite);
        } else if (state == 1) {
            holder.bookmarkLabel.setText(R.string.add_bookmark);
        } else {
            holder.bookmarkLabel.setText(String.format(context.getString(R.string.go_to_parent_node),
                    user.department != null ? user.department.name : ""));
        }
        flip(holder.flipView, holder.confirmLayout);
    }

    public void animateDepartmentBookmark(OrganizationGroupViewHolder holder, long id) {
        // Flips the row from its front to its back face, where the cancel-favourite action is.
        flip(holder.frontLayout, holder.backLayout);
    }

    /**
     * Flips in two stages. The front turns to the middle; when that ends, it is hidden, the back
     * is shown, and the back turns in from the middle. INVISIBLE keeps the row's space during the
     * swap.
     */
    public final void flip(View front, View back) {
        Animation out = AnimationUtils.loadAnimation(context, R.anim.flip_to_middle);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                front.setVisibility(View.INVISIBLE);
                back.setVisibility(View.VISIBLE);
                back.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flip_from_middle));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        front.startAnimation(out);
    }

    /**
     * Swaps the faces at once, without animation, undoing `flip`.
     */
    public final void flipBack(View back, View front) {
        back.setVisibility(View.INVISIBLE);
        front.setVisibility(View.VISIBLE);
    }
}
