package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.functions.Function

/**
 * The newest message of the room as the banner shows it. A message the mapper does not turn into
 * a sender's message fails the stream.
 */
class BannerMessageMapper(private val presenter: ChatPresenter) : Function<ChatInfo, UserPrefs> {
    override fun apply(chat: ChatInfo): UserPrefs = presenter.mapper.map(chat) as UserPrefs
}
