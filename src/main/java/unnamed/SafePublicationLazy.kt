/*
 * Holds a lazily computed value that several threads may race to compute, keeping whichever result
 * first replaces the sentinel by compare-and-set.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class SafePublicationLazy<out T>(initializer: ResultSupplier<T>) : Lazy<T>, Serializable {
    public companion object {
        /**
         * Updates field d atomically; the name string must match the field declared below.
         */
        private val VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(SafePublicationLazy::class.java, Any::class.java, "d")
    }

    @Volatile private var initializer: ResultSupplier<T>? = initializer
    @Volatile private var d: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            val value = d
            if (value !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return value as T
            }

            val initializerValue = initializer
            if (initializerValue != null) {
                // Concurrent callers can each run the initializer; only one value is kept.
                val newValue = initializerValue()
                if (VALUE_UPDATER.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    // Dropping the initializer after a win lets it be collected.
                    initializer = null
                    return newValue
                }
            }
            // Reached after losing the race, or once the initializer was already cleared, so d
            // holds the winner's value.
            @Suppress("UNCHECKED_CAST") return d as T
        }

    override fun isInitialized(): Boolean = d !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedLazy(value)
}
