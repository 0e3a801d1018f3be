/*
 * Wraps a simple type and always reports it as not marked nullable, whatever the delegate says.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.SimpleType

class DefinitelyNotNullType(
        delegate: SimpleType
) : DelegatingType(delegate) {

    override val isMarkedNullable: Boolean
        get() = false

}
