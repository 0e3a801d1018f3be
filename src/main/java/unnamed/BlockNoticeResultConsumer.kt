/*
 * Casts each RxJava emission to an id and list-predicate pair and passes both, with the held
 * activity, to updateBlockNotice.
 */
package unnamed

import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity
import io.reactivex.functions.Consumer

class BlockNoticeResultConsumer<T>(private val activity: BlockNoticeSettingActivity) : Consumer<Any?> {

    override fun accept(pairIdBlockNotice: Any?) {
        pairIdBlockNotice as Pair<Long, Function1<List<Long>, Boolean>>
        BlockNoticeSettingActivity.updateBlockNotice(activity, pairIdBlockNotice.first, pairIdBlockNotice.second)
    }
}
