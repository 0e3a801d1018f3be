package unnamed

/**
 * A bot message answered with one of these buttons.
 */
class ButtonBottomItem(val buttons: List<NamedItem>) : BaseItem()
