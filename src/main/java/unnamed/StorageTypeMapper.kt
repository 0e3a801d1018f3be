package unnamed

import com.dorvira.teamup.hshi.BuildConfig

/**
 * Stash is listed only when ENABLE_MANAGE_ATTATCHED_FILE is set; the storage list passes through
 * unchanged.
 */
object StorageTypeMapper : Function<List<StorageInfo>, Pair<List<StorageInfo>, List<FileCategory>>> {
    override fun apply(it: List<StorageInfo>): Pair<List<StorageInfo>, List<FileCategory>> {
        return Pair(it,
            if (BuildConfig.ENABLE_MANAGE_ATTATCHED_FILE)
                listOf(FileCategory.FeedGroup,
                    FileCategory.Conversation,
                    FileCategory.Stash,
                    FileCategory.Cloud)
            else
                listOf(FileCategory.FeedGroup,
                    FileCategory.Conversation,
                    FileCategory.Cloud))
    }

}
