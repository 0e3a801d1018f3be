// Stand-in for htmlspanner's style span (htmlspanner is served by no registry here): puts a resolved TextStyle on a range of the text as Android spans.
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

/**
 * Sets Android spans over start to end of the builder for the parts of a resolved TextStyle that
 * are given, always adding a font span that falls back to the default font when no font family is
 * set.
 */
public class StyleSpanOperation implements ParserSpan {
    public final TypefaceItem defaultFont;
    public final TextStyle style;
    public final int start;
    public final int end;

    public StyleSpanOperation(TypefaceItem defaultFont, TextStyle style, int start, int end) {
        this.defaultFont = defaultFont;
        this.style = style;
        this.start = start;
        this.end = end;
    }

    @Override
    public void apply(HtmlRenderer renderer, SpannableStringBuilder builder) {
        FontFamilySpan font = new FontFamilySpan(style.fontFamily != null ? style.fontFamily : defaultFont);
        font.setBold(style.fontWeight == TextStyle.FontWeight.BOLD);
        font.setItalic(style.fontStyle == TextStyle.FontStyle.ITALIC);
        set(builder, font);
        if (style.fontSize != null) {
            set(builder, style.fontSize.unit == CssLength.Unit.PX ? new AbsoluteSizeSpan(pixels(style.fontSize), true)
                    : new RelativeSizeSpan(style.fontSize.getFloatValue()));
        }
        if (style.color != null) set(builder, new ForegroundColorSpan(style.color));
        if (style.backgroundColor != null) set(builder, new BackgroundColorSpan(style.backgroundColor));
        if (style.textAlignment != null) set(builder, new AlignmentSpan.Standard(style.textAlignment));
        if (Boolean.TRUE.equals(style.underline)) set(builder, new UnderlineSpan());
        if (Boolean.TRUE.equals(style.strikeThrough)) set(builder, new StrikethroughSpan());
        if (Boolean.TRUE.equals(style.superscript)) set(builder, new SuperscriptSpan());
        if (Boolean.TRUE.equals(style.subscript)) set(builder, new SubscriptSpan());
        if (style.lineHeight != null) set(builder, new CustomLineHeightSpan(style.lineHeight));
        if (style.textIndent != null || style.marginLeft != null) {
            int rest = indent(style.marginLeft);
            set(builder, new LeadingMarginSpan.Standard(rest + indent(style.textIndent), rest));
        }
    }

    private void set(SpannableStringBuilder builder, Object span) {
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private static int pixels(CssLength length) {
        return length.pixelValue != null ? length.pixelValue : Math.round(length.floatValue);
    }

    // Pixel lengths as they are, em and percent as ten pixels a unit.
    private static int indent(CssLength length) {
        if (length == null) return 0;
        return length.unit == CssLength.Unit.PX ? pixels(length) : Math.round(length.getFloatValue() * 10f);
    }
}
