package unnamed

/** How a row of the file search list shows: outside selection mode, or selected / not selected in it. */
enum class ItemState {
    IDLE,
    SELECTED,
    UNSELECTED
}
