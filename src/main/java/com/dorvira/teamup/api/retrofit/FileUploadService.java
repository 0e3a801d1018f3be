/*
 * Declares Retrofit multipart uploads of one file into a team's storage, either at the team path
 * or into a folder given by id, each with a premium path variant. Every endpoint appears twice.
 * The rx methods return a Single that parses the answer as Files. The others return a Call holding
 * the raw ResponseBody, which the caller must execute or enqueue and then close. stash is sent as
 * an integer query parameter on every call.
 */
package com.dorvira.teamup.api.retrofit;

import com.dorvira.teamup.data.model.Files;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;

public interface FileUploadService {
    @Multipart
    @POST("v3/files/{teamIndex}")
    Single<Files> rxUpload(@Path("teamIndex") long teamIndex, @Query("stash") int stash, @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/{teamIndex}/{folderId}")
    Single<Files> rxUpload(@Path("teamIndex") long teamIndex,
                        @Path("folderId") String folderId,
                        @Query("stash") int stash,
                        @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/premium/{teamIndex}")
    Single<Files> rxUploadPremium(@Path("teamIndex") long teamIndex, @Query("stash") int stash, @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/premium/{teamIndex}/{folderId}")
    Single<Files> rxUploadPremium(@Path("teamIndex") long teamIndex,
                               @Path("folderId") String folderId,
                               @Query("stash") int stash,
                               @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/{teamIndex}")
    Call<ResponseBody> upload(@Path("teamIndex") long teamIndex, @Query("stash") int stash, @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/{teamIndex}/{folderId}")
    Call<ResponseBody> upload(@Path("teamIndex") long teamIndex,
                              @Path("folderId") String folderId,
                              @Query("stash") int stash,
                              @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/premium/{teamIndex}")
    Call<ResponseBody> uploadPremium(@Path("teamIndex") long teamIndex, @Query("stash") int stash, @Part MultipartBody.Part file);

    @Multipart
    @POST("v3/files/premium/{teamIndex}/{folderId}")
    Call<ResponseBody> uploadPremium(@Path("teamIndex") long teamIndex,
                                     @Path("folderId") String folderId,
                                     @Query("stash") int stash,
                                     @Part MultipartBody.Part file);
}
