/*
 * Singly linked list node holding a type and the next node, which is null at the end.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class TypeNode(val type : KotlinType, val next : TypeNode?)
