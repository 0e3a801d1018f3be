/*
 * Defines a collection of annotation descriptors that can be iterated, looked up by fully
 * qualified name and read as target-tagged entries, plus an empty singleton.
 * findAnnotationForTarget first keeps only the annotations whose use-site target matches, and then
 * searches those by name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationUseSiteTarget
import kotlin.reflect.jvm.internal.impl.name.FqName

interface Annotations : Iterable<AnnotationDescriptor> {

    fun findAnnotation(fqName: FqName): AnnotationDescriptor?

    fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    fun getEntries(): List<AnnotationWithTarget>

    fun getEntryList(): List<AnnotationWithTarget>

    fun isEmpty(): Boolean

    companion object {

        /**
         * Shared empty instance: every lookup returns null, both entry lists are empty, isEmpty is
         * true, and toString prints EMPTY.
         */
        val EMPTY: Annotations = object : Annotations {

            override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = null

            override fun hasAnnotation(fqName: FqName): Boolean {
                return findAnnotation(fqName) != null
            }

            override fun iterator(): Iterator<AnnotationDescriptor> =
                emptyList<AnnotationDescriptor>().iterator()

            override fun getEntries(): List<AnnotationWithTarget> = emptyList()

            override fun getEntryList(): List<AnnotationWithTarget> = emptyList()

            override fun isEmpty(): Boolean = true

            override fun toString(): String = "EMPTY"
        }

        fun findAnnotationForTarget(
            annotations: Annotations,
            target: AnnotationUseSiteTarget,
            fqName: FqName
        ): AnnotationDescriptor? {
            // Collects the annotations whose entry target equals the requested target, so entries
            // tagged with any other target are dropped before the name search.
            val destination = ArrayList<Any>()
            for (element in annotations.getEntryList()) {
                var annotation: AnnotationDescriptor? = element.annotation
                if (!target.equals(element.target)) {
                    annotation = null
                }
                if (annotation != null) {
                    destination.add(annotation)
                }
            }
            // The first name match in entry-list order wins; if two entries have the same name and
            // target, the earlier one is returned, and if there is no match the result is null.
            for (element2 in destination) {
                if ((element2 as AnnotationDescriptor).fqName == fqName) {
                    return element2
                }
            }
            return null
        }
    }
}
