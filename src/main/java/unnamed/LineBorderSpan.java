package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * The {@link android.text.style.LineBackgroundSpan} for block style
 */
public class LineBorderSpan implements LineBackgroundSpan {

    public int firstLine;
    public int lastLine;
    public Node3 spanStyle;

    public boolean filled;

    /**
     * Create span with span style
     *
     * @param spanStyle Style for block span
     * @param fistLine Start line number of element
     * @param lastLine End line number of element
     */
    public LineBorderSpan(Node3 spanStyle, int fistLine, int lastLine, boolean filled) {
        this.firstLine = fistLine;
        this.lastLine = lastLine;
        this.spanStyle = spanStyle;
        this.filled = filled;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lnum) {
        // block indent style
        int indent = 0;
        // Indent in pixels: PX values are used as they are, and other units are multiplied by 10
        // (1.5 gives 15). One is then subtracted, so a PX indent of 1 gives 0 and the border does
        // not shift.
        CssLength span_indent = spanStyle.indent;
        if (span_indent != null) {
            if (span_indent.unit == CssLength.Unit.PX) {
                if (span_indent.getPixelValue() > 0) {
                    indent = span_indent.getPixelValue();
                }
            } else {
                if (span_indent.getFloatValue() > 0) {
                    indent = (int)(span_indent.getFloatValue() * 10f);
                }
            }
            indent -= 1;
        }
        if (indent > 0) {
            left += indent;
        }

        // save paint status for restore
        int color = p.getColor();
        // Color, stroke width and style are saved here and restored at the end, because the caller goes
        // on using this Paint.
        float w = p.getStrokeWidth();
        Paint.Style style = p.getStyle();

        if (filled && spanStyle.backgroundColor != null) {
            p.setColor(spanStyle.backgroundColor);
            p.setStyle(Paint.Style.FILL);
            c.drawRect(left, top, right, bottom, p);
        }

        // The border color is set only when the span is filled. Otherwise the border is drawn in
        // the paint's incoming color.
        if (filled && spanStyle.borderColor != null) {
            p.setColor(spanStyle.borderColor);
        }
        // line width
        int borderWidth = 1;
        // A border width in any unit other than PX falls back to 1 pixel.
        if (spanStyle.borderWidth != null) {
            if(spanStyle.borderWidth.unit == CssLength.Unit.PX) {
                borderWidth = spanStyle.borderWidth.getPixelValue();
            }
        }
        p.setStrokeWidth(borderWidth);

        // Pulls the right edge in by the stroke width so the right line is drawn inside the span.
        right -= borderWidth;

        p.setStyle(Paint.Style.STROKE);
        // top
        if (start <= firstLine) {
            c.drawLine(left, top, right, top, p);
        }
        // bottom
        if(end >= lastLine) {
            c.drawLine(left, bottom, right, bottom, p);
        }
        // left
        c.drawLine(left, top, left, bottom, p);
        // right
        c.drawLine(right, top, right, bottom, p);

        // restore
        p.setColor(color);
        p.setStrokeWidth(w);
        p.setStyle(style);
    }
}
