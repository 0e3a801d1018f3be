/*
 * Casts the presenter's view to TaskDispatcher and calls dispatch; any other view type throws
 * ClassCastException.
 */
package unnamed

internal class TaskRunnable(private val holder: FeedGroupSettingPresenter) : Task {
    override fun run() {
        (holder.view as TaskDispatcher).dispatch()
    }
}
