/*
 * Declares the Retrofit HTTP calls for sign-in tokens, server lookup, team and department trees,
 * online status, user profiles, bookmarks, user statuses, user counts and licenses. Each call
 * returns an RxJava type that sends its request when it is subscribed. Calls that read a result
 * use Single or Maybe, and calls whose answer body is not read use Completable. Token calls post
 * form fields, updates put a JSON body, and ids fill path segments or query parameters. Several
 * names are overloaded, so the argument list decides which endpoint is hit.
 */
package com.dorvira.teamup.api.retrofit;

import com.dorvira.teamup.api.retrofit.request.UpdateUserProfile;
import com.dorvira.teamup.api.retrofit.request.UpdateUserStatus;
import com.dorvira.teamup.api.retrofit.request.UpdateUserTeamProfile;
import com.dorvira.teamup.api.retrofit.response.ProfileImageUpdate;
import com.dorvira.teamup.api.retrofit.response.UserBookmarkData;
import com.dorvira.teamup.api.retrofit.response.UserProfileUpdate;
import com.dorvira.teamup.api.retrofit.response.UserStatus;
import com.dorvira.teamup.api.retrofit.response.UserStatusUpdate;
import com.dorvira.teamup.api.retrofit.response.UserTeamProfileUpdate;
import com.dorvira.teamup.data.model.OnlineChangeInfo;
import com.dorvira.teamup.data.model.ServerInfo;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.TeamLicenseInfo;
import com.dorvira.teamup.data.model.TeamUserCount;
import com.dorvira.teamup.data.model.Token;
import com.dorvira.teamup.data.model.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;
import io.reactivex.Completable;
import io.reactivex.Maybe;

