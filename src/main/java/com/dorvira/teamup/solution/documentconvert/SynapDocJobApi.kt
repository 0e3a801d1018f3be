/*
 * Retrofit interface for a document conversion service: POST a job request as JSON, and GET a
 * status by a key string.
 */
package com.dorvira.teamup.solution.documentconvert

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SynapDocJobApi {
    @POST("jobJson")
    fun jobJson(
        @Body request: SynapDocJobRequest
    ): Single<SynapDocJobResult>

    @GET("status/{key}")
    fun status(
        @Path("key") key: String
    ): Single<SynapDocStatus>
}
