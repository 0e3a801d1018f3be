/*
 * Tests whether another row has the same file id as the given row.
 */
package unnamed

class SameFileIdPredicate(private val file: SearchFileModel) : (SearchFileModel) -> Boolean {
    override fun invoke(other: SearchFileModel): Boolean {
        return other.fileInfo.id == file.fileInfo.id
    }
}
