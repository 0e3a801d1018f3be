/*
 * Visitor sink that stores the first callable member accepted by the predicate in a shared ref
 * cell, then reports it as the result.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

class FirstMatchSink(private val result: Ref.ObjectRef<CallableMemberDescriptor?>, private val predicate: (CallableMemberDescriptor) -> Boolean) : NoOpVisitorAdapter<CallableMemberDescriptor, CallableMemberDescriptor?>() {
    override fun afterChildren(current: CallableMemberDescriptor) {
        // Only an empty cell is filled, so the first accepted member wins and later matches are
        // ignored.
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    /**
     * Answers false as soon as a match is held.
     */
    override fun beforeChildren(current: CallableMemberDescriptor): Boolean = result.element == null

    override fun result(): CallableMemberDescriptor? = result.element
}
