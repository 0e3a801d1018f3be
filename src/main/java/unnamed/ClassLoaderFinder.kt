/*
 * Finds classes for a class identifier through the given class loader, building a nested-class
 * binary name and wrapping a loaded class with ex3; the package-name query always answers null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

class ClassLoaderFinder(private val classLoader: ClassLoader) : qc3 {

    override fun a(fqName: FqName): ig3? {
        return px3(fqName)
    }

    override fun b(packageFqName: FqName): Set<String>? {
        return null
    }

    override fun a(classId: kl3): vf3? {
        val packageFqName = classId.a
        // Binary class names separate nested classes with '$'
        val javaRelativeName = classId.b.a.a.replace('.', '$')
        // With the package check true, the name has no package prefix, e.g. "Outer$Inner" instead
        // of "pkg.Outer$Inner".
        val fqn = if (packageFqName.a()) {
            javaRelativeName
        } else {
            packageFqName.a.a + "." + javaRelativeName
        }

        // A null from the loader lookup passes through as null, so nothing is wrapped.
        return pv.a(classLoader, fqn)?.let { ex3(it) }
    }

}
