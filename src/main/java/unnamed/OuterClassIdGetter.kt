/*
 * Returns the outer class id of a class id, which lets generateSequence walk up the nesting chain
 * until it reaches null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Берëт outerClassId из [ClassId]
 */
object OuterClassIdGetter : (ClassId) -> ClassId? {

    override fun invoke(classId: ClassId): ClassId? {
        return classId.outerClassId
    }
}
