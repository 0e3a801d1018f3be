/*
 * List item for a file whose sending failed; it is always rendered with the chat_cell_file_failed
 * layout. Equality and hashing use sendingId, created and file together, so two items match only
 * when all three are equal.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R

class FileFailedViewModel(val sendingId: Long, val created: Long, val file: FileInfo) : AdapterItem {
    override fun type(typeFactory: TypeFactory): Int {
        // The factory must be a ChatTypeFactory or the cast throws; the layout choice does not
        // otherwise depend on it.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_file_failed
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FileFailedViewModel) return false

        if (sendingId != other.sendingId) return false
        if (created != other.created) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sendingId.hashCode()
        result = 31 * result + (created.hashCode())
        result = 31 * result + (file.hashCode())
        return result
    }

    override fun toString(): String {
        return "FileFailedViewModel(sendingId=$sendingId, created=$created, file=$file)"
    }
}
