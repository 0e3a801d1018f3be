/*
 * ListView adapter for a mixed list of parent, department and user rows. getItemViewType picks one
 * of five layouts from the item's class and the bookmarkMode flag. getView then either reuses the
 * holder tagged on convertView or inflates a fresh layout, and binds the item. A row whose
 * position is in checkedPositions shows its confirm layout instead of its action layout. Taps on
 * profile areas, confirm buttons and detail buttons carry the bound item as the view tag and are
 * forwarded to clickListener when one is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.ParentInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrganizationListAdapter extends BaseAdapter implements OnClickListener {
    /**
     * Rows in display order. Any object that is neither ParentInfo nor DepartmentInfo is treated
     * as a user and cast to UserInfo in getView, so other types throw ClassCastException.
     */
    public List<Object> items = new ArrayList<Object>();
    public Context context;
    /**
     * Switches department and user rows to their bookmark layouts. Changing it changes the view
     * type of existing positions, so the list has to be notified before it rebinds.
     */
    public boolean bookmarkMode = false;
    /**
     * Read only by bookmark department rows, where false hides the detail button. Plain department
     * rows hide that button regardless.
     */
    public boolean showDepartmentActions = true;
    /**
     * Positions whose rows show the confirm layout. The set is keyed by position, not by item, so
     * its entries only make sense for the current items list.
     */
    public Set<Integer> checkedPositions = new HashSet<>();
    /**
     * Receives every click that reaches this adapter's onClick. When it is null, those clicks are
     * ignored.
     */
    public OnClickListener clickListener;

    /**
     * View type ids. ListView needs them to lie in 0 to getViewTypeCount() minus 1, so TYPE_COUNT
     * must stay one above the largest id.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_DEPARTMENT = 1;
    private static final int TYPE_USER = 2;
    private static final int TYPE_BOOKMARK_DEPARTMENT = 3;
    private static final int TYPE_BOOKMARK_USER = 4;
    private static final int TYPE_COUNT = 5;

    /**
     * Opens the EstDatabase singleton as a side effect of construction. Items stay empty until
     * they are set.
     */
    public OrganizationListAdapter(Context context) {
        FeedApi feedApi = FeedApi.instance;
        this.context = context;
        EstDatabase.getInstance().open();
    }

    /**
     * The chat's member list: shows the given users (held by reference, so clearing and refilling
     * it plus notifyDataSetChanged updates the rows) and opens the profile of a tapped user.
     */
    @SuppressWarnings("unchecked")
    public OrganizationListAdapter(Context context, List<? extends Object> users, ChatListener listener) {
        // Delegates to the base constructor, so the database is opened on this path as well.
        this(context);
        // The cast only changes the static type. If setItems is called later, the adapter stops
        // following the caller's list.
        this.items = (List<Object>) users;
        // Only UserInfo tags open a profile. Taps whose tag is a DepartmentInfo are dropped here.
        this.clickListener = v -> {
            if (v.getTag() instanceof UserInfo) {
                listener.openUserProfile(((UserInfo) v.getTag()).index);
            }
        };
    }

    /**
     * Replaces the rows and drops every confirm state, because old positions would point at
     * different items. The method does not call notifyDataSetChanged itself.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        checkedPositions.clear();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * The class picks the row family and bookmarkMode picks the variant. For example, a
     * DepartmentInfo gives 3 in bookmark mode and 1 otherwise. ParentInfo always gives 0, and
     * anything else falls to a user type.
     */
    @Override
    public int getItemViewType(int position) {
        Object itemInfo = items.get(position);
        int type;
        if (itemInfo instanceof ParentInfo) {
            type = TYPE_PARENT;
        } else if (itemInfo instanceof DepartmentInfo) {
            type = bookmarkMode ? TYPE_BOOKMARK_DEPARTMENT : TYPE_DEPARTMENT;
        } else {
            type = bookmarkMode ? TYPE_BOOKMARK_USER : TYPE_USER;
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, parent rows included, reports as enabled and clickable.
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
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type is assigned. The others stay null and are not
        // read in the bind switch for that type.
        UserViewHolder userViewHolder = null;
        OrganizationGroupViewHolder departmentViewHolder = null;
        DepartmentItemViewHolder departmentItemViewHolder = null;
        ParentViewHolder parentViewHolder = null;
        BookmarkUserViewHolder bookmarkUserViewHolder = null;

        final int type = getItemViewType(position);
        View v = convertView;

        // convertView is reused only when its tag is the holder class for this type. Otherwise the
        // row layout is inflated, a holder is built, and the holder is stored as the tag so later
        // recycles can find it.
        switch (type) {
            case TYPE_BOOKMARK_USER:
                if (v != null && v.getTag() instanceof BookmarkUserViewHolder) {
                    bookmarkUserViewHolder = (BookmarkUserViewHolder) v.getTag();
                    break;
                }
                v = LayoutInflater.from(context).inflate(R.layout.bookmark_organization_user_item, parent, false);

                bookmarkUserViewHolder = new BookmarkUserViewHolder(v);
                // Ellipsizing at the start keeps the end of a long department name visible.
                bookmarkUserViewHolder.departmentView.setEllipsize(TextUtils.TruncateAt.START);
                v.setTag(bookmarkUserViewHolder);
                break;
            case TYPE_USER:
                if (v != null && v.getTag() instanceof UserViewHolder) {
                    userViewHolder = (UserViewHolder) v.getTag();
                    break;
                }
                v = LayoutInflater.from(context).inflate(R.layout.organization_user_item, parent, false);
                userViewHolder = new UserViewHolder(v);
                v.setTag(userViewHolder);
                break;
            case TYPE_BOOKMARK_DEPARTMENT:
                if (v != null && v.getTag() instanceof OrganizationGroupViewHolder) {
                    departmentViewHolder = (OrganizationGroupViewHolder) v.getTag();
                    break;
                }
                v = LayoutInflater.from(context).inflate(R.layout.bookmark_organization_department_item, parent, false);
                departmentViewHolder = new OrganizationGroupViewHolder(v);
                // Start ellipsis, so the tail of a long subtitle stays visible.
                departmentViewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.START);
                v.setTag(departmentViewHolder);
                break;
            case TYPE_DEPARTMENT:
                if (v != null && v.getTag() instanceof DepartmentItemViewHolder) {
                    departmentItemViewHolder = (DepartmentItemViewHolder) v.getTag();
                    break;
                }
                v = LayoutInflater.from(context).inflate(R.layout.organization_department_item, parent, false);
                departmentItemViewHolder = new DepartmentItemViewHolder(v);
                v.setTag(departmentItemViewHolder);
                break;
            case TYPE_PARENT:
                if (v != null && v.getTag() instanceof ParentViewHolder) {
                    parentViewHolder = (ParentViewHolder) v.getTag();
                    break;
                }
                v = LayoutInflater.from(context).inflate(R.layout.organization_parent_item, parent, false);
                parentViewHolder = new ParentViewHolder(v);
                v.setTag(parentViewHolder);
                break;
        }

        // Bind phase: most states are set in both directions because a recycled row keeps whatever
        // the previous item left on it.
        final Object itemInfo = items.get(position);
        switch (type) {
            case TYPE_BOOKMARK_USER:
                UserInfo userInfo = (UserInfo) itemInfo;
                // The position view's width comes from computeWidth for this parent and user.
                // Setting the modified params again makes the view take the new width.
                ViewGroup.LayoutParams params = bookmarkUserViewHolder.positionView.getLayoutParams();
                params.width = bookmarkUserViewHolder.computeWidth(parent, userInfo);
                bookmarkUserViewHolder.positionView.setLayoutParams(params);

                bookmarkUserViewHolder.nameView.setEnabled(true);

                // With no stored image, an empty URL is passed and only the default thumbnail
                // shows. Otherwise the URL comes from getProfileImageUrl(400).
                if (TextUtils.isEmpty(userInfo.profileImage)) {
                    bookmarkUserViewHolder.profileImageView.loadProfileImage("", R.drawable.colleague_thumb_default);
                } else {
                    bookmarkUserViewHolder.profileImageView.loadProfileImage(userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                }

                // The tapped view carries the UserInfo as its tag. That is how clickListener,
                // including the chat constructor's lambda, learns which user was tapped.
                bookmarkUserViewHolder.profileClickArea.setTag(userInfo);
                bookmarkUserViewHolder.profileClickArea.setOnClickListener(this);

                // The state icon is only ever made visible here and never hidden, so it stays
                // shown on user rows.
                if (bookmarkUserViewHolder.stateIconView.getVisibility() == View.GONE) {
                    bookmarkUserViewHolder.stateIconView.setVisibility(View.VISIBLE);
                }

                int userStateIconResId = ResourceUtils.getUserStateIconResId(userInfo);
                bookmarkUserViewHolder.stateIconView.setImageResource(userStateIconResId);

                bookmarkUserViewHolder.nameView.setText(userInfo.name);

                // The position label shows only for an active user whose label is not empty.
                if (userInfo.active && !TextUtils.isEmpty(userInfo.getPositionLabel())) {
                    bookmarkUserViewHolder.positionView.setVisibility(View.VISIBLE);
                    bookmarkUserViewHolder.positionView.setText(userInfo.getPositionLabel());
                } else {
                    bookmarkUserViewHolder.positionView.setVisibility(View.GONE);
                }

                bookmarkUserViewHolder.displayStatusView.setText(userInfo.displayStatus);
                if (userInfo.department != null) {
                    bookmarkUserViewHolder.departmentView.setText(userInfo.department.name);
                } else {
                    bookmarkUserViewHolder.departmentView.setText("");
                }
                // The message and its icon are hidden when the preference is off, the message is
                // null or empty, or it is only whitespace. For example, a message of two spaces
                // trims to length 0 and is hidden.
                if (!UserMessagePrefs.INSTANCE.getShowUserMessage()
                        || TextUtils.isEmpty(userInfo.message)
                        || userInfo.message.trim().length() == 0) {
                    bookmarkUserViewHolder.messageView.setVisibility(View.GONE);
                    bookmarkUserViewHolder.messageIconView.setVisibility(View.GONE);
                } else {
                    bookmarkUserViewHolder.messageView.setText(userInfo.message);
                    bookmarkUserViewHolder.messageView.setVisibility(View.VISIBLE);
                    bookmarkUserViewHolder.messageIconView.setVisibility(View.VISIBLE);
                }

                bookmarkUserViewHolder.bookmarkView.setVisibility(View.VISIBLE);

                // user status
                if (!userInfo.active || TextUtils.isEmpty(userInfo.userStatus)) {
                    bookmarkUserViewHolder.userStatusView.setVisibility(View.GONE);
                } else {
                    bookmarkUserViewHolder.userStatusView.setVisibility(View.VISIBLE);
                    bookmarkUserViewHolder.userStatusView.setText(userInfo.userStatus);
                }

                // Checked rows swap to the confirm layout. INVISIBLE rather than GONE keeps the
                // hidden layout's space, so the row keeps its size during the swap.
                if (checkedPositions.contains(position)) {
                    bookmarkUserViewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    bookmarkUserViewHolder.confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    bookmarkUserViewHolder.actionLayout.setVisibility(View.VISIBLE);
                    bookmarkUserViewHolder.confirmLayout.setVisibility(View.INVISIBLE);
                }
                // Confirm carries the UserInfo and goes through onClick to clickListener.
                bookmarkUserViewHolder.confirmButton.setTag(userInfo);
                bookmarkUserViewHolder.confirmButton.setOnClickListener(this);

                // Cancel keeps its holder as tag. The listener is rebuilt on every bind, so it
                // captures the current position, removes it from checkedPositions, and swaps the
                // layouts back directly without notifying the adapter.
                bookmarkUserViewHolder.cancelButton.setTag(bookmarkUserViewHolder);
                bookmarkUserViewHolder.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BookmarkUserViewHolder holder = (BookmarkUserViewHolder) view.getTag();
                        checkedPositions.remove(position);
                        holder.confirmLayout.setVisibility(View.INVISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    }
                });

                // The two extra buttons are always hidden on bookmark user rows.
                bookmarkUserViewHolder.firstExtraButton.setVisibility(View.GONE);
                bookmarkUserViewHolder.secondExtraButton.setVisibility(View.GONE);
                // Expanded users are drawn at half opacity. Setting 1.0 otherwise restores full
                // opacity on recycled rows.
                if (userInfo.expanded) {
                    bookmarkUserViewHolder.contentLayout.setAlpha(0.5f);
                } else {
                    bookmarkUserViewHolder.contentLayout.setAlpha(1.0f);
                }
                break;
            // The same binding as the bookmark user row, except that extra buttons and content
            // alpha are not touched in this layout.
            case TYPE_USER:
                UserInfo uInfo = (UserInfo) itemInfo;
                ViewGroup.LayoutParams p = userViewHolder.positionView.getLayoutParams();
                p.width = userViewHolder.computeWidth(parent, uInfo);
                userViewHolder.positionView.setLayoutParams(p);

                userViewHolder.nameView.setEnabled(true);

                if (TextUtils.isEmpty(uInfo.profileImage)) {
                    userViewHolder.profileImageView.loadProfileImage("", R.drawable.colleague_thumb_default);
                } else {
                    userViewHolder.profileImageView.loadProfileImage(uInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                }

                userViewHolder.profileClickArea.setTag(uInfo);
                userViewHolder.profileClickArea.setOnClickListener(this);

                if (userViewHolder.stateIconView.getVisibility() == View.GONE) {
                    userViewHolder.stateIconView.setVisibility(View.VISIBLE);
                }

                int uStateIconResId = ResourceUtils.getUserStateIconResId(uInfo);
                userViewHolder.stateIconView.setImageResource(uStateIconResId);

                userViewHolder.nameView.setText(uInfo.name);

                if (uInfo.active && !TextUtils.isEmpty(uInfo.getPositionLabel())) {
                    userViewHolder.positionView.setVisibility(View.VISIBLE);
                    userViewHolder.positionView.setText(uInfo.getPositionLabel());
                } else {
                    userViewHolder.positionView.setVisibility(View.GONE);
                }

                userViewHolder.displayStatusView.setText(uInfo.displayStatus);
                if (uInfo.department != null) {
                    userViewHolder.departmentView.setText(uInfo.department.name);
                } else {
                    userViewHolder.departmentView.setText("");
                }
                if (!UserMessagePrefs.INSTANCE.getShowUserMessage()
                        || TextUtils.isEmpty(uInfo.message)
                        || uInfo.message.trim().length() == 0) {
                    userViewHolder.messageView.setVisibility(View.GONE);
                    userViewHolder.messageIconView.setVisibility(View.GONE);
                } else {
                    userViewHolder.messageView.setText(uInfo.message);
                    userViewHolder.messageView.setVisibility(View.VISIBLE);
                    userViewHolder.messageIconView.setVisibility(View.VISIBLE);
                }

                userViewHolder.bookmarkView.setVisibility(View.VISIBLE);

                // user status
                if (!uInfo.active || TextUtils.isEmpty(uInfo.userStatus)) {
                    userViewHolder.userStatusView.setVisibility(View.GONE);
                } else {
                    userViewHolder.userStatusView.setVisibility(View.VISIBLE);
                    userViewHolder.userStatusView.setText(uInfo.userStatus);
                }

                // The confirm layout swaps in here exactly as it does for bookmark user rows.
                if (checkedPositions.contains(position)) {
                    userViewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    userViewHolder.confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.actionLayout.setVisibility(View.VISIBLE);
                    userViewHolder.confirmLayout.setVisibility(View.INVISIBLE);
                }
                userViewHolder.confirmButton.setTag(uInfo);
                userViewHolder.confirmButton.setOnClickListener(this);

                userViewHolder.cancelButton.setTag(userViewHolder);
                userViewHolder.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserViewHolder holder = (UserViewHolder) view.getTag();
                        checkedPositions.remove(position);
                        holder.confirmLayout.setVisibility(View.INVISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    }
                });
                break;
            // Bookmark department rows always clear the subtitle and hide the status view. The
            // detail button carries the DepartmentInfo and is shown only while
            // showDepartmentActions is true.
            case TYPE_BOOKMARK_DEPARTMENT:
                DepartmentInfo bookmarkDepartmentInfo = (DepartmentInfo) itemInfo;
                departmentViewHolder.nameView.setText(bookmarkDepartmentInfo.name);
                departmentViewHolder.labelView.setText(bookmarkDepartmentInfo.label);
                departmentViewHolder.subtitleView.setText("");

                departmentViewHolder.detailButton.setTag(bookmarkDepartmentInfo);
                departmentViewHolder.detailButton.setOnClickListener(this);
                departmentViewHolder.indicatorView.setVisibility(View.VISIBLE);
                departmentViewHolder.statusView.setVisibility(View.GONE);

                if (!showDepartmentActions) {
                    departmentViewHolder.detailButton.setVisibility(View.GONE);
                } else {
                    departmentViewHolder.detailButton.setVisibility(View.VISIBLE);
                }

                departmentViewHolder.firstExtraButton.setVisibility(View.GONE);
                departmentViewHolder.secondExtraButton.setVisibility(View.GONE);
                departmentViewHolder.statusView.setVisibility(View.GONE);

                // Same confirm and cancel handling as the user rows, keyed by this row's position.
                if (checkedPositions.contains(position)) {
                    departmentViewHolder.actionLayout.setVisibility(View.INVISIBLE);
                    departmentViewHolder.confirmLayout.setVisibility(View.VISIBLE);
                } else {
                    departmentViewHolder.actionLayout.setVisibility(View.VISIBLE);
                    departmentViewHolder.confirmLayout.setVisibility(View.INVISIBLE);
                }
                departmentViewHolder.confirmButton.setTag(bookmarkDepartmentInfo);
                departmentViewHolder.confirmButton.setOnClickListener(this);

                departmentViewHolder.cancelButton.setTag(departmentViewHolder);
                departmentViewHolder.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrganizationGroupViewHolder holder = (OrganizationGroupViewHolder) view.getTag();
                        checkedPositions.remove(position);
                        holder.confirmLayout.setVisibility(View.INVISIBLE);
                        holder.actionLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Expanded departments are dimmed to half opacity, and others are reset to full.
                if (bookmarkDepartmentInfo.expanded) {
                    departmentViewHolder.contentLayout.setAlpha(0.5f);
                } else {
                    departmentViewHolder.contentLayout.setAlpha(1.0f);
                }
                break;
            // Plain department rows give the detail button a tag and a listener but keep it
            // hidden. Only the indicator is shown.
            case TYPE_DEPARTMENT:
                DepartmentInfo departmentInfo = (DepartmentInfo) itemInfo;
                departmentItemViewHolder.nameView.setText(departmentInfo.name);
                departmentItemViewHolder.labelView.setText(departmentInfo.label);
                departmentItemViewHolder.subtitleView.setText("");

                departmentItemViewHolder.detailButton.setTag(departmentInfo);
                departmentItemViewHolder.detailButton.setOnClickListener(this);
                departmentItemViewHolder.detailButton.setVisibility(View.GONE);
                departmentItemViewHolder.indicatorView.setVisibility(View.VISIBLE);
                break;
            case TYPE_PARENT:
                ParentInfo parentInfo = (ParentInfo) itemInfo;
                // The title is go_to_parent_node formatted with the parent's name. Index 0 and any
                // other index produce the same text.
                if (parentInfo.index == 0) {
                    parentViewHolder.titleView.setText(String.format(context.getString(R.string.go_to_parent_node), parentInfo.name));
                } else {
                    parentViewHolder.titleView.setText(String.format(context.getString(R.string.go_to_parent_node), parentInfo.name));
                }
                parentViewHolder.indicatorView.setVisibility(View.VISIBLE);
                break;
        }

        return v;
    }

    /**
     * The single entry point for taps on profile areas, confirm buttons and detail buttons. The
     * listener reads the bound item from the view's tag.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
