package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/**
 * Says, for each FunctionDescriptor, whether it can be selected and its label text.
 */
interface ItemLabelProvider {
    fun isSelectable(node: FunctionDescriptor): Boolean
    fun getLabel(node: FunctionDescriptor): String
}
