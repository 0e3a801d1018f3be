/*
 * Maps a search row to the id of its file info.
 */
package unnamed

object FileIdSelector : (SearchFileModel) -> String {
    override fun invoke(input: SearchFileModel): String = input.fileInfo.id
}
