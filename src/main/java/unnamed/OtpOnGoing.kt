package unnamed

/**
 * OtpState holding the destination sent to and the remaining seconds.
 */
data class OtpOnGoing(val sentDest: String, val remainTimeSec: Long) : OtpState()
