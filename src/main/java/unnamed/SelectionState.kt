package unnamed

/**
 * The selection on the file search screen: the selected rows, whether selection mode is on, and
 * the functions the selection allows. The team of the first selected file is the one shared to.
 */
data class SelectionState(
        val selected: MutableList<SearchFileModel> = mutableListOf(),
        val selectionMode: Boolean = false,
        val functions: List<SelectFileFunction> = emptyList()
) {
    val selectMode: Boolean get() = selectionMode

    val selectedFile: List<SearchFileModel> get() = selected

    val files: List<SearchFileModel> get() = selected

    val shareTeamIndex: Long get() = selected.firstOrNull()?.fileInfo?.groupId ?: 0L
}
