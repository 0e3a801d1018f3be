package unnamed;

import net.nightwhistler.htmlspanner.spans.SpanSpan;

public final class SpanUtils {
    private SpanUtils() {
    }

    /**
     * A new span with the same style values (size, color, bold, underline, strike-through), so a
     * piece of a split range can carry the style on its own.
     */
    public static SpanSpan copy(SpanSpan span) {
        SpanSpan copy = new SpanSpan();
        span.copyTo(copy);
        return copy;
    }
}
