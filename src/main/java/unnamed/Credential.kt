/*
 * Holds three strings, userId, userPw and userOtp, each with an empty default.
 */
package unnamed

data class Credential(val userId: String = "", val userPw: String = "", val userOtp: String = "")
