/*
 * Declares a form-encoded token refresh as a Retrofit Call. Its first argument goes out as
 * grant_type and the second as refresh_token.
 */
package com.dorvira.teamup.api.retrofit;

import com.dorvira.teamup.data.model.Token;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OAuthApi {
    @FormUrlEncoded
    @POST("oauth2/token")
    Call<Token> refreshToken(
            @Field("grant_type") String refresh_token,
            @Field("refresh_token") String refreshToken
    );
}
