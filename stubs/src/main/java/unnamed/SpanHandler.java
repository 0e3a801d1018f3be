// Stand-in for htmlspanner's tag handler base (htmlspanner is served by no registry here): called when the renderer opens and closes a tag.
package unnamed;

import android.text.SpannableStringBuilder;

public abstract class SpanHandler {
    public static class Flags {
        public boolean enabled = true;
    }

    public HtmlRenderer renderer;
    public final Flags flags = new Flags();

    public void setRenderer(HtmlRenderer renderer) {
        this.renderer = renderer;
    }

    /** True for a handler that reads its tag's content itself, so the renderer doesn't write it. */
    public boolean isEnabled() {
        return false;
    }

    public boolean rendersContent() {
        return isEnabled();
    }

    public void open(ParsedText node, SpannableStringBuilder builder, SpanSink spanStack) {
    }

    public void close(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
        applySpans(node, builder, start, end, spanStack);
    }

    public void applySpans(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
    }

    /** Appends a newline unless the text is still empty; true when it did. */
    public boolean appendNewLine(SpannableStringBuilder builder) {
        if (builder.length() == 0) return false;
        builder.append('\n');
        return true;
    }
}
