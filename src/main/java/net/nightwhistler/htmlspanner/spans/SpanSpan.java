/*
 * Holds a character style (font size, color, bold, underline, strike-through) that can be parsed
 * from a CSS style attribute, written back as CSS, applied to a TextPaint when Android measures or
 * draws spanned text, and passed through a Parcel. The String constructor fills the public fields
 * from declarations, and the setters return this so calls can be chained. toCss and the two paint
 * callbacks read the same fields and treat a size of 0 or 11 as leaving the size alone.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package net.nightwhistler.htmlspanner.spans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.StringTokenizer;

import unnamed.StringBuilders;
import unnamed.ViewUtils;

public class SpanSpan extends MetricAffectingSpan implements Parcelable {
    /**
     * Android uses this to rebuild spans from a Parcel through the Parcel constructor; newArray
     * only makes an empty array of the requested length.
     */
    public static final Creator<SpanSpan> CREATOR = new Creator<SpanSpan>() {
        @Override // android.os.Parcelable.Creator
        public SpanSpan createFromParcel(Parcel parcel) {
            return new SpanSpan(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public SpanSpan[] newArray(int i) {
            return new SpanSpan[i];
        }
    };
    // Text color, 0 for the default.
    public int color;
    public boolean bold = false;
    public boolean underline = false;
    public boolean strikeThrough = false;
    // Font size in points, 0 for the default.
    public float fontSize = 0.0f;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public int getColor() {
        return this.color;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public boolean isStrikeThrough() {
        return this.strikeThrough;
    }

    public SpanSpan setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public SpanSpan setColor(int color) {
        this.color = color;
        return this;
    }

    public SpanSpan setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public SpanSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public SpanSpan setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
        return this;
    }

    // Parses the declarations of a CSS style attribute.
    public SpanSpan(String style) {
        // A null style leaves every field at its default: size 0, color 0, and no bold, underline
        // or strike-through.
        if (style != null) {
            // StringTokenizer drops empty pieces, so a trailing or doubled ';' adds no
            // declaration. Property names are compared exactly as written, so they must not carry
            // surrounding spaces.
            StringTokenizer declarations = new StringTokenizer(style, ";");
            while (declarations.hasMoreTokens()) {
                String declaration = declarations.nextToken();
                // A declaration with no colon makes indexOf return -1, so substring throws and the
                // whole constructor fails.
                String property = declaration.substring(0, declaration.indexOf(":"));
                String value = declaration.substring(declaration.indexOf(":") + 1, declaration.length());
                if (property.equals("font-size")) {
                    value = value.trim();
                    // px and pt values are both taken unchanged as points: '14px' gives 14.
                    if (value.endsWith("px") || value.endsWith("pt")) {
                        this.fontSize = Float.parseFloat(value.substring(0, value.length() - 2));
                    } else if (value.endsWith("%")) {
                        // Percentages are relative to 12: '150%' gives 1.5 * 12 = 18. The number
                        // must be an integer, or parseInt throws.
                        this.fontSize = (Integer.parseInt(value.substring(0, value.length() - 1)) / 100.0f) * 12.0f;
                    } else if (value.endsWith("em")) {
                        // em is also relative to 12: '1.5em' gives 18.
                        this.fontSize = Float.parseFloat(value.substring(0, value.length() - 2)) * 12.0f;
                    } else if (ViewUtils.isNumeric(value)) {
                        this.fontSize = Float.parseFloat(value);
                    } else if (value.startsWith("xx-small")) {
                        this.fontSize = 9.0f;
                    } else if (value.startsWith("x-small")) {
                        this.fontSize = 10.0f;
                    } else if (value.startsWith("small")) {
                        this.fontSize = 11.0f;
                    } else if (value.startsWith("medium")) {
                        this.fontSize = 12.0f;
                    } else if (value.startsWith("large")) {
                        this.fontSize = 14.0f;
                    } else if (value.startsWith("x-large")) {
                        this.fontSize = 18.0f;
                    } else if (value.startsWith("xx-large")) {
                        this.fontSize = 24.0f;
                    }
                } else if (property.equals("font-weight")) {
                    // A numeric weight counts as bold from 600 up, as Android's typefaces take it.
                    // Every other keyword except "bold" clears it.
                    if (ViewUtils.isNumeric(value)) {
                        this.bold = Float.parseFloat(value) >= 600;
                    } else if (value.trim().equals("bold")) {
                        this.bold = true;
                    } else {
                        this.bold = false;
                    }
                } else if (property.equals("text-decoration")) {
                    StringTokenizer decorations = new StringTokenizer(value, " ");
                    while (decorations.hasMoreTokens()) {
                        String decoration = decorations.nextToken();
                        // The value is split on single spaces, and 'none' and 'overline' are
                        // ignored. A flag that has been set is never cleared by a later word, so
                        // 'underline none' still underlines.
                        if (!decoration.equals("none") && !decoration.equals("overline")) {
                            if (decoration.equals("line-through")) {
                                this.strikeThrough = true;
                            } else if (decoration.equals("underline")) {
                                this.underline = true;
                            } else {
                                decoration.equals("initual");
                                decoration.equals("inherit");
                            }
                        }
                    }
                } else if (property.equals("color")) {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and
                    // throws IllegalArgumentException for anything else.
                    this.color = Color.parseColor(value.trim());
                }
            }
        }
    }

    public SpanSpan() {
        this.color = 0;
    }

    public SpanSpan(float fontSize, int color, boolean bold, boolean underline, boolean strikeThrough) {
        this.fontSize = fontSize;
        this.color = color;
        this.bold = bold;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
    }

    /**
     * Overwrites all five style fields of the given span with this span's values.
     */
    public void copyTo(SpanSpan span) {
        span.fontSize = this.fontSize;
        span.color = this.color;
        span.bold = this.bold;
        span.underline = this.underline;
        span.strikeThrough = this.strikeThrough;
    }

    // Returns the style as CSS declarations.
    public String toCss() {
        String str;
        // Size 0 (unset) and 11 are left out. Other sizes are written in pt using the float's
        // default text form, so 14 is written as 14.0.
        if (this.fontSize > 0.0f && this.fontSize != 11.0f) {
            str = StringBuilders.joinToBuilder("", "font-size:").append(this.fontSize).append("pt;").toString();
        } else {
            str = "";
        }
        // Weight and decoration are always written, as normal and none when the flags are off.
        if (this.bold) {
            str = StringBuilders.join(str, "font-weight:bold;");
        } else {
            str = StringBuilders.join(str, "font-weight:normal;");
        }
        if (this.underline && this.strikeThrough) {
            str = StringBuilders.join(str, "text-decoration:underline line-through;");
        } else if (this.underline) {
            str = StringBuilders.join(str, "text-decoration:underline;");
        } else if (this.strikeThrough) {
            str = StringBuilders.join(str, "text-decoration:line-through;");
        } else {
            str = StringBuilders.join(str, "text-decoration:none;");
        }
        if (this.color != 0) {
            // Masking with 0xFFFFFF drops the alpha: 0xFFFF0000 is written as #FF0000.
            return StringBuilders.toBuilder(str).append(String.format("color:#%06X", Integer.valueOf(this.color & 16777215))).toString();
        }
        return str;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a change on one side needs the
     * same change on the other.
     */
    public SpanSpan(Parcel parcel) {
        this.fontSize = parcel.readFloat();
        this.bold = parcel.readInt() == 1;
        this.underline = parcel.readInt() == 1;
        this.strikeThrough = parcel.readInt() == 1;
        this.color = parcel.readInt();
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        float fontSize = this.fontSize;
        // A size of 0 or 11 keeps the paint's current size. Otherwise the value is multiplied by 4
        // to give the size set on the paint, so 12 becomes 48.
        if (fontSize > 0.0f && fontSize != 11.0f) {
            textPaint.setTextSize(fontSize * 4.0f);
        }
        // Each flag is set or cleared explicitly, so this span overrides any outer style on the
        // same text.
        if (this.bold) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        if (this.underline) {
            textPaint.setUnderlineText(true);
        } else {
            textPaint.setUnderlineText(false);
        }
        if (this.strikeThrough) {
            textPaint.setStrikeThruText(true);
        } else {
            textPaint.setStrikeThruText(false);
        }
        int color = this.color;
        // Color 0 draws black rather than keeping the paint's color.
        if (color != 0) {
            textPaint.setColor(color);
        } else {
            textPaint.setColor(Color.BLACK);
        }
    }

    @Override // android.text.style.MetricAffectingSpan
    public void updateMeasureState(TextPaint textPaint) {
        // Must stay the same as updateDrawState so that measured widths agree with the drawn text.
        float fontSize = this.fontSize;
        if (fontSize > 0.0f && fontSize != 11.0f) {
            textPaint.setTextSize(fontSize * 4.0f);
        }
        if (this.bold) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }
        if (this.underline) {
            textPaint.setUnderlineText(true);
        } else {
            textPaint.setUnderlineText(false);
        }
        if (this.strikeThrough) {
            textPaint.setStrikeThruText(true);
        } else {
            textPaint.setStrikeThruText(false);
        }
        int color = this.color;
        if (color != 0) {
            textPaint.setColor(color);
        } else {
            textPaint.setColor(Color.BLACK);
        }
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans are stored as the ints 1 or 0, and the Parcel constructor treats only 1 as
        // true.
        parcel.writeFloat(this.fontSize);
        parcel.writeInt(this.bold ? 1 : 0);
        parcel.writeInt(this.underline ? 1 : 0);
        parcel.writeInt(this.strikeThrough ? 1 : 0);
        parcel.writeInt(this.color);
    }
}
