/*
 * Drives the chat input bar and the panel below it through two BottomMode values. requestedMode,
 * set by applyMode, controls the bar's own buttons, icons, edit field and toggle constraints.
 * currentMode, set by updateLayout, controls which panel (attach, emoticon, calendar, button grid
 * or keyboard space) is shown and how tall the bottom layout is. Callers usually call applyMode
 * and then updateLayout, and each method reads its old mode before overwriting it, so that order
 * matters. Views are injected by ButterKnife in init, and collapsing keeps non-attach,
 * non-emoticon requests so the toggle button can reopen them.
 */
package com.dorvira.teamup.ui.chat;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.widget.BackListenableEditText;
import com.ptrstovka.calendarview2.CalendarView2;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.KeyboardUtils;

public class ChatBottomController {
    /**
     * Height in pixels for keyboard-sized panels: 0 until init reads it from KeyboardUtils, and
     * replaced later through setKeyboardHeightPx.
     */
    public int keyboardHeightPx = 0;
    /**
     * Set by the binding from the min_keyboard_height dimension. It is the lower bound for the
     * attach and emoticon panels and the fixed height of the button and calendar panels.
     */
    public int minimumHeightPx;
    public enum BottomMode {
        ATTACH,
        KEYBOARD,
        BUTTON,
        CALENDAR,
        EMOTICON,
        NONE
    }

    public ChatActivity activity;
    /**
     * What the bottom panel currently displays; written only at the end of updateLayout.
     */
    public BottomMode currentMode = BottomMode.NONE;
    /**
     * Mode last passed to applyMode, which drives the bar's controls. The toggle button reopens
     * the panel in this mode, which is why it starts as KEYBOARD.
     */
    public BottomMode requestedMode = BottomMode.KEYBOARD;
    /**
     * Picks which selection mode applyMode(CALENDAR) passes to the calendar; showCalendar sets it.
     */
    public boolean calendarMultiSelect = true;

    /**
     * The view fields below are filled by ButterKnife.bind in init and are null before it.
     */
    public View bottomLayout;
    public View sendBtn;
    public BackListenableEditText sendEdit;
    public View buttonContainer;
    public View insertLayout;
    public ImageButton bottomToggleButton;

    public View attachContainer;
    public View attachButton;
    public View chatBar;
    public ImageButton emoticonButton;
    public View emoticonContainer;

    public CalendarView2 calendarView;
    public FrameLayout calendarContainer;
    public ConstraintLayout constraint;

    /**
     * Loaded by the binding. The counter-clockwise animation runs when the attach button enters
     * ATTACH, and the clockwise one when it leaves ATTACH.
     */
    public Animation clockwiseAnimation;
    public Animation counterClockwiseAnimation;

    public ChatBottomController(ChatActivity activity) {
        init(activity);
    }

    public void init(ChatActivity activity) {
        this.activity = activity;

        // Must come before the lines below, which dereference bound views. ButterKnife locates
        // ChatBottomController_ViewBinding for this class and binds it against the activity's
        // window.
        ButterKnife.bind(this, activity);

        keyboardHeightPx = KeyboardUtils.getKeyboardHeight();

        // Back on the edit text collapses the panel. collapse returns false when nothing is open,
        // so the listener can tell whether back closed anything.
        sendEdit.setBackKeyListener(this::collapse);
        emoticonButton.setVisibility(AppConfig.isEmoticonEnabled ? View.VISIBLE : View.GONE);

    }

    /**
     * Updates the bar's controls for mode and records it as requestedMode; showing and sizing
     * panels is left to updateLayout. ATTACH, EMOTICON and NONE only touch the attach animation
     * and the emoticon icon, so the input layout stays as the last KEYBOARD, BUTTON or CALENDAR
     * call left it.
     */
    public void applyMode(BottomMode mode) {
        switch (mode) {
            case ATTACH:
                attachButton.startAnimation(counterClockwiseAnimation);
                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_off);
                break;

            case KEYBOARD:
                attachButton.setVisibility(View.VISIBLE);
                bottomToggleButton.setVisibility(View.GONE);
                insertLayout.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.VISIBLE);

                applyToggleConstraints(false);

