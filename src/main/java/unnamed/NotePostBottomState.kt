/*
 * Mutable holder for an alert flag, text style toggles, font size and colour, and counts of image,
 * video and other files; the defaults are false, NORMAL, BLACK and zero.
 */
package unnamed

data class NotePostBottomState(
    var forceAlert: Boolean = false,
    var styleBold: Boolean = false,
    var styleUnderLine: Boolean = false,
    var styleCancelLine: Boolean = false,
    var styleFontSize: TextSize = TextSize.NORMAL,
    var styleFontColor: PaletteColor = PaletteColor.BLACK,
    var imageFileCount: Int = 0,
    var videoFileCount: Int = 0,
    var normalFileCount: Int = 0
)
