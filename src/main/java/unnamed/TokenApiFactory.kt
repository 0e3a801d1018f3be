package unnamed

import com.dorvira.teamup.data.model.Token
import io.reactivex.Single

/**
 * Produces a Token through loginApi: the one-time-code grant (oauth2/token/otp), with the server's
 * errors as the app's login exceptions.
 */
class TokenApiFactory(val loginApi: LoginApi): SingleUseCase<Token, TokenApiFactory.Params> {
    override fun execute(parameter: Params): Single<Token> = loginApi.authApi
        .getOTPToken("password", parameter.clientId, parameter.clientSecret, parameter.userId, parameter.userPw, parameter.userOtp)
        .applyDefaults()

    class Params(val clientId: String, val clientSecret: String, val userId: String, val userPw: String, val userOtp: String)
}
