package unnamed

/**
 * A bot button that opens url.
 */
class ImageButtonItem(title: String, val url: String) : NamedItem(title)
