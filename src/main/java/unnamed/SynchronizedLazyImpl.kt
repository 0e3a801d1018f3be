/*
 * Computes a value once on first read, using double-checked locking so concurrent readers share
 * one result.
 */
package unnamed

import java.io.Serializable

internal class SynchronizedLazyImpl<T>(initializer: ResultSupplier<T>, lock: Any? = null) : Lazy<T>, Serializable {
    private var initializer: (ResultSupplier<T>)? = initializer
    /**
     * Volatile so a value written inside the lock is seen by the unlocked fast-path read.
     */
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    /**
     * Locks on this instance when no lock is given.
     */
    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                // Checked again under the lock because another thread may have set the value while
                // this one waited.
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer frees what it captured; it is not called again.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    /**
     * Serialization writes an already-initialized copy, which computes the value first if needed.
     */
    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
