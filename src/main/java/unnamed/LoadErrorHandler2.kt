/*
 * On an error it prints the stack trace, dismisses the owner's view and clears the owner's loading
 * flag.
 */
package unnamed

import io.reactivex.functions.Consumer

class LoadErrorHandler<T>(val owner: LoadController) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        with(owner.view) {
            dismiss()
        }
        owner.setLoading(false)

    }
}
