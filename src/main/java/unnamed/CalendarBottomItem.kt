package unnamed

/**
 * A bot message asking for a date; checked asks for a range instead of one day.
 */
class CalendarBottomItem(val text: String?, val checked: Boolean) : BaseItem()
