package unnamed

/**
 * A text-only item; the base item is given null.
 */
class TextContent(val text: String) : BaseItem(null) {

}
