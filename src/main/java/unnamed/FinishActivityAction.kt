/*
 * Action that calls finish on the ChatPresenter's view when invoked.
 */
package unnamed

class FinishActivityAction(private val activity: ChatPresenter) : () -> Unit {

    override fun invoke() {
        activity.view.finish()
    }

}
