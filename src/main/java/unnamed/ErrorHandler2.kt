/*
 * On a failure, shows the error in the chat view, then reloads the room data.
 */
package unnamed

class ErrorHandler2(val presenter: ChatPresenter) : LambdaBase2<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        presenter.view.showError(t)
        presenter.initRoomData()
    }
}
