/*
 * Source info for a package fragment; it reports no source file and prints the fragment with its
 * content map keys.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile

class PackageFragmentSource(private val packageFragment: PackageFragment) : SourceInfoProvider {
    override val sourceInfo: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

    override fun toString(): String {
        return "$packageFragment: ${packageFragment.contentMap().keys}"
    }
}
