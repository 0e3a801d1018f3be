/*
 * Holds the kotlin.reflect package name, which Java reads as a static field.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

object KotlinReflectFqNames {
    @JvmField
    val kotlinReflectFqName = FqName("kotlin.reflect")
}
