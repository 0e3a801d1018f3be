package unnamed

import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

internal class OtpVerificationViewModel(defaultId: String) {
    private var timerDisposable: Disposable? = null
    val stateData = StateLiveData(Credential(userId = defaultId))
    val timerData = StateLiveData<OtpTimerState>(OtpIdle)
    val eventSubject = LiveDataHolder<OtpViewEvent>()
    val resendEvents = EventLiveData<String>()

    var lastOtp = LastOtpInfo("", 0L)

    fun startCountdown(otpInfo: OtpProcessInfo, resend: Boolean) {
        if (resend) resendEvents.emit("RESENT_EVENT")

        // A null or zero expiry becomes -1; for example, expireTime 0 gives -1.
        val expiredTimeSec = otpInfo.expireTime.takeIf { it != null && it != 0L } ?: -1L

        // Dispose the previous countdown first so that a resend never leaves two timers ticking.
        timerDisposable?.dispose()
        // interval(0, 1, SECONDS) emits its first tick at once, then one per second; ticks are
        // observed on the main thread.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .map(CountdownMapper(expiredTimeSec))
            .takeWhile(CountdownPredicate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(ThrowableHandler2(this), UnitProvider, CountdownTickHandler(this))
        lastOtp = LastOtpInfo(otpInfo.destination.orEmpty(), expiredTimeSec)
        timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
    }

    fun handleEvent(error: OtpViewEvent) {
        when (error) {
            is OtpViewEvent.Recoverable -> { timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec) }
            // A rejected code clears only the typed OTP. The countdown keeps the last destination
            // and remaining time.
            OtpViewEvent.CodeRejected -> { stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
            }
            is OtpViewEvent.Failure,
            OtpViewEvent.Aborted,
            OtpViewEvent.Blocked,
            OtpViewEvent.Expired,
            OtpViewEvent.Denied,
            OtpViewEvent.Unavailable,
            is OtpViewEvent.ServerFailure ->{ stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = OtpIdle
            }
            is OtpViewEvent.RequestFailed -> {
                val codeState = timerData.value
                // While a code is still pending, a failed request keeps the countdown. Otherwise
                // the input is cleared and the timer reset.
                if (codeState is OtpOnGoingEvent || codeState is Event || codeState is OtpResend) {
                    timerData.value = Event(lastOtp.sentDest, lastOtp.remainTimeSec)
                } else {
                    stateData.value = stateData.value.copy(userOtp = "")
                    timerData.value = OtpIdle
                }
            }
            is OtpViewEvent.SessionFailure -> {
                stateData.value = stateData.value.copy(userOtp = "")
                timerData.value = OtpIdle
            }
        }
        // Every event is forwarded after the state update, whatever its type.
        eventSubject.emit(error)
    }
}
