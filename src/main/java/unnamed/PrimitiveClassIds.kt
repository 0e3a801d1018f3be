/*
 * Builds a fixed set of ClassIds once: a child of BuiltIns.primitiveArray for each number type's
 * name, plus the unsigned and unsigned-array names. It then tests descriptors against that set.
 */
package unnamed

import java.util.Collections
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

object PrimitiveClassIds {

  private val classIds: Set<ClassId> = PrimitiveType.NUMBER_TYPES.map { BuiltIns.primitiveArray.child(it.typeName) }
      .plus(BuiltIns.fqNames.unsigned.toFqName())
      .plus(BuiltIns.fqNames.unsignedArray.toFqName())
      .mapTo(mutableSetOf(), ClassId::fromFqName)

  /**
   * Returns a read-only view, so callers cannot change the shared set.
   */
  val allClassIds: Set<ClassId>
      get() = Collections.unmodifiableSet(classIds)

  /**
   * The cast runs only after the kind check passes. A missing ClassId or outer class yields null,
   * which is not in the set, giving false.
   */
  fun isAllowedClass(classDescriptor: ArgumentNode) =
      DescriptorUtils.isAllowedKind(classDescriptor) && ClassIdUtils.classIdOf(classDescriptor as ClassDescriptor)?.outerClassId in PrimitiveClassIds.classIds
}
