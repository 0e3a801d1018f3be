/*
 * Resolves a Java class to a ClassDescriptor. A nested class is looked up by name in its resolved
 * outer class's inner-class scope, recursing outward, and a top-level class is handed to the class
 * resolver of the first package fragment under its parent package.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation

class ClassResolver(
    private val packageFragmentProvider: PackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {
    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        // Any JavaClass that is not a JavaClassImpl makes this cast throw ClassCastException.
        javaClass as JavaClassImpl
        val fqName = javaClass.fqName
        // An enum constant is never null, so this branch is never taken
        if (fqName != null && ClassOriginKind.SOURCE == null) {
            (javaResolverCache as JavaResolverCache.Default).resolveFromSource(fqName)
            return null
        }

        // The return inside let exits resolveClass, so nested classes never fall through to the
        // package lookup; they yield null if they can't be found.
        javaClass.outerClass?.let { outerClass ->
            return resolveClass(outerClass)?.innerClassesScope?.findClassifier(javaClass.name, LookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }

        if (fqName == null) return null
        return CollectionUtils
            .firstOrNull(
                packageFragmentProvider.getPackageFragments(fqName.parent())
            )
            ?.context?.classResolver?.resolveClass(javaClass)
    }
}
