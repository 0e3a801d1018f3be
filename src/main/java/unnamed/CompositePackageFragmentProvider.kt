/*
 * Merges the answers of several package fragment providers into one, asking each provider in list
 * order.
 */
package unnamed

import java.util.ArrayList
import java.util.HashSet
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name

class CompositePackageFragmentProvider(private val providers: List<PackageFragmentProvider>) : PackageFragmentProvider {
    /**
     * Fragments keep provider order and duplicates, and no providers gives an empty list.
     */
    override fun getPackageFragments(fqName: FqName) =
        ArrayList<PackageFragmentDescriptor>()
                .apply { providers.forEach { addAll(it.getPackageFragments(fqName)) } }
                .toList()

    /**
     * The HashSet drops sub-package names that more than one provider reports, and it does not
     * keep their order.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: Function1<Name, Boolean>) =
        HashSet<FqName>().apply {
            providers.forEach { addAll(it.getSubPackagesOf(fqName, nameFilter)) }
        }
}
