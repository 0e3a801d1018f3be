/*
 * Package fragment that reports whether a name is among its classifier's declared class names, and
 * answers false when that classifier is not a DeclaredScope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

abstract class AbstractPackageScope(fqName: FqName, storageManager: StorageManager, module: ModuleDescriptor) : PackageFragment(module, fqName) {
    open fun containsName(name: Name): Boolean {
        // An instance that is not a PackageScopeImpl throws ClassCastException here.
        val scope = (this as PackageScopeImpl).getClassifier()
        return scope is DeclaredScope && scope.classNames.contains(name)
    }
}
