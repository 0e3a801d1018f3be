/*
 * Value holder for an OTP step's cause, destination and expiry, with hand-written equality,
 * hashing and text form.
 */
package unnamed

class OTPProcessInfo(
    val cause: String,
    val _otpDestination: String?,
    val _otpExpireTime: Long?
) {

    /**
     * Equal when it is the same instance, or another OTPProcessInfo whose three fields all match.
     * A null field matches only null.
     */
    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            if (other is OTPProcessInfo) {
                val otherInfo: OTPProcessInfo = other
                if (cause == otherInfo.cause) {
                    if (_otpDestination == otherInfo._otpDestination) {
                        return if (_otpExpireTime == otherInfo._otpExpireTime) {
                            true
                        } else {
                            false
                        }
                    }
                }
            }
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so equal objects always share a hash.
        return (cause.hashCode() * 31 + _otpDestination.hashCode()) * 31 + _otpExpireTime.hashCode()
    }

    override fun toString(): String {
        return "OTPProcessInfo(cause=" + cause + ", _otpDestination=" +
                _otpDestination + ", _otpExpireTime=" +
                _otpExpireTime + ")"
    }
}
