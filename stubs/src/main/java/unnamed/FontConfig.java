// Stand-in for htmlspanner's font lookup (htmlspanner is served by no registry here): the default font and fonts by family name.
package unnamed;

import android.graphics.Typeface;

public class FontConfig {
    public final TypefaceItem defaultFont = new TypefaceItem("default", Typeface.DEFAULT);

    public TypefaceItem getFont(String family) {
        if (family == null || family.trim().isEmpty() || family.trim().equalsIgnoreCase("default")) return defaultFont;
        String name = family.split(",")[0].trim().replace("'", "").replace("\"", "");
        return new TypefaceItem(name, Typeface.create(name, Typeface.NORMAL));
    }
}
