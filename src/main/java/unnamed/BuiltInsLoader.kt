/*
 * Exposes one lazily found BuiltInsLoader, which is the first implementation that ServiceLoader
 * finds through this interface's own class loader.
 */
package unnamed

import java.util.ServiceLoader

interface BuiltInsLoader {
    companion object BuiltInsLoaderCompanion {
        /**
         * In PUBLICATION mode, racing threads may each run the lookup, and the first stored result
         * wins. If none is found, error throws IllegalStateException and the lookup runs again on
         * the next access.
         */
        val Instance: BuiltInsLoader by lazy(LazyThreadSafetyMode.PUBLICATION) {
            ServiceLoader.load(
                BuiltInsLoader::class.java,
                BuiltInsLoader::class.java.classLoader
            ).firstOrNull() ?: error(
                "No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ " +
                        "is not stripped from your application and " +
                        "that the Java virtual machine is not running under a security manager"
            )
        }
    }
}
