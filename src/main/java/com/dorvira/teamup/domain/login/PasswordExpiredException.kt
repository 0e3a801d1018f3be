/*
 * LoginException subtype whose message reports an expired password.
 */
package com.dorvira.teamup.domain.login

class PasswordExpiredException : LoginException("Password was expired")
