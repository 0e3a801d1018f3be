/*
 * Fully qualified names of the NoInfer and Exact inference annotations, as a set.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.FqName

object InferenceAnnotations {

    val annotations: Set<FqName> = setOf(
        FqName("kotlin.internal.NoInfer"),
        FqName("kotlin.internal.Exact")
    )
}
