/*
 * Gives a depth-first walk its neighbours: the descriptors that the current one overrides, read
 * from its original descriptor when useParent is set.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

internal class ChildrenProvider2(private val useParent: Boolean): DFS.Neighbors<CallableMemberDescriptor?> {

    override fun getNeighbors(current: CallableMemberDescriptor?): Iterable<CallableMemberDescriptor?> {
        var e = current
        if (useParent) e = e?.original
        // A null descriptor yields an empty list, which ends the walk at that node.
        return e?.overriddenDescriptors ?: emptyList()
    }
}
