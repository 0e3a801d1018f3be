/*
 * Supplies the neighbour step for a depth-first search over callable member descriptors, so the
 * walk moves from each member to the members it overrides.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

private object ChildrenProvider : DFS.Neighbors<CallableMemberDescriptor> {
    /**
     * Result is node.original.overriddenDescriptors directly, with no filtering applied here.
     */
    override fun getNeighbors(node: CallableMemberDescriptor): Iterable<CallableMemberDescriptor> {
        val original = node.original
        return original.overriddenDescriptors
    }

}
