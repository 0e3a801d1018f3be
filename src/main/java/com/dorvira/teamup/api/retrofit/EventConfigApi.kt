/*
 * Retrofit service that fetches one EventConfig as an Rx Single with a GET on the base URL itself.
 */
package com.dorvira.teamup.api.retrofit

import com.dorvira.teamup.data.model.EventConfig
import io.reactivex.Single
import retrofit2.http.GET

interface EventConfigApi {
    @GET(".")
    fun getEventConfigs(): Single<EventConfig>
}
