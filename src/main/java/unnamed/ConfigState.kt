package unnamed

/**
 * Every field has a default, giving an empty state with currentTeamIndex -1.
 */
data class ConfigState(
        val teams: List<Team2> = emptyList(),
        val currentTeamIndex: Long = -1L,
        val categories: List<Category> = emptyList(),
        val currentCategory: Category = Category.FeedGroup,
        val query: String = ""
)
