package unnamed

/**
 * Stateless singleton, so one instance serves every map call.
 */
object ValueRetriever : (uj3) -> Int {

    override fun invoke(type: uj3): Int {
        return type.k()
    }
}
