/*
 * Implements the OkHttp logging callback with an empty body, so every message is discarded.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor

object KeyboardLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
    }
}
