/*
 * Maps a protobuf type to its number of type arguments.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

object ValueRetriever : (ProtoBuf.Type) -> Int {

    override fun invoke(type: ProtoBuf.Type): Int {
        return type.argumentCount
    }
}
