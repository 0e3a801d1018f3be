/*
 * Declares an abstract, comparable platform type and a ModuleCapability key, named
 * MULTI_TARGET_PLATFORM and typed to TargetPlatform.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability

public abstract class TargetPlatform : Comparable<TargetPlatform> {
    companion object {
        @JvmField
        public val MULTI_TARGET_PLATFORM_KEY: ModuleCapability<TargetPlatform> = ModuleCapability("MULTI_TARGET_PLATFORM")
    }
}
