/*
 * LoginException subtype whose message reports an empty token.
 */
package com.dorvira.teamup.domain.login

class EmptyTokenException: LoginException("Token is Empty")
