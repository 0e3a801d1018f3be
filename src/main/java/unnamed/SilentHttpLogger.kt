package unnamed

import okhttp3.logging.HttpLoggingInterceptor

// Discards all HTTP log output
object SilentHttpLogger: HttpLoggingInterceptor.Logger {
    /**
     * toString() turns a null message into a string and the result is dropped, so nothing is
     * written.
     */
    override fun log(message: String?) {
        message.toString()
    }
}
