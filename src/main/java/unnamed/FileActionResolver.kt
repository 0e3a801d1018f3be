/*
 * Works out which actions a selection of search results offers. Each rule below tests the
 * selection on its own and appends its action, so the list keeps this fixed order and may be
 * empty. Build flags can turn off download and save to cloud.
 */
package unnamed

import com.dorvira.teamup.hshi.BuildConfig

class FileActionResolver {
    fun resolve(files: List<SearchFileModel>): MutableList<SelectFileFunction> {
        val actions = mutableListOf<SelectFileFunction>()
        // OPEN needs exactly one selected file that is neither in the trash location nor a folder.
        if (files.size == 1 && files.filter {
                it.fileInfo.location != "trash" && !it.fileInfo.isFolder()
            }.size == 1) {
            actions.add(SelectFileFunction.OPEN)
        }
        // Any cloud result that is a folder or in the trash blocks download; results that are not
        // cloud files never block it.
        if (!BuildConfig.DISABLE_DOWNLOAD && files.isNotEmpty() && files.none {
                it.searchedFile is SearchedCloudFile && (it.fileInfo.location == "trash" || it.fileInfo.isFolder())
            }) {
            actions.add(SelectFileFunction.DOWNLOAD)
        }
        // Offered when at least one result is not a cloud file.
        if (!BuildConfig.HIDE_CLOUD_FUNTIONS && files.any { it.searchedFile !is SearchedCloudFile }) {
            actions.add(SelectFileFunction.SAVE_TO_CLOUD)
        }
        // all() is true on an empty list, so the isNotEmpty check keeps an empty selection from
        // getting this or the other all-cloud actions.
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && !it.fileInfo.isTrash() }) {
            actions.add(SelectFileFunction.DELETE)
        }
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && it.fileInfo.isTrash() }) {
            actions.add(SelectFileFunction.DELETE_FROM_TRASHCAN)
        }
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && it.fileInfo.isNormal() }) {
            actions.add(SelectFileFunction.COPY_TO)
        }
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && !it.fileInfo.isTrash() }) {
            actions.add(SelectFileFunction.MOVE_TO)
        }
        // SHARE compares the location string itself instead of calling isNormal(): every result
        // must be a cloud file in the normal location and not a folder.
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && it.fileInfo.location == "normal" && !it.fileInfo.isFolder() }) {
            actions.add(SelectFileFunction.SHARE)
        }
        // Needs exactly one cloud file, whatever else is selected; for example, one cloud file
        // plus two local ones still qualifies.
        if (files.filter {
                it.searchedFile is SearchedCloudFile
            }.size == 1) {
            actions.add(SelectFileFunction.NAVIGATE_TO_FOLDER)
        }
        // The test matches DELETE_FROM_TRASHCAN, so these two actions always appear together.
        if (files.isNotEmpty() && files.all { it.searchedFile is SearchedCloudFile && it.fileInfo.isTrash() }) {
            actions.add(SelectFileFunction.RESTORE_FROM_TRASHCAN)
        }
        return actions
    }
}
