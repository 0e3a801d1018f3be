package unnamed

/**
 * A text-only item; the base item takes nothing.
 */
class TextContent(val text: String) : BaseItem() {

}
