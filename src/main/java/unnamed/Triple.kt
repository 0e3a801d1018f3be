/*
 * Serializable read-only triple; toString writes (first, second, third), for example (1, a, true).
 */
package unnamed

import java.io.Serializable

public data class Triple<out A, out B, out C>(public val first: A, public val second: B, public val third: C) : Serializable {

    override fun toString(): String = buildString {
        append('(')
        append(first)
        append(", ")
        append(second)
        append(", ")
        append(third)
        append(')')
    }
}
