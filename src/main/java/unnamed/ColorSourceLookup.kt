/*
 * A function object that returns what resolve gives for a color source.
 */
package unnamed

object ColorSourceLookup: Function1<BaseColorSource, Any?> {
    override fun invoke(source: BaseColorSource): Any? {
        return source.resolve()
    }
}
