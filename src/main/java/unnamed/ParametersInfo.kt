/*
 * Holds type-enhancement info for a return type and each parameter; the empty constructor means
 * none.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo

internal class ParametersInfo(
    val returnType: TypeEnhancementInfo?,
    val parametersInfo: List<TypeEnhancementInfo>
) { constructor() : this(null, listOf()) }
