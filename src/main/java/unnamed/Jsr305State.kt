package unnamed

data class Jsr305State(
    val global: gw3,
    val migration: gw3?,
    val user: Map<String, gw3>,
    val enableCompatqualCheckerFrameworkAnnotations: Boolean = true
) {
    /**
     * Computed once, on first access.
     */
    val description: Array<String> by lazy(DescriptionInitializer(this))

    /**
     * Identity check: an equal copy of DEFAULT built elsewhere does not count as default.
     */
    val isDefault: Boolean
        get() = this === Jsr305State.DEFAULT

    companion object {
        val WARN = Jsr305State(gw3.WARN, null, emptyMap())
        val DEFAULT = Jsr305State(gw3.IGNORE, gw3.IGNORE, emptyMap())
        val STRICT = Jsr305State(gw3.STRICT, gw3.STRICT, emptyMap())
    }
}
