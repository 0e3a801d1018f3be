/*
 * Feeds an animated expandable list with search results in two fixed groups: rooms at position 0
 * and chat messages at position 1. Each group always reports at least one child. When its list is
 * empty, getChild returns null and getChildItemView inflates a "no result" row instead of a result
 * row. Chat pages enter through appendChats or replaceChats, which update the chatsEnded and
 * loading flags and refresh the list. attachSenders fills each message's sender from the local
 * database beforehand. The keyword field drives highlighting of room titles and message bodies.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.holder.SearchTeamViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SearchResultAdapter extends AnimatedExpandableListView.AnimatedAdapter{

    public Context context;
    public ApiClient dataManager;
    public EstDatabase searchManager;
    /**
     * Its index keys the sender lookups in attachSenders, and its name is shown as the team of
     * every chat row.
     */
    public TeamInfo team = new TeamInfo();
    /**
     * An empty keyword disables highlighting; rows then show plain names and content.
     */
    public String keyword = "";
    public ArrayList<RoomInfo> roomResults = new ArrayList<>();
    public ArrayList<ChatInfo> chatResults = new ArrayList<>();
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once an appended page comes back empty. It is cleared only by replaceChats.
     */
    public boolean chatsEnded = false;
    /**
     * Cleared after a non-empty append or a replace. This class never sets it to true.
     */
    public boolean loading = false;

    public SearchResultAdapter(Context context) {
        DateFormat.getTimeInstance(DateFormat.SHORT);
        this.context = context;
        dataManager = ApiClient.getInstance();
        searchManager = EstDatabase.getInstance();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(groupPosition == 0) {
            // An empty list yields null for child 0, and getChildItemView turns that null into the
            // no-result row.
            return roomResults.size() != 0 ? roomResults.get(childPosition) : null;
        } else {
            return chatResults.size() != 0 ? chatResults.get(childPosition) : null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; with hasStableIds false the list does not rely on these ids.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is stored in the view's tag so a recycled group header skips inflation and
        // lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_team_group_item, parent, false);
            convertView.setTag(new SearchTeamViewHolder(context, convertView));
        }
        SearchTeamViewHolder viewHolder = (SearchTeamViewHolder) convertView.getTag();

        viewHolder.bindTitle(getGroup(groupPosition));

        // An expanded group shows the close icon, and a collapsed one shows the open icon.
        if(isExpanded){
            viewHolder.foldImageView.setImageResource(R.drawable.icon_close);
        } else {
            viewHolder.foldImageView.setImageResource(R.drawable.icon_open);
        }

        // The "more" label is hidden on every group header.
        viewHolder.moreTextView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getChildItemCount(int groupPosition) {
        if(groupPosition == 0) {
            // Reports 1 for an empty list so a placeholder row appears. For example, 0 rooms gives
            // one child, and getChild(0, 0) returns null.
            return roomResults.size() != 0 ? roomResults.size() : 1;
        } else {
            return chatResults.size() != 0 ? chatResults.size() : 1;
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        if(groupPosition == 0)
            return context.getString(R.string.room);
        else
            return context.getString(R.string.chat_contents);
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups, matching the 0-or-other branches in getGroup, getChild and
        // getChildItemCount.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;

        if(groupPosition == 0) { // room result
            RoomInfo result = (RoomInfo) getChild(groupPosition, childPosition);

            // empty list
            if(result == null) {
                // Placeholder rows are inflated fresh each time rather than recycled, and they
                // carry no holder tag.
                view = LayoutInflater.from(this.context).inflate(R.layout.search_no_result, parent, false);
                ((TextView)view.findViewById(R.id.search_no_result_text_view)).setText(R.string.empty_search_room_result);
            } else {
                view = convertView;
                SearchRoomViewHolder viewHolder;

                // A recycled view may be a placeholder or a chat row, so a new holder is built
                // unless the tag is a SearchRoomViewHolder.
                if(view == null ||
                        view.getTag() == null ||
                        !(view.getTag() instanceof SearchRoomViewHolder)) {
                    viewHolder = new SearchRoomViewHolder(context, parent, false);
                    view = viewHolder.itemView;
                    viewHolder.itemView.setTag(viewHolder);
                } else {
                    viewHolder = (SearchRoomViewHolder) view.getTag();
                }

                // Rooms in state 1 are drawn fully opaque; any other state is dimmed to half
                // opacity.
                if(result.state == 1) {
                    viewHolder.contentView.setAlpha(1.0f);
                } else {
                    viewHolder.contentView.setAlpha(0.5f);
                }

                // 방 프로필 설정
                if(result.roomType == 1) { // 1:1 방은 상대의 프로필을 가져온다.
                    // The note is used as the image only for an active room with a non-empty note,
                    // resized to 400. Inactive rooms and rooms without a note get the default
                    // colleague thumbnail.
                    if(result.state == 1) {
                        if (TextUtils.isEmpty(result.note))
                            viewHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
                        else
                            viewHolder.profileImage.loadProfileImage(ResourceUtils.resizeImageUrl(result.note, 400), R.drawable.colleague_thumb_default);

                    } else {
                        viewHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
                    }
                } else { // 그룹채팅의 경우 그룹썸네일을 보여준다.
                    viewHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_group);
                }

                // The title falls back in order: the display name, then generatedName when the
                // room has users, then a "no other user" string. The first two are highlighted
                // when a keyword is set.
                if (!TextUtils.isEmpty(result.getDisplayName())) {
                    if (!TextUtils.isEmpty(keyword)) {
                        SpannableStringBuilder highlighted = ViewUtils.highlight(this.context, result.getDisplayName(), keyword);
                        viewHolder.titleText.setText(highlighted);
                    } else
                        viewHolder.titleText.setText(result.getDisplayName());
                } else if (!result.users.isEmpty()) {

                    if (!TextUtils.isEmpty(keyword)) {
                        SpannableStringBuilder highlighted = ViewUtils.highlight(this.context, result.generatedName, keyword);
                        viewHolder.titleText.setText(highlighted);
                    } else
                        viewHolder.titleText.setText(result.generatedName);
                } else {
                    viewHolder.titleText.setText(this.context.getString(R.string.room_other_user_not_exist));
                }

                if (result.users.isEmpty()) {
                    viewHolder.countText.setVisibility(View.GONE);
                } else {
                    viewHolder.countText.setVisibility(View.VISIBLE);
                    // Adds one to the user list size, so a room listing 2 users shows "3".
                    viewHolder.countText.setText(String.valueOf(result.users.size() + 1));
                }

                // An alert value of 1 hides the divider; any other value shows it.
                if (result.alert == 1) {
                    viewHolder.divider.setVisibility(View.GONE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                }

                // createdTime is in seconds, so it is multiplied by 1000 for Date; 1700000000
                // becomes 1700000000000 ms.
                viewHolder.timeText.setText(DateFormatter.INSTANCE.format(new Date(result.createdTime * 1000L), true));

                // 요약 메시지
                if (result.msgType == 1) {
                    viewHolder.summaryText.setText(result.content);
                } else if (result.msgType == 5) {
                    viewHolder.summaryText.setText(this.context.getString(R.string.chat_retrieved_message));
                } else if (result.file == null) {
                    viewHolder.summaryText.setText(result.content);
                } else {
                    switch (result.file.type) {
                        case "normal":
                            viewHolder.summaryText.setText(this.context.getString(R.string.room_message_summary_file));
                            break;
                        case "image":
                            viewHolder.summaryText.setText(this.context.getString(R.string.room_message_summary_photo));
                            break;
                        case "video":
                            viewHolder.summaryText.setText(this.context.getString(R.string.room_message_summary_video));
                            break;
                        default:
                            viewHolder.summaryText.setText(result.content);
                    }
                }

                if (result.newCount == 0) {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift when the count drops to zero.
                    viewHolder.unreadCountText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.unreadCountText.setVisibility(View.VISIBLE);
                    viewHolder.unreadCountText.setText(String.valueOf(result.newCount));
                }

                // The team name comes from the database for the room's own team, unlike chat rows,
                // which use the adapter's team field.
                viewHolder.teamNameText.setText(EstDatabase.getInstance().getTeamName(result.teamId));
            }
        } else { // chat contents result
            ChatInfo result = (ChatInfo) getChild(groupPosition, childPosition);

            // empty list
            if(result == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.search_no_result, parent, false);
                ((TextView)view.findViewById(R.id.search_no_result_text_view)).setText(R.string.empty_search_messages_result);
            } else {
                view = convertView;
                ItemViewHolder holder;
                // Same recycling check as for rooms: a view tagged with another holder type is
                // replaced by a freshly inflated message row.
                if (view == null ||
                        view.getTag() == null ||
                        !(view.getTag() instanceof ItemViewHolder)) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.search_message_item, parent, false);
                    holder = new ItemViewHolder();

                    holder.profileImage = view.findViewById(R.id.search_message_item_profile);
                    holder.firstText = view.findViewById(R.id.search_message_item_username);
                    holder.secondText = view.findViewById(R.id.search_message_item_content);
                    holder.thirdText = view.findViewById(R.id.search_message_item_teamname);
                    holder.fourthText = view.findViewById(R.id.search_message_item_roomname);
                    holder.fifthText = view.findViewById(R.id.search_message_item_time);
                    view.setTag(holder);
                } else {
                    holder = (ItemViewHolder) view.getTag();
                }

                // Relies on userInfo having been filled by attachSenders, since it is read without
                // a null check.
                if(TextUtils.isEmpty(result.userInfo.profileImage)) holder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
                else holder.profileImage.loadProfileImage(result.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                holder.firstText.setText(result.userInfo.name);

                // The body is converted to a spannable first, so the highlight is applied on top
                // of any spans the conversion adds.
                SpannableStringBuilder content = ResourceUtils.toSpannable(result.content, new HashSet<>(), this.context.getResources());

                if (TextUtils.isEmpty(keyword)) {
                    holder.secondText.setText(content);
                } else {
                    SpannableStringBuilder highlighted = ViewUtils.highlight(this.context, (Spanned) content, keyword);
                    holder.secondText.setText(highlighted);
                }

                // created is in seconds, like room times, and is converted to milliseconds before
                // formatting.
                holder.fifthText.setText(ViewUtils.formatDate(this.context, new Date(result.created * 1000L)));

                holder.thirdText.setText(team.name);

                RoomInfo roomInfo = EstDatabase.getInstance().getRoomInfo(result.roomId);
                // The room name is cleared when the room is not in the database, so a recycled row
                // does not keep an old name.
                if (roomInfo == null) {
                    holder.fourthText.setText("");
                } else {
                    holder.fourthText.setText(roomInfo.getDisplayName());
                }
            }
        }

        return view;
    }

    /**
     * Looks up each message's sender by team index and user id and writes it into the message in
     * place. It returns the same list and throws ClassCastException if an element is not a
     * ChatInfo.
     */
    public List attachSenders(List data) throws Exception {
        for(ChatInfo item: (List<ChatInfo>) data) {
            item.userInfo = searchManager.getUserInfo(team.index, item.userId);
        }

        return data;
    }

    /**
     * New messages are added after the existing ones, then the whole list is redrawn.
     */
    public void appendChats(List data) throws Exception {
        this.chatResults.addAll(data);
        if(data.isEmpty()) {
            this.chatsEnded = true;
        } else {
            this.loading = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Does the same per-message sender lookup as attachSenders.
     */
    public List attachSendersForReply(List data) throws Exception {
        for(ChatInfo item: (List<ChatInfo>) data) {
            item.userInfo = searchManager.getUserInfo(team.index, item.userId);
        }

        return data;
    }

    /**
     * Unlike appendChats, this discards earlier results and resets both flags, so paging can
     * resume.
     */
    public void replaceChats(List data) throws Exception {
        this.chatResults.clear();
        this.chatResults.addAll(data);
        this.loading = false;
        this.chatsEnded = false;
        notifyDataSetChanged();
    }

    // errors are ignored
    public static void handleSearchError(Throwable e) throws Exception {}

    // errors are ignored
    public static void handleLoadMoreError(Throwable e) throws Exception {}
}
