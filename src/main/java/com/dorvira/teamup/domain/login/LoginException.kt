package com.dorvira.teamup.domain.login

/**
 * Base of the login failures the server reports (Token "exception"); see HttpErrorMapper.
 */
open class LoginException(message: String) : Exception(message)
