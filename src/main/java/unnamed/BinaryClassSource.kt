/*
 * Wraps a Kotlin JVM binary class as a reflection source element that reports no containing source
 * file.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

class BinaryClassSource(
    val binaryClass: KotlinJvmBinaryClass,
    incompatibleClassNames: IncompatibleVersionErrorData<MetadataVersion2>?,
    abiStability: Boolean
) : SourceElement {
    override fun getContainingFile(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }

    /**
     * Prints the simple class name, then the wrapped binary class.
     */
    override fun toString(): String {
        return BinaryClassSource::class.java.simpleName + ": " + binaryClass
    }
}
