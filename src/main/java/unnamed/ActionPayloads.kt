package unnamed

/** What a ViewActionEvent.Notice tells the file search screen. */
sealed class ActionPayloads {
    /** Files were saved to the cloud; expired files among them were left out. */
    class SaveCloudComplete(val expiredExcluded: Boolean) : ActionPayloads()

    /** These files were moved to the trash or deleted. */
    class DeleteComplete(val files: List<SearchFileModel>) : ActionPayloads()

    /** These rows changed (restored, moved) and were replaced in the list. */
    class Updated(val files: List<SearchFileModel>) : ActionPayloads()
}
