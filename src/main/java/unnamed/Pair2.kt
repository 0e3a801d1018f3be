/*
 * Serializable data class holding two values, whose toString renders as (first, second).
 */
package unnamed

import java.io.Serializable

data class Pair2<out A, out B>(
        val first: A,
        val second: B
) : Serializable {
    override fun toString(): String = StringBuilders.startWith('(').append(first).append(", ").append(second).append(')').toString()
}
