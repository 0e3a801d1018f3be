/*
 * Serves package fragment descriptors from a fixed collection given at construction. It answers
 * lookups by exact fully qualified name and lists direct subpackages, and both queries scan the
 * whole collection on every call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

class PackageFragmentProvider2(packageFragments: Collection<PackageFragmentDescriptor>) : PackageFragmentProvider {

    private val packageFragments: Collection<PackageFragmentDescriptor> = packageFragments

    override fun getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor> {
        // Every fragment whose fqName equals the argument is returned in collection order,
        // duplicates included, and no match gives an empty list.
        val mapNotNull = packageFragments.mapNotNull { fragment ->
            if (fragment.fqName == fqName)
                fragment
            else
                null
        }
        return mapNotNull
    }

    /**
     * Collects distinct fqName values whose parent() equals fqName and that are not the root.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName> {
        // For fragments a.b, a.b.c and a.d queried with a, the result is the set {a.b, a.d},
        // because a.b.c is not a direct child.
        return packageFragments
                .asSequence()
                .map { it.fqName }
                .filter { !it.isRoot && it.parent() == fqName }
                .toSet()
    }

}
