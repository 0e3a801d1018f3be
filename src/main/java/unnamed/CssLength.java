/*
 * Holds a CSS length as a unit plus either an integer pixel count or a float value, and parses
 * length strings into it. The int constructor fills only pixelValue and the float constructor
 * fills only floatValue, leaving the other null. parse returns null for any string it cannot read.
 */
package unnamed;

public class CssLength {
    public Unit unit;
    public Float floatValue;
    public Integer pixelValue;

    public CssLength(int pixelValue) {
        this.unit = Unit.PX;
        this.pixelValue = pixelValue;
    }

    public CssLength(float value, Unit unit) {
        this.unit = unit;
        this.floatValue = value;
    }

    public static CssLength parse(String input) {
        // A bare zero carries no unit, so it becomes zero em.
        if (input.equals("0")) {
            return new CssLength(0f, Unit.EM);
        }

        // Only an integer may come before px: "12px" gives pixel value 12, while "12.5px" fails in
        // parseInt and returns null.
        if (input.endsWith("px")) {
            String s = input.substring(0, input.length() - 2);
            try {
                return new CssLength(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                "Can't parse value: ".concat(input);
                return null;
            }
        }

        // Whole-number percentages become fractions: "50%" gives 50 / 100f = 0.5 with unit
        // PERCENTAGE.
        if (input.endsWith("%")) {
            "translating percentage ".concat(input);
            String s = input.substring(0, input.length() - 1);
            try {
                return new CssLength(Integer.parseInt(s) / 100f, Unit.PERCENTAGE);
            } catch (NumberFormatException e) {
                "Can't parse font-size: ".concat(input);
                return null;
            }
        }

        // Em values may be fractional, e.g. "1.5em" gives 1.5 EM.
        if (input.endsWith("em")) {
            try {
                return new CssLength(Float.parseFloat(input.substring(0, input.length() - 2)), Unit.EM);
            } catch (NumberFormatException e) {
                "Can't parse value: ".concat(input);
                return null;
            }
        }

        // Keywords are matched by prefix, so "smaller" also yields 11. These use the float
        // constructor, so floatValue is set and pixelValue stays null.
        if (input.startsWith("xx-small")) {
            return new CssLength(9f, Unit.PX);
        }
        if (input.startsWith("x-small")) {
            return new CssLength(10f, Unit.PX);
        }
        if (input.startsWith("small")) {
            return new CssLength(11f, Unit.PX);
        }
        if (input.startsWith("medium")) {
            return new CssLength(12f, Unit.PX);
        }
        if (input.startsWith("large")) {
            return new CssLength(14f, Unit.PX);
        }
        if (input.startsWith("x-large")) {
            return new CssLength(18f, Unit.PX);
        }
        if (input.startsWith("xx-large")) {
            return new CssLength(24f, Unit.PX);
        }
        return null;
    }

    /**
     * Unboxes pixelValue, which only the int constructor sets.
     */
    public int getPixelValue() {
        return pixelValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    @Override
    public String toString() {
        // Prints the number followed by the enum name, e.g. "12PX" or "0.5PERCENTAGE".
        if (pixelValue != null) {
            return "" + pixelValue + unit;
        }
        return "" + floatValue + unit;
    }

    public enum Unit {
        PX,
        EM,
        PERCENTAGE
    }
}