public interface AuthApi {
    /**
     * Posts the credentials as form-encoded fields. The grant type comes from the caller and is
     * not fixed here, and userId is sent under the field name username.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    Single<Token> getToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("username") String userId,
            @Field("password") String userPassword
    );

    /**
     * Uses the token path with /otp added. The phone number goes in the username field, and the
     * one-time code is sent as otp.
     */
    @FormUrlEncoded
    @POST("oauth2/token/otp")
    Single<Token> getOTPToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("username") String phone,
            @Field("password") String userPassword,
            @Field("otp") String otpCode
    );

    @GET("v3/server")
    Single<List<ServerInfo>> getServer();

    @GET("v3/server/{email}")
    Single<List<ServerInfo>> getCheckServer(@Path("email") String email);

    @GET("v1/teams")
    Maybe<List<TeamInfo>> getTeams();

    /**
     * The two booleans become query values. For example, getTeam(7, true, false) requests
     * v1/team/7/all?user=true&concurrent_position=false.
     */
    @GET("v1/team/{teamIndex}/all")
    Single<TeamInfo> getTeam(
            @Path("teamIndex") long teamIndex,
            @Query("user") boolean getUser,
            @Query("concurrent_position") boolean getConcurrentPosition
    );

    /**
     * Uses the same URL shape as getDepartment, v1/team/{teamIndex}/{id}. It differs only by also
     * sending the user and department query flags.
     */
    @GET("v1/team/{teamIndex}/{parent}")
    Single<TeamChildInfo> getTeamChildInfo(
            @Path("teamIndex") long teamIndex,
            @Path("parent") long parent,
            @Query("user") boolean getUser,
            @Query("department") boolean getDepartment,
            @Query("concurrent_position") boolean getConcurrentPosition
    );

    @GET("v1/team/{teamIndex}/{index}")
    Single<TeamChildInfo> getDepartment(
            @Path("teamIndex") long teamIndex,
            @Path("index") long index,
            @Query("concurrent_position") boolean getConcurrentPosition
    );

    /**
     * changeTime is sent as the time query value on the fixed change segment.
     */
    @GET("v1/team/{teamIndex}/change")
    Single<TeamInfo> getUpdatedTeamChange(
            @Path("teamIndex") long teamIndex,
            @Query("time") long changeTime,
            @Query("concurrent_position") boolean getConcurrentPosition
    );

    /**
     * users goes out as one query string exactly as passed, because no list encoding is done here.
     */
    @GET("v1/user/pcstatus/team/{teamIndex}")
    Single<OnlineChangeInfo> getPcStatuses(
            @Path("teamIndex") long teamIndex,
            @Query("users") String users
    );

    @GET("v1/user/pcstatus/team/{teamIndex}/change")
    Maybe<OnlineChangeInfo> getOnlineChanges(
            @Path("teamIndex") long teamIndex,
            @Query("time") long changeTime
    );

    @GET("v1/user")
    Single<UserInfo> getMyInfo(
            @Query("concurrent_position") boolean getConcurrentPosition
    );

    /**
     * Overloaded by the team-scoped updateUserProfile below. This one takes no team and puts to
     * v1/user.
     */
    @PUT("v1/user")
    Single<UserProfileUpdate> updateUserProfile(
            @Body UpdateUserProfile updateUserProfile
    );

    @GET("v1/user/team/{team}")
    Maybe<UserInfo> getMyTeamProfile(
            @Path("team") long teamIndex,
            @Query("concurrent_position") boolean get_concurrent_position
    );

    @GET("v3/user/bookmark")
    Single<List<UserBookmarkData>> getUserBookmarks();

    /**
     * Sends the prebuilt RequestBody unchanged, so its content type and encoding are up to the
     * caller. The Completable reports only success or failure.
     */
    @PUT("v3/user/bookmark")
    Completable postUserBooks(
            @Body RequestBody body
    );

    @PUT("v1/user/team/{team}")
    Single<UserTeamProfileUpdate> updateUserProfile(
            @Path("team") long teamIndex,
            @Body UpdateUserTeamProfile updateUserTeamProfile
    );

    @DELETE("v1/user/team/{team}")
    Completable deleteTeamProfile(
            @Path("team") long teamIndex
    );

    @GET("v1/user/{user}/team/{team}")
    Maybe<UserInfo> getUserProfile(
            @Path("user") long userIndex,
            @Path("team") long teamIndex
    );

    /**
     * Overloads getUserProfile with an organization index as a third path segment.
     */
    @GET("v1/user/{user}/team/{team}/{organization}")
    Maybe<UserInfo> getUserProfile(
            @Path("user") long userIndex,
            @Path("team") long teamIndex,
            @Path("organization") long organizationIndex
    );

    /**
     * The image goes as one multipart part, and the caller sets its name and content when building
     * the MultipartBody.Part.
     */
    @Deprecated
    @Multipart
    @POST("v1/user/profile")
    Single<ProfileImageUpdate> updateProfileImage(
            @Part MultipartBody.Part profile
    );

    @Deprecated
    @Multipart
    @POST("v1/user/profile/team/{team}")
    Single<ProfileImageUpdate> updateProfileImage(
            @Path("team") long teamIndex,
            @Part MultipartBody.Part profile
    );

    @Deprecated
    @DELETE("v1/user/profile")
    Completable deleteProfileImage();

    @Deprecated
    @DELETE("v1/user/profile/team/{team}")
    Completable deleteProfileImage(
            @Path("team") long teamIndex
    );

    /**
     * Wrapped in Response, so an HTTP error code arrives as a value with its status and headers
     * and not as an error signal. The argument fills the {team} segment.
     */
    @GET("v3/team/{team}/userstatus")
    Single<Response<List<UserStatus>>> getUserStatusList(
            @Path("team") long user_index
    );

    /**
     * Sends the whole list as a JSON array body and reads back a list of results.
     */
    @PUT(("v3/user/teams/userstatus"))
    Single<List<UserStatusUpdate>> updateUserStatus(
            @Body List<UpdateUserStatus> userStatuses
    );

    /**
     * Here the team is a query parameter, not a path segment as in most team calls above.
     */
    @GET("v3/status/usercount")
    Single<TeamUserCount> getTeamUserCount(
            @Query("team") long teamIndex
    );

    @GET("v3/license")
    Single<TeamLicenseInfo> getTeamLicense(
            @Query("team") long teamIndex
    );
}
