/*
 * An annotations view that answers findAnnotation with MatchedAnnotation only for the configured
 * name and null for any other. Iterating it yields nothing, so entries is empty too, yet isEmpty
 * still returns false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

class FqNameMatcher(private val fqNameToMatch: FqName) : Annotations {
  override val entryList: List<AnnotationWithTarget>
    get() = emptyList()
  override fun findAnnotation(fqName: FqName): TypedAnnotatedDescriptor? =
      if (fqName == fqNameToMatch) MatchedAnnotation else null

  override fun iterator(): Iterator<TypedAnnotatedDescriptor> = emptyList<TypedAnnotatedDescriptor>().iterator()
  override val entries: List<AnnotationWithTarget>
    get() = map { AnnotationWithTarget(it, null) }
  override fun isEmpty(): Boolean = false
}
