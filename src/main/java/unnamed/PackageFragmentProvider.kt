package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Provides zero or more package fragments for each fqName.
 */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor>
    /**
     * The result is a Collection, so callers should not rely on order.
     */
    fun getSubPackagesOf(fqName: FqName, nameFilter: Function1<Name, Boolean>): Collection<FqName>
}
