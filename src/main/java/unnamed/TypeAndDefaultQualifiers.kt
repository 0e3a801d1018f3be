/*
 * Pairs a Kotlin type with its optional Java default qualifiers.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.JavaDefaultQualifiers
import kotlin.reflect.jvm.internal.impl.types.KotlinType

data class   TypeAndDefaultQualifiers(val type: KotlinType, val defaultQualifiers: JavaDefaultQualifiers?)
