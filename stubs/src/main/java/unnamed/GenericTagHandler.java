// Stand-in for htmlspanner's handler of simple tags (htmlspanner is served by no registry here): styles u, s, strike, span and h1-h6 by the tag's look and its CSS.
package unnamed;

import android.text.SpannableStringBuilder;

public class GenericTagHandler extends StyledTextHandler {
    @Override
    public void open(ParsedText node, SpannableStringBuilder builder, SpanSink spanStack) {
        style = TextStyle.forTag(node.name);
        super.open(node, builder, spanStack);
    }
}
