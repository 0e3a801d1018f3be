// Stand-in for htmlspanner's link handler (htmlspanner is served by no registry here): makes an a tag's text a link to its href.
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

public class LinkHandler extends SpanHandler {
    @Override
    public void applySpans(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
        String href = node.attributes.get("href");
        if (href != null) spanStack.addSpan(new URLSpan(href), start, end);
    }
}
