/*
 * Callbacks a note-post screen implements: it sets style toggles, font color and text size, shows
 * or hides the style panel and bottom sheet, and reacts to bottom-state changes and to time-picker
 * and attach clicks.
 */
package unnamed

interface ListNoteView {
    fun setCancelLineActive(active: Boolean)
    fun setUnderLineActive(active: Boolean)
    /**
     * Sets all three style flags in one call, unlike the single-flag setters.
     */
    fun updateStyleFlags(isBold: Boolean, isCancelLine: Boolean, isUnderLine: Boolean)
    fun setBoldActive(active: Boolean)
    fun dismissStyleMenu()
    fun updateFontColor(paletteColor: PaletteColor)
    fun showBottomSheet()
    fun clearFocus()
    fun updateBottomState(notePostBottomState: NotePostBottomState)
    fun updateTextSize(textSize: TextSize)
    fun showDefaultStyle()
    fun hideStylePanel()
    fun showStylePanel()
    fun onPopupVisibilityChanged(styleBoardVisible: Boolean, colorPopupVisible: Boolean, sizePopupVisible: Boolean)
    fun onBottomStateChanged(state: NotePostBottomState)
    fun onOpenTimePickerClick(state: NoteSectionUi.OpenTimePickerButtonState)
    fun onImageAttachClick(state: NotePostBottomState)
    fun onVideoAttachClick(state: NotePostBottomState)
    fun onFileAttachClick(state: NotePostBottomState)
}
