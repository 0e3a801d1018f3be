package unnamed

class StateUpdater2(private val viewModel: NoteDetailViewModel2) : (NoteDetail) -> Unit {
    override fun invoke(it: NoteDetail) {
        // Changes the shared default state, then pushes it with setValue, which must run on the
        // main thread.
        viewModel.defaultState.apply {
            loadingState = LoadingState.COMPLETE

            allPeoples = it.members.map(ResourceUtils::toMemberItem)
            // Members with a read time are readers and the others unreaders, so each member
            // lands in exactly one list.
            readers = it.members.filter { it.isRead }
                    .map(ResourceUtils::toMemberItem)
            unreaders = it.members.filter { !it.isRead }
                    .map(ResourceUtils::toMemberItem)

            teamIndex = it.teamIndex

        }
                .run(viewModel.stateLiveData::setValue)
    }
}
