/*
 * Fixed palette of font colours, each holding its colour as a packed int.
 */
package unnamed

import android.graphics.Color

/**
 * Color.parseColor runs once for each constant when the enum is first loaded, so colorValue is a
 * plain int read afterwards.
 */
enum class StyleFontColor(val colorValue: Int) {
    BLACK(Color.parseColor("#FF000000")),
    GRAY(Color.parseColor("#FF929292")),
    RED(Color.parseColor("#FFFF0000")),
    ORANGE(Color.parseColor("#FFFFC000")),
    YELLOW(Color.parseColor("#FFFFFF00")),
    YELLOWISH_GREEN(Color.parseColor("#FF92D050")),
    GREEN(Color.parseColor("#FF00B050")),
    SKY(Color.parseColor("#FF00B0F0")),
    BLUE(Color.parseColor("#FF0070C0")),
    PURPLE(Color.parseColor("#FF7040A0"))
}
