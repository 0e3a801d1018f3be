/*
 * Declares one Retrofit call that fetches v3/events as an Events object, returned as a Call the
 * caller must execute or enqueue.
 */
package com.dorvira.teamup.api.retrofit;

import com.dorvira.teamup.data.model.Events;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EventApi {
    @GET("v3/events")
    Call<Events> getEvents();
}
