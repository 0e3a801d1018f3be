package unnamed

/**
 * Keeps only the first descriptor that matches. Once a result is set, later descriptors are
 * skipped without calling the predicate.
 */
class FirstMatchSink(private val result: Ref<CallableDescriptor?>, private val predicate: (CallableDescriptor) -> Boolean) : NoOpVisitorAdapter() {
    override fun accept(current: CallableDescriptor) {
        if (result.value == null && predicate(current)) {
            result.value = current
        }
    }

    /**
     * Reports empty until a match has been stored.
     */
    override fun isEmpty(current: CallableDescriptor): Boolean = result.value == null

    override fun getResult(): CallableDescriptor? = result.value
}
