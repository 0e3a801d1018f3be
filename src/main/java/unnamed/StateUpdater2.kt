package unnamed

class StateUpdater2(private val viewModel: NoteDetailViewModel2) : (NoteDetail) -> Unit {
    override fun invoke(it: NoteDetail) {
        // Changes the shared default state, then pushes it with setValue, which must run on the
        // main thread.
        viewModel.defaultState.apply {
            loadingState = LoadingState.LOADING

            allPeoples = it.members.map(ResourceUtils::toMemberItem)
            // Positive ids are readers and ids of zero or below are unreaders, so each member
            // lands in exactly one list.
            readers = it.members.filter { it.id > 0 }
                    .map(ResourceUtils::toMemberItem)
            unreaders = it.members.filter { it.id <= 0 }
                    .map(ResourceUtils::toMemberItem)

            teamIndex = it.teamIndex

        }
                .run(viewModel.stateLiveData::setValue)
    }
}
