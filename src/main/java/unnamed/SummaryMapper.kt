package unnamed

/**
 * Maps a value to the result of [pv.h].
 */
private object SummaryMapper : Function1<hu3, String> {
	/**
	 * Delegates straight to pv.h, so its result and failures pass through unchanged.
	 */
	override fun invoke(value: hu3): String = pv.h(value)
}
