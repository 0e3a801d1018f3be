/*
 * Binds ChatBottomController's fields from the activity's views and wires its controls. The
 * constructor looks up each view by id and throws if any is missing. It attaches debounced click
 * handlers, then loads the two rotation animations and the minimum panel height from resources.
 * Three buttons get handlers. The toggle reopens the requested panel or collapses the open one.
 * The attach button goes through toggleAttachMenu. The emoticon button flips EMOTICON on
 * requestedMode and currentMode separately, the same pattern toggleAttach uses.
 */
package com.dorvira.teamup.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatBottomController.BottomMode;
import com.dorvira.teamup.ui.widget.BackListenableEditText;
import com.ptrstovka.calendarview2.CalendarView2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatBottomController_ViewBinding implements Unbinder {
    public ChatBottomController_ViewBinding(final ChatBottomController target, View source) {
        target.bottomLayout = Utils.findRequiredView(source, R.id.chat_main_bottom_layout, "field 'bottomLayout'");
        target.sendBtn = Utils.findRequiredView(source, R.id.chat_main_bottom_send_button, "field 'sendBtn'");
        target.sendEdit = Utils.findRequiredViewAsType(source, R.id.chat_main_bottom_insert_edittext, "field 'sendEdit'", BackListenableEditText.class);
        target.buttonContainer = Utils.findRequiredView(source, R.id.bottom_button_parent_layout, "field 'buttonContainer'");
        target.insertLayout = Utils.findRequiredView(source, R.id.chat_main_bottom_insert_layout, "field 'insertLayout'");
        View file2 = Utils.findRequiredView(source, R.id.chat_main_bottom_toggle_button, "field 'bottomToggleButton' and method 'toggleBottomLayout'");
        target.bottomToggleButton = Utils.castView(file2, R.id.chat_main_bottom_toggle_button, "field 'bottomToggleButton'", ImageButton.class);
        // The same logic as the bar's listener in applyToggleConstraints: from NONE it reopens the
        // last requested mode, and from anything else it collapses.
        file2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                if (target.currentMode == BottomMode.NONE) {
                    target.updateLayout(target.requestedMode);
                }
                else {
                    target.collapse();
                }
            }
        });
        target.attachContainer = Utils.findRequiredView(source, R.id.attach_container, "field 'attachContainer'");
        View file3 = Utils.findRequiredView(source, R.id.chat_main_bottom_attach_button, "field 'attachButton' and method 'toggleAttachMenu'");
        // Kept as a plain View, since the controller only animates it and changes its visibility.
        target.attachButton = file3;
        file3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleAttachMenu();
            }
        });
        target.chatBar = Utils.findRequiredView(source, R.id.chatBar, "field 'chatBar'");
        View file4 = Utils.findRequiredView(source, R.id.chat_emoticon_button, "field 'emoticonButton' and method 'toggleEmoticonContainer'");
        target.emoticonButton = Utils.castView(file4, R.id.chat_emoticon_button, "field 'emoticonButton'", ImageButton.class);
        file4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // applyMode runs first and updateLayout second, each reading its own mode before
                // overwriting it. From NONE both become EMOTICON, and from EMOTICON both return to
                // NONE.
                target.applyMode(target.requestedMode == BottomMode.EMOTICON ? BottomMode.NONE : BottomMode.EMOTICON);
                target.updateLayout(target.currentMode == BottomMode.EMOTICON ? BottomMode.NONE : BottomMode.EMOTICON);
            }
        });
        target.emoticonContainer = Utils.findRequiredView(source, R.id.chat_emoticon_container, "field 'emoticonContainer'");
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView2.class);
        target.calendarContainer = Utils.findRequiredViewAsType(source, R.id.calendarContainer, "field 'calendarContainer'", FrameLayout.class);
        target.constraint = Utils.findRequiredViewAsType(source, R.id.chatBar_constraintLayout, "field 'constraint'", ConstraintLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.clockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise_45);
        target.counterClockwiseAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_counter_clockwise_45);
        // Assigned here rather than in init, so minimumHeightPx is already set by the time init's
        // bind call returns.
        target.minimumHeightPx = res.getDimensionPixelSize(R.dimen.min_keyboard_height);
    }

    @Override
    public void unbind() {
    }
}
