package unnamed

class EmptyScopePackageFragment(moduleDescriptor: ModuleDescriptor, fqName: FqName) : PackageFragmentDescriptorImpl(moduleDescriptor, fqName) {
    /**
     * Every member lookup in this fragment finds nothing.
     */
    override fun getMemberScope(): MemberScope = MemberScope.Empty
}
