// Stand-in for htmlspanner's FontFamilySpan (htmlspanner is served by no registry here): draws text in a font family, bold and/or italic.
package net.nightwhistler.htmlspanner.spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import unnamed.TypefaceItem;

public class FontFamilySpan extends MetricAffectingSpan {
    private final TypefaceItem fontFamily;
    private boolean bold;
    private boolean italic;

    public FontFamilySpan(TypefaceItem fontFamily) {
        this.fontFamily = fontFamily;
    }

    public TypefaceItem getFontFamily() {
        return fontFamily;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    /** Gives the other span this span's bold and italic. */
    public void copyTo(FontFamilySpan other) {
        other.bold = bold;
        other.italic = italic;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    // Uses the family's own bold/italic faces where it has them, else fakes the style.
    private void apply(Paint paint) {
        Typeface face = bold && italic ? fontFamily.boldItalicTypeface
                : bold ? fontFamily.boldTypeface : italic ? fontFamily.italicTypeface : fontFamily.typeface;
        if (face == null) {
            face = fontFamily.typeface != null ? fontFamily.typeface : Typeface.DEFAULT;
            paint.setFakeBoldText(bold);
            if (italic) paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(face);
    }
}
