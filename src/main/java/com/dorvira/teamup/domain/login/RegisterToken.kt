package com.dorvira.teamup.domain.login

import com.dorvira.teamup.data.model.Token
import io.reactivex.Completable
import unnamed.CompletableUseCase
import unnamed.TokenPreferences

/**
 * Stores the tokens of a finished login, for the client that asked for them; an answer without
 * both tokens fails with EmptyTokenException.
 */
class RegisterToken(private val tokenPref: TokenPreferences) : CompletableUseCase<RegisterToken.Params> {
    override fun execute(parameter: Params): Completable = Completable.fromAction {
        if (!parameter.token.hasCredentials()) throw EmptyTokenException()
        tokenPref.set(parameter.token, tokenPref.prefs.getString("client_id", "") ?: "")
    }

    class Params(val token: Token)
}
