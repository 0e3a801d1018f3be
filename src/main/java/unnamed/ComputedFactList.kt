/*
 * Reports itself as non-empty without running compute, whatever list it would produce.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class ComputedFactList(storageManager: StorageManager, compute: () -> List<AnnotationWithTarget>) : LazyAnnotations(storageManager, compute) {
    override fun isEmpty(): Boolean {
        return false
    }
}
