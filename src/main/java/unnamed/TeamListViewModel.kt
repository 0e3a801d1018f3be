/*
 * Keeps the team list, search and box state for a notes screen and publishes it through LiveData.
 * Each state change copies the state and passes the copy to updateSearchState or updateTeamState,
 * which store it and post it. Search text posts a view-state kind chosen by its length, and the
 * box toggles post list actions.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxkotlin.subscribeBy

class TeamListViewModel(
        private val getTeams: GetTeamsUseCase
) : BaseViewModel() {

    var searchState = NoteSearchConfig()
        private set
    val searchStates = MutableLiveData<NoteSearchConfig>()
    var teamState = NoteSearchViewState()
        private set
    val teamStates = MutableLiveData<NoteSearchViewState>()
    val viewStates = MutableLiveData<NoteBaseError >()
    val boxEvents = MutableLiveData<NoteListAction>()

    fun selectTeam(teamIndex: Long) {
        // Returns when no loaded team has this index. Otherwise it sets both the selected team and
        // the search's team index, posting each.
        val selectedTeam = teamState.teams
                .firstOrNull { it.index == teamIndex }
                ?: return
        updateTeamState(
                state = teamState.copy(
                        selectedTeam = selectedTeam
                )
        )
        updateSearchState(
                state = searchState.copy(
                        searchTeamIndex = teamIndex
                )
        )
    }

    fun searchTeams(searchStr: String) {
        // Text equal to the stored text posts nothing.
        if(searchStr == searchState.searchStr) {
            return
        }

        when {
            searchStr.isEmpty() -> viewStates.postValue(ViewStateKind.Empty)
            // One character counts as short: "a" posts Short, while "ab" posts Search.
            searchStr.length < 2 -> viewStates.postValue(ViewStateKind.Short)
            else -> {
                viewStates.postValue(ViewStateKind.Search)
            }
        }

        // The text is stored even when it is empty or short.
        updateSearchState(
                state = searchState.copy(
                        searchStr = searchStr
                )
        )
    }

    /** The text as typed, at once: whether it can be searched (searchTeams searches it once typing pauses). */
    fun onTextSubmit(getTextEvent: String) {
        viewStates.postValue(when {
            getTextEvent.isEmpty() -> ViewStateKind.Empty
            getTextEvent.length < 2 -> ViewStateKind.Short
            else -> ViewStateKind.Search
        })
    }

    override fun loadData() = loadTeams()

    fun loadTeams() {
        // Fetches only while the team list is empty, so later calls do nothing once teams are
        // loaded.
        if(teamState.teams.isNotEmpty()) return

        // Errors go to ShowErrorAction and results go to TeamInfoListLambda. The subscription is
        // kept through addDisposable.
        addDisposable(
                getTeams.execute(Unit).compose(SchedulerProvider.SINGLE()).doOnSubscribe(RestoreStateConsumer(this)).subscribeBy(
                        ShowErrorAction(this),
                        TeamInfoListLambda(this)
                )
        )
    }

    fun toggleInbox() {
        val currentTeamState = teamState

        // When this box is already shown, TopInbox is set at once and SelectInbox is posted, so
        // observers see TopInbox first. Assigning value needs the main thread.
        if(currentTeamState.currentBox == BoxType.INBOX) {
            boxEvents.value = NoteListAction.TopInbox
            boxEvents.postValue(NoteListAction.SelectInbox)
            return
        } else {
            updateTeamState(
                    state = currentTeamState.copy(
                            currentBox = BoxType.INBOX
                    )
            )

            boxEvents.postValue(NoteListAction.SelectInbox)
        }
    }

    fun toggleSent() {
        val currentTeamState = teamState

        // Follows the same pattern as toggleInbox, using TopSent and SelectSent.
        if(currentTeamState.currentBox == BoxType.SENT) {
            boxEvents.value = NoteListAction.TopSent
            boxEvents.postValue(NoteListAction.SelectSent)
            return
        } else {
            updateTeamState(
                    state = currentTeamState.copy(
                            currentBox = BoxType.SENT
                    )
            )
            boxEvents.postValue(NoteListAction.SelectSent)
        }
    }


    fun postTeamBox( teamIndex: Long, box: BoxType) {
        // The team index is sent as noteIndex.
        boxEvents.postValue(NoteListAction.NavigateDetail(
                noteIndex = teamIndex,
                box = box
        ))
    }

    internal fun updateSearchState(state: NoteSearchConfig, notify: Boolean = true) {
        searchState = state
        // With notify false, the state is stored, but observers see it only at the next notifying
        // update.
        if (notify) {
            searchStates.postValue(state)
        }
    }

    internal fun updateTeamState(state: NoteSearchViewState, notify: Boolean = true) {
        teamState = state
        if (notify) {
            teamStates.postValue(teamState)
        }
    }
}
