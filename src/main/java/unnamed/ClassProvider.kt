package unnamed

import kotlin.reflect.KDeclarationContainer

/**
 * Implementers expose their target Class on top of the KDeclarationContainer members.
 */
internal interface ClassProvider : KDeclarationContainer {
    fun getTargetClass(): Class<*>
}
