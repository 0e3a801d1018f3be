/*
 * Interface exposing next and previous package fragment descriptors and a check on whether a given
 * node can be moved to.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor

interface NodeNavigator {
    val next: PackageFragmentDescriptor
    val previous: PackageFragmentDescriptor
    fun canMoveTo(node: PackageFragmentDescriptor): Boolean
}
