/*
 * Looks up the chat room history row's profile image by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not a JRCircleImageView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ChatRoomHistoryViewHolder_ViewBinding implements Unbinder {

    public ChatRoomHistoryViewHolder_ViewBinding(ChatRoomHistoryViewHolder target, View source) {
        JRCircleImageView profileImageView = Utils.findRequiredViewAsType(source, R.id.chat_room_history_profile_image_view, "field 'profileImageView'", JRCircleImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
