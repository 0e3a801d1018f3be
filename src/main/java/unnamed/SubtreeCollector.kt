package unnamed

/**
 * Adds the extractor's result for every node below the root whose classifier is an
 * AbstractMethodResolver; the children of such nodes are not visited.
 */
class SubtreeCollector(
    private val root: ArgumentNode,
    private val collected: MutableSet<Any>,
    private val extractor: Function1<Any?, Any?>
) : NoOpVisitorAdapter<Any, Unit>() {
    override fun getResult() = Unit

    override fun visit(current: Any): Boolean {
        // The root is never collected, even when its classifier is an AbstractMethodResolver.
        if (current !== root) {
            ((current as ArgumentNode).classifier as? AbstractMethodResolver)?.let {
                // The extractor result must be a Collection. Returning false skips this node's
                // children.
                collected += extractor(it) as Collection<Any>
                return false
            }
        }
        return true
    }
}
