/*
 * Declares an internal visitor interface whose no-op object ignores every class descriptor.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaClassDescriptor

internal interface ClassVisitor {

  object NoopClassVisitor : ClassVisitor {
    fun visitClassDescriptor(classDescriptor: JavaClassDescriptor) {}
  }

}
