/*
 * Handles a timer tick: it stores p1 in lastOtp, then publishes timerData again as the same kind
 * of state it already held.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginState.Event

/**
 * Updates the remaining time and re-emits the current timer event.
 */
class SelectionUpdater(val viewModel: OtpVerificationViewModel) : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
        viewModel.lastOtp = viewModel.lastOtp.copy(viewModel.lastOtp.sentDest, p1)
        // Only Event and OtpOnGoing are rebuilt, each keeping sentDest; any other value, null
        // included, leaves timerData untouched and sends nothing.
        if (viewModel.timerData.value is Event) {
            viewModel.timerData.value = Event(viewModel.lastOtp.sentDest, viewModel.lastOtp.remainTimeSec)
        } else if (viewModel.timerData.value is OtpOnGoing) {
            viewModel.timerData.value = OtpOnGoing(viewModel.lastOtp.sentDest, viewModel.lastOtp.remainTimeSec)
        }
    }
}
