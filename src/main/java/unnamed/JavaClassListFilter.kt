/*
 * Maps each visited Java class to a signature under mappedName and checks it against the black,
 * white and drop lists, storing the match in a shared Ref that the caller reads after the walk.
 */
package unnamed

import kotlin.jvm.internal.Ref

/**
 * Looks up the mapping status of each visited class and stops once a status is found.
 */
class JavaClassListFilter(
    private val mappedName: String,
    private val statusHolder: Ref<TypeMapper.Status?>
) : NoOpVisitorAdapter<Any, TypeMapper.Status>() {
    /**
     * With no match stored, the result falls back to NOT_CONSIDERED.
     */
    override fun getResult() = statusHolder.value ?: TypeMapper.Status.NOT_CONSIDERED

    override fun visit(javaClassDescriptor: Any) : Boolean {
        val signature = JavaClassNames.mapper.mapName(javaClassDescriptor as ArgumentNode, mappedName)

        // The check order sets precedence, so a signature on both the black and white lists counts
        // as BLACK_LIST.
        when {
            TypeMapper.mappingLists.blackList().contains(signature) -> statusHolder.value = TypeMapper.Status.BLACK_LIST
            TypeMapper.mappingLists.whiteList().contains(signature) -> statusHolder.value = TypeMapper.Status.WHITE_LIST
            TypeMapper.mappingLists.dropList().contains(signature) -> statusHolder.value = TypeMapper.Status.DROP
        }
        // A status already in the Ref before the walk also makes the first visit return false.
        return statusHolder.value == null
    }
}
