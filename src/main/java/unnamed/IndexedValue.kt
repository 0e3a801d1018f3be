/*
 * Immutable pair of a position and a value, with generated equality, copy and destructuring.
 */
package unnamed

data class IndexedValue<out T>(
	val index: Int, 
	val value: T
) {
	
}
