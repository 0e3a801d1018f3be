/*
 * Function that ignores its argument and returns the wrapped supplier's current result.
 */
package unnamed

class ResultSupplier2(private val supplier: ResultSupplier<*>) : Function1<Any, Any?> {
    override fun invoke(value: Any) = supplier.result
}
