/*
 * Applies a TextStyle to an element's text. open resolves the element's style through the
 * SpanSink; for block elements and paragraphs it adds line breaks, plus a height span when the top
 * margin is positive. close resolves the style again, adds the closing break and the bottom margin
 * for blocks, and queues a StyleSpanOperation over everything the element produced.
 * HtmlRenderer.render applies the queued operations later.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public class StyledTextHandler extends SpanHandler {

    public TextStyle style;

    public StyledTextHandler() {
        style = new TextStyle();
    }

    public StyledTextHandler(TextStyle style) {
        this.style = style;
    }

    public TextStyle getStyle() {
        return style;
    }

    @Override
    public void open(ParsedText node, SpannableStringBuilder builder,
                          SpanSink spanStack) {

        TextStyle thisStyle = spanStack.resolveStyle(node, getStyle());

        // A new line starts only if text exists and does not already end in one, so a block at the
        // very start or right after a break adds nothing.
        if (builder.length() > 0 && thisStyle.displayStyle == TextStyle.DisplayStyle.BLOCK) {
            char lastChar = builder.charAt(builder.length() - 1);
            if (lastChar != '\n') {
                builder.append('\n');
            }
        }

        if (thisStyle.marginTop != null) {

            CssLength ll = thisStyle.marginTop;

            // PX margins use the integer pixel value and any other unit uses the float value; a
            // zero or negative margin adds nothing.
            if (ll.unit == CssLength.Unit.PX) {
                int px = ll.getPixelValue();
                if(px > 0) {
                    if (appendNewLine(builder)) {
                        CustomLineHeightSpan span1 = new CustomLineHeightSpan(Integer.valueOf(ll.getPixelValue()));
                        // The height span covers only the last character, the newline
                        // appendNewLine reported adding.
                        spanStack.addSpan(span1, builder.length() - 1, builder.length());
                    }
                }
            } else {
                float f = ll.getFloatValue();
                if(f > 0) {
                    if (appendNewLine(builder)) {
                        CustomLineHeightSpan span1 = new CustomLineHeightSpan(Float.valueOf(ll.getFloatValue()));
                        spanStack.addSpan(span1, builder.length() - 1, builder.length());
                    }
                }
            }
        }

        // A p element gets this extra line break on top of any block break, unless nothing has
        // been written yet.
        if (builder.length() > 0 && node.name.equals("p")) {
            appendNewLine(builder);
        }

    }

    @Override
    public final void close(ParsedText node, SpannableStringBuilder builder, int parentStart,
                            int parentEnd, SpanSink spanStack) {

        // The style is resolved again rather than kept from open, because the handler stores
        // nothing per node.
        TextStyle thisStyle = spanStack.resolveStyle(node, getStyle());

        pushSpan(node, builder, parentStart, parentEnd, thisStyle, spanStack);

    }

    public void pushSpan(ParsedText node, SpannableStringBuilder builder, int parentStart,
                         int parentEnd, TextStyle thisStyle, SpanSink spanStack) {

        if (thisStyle.displayStyle == TextStyle.DisplayStyle.BLOCK) {

            appendNewLine(builder);

            CssLength ll = thisStyle.marginBottom;
            if (ll != null) {
                if (ll.unit == CssLength.Unit.PX) {
                    int px = ll.getPixelValue();
                    if (px > 0) {
                        appendNewLine(builder);
                        CustomLineHeightSpan span1 = new CustomLineHeightSpan(Integer.valueOf(ll.getPixelValue()));
                        spanStack.addSpan(span1, builder.length() - 1, builder.length());
                    }
                } else {
                    float f = ll.getFloatValue();
                    if (f > 0) {
                        appendNewLine(builder);
                        CustomLineHeightSpan span1 = new CustomLineHeightSpan(Float.valueOf(ll.getFloatValue()));
                        spanStack.addSpan(span1, builder.length() - 1, builder.length());
                    }
                }
            }
        }

        // An element that produced nothing gets no span.
        if (builder.length() > parentStart) {
            // The span ends at the current length rather than at parentEnd, so it also covers any
            // newlines appended above. For example, "Hi" starting at 0 plus one added newline
            // gives a span from 0 to 3. renderer must be set, since its config supplies the
            // default font.
            ParserSpan span = new StyleSpanOperation(renderer.config.defaultFont,
                    thisStyle, parentStart, builder.length());
            spanStack.pendingSpans.push(span);
        } else {
            // 길이가 없는 span은 추가하지 않음
            String msg = "Refusing to push span of length " + (builder.length() - parentStart);
        }
    }

}
