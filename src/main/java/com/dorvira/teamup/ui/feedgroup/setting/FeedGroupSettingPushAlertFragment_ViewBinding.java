/*
 * Binds resources, not views, to a FeedGroupSettingPushAlertFragment: the constructor resolves the
 * A5A5A5 color and the on and off radio drawables from the source view's context into the target's
 * fields.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import androidx.core.content.ContextCompat;

public class FeedGroupSettingPushAlertFragment_ViewBinding implements Unbinder {

    @Deprecated
    public FeedGroupSettingPushAlertFragment_ViewBinding(FeedGroupSettingPushAlertFragment target,
                                                         View source) {
        Context context = source.getContext();
        target.A5A5A5 = ContextCompat.getColor(context, R.color.A5A5A5);

        target.radioOn = ContextCompat.getDrawable(context, R.drawable.setting_radio_on);
        target.radioOff = ContextCompat.getDrawable(context, R.drawable.setting_radio_off);
    }

    @Override
    public void unbind() {
    }
}
