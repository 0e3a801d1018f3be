/*
 * A splash fragment that runs pending upgrade steps on every start and tells its host activity
 * when they are done. onStart builds three Completables: a cipher migration, a provider install
 * and a team-tree refresh. UpdateManager's checks replace each unneeded step with one that
 * completes at once, and the three are chained in that order. On completion the loading UI is
 * cleared, the version is saved and the host is notified. The subscription is replaced on each
 * onStart and disposed in onStop.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvira.teamup.hshi.R
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Completable
import io.reactivex.disposables.Disposable

class UpdateFragment : Fragment() {

    /**
     * Holds the running upgrade chain so that onStart and onStop can cancel it; it is null before
     * the first start.
     */
    private var disposable: Disposable? = null
    /**
     * The host activity, assigned in onAttach; the completion callback relies on it being set.
     */
    private lateinit var updateListener: UpdateTaskListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement the listener; any other context makes attaching fail with a
        // RuntimeException.
        if (context is UpdateTaskListener) {
            updateListener = context
        } else {
            throw RuntimeException("$context must implement UpdateTaskListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onStart() {
        super.onStart()
        // Cancels any chain left from an earlier start, so a restart never leaves two chains
        // running.
        disposable?.dispose()

        // The provider install step only runs when it is required; otherwise it completes at once
        val providerCompletable = when (UpdateManager.isLegacySdk()) {
            true -> {
                val context = requireContext()
                val installPatcherProvider = when (UpdateManager.isLegacySdk()) {
                    true -> {
                        val mainHandler = Handler(Looper.getMainLooper())
                        val availability = GoogleApiAvailability.getInstance()
                        // On subscribe this runs ProviderInstallRunnable. FlushAction follows
                        // success, and on failure InstallErrorHandler receives the Play services
                        // availability, a main-thread handler and the context.
                        Completable.fromAction(ProviderInstallRunnable(context))
                                .doOnComplete(FlushAction)
                                .doOnError(InstallErrorHandler(availability, mainHandler, context))
                    }
                    false -> Completable.complete()
                }
                // Completion and error signals are delivered on SchedulerProvider.scheduler.
                // EncryptionUpdateObserver runs when the step is subscribed and
                // NetworkErrorConsumer runs when it fails.
                installPatcherProvider.observeOn(SchedulerProvider.scheduler)
                        .doOnSubscribe(EncryptionUpdateObserver<Unit>(this))
                        .doOnError(NetworkErrorConsumer<Throwable>(this))
            }
            false -> Completable.complete()
        }

        val cipherMigrationCompletable = when (UpdateManager.needsCipherMigration()) {
            true -> {
                // On subscribe this runs the shared DatabaseInitRunnable instance; start and
                // failure hooks are bound to this fragment.
                Completable.fromAction(DatabaseInitRunnable.instance)
                        .observeOn(SchedulerProvider.scheduler)
                        .doOnSubscribe(DatabaseMigrationStart(this))
                        .doOnError(DatabaseMigrationFailure(this))
            }
            false -> Completable.complete()
        }

        val teamUpdateCompletable = when (UpdateManager.needsTeamUpdate280()) {
            true -> {
                val apiClient = ApiClient.getInstance()
                val database = EstDatabase.getDatabase()
                // The repository is built from the shared API client and database only when the
                // team update is needed.
                val repository = TeamRepository(apiClient, database)

                val getTeamTree = GetTeamTree(repository)
                val deleteTeams = DeleteTeams(repository)

                // Fetches the teams, maps them twice and runs DeleteTeams through
                // DeleteTeamsMapper. It then flattens the result into single items and requests
                // each item's tree with GetTeamTree, waiting for every request. With three items,
                // three tree requests run and the step completes only after all three succeed; a
                // single failure fails the whole step.
                repository.getTeams().toObservable()
                        .map(TeamInfoListMapper2)
                        .map(TeamListMapper)
                        .flatMap(DeleteTeamsMapper(deleteTeams))
                        .flatMapIterable(TeamListFlattener)
                        .flatMapSingle(IdToRequestMapper(getTeamTree))
                        .toList()
                        .ignoreElement()
                        .observeOn(SchedulerProvider.scheduler)
                        .doOnSubscribe(SplashLoadingConsumer<Disposable>(this))
                        .doOnComplete(ResetTask)
                        .doOnError(LoginErrorHandler(this))
            }
            false -> Completable.complete()
        }

        // andThen subscribes each step only after the previous one completes, so the order is
        // migration, then provider install, then team update. A failure skips the steps that
        // follow it.
        val finishCompletable = cipherMigrationCompletable
                .andThen(providerCompletable)
                .andThen(teamUpdateCompletable)
                .doOnSubscribe { LoginManager.loginOnProcess = true }
                .doOnComplete { LoginManager.loginOnProcess = false }

        // The empty error callback stops a failure from reaching RxJava's global error handler;
        // each step's own doOnError hook has already run by then.
        disposable = finishCompletable.subscribe({ hideLoadingAndNotify() }, { })
    }

    override fun onStop() {
        super.onStop()
        // Disposing here cancels any remaining steps when the screen stops, so no completion
        // callback runs; the next onStart begins the whole chain again.
        disposable?.dispose()
    }

    /**
     * Runs only after every step has completed: it hides the progress bar, blanks the text,
     * records the current version through UpdateManager and then notifies the host.
     */
    private fun hideLoadingAndNotify() {
        requireView().findViewById<ProgressBar>(R.id.splashLoadingProgress)
                .visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.splashLoadingText)
                .text = ""
        UpdateManager.saveCurrentVersion()
        updateListener.onUpdateFinished()
    }

    /**
     * Implemented by the host activity to learn that all upgrade steps have finished.
     */
    interface UpdateTaskListener {
        fun onUpdateFinished()
    }

    companion object {
        /**
         * Creates a new instance with no arguments.
         */
        fun createInstance() = UpdateFragment()
    }
}
