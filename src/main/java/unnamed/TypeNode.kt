package unnamed

/**
 * Singly linked chain; a null next ends it.
 */
internal class TypeNode(val type : ht3, val next : TypeNode?)
