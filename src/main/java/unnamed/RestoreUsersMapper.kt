/*
 * Applies a loaded note detail to the view model's state, marking loading complete, then publishes
 * that state through its LiveData.
 */
package unnamed

class RestoreUsersMapper(private val viewModel: NoteDetailViewModel) : Function1<NoteDetail, Unit> {

    override fun invoke(noteDetail: NoteDetail) {
        with(viewModel.state) {
            loadingState = LoadingState.COMPLETE
            // The department name stays null when the user has no department.
            members = noteDetail.members.map { record ->
                val user = record.user
                ListItemViewModel(
                    record.index,
                    user.profileImage,
                    user.positionLabel,
                    user.name,
                    user.displayStatus,
                    user.department?.departmentName,
                    null
                )
            }
            index = noteDetail.index
            // Publishes the same mutated state object; LiveData.setValue must run on the main
            // thread.
            viewModel.stateLiveData.value = this
        }
    }

}
