// Stand-in for htmlspanner's line break handler (htmlspanner is served by no registry here): writes its newlines, then lets the wrapped handler style them.
package unnamed;

import android.text.SpannableStringBuilder;

public class NewLineHandler extends HandlerWrapper {
    public final int count;

    public NewLineHandler(int count, SpanHandler wrappedHandler) {
        super(wrappedHandler);
        this.count = count;
    }

    @Override
    public void close(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
        for (int i = 0; i < count; i++) builder.append('\n');
        super.close(node, builder, start, builder.length(), spanStack);
    }
}
