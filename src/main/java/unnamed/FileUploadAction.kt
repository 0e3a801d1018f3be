/*
 * Moves the given search results to the trash. Each item's file info is copied, marked trashed and
 * remapped. All results are then posted as one DeleteComplete notice and applied to the paging
 * list.
 */
package unnamed

class FileUploadAction(val presenter: SearchFileViewModel,
                       val items: List<SearchFileModel>) : LambdaBase2<Unit>(0),
    () -> Unit {
    override fun invoke() {
        items.map {
            val fileInfo = presenter.copyFileInfoFor(it.fileInfo).apply {
                moveToTrash() }
            presenter.fileMapper.map(
                SearchedCloudFile(
                    fileInfo,
                    it.name,
                    it.path
                )
            )
        }.also {
            presenter.viewActionData.postValue(ViewActionEvent.Notice(ActionPayloads.DeleteComplete(it)))

           presenter.pagingListData.value?.run {
                onModified(it, FileIdSelector)
            }
        }
    }
}
