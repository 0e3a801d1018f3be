package unnamed

import com.dorvira.teamup.data.model.Token

/**
 * Produces a Token through loginApi; the parameter type is Any?, so null is accepted.
 */
class TokenApiFactory(val loginApi: LoginApi): SingleUseCase<Token, Any?>
