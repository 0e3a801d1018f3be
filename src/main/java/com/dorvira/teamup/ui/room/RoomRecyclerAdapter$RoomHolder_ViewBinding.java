/*
 * Assigns the twelve child views of a room list cell to the matching
 * RoomRecyclerAdapter.RoomHolder fields when the holder's constructor calls ButterKnife.bind.
 * Every lookup is required: an id absent from the layout, or a view of another type, throws at
 * bind time. So each inflated cell has all fields non-null before onBindViewHolder uses them.
 * RoomHolder's field types must accept these casts; for example, image must accept a
 * JRCircleImageView.
 */
package com.dorvira.teamup.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class RoomRecyclerAdapter$RoomHolder_ViewBinding implements Unbinder {
  /**
   * Lookups search only under the given cell view, so each id resolves within that one row and not
   * across the whole list.
   */
  public RoomRecyclerAdapter$RoomHolder_ViewBinding(RoomRecyclerAdapter.RoomHolder target, View source) {
    target.frontLayout =
        Utils.findRequiredViewAsType(
            source, R.id.roomlist_item_front_layout, "field 'frontLayout'", LinearLayout.class);
    target.imageContainer =
        Utils.findRequiredViewAsType(
            source, R.id.roomlist_item_image_container, "field 'imageContainer'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_image, "field 'image'", JRCircleImageView.class);
    target.status = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_status, "field 'status'", ImageView.class);
    target.roomname = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_roomname, "field 'roomname'", TextView.class);
    target.usercount = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_usercount, "field 'usercount'", TextView.class);
    target.alerticon = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_alerticon, "field 'alerticon'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_time, "field 'time'", TextView.class);
    target.message = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_message, "field 'message'", TextView.class);
    target.alertcount = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_alertcount, "field 'alertcount'", TextView.class);
    target.teamname = Utils.findRequiredViewAsType(
        source, R.id.roomlist_item_teamname, "field 'teamname'", TextView.class);
    target.check =
        Utils.findRequiredViewAsType(
            source, R.id.roomlist_item_check, "field 'check'", ImageView.class);
  }

  /**
   * Nothing is cleared; the holder keeps its views for reuse.
   */
  @Override
  public void unbind() {
  }
}
