package unnamed

/** The text colours of the note editor's palette: StyleFontColor. */
typealias PaletteColor = StyleFontColor
