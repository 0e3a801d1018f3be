package com.dorvira.teamup.repository

/**
 * Where the login screen keeps the last user id and the auto-login switch.
 */
interface LoginRepository {
    val prefs: LoginInfoPref

    interface LoginInfoPref {
        fun getUserId(): String
        fun saveUserId(userId: String)
        fun setAutoLoginEnabled(enabled: Boolean)
    }
}
