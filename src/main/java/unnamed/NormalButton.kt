package unnamed

/**
 * A bot button that opens link.
 */
class NormalButton(name: String, val link: String) : NamedItem(name)
