package unnamed

import com.dorvira.teamup.data.model.InitNewsCountInfo
import io.reactivex.functions.Consumer

class NewsCountUpdater<T>(
    val host: InformPresenter
) : Consumer<T> {

    override fun accept(t: T) {
        // The cast throws ClassCastException if t is not an InitNewsCountInfo.
        val info = t as InitNewsCountInfo

        if (info.chat > 0) {
            host.view.setBadgeText(2, info.chat.toString())
            host.view.showBadge(2)
        } else {
            host.view.hideBadge(2)
        }

        // Badge 4 shows the sum of both inform counts, e.g. feed 2 and watch 1 shows "3"; a sum of
        // zero hides it.
        if (info.informFeed + info.informWatch > 0) {
            host.view.setBadgeText(4, (info.informFeed + info.informWatch).toString())
            host.view.showBadge(4)
        } else {
            host.view.hideBadge(4)
        }
        InformPresenter.watchCount = info.informWatch
        InformPresenter.normalCount = info.informFeed
        host.updateCount()

        host.view.setTotalCount(info.chat + info.informFeed + info.informWatch)
    }

}