                sendEdit.setEnabled(true);
                sendEdit.setGravity(Gravity.CENTER_VERTICAL);

                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_off);
                break;

            case BUTTON:
                attachButton.setAnimation(null);
                attachButton.setVisibility(View.GONE);
                bottomToggleButton.setVisibility(View.VISIBLE);

                insertLayout.setVisibility(View.GONE);
                sendBtn.setVisibility(View.GONE);

                applyToggleConstraints(true);

                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_off);
                break;

            case CALENDAR:
                if (calendarMultiSelect) {
                    // The flag chooses between the two selection modes handed to CalendarView2.
                    calendarView.setSelectionMode(3);
                }
                else {
                    calendarView.setSelectionMode(1);
                }

                attachButton.setAnimation(null);
                attachButton.setVisibility(View.GONE);
                bottomToggleButton.setVisibility(View.VISIBLE);
                insertLayout.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.VISIBLE);

                applyToggleConstraints(false);

                // In calendar mode the edit field is disabled and centred instead of accepting
                // typing.
                sendEdit.setEnabled(false);
                sendEdit.setGravity(Gravity.CENTER);

                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_off);
                break;

            case EMOTICON:
                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_on);
                break;

            case NONE:
                emoticonButton.setImageResource(R.drawable.ic_btn_emoticon_off);
                break;
        }

        // Reads the previous requestedMode before it is overwritten, so leaving ATTACH rotates a
        // visible attach button back clockwise. If mode is ATTACH again, this clockwise start
        // replaces the counter-clockwise one just begun.
        if (requestedMode == BottomMode.ATTACH && attachButton.getVisibility() != View.GONE) {
            attachButton.startAnimation(clockwiseAnimation);
        }

        requestedMode = mode;
    }

    /**
     * With the use-case warning on, opening the attach panel requires the user to agree in a
     * dialog. Closing it (currentMode ATTACH) never asks, and disagreeing changes nothing.
     */
    public void toggleAttachMenu() {
        if (!AppConfig.isUseCaseWarningEnabled || currentMode == BottomMode.ATTACH) {
            toggleAttach();
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(R.string.use_case_warning);
            builder.setPositiveButton(R.string.agree, v -> toggleAttach());
            builder.setNegativeButton(R.string.disagree, null);
            builder.show();
        }
    }

    /**
     * Flips the controls based on requestedMode and the panel based on currentMode, so each half
     * toggles from its own state.
     */
    public final void toggleAttach() {
        applyMode(requestedMode == BottomMode.ATTACH ? BottomMode.NONE : BottomMode.ATTACH);
        updateLayout(currentMode == BottomMode.ATTACH ? BottomMode.NONE : BottomMode.ATTACH);
    }

    /**
     * Shows the panel for displayMode, sizes bottomLayout, shows or hides the keyboard, and
     * finally records displayMode as currentMode.
     */
    public void updateLayout(BottomMode displayMode) {
        switch (displayMode) {
            case ATTACH:
                ViewGroup.LayoutParams attachLayoutParams = bottomLayout.getLayoutParams();
                // Panel height is the larger of the keyboard height and the minimum. For example,
                // keyboard 0 and minimum 250 gives 250, and keyboard 800 gives 800, so the panel
                // never collapses while keyboardHeightPx is still 0.
                attachLayoutParams.height = keyboardHeightPx < minimumHeightPx ? minimumHeightPx : keyboardHeightPx;
                bottomLayout.setLayoutParams(attachLayoutParams);

                buttonContainer.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(activity, sendEdit);

                bottomLayout.setVisibility(View.VISIBLE);
                attachContainer.setVisibility(View.VISIBLE);
                emoticonContainer.setVisibility(View.GONE);
                calendarContainer.setVisibility(View.GONE);

                bottomToggleButton.setImageResource(R.drawable.chat_close);

                activity.refreshInputState();
                break;

            case KEYBOARD:
                ViewGroup.LayoutParams keyboardLayoutParams = bottomLayout.getLayoutParams();
                // Reserves exactly the keyboard height, with no minimum, so a value of 0 leaves no
                // space.
                keyboardLayoutParams.height = keyboardHeightPx;
                bottomLayout.setLayoutParams(keyboardLayoutParams);

                // In multi-window mode, on API level N and above, the reserved space is hidden
                // instead of shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                sendEdit.requestFocus();

                calendarContainer.setVisibility(View.GONE);

                KeyboardUtils.showKeyboard(activity, sendEdit);
                break;

            case BUTTON:
                attachContainer.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(activity, sendEdit);

                ViewGroup.LayoutParams buttonLayoutParams = bottomLayout.getLayoutParams();
                // The button panel, like the calendar panel, uses the fixed minimum height
                // regardless of the keyboard height.
                buttonLayoutParams.height = minimumHeightPx;
                bottomLayout.setLayoutParams(buttonLayoutParams);

                bottomLayout.setVisibility(View.VISIBLE);
                bottomToggleButton.setImageResource(R.drawable.chat_close);
                buttonContainer.setVisibility(View.VISIBLE);
                calendarContainer.setVisibility(View.GONE);

                activity.refreshInputState();
                break;


            case CALENDAR:
                ViewGroup.LayoutParams calendarLayoutParams = bottomLayout.getLayoutParams();
                calendarLayoutParams.height = minimumHeightPx;
                bottomLayout.setLayoutParams(calendarLayoutParams);

                bottomLayout.setVisibility(View.VISIBLE);
                bottomToggleButton.setImageResource(R.drawable.chat_close);
                calendarContainer.setVisibility(View.VISIBLE);
                attachContainer.setVisibility(View.GONE);

                emoticonContainer.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(activity, sendEdit);

                activity.refreshInputState();
                break;

            case EMOTICON:
                buttonContainer.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(activity, sendEdit);

                ViewGroup.LayoutParams emoticonLayoutParams = bottomLayout.getLayoutParams();
                emoticonLayoutParams.height = keyboardHeightPx < minimumHeightPx ? minimumHeightPx : keyboardHeightPx;
                bottomLayout.setLayoutParams(emoticonLayoutParams);

                bottomLayout.setVisibility(View.VISIBLE);
                emoticonContainer.setVisibility(View.VISIBLE);
                attachContainer.setVisibility(View.GONE);
                calendarContainer.setVisibility(View.GONE);

                bottomToggleButton.setImageResource(R.drawable.chat_close);
                break;

            case NONE:
                ViewGroup.LayoutParams noneLayoutParams = bottomLayout.getLayoutParams();
                // A height of 0 plus GONE hides the panel fully, and the chat_open icon marks the
                // toggle as ready to reopen it.
                noneLayoutParams.height = 0;
                bottomLayout.setLayoutParams(noneLayoutParams);
                bottomLayout.setVisibility(View.GONE);
                bottomToggleButton.setImageResource(R.drawable.chat_open);

                buttonContainer.setVisibility(View.GONE);
                calendarContainer.setVisibility(View.GONE);

                KeyboardUtils.hideKeyboard(activity, sendEdit);

                activity.refreshInputState();
                break;
        }

        // Computed from the old currentMode, so it must stay before the assignment below. Opening
        // any panel from NONE, or going from ATTACH to KEYBOARD, clears an active selection in the
        // activity.
        boolean shouldClearSelection = (currentMode == BottomMode.NONE && displayMode != BottomMode.NONE) || (currentMode == BottomMode.ATTACH && displayMode == BottomMode.KEYBOARD);
        if (shouldClearSelection && activity.isSelectionActive()) {
            activity.clearSelection();
        }

        currentMode = displayMode;
    }

    /**
     * Sets the controls to KEYBOARD but does not reserve keyboard space itself. Unless the panel
     * already shows KEYBOARD, it collapses to NONE, and the toggle can later open it in the
     * requested KEYBOARD mode.
     */
    public void showKeyboard() {
        applyMode(BottomMode.KEYBOARD);
        if (this.currentMode != BottomMode.KEYBOARD) {
            updateLayout(BottomMode.NONE);
        }
    }

    /**
     * Stores the flag before applyMode reads it, then switches both the controls and the panel to
     * CALENDAR; a null Boolean fails on unboxing.
     */
    public void showCalendar(Boolean multipleSelection) {
        calendarMultiSelect = multipleSelection;
        applyMode(BottomMode.CALENDAR);
        updateLayout(BottomMode.CALENDAR);
    }

    /**
     * Returns false without changes when nothing is shown. ATTACH and EMOTICON requests are reset
     * to NONE so the toggle won't reopen them. KEYBOARD, BUTTON and CALENDAR stay requested and
     * reappear when the toggle calls updateLayout(requestedMode).
     */
    public boolean collapse() {
        if (currentMode == BottomMode.NONE) {
            return false;
        }

        if (requestedMode == BottomMode.ATTACH || requestedMode == BottomMode.EMOTICON) {
            applyMode(BottomMode.NONE);
        }

        updateLayout(BottomMode.NONE);

        return true;
    }

    /**
     * Only stores the value; the new height takes effect on the next updateLayout that sizes the
     * panel by keyboard height.
     */
    public final void setKeyboardHeightPx(int keyboardHeightPx) {
        this.keyboardHeightPx = keyboardHeightPx;
    }

    /**
     * When the toggle is shown, the whole bar acts like the toggle button, reopening the requested
     * panel or collapsing the open one. The toggle is also pinned to the parent's left edge: in
     * ConstraintSet, side 1 is LEFT and id 0 is the parent. Otherwise the listener is removed and
     * that constraint is cleared.
     */
    public final void applyToggleConstraints(boolean showToggle) {
        if (showToggle) {
            constraint.setOnClickListener(v -> {
                if (currentMode == BottomMode.NONE) {
                    updateLayout(this.requestedMode);
                }
                else {
                    collapse();
                }
            });
            ConstraintSet constraintSet = new ConstraintSet();
            // clone copies the layout's current constraints, so applyTo changes only the toggle's
            // left anchor.
            constraintSet.clone(constraint);
            constraintSet.connect(R.id.chat_main_bottom_toggle_button, 1, 0, 1);
            constraintSet.applyTo(constraint);
        }
        else {
            constraint.setOnClickListener(null);
            // setOnClickListener(null) does not undo the clickability that setting a listener
            // turned on, so it is switched off explicitly here.
            constraint.setClickable(false);
            constraint.setFocusable(false);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraint);
            constraintSet.clear(R.id.chat_main_bottom_toggle_button, 1);
            constraintSet.applyTo(constraint);
        }
    }
}
