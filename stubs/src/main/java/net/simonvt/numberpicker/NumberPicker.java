// Stand-in for net.simonvt.numberpicker.NumberPicker (an apklib only): hands on to android.widget.NumberPicker.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows values zero-padded: four digits for a year (kind 1), two for a month or day. */
    public static class PaddedFormatter implements Formatter {
        private final int kind;

        public PaddedFormatter(int kind) {
            this.kind = kind;
        }

        @Override
        public String format(int value) {
            return String.format(Locale.getDefault(), kind == 1 ? "%04d" : "%02d", value);
        }
    }
}
