/*
 * Holds the login screen's credential and OTP timer state as live data, and turns login errors
 * into state changes. startCountdown restarts a one-second Rx countdown, remembers where the code
 * was sent and when it expires, and publishes an Event state. handleEvent later reuses that
 * remembered info to restore the Event state, or it clears the entered OTP and falls back to
 * password login. successfullyLoggedIn stops the timer and reports the outcome through
 * resendEvents.
 */
package unnamed

import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import com.dorvira.teamup.ui.login.LoginError
import com.dorvira.teamup.ui.login.LoginState
import com.dorvira.teamup.ui.login.LoginState.Event

class OtpVerificationViewModel(defaultId: String) {
    var timerDisposable: Disposable? = null
    val stateData = StateLiveData(Credential(userId = defaultId))
    val timerData = StateLiveData<LoginState>(LoginState.PasswordLogin)
    val eventSubject = EventLiveData<LoginError>()
    val resendEvents = EventLiveData<LoginResult>()

    var lastOtp = LastOtpInfo("", 0L)

    fun startCountdown(otpInfo: OTPProcessInfo, resend: Boolean) {
        if (resend) resendEvents.emit(LoginResult.OtpResent)

        // A null or zero expiry becomes -1; for example, null gives -1, 0 gives -1 and 180 stays
        // 180.
        val expiredTimeSec = otpInfo._otpExpireTime.takeIf { it != null && it != 0L } ?: -1L

        // Disposes any previous countdown first, so a resend never leaves two timers running.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .map(CountdownMapper(expiredTimeSec))
            .takeWhile(CountdownPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(ThrowableHandler2(this), UnitProvider, SelectionUpdater(this))
        // Stored after subscribing; handleEvent rebuilds Event states from this value, not from
        // the running timer.
        lastOtp = LastOtpInfo(otpInfo._otpDestination.orEmpty(), expiredTimeSec)
        timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
    }

    fun handleEvent(error: LoginError) {
        when (error) {
            LoginError.EmptyOtp -> { timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec) }
            LoginError.OtpMismatch -> { stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
            }
            LoginError.PasswordMismatch,
            LoginError.EmptyUserId,
            LoginError.InactiveAccount,
            LoginError.OtpExpired,
            LoginError.InvalidAccount,
            LoginError.PasswordExpired,
            is LoginError.ServerMessage ->{ stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = LoginState.PasswordLogin
            }
            LoginError.UnknownHost, LoginError.Unknown -> {
                val codeState = timerData.value
                // Network errors keep the OTP screen while an OTP flow state is showing, and
                // otherwise fall back to password login.
                if (codeState is OtpOnGoing || codeState is Event || codeState is OtpResend) {
                    timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
                } else {
                    stateData.value = stateData.value.copy(userOtp = "")
                    timerData.value = LoginState.PasswordLogin
                }
            }
            LoginError.EmptyUserPw, LoginError.TeamIsEmpty, LoginError.RootedDevice, LoginError.PasswordMatchCount -> {
                stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = LoginState.PasswordLogin
            }
        }
        // Emitted for every error, after the state above has been updated.
        eventSubject.emit(error)
    }

    fun startAutoLogin(userId: String) {
        stateData.value = Credential(userId = userId)
    }

    fun autoLoginStarted() {
        timerData.value = LoginState.AutoLogin
    }

    fun successfullyLoggedIn(success: Boolean) {
        // Stops the countdown before the state is marked as logged in.
        timerDisposable?.dispose()
        timerData.value = LoginState.LoggedIn
        resendEvents.emit(LoginResult.Finished(success))
    }
}
