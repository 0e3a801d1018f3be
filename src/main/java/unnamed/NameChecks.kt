package unnamed

/**
 * The public constructors set exactly one of name or nameList and never receiverType.
 */
class NameChecks private constructor(
    val name: Name?,
    val receiverType: PrimitiveKind?,
    val nameList: Collection<Name>?,
    val additionalChecks: BaseNode.() -> String?,
    vararg val checks: ItemLabelProvider) {

    /**
     * By default the extra check returns null.
     */
    constructor(
        name: Name,
        checks: Array<out ItemLabelProvider>,
        additionalChecks: BaseNode.() -> String? = { null }
    ) : this(name, null, null, additionalChecks, *checks)

    constructor(
        nameList: Collection<Name>,
        checks: Array<out ItemLabelProvider>,
        additionalChecks: BaseNode.() -> String? = { null }
    ) : this(null, null, nameList, additionalChecks, *checks)
}
