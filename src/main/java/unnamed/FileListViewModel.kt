/*
 * Keeps the files attached to a note, merging new ones into one NotePostFileState and republishing
 * that same object through fileStateData after each change. Cloud files are checked for duplicates
 * by id and local team files by upload path. When any incoming file is skipped as a duplicate,
 * FileAlreadyExist is raised on errorEvents, while the other files are still added.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.TeamInfo

class FileListViewModel : NoteBaseAndroidViewModel() {
    override fun onAttach() {
    }

    /**
     * Shared mutable state: every add or remove edits these lists in place rather than copying
     * them.
     */
    var fileState = NotePostFileState()

    val fileStateData = StateLiveData(fileState)

    var currentUserId = 0L
        private set

    val errorEvents = EventLiveData<NotePostFileAction>()

    /**
     * Blocks the calling thread until the cached profile is read, and ignores the data argument.
     * Call it before attachOwnedFiles, or owners are stamped with 0.
     */
    fun loadCurrentUserId(data: TeamInfo) {
        val profile = MyProfileRepository.getCachedProfile().blockingGet()
        currentUserId = profile.index
    }

    fun attachFiles(files: List<FileInfo>) {
        addNewFiles(files)
    }

    fun attachOwnedFiles(files: List<FileInfo>) {
        // Changes the caller's FileInfo objects in place before they enter the state.
        files.forEach { it.owner = currentUserId }
        addNewFiles(files)
    }

    fun addTeamFiles(files: List<FileInfo>) {
        val acceptedFiles = mutableListOf<FileInfo>()

        files.forEach { file ->
            val isContains = fileState.localFiles.any { it.uploadFilePath == file.uploadFilePath }
            if (!isContains) {
                acceptedFiles.add(file)
            }
        }

        // Example: passing 3 files of which 1 path is already local adds the other 2 and fires the
        // event once.
        if (acceptedFiles.size != files.size) {
            errorEvents.value = NotePostFileAction.FileAlreadyExist
        }

        fileState.localFiles.addAll(acceptedFiles)
        fileState.totalFiles.addAll(acceptedFiles)
        fileStateData.value = fileState
    }

    fun removeFile(file: FileInfo) {
        var removedFile: FileInfo? = null

        // Searches local files by path first; cloud files are searched by id only if no local
        // match was removed.
        var index = fileState.localFiles.indexOfFirst { it.uploadFilePath == file.uploadFilePath }
        removedFile = if (index != -1) fileState.localFiles.removeAt(index) else removedFile
        removedFile?.let(fileState::removeFile)

        if (removedFile == null) {
            index = fileState.cloudFiles.indexOfFirst { it.id == file.id }
            removedFile = if (index != -1) fileState.cloudFiles.removeAt(index) else removedFile
            removedFile?.let(fileState::removeFile)
        }

        // Observers are notified only when a file was actually removed.
        if (removedFile != null) {
            fileStateData.value = fileState
        }
    }

    private fun addNewFiles(files: List<FileInfo>) {
        val acceptedFiles = mutableListOf<FileInfo>()

        files.forEach { file ->
            val isContains = fileState.cloudFiles.any { it.id == file.id }
            if (!isContains) {
                acceptedFiles.add(file)
            }
        }

        if (acceptedFiles.size != files.size) {
            errorEvents.value = NotePostFileAction.FileAlreadyExist
        }

        // Accepted files go into both cloudFiles and totalFiles, so totalFiles collects files from
        // both sources.
        fileState.cloudFiles.addAll(acceptedFiles)
        fileState.totalFiles.addAll(acceptedFiles)
        fileStateData.value = fileState
    }
}
