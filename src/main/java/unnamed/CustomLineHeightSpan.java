/*
 * Sets a line's height for a LineHeightSpan in one of two ways: it scales the font's
 * ascent-to-descent height by a multiplier, or it replaces that height with a fixed value. Only
 * the descent moves.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class CustomLineHeightSpan implements LineHeightSpan {
    public final Float multiplier;
    public final Integer fixedHeight;

    public CustomLineHeightSpan(final Float multiplier) {
        this.multiplier = multiplier;
        this.fixedHeight = null;
    }

    public CustomLineHeightSpan(final Integer fixedHeight) {
        this.fixedHeight = fixedHeight;
        this.multiplier = null;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {

        int lineHeightNew = Math.abs(fm.descent - fm.ascent);
        if (multiplier != null) {
            // The compound assignment multiplies as float and truncates back to int; ascent -16
            // and descent 4 give 20, a multiplier of 1.5 gives 30, and the descent becomes 14.
            lineHeightNew *= multiplier;
        } else if (fixedHeight != null) {
            lineHeightNew = fixedHeight;
        }
        fm.descent = fm.ascent + lineHeightNew;
    }
}
