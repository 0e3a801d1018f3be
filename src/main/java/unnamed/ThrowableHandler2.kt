/*
 * On any error, posts a timer event for the last OTP destination with zero time.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginState.Event

class ThrowableHandler2(private val viewModel: OtpVerificationViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.timerData.postValue(Event(viewModel.lastOtp.sentDest, 0L))
    }
}
