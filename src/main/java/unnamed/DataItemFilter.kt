/*
 * A predicate over declaration descriptors that accepts class descriptors and rejects every other
 * kind of declaration.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object DataItemFilter : (DeclarationDescriptor) -> Boolean {

  override fun invoke(data: DeclarationDescriptor): Boolean {
    return data is ClassDescriptor
  }

}
