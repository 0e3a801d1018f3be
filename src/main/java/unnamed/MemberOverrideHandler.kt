/*
 * Handles callable member descriptors; by default recordOverridden stores the given overridden
 * descriptors on the member.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

public abstract class MemberOverrideHandler {

    public abstract fun process(member: CallableMemberDescriptor): Unit


    public open fun recordOverridden(member: CallableMemberDescriptor, overridden: Collection<CallableMemberDescriptor>): Unit { member.setOverriddenDescriptors(overridden) }

}
