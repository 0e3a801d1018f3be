/*
 * Marks a news item read. It sets the item's status to 0 and updates the list for the current tab
 * (0 is watch, 1 is normal, and any other tab updates no list). Then it refreshes the badge and
 * asks the presenter to reload the news count.
 */
package unnamed

import com.dorvira.teamup.data.model.NewsInfo

internal class NewsReadTask(
    private val presenter: InformPresenter,
    private val info: NewsInfo
) : Task {
    override fun run() {
        info.status = 0
        when (presenter.currentTabPos) {
            0 -> {
                presenter.view.markWatchRead(info.notiId)
                presenter.view.refreshInforms()
            }
            1 -> {
                presenter.view.markNormalRead(info.notiId)
                presenter.view.refreshNormalInforms()
            }
        }
        presenter.view.refreshBadge()
        presenter.requestInitNewsCount()
    }
}
