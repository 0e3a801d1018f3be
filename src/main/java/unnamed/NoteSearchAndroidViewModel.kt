package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The note search screen: its teams and the team searched (teamState), the box shown, the query
 * (searchState, handed to the tabs through searchStates once typing pauses), whether the typed text
 * can be searched (viewStates), and the box and detail events (boxEvents).
 */
class NoteSearchAndroidViewModel(private val getTeams: GetTeamsUseCase) : NoteBaseAndroidViewModel() {

    val teamState = NoteSearchViewState()
    private val teamStateData = MutableLiveData<NoteSearchViewState>(teamState)
    val teamStates: LiveData<NoteSearchViewState> get() = teamStateData

    var searchState = NoteSearchConfig()
        private set
    private val searchStateData = MutableLiveData<NoteSearchConfig>()
    val searchStates: LiveData<NoteSearchConfig> get() = searchStateData

    private val viewStateData = MutableLiveData<NoteBaseError>()
    val viewStates: LiveData<NoteBaseError> get() = viewStateData

    private val boxEventData = SingleLiveEvent<NoteListAction>()
    val boxEvents: LiveData<NoteListAction> get() = boxEventData

    /** Loads the user's teams; the first is searched until another is picked. */
    override fun onAttach() {
        addDisposable(getTeams.execute(Unit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ teams ->
                teamState.teams = teams
                if (teams.isNotEmpty() && teams.none { it.index == teamState.selectedTeam.index }) {
                    teamState.selectedTeam = teams.first()
                    searchState = searchState.copy(searchTeamIndex = teams.first().index)
                }
                teamStateData.value = teamState
            }, { error -> viewStateData.value = mapError(error) }))
    }

    /** The text typed, at once: says whether it can be searched. */
    fun onTextSubmit(getTextEvent: String) {
        viewStateData.value = when {
            getTextEvent.isEmpty() -> ViewStateKind.EmptyQuery
            getTextEvent.length < 2 -> ViewStateKind.ShortQuery
            else -> ViewStateKind.Search
        }
    }

    /** The text typed, once typing pauses: the tabs search it. */
    fun search(query: String) {
        searchState = searchState.copy(searchStr = query)
        searchStateData.value = searchState
    }

    fun selectTeam(teamIndex: Long) {
        val team: TeamInfo = teamState.teams.firstOrNull { it.index == teamIndex } ?: return
        teamState.selectedTeam = team
        teamStateData.value = teamState
        searchState = searchState.copy(searchTeamIndex = teamIndex)
        searchStateData.value = searchState
    }

    fun toggleInbox() {
        teamState.currentBox = NoteBox.INBOX
        boxEventData.value = NoteListAction.SelectInbox
    }

    fun toggleSent() {
        teamState.currentBox = NoteBox.SENT
        boxEventData.value = NoteListAction.SelectSent
    }

    /** Opens a note found in a box. */
    fun postTeamBox(noteIndex: Long, box: NoteBox) {
        boxEventData.value = NoteListAction.NavigateDetail(noteIndex, box)
    }
}
