/*
 * LoginException subtype whose message reports too many password mismatches.
 */
package com.dorvira.teamup.domain.login

class PasswordMatchCountException : LoginException("Password mis-match is overflowed")
