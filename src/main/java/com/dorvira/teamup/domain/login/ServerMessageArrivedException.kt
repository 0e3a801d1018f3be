package com.dorvira.teamup.domain.login

/**
 * The server announced maintenance (v3/server check_message); the login stops and shows it.
 */
class ServerMessageArrivedException(val serverMessage: String) : LoginException(serverMessage)
