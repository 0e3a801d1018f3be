/*
 * A package fragment for the given module and name whose member scope is always TypeScope.Empty,
 * so lookups through it find nothing.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

class SearchResultPager(
    typeMapper: DecompiledTypeMapper,
    module: ModuleDescriptor,
    fqName: FqName
) : PackageFragment(module, fqName) {

    override fun getMemberScope(): TypeScope = TypeScope.Empty

}
