/*
 * Lazy holder that runs its supplier on the first read of value, caches the result and drops the
 * supplier, all without locking.
 */
package unnamed

import java.io.Serializable

class UnsafeLazy<out T>(initializer: ResultSupplier<T>) : Lazy<T>, Serializable {
    private var initializer: ResultSupplier<T>? = initializer
    /**
     * A sentinel rather than null marks the uncomputed state, so a null result still counts as
     * initialized.
     */
    private var _value: Any? = UninitializedValue

    override val value: T
        get() {
            if (_value === UninitializedValue) {
                _value = initializer!!()
                // Releasing the supplier frees whatever it captured; later reads use the cached
                // value only.
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String {
        // Reading value here cannot trigger the supplier, because it is only read once
        // initialized.
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    // Serialized as an already initialized lazy value
    private fun writeReplace(): Any = InitializedLazy(value)

}
