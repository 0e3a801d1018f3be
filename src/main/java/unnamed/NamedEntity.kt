package unnamed

/**
 * A Source that also exposes a Name.
 */
interface NamedEntity : Source {
    val name: Name
}
