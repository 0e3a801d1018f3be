/*
 * Wraps another Annotations and hides every annotation whose qualified name fails fqNameFilter.
 * Listing and emptiness checks filter the delegate's entries, while lookups by name test the name
 * first and only then ask the delegate.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

class FilteredPackageProvider(
  private val delegate: Annotations,
  private val fqNameFilter: (FqName) -> Boolean
) : Annotations {

  /**
   * Reports empty when no delegate annotation passes the filter, even if the delegate itself holds
   * some.
   */
  override fun isEmpty(): Boolean = delegate.none { aa ->
    matchesFilter(aa)
  }

  override fun iterator(): Iterator<AnnotationDescriptor> {
    return delegate.filter { aa -> matchesFilter(aa) }.iterator()
  }

  /**
   * A rejected name returns null without consulting the delegate.
   */
  override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
    val isMatch = fqNameFilter.invoke(fqName)
    if (isMatch) {
      return delegate.findAnnotation(fqName)
    }
    return null
  }

  override fun getEntryList(): List<AnnotationWithTarget> {
    return delegate.getEntryList().filter { annotationWithTarget ->
      matchesFilter(annotationWithTarget.annotation)
    }
  }

  override fun hasAnnotation(fqName: FqName): Boolean {
    val isMatch = fqNameFilter.invoke(fqName)
    if (isMatch) {
      return delegate.hasAnnotation(fqName)
    }
    return false
  }

  override fun getEntries(): List<AnnotationWithTarget> {
    return delegate.getEntries().filter { annotationWithTarget ->
      matchesFilter(annotationWithTarget.annotation)
    }
  }

  /**
   * Annotations whose fqName is null never pass.
   */
  private fun matchesFilter(aa: AnnotationDescriptor): Boolean {
    val fqName = aa.fqName
    return fqName != null && fqNameFilter.invoke(fqName)
  }

}
