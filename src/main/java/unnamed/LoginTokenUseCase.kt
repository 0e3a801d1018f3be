/*
 * Logs in with a password and returns the token, or returns the OTP details when a one-time
 * password is needed. A server check runs first; getServer errors are turned into a value by
 * EmptyErrorMapper, and ServerCheckMapper decides whether the chain goes on. The token request is
 * then made with retry and scheduler settings, and a successful token is saved before it is
 * wrapped in a PasswordLoinInfo. Because OtpErrorMapper sits at the end, it handles errors from
 * every earlier step, the server check included.
 */
package unnamed

import com.dorvira.teamup.data.model.Token
import com.dorvira.teamup.util.OTPRequiredException
import io.reactivex.Single
import io.reactivex.functions.Function

class LoginTokenUseCase(val loginApi: LoginApi, val tokenPref: TokenPreferences) :
    SingleUseCase<PasswordLoinInfo, LoginTokenUseCase.Params> {

    override fun execute(parameter: Params): Single<PasswordLoinInfo> {
        return loginApi.authApi
            .getServer()
            .onErrorReturn(EmptyErrorMapper)
            .flatMapCompletable(ServerCheckMapper)
            .andThen<Token>(
                ResourceUtils.applySchedulers(
                    ResourceUtils
                        .applyRetry(
                            Single
                                .defer(
                                    TokenFetcher(this, parameter)
                                )
                                .applyDefaults()
                                .doOnSuccess { token -> tokenPref.set(token, parameter.clientId) },
                            parameter.authMode,
                            parameter.flags,
                            RetryPredicate
                        )
                )
            )
            .map(TokenToLoginResultMapper)
            .onErrorResumeNext(OtpErrorMapper)
    }

    /**
     * authMode and flags are passed only to applyRetry; the other fields are available to
     * TokenFetcher through the params.
     */
    class Params(
        val clientId: String,
        val clientSecret: String,
        val userId: String,
        val userPw: String,
        val authMode: Int,
        val flags: Int
    )

    private object TokenToLoginResultMapper : Function<Token, PasswordLoinInfo> {
        override fun apply(it: Token): PasswordLoinInfo {
            return PasswordLoinInfo(it)
        }
    }

    private object OtpErrorMapper : Function<Throwable, Single<PasswordLoinInfo>> {
        override fun apply(it: Throwable): Single<PasswordLoinInfo> {
            // an OTP challenge is delivered as a result instead of an error
            if (it is OTPRequiredException) {
                // Cause, destination and lifetime are copied out of the OTP error so the caller
                // receives them in a normal result.
                val otpProcessInfo = OTPProcessInfo(it.otpError.errorCause, it.otpError.description.otpDest, it.otpError.description.expireAt)
                return Single.just(PasswordLoinInfo(otpProcess = otpProcessInfo))
            }
            // Any other error, including a failed server check, reaches the caller unchanged.
            return Single.error(it)
        }
    }
}
