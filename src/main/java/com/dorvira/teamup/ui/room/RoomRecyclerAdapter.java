/*
 * A RecyclerView adapter that renders a list of rooms as room_list_cell rows. Callers fill the
 * public rooms list and may set searchQuery; while it is non-empty, matches in room titles are
 * highlighted. Each bind derives the row's look from RoomInfo fields: opacity and counts from
 * state, thumbnail and status icon from roomType, the title from name or generatedName, and a
 * message summary from msgType and file type. Taps and long presses go to the RoomActionListener
 * given at construction, so the fragment decides what they do.
 */
package com.dorvira.teamup.ui.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.DateFormatter;
import unnamed.FeedApi;
import unnamed.ResourceUtils;
import unnamed.RoomListFragment;
import unnamed.ViewUtils;

public class RoomRecyclerAdapter extends RecyclerView.Adapter {
    public Context context;
    public RoomListFragment.RoomActionListener itemListener;
    public List<RoomInfo> rooms;
    /**
     * Starts empty, so no highlighting happens until a query is set.
     */
    public String searchQuery = "";

    public RoomRecyclerAdapter(Context context, RoomListFragment.RoomActionListener itemListener) {
        FeedApi api = FeedApi.instance;
        DateFormat.getTimeInstance(DateFormat.SHORT);
        // The list starts empty, so getItemCount reports 0 until rooms are added.
        this.context = context;
        rooms = new ArrayList<>();
        this.itemListener = itemListener;
        Locale l = context.getResources().getConfiguration().locale;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        RoomHolder vh = (RoomHolder) holder;

        final RoomInfo room = rooms.get(pos);

        //탈퇴한 유저들의 alpha 값 설정
        if (room.state == 1) {
            // State 1 rows are fully opaque; every other state is drawn at half opacity.
            vh.frontLayout.setAlpha(1.0f);
        } else {
            vh.frontLayout.setAlpha(0.5f);
        }

        // Type 1 rooms show a thumbnail built from note at size 400 and may show a status icon;
        // every other type uses the group placeholder.
        if (room.roomType == 1) {
            if (TextUtils.isEmpty(room.note)) {
                // An empty note loads an empty URL, which leaves only the default drawable.
                vh.image.loadProfileImage("", R.drawable.colleague_thumb_default);
            } else {
                vh.image.loadProfileImage(
                        ResourceUtils.getThumbnailUrl(room.note, 400),
                        R.drawable.colleague_thumb_default);
            }
            // The room is stored as a tag, so the container carries the room it shows.
            vh.imageContainer.setTag(room);
            vh.imageContainer.setOnClickListener(v -> itemListener.onProfileClick(room));

            // Status shows only for state 1 rooms that are not muted and have a firstUser.
            // Otherwise the icon is hidden.
            if (room.state == 1  && !room.isMuted() && room.firstUser != null) {
                vh.status.setVisibility(View.VISIBLE);
                if (room.firstUser != null) {
                    int statusResId = ResourceUtils.getStatusIconRes(room.firstUser);
                    vh.status.setImageResource(statusResId);
                }
            } else {
                vh.status.setVisibility(View.GONE);
            }
        } else {
            if (vh.status.getVisibility() == View.VISIBLE) {
                vh.status.setVisibility(View.GONE);
            }

            vh.image.loadProfileImage("", R.drawable.colleague_thumb_group);
            // Clearing the listener alone leaves the view clickable, so clickable is reset too;
            // otherwise a holder reused from a type 1 row would keep reacting to taps.
            vh.imageContainer.setOnClickListener(null);
            vh.imageContainer.setClickable(false);
        }

        // The title is chosen in order: a non-empty name, then generatedName when users exist,
        // then a fixed string. For example, an empty name with two users shows generatedName.
        if (!TextUtils.isEmpty(room.name)) {
            if (!TextUtils.isEmpty(searchQuery)) {
                vh.roomname.setText(ViewUtils.highlightSearch(context, room.name, searchQuery));
            } else {
                vh.roomname.setText(room.name);
            }
        } else if (!room.users.isEmpty()) {
            if (!TextUtils.isEmpty(searchQuery)) {
                vh.roomname.setText(ViewUtils.highlightSearch(context, room.generatedName, searchQuery));
            } else {
                vh.roomname.setText(room.generatedName);
            }
        } else {
            vh.roomname.setText(context.getString(R.string.room_other_user_not_exist));
        }

        // The count shows only for state 1 rooms that are not type 1 and have users, and it is
        // users.size() + 1, so three users display "4".
        if (room.state == 1) {
            if (room.roomType == 1) {
                vh.usercount.setVisibility(View.GONE);
            } else {
                if (room.users.isEmpty()) {
                    vh.usercount.setVisibility(View.GONE);
                } else {
                    vh.usercount.setVisibility(View.VISIBLE);
                    vh.usercount.setText(String.valueOf(room.users.size() + 1));
                }
            }
        } else {
            vh.usercount.setVisibility(View.GONE);
        }

        // Only alert 1 hides the icon; any other value shows it.
        if (room.alert == 1) {
            vh.alerticon.setVisibility(View.GONE);
        } else {
            vh.alerticon.setVisibility(View.VISIBLE);
        }

        // createdTime is in seconds. Multiplying by 1000L makes the product a long even if
        // createdTime is an int, so 1,700,000,000 s becomes 1,700,000,000,000 ms instead of
        // overflowing.
        vh.time.setText(DateFormatter.INSTANCE.format(new Date(room.createdTime * 1000L), true));

        // msgType 1 shows content and 5 shows the retrieved-message text. Other types summarize an
        // attached file by its type and fall back to content.
        if (room.msgType == 1) {
            vh.message.setText(room.content);
        } else if (room.msgType == 5) {
            vh.message.setText(context.getString(R.string.chat_retrieved_message));
        } else {
            if (room.file == null) {
                vh.message.setText(room.content);
            } else {
                switch (room.file.type) {
                    case "normal":
                        vh.message.setText(context.getString(R.string.room_message_summary_file));
                        break;
                    case "image":
                        vh.message.setText(context.getString(R.string.room_message_summary_photo));
                        break;
                    case "video":
                        vh.message.setText(context.getString(R.string.room_message_summary_video));
                        break;
                    default:
                        vh.message.setText(room.content);
                }
            }
        }

        // INVISIBLE rather than GONE keeps the badge's space, so the row layout doesn't shift
        // between rooms with and without new messages.
        if (room.newCount == 0) {
            vh.alertcount.setVisibility(View.INVISIBLE);
        } else {
            vh.alertcount.setVisibility(View.VISIBLE);
            vh.alertcount.setText(String.valueOf(room.newCount));
        }

        vh.teamname.setText(room.extra);

        // The check mark is always hidden in this adapter.
        vh.check.setVisibility(View.GONE);
        vh.frontLayout.setOnClickListener(v -> itemListener.onRoomClick(room));

        // Long press works for every state except 0, and returning true consumes it so no click
        // follows. State 0 clears the listener, so a reused view drops one left from an earlier
        // row.
        if (room.state != 0) {
            vh.frontLayout.setOnLongClickListener(v -> {
                itemListener.onRoomLongClick(room);
                return true;
            });
        } else {
            vh.frontLayout.setOnLongClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.room_list_cell, parent, false);

        return new RoomHolder(view);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * The fields are filled by the RoomHolder binding during the constructor, so they are ready
     * before any bind.
     */
    public static class RoomHolder extends RecyclerView.ViewHolder {
        public TextView alertcount;
        public ImageView alerticon;
        public ImageView check;
        public LinearLayout frontLayout;
        public JRCircleImageView image;
        public LinearLayout imageContainer;
        public TextView message;
        public TextView roomname;
        public ImageView status;
        public TextView teamname;
        public TextView time;
        public TextView usercount;

        public RoomHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
