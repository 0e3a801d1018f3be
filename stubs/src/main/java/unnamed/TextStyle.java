// Stand-in for htmlspanner's style (htmlspanner is served by no registry here): the CSS properties a tag's text is drawn with; null means not set.
package unnamed;

import android.graphics.Color;
import android.text.Layout;

import java.util.Arrays;
import java.util.List;

public class TextStyle {
    public enum FontWeight { NORMAL, BOLD }
    public enum FontStyle { NORMAL, ITALIC }
    public enum DisplayStyle { INLINE, BLOCK }

    private static final List<String> BLOCK_TAGS = Arrays.asList("p", "div", "ul", "ol", "li", "blockquote",
            "pre", "table", "tr", "h1", "h2", "h3", "h4", "h5", "h6");
    private static final float[] HEADER_SIZES = {2f, 1.5f, 1.17f, 1f, 0.83f, 0.67f};

    public TypefaceItem fontFamily;
    public Layout.Alignment textAlignment;
    public CssLength fontSize;
    public FontStyle fontStyle;
    public FontWeight fontWeight;
    public Integer color;
    public Integer backgroundColor;
    public DisplayStyle displayStyle;
    public Boolean underline;
    public Boolean strikeThrough;
    public Boolean superscript;
    public Boolean subscript;
    public Float lineHeight;
    public CssLength textIndent;
    public CssLength marginLeft;
    public CssLength marginTop;
    public CssLength marginBottom;

    public TextStyle() {
    }

    public TextStyle(TypefaceItem fontFamily, Layout.Alignment textAlignment, CssLength fontSize, FontStyle fontStyle,
                     FontWeight fontWeight, Integer color, Integer backgroundColor, DisplayStyle displayStyle,
                     Boolean underline, Boolean strikeThrough, Boolean superscript, Boolean subscript, Float lineHeight,
                     CssLength textIndent, CssLength marginLeft, CssLength marginTop, CssLength marginBottom) {
        this.fontFamily = fontFamily;
        this.textAlignment = textAlignment;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.displayStyle = displayStyle;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
        this.superscript = superscript;
        this.subscript = subscript;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    public TextStyle(TextStyle s) {
        this(s.fontFamily, s.textAlignment, s.fontSize, s.fontStyle, s.fontWeight, s.color, s.backgroundColor,
                s.displayStyle, s.underline, s.strikeThrough, s.superscript, s.subscript, s.lineHeight, s.textIndent,
                s.marginLeft, s.marginTop, s.marginBottom);
    }

    public static boolean isBlockTag(String tag) {
        return BLOCK_TAGS.contains(tag);
    }

    /** The look a tag has before any CSS: underline for u, strike-through for s, bold and larger headings. */
    public static TextStyle forTag(String tag) {
        TextStyle style = new TextStyle();
        if (tag.equals("u")) style.underline = true;
        else if (tag.equals("s") || tag.equals("strike")) style.strikeThrough = true;
        else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            style.fontWeight = FontWeight.BOLD;
            style.fontSize = new CssLength(HEADER_SIZES[tag.charAt(1) - '1'], CssLength.Unit.EM);
        }
        return style;
    }

    /** Applies CSS declarations such as "color:#336699; font-weight:bold"; unknown or bad ones are skipped. */
    public void applyCss(String declarations) {
        for (String declaration : declarations.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon < 0) continue;
            String name = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            String lower = value.toLowerCase();
            try {
                switch (name) {
                    case "font-family": fontFamily = new FontConfig().getFont(value); break;
                    case "text-align":
                        textAlignment = lower.equals("center") ? Layout.Alignment.ALIGN_CENTER
                                : lower.equals("right") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
                        break;
                    case "font-size": fontSize = length(lower); break;
                    case "font-style": fontStyle = lower.equals("italic") || lower.equals("oblique") ? FontStyle.ITALIC : FontStyle.NORMAL; break;
                    case "font-weight":
                        fontWeight = lower.equals("bold") || lower.equals("bolder")
                                || (lower.matches("\\d+") && Integer.parseInt(lower) >= 600) ? FontWeight.BOLD : FontWeight.NORMAL;
                        break;
                    case "color": color = Color.parseColor(value); break;
                    // Color.parseColor accepts only a bare color and throws
                    // IllegalArgumentException on anything else, which the catch below swallows.
                    // So a CSS background shorthand with more than a color, such as "url(a.png)
                    // red", leaves backgroundColor unchanged, whereas CSS would still take the
                    // red.
                    case "background-color": case "background": backgroundColor = Color.parseColor(value); break;
                    case "display": displayStyle = lower.equals("block") ? DisplayStyle.BLOCK : DisplayStyle.INLINE; break;
                    case "text-decoration":
                        underline = lower.contains("underline");
                        strikeThrough = lower.contains("line-through");
                        break;
                    case "vertical-align":
                        superscript = lower.equals("super");
                        subscript = lower.equals("sub");
                        break;
                    case "line-height": lineHeight = Float.parseFloat(lower); break;
                    case "text-indent": textIndent = length(lower); break;
                    case "margin-left": marginLeft = length(lower); break;
                    case "margin-top": marginTop = length(lower); break;
                    case "margin-bottom": marginBottom = length(lower); break;
                }
            } catch (IllegalArgumentException ignored) {
                // a value the property can't take leaves the property as it was
            }
        }
    }

    // CssLength.parse, with points taken as pixels.
    private static CssLength length(String value) {
        // A length such as "12pt" becomes twelve pixels here, while in CSS one point is four
        // thirds of a pixel.
        return value.endsWith("pt") ? new CssLength(Float.parseFloat(value.substring(0, value.length() - 2)), CssLength.Unit.PX)
                : CssLength.parse(value);
    }
}
