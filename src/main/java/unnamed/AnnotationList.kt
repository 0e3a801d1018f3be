/*
 * Wraps a fixed list of annotation descriptors as an Annotations collection, answering lookups by
 * linear search over that list and exposing each annotation as an entry whose target starts out
 * null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

internal class AnnotationList(val annotations: List<AnnotationDescriptor>) : Annotations {

    private val wrappers = annotations.map{ AnnotationWithTarget(it, null) }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        // Scans through this class's own iterator, so the first matching annotation in list order
        // wins, and null comes back when none match.
        return firstOrNull { it.fqName == fqName }
    }

    override fun hasAnnotation(fqName: FqName): Boolean {
        return findAnnotation(fqName) != null
    }

    override fun isEmpty(): Boolean {
        return annotations.isEmpty()
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotations.iterator()
    }

    override fun getEntryList(): List<AnnotationWithTarget> {
        // Keeps only wrappers with a non-null target and rebuilds each one; wrappers are created
        // with a null target.
        return wrappers.filter { it.target != null }.map { AnnotationWithTarget(it.annotation, it.target!!) }
    }

    override fun getEntries(): List<AnnotationWithTarget> {
        return wrappers
    }

    override fun toString(): String {
        return annotations.toString()
    }
}
