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
    private var extra = ""
    override fun getType(typeFactory: TypeFactory): Int {
        // Throws ClassCastException unless typeFactory is a ChatTypeFactory.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_file_self
    }

    override fun getTimestamp() = index

    override fun getName() = userName

    override fun getEmail() = profileImageUrl

    override fun getAccessToken() = popupContent

    /**
     * extra is outside the constructor, so equals, hashCode and copy ignore the stored token.
     */
    override fun setToken(token: String) {
        extra = token
    }

}
