/*
 * Supplies the wrapped projection's type on demand, reading projection.type on every invocation.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection

class CapturedTypeProvider(@JvmField val projection: TypeProjection) : Function0<KotlinType> {
    override fun invoke(): KotlinType {
        return projection.type
    }
}
