/*
 * Package fragment descriptor for a given module and qualified name whose member scope is the
 * shared empty scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class EmptyScopePackageFragment(moduleDescriptor: ModuleDescriptor, fqName: FqName) : PackageFragmentDescriptorImpl(moduleDescriptor, fqName) {
    /**
     * Every lookup through this fragment therefore finds no declarations.
     */
    override fun getMemberScope(): MemberScope = MemberScope.Empty.INSTANCE
}
