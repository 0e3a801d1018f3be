/*
 * Sets up FeedBottomController from a view tree before its constructor goes on: it finds the panel
 * views by id, makes a click on the attach button call toggleAttachMenu through a
 * DebouncingOnClickListener, and loads from resources the two rotation animations and the minimum
 * panel height. Any missing id or wrong view class throws during binding.
 */
package com.dorvira.teamup.ui.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.widget.BackListenableEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedBottomController_ViewBinding implements Unbinder {
    public FeedBottomController_ViewBinding(final FeedBottomController target, View source) {
        target.bottomLayout = Utils.findRequiredView(source, R.id.attach_container_layout, "field 'bottomLayout'");
        // sendEdit must be a BackListenableEditText; this id is the same reply input that
        // FeedActivity_ViewBinding binds as an EditText.
        target.sendEdit = Utils.findRequiredViewAsType(source, R.id.feed_reply_insert_edt, "field 'sendEdit'", BackListenableEditText.class);
        target.attachContainer = Utils.findRequiredView(source, R.id.attach_container, "field 'attachContainer'");
        View view = Utils.findRequiredView(source, R.id.attach_button, "field 'attachButton' and method 'toggleAttachMenu'");
        target.attachButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleAttachMenu();
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        // Each animation is loaded once here and the same instances are replayed on every state
        // change.
        target.clockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise_45);
        target.counterClockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_counter_clockwise_45);
        // getDimensionPixelSize converts the dimension to whole pixels for this screen; the value
        // becomes the least height that ATTACH mode gives the panel.
        target.minimumHeightPx = res.getDimensionPixelSize(R.dimen.min_keyboard_height);
    }

    @Override
    public void unbind() {
    }
}
