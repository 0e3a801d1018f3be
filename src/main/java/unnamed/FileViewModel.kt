/*
 * Wraps a chat file message as a UserPrefs entry by mapping the inherited properties onto its own
 * fields, and always picks the file cell layout.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R

data class FileViewModel(
    val index: Long,
    val popupContent: String,

    val userIndex: Long,
    val created: String,

    val profileImageUrl: String,
    val userName: String,

    val file: FileInfo?
) : UserPrefs {
    /**
     * Reports the message index as the timestamp.
     */
    override val timestamp: Long
        get() = index

    // Set through setToken only; its own setter gets another JVM name so the two do not clash.
    @set:JvmName("storeToken")
    var token: String = ""
        private set

    override fun setToken(token: String?) {
        this.token = token ?: ""
    }

    /**
     * The email and accessToken properties return the profile image URL and popup text.
     */
    override val email: String
        get() = profileImageUrl

    override val accessToken: String
        get() = popupContent

    override val name: String
        get() = userName

    override fun type(typeFactory: TypeFactory): Int {
        // Throws ClassCastException for any factory other than ChatTypeFactory.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_file
    }
}
