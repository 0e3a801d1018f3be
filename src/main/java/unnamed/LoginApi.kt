package unnamed

import com.dorvira.teamup.api.retrofit.AuthApi
import com.dorvira.teamup.common.TeamUPApplication
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class LoginApi private constructor(authBaseUrl: String) {

    /**
     * The client and Retrofit instance are built on first access only and then reused.
     */
    val authApi: AuthApi by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(makeLoggingInterceptor())
            .build()
        makeRetrofit(client, authBaseUrl).create(AuthApi::class.java)
    }

    /**
     * The same API with BODY logging (see AuthApiFactory), built on first access.
     */
    val authApi2: AuthApi by lazy(AuthApiFactory(this, authBaseUrl))

    /**
     * At level NONE (the default), requests and responses are not logged.
     */
    fun makeLoggingInterceptor(level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.NONE): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(KeyboardLogger)
        interceptor.setLevel(level)
        return interceptor
    }

    /**
     * Retrofit tries converter factories in the order they were added, so LoganSquare gets the
     * first chance at each type before Moshi.
     */
    fun makeRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
        ProviderInstallerWrapper.suppressInstall(TeamUPApplication.instance.appContext)
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(LoganSquareConverterFactory())
        val moshi = Moshi.Builder()
        // The KotlinJsonAdapterFactory is added to the builder before build, so the Moshi instance
        // it builds includes it.
        moshi.add(KotlinJsonAdapterFactory())
        return retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi.build())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
    }

    /**
     * Adds or replaces the User-Agent header on every auth request, and keeps its method and body.
     */
    internal class UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val newRequest = request.newBuilder()
                .header("User-Agent", AuthInfo.getInstance().userAgent)
                .method(request.method(), request.body())
                .build()
            return chain.proceed(newRequest)
        }
    }

    companion object {
        /**
         * initialize must run before any read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: LoginApi

        /**
         * A second call replaces the instance, and with it the base URL.
         */
        fun initialize(authBaseUrl: String) {
            instance = LoginApi(authBaseUrl)
        }
    }
}
