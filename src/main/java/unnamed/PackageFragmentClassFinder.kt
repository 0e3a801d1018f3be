package unnamed

internal class PackageFragmentClassFinder(private val packageFragmentProvider: PackageFragmentProvider) : ClassDataFinder {
    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        for (fragment in packageFragmentProvider.getPackageFragments(packageFqName)) {
            // Non-AbstractPackageScope fragments are skipped. The first non-null result wins, so
            // fragment order decides, and null means no fragment has the class.
            if (fragment !is AbstractPackageScope) continue

            val classData = (fragment as LazyPackageFragment).classDataFinder.findClassData(classId)
            if (classData != null) return classData
        }

        return null
    }
}
