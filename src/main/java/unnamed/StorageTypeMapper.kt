package unnamed

import com.dorvira.teamup.hshi.BuildConfig
import io.reactivex.functions.Function

/**
 * Stash is listed only when ENABLE_MANAGE_ATTATCHED_FILE is set; the team list passes through
 * unchanged.
 */
object StorageTypeMapper : Function<List<Team2>, Pair<List<Team2>, List<Category>>> {
    override fun apply(it: List<Team2>): Pair<List<Team2>, List<Category>> {
        return Pair(it,
            if (BuildConfig.ENABLE_MANAGE_ATTATCHED_FILE)
                listOf(Category.FeedGroup,
                    Category.Conversation,
                    Category.Stash,
                    Category.Cloud)
            else
                listOf(Category.FeedGroup,
                    Category.Conversation,
                    Category.Cloud))
    }

}
