package unnamed

import io.reactivex.functions.Function

/**
 * Converts a list of strings into a string array.
 */
internal class ListToArrayMapper<T, R> : Function<T, R> {

	/**
	 * A non-List input throws ClassCastException; the result is a new array.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun apply(t: T & Any): R = (t as List<String>).toTypedArray() as R

	companion object {
		@JvmStatic
		val instance = ListToArrayMapper<Any?, Any?>()
	}
}
