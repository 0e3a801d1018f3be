package com.dorvira.teamup.ui.login

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.Credential
import unnamed.EventLiveData
import unnamed.LoginResult
import unnamed.OTPProcessInfo
import unnamed.StateLiveData
import java.util.concurrent.TimeUnit

/**
 * What the login screen shows: the credentials typed, the step (LoginState), the errors and the
 * outcome (eventData), and the one-time code's destination and countdown.
 */
class LoginViewState(defaultUserId: String) {
    val credentialData = StateLiveData(Credential(userId = defaultUserId))
    val loginStateData = StateLiveData<LoginState>(LoginState.PasswordLogin)
    val errorStateData = EventLiveData<LoginError>()
    val eventData = EventLiveData<LoginResult>()

    var otpInfo = OtpInfo("", 0L)
    var timerDisposable: Disposable? = null

    class OtpInfo(val otpSentDest: String, val remainTimeSec: Long)

    /** Shows the code form and counts its lifetime down, one tick a second. */
    fun startOtpLogin(info: OTPProcessInfo, resend: Boolean) {
        if (resend) eventData.emit(LoginResult.OtpResent)
        val expireSec = info._otpExpireTime?.takeIf { it > 0 } ?: -1L
        otpInfo = OtpInfo(info._otpDestination.orEmpty(), expireSec)
        credentialData.value = credentialData.value.copy(userOtp = "")
        loginStateData.value = LoginState.Event(otpInfo.otpSentDest, otpInfo.remainTimeSec)
        timerDisposable?.dispose()
        if (expireSec < 0) return
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .map { expireSec - 1 - it }
            .takeUntil { it <= 0L }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { remain ->
                otpInfo = OtpInfo(otpInfo.otpSentDest, remain)
                if (loginStateData.value is LoginState.Event) loginStateData.value = LoginState.Event(otpInfo.otpSentDest, remain)
            }
    }

    /**
     * A rejected or empty code keeps the code form; a failed request keeps it while a code is
     * pending; anything else returns to the id and password form.
     */
    fun handleEvent(error: LoginError) {
        val state = loginStateData.value
        val otpPending = state is LoginState.Event || state is LoginState.OtpLoginRequested || state is LoginState.OtpResendReady
        when {
            error == LoginError.EmptyOtp -> loginStateData.value = LoginState.Event(otpInfo.otpSentDest, otpInfo.remainTimeSec)
            error == LoginError.OtpMismatch || (otpPending && (error == LoginError.UnknownHost || error == LoginError.Unknown)) -> {
                credentialData.value = credentialData.value.copy(userOtp = "")
                loginStateData.value = LoginState.Event(otpInfo.otpSentDest, otpInfo.remainTimeSec)
            }
            else -> {
                timerDisposable?.dispose()
                credentialData.value = credentialData.value.copy(userPw = "", userOtp = "")
                loginStateData.value = LoginState.PasswordLogin
            }
        }
        errorStateData.emit(error)
    }

    fun startAutoLogin(userId: String) {
        credentialData.value = Credential(userId = userId)
    }

    fun autoLoginStarted() {
        loginStateData.value = LoginState.AutoLogin
    }

    fun successfullyLoggedIn(success: Boolean) {
        timerDisposable?.dispose()
        loginStateData.value = LoginState.LoggedIn
        eventData.emit(LoginResult.Finished(success))
    }
}
