package unnamed

/** Where the last one-time code went and its seconds left (-1 when it has no lifetime). */
data class LastOtpInfo(val sentDest: String, val remainTimeSec: Long)
