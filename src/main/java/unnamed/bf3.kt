package unnamed

/**
 * Subclasses get no-op defaults: d returns null, and a leaves result unchanged.
 */
abstract class bf3(c: ee3) : ve3(c) {

    override fun d(): j93? = null

    override fun a(name: ol3, result: MutableCollection<g93>) = Unit

    override fun a(
        method: fg3,
        methodTypeParameters: List<q93>,
        returnType: ht3,
        valueParameters: List<u93>
    ): ve3.a = ve3.a(returnType, null, valueParameters, methodTypeParameters, false, emptyList())
}
