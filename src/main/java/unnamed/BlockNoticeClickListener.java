/*
 * Routes a click to one of four presenter handlers on a BlockNoticeSettingActivity, picked by the
 * variant given at construction, so one listener class can serve four views. The activity is
 * stored as Object and cast only when a click arrives.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity;

public final class BlockNoticeClickListener implements View.OnClickListener {
    public final int variant;
    public final Object activity;

    @Override
    public final void onClick(View view) {
        // Variants 0 to 3 map in order to the first through fourth option handlers; any other
        // value reaches throw null and fails with a NullPointerException on click.
        switch (variant) {
            case 0:
                BlockNoticeSettingActivity.getPresenter((BlockNoticeSettingActivity)activity).onFirstOptionClicked();
                return;
            case 1:
                BlockNoticeSettingActivity.getPresenter((BlockNoticeSettingActivity)activity).onSecondOptionClicked();
                return;
            case 2:
                BlockNoticeSettingActivity.getPresenter((BlockNoticeSettingActivity)activity).onThirdOptionClicked();
                return;
            case 3:
                BlockNoticeSettingActivity.getPresenter((BlockNoticeSettingActivity)activity).onFourthOptionClicked();
                return;
            default:
                throw null;
        }
    }

    public BlockNoticeClickListener(int variant, Object value) {
        this.variant = variant;
        this.activity = value;
    }
}
