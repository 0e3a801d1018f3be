package unnamed

/**
 * A bot button that opens url.
 */
class ImageButtonItem(title: String, @JvmField val url: String) : NamedItem(title)
