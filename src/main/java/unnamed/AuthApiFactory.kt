/*
 * Builds a new AuthApi on every call: a fresh OkHttp client gets the user-agent and body-level
 * logging interceptors, then goes with the base URL to the Retrofit builder.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.AuthApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class AuthApiFactory(private val loginApi: LoginApi, private val baseUrl: String) : () -> AuthApi {

    override fun invoke(): AuthApi {
        val httpClient = OkHttpClient().newBuilder()
            .addInterceptor(LoginApi.UserAgentInterceptor())
            .addInterceptor(loginApi.makeLoggingInterceptor(HttpLoggingInterceptor.Level.BODY))
            .build()
        return loginApi.makeRetrofit(httpClient, baseUrl).create(AuthApi::class.java)
    }
}
