/*
 * LoginException subtype whose message reports an inactive account.
 */
package com.dorvira.teamup.domain.login

class InactiveAccountException : LoginException("Account is Inactive")
