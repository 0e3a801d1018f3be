package unnamed

/**
 * Told by the text style helper when the style at the caret changes, and which style buttons may
 * be used there.
 */
interface StyleStateChangeListener {
    fun onStyleStateChanged(style: EditorStyle)
    fun onStyleButtonEnable(enable: Boolean)
    fun onFontBoldEnabled(enable: Boolean)
    fun onFontUnderlineEnabled(enable: Boolean)
    fun onFontStrikeEnabled(enable: Boolean)
}
