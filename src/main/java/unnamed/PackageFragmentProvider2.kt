package unnamed

class PackageFragmentProvider2(packageFragments: Collection<z83>) : a93 {

    private val packageFragments: Collection<z83> = packageFragments

    /**
     * Every fragment is cast to qb3; any other type throws ClassCastException.
     */
    override fun a(fqName: ll3): List<z83> {
        val mapNotNull = packageFragments.mapNotNull { fragment ->
            if ((fragment as qb3).e == fqName)
                fragment
            else
                null
        }
        return mapNotNull
    }

    /**
     * Collects distinct e values whose b() equals fqName and whose a() is false.
     */
    override fun a(fqName: ll3, nameFilter: (ol3) -> Boolean): Collection<ll3> {
        return packageFragments
                .asSequence()
                .map { (it as qb3).e }
                .filter { !it.a() && it.b() == fqName }
                .toSet()
    }

}
