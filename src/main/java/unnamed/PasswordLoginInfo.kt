/*
 * Holds an optional token and an optional OTP process, with equality, hash and text built from
 * both fields as a data class would.
 */
package unnamed

import com.dorvira.teamup.data.model.Token

class PasswordLoinInfo(val token: Token? = null, val otpProcess: OTPProcessInfo? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordLoinInfo) return false

        if (token != other.token) return false
        if (otpProcess != other.otpProcess) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token?.hashCode() ?: 0
        // Null fields count as 0, so an instance with both fields null hashes to 0.
        result = 31 * result + (otpProcess?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "PasswordLoinInfo(token=$token, otpProcess=$otpProcess)"
}
