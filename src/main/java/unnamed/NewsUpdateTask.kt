/*
 * Applies one news action to the presenter's view. Action 0 marks the notification read and
 * updates the count. Action 1 removes the feed item and notification, then refreshes informs.
 */
package unnamed

import com.dorvira.teamup.data.model.NewsInfo

class NewsUpdateTask(private val presenter: InformPresenter,
                     private val actionType: Int,
                     private val position: Int,
                     private val newsInfo: NewsInfo) : Task {

  override fun run() {
    when (actionType) {
      0 -> {
        presenter.view.markNotiRead(position, newsInfo.notiId)
        presenter.view.updateCount()
      }
      1 -> {
        presenter.view.removeFeedItem(newsInfo.feedId)
        presenter.view.removeNoti(position, newsInfo.notiId)
        presenter.view.refreshInforms()
      }
    }

    // Runs for every action, including values other than 0 and 1, which skip both branches above.
    presenter.view.notifyAdapter()
    InformPresenter.refreshIfPending(presenter)
  }

}
