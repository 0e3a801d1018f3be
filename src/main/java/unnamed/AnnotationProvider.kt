/*
 * Declares one accessor that returns a mutable list of Java annotation objects.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationProvider {
    fun getAnnotations(): MutableList<Annotation>
}
