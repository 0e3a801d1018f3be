/*
 * Holds a retrieved-message chat row, exposing index, user name, image URL and popup content
 * through UserPrefs members.
 */
package unnamed

import com.dorvira.teamup.hshi.R

data class RetrieveViewModel(
    val index: Long,
    val popupContent: String,
    val created: String,
    val userName: String,
    val userIndex: Long,
    val profileImageUrl: String
) : UserPrefs {
    /**
     * Filled by setToken, with null stored as empty; the view holder shows it as the count text.
     */
    var displayText: String = ""

    // Implement UserPrefs interface
    override fun type(typeFactory: TypeFactory): Int = R.layout.chat_cell_retrieve_message
    override val timestamp: Long get() = index
    override val name: String get() = userName
    override val email: String get() = profileImageUrl
    override val accessToken: String get() = popupContent
    override fun setToken(token: String?) {
        displayText = token ?: ""
    }
}
