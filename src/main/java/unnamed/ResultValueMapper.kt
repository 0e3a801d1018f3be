package unnamed

import io.reactivex.functions.Function

/**
 * Extracts the value held by a result.
 */
internal class ResultValueMapper<T, R> : Function<T, R> {

	/**
	 * The input must be a q20.c; any other type throws ClassCastException.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun apply(t: T & Any): R = (t as q20.c).a as R

	companion object {
		@JvmStatic
		val instance = ResultValueMapper<Any?, Any?>()
	}
}
