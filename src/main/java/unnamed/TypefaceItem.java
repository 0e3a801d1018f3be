/*
 * Pairs a display name with a regular typeface; the bold, italic and bold-italic fields stay null
 * until assigned, and toString returns the name.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceItem {
    public String name;
    public Typeface typeface;
    public Typeface boldTypeface;
    public Typeface italicTypeface;
    public Typeface boldItalicTypeface;

    public TypefaceItem(String name, Typeface face) {
        this.name = name;
        this.typeface = face;
    }

    @Override
    public String toString() {
        return name;
    }
}
