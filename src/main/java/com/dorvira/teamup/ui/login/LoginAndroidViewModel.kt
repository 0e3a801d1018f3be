/*
 * Runs the sign-in flow: password login, an optional one-time-password second step, OTP resend,
 * and a data refresh that ends every successful login. A password or OTP request yields either a
 * token or OTP process info. A token is registered and then triggers the same refresh as
 * auto-login: profile, then teams, then chat configs. All screen state lives in loginViewState,
 * and every subscription is kept in compositeDisposable until onCleared. Failures are turned into
 * LoginError values by mapThrowableToError before reaching the view state.
 */
package com.dorvira.teamup.ui.login

import androidx.lifecycle.ViewModel
import unnamed.ResourceUtils
import com.dorvira.teamup.common.completableIoToMainThreadSchedulers
import com.dorvira.teamup.common.singleIoToMainThreadSchedulers
import com.dorvira.teamup.data.model.Token
import unnamed.DeleteTeams
import unnamed.EmptyTeamGuard
import unnamed.EventChatConfigUseCase as GetEventChatConfig
import unnamed.GetTeamTree
import unnamed.TeamTreeMapper
import unnamed.GetTeamsUseCase as GetTeams
import unnamed.LoginTokenUseCase as GetLoginToken
import unnamed.TokenApiFactory as GetOTPToken
import com.dorvira.teamup.domain.login.InactiveAccountException
import com.dorvira.teamup.domain.login.InvalidAccountException
import com.dorvira.teamup.domain.login.OTPExpiredException
import com.dorvira.teamup.domain.login.OTPMismatchException
import com.dorvira.teamup.domain.login.PasswordExpiredException
import com.dorvira.teamup.domain.login.PasswordMatchCountException
import com.dorvira.teamup.domain.login.PasswordMismatchException
import com.dorvira.teamup.domain.login.RegisterToken
import com.dorvira.teamup.domain.login.ServerMessageArrivedException
import unnamed.OTPProcessInfo
import unnamed.Credential
import com.dorvira.teamup.repository.LoginRepository
import unnamed.MyProfileRepository
import unnamed.OtpOnGoing
import unnamed.OtpResend
import unnamed.OtpVerificationViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.net.UnknownHostException

