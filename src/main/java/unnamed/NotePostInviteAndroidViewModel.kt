/*
 * Keeps the departments and users invited to a note and turns them into one list of user entries
 * for the screen. Picker results, restores and removals change the selected map in the state and
 * then call notifyUserSetChanged. That call expands each entry to users in the background, drops
 * repeats, filters the list against the cached profile and applies the result on the main thread.
 * onAttachData must run first, because the rebuild and invite actions read the lateinit teamInfo.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.TeamInfo
import com.dorvira.teamup.data.model.UserInfo
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class NotePostInviteAndroidViewModel(
        private val getDepartmentUsers: GetDepartmentUsers,
        private val getUserInfo: GetUserProfile) : NoteBaseAndroidViewModel() {

    private lateinit var teamInfo: TeamInfo

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Counts rebuilds, and a finished rebuild applies its users only if no newer one has started
     * since; a slow earlier load therefore cannot overwrite a later one.
     */
    private var rebuildGeneration = 0

    var state: NotePostInviteState = NotePostInviteState()
        private set
    val stateData: MutableLiveData<NotePostInviteState> = MutableLiveData(state)
    val actionData = SingleLiveEvent<NotePostInviteAction>()
    val errorData = SingleLiveEvent<NoteBaseError>()

    fun onAttachData(teamInfo: TeamInfo) {
        this.teamInfo = teamInfo
        state = state.withTeam(this.teamInfo)

        stateData.value = state
    }

    fun onInviteResult(selected: List<Any>) {
        // The filter keeps only departments and users, each wrapped as a selectable item.
        val addedItems = selected
                .filter { it is DepartmentInfo || it is UserInfo }
                .map {
                    when (it) {
                        is DepartmentInfo -> DepartmentItem(it)
                        is UserInfo -> SelectedUser(it)
                        else -> throw RuntimeException("It's not SelectedViewModel : $it")
                    }
                }

        val invitedMap = state.invited.selectedMap
        // Entries are keyed by item key, so picking an item that is already invited replaces it
        // instead of adding a duplicate.
        addedItems.forEach { invitedMap[it.key] = it }
        state = state.withSelectedMap(invitedMap)

        notifyUserSetChanged()
    }

    fun notifyUserSetChanged() {
        val generation = ++rebuildGeneration
        // Each selected entry becomes a Single of users: a department's members, or the one user
        // from the profile lookup, or empty if the lookup gives nothing. The lists are merged into
        // one list, and an empty selection yields no users. Any failure posts NoTargetUsers.
        addDisposable(
                teamInfo.let { team ->
                    Observable.fromIterable(state.invited.selectedMap.values)
                            .flatMapSingle { item ->
                                when (val data = item.data) {
                                    is DepartmentInfo -> getDepartmentUsers(GetDepartmentUsers.Params(team.index, data.index))
                                    is UserInfo -> getUserInfo.execute(GetUserProfile.Params(team.index, data.index, 0L))
                                            .map { listOf(it) }
                                            .first(emptyList())
                                    else -> Single.just(emptyList())
                                }
                            }
                            .collect(ArrayListFactory, ListAddAllConsumer)
                            .map(UserDeduplicator)
                            .subscribeOn(AppSchedulers.background)
                            .flatMap(ResultMapper)
                            .subscribeBy(
                                    onError = {
                                        errorData.postValue(NotePostError.NoTargetUsers)
                                    },
                                    onSuccess = { users ->
                                        mainHandler.post {
                                            if (generation == rebuildGeneration) {
                                                state = state.copy(invited = state.invited.copy(users = users))
                                                stateData.value = state
                                            }
                                        }
                                    }
                            )
                }
        )
    }

    fun onInvalidUsers(invalids: List<Long>) {
        // Splits the current users into those whose index is not in invalids and those whose index
        // is, and sends both lists as one action.
        val data = state.getUsers()
        actionData.value = (NotePostInviteAction.ValidUserData(
                data.filter { it.index !in invalids },
                data.filter { it.index in invalids })
        )
    }

    fun onInviteClicked() {
        actionData.value = NotePostInviteAction.Invite(teamInfo, state.invited.selectedUsers().map { it.user.index })
    }

    fun onRestoreInvites(users: List<UserInfo>, departments: List<DepartmentInfo>) {
        // Departments go in first, then users; the LinkedHashMap keeps this order, and a later
        // item with the same key replaces an earlier one.
        val invitedMap = departments.map { DepartmentItem(it) }
                .plus(users.map { SelectedUser(it) })
                .associateByTo(LinkedHashMap<String, SelectableItem>()) { it.key }

        state = state.withSelectedMap(invitedMap)
        notifyUserSetChanged()
    }

    fun onInviteRemove(item: SelectableItem) {
        val users = state.invited.selectedMap

        // Removing a key that is absent leaves the map as it was, but a rebuild still runs.
        users.remove(item.key)
        state = state.withSelectedMap(users)

        notifyUserSetChanged()
    }

    override fun onAttach() {
    }

    /**
     * Gives each collect a fresh list, and ListAddAllConsumer appends every per-item list to it.
     */
    object ArrayListFactory : Callable<ArrayList<UserInfo>> {
        override fun call() = arrayListOf<UserInfo>()
    }

    object ListAddAllConsumer : BiConsumer<ArrayList<UserInfo>, List<UserInfo>> {
        override fun accept(t1: ArrayList<UserInfo>, t2: List<UserInfo>) {
            t1.addAll(t2)
        }
    }

    object UserDeduplicator : Function<List<UserInfo>, List<SelectedUser>> {
        override fun apply(t: List<UserInfo>): List<SelectedUser> {
            val indexSet = hashSetOf<Long>()
            // HashSet.add returns false for an index already seen, so only the first user with
            // each index stays: indexes 3, 5, 3 give users 3 and 5.
            return t.filter { user -> indexSet.add(user.index) }
                    .map { user -> SelectedUser(user) }
        }
    }

    /** Leaves me out of the users: a note does not go to its writer. */
    object ResultMapper : Function<List<SelectedUser>, Single<List<SelectedUser>>> {
        override fun apply(result: List<SelectedUser>): Single<List<SelectedUser>> =
                MyProfileRepository.getCachedProfile().map(OtherUserFilter<UserInfo, List<SelectedUser>>(result)).map { it.toList() }
    }
}
