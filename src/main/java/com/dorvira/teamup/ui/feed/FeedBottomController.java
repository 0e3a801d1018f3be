/*
 * Runs the panel under the reply input, which can show the soft keyboard, an attachment menu, or
 * nothing. setBottomState sizes and shows or hides bottomLayout and attachContainer and opens or
 * closes the keyboard for one of the three InputMode values. setAttachButtonState keeps its own
 * state and rotates the attach button only on moves into or out of ATTACH. The constructor binds
 * the views through FeedBottomController_ViewBinding first, because sendEdit must be set before
 * the back-key hook is attached. The toggles and hideBottomPanel read bottomState and
 * attachButtonState to pick the next state, so every change should go through these setters.
 */
package com.dorvira.teamup.ui.feed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.widget.BackListenableEditText;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.KeyboardUtils;

public class FeedBottomController {


    public enum InputMode {
        ATTACH,
        KEYBOARD,
        NONE
    }

    public View attachContainer;
    public BackListenableEditText sendEdit;
    public View attachButton;
    public Animation clockwiseAnimation;
    public Animation counterClockwiseAnimation;
    public View bottomLayout;

    /**
     * The button starts in KEYBOARD while the panel starts in NONE; the two only differ for
     * ATTACH, since KEYBOARD to NONE moves play no animation.
     */
    public InputMode attachButtonState = InputMode.KEYBOARD;
    public InputMode bottomState = InputMode.NONE;
    public int minimumHeightPx;
    /**
     * Nothing in this class changes bottomHeight, so while it stays 0 KEYBOARD mode gives the
     * panel zero height.
     */
    public int bottomHeight = 0;

    public Activity activity;

    public FeedBottomController(Activity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
        // A back press in the edit field closes any open panel; hideBottomPanel's boolean, false
        // when the state was already NONE, goes back to the edit text.
        sendEdit.setBackKeyListener(this::hideBottomPanel);
    }

    public final void setBottomState(InputMode newState) {
        switch (newState) {
            case KEYBOARD: {
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = bottomHeight;
                bottomLayout.setLayoutParams(params);
                // isInMultiWindowMode exists only from API 24, so the version check guards the
                // call; in multi-window mode the reserved space is hidden even though the keyboard
                // is still requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                // Focus is moved to the edit field first so the keyboard opens for it.
                sendEdit.requestFocus();
                KeyboardUtils.showKeyboard(activity, sendEdit);
                break;
            }
            case ATTACH: {
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                // The panel is never shorter than minimumHeightPx: with bottomHeight 0 and
                // minimumHeightPx 250 the height is 250, and with bottomHeight 300 it is 300.
                params.height = bottomHeight <= minimumHeightPx ? minimumHeightPx : bottomHeight;
                bottomLayout.setLayoutParams(params);
                bottomLayout.setVisibility(View.VISIBLE);
                attachContainer.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(activity, sendEdit);
                break;
            }
            // Only NONE and ATTACH set attachContainer's visibility; KEYBOARD leaves it as it was.
            case NONE: {
                ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
                params.height = 0;
                bottomLayout.setLayoutParams(params);
                bottomLayout.setVisibility(View.GONE);
                attachContainer.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(activity, sendEdit);
                break;
            }
        }
        // The state is recorded after the views change, so the toggles and hideBottomPanel see the
        // mode that is now shown.
        bottomState = newState;
    }

    /**
     * Leaving ATTACH plays clockwiseAnimation and entering ATTACH plays counterClockwiseAnimation;
     * a repeated state or a KEYBOARD to NONE move changes nothing on screen.
     */
    public final void setAttachButtonState(InputMode newState) {
        if (attachButtonState != newState) {
            if (attachButtonState == InputMode.ATTACH) {
                attachButton.startAnimation(clockwiseAnimation);
            } else if (newState == InputMode.ATTACH) {
                attachButton.startAnimation(counterClockwiseAnimation);
            }
            attachButtonState = newState;
        }
    }

    /**
     * Button and panel flip independently from their own states: from button KEYBOARD and panel
     * NONE, the button becomes ATTACH with the counter-clockwise animation and the panel opens in
     * ATTACH.
     */
    public final void toggleAttachPanel() {
        setAttachButtonState(attachButtonState == InputMode.ATTACH ? InputMode.NONE : InputMode.ATTACH);
        setBottomState(bottomState == InputMode.ATTACH ? InputMode.NONE : InputMode.ATTACH);
    }

    /**
     * When AppConfig.showUseCaseWarning is set, opening the menu waits for the user to agree in a
     * dialog; closing an open menu never asks.
     */
    public void toggleAttachMenu() {
        if (AppConfig.showUseCaseWarning && bottomState != InputMode.ATTACH) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(R.string.use_case_warning);
            builder.setPositiveButton(R.string.agree, v -> toggleAttachPanel());
            builder.setNegativeButton(R.string.disagree, null);
            builder.show();
        } else {
            toggleAttachPanel();
        }
    }

    /**
     * Sets both the attach button state and the bottom state to KEYBOARD.
     */
    public void showKeyboard() {
        setAttachButtonState(InputMode.KEYBOARD);
        setBottomState(InputMode.KEYBOARD);
    }

    /**
     * Sets both the attach button state and the bottom state to NONE unless the bottom state already is NONE.
     *
     * @return false if the bottom state already was NONE
     */
    public boolean hideBottomPanel() {
        // KEYBOARD counts as open here, so a back press while typing hides the keyboard and
        // returns true.
        if (bottomState == InputMode.NONE) return false;
        setAttachButtonState(InputMode.NONE);
        setBottomState(InputMode.NONE);
        return true;
    }


}