class LoginAndroidViewModel(
    private val clientCDT: ClientInfo,
    private val loginRepository: LoginRepository,
    private val getLoginToken: GetLoginToken,
    private val getOTPToken: GetOTPToken,
    private val registerToken: RegisterToken,
    private val myProfileRepository: MyProfileRepository,
    private val getTeams: GetTeams,
    private val deleteTeams: DeleteTeams,
    val getTeamTree: GetTeamTree,
    private val getConfigs: GetEventChatConfig,
    defaultUserId: String
) : ViewModel() {

    /**
     * Seeded with defaultUserId; holds the credential, the login state, error events and the last
     * OTP info that the handlers below read and write.
     */
    private val loginViewState: OtpVerificationViewModel = OtpVerificationViewModel(defaultUserId)

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * These four properties expose loginViewState's holders as they are; the view model writes
     * through loginViewState, not through these names.
     */
    val credentialData = loginViewState.stateData

    val loginStateData = loginViewState.timerData

    val errorStateData = loginViewState.eventSubject

    val eventData = loginViewState.resendEvents

    /**
     * Also reached after a token is registered, so password, OTP and resumed sessions all finish
     * through getTeamUpData.
     */
    fun onResumeAutoLogin() {
        getTeamUpData()
    }

    // Refreshes the profile, the teams and the chat configs, then completes the login.
    private fun getTeamUpData() {
        // The profile fetch is retried only when the failure is an IOException; its result is
        // dropped, because only completion matters to the chain.
        val myInfoUpdater = ResourceUtils.retryWithDelay(myProfileRepository.getNewProfile(), 2, 3) {
            it is IOException
        }
                .flatMapCompletable {
                    Completable.complete()
                }

        // Teams are emitted one by one. Each invalid team is deleted before it is filtered out, so
        // only valid indices reach TeamTreeMapper, and the collected list then goes to
        // EmptyTeamGuard.
        val teamsUpdater = getTeams.execute(Unit)
                .flattenAsObservable { it }
                .doOnNext {
                    if (!it.isValid) {
                        // blockingAwait holds the stream until the deletion finishes, so the next
                        // team is not handled while a delete is still running.
                        deleteTeams.execute(DeleteTeams.Param(listOf(it.index))).blockingAwait()
                    }
                }
                .filter { it.isValid }
                .map { it.index }
                .flatMapSingle(TeamTreeMapper(this))
                .toList()
                .flatMapCompletable(EmptyTeamGuard.INSTANCE)

        val configUpdater = getConfigs.execute(GetEventChatConfig.Request2.BOTH)

        // andThen runs the three steps in order. A failure in any step skips the later ones and
        // goes to onError. The doOnSubscribe hooks run in the order they are declared: first
        // startAutoLogin with the saved user ID, then autoLoginStarted.
        val autoLogin = myInfoUpdater.andThen(teamsUpdater).andThen(configUpdater)
                .compose(completableIoToMainThreadSchedulers())
                .doOnSubscribe {
                    loginViewState.startAutoLogin(loginRepository.prefs.getUserId())
                }
                .doOnSubscribe {
                    loginViewState.autoLoginStarted()
                }

        autoLogin.subscribeBy(
                onError = {
                    val error = mapThrowableToError(it)
                    handleError(error)
                },
                onComplete = {
                    onCompleteLogin()
                }
        ).composite()
    }

    /**
     * Attaching the view always resets the screen to the password step.
     */
    fun onAttached() {
        onPasswordLogin()
    }

    /**
     * The user ID is checked first, so if both fields are empty only EmptyUserId is reported.
     */
    fun onPasswordLoginRequested(userId: String, userPw: String) {
        if (userId.isEmpty()) {
            handleError(LoginError.EmptyUserId)
            return
        }
        if (userPw.isEmpty()) {
            handleError(LoginError.EmptyUserPw)
            return
        }
        // The doOnSubscribe block stores the credential, saves the user ID and turns on auto-login
        // when the request starts, before its outcome is known.
        val loginTokenSingle = getLoginToken.execute(
                GetLoginToken.Params(clientCDT.clientId, clientCDT.clientSecret, userId, userPw, 2, 3)
        )
                .compose(singleIoToMainThreadSchedulers())
                .doOnSubscribe {
                    loginViewState.stateData.value = Credential(userId, userPw)
                    loginViewState.timerData.value = LoginState.PasswordLoginRequested
                    val prefs = loginRepository.prefs
                    prefs.saveUserId(userId)
                    prefs.setAutoLoginEnabled(true)
                }
        loginTokenSingle.subscribeBy(
                onError = {
                    val error = mapThrowableToError(it)
                    loginViewState.handleEvent(error)
                },
                onSuccess = {
                    if (it.token != null) {
                        tokenArrived(it.token)
                    } else if (it.otpProcess != null) {
                        twoPathAuth(it.otpProcess)
                    } else {
                        val error = mapThrowableToError(IllegalStateException("Password login failed"))
                        loginViewState.handleEvent(error)
                    }
                }
        ).composite()
    }

    /**
     * Keeps the user ID but clears the password and OTP, so a return to this step never shows old
     * secrets.
     */
    fun onPasswordLogin() {
        val credential = loginViewState.stateData
        credential.value = credential.value.copy(userPw = "", userOtp = "")
        loginViewState.timerData.value = LoginState.PasswordLogin
    }

    /**
     * Re-sends the stored ID and password to get a fresh OTP; the screen shows OtpResend with the
     * destination of the last OTP.
     */
    fun onOTPResendRequested() {
        val userId = loginViewState.stateData.value.userId
        val userPw = loginViewState.stateData.value.userPw
        val loginTokenSingle = getLoginToken.execute(
                GetLoginToken.Params(clientCDT.clientId, clientCDT.clientSecret, userId, userPw, 2, 3)
        )
                .compose(singleIoToMainThreadSchedulers())
                .doOnSubscribe {
                    loginViewState.timerData.value = OtpResend(loginViewState.lastOtp.sentDest)
                }
        loginTokenSingle.subscribeBy(
                onError = {
                    val error = mapThrowableToError(it)
                    loginViewState.handleEvent(error)
                },
                onSuccess = {
                    if (it.otpProcess != null) {
                        // Passes true here, while twoPathAuth passes false for the first
                        // countdown.
                        loginViewState.startCountdown(it.otpProcess, true)
                    } else {
                        val error = mapThrowableToError(IllegalStateException("Password login failed"))
                        loginViewState.handleEvent(error)
                    }
                }
        ).composite()
    }

    fun onOTPLoginRequested(userOtp: String) {
        // The expiry check comes before the empty check. It applies only when the current state is
        // LoginState.Event with remainTimeSec 0, so an expired timer with empty input reports
        // OtpExpired.
        if ((loginStateData.value is LoginState.Event)
                && (loginStateData.value as LoginState.Event).remainTimeSec == 0L) {
            loginViewState.handleEvent(LoginError.OtpExpired)
            return
        }
        if (userOtp.isEmpty()) {
            loginViewState.handleEvent(LoginError.EmptyOtp)
            return
        }
        val userId = loginViewState.stateData.value.userId
        val userPw = loginViewState.stateData.value.userPw

        // The stored ID and password are sent along with the entered OTP; on success the result is
        // a Token itself rather than a response wrapper.
        val otpTokenSingle = getOTPToken.execute(
                GetOTPToken.Params(clientCDT.clientId, clientCDT.clientSecret, userId, userPw, userOtp)
        )
                .compose(singleIoToMainThreadSchedulers())
                .doOnSubscribe {
                    // Before the request runs, the entered OTP is saved and the screen shows
                    // OtpOnGoing with the last destination and its remaining seconds.
                    val credential = loginViewState.stateData
                    credential.value = credential.value.copy(userOtp = userOtp)
                    val otpInfo = loginViewState.lastOtp
                    loginViewState.timerData.value =
                            OtpOnGoing(otpInfo.sentDest, otpInfo.remainTimeSec)
                }

        otpTokenSingle.subscribeBy(
                onError = {
                    val error = mapThrowableToError(it)
                    loginViewState.handleEvent(error)
                },
                onSuccess = {
                    tokenArrived(it)
                }
        ).composite()
    }

    /**
     * The common end of password and OTP login: the token is registered, then the auto-login
     * refresh runs.
     */
    private fun tokenArrived(token: Token) {
        val registration = registerToken.execute(RegisterToken.Params(token))
                .compose(completableIoToMainThreadSchedulers())

        registration.subscribeBy(
                onError = {
                    val error = mapThrowableToError(it)
                    handleError(error)
                },
                onComplete = {
                    onResumeAutoLogin()
                }
        ).composite()
    }

    private fun twoPathAuth(otpProcessInfo: OTPProcessInfo) {
        loginViewState.startCountdown(otpProcessInfo, false)
    }

    private fun onCompleteLogin() {
        loginViewState.successfullyLoggedIn(true)
    }

    /**
     * Does the same as the direct loginViewState.handleEvent calls elsewhere.
     */
    private fun handleError(e: LoginError) {
        loginViewState.handleEvent(e)
    }

    /**
     * The first matching branch wins. Anything not listed becomes Unknown, and only ServerMessage
     * carries text taken from the exception.
     */
    private fun mapThrowableToError(e: Throwable) : LoginError = when(e) {
        is OTPMismatchException -> LoginError.OtpMismatch
        is OTPExpiredException -> LoginError.OtpExpired
        is TeamIsEmptyException -> LoginError.TeamIsEmpty
        is RootedDeviceException -> LoginError.RootedDevice
        is InactiveAccountException -> LoginError.InactiveAccount
        is InvalidAccountException -> LoginError.InvalidAccount
        is PasswordExpiredException -> LoginError.PasswordExpired
        is PasswordMismatchException -> LoginError.PasswordMismatch
        is PasswordMatchCountException -> LoginError.PasswordMatchCount
        is UnknownHostException -> LoginError.UnknownHost
        is ServerMessageArrivedException -> LoginError.ServerMessage(e.serverMessage)
        else -> LoginError.Unknown
    }

    /**
     * timerDisposable is nullable and is disposed only if a countdown was started.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        loginViewState.timerDisposable?.dispose()
    }

    // Keeps the subscription until the view model is cleared.
    private fun Disposable.composite(): Boolean = compositeDisposable.add(this)

    /**
     * Sent with every login-token and OTP-token request.
     */
    data class ClientInfo(val clientId: String, val clientSecret: String)

    /**
     * Mapped to LoginError.TeamIsEmpty by mapThrowableToError.
     */
    class TeamIsEmptyException : RuntimeException()

    /**
     * Mapped to LoginError.RootedDevice by mapThrowableToError.
     */
    class RootedDeviceException : RuntimeException()
}
