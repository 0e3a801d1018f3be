/*
 * A text span that draws tag text at a fixed size with its own text color and background fill, and
 * that can be written to and rebuilt from a Parcel. Colors come from the constructor or from the
 * tagTextColor and tagBackground resources through createFromResources. updateDrawState applies
 * them to the paint for every run the span covers, while updateMeasureState is empty, so measuring
 * uses the paint unchanged.
 */
package com.dorvira.teamup.ui.post.tag;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.dorvira.teamup.hshi.R;

import androidx.core.content.res.ResourcesCompat;

public class TagBackgroundColorSpan extends MetricAffectingSpan implements Parcelable {

    public int backgroundColor;
    public int textColor;

    /**
     * Argument order is text color first, then background, which is the reverse of the order the
     * two values are written to a Parcel.
     */
    public TagBackgroundColorSpan(int textColor, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public static TagBackgroundColorSpan createFromResources(Resources resources) {
        return new TagBackgroundColorSpan(
                ResourcesCompat.getColor(resources, R.color.tagTextColor, null),
                ResourcesCompat.getColor(resources, R.color.tagBackground, null)
        );
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // TextPaint.setTextSize takes raw pixels, so 44f is the same pixel size on every screen
        // density.
        tp.setTextSize(44f);
        tp.setColor(this.textColor);
        // Underline, fake bold and strike-through are switched off so tag text stays plain even
        // when those styles are already set on the paint.
        tp.setUnderlineText(false);
        tp.setFakeBoldText(false);
        tp.setStrikeThruText(false);
        // bgColor is the fill the text layout paints behind these glyphs.
        tp.bgColor = this.backgroundColor;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    // The background color and the text color are parcelled.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.textColor);
    }

    /**
     * Reads exactly the two ints writeToParcel wrote, in the same order.
     */
    public TagBackgroundColorSpan(Parcel in) {
        this.backgroundColor = in.readInt();
        this.textColor = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the span from a Parcel through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TagBackgroundColorSpan> CREATOR = new Parcelable.Creator<TagBackgroundColorSpan>() {
        @Override
        public TagBackgroundColorSpan createFromParcel(Parcel source) {
            return new TagBackgroundColorSpan(source);
        }

        @Override
        public TagBackgroundColorSpan[] newArray(int size) {
            return new TagBackgroundColorSpan[size];
        }
    };
}
