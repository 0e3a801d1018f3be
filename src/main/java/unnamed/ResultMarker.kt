/*
 * Adds nothing to ResultFunction; it only gives that function type a separate name.
 */
package unnamed

interface ResultMarker<R> : ResultFunction<R>
