/*
 * LoginException subtype whose message reports an invalid account.
 */
package com.dorvira.teamup.domain.login

class InvalidAccountException : LoginException("Account is Invalid")
