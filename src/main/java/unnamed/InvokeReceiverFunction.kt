package unnamed

internal object InvokeReceiverFunction : Function1<BaseNode, Any?> {

    /**
     * Ignores the node and always returns null.
     */
    override fun invoke(node: BaseNode): Any? {
        return null
    }
}
