/*
 * A binary version that counts as compatible only when its major is 1 and its minor is 1, so
 * LATEST at 1.1.11 qualifies.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion

class MetadataVersion2(vararg numbers: Int) : BinaryVersion(*numbers) {
    val isCompatible: Boolean
        get() = major == 1 && minor == 1

    companion object {
        val LATEST = MetadataVersion2(1, 1, 11)
        val EMPTY = MetadataVersion2()
    }
}
