package com.dorvira.teamup.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import unnamed.ViewFinder;

/**
 * Binds all twelve RoomHolder views. Each is a required lookup, so every id must exist in any
 * layout this holder is built from, such as room_list_cell.
 */
public class RoomRecyclerAdapter$RoomHolder_ViewBinding implements Unbinder {
  public RoomRecyclerAdapter$RoomHolder_ViewBinding(RoomRecyclerAdapter.RoomHolder target, View source) {
    // frontLayout takes the row alpha, click and long click. imageContainer takes the profile
    // click.
    target.frontLayout =
        ViewFinder.findRequiredView(
            source, R.id.roomlist_item_front_layout, "field 'frontLayout'", LinearLayout.class);
    target.imageContainer =
        ViewFinder.findRequiredView(
            source, R.id.roomlist_item_image_container, "field 'imageContainer'", LinearLayout.class);
    target.image = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_image, "field 'image'", JRCircleImageView.class);
    target.status = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_status, "field 'status'", ImageView.class);
    target.roomname = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_roomname, "field 'roomname'", TextView.class);
    target.usercount = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_usercount, "field 'usercount'", TextView.class);
    target.alerticon = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_alerticon, "field 'alerticon'", ImageView.class);
    target.time = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_time, "field 'time'", TextView.class);
    target.message = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_message, "field 'message'", TextView.class);
    target.alertcount = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_alertcount, "field 'alertcount'", TextView.class);
    target.teamname = ViewFinder.findRequiredView(
        source, R.id.roomlist_item_teamname, "field 'teamname'", TextView.class);
    // Bound although onBindViewHolder only ever sets it to GONE.
    target.check =
        ViewFinder.findRequiredView(
            source, R.id.roomlist_item_check, "field 'check'", ImageView.class);
  }
}
