// Stand-in for htmlspanner's span stack (htmlspanner is served by no registry here): the spans waiting for the end of rendering and the style sheet rules read so far.
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class SpanSink {
    public final Stack<ParserSpan> pendingSpans = new Stack<>();
    public final List<SpanItem> items = new ArrayList<>();

    public void addSpan(final Object span, final int start, final int end) {
        if (end > start) {
            pendingSpans.push((HtmlRenderer renderer, SpannableStringBuilder builder) ->
                    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
        }
    }

    /** The style with the tag's block default, the matching style sheet rules and its style attribute applied. */
    public TextStyle resolveStyle(ParsedText node, TextStyle style) {
        TextStyle result = new TextStyle(style);
        if (result.displayStyle == null && TextStyle.isBlockTag(node.name)) {
            result.displayStyle = TextStyle.DisplayStyle.BLOCK;
        }
        for (SpanItem item : items) {
            if (item.matches(node)) result.applyCss(item.declarations);
        }
        String inline = node.attributes.get("style");
        if (inline != null) result.applyCss(inline);
        return result;
    }
}
