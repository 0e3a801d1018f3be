/*
 * Function object mapping a search result to its file info's name.
 */
package unnamed

object FileNameExtractor : (SearchFileModel) -> String {
    override fun invoke(file: SearchFileModel): String = file.fileInfo.name
}
