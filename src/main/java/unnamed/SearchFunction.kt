/*
 * Returns the part of the held sequence covered by the given inclusive range; for example, 0..2
 * gives three characters.
 */
package unnamed

internal class SearchFunction(private val sequence: CharSequence) : (IntRange) -> Any? {
    override operator fun invoke(it: IntRange): Any? = sequence.substring(it)
}
