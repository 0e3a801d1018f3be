package unnamed

/**
 * Finds the first delimiter occurring at or after the given index and returns its position and length.
 */
private class DelimiterIndexFinder(private val delimiters: List<String>, private val ignoreCase: Boolean) :
	Function2<CharSequence, Int, Pair<Int, Int>?> {

	override fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
		// A single case-sensitive delimiter takes the plain indexOf path.
		val (index, delimiter) = if (!ignoreCase && delimiters.size == 1) {
			val delimiter = delimiters.first()
			val i = sequence.indexOf(delimiter, startIndex)
			if (i < 0) return null
			i to delimiter
		} else {
			// Negative starts clamp to 0; scanning up to length lets an empty delimiter match at
			// the end. Earlier list entries win ties.
			val numIterations = startIndex.coerceAtLeast(0)..sequence.length
			numIterations.firstNotNullOfOrNull { index ->
				delimiters.firstOrNull { it.regionMatches(0, sequence, index, it.length, ignoreCase) }?.let { index to it }
			} ?: return null
		}
		return index to delimiter.length
	}
}
