// Stand-in for htmlspanner's font tag handler (htmlspanner is served by no registry here): a font tag's color, face and size (1 to 7, or relative as +1/-1).
package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;

public class FontHandler extends SpanHandler {
    private static final float[] SIZES = {0.63f, 0.82f, 1f, 1.13f, 1.5f, 2f, 3f};

    @Override
    public void applySpans(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
        String color = node.attributes.get("color");
        String face = node.attributes.get("face");
        String size = node.attributes.get("size");
        try {
            if (color != null) spanStack.addSpan(new ForegroundColorSpan(Color.parseColor(color.trim())), start, end);
        } catch (IllegalArgumentException ignored) {
            // an unknown color leaves the text's color
        }
        if (face != null) spanStack.addSpan(new FontFamilySpan(renderer.config.getFont(face)), start, end);
        if (size != null && size.trim().matches("[+-]?\\d+")) {
            String s = size.trim();
            int n = s.startsWith("+") || s.startsWith("-") ? 3 + Integer.parseInt(s.replace("+", "")) : Integer.parseInt(s);
            spanStack.addSpan(new RelativeSizeSpan(SIZES[Math.max(1, Math.min(7, n)) - 1]), start, end);
        }
    }
}
