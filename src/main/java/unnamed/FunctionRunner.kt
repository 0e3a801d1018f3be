/*
 * Runs a ResultSupplier by reading its result and discarding the value.
 */
package unnamed

class FunctionRunner(private val function: ResultSupplier<*>): Runnable {
    override fun run() {
        function.result
    }
}
