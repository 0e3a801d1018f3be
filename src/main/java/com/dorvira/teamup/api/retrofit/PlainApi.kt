/*
 * Retrofit service that asks the notice/new endpoint for a NoticeCount, sending a device code and
 * a time string as the device and time query parameters.
 */
package com.dorvira.teamup.api.retrofit

import com.dorvira.teamup.api.retrofit.response.NoticeCount
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface PlainApi {
    @GET("notice/new")
    fun getNotice(
        @Query("device")
        deviceCode: String,
        @Query("time")
        isoTime: String
    ): Single<NoticeCount>
}
