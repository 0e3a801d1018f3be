/*
 * LoginException subtype whose message reports a wrong password or id.
 */
package com.dorvira.teamup.domain.login

class PasswordMismatchException : LoginException("Password or Id is incorrect")
