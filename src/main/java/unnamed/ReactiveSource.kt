package unnamed

/**
 * Declares no members of its own. It only joins q33 and zy2 under one type.
 */
interface ReactiveSource<T> : q33<T>, Function<T>
