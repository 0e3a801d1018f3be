/*
 * Builds a color value from an XML resource, holding either a ColorStateList with its current
 * color or a gradient Shader. inflate reads the root tag and handles two kinds. A selector is
 * handed to AttributeParser and starts at the list's default color. A gradient's attributes and
 * child item tags become color and offset arrays for a linear, radial or sweep shader. After
 * inflation, callers pass view state sets to onStateChanged, which changes the mutable color only
 * for a stateful list. hasContent counts a shader or a nonzero color as something to draw.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Represents either a single color taken from a color state list or a complex
 * shader color.
 */
public final class ComplexColor {
    // Either the shader or colorStateList is set, the other is null.
    public final Shader shader;
    public final ColorStateList colorStateList;
    // The current color of the color state list, 0 when a shader is set.
    public int color;

    /**
     * Stores the arguments as given without checking them; inflate keeps the one-of-shader-or-list
     * rule by always passing null for the other.
     */
    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /**
     * Inflates a {@link ComplexColor} from an XML resource whose root tag is
     * either a selector or a gradient.
     */
    public static ComplexColor inflate(Resources resources, int resId, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final XmlPullParser parser = resources.getXml(resId);
        // attrs wraps the parser, so attribute reads follow whichever tag the parser is on at that
        // moment.
        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // Skips the XML declaration, comments and whitespace up to the first start tag; if the
        // document ends first, the resource has no root and is rejected below.
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        final String name = parser.getName();
        // Only "selector" and "gradient" roots return from inside the switch; any other root name
        // falls through to the unsupported-tag exception after it.
        switch (name) {
            case "selector":
                ColorStateList colorStateList = AttributeParser.getColorStateList(resources, parser, attrs, theme);
                // The starting color is the list's default, so a selector whose default is 0
                // reports hasContent false until a state change selects a nonzero color.
                return new ComplexColor(null, colorStateList, colorStateList.getDefaultColor());
            case "gradient":
                String tagName = parser.getName();
                if (!tagName.equals("gradient")) {
                    throw new XmlPullParserException(parser.getPositionDescription()
                            + ": invalid gradient color tag " + tagName);
                }

                // Each gradient attribute is looked up by name and by styleable index, falling
                // back to the given default when absent.
                final TypedArray typedArray = AttributeParser.obtainStyledAttributes(resources, theme, attrs,
                        StyleableIds.GRADIENT_COLOR);
                final float startX = AttributeParser.getFloatAttribute(typedArray, parser, "startX",
                        8, 0f);
                final float startY = AttributeParser.getFloatAttribute(typedArray, parser, "startY",
                        9, 0f);
                final float endX = AttributeParser.getFloatAttribute(typedArray, parser, "endX",
                        10, 0f);
                final float endY = AttributeParser.getFloatAttribute(typedArray, parser, "endY",
                        11, 0f);
                final float centerX = AttributeParser.getFloatAttribute(typedArray, parser, "centerX",
                        3, 0f);
                final float centerY = AttributeParser.getFloatAttribute(typedArray, parser, "centerY",
                        4, 0f);
                final int gradientType = AttributeParser.getIntAttribute(typedArray, parser, "type",
                        2, 0 /* default is linear */);
                final int startColor = AttributeParser.getColorAttribute(typedArray, parser, "startColor",
                        StyleableIds.GRADIENT_COLOR_START_COLOR, 0);
                // Presence is recorded separately because a centerColor that resolves to its
                // default 0 could not otherwise be told apart from an explicit transparent center.
                final boolean hasCenterColor = AttributeParser.hasAttribute(parser, "centerColor");
                final int centerColor = AttributeParser.getColorAttribute(typedArray, parser, "centerColor",
                        7, 0);
                final int endColor = AttributeParser.getColorAttribute(typedArray, parser, "endColor",
                        1, 0);
                final int tileMode = AttributeParser.getIntAttribute(typedArray, parser, "tileMode",
                        6, 0);
                final float gradientRadius = AttributeParser.getFloatAttribute(typedArray, parser, "gradientRadius",
                        5, 0f);
                // Released before the child loop, which obtains its own typed array for each item.
                typedArray.recycle();

                // Items count only as direct children. startDepth is one level below the gradient
                // tag, and the loop stops at the gradient's end tag, where depth falls below
                // startDepth, or at end of document.
                final int startDepth = parser.getDepth() + 1;
                // Load all the items.
                List<Integer> gradientColors = new ArrayList(20);
                List<Float> gradientStops = new ArrayList(20);
                while (true) {
                    int innerType = parser.next();
                    final int depth = parser.getDepth();
                    if (innerType == XmlPullParser.END_DOCUMENT || (depth < startDepth &&
                            innerType == XmlPullParser.END_TAG)) {
                        break;
                    }

                    // Text, end tags, deeper nested tags and children not named "item" are
                    // skipped.
                    if (innerType != XmlPullParser.START_TAG || depth > startDepth ||
                            !parser.getName().equals("item")) {
                        continue;
                    }

                    // Because attrs follows the parser, this reads the current item tag's
                    // attributes rather than the gradient's.
                    final TypedArray aItem = AttributeParser.obtainStyledAttributes(resources, theme, attrs,
                            StyleableIds.GRADIENT_COLOR_ITEM);

                    final boolean hasColor = aItem.hasValue(StyleableIds.GRADIENT_COLOR_ITEM_COLOR);
                    final boolean hasOffset = aItem.hasValue(1);

                    // Every item needs both values; for example, an item with a color but no
                    // offset aborts the whole inflate with an exception.
                    if (hasColor && hasOffset) {
                        final int color = aItem.getColor(StyleableIds.GRADIENT_COLOR_ITEM_COLOR, 0);
                        final float offset = aItem.getFloat(1, 0f);
                        aItem.recycle();
                        // The two lists grow in step, so the i-th offset belongs to the i-th color
                        // in document order.
                        gradientColors.add(color);
                        gradientStops.add(offset);
                    } else {
                        throw new XmlPullParserException(
                                parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' "
                                        + "attribute!");
                    }
                }

                GradientStops stops = null;
                // Any item children fully replace the start, center and end colors.
                if (gradientColors.size() > 0) {
                    stops = new GradientStops(gradientColors, gradientStops);
                }

                // Without items, the stops come from the attributes: no centerColor attribute
                // gives two stops (startColor, endColor), otherwise three.
                if (stops == null) {
                    if (hasCenterColor) {
                        stops = new GradientStops(startColor, centerColor, endColor);
                    } else {
                        stops = new GradientStops(startColor, endColor);
                    }
                }

                Shader shader = null;
                // Any type value other than 1 or 2, including the default 0, takes the linear
                // branch.
                switch (gradientType) {
                    case 1 /* radial gradient */:
                        // The radius defaults to 0f, so a radial gradient without a positive
                        // gradientRadius is rejected.
                        if (gradientRadius <= 0) {
                            throw new XmlPullParserException(
                                    "<gradient> tag requires 'gradientRadius' "
                                            + "attribute with radial type");
                        }

                        shader = new RadialGradient(centerX, centerY, gradientRadius,
                                stops.colors, stops.offsets, AttributeParser.toTileMode(tileMode));
                        break;
                    case 2 /* sweep gradient */:
                        // The sweep shader uses only the center and stops; tileMode and the start
                        // and end points are ignored here.
                        shader = new SweepGradient(centerX, centerY, stops.colors, stops.offsets);
                        break;
                    default /* linear gradient */:
                        shader = new LinearGradient(startX, startY, endX, endY,
                                stops.colors, stops.offsets, AttributeParser.toTileMode(tileMode));

                }
                return new ComplexColor(shader, null, 0);
        }
        throw new XmlPullParserException(parser.getPositionDescription()
                + ": unsupported complex color tag " + name);
    }

    public Shader getShader() {
        return shader;
    }

    public boolean hasShader() {
        return shader != null;
    }

    public boolean isStateful() {
        // A shader takes precedence even when a list is also present; only a list reporting itself
        // stateful qualifies.
        return shader == null && colorStateList != null && colorStateList.isStateful();
    }

    public boolean hasContent() {
        // A color-list value whose current color is 0 counts as empty.
        return hasShader() || color != 0;
    }

    /**
     * Updates the current color if the color state list is stateful.
     *
     * @param stateSet the new set of state
     * @return true if the current color has changed
     */
    public boolean onStateChanged(int[] stateSet) {
        if (!isStateful()) return false;

        // A state set that matches no entry yields the default color. If color already equals that
        // default, the method returns false and nothing changes.
        final int newColor = colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
        if (newColor != color) {
            color = newColor;
            return true;
        }
        return false;
    }
}
