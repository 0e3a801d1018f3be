/*
 * A serializable singleton map that never holds entries, so every lookup misses and its size is
 * zero.
 */
package unnamed

import java.io.Serializable

object EmptyMap : Any(), Map<Nothing?, Nothing?>, Serializable {

    private const val serialVersionUID: Long = 8246714829545688274

    /**
     * Deserialization returns the existing singleton rather than a new instance.
     */
    private fun readResolve(): Any = EmptyMap

    override val entries: Set<Map.Entry<Nothing?, Nothing?>> get() = emptySet()
    override val keys: Set<Nothing?> get() = emptySet()
    override val values: Collection<Nothing?> get() = emptyList()

    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true

    override fun containsKey(key: Nothing?): Boolean = false

    override fun containsValue(value: Nothing?): Boolean = false

    override fun get(key: Nothing?): Nothing? = null

    /**
     * Equal to any empty Map of any type; zero is the Map contract's hash for no entries.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"
}
