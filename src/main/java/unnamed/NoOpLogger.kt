/*
 * An OkHttp logging sink that discards every message it is given.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor

object NoOpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {}
}
