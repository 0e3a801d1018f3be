package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment

internal class PackageFragmentClassFinder(private val packageFragmentProvider: PackageFragmentProvider) : ClassDataFinder {
    override fun findClassData(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        for (fragment in packageFragmentProvider.getPackageFragments(packageFqName)) {
            // Non-DeserializedPackageFragment fragments are skipped. The first non-null result wins, so
            // fragment order decides, and null means no fragment has the class.
            if (fragment !is DeserializedPackageFragment) continue

            val classData = fragment.classDataFinder.findClassData(classId)
            if (classData != null) return classData
        }

        return null
    }
}
