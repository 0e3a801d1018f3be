/*
 * Provides one shared TypeRegistry for JvmType that adds no members of its own.
 */
package unnamed

object NoOpTypeRegistry : TypeRegistry<JvmType>
