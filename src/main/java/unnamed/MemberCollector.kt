/*
 * Override strategy that gathers fake overrides into the supplied collection after resolving their
 * unknown visibility, and does nothing on conflicts.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.NonReportingOverrideStrategy
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil

class MemberCollector(val members: MutableCollection<CallableMemberDescriptor>) : NonReportingOverrideStrategy() {
    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
        // Visibility is resolved before the add, so every collected member already carries its
        // resolved visibility.
        OverridingUtil.resolveUnknownVisibilityForMember(fakeOverride, null)
        members.add(fakeOverride)
    }

    /**
     * A conflict adds neither member and raises nothing.
     */
    override fun conflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
    }
}
