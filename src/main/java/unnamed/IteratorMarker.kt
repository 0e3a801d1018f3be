package unnamed

/**
 * Marks the types that walk through a list of items page by page.
 */
interface IteratorMarker
