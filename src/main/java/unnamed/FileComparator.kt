package unnamed

import com.dorvira.teamup.data.model.FileInfo

/**
 * Files in the order of their chat messages, then of their creation.
 */
class FileComparator : Comparator<FileInfo> {
    override fun compare(a: FileInfo, b: FileInfo): Int =
        compareValuesBy(a, b, { it.msg }, { it.created })
}
