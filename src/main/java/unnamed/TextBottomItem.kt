package unnamed

/**
 * A bot message asking for a typed answer; text is the id the answer refers to.
 */
class TextBottomItem(val text: String?) : BaseItem()
