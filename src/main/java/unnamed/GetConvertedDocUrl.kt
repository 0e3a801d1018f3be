/*
 * Builds the Retrofit client for the document conversion job API. The base URL comes from config,
 * which by default is the doc_host_name string with any trailing slashes removed. RestApi combines
 * OkHttp, Moshi with Kotlin reflection and RxJava2 call adapters, and exposes the resulting
 * SynapDocJobApi.
 */
package unnamed

import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.solution.documentconvert.SynapDocJobApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's document conversion server (R.string.doc_host_name): a file's link is sent as a job,
 * the job's status gives the converted document, which opens at baseUrl/view/{id}.
 */
class GetConvertedDocUrl(
        override val config: DocConverter.Config =
                DocConverter.Config(TeamUPApplication.instance.appContext.getString(R.string.doc_host_name).trimEnd('/'))
) : DocConverter {

    val restApi = RestApi(config.baseUrl)

    class RestApi(baseUrl: String) {
        // The slash trimmed from the config is added back here, because Retrofit needs a base URL
        // that ends in '/'. Trimming it first keeps the slash from doubling.
        private val api: SynapDocJobApi = Retrofit.Builder()
                .baseUrl("$baseUrl/")
                .client(OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SynapDocJobApi::class.java)

        fun synapDocJobApi(): SynapDocJobApi = api
    }
}
