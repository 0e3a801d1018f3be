package unnamed

public abstract class TargetPlatform : Comparable<TargetPlatform> {
    companion object {
        @JvmField
        public val MULTI_TARGET_PLATFORM_KEY: x83.a<TargetPlatform> = x83.a("MULTI_TARGET_PLATFORM")
    }
}
