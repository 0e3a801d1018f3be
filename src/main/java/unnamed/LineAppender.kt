/*
 * Appends each string plus the platform line separator to the shared builder and returns it.
 */
package unnamed

class LineAppender(private val builder : StringBuilder) : (String) -> StringBuilder {
    override fun invoke(p1: String): StringBuilder {
        builder.append(p1).append(System.lineSeparator())
        return builder
    }
}
