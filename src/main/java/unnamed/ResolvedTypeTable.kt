/*
 * Builds the list of protobuf types from a type table, marking each type at or after firstNullable
 * as nullable when the table has that field. For example, with four types and firstNullable 2,
 * indexes 2 and 3 become nullable. getType reads this list by index.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeTable
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException

class ResolvedTypeTable(typeTable: TypeTable) {

    val types: List<Type> = if (typeTable.hasFirstNullable()) {
        val types = typeTable.typeList
        val firstNullable = typeTable.firstNullable
        types.mapIndexed { index, type ->
            if (index >= firstNullable) {
                // types from firstNullable onwards are marked nullable
                val builder = type.toBuilder()
                // setNullable also marks the field as present.
                builder.setNullable(true)
                val nullableType = builder.buildPartial()
                // buildPartial skips the required-field check, so it runs here and an incomplete
                // message throws UninitializedMessageException.
                if (!nullableType.isInitialized) {
                    throw UninitializedMessageException(nullableType)
                }
                nullableType
            } else type
        }
    } else {
        typeTable.typeList
    }

    fun getType(index: Int): Type {
        return types[index]
    }
}
