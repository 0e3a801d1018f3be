/*
 * Singleton whose only behaviour is that its toString returns "kotlin.Unit".
 */
package unnamed

internal object UnitHolder {
    override fun toString() = "kotlin.Unit"
}
