/*
 * Runs the splash screen. On each resume it passes the activity's intent to a presenter, which
 * calls back handleMovement to open the target screen or showError to toast and close. The
 * presenter is built lazily on first use, so it needs an attached context. Its work is released on
 * pause and its disposables are cleared on destroy. Permission and activity results with request
 * code 51 both re-run handling of the same intent.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity
import com.dorvira.teamup.ui.feed.FeedActivity
import com.dorvira.teamup.ui.login.LoginActivity
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity
import com.dorvira.teamup.ui.share.ShareActivity

class SplashFragment: Fragment(), SplashView{

    /**
     * Built on first access, at the earliest in onResume; requireContext throws if the fragment is
     * not attached at that moment.
     */
    private val presenter by lazy { SplashPresenterImpl(this, ContextHolder(requireContext()), ContextHelper(requireContext())) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    /**
     * Every branch except LoginMovement finishes the hosting activity after starting the next
     * screen.
     */
    override fun handleMovement(movement: SplashMovement) {
        when(movement){
            is SplashMovement.BrowserMovement ->{
                val context = requireContext()
                val uri = movement.uri
                try {
                    // If no app can open the link, the error is swallowed and the activity still
                    // finishes below.
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }catch (e: ActivityNotFoundException){}
                requireActivity().finish()
            }
            is SplashMovement.ShareMovement ->{
                startActivity(ShareActivity.createIntent(requireContext(), movement.share))
                requireActivity().finish()
            }

            is SplashMovement.FeedMovement ->{
                Intent(requireContext(), FeedActivity::class.java).also {
                    it.putExtra("FeedSeq", movement.roomIndex)
                    it.putExtra("focusedReply", movement.serverIndex)
                    it.putExtra("focusedReplyParent", movement.teamIndex)
                }.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).also {
                    startActivity(it)
                }
                requireActivity().finish()
            }
            is SplashMovement.RoomMovement ->{
                startActivity(ChatActivity.newIntent(requireContext(), movement.roomInfo, false, 0,Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION))
                requireActivity().finish()
            }
            is SplashMovement.NoteMovement ->{
                startActivity(NoteDetailActivity.createIntent(requireContext(), movement.teamIndex).apply{ addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)})
                requireActivity().finish()
            }
            is SplashMovement.LoginMovement -> {
                // Opens the password screen in unlock mode; REORDER_TO_FRONT brings an existing
                // instance forward instead of stacking a new one, and this activity is left
                // running behind it.
                startActivity(
                    Intent(requireContext(), InsertPasswordActivity::class.java).apply {
                        putExtra(
                            "LaunchType",
                            InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK
                        )
                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    })
            }
            is SplashMovement.LockMovement -> {
                // Other activities are finished first, then the login screen opens with CLEAR_TOP
                // before this activity finishes too.
                TeamUPApplication.finishActivitiesForLock()
                startActivity(Intent(requireContext(), LoginActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP})
                requireActivity().finish()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        val intent = requireActivity().intent
        // A missing intent shows the generic error through the presenter's view, and that error
        // path finishes the activity.
        if(intent == null){
            presenter.view.showError(SplashErrorType.UNKNOWN)
        }
        else presenter.resolveIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        presenter.release()
    }

    override fun showProgress(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
        if(visible)requireView().findViewById<ProgressBar>(R.id.splashLoadingProgress).visibility = View.VISIBLE
        else requireView().findViewById<ProgressBar>(R.id.splashLoadingProgress).visibility = View.INVISIBLE
    }

    override fun showError(type: SplashErrorType) {
        // Each type maps to one toast message and QUIET to none; every case then falls through to
        // finishing the activity.
        when(type){
            SplashErrorType.UNKNOWN -> Toast.makeText(requireContext(), R.string.occur_error, Toast.LENGTH_SHORT).show()
            SplashErrorType.TOO_MUCH_FILE -> Toast.makeText(requireContext(), R.string.error_exceed_max_send_filecount, Toast.LENGTH_SHORT).show()
            SplashErrorType.UNSUPPORTED_FILE -> Toast.makeText(requireContext(), R.string.not_support_file, Toast.LENGTH_SHORT).show()
            SplashErrorType.DENIED_PERMISSION -> Toast.makeText(requireContext(), R.string.permission_message_storage, Toast.LENGTH_SHORT).show()
            SplashErrorType.CHAT_USER_NOT_FOUND -> Toast.makeText(requireContext(), R.string.error_invite_user, Toast.LENGTH_SHORT).show()
            SplashErrorType.QUIET -> {}
        }
        requireActivity().finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An empty result, as when the permission request is interrupted, is ignored.
        if(grantResults.count() <= 0) return
        when(requestCode){
            51 ->{
                // Only the first grant is checked: a grant re-runs handle with the activity's
                // current intent, and a denial shows the generic error.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)presenter.handle(requireActivity().intent)
                else presenter.view.showError(SplashErrorType.UNKNOWN)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            51 ->{
                // Any result code re-runs handling of the original intent; resultCode and data are
                // not read.
                presenter.handle(requireActivity().intent)
            }
        }
    }


    companion object {
        /**
         * Takes no arguments, because the fragment reads everything it needs from its activity's
         * intent.
         */
        fun newInstance() = SplashFragment()
    }
}
