/*
 * Adapter item interface exposing an access token, email, name, timestamp and a nullable-token
 * setter.
 */
package unnamed

interface UserPrefs : AdapterItem {
    val accessToken: String

    val email: String
    val name: String

    val timestamp: Long

    fun setToken(token: String?)
}
