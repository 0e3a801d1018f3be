/*
 * When the consumer is called, it casts the value to FeedGroupInfo, sets the presenter's radio
 * from whether freeze equals 1, then dismisses the view.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import io.reactivex.functions.Consumer

class FeedGroupSuccessConsumer<T>(private val owner: FeedGroupSettingPresenter) : Consumer<T> {

    override fun accept(it: T) {
        val info = it as FeedGroupInfo

        owner.updateFUnitRadio(info.freeze == 1)
        owner.view.dismiss()
    }
}
