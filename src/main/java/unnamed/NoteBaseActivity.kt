package unnamed

import android.os.Bundle
import com.dorvira.teamup.ui.profile.UserProfileActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The base of the note screens: it builds the use cases they share, holds their subscriptions
 * until the screen is destroyed, and attaches the screen's view model once it is created.
 */
abstract class NoteBaseActivity : TeamUPActivity(), NoteNavigator {

    private val subscriptions = CompositeDisposable()

    abstract fun getViewModel(): NoteBaseAndroidViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getViewModel().attach()
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    fun addSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    fun getNoteRepository(): NoteRepository = NoteRepository()

    fun getUserRepository(): UserRepository =
        UserRepository(applicationContext, ApiClient.getInstance(), EstDatabase.getDatabase())

    fun getTeams(): GetTeamsUseCase =
        GetTeamsUseCase(TeamRepository(ApiClient.getInstance(), LocalDatabase.getInstance()))

    /** Opens the profile of a user of a team. */
    fun showProfile(teamIndex: Long, userIndex: Long) {
        UserProfileActivity.launch(this, teamIndex, userIndex)
    }

    override fun openProfile(teamIndex: Long, userIndex: Long) = showProfile(teamIndex, userIndex)

    fun getSearchNotes(): SearchNote = SearchNote(getNoteRepository(), getUserRepository())

}
