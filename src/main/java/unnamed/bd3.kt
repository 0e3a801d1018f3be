/*
 * True only when x63.c(it) holds and lc3.b(it) is non-null. Because of &&, lc3.b is skipped
 * whenever x63.c fails.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

object bd3 : (CallableMemberDescriptor) -> Boolean {
    override fun invoke(it: CallableMemberDescriptor): Boolean {
        return x63.c(it) && lc3.b(it) != null
    }
}
