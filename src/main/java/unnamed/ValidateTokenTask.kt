package unnamed

import java.util.concurrent.Callable

/**
 * Whether the token can be sent: there is one, and the user is logged in.
 */
class ValidateTokenTask(private val registrar: FcmTokenRegistrarImpl, private val token: String?) : Callable<Boolean> {
    override fun call(): Boolean = registrar.isCurrentTokenValid(token)
}
