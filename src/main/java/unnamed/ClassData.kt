/*
 * Bundles a class proto with the name resolver and metadata version needed to read it, plus its
 * source element; equality and copies cover all four fields.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver

internal data class ClassData(
        val nameResolver: NameResolver,
        val classProto: ProtoBuf.Class,
        val metadataVersion: BinaryVersion,
        val sourceElement: SourceElement
)
