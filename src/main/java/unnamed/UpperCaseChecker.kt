/*
 * Predicate that tells whether the character at a given index of a fixed string is upper case.
 */
package unnamed

internal class UpperCaseChecker(private val text : String, private val asciiOnly : Boolean) : (Number) -> Boolean {
    fun isUpperCaseAt(index : Int) : Boolean {
        val charAt = text[index]
        // With asciiOnly, only A through Z count, so an accented capital gives false; otherwise
        // Unicode upper case is used.
        return if (asciiOnly)
            'A' <= charAt && 'Z' >= charAt
        else
            charAt.isUpperCase()
    }

    /**
     * toInt truncates non-integers, so 2.7 checks index 2.
     */
    override fun invoke(index : Number) : Boolean = isUpperCaseAt(index.toInt())
}
