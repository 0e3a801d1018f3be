/*
 * Looks up the chat room row's image, title and time views by id and stores them in the room
 * holder, whose bind fills them with the room picture, display name and formatted creation time.
 * It runs once per holder, during the ButterKnife.bind call in the shared holder constructor.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TeamFileAdapter$HistoryRoomViewHolder_ViewBinding implements Unbinder {
    public TeamFileAdapter$HistoryRoomViewHolder_ViewBinding(TeamFileAdapter.HistoryRoomViewHolder holder, View view) {
        holder.image = Utils.findRequiredViewAsType(view, R.id.chat_room_history_profile_image_view, "field 'image'", JRCircleImageView.class);
        holder.name = Utils.findRequiredViewAsType(view, R.id.chat_room_history_title_text_view, "field 'name'", TextView.class);
        holder.time = Utils.findRequiredViewAsType(view, R.id.chat_room_history_time_text_view, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
