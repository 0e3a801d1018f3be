package unnamed

/**
 * Every field has a default, giving an empty state with selectedTeamIndex -1.
 */
data class ConfigState(
        val teams: List<Team2> = emptyList(),
        val selectedTeamIndex: Long = -1L,
        val categories: List<FileCategory> = emptyList(),
        val selectedCategory: FileCategory = FileCategory.FeedGroup,
        val query: String = ""
)
