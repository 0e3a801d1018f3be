package unnamed

import com.dorvira.teamup.data.model.NewsInfo

/**
 * Holds both sources; its class body declares no members.
 */
class NewsListLoader
constructor(private val newsRepository: NewsRepository,
            val db: EstDatabase)
    : UseCase<List<NewsInfo>, Any> {
}
