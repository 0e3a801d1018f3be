/*
 * Carries one chat file cell's data and reports a fixed layout id as its view type, mapping the
 * UserPrefs properties onto its own fields.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R

data class FileSelfViewModel(
    val index: Long,
    val created: String,
    val file: FileInfo?,
    val popupContent: String,
    val profileImageUrl: String,
    val userName: String
) : UserPrefs {
    var extra = ""
    override fun type(typeFactory: TypeFactory): Int {
        // Throws ClassCastException unless the factory is a ChatTypeFactory.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_file_self
    }

    override val timestamp: Long get() = index

    override val name: String get() = userName

    override val email: String get() = profileImageUrl

    override val accessToken: String get() = popupContent

    /**
     * A null token resets extra to empty.
     */
    override fun setToken(token: String?) {
        extra = token ?: ""
    }

}
