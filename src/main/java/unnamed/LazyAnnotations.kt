/*
 * Defers building an annotation list until first use, then answers every query from that one list.
 * The compute function is wrapped in the storage manager's lazy value, so all members read the
 * same result. Members differ only in whether they keep entries that carry a use-site target.
 */
package unnamed

import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

public open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<AnnotationWithTarget>) : Annotations {

    private val annotations: List<AnnotationWithTarget> by storageManager.createLazyValue(compute)

    /**
     * Lets the by delegation on annotations read the lazy value by invoking it, so compute does
     * not run until a member first touches annotations.
     */
    private operator fun <T> NotNullLazyValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Only annotations without a use-site target are found here; targeted ones come from
        // getEntryList.
        return annotations.firstOrNull { it.target == null && it.annotation.fqName == fqName }?.annotation
    }

    /**
     * Counts targeted entries too, so this can be false while iterator yields nothing.
     */
    override fun isEmpty(): Boolean = annotations.isEmpty()

    /**
     * Iteration skips targeted entries as findAnnotation does, while getEntries returns
     * both kinds.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> =
            annotations.asSequence().filter {
                it.target == null
            }.map {
                it.annotation
            }.iterator()

    override fun getEntries(): List<AnnotationWithTarget> {
        return annotations
    }

    override fun getEntryList(): List<AnnotationWithTarget> {
        // Example: entries [A untargeted, B targeted] give [B] here, [A, B] from getEntries, and
        // only A from iteration or findAnnotation.
        return annotations.filter { it.target != null }
    }
}
