package unnamed

/**
 * getLabel returns the description only for items that fail isSelectable; null means the item can
 * be picked.
 */
sealed class FunctionDescriptorCheck(val description: String): ItemLabelProvider {
    override fun getLabel(functionDescriptor: BaseNode): String? {
        return if (!isSelectable(functionDescriptor)) description else null
    }

    abstract fun isSelectable(functionDescriptor: BaseNode): Boolean

    object MemberFunctionCheck: FunctionDescriptorCheck("must be a member function") {
        override fun isSelectable(functionDescriptor: BaseNode): Boolean {
            return functionDescriptor.dispatchReceiver != null
        }
    }

    /**
     * Passes if either receiver is present; it fails only when both are null.
     */
    object MemberOrExtensionCheck: FunctionDescriptorCheck("must be a member or an extension function") {
        override fun isSelectable(functionDescriptor: BaseNode): Boolean {
            return functionDescriptor.dispatchReceiver != null || functionDescriptor.extensionReceiver != null
        }
    }
}
