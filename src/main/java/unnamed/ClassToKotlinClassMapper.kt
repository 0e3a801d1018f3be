/*
 * Exposes the standard Class-to-KClass conversion as a reusable function object.
 */
package unnamed

import kotlin.jvm.kotlin
import kotlin.reflect.KClass

object ClassToKotlinClassMapper: (Class<*>) -> KClass<*> {
    override fun invoke(type: Class<*>): KClass<*> {
        return type.kotlin
    }
}
