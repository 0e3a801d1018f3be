package unnamed

class StringConstantValue(value: String) : eo3<String>(value) {
    override fun a(module: x83): ht3 = module.P().q()

    /**
     * Wraps the value in double quotes; inner quotes are not escaped.
     */
    override fun toString() = "\"$a\""
}
