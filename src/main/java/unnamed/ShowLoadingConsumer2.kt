/*
 * Sets the view model's loading value to true each time any item arrives.
 */
package unnamed

import io.reactivex.functions.Consumer

class ShowLoadingConsumer2<T>(private val owner: SearchFileViewModel) : Consumer<T> {

    override fun accept(it: T) {
        owner.loading.value = true
    }
}
