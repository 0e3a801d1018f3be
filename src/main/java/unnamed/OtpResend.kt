/*
 * Source adapter value carrying only the sentDest string; equality compares that string.
 */
package unnamed

data class OtpResend(val sentDest: String): AbstractSourceAdapter()
