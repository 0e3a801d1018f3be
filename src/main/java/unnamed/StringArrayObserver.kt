/*
 * Consumer that passes each received name array directly to showNames on the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class StringArrayObserver(
        val presenter: UserProfileEditPresenter
) : Consumer<Array<String>> {

    override fun accept(nameArray: Array<String>) {
        presenter.view.showNames(nameArray)
    }
}
