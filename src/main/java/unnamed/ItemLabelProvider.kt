package unnamed

/**
 * Says, for each BaseNode, whether it can be selected and its label text.
 */
interface ItemLabelProvider {
    fun isSelectable(node: BaseNode): Boolean
    fun getLabel(node: BaseNode): String
}
