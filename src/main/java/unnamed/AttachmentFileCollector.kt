/*
 * Appends the file of every FileSelfViewModel or FileViewModel in the presenter's chat to the
 * incoming list, then returns that same list.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo

class AttachmentFileCollector<T : Any, R>(private val source: ChatPresenter) : io.reactivex.functions.Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R {
        val fileList = t as MutableList<FileInfo>
        // Other view models, and those whose file is null, are skipped.
        val allFiles = source.chatViewModels.mapNotNull {
            ((it as? FileSelfViewModel)?.file ?: (it as? FileViewModel)?.file)
        }
        fileList.addAll(allFiles)
        return fileList as R
    }
}
