/*
 * Retrofit interface whose one GET call returns a Single of the parsed response for a team index
 * and a user index.
 */
package com.dorvira.teamup.hshi.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface IHSHIApi {
    @GET("/internal/user/alternative/{team_index}/{user_index}")
    fun getAlternativeUser(@Path("team_index") teamIndex: Long, @Path("user_index") userIndex: Long): Single<GetAlternativeUserResponse>
}
