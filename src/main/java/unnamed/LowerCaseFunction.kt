/*
 * Lowercases a string, either only ASCII A–Z or fully under the default locale.
 */
package unnamed

import java.util.Locale

class LowerCaseFunction(val asciiOnly: Boolean) : Function1<String, String> {
    override fun invoke(string: String): String {
        // ASCII mode keeps non-ASCII capitals, so "ÄB" becomes "Äb"; the other branch depends on
        // the device locale.
        return if (asciiOnly) {
            val sb = StringBuilder(string.length)
            for (i in 0 until string.length) {
                var c = string[i]
                if (c in 'A'..'Z') {
                    c = Character.toLowerCase(c)
                }
                sb.append(c)
            }
            sb.toString()
        } else {
            string.lowercase(Locale.getDefault())
        }
    }
}
