/*
 * Observes a Long time value and writes it, formatted by BlockNoticeSettingActivity.getTimeFormat,
 * into one of two text views of the activity, chosen by kind. Kind 0 targets start_time_text_view
 * and kind 1 targets end_time_text_view.
 */
package unnamed;

import android.widget.TextView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

public final class BlockNoticeTimeConsumer<T> implements Observer {


    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            default: {
                // Any kind other than 0 or 1 throws a NullPointerException here, so construct only
                // with 0 or 1.
                throw null;
            }
            case 1: {
                // The value is cast to Long and the activity to BlockNoticeSettingActivity; other
                // types fail with ClassCastException.
                Long time = (Long) object;
                TextView textView = (TextView) ((BlockNoticeSettingActivity) activity).findCachedViewById(R.id.end_time_text_view);
                // Throws a NullPointerException naming the view if the cached lookup returned
                // null.
                Intrinsics.checkNotNullExpressionValue(textView, "end_time_text_view");
                textView.setText(BlockNoticeSettingActivity.getTimeFormat((BlockNoticeSettingActivity) activity).format(time));
                return;
            }
            case 0: {
                Long time = (Long) object;
                TextView textView = (TextView) ((BlockNoticeSettingActivity) activity).findCachedViewById(R.id.start_time_text_view);
                Intrinsics.checkNotNullExpressionValue(textView, "start_time_text_view");
                textView.setText(BlockNoticeSettingActivity.getTimeFormat((BlockNoticeSettingActivity) activity).format(time));
            }
        }
    }

    /**
     * kind selects the target view; object must be a BlockNoticeSettingActivity, because onChanged
     * casts it.
     */
    public BlockNoticeTimeConsumer(int n, Object object) {
        this.kind = n;
        this.activity = object;
    }

    public final int kind;

    public final Object activity;
}
