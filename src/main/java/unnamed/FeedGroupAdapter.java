/*
 * Backs an expandable list of feed groups whose sections are, in order, an optional favourites
 * section, an optional fixed-groups section and one section per team taken from teamGroups in key
 * iteration order. getGroupCount, getChildItemCount, getChild and getGroup all apply the same
 * index shift, subtracting one or two section slots before walking the team keys, so changing one
 * means changing all. Rows are built from view holders and tagged with the data and holder they
 * show, and every click on a button or header is forwarded to clickListener. One child row can be
 * drawn in a selected layout, tracked by selectedPosition and reset through clearSelection.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.ThumbnailInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedGroupAdapter extends AnimatedExpandableListView.AnimatedAdapter implements View.OnClickListener{
    /**
     * Team sections; every lookup walks the key set again, so the key iteration order decides
     * which team each section position maps to.
     */
    public HashMap<TeamInfo, ArrayList<FeedGroupInfo>> teamGroups;
    public ArrayList<FeedGroupInfo> favoriteGroups;
    public List<FeedGroupInfo> fixedGroups;

    public Context context;
    /**
     * Display mode: 3 shows per-group alert settings on child rows, and 0 shows the
     * edit-favourites button and team action buttons on headers; other values show neither.
     */
    public int viewMode = 0;
    /**
     * When true, group 0 becomes the favourites section, and together with showFixedGroups group 1
     * becomes the fixed-groups section.
     */
    public boolean showFavorites = false;
    public boolean showHeaders = false;
    /**
     * Takes effect only together with showFavorites; every check of it in this class is paired
     * with showFavorites.
     */
    public boolean showFixedGroups = false;
    public boolean highlightEnabled = false;
    /** Whether the favourites header and the fixed groups header are collapsed. */
    public boolean headerCollapsed = false;
    public boolean sharedGroupCollapsed = false;
    /**
     * Non-empty text highlights matches in group names through ViewUtils.highlightText; null or
     * empty text shows plain names.
     */
    public String searchText;
    /**
     * Receives every click the adapter registers itself for; when null, those clicks are dropped.
     */
    public View.OnClickListener clickListener;

    /**
     * Group and child position of the selected row; (-1, -1) means none, since no list position is
     * negative.
     */
    public Pair<Integer, Integer> selectedPosition;
    /**
     * Holder of the row currently drawn as selected; clearSelection resets its layouts directly
     * instead of waiting for a rebind.
     */
    public FeedGroupViewHolder selectedHolder;

    public FeedGroupAdapter(Context context,
                            ArrayList<FeedGroupInfo> favoriteGroups,
                            List<FeedGroupInfo> fixedGroups,
                            HashMap<TeamInfo, ArrayList<FeedGroupInfo>> teamGroups,
                            int viewMode,
                            boolean showFavorites,
                            boolean showFixedGroups
    ) {
        this.context = context;
        this.favoriteGroups = favoriteGroups;
        this.fixedGroups = fixedGroups;
        this.teamGroups = teamGroups;
        this.viewMode = viewMode;
        this.showFavorites = showFavorites;
        this.showFixedGroups = showFixedGroups;
        selectedPosition = new Pair<>(-1, -1);
    }


    /**
     * Builds one child row by reusing or inflating the row and its holder, then filling it from
     * getChild. A null child (an empty team section) shows only the empty view; otherwise the row
     * shows name, cover, badge and favourite state, plus alert settings in mode 3.
     */
    @Override
    public View getChildItemView(int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        FeedGroupViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_feedgroup_item, viewGroup, false);
            holder = new FeedGroupViewHolder(convertView);

            // Applied in both branches so a recycled row reflects the current viewMode rather than
            // the mode in force when it was inflated.
            if(viewMode == 3) {
                holder.alertSettingsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.alertSettingsLayout.setVisibility(View.GONE);
            }


            convertView.setTag(holder);
        } else {
            holder = (FeedGroupViewHolder)convertView.getTag();

            if(viewMode == 3) {
                holder.alertSettingsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.alertSettingsLayout.setVisibility(View.GONE);
            }

        }


        // Null here marks an empty team section, for which getChildItemCount still reports one row
        // so that this placeholder can be shown.
        FeedGroupInfo feedGroup = getChild(groupPosition, childPosition);
        if(feedGroup == null) {
            holder.normalLayout.setVisibility(View.GONE);
            holder.selectedLayout.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);

            // The selected layout is used only while favourites are shown; otherwise every row
            // draws its normal layout, even at selectedPosition.
            if(showFavorites && isSelectedPosition(groupPosition, childPosition)) {
                ViewUtils.setVisibility(holder.normalLayout, View.GONE);
                ViewUtils.setVisibility(holder.selectedLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(holder.normalLayout, View.VISIBLE);
                ViewUtils.setVisibility(holder.selectedLayout, View.GONE);
            }

            if(showFavorites) {
                // Only favourites rows (group 0) show the description here; other sections hide
                // it, although the fixed-groups section turns it back on further down.
                if (groupPosition == 0) {
                    ViewUtils.setVisibility(holder.descriptionText, View.VISIBLE);
                    holder.descriptionText.setText(TextUtils.isEmpty(feedGroup.description) ? "" : feedGroup.description);
                } else {
                    ViewUtils.setVisibility(holder.descriptionText, View.GONE);
                }

                // star == 1 shows the on icon, text and primary colour; any other value shows the
                // off state in black.
                if(feedGroup.star == 1) {
                    holder.favoriteIcon.setImageResource(R.drawable.btn_fav_list_on);
                    holder.favoriteText.setText(R.string.on);
                    holder.favoriteText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.appPrimaryColor));
                } else {
                    holder.favoriteIcon.setImageResource(R.drawable.btn_fav_list_off);
                    holder.favoriteText.setText(R.string.off);
                    holder.favoriteText.setTextColor(ResourceUtils.getColor(context.getResources(), android.R.color.black));
                }
            }

            // The button carries the group under R.id.data and the holder as its plain tag, so the
            // shared click listener can tell which row was tapped.
            holder.favoriteButton.setTag(R.id.data, feedGroup);
            holder.favoriteButton.setTag(holder);
            holder.favoriteButton.setOnClickListener(this);

            if(showFavorites && showFixedGroups == true && groupPosition == 1) {
                ViewUtils.setVisibility(holder.descriptionText, View.VISIBLE);
                holder.descriptionText.setText(TextUtils.isEmpty(feedGroup.description) ? "" : feedGroup.description);
            }


            holder.actionButton.setTag(holder);
            holder.actionButton.setOnClickListener(this);


            // The badge needs both the app-wide flag and at least one new feed.
            if(AppConfig.newFeedBadgeEnabled && feedGroup.newFeed >= 1)
                holder.newBadge.setVisibility(View.VISIBLE);
            else
                holder.newBadge.setVisibility(View.GONE);

            ThumbnailInfo thumb = feedGroup.thumbnail;

            // A missing thumbnail passes an empty URL; both branches pass cover_01 as the second
            // argument.
            if(thumb == null) {
                holder.coverImage.loadProfileImage("", R.drawable.cover_01);
            } else {
                holder.coverImage.loadProfileImage(thumb.buildUrl(400), R.drawable.cover_01);
            }

            if(TextUtils.isEmpty(searchText)) {
                holder.nameText.setText(feedGroup.groupName);
            } else {
                holder.nameText.setText(ViewUtils.highlightText(context, feedGroup.groupName, searchText));
            }



            // Each alert flag counts as on only when it is exactly 1; on uses the primary colour
            // and off uses alertOff.
            if(viewMode == 3) {
                if(feedGroup.alertFeed == 1) {
                    holder.alertFeedText.setText(context.getString(R.string.on));
                    holder.alertFeedText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.appPrimaryColor));
                } else {
                    holder.alertFeedText.setText(context.getString(R.string.off));
                    holder.alertFeedText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.alertOff));
                }

                if(feedGroup.alertReply == 1) {
                    holder.alertReplyText.setText(context.getString(R.string.on));
                    holder.alertReplyText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.appPrimaryColor));
                } else {
                    holder.alertReplyText.setText(context.getString(R.string.off));
                    holder.alertReplyText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.alertOff));
                }

                if(feedGroup.watchFeed == 1) {
                    holder.watchFeedText.setText(context.getString(R.string.on));
                    holder.watchFeedText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.appPrimaryColor));
                } else {
                    holder.watchFeedText.setText(context.getString(R.string.off));
                    holder.watchFeedText.setTextColor(ResourceUtils.getColor(context.getResources(), R.color.alertOff));
                }
            }

            holder.contentLayout.setVisibility(View.VISIBLE);
        }


        // Positions are stored on the row view itself, separate from the holder tag, so code
        // handed the row can recover where it sits.
        convertView.setTag(R.id.group_position, groupPosition);
        convertView.setTag(R.id.child_position, childPosition);


        return convertView;
    }

    /**
     * Counts rows per section after the same index shift as getChild. Example: with both flags set
     * and three teams, group 3 becomes team index 1, the second key. An empty team reports 1 so
     * its placeholder row appears, and a position past the last team returns 0.
     */
    @Override
    public int getChildItemCount(int groupPosition) {
        if(showFavorites) {
            if (showFixedGroups) {
                if (groupPosition == 0) {
                    return favoriteGroups.size();
                } else if (groupPosition == 1) {
                    return fixedGroups.size();
                } else {
                    groupPosition -= 2;
                }
            } else {
                if (groupPosition == 0) {
                    return favoriteGroups.size();
                } else {
                    groupPosition -= 1;
                }
            }
        }

        int idx = 0;
        for(TeamInfo team: teamGroups.keySet()) {
            if(idx == groupPosition) {
                int count = teamGroups.get(team).size();
                if(count <= 0) count = 1;
                return count;
            }

            idx++;
        }
        return 0;
    }

    /**
     * Only records the position; rows change appearance when they are next bound.
     */
    public void setSelectedPosition(int groupPos, int childPos) {
        selectedPosition = new Pair<>(groupPos, childPos);
    }

    /**
     * Child ids are just child positions, so the same id repeats across sections.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    /**
     * With favourites on, the extra sections are counted only when at least one team exists, so no
     * teams means no sections at all. Example: 3 teams with both flags gives 5, and 0 teams gives
     * 0.
     */
    @Override
    public int getGroupCount() {
        int teamGroupCount = teamGroups.keySet().size();
        if(showFavorites) {
            if(showFixedGroups) {
                return teamGroupCount > 0 ? teamGroupCount + 2 : 0;
            } else {
                return teamGroupCount > 0 ? teamGroupCount + 1 : 0;
            }
        }

        return teamGroupCount;

    }

    /**
     * Builds a section header in one of three forms: favourites, fixed groups or team. The boolean
     * is the expanded state, which picks icon_close when expanded and icon_open when collapsed;
     * each header stores its group position under R.id.position and routes its clicks to onClick.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        TeamViewHolder holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_team_item, viewGroup, false);
            holder = new TeamViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TeamViewHolder)convertView.getTag();
        }

        // Favourites header; the edit button is offered only in mode 0.
        if(showFavorites && groupPosition == 0) {
            holder.topLayout.setVisibility(View.GONE);
            holder.groupHeader.setVisibility(View.VISIBLE);
            holder.teamActionLayout.setVisibility(View.GONE);

            if (viewMode == 0) {
                holder.editFavoritesButton.setVisibility(View.VISIBLE);
                holder.editFavoritesButton.setOnClickListener(this);
            } else {
                holder.editFavoritesButton.setVisibility(View.GONE);
            }

            holder.groupHeader.setTag(R.id.position, groupPosition);
            holder.groupHeader.setOnClickListener(this);
            if (b) {
                holder.expandIcon.setImageResource(R.drawable.icon_close);
            } else {
                holder.expandIcon.setImageResource(R.drawable.icon_open);
            }

            holder.titleText.setText(R.string.favorite_title);
            // The favourites and fixed headers take their count from getChildrenCount, while team
            // headers below count their list directly.
            holder.countText.setText(String.format(context.getString(R.string.count), getChildrenCount(groupPosition)));
            holder.footerView.setVisibility(View.VISIBLE);
        } else if(showFavorites && showFixedGroups && groupPosition == 1) {
            holder.topLayout.setVisibility(View.GONE);
            holder.groupHeader.setVisibility(View.VISIBLE);
            holder.teamActionLayout.setVisibility(View.GONE);
            holder.editFavoritesButton.setVisibility(View.GONE);
            holder.groupHeader.setTag(R.id.position, groupPosition);
            holder.groupHeader.setOnClickListener(this);
            if(b) {
                holder.expandIcon.setImageResource(R.drawable.icon_close);
            } else {
                holder.expandIcon.setImageResource(R.drawable.icon_open);
            }

            holder.titleText.setText(R.string.fixed_feed_groups_title);
            holder.countText.setText(String.format(context.getString(R.string.count), getChildrenCount(groupPosition)));
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            // Any position not taken by a favourites or fixed header is a team section; getGroup
            // applies the offset.
            TeamInfo team = getGroup(groupPosition);
            holder.topLayout.setVisibility(View.GONE);
            holder.groupHeader.setVisibility(View.VISIBLE);
            holder.teamActionButton.setVisibility(View.VISIBLE);
            holder.editFavoritesButton.setVisibility(View.GONE);


            holder.groupHeader.setTag(R.id.position, groupPosition);
            // The team object is also the header's plain tag, so a click handler can read which
            // team was tapped.
            holder.groupHeader.setTag(team);
            holder.groupHeader.setOnClickListener(this);
            if (b) {
                holder.expandIcon.setImageResource(R.drawable.icon_close);
            } else {
                holder.expandIcon.setImageResource(R.drawable.icon_open);
            }

            holder.titleText.setText(team.name);
            ArrayList<FeedGroupInfo> groups = teamGroups.get(team);
            // This shows the real size, which can be 0, while getChildItemCount reports at
            // least 1 for the same team.
            int count = groups.size();
            holder.countText.setText(String.format(context.getString(R.string.count), count));

            // Team actions are offered only in mode 0; the button itself was made visible above,
            // so its layout alone controls whether it shows.
            if (viewMode == 0) {
                holder.teamActionButton.setTag(team);
                holder.teamActionLayout.setVisibility(View.VISIBLE);
                holder.teamActionButton.setOnClickListener(this);
                holder.secondaryView.setVisibility(View.GONE);
            } else {
                holder.teamActionLayout.setVisibility(View.GONE);
            }
            holder.footerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Single entry point for the listeners set on row buttons, headers and the edit button; the
     * view passed on still carries the tags set while binding.
     */
    @Override
    public void onClick(View view) {
        if(clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Group ids are positions, matching getChildId.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Resolves a row using the same offsets as getChildItemCount. Favourite and fixed lists are
     * indexed directly, so a position outside them throws from the list; an empty team returns
     * null to mark the placeholder row, and a position past the last team also returns null.
     */
    @Override
    public FeedGroupInfo getChild(int groupPosition, int childPosition) {
        if(showFavorites) {

            if(showFixedGroups) {
                if(groupPosition == 0) {
                    return favoriteGroups.get(childPosition);
                } else if(groupPosition == 1) {
                    return fixedGroups.get(childPosition);
                } else {
                    groupPosition -= 2;
                }
            } else {
                if(groupPosition == 0) {
                    return favoriteGroups.get(childPosition);
                } else {
                    groupPosition -= 1;
                }
            }

        }

        int idx = 0;
        for(TeamInfo team: teamGroups.keySet()) {
            if(idx == groupPosition) {
                return teamGroups.get(team).size() == 0 ? null : teamGroups.get(team).get(childPosition);
            }

            idx++;
        }
        return null;
    }

    /**
     * Returns the team for a section. Under favourites the offset makes the favourites and fixed
     * positions negative, so they yield null; for example, with both flags on, position 1 becomes
     * -1 and matches no key.
     */
    @Override
    public TeamInfo getGroup(int groupPosition) {
        if(showFavorites) {
            if(showFixedGroups) {
                groupPosition -= 2;
            } else {
                groupPosition -= 1;
            }
        }

        int idx = 0;
        for(TeamInfo team: teamGroups.keySet()) {
            if(idx == groupPosition)
                return team;

            idx++;
        }

        return null;
    }

    /**
     * The Integer pair values are unboxed for the comparison, so they compare numerically.
     */
    public boolean isSelectedPosition(int groupPos, int childPos){
        return selectedPosition.first == groupPos  && selectedPosition.second == childPos;
    }

    /**
     * Resets the recorded selected row at once, because changing selectedPosition alone only shows
     * on the next bind, then records no selection.
     */
    public void clearSelection() {
        if(selectedHolder != null) {
            selectedHolder.normalLayout.setVisibility(View.VISIBLE);
            selectedHolder.selectedLayout.setVisibility(View.GONE);
            selectedHolder = null;
        }
        selectedPosition = new Pair<Integer, Integer>(-1, -1);

    }

}
