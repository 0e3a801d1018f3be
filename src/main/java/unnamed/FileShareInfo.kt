package unnamed

import com.dorvira.teamup.data.model.Folder

/** Where a cloud search hit lies: its location (normal, stash, trash...) and its parent folder. */
data class FileShareInfo(val location: String?, val folder: Folder?)
