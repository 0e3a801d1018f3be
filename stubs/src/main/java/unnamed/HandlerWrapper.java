// Stand-in for htmlspanner's wrapping handler (htmlspanner is served by no registry here): passes each call on to the handler it wraps.
package unnamed;

import android.text.SpannableStringBuilder;

public class HandlerWrapper extends SpanHandler {
    public final SpanHandler wrappedHandler;

    public HandlerWrapper(SpanHandler wrappedHandler) {
        this.wrappedHandler = wrappedHandler;
    }

    @Override
    public void setRenderer(HtmlRenderer renderer) {
        super.setRenderer(renderer);
        wrappedHandler.setRenderer(renderer);
    }

    @Override
    public boolean rendersContent() {
        return wrappedHandler.rendersContent();
    }

    @Override
    public void open(ParsedText node, SpannableStringBuilder builder, SpanSink spanStack) {
        wrappedHandler.open(node, builder, spanStack);
    }

    @Override
    public void close(ParsedText node, SpannableStringBuilder builder, int start, int end, SpanSink spanStack) {
        wrappedHandler.close(node, builder, start, end, spanStack);
    }
}
