package unnamed

/**
 * Implementers expose their target Class on top of the DeclarationContainer members.
 */
internal interface ClassProvider : DeclarationContainer {
    fun getTargetClass(): Class<*>
}
