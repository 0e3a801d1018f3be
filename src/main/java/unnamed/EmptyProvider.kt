/*
 * Stateless singleton that adds no members to ContextualSdkConfigurationProvider and relies
 * entirely on that interface's defaults.
 */
package unnamed

object EmptyProvider : ContextualSdkConfigurationProvider
