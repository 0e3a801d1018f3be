/*
 * Interface reporting emptiness and returning a package fragment descriptor for a parent, or null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor

interface NodeSource {
    val isEmpty: Boolean
    fun withParent(parent: PackageFragmentDescriptor): PackageFragmentDescriptor?
}
