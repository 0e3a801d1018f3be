package unnamed

/**
 * Has no members; T serves only as a type tag.
 */
interface Marker<T>
