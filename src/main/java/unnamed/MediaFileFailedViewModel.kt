/*
 * Holds the data for a chat cell showing a media file whose sending failed. Equality and hashing
 * cover all four constructor properties, so two instances compare equal only when sending id,
 * creation time, file and thumbnail size all match.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R

class MediaFileFailedViewModel(val sendingId: Long,
                                        val created: Long,
                                        val file: FileInfo,
                                        val thumbnailSize: Pair<Int, Int>
) : AdapterItem {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaFileFailedViewModel) return false

        if (sendingId != other.sendingId) return false
        if (created != other.created) return false
        if (file != other.file) return false
        if (thumbnailSize != other.thumbnailSize) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the fields in the same order equals compares them, using the usual multiply-by-31
        // scheme, so equal objects always hash equal.
        var result = sendingId.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + thumbnailSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaFileFailedViewModel(sendingId=$sendingId, created=$created, file=$file, thumbnailSize=$thumbnailSize)"
    }

    override fun type(typeFactory: TypeFactory): Int {
        // The view type is the layout resource id itself. The cast throws ClassCastException for
        // any factory that isn't a ChatTypeFactory, and nothing else from the factory is used.
        return with(typeFactory as ChatTypeFactory) { R.layout.chat_cell_media_file_failed }
    }
}
