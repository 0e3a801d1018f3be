/*
 * Keys a map by class loader identity without keeping the loader alive: equality compares the
 * weakly held loaders with ===, and the hash is fixed at construction.
 */
package unnamed

import java.lang.ref.WeakReference

class ClassLoaderKey(classLoader: ClassLoader) {
    val loaderRef = WeakReference(classLoader)
    val loaderHash = System.identityHashCode(classLoader)

    override fun equals(other: Any?): Boolean =
        other is ClassLoaderKey && loaderRef.get() === other.loaderRef.get()

    override fun hashCode(): Int =
        loaderHash

    override fun toString(): String =
        loaderRef.get()?.toString() ?: "<null>"
}
