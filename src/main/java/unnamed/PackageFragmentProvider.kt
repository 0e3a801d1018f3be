package unnamed

/**
 * Provides zero or more package fragments for each fqName.
 */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<SourceProvider>
    /**
     * The result is a Collection, so callers should not rely on order.
     */
    fun getSubPackagesOf(fqName: FqName, nameFilter: Function1<Name, Boolean>): Collection<FqName>
}
