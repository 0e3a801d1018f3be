package unnamed

class TypeValue(val type: ht3) : eo3<ht3>(type) {
    override fun a(module: x83): ht3 = type

    override fun a(): ht3 {
        // single() throws unless h0() yields exactly one element.
        return type.h0().single().type
    }
}
