/*
 * Image view used as an on/off toggle: the checked flag and the shown drawable are always changed
 * together, and every constructor starts it in the off state.
 */
package com.dorvira.teamup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvira.teamup.hshi.R;

import androidx.appcompat.widget.AppCompatImageView;

public class TeamUpSwitch extends AppCompatImageView {
    public boolean checked;

    public TeamUpSwitch(Context context) {
        super(context);
        applyOffState();
    }

    public TeamUpSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOffState();
    }

    public TeamUpSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyOffState();
    }

    /**
     * Sets the flag and swaps the on or off image; passing the current state just sets the same
     * image again.
     */
    public void setToggled(boolean checked) {
        this.checked = checked;
        if (checked)
            setImageResource(R.drawable.setting_toggle_on);
        else
            setImageResource(R.drawable.setting_toggle_off);
    }

    public boolean isToggled() {
        return checked;
    }

    /**
     * Being final, it cannot be overridden, so the call from each constructor always runs this
     * body.
     */
    public final void applyOffState() {
        checked = false;
        setImageResource(R.drawable.setting_toggle_off);
    }

}
