/*
 * Produces a login token on call. Stored tokens are reused when both exist; otherwise a
 * password-grant request is sent with the given client and user credentials.
 */
package unnamed

import com.dorvira.teamup.data.model.Token
import io.reactivex.Single
import java.util.concurrent.Callable

internal class TokenFetcher(
    private val useCase: LoginTokenUseCase,
    private val params: LoginTokenUseCase.Params
) : Callable<Single<Token>> {
    override fun call(): Single<Token> {
        val refreshToken = useCase.tokenPref.getRefreshToken()
        val accessToken = useCase.tokenPref.getAccessToken()
        // If either stored token is empty, both are fetched again; for example, an access token
        // with an empty refresh token still goes to the network.
        return if (refreshToken.isEmpty() || accessToken.isEmpty()) {
            useCase.loginApi.authApi2.getToken(
                    "password",
                    params.clientId,
                    params.clientSecret,
                    params.userId,
                    params.userPw
            )
        } else Single.just(Token().apply {
            // The preferences are read again here, so the values can differ from those checked
            // above if they changed in between.
            this.accessToken = useCase.tokenPref.getAccessToken()
            this.refreshToken = useCase.tokenPref.getRefreshToken()
        })
    }
}
