package unnamed

import com.dorvira.teamup.data.model.NewsInfo
import io.reactivex.Observable

/**
 * Holds both sources. A list (parameter 1 the watch list, anything else the normal one) comes as
 * the stored rows, then as the server's first page, which is stored.
 */
class NewsListLoader
constructor(private val newsRepository: NewsRepository,
            val db: EstDatabase)
    : UseCase<List<NewsInfo>, Any> {

    override fun execute(parameter: Any): Observable<List<NewsInfo>> {
        val type = if (parameter == 1) 1 else 0
        val fromNetwork = newsRepository.restApi.getNews(type, 20)
                .doOnSuccess { db.saveNews(it) }
                .toObservable()
        val fromDb = Observable.fromCallable { db.getNews(type, 20) }
        return fromNetwork.publish { fromDb.takeUntil(it).mergeWith(it) }
    }

    /** Gives each notice the stored users it names. */
    fun saveUserInfo(news: List<NewsInfo>) {
        for (info in news) {
            info.actorInfo = db.getUser(info.teamId, info.userId)
            info.feedUserInfo = db.getUser(info.teamId, info.feedUserId)
            info.parentInfo = db.getUser(info.teamId, info.replyUserId)
            info.replyInfo = info.parentInfo
        }
    }
}
