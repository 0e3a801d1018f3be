package unnamed

class ShortConstantValue(value: Short) : mo3<Short>(value) {
    override fun a(module: x83): ht3 = module.P().o()

    /**
     * Renders as Kotlin source text, e.g. a value of 5 prints as "5.toShort()".
     */
    override fun toString(): String = "${a.toShort()}.toShort()"
}
