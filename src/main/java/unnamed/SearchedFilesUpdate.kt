/*
 * Rebuilds each searched file, in input order, from a restored copy of its file info, mapped
 * together with the original name and path. The result is posted as an update notice and applied
 * to the current paging list, matched by FileIdSelector.
 */
package unnamed

class SearchedFilesUpdate(private val viewModel: SearchFileViewModel,
                          private val files: List<SearchFileModel>) : () -> Unit {

    override fun invoke() {
        val arrayList = ArrayList<SearchFileModel>(files.size)
        files.forEach { file ->
            arrayList += viewModel.copyFileInfoFor(file.fileInfo).also { fileInfo ->
                fileInfo.restore()
            }.run {
                viewModel.fileMapper.map(SearchedCloudFile(this, file.name, file.path))
            }
        }
        viewModel.viewActionData.postValue(ViewActionEvent.Notice(ActionPayloads.Updated(arrayList)))
        // This value is null until a paging list has been published; in that case only the notice
        // is sent.
        val pagingList = viewModel.pagingListData.value
        pagingList?.onModified(arrayList, FileIdSelector)
    }
}
