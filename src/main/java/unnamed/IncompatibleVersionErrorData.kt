/*
 * Data holder pairing an actual and an expected binary version with a file path and class id.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId

data class IncompatibleVersionErrorData<out T : BinaryVersion> (
        val actualVersion: T,
        val expectedVersion: T,
        val filePath: String,
        val classId: ClassId
)
