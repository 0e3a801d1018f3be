/*
 * Describes the server's v3 REST endpoints as a Retrofit service, covering rooms, chat messages,
 * feeds and replies, feed groups, notes, notifications, cloud storage, tags and device settings.
 * Retrofit builds the implementation at runtime from the annotations. The verb annotation gives
 * the relative path, each @Path argument fills the matching brace, each @Query argument becomes a
 * query parameter, and each @Body object goes through the converter the Retrofit instance was
 * built with. Calls that yield data return an RxJava Single of the parsed model, and calls whose
 * reply body is not needed return Completable; either way no request is sent until a caller
 * subscribes. Many endpoints come as overloads that differ only in an optional trailing path
 * segment, such as a start cursor.
 */
package com.dorvira.teamup.api.retrofit;

import com.dorvira.teamup.api.request.PostFeedGroupRequest;
import com.dorvira.teamup.api.request.PostInviteFeedGroupRequest;
import com.dorvira.teamup.api.request.PostNoteRequest;
import com.dorvira.teamup.api.request.PostRoomRequest;
import com.dorvira.teamup.api.request.PostRoomWithNameRequest;
import com.dorvira.teamup.api.request.RoomConfiguration;
import com.dorvira.teamup.api.request.SetFeedGroupRequest;
import com.dorvira.teamup.api.request.TrashCloudFileRequest;
import com.dorvira.teamup.api.retrofit.request.CopyCloudFileRequest;
import com.dorvira.teamup.api.retrofit.request.CopyFeedFileRequest;
import com.dorvira.teamup.api.retrofit.request.CopyNoteFileRequest;
import com.dorvira.teamup.api.retrofit.request.CopyRoomFileRequest;
import com.dorvira.teamup.api.retrofit.request.FcmTokenRequest;
import com.dorvira.teamup.api.retrofit.request.GetFileLinkBody;
import com.dorvira.teamup.api.retrofit.request.PostBlockNoticeRequest;
import com.dorvira.teamup.api.retrofit.request.PostMessageRequest;
import com.dorvira.teamup.api.retrofit.request.PushSettingRequest;
import com.dorvira.teamup.api.retrofit.request.PutBlockNoticeRequest;
import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest;
import com.dorvira.teamup.api.retrofit.request.feedgroup.FeedGroupCoverNameRequest;
import com.dorvira.teamup.api.retrofit.response.CloudSearchResult;
import com.dorvira.teamup.api.retrofit.response.FeedFeedTagResult;
import com.dorvira.teamup.api.retrofit.response.FeedUserTagResult;
import com.dorvira.teamup.api.retrofit.response.FileLink;
import com.dorvira.teamup.api.retrofit.response.HistorySearchChatResult;
import com.dorvira.teamup.api.retrofit.response.HistorySearchFeedResult;
import com.dorvira.teamup.api.retrofit.response.InformCount;
import com.dorvira.teamup.api.retrofit.response.MessageStatusResponse;
import com.dorvira.teamup.api.retrofit.response.ParentFolderResult;
import com.dorvira.teamup.api.retrofit.response.PostMessageResponse;
import com.dorvira.teamup.api.retrofit.response.PostNoteResult;
import com.dorvira.teamup.api.retrofit.response.PushSettingResult;
import com.dorvira.teamup.api.retrofit.response.TeamUserTagResult;
import com.dorvira.teamup.api.retrofit.response.note.NoteDetailEntry;
import com.dorvira.teamup.api.retrofit.response.note.NoteListResult;
import com.dorvira.teamup.api.retrofit.response.note.NoteSearchResult;
import com.dorvira.teamup.api.retrofit.response.note.NoteSummary;
import com.dorvira.teamup.data.FileCopyResults;
import com.dorvira.teamup.data.model.BlockNoticeSetting;
import com.dorvira.teamup.data.model.ChatEventConfig;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.Count;
import com.dorvira.teamup.data.model.FavoriteFeedGroups;
import com.dorvira.teamup.data.model.FeedGroup;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroupUserInfoWrapper;
import com.dorvira.teamup.data.model.FeedGroups;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.Feeds;
import com.dorvira.teamup.data.model.FileList;
import com.dorvira.teamup.data.model.Files;
import com.dorvira.teamup.data.model.FixedFeedGroups;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.Likes;
import com.dorvira.teamup.data.model.Notis;
import com.dorvira.teamup.data.model.Replies;
import com.dorvira.teamup.data.model.ReplySuccess;
import com.dorvira.teamup.data.model.Room;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Rooms;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.data.model.TagFeeds;
import com.dorvira.teamup.data.model.TagUsers;
import com.dorvira.teamup.ui.chat.Chats;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Single;
import io.reactivex.Completable;

public interface EdgeApi {

    /**
     * A null type makes Retrofit leave the query parameter out, so the bare v3/rooms path is
     * requested.
     */
    @GET("v3/rooms")
    Single<Rooms> getRooms(@Query("type") String type);

    /**
     * Hits the same path as getRooms(String) with an extra time query value, which is written as
     * the decimal form of the long.
     */
    @GET("v3/rooms")
    Single<Rooms> getRoomsChange(@Query("time") long time, @Query("type") String type);

    /**
     * Overload resolution picks this variant when a long comes first; team=12 and type="x" produce
     * v3/rooms/12?type=x.
     */
    @GET("v3/rooms/{teamIndex}")
    Single<Rooms> getRooms(@Path("teamIndex") long team, @Query("type") String type);

    @GET("v3/room/{roomIndex}")
    Single<RoomInfo> getRoom(@Path("roomIndex") long roomIndex);

    /**
     * Shortest of three getNews overloads; each longer one appends one more path segment in the
     * fixed order watch, count, way, start.
     */
    @GET("v3/inform/feeds/{watch}/{count}")
    Single<Notis> getNews(@Path("watch") int watch, @Path("count") int count);

    @GET("v3/inform/feeds/{watch}/{count}/{way}")
    Single<Notis> getNews(@Path("watch") int watch, @Path("count") int count, @Path("way") int way);

    /**
     * With watch=1, count=20, way=0 and start=500 the request path becomes
     * v3/inform/feeds/1/20/0/500.
     */
    @GET("v3/inform/feeds/{watch}/{count}/{way}/{start}")
    Single<Notis> getNews(@Path("watch") int watch, @Path("count") int count, @Path("way") int way, @Path("start") long start);

    /**
     * Both values are path segments here, so neither can be omitted the way a null query value
     * can.
     */
    @GET("v3/inform/feeds/count/{watch}/{start}")
    Single<InformCount> getInformFeedsCount(@Path("watch") int watch, @Path("start") long start);

    /**
     * The search text goes out under the query key spelled exactly as in the annotation. A null
     * value drops that key and gives an unfiltered page.
     */
    @GET("v3/messages/{roomIndex}/{count}/{way}")
    Single<Chats> getMessages(@Path("roomIndex") long roomIndex, @Path("count") int count,
                           @Path("way") int way, @Query("serachStr") String serchStr);

    /**
     * Same as the previous overload but with a start segment inserted before the query. A caller
     * moving from the first page to later ones switches to this variant.
     */
    @GET("v3/messages/{roomIndex}/{count}/{way}/{start}")
    Single<Chats> getMessages(@Path("roomIndex") long roomIndex, @Path("count") int count,
                           @Path("way") int way, @Path("start") long start, @Query("serachStr") String serchStr);

    /**
     * confirm is sent as an integer path segment, so it is always present in the URL.
     */
    @GET("v3/message/summary/{roomIndex}/{messageIndex}/{confirm}")
    Single<ChatInfo> getMessageSummary(@Path("roomIndex") long roomIndex, @Path("messageIndex") long messageIndex,
                                    @Path("confirm") int confirm);

    /**
     * Pairs with the getMessages overloads that take a start value, and counts from the same kind
     * of start value.
     */
    @GET("v3/messages/count/{roomIndex}/{start}")
    Single<Count> getAfterMessageCount(@Path("roomIndex") long roomIndex, @Path("start") long start);

    @GET("v3/messages/remove/count/{roomIndex}")
    Single<Count> getDeletedChatCount(@Path("roomIndex") long roomIndex);

    @PUT("v3/inform/feed/reset/{noti}")
    Completable resetInformFeed(@Path("noti") long noti);

    /**
     * read is boxed so that a null omits the read parameter entirely rather than sending a
     * default.
     */
    @DELETE("v3/inform/feeds/{watch}")
    Completable deleteNoti(@Path("watch") int watch, @Query("read") Integer read);

    @DELETE("v3/inform/feeds/{watch}/{noti}")
    Completable deleteNoti(@Path("watch") int watch, @Path("noti") Long noti, @Query("read") Integer read);

    /**
     * Uses PUT with a free-form map body, which the configured converter serializes using the
     * map's keys as field names. The path matches deleteNoti(int, Integer), so only the verb and
     * the body tell the two apart.
     */
    @PUT("v3/inform/feeds/{watch}")
    Completable deleteSelectedNoti(@Path("watch") int watch, @Body Map<String, Object> body);

    @GET("v3/news/{type}")
    Single<InitNewsCountInfo> getNewsCount(@Path("type") int type);

    /**
     * Creates under the team given in the path and returns the server's FeedGroup reply, unlike
     * most writes here, which return Completable.
     */
    @POST("v3/feedgroup/{team}")
    Single<FeedGroup> postFeedGroup(@Path("team") long team, @Body PostFeedGroupRequest feedGroupRequest);

    /**
     * Completes on a 2xx status; with the RxJava call adapter any other status arrives as an
     * error.
     */
    @POST("v3/feedgroup/join/{feedgroup}")
    Completable postInviteFeedGroup(@Path("feedgroup") long feedGroup, @Body PostInviteFeedGroupRequest
            postInviteFeedGroupRequest);

    @GET("v3/feedgroups/{team}")
    Single<FeedGroups> getFeedGroups(@Path("team") long team);

    @GET("v3/feedgroup/{feedGroupIndex}")
    Single<FeedGroupInfo> getFeedGroupInfo(@Path("feedGroupIndex") long feedGroupIndex);

    @GET("v3/feedgroup/base/{feedGroupIndex}")
    Single<FeedGroupInfo> getFeedGroupSetting(@Path("feedGroupIndex") long feedGroupIndex);

    @GET("v3/feedgroup/users/{feedgroup}")
    Single<FeedGroupUserInfoWrapper> getFeedGroupUsers(@Path("feedgroup") long feedGroup);

    /**
     * Shares its PUT path with updateFeedGroupSetting. Only the body class differs, and that class
     * decides which fields are serialized.
     */
    @PUT("v3/feedgroup/base/{feedGroupIndex}")
    Completable updateFeedGroupCoverName(@Path("feedGroupIndex") long feedGroupIndex, @Body FeedGroupCoverNameRequest
            feedGroupCoverNameRequest);

    /**
     * Same endpoint as updateFeedGroupCoverName; switching between the two changes only the JSON
     * shape sent.
     */
    @PUT("v3/feedgroup/base/{feedGroupIndex}")
    Completable updateFeedGroupSetting(@Path("feedGroupIndex") long feedGroupIndex,
                               @Body UpdateFeedGroupSettingRequest updateFeedGroupSettingRequest);

    @PUT("v3/feedgroup/{feedgroup}")
    Completable setFeedGroup(@Path("feedgroup") long feedGroup, @Body SetFeedGroupRequest setFeedGroupRequest);

    @DELETE("v3/note/{noteIndex}")
    Completable deleteNote(@Path("noteIndex") long noteIndex);

    @DELETE("v3/notes/{type}")
    Completable deleteAllNotes(@Path("type") long type);

    /**
     * The room name travels as a path segment. Retrofit percent-encodes it, so a slash in the name
     * becomes %2F instead of splitting the path.
     */
    @DELETE("v3/room/{roomIndex}/{exitedRoomName}")
    Completable exitRoomLegacy(@Path("roomIndex") long roomIndex, @Path("exitedRoomName") String exitedRoomName);

    /**
     * Adds deleteMsg as a third, always-present segment after the name.
     */
    @DELETE("v3/room/{roomIndex}/{exitedRoomName}/{deleteMsg}")
    Completable exitRoom(@Path("roomIndex") long roomIndex, @Path("exitedRoomName") String exitedRoomName,
                 @Path("deleteMsg") int deleteMsg);

    /**
     * Passes the room name as a query parameter instead of a path segment.
     */
    @DELETE("v3/room/{roomIndex}")
    Completable exitRoomWithNormalization(@Path("roomIndex") long roomIndex, @Query("name") String exitedRoomName, @Query("deleteMsg") int deleteMsg);

    /**
     * Plain detail fetch; getFeedDetailWithQuery adds one more path segment to the same base.
     */
    @GET("v3/feed/{feedIndex}")
    Single<FeedInfo> getFeedDetail(@Path("feedIndex") long feedIndex);

    /**
     * The string argument becomes the last path segment; feedIndex=42 with "x" requests
     * v3/feed/42/x.
     */
    @GET("v3/feed/{feedIndex}/{query}")
    Single<FeedInfo> getFeedDetailWithQuery(@Path("feedIndex") long feedIndex, @Path("query") String
            replyAndLike);

    /**
     * confirm is an int path segment, as in getMessageSummary.
     */
    @GET("v3/feed/summary/{feedIndex}/{confirm}")
    Single<FeedInfo> getFeedSummary(@Path("feedIndex") long feedIndex, @Path("confirm") int confirm);

    @DELETE("v3/feed/{feedIndex}")
    Completable deleteFeed(@Path("feedIndex") long feedIndex);

    /**
     * getNoteSummary requests a separate summary path for the same noteIndex.
     */
    @GET("v3/note/{noteIndex}")
    Single<NoteDetailEntry> getNoteDetail(@Path("noteIndex") long noteIndex);

    /**
     * The literal 0 in the annotation fills the slot that getNotes uses for way, and no start
     * segment follows. Null box or filtertype values are omitted.
     */
    @GET("v3/notes/{count}/0")
    Single<NoteListResult> getNoteRecent(@Path("count") int count, @Query("box") String box,
                                      @Query("filtertype") String filterType);

    /**
     * Paged form of getNoteRecent with way and start supplied by the caller.
     */
    @GET("v3/notes/{count}/{way}/{start}")
    Single<NoteListResult> getNotes(@Path("count") int count, @Path("way") int way, @Path("start") long start,
                                 @Query("box") String box, @Query("filtertype") String filterType);

    @POST("v3/message/bot/init/{roomIndex}/{userIndex}")
    Completable postBotInitMessage(@Path("roomIndex") Long roomIndex, @Path("userIndex") Long userIndex);

    /**
     * A null roomIndex fails before sending for the same reason. The reply is parsed into
     * PostMessageResponse.
     */
    @POST("v3/message/{roomIndex}/{type}")
    Single<PostMessageResponse> postMessage(@Path("roomIndex") Long roomIndex, @Path("type") int type, @Body
            PostMessageRequest postMessageRequest);

    @GET("v3/storage/{teamIndex}")
    Single<StorageInfo> getStorageInfo(@Path("teamIndex") long teamIndex);

    /**
     * deleteTarget is an int segment after the chat index, so a value is always sent.
     */
    @DELETE("v3/message/{roomIndex}/{chatIndex}/{deleteTarget}")
    Completable deleteChat(@Path("roomIndex") long roomIndex, @Path("chatIndex") long
            chatIndex, @Path("deleteTarget") int deleteTarget);

    @GET("v3/message/{roomIndex}/{messageIndex}")
    Single<ResponseBody> getLongMessage(@Path("roomIndex") long roomIndex, @Path("messageIndex") long messageIndex);

    /**
     * read is an int path segment, so every request carries a value for it.
     */
    @GET("v3/messages/status/{roomIndex}/{read}")
    Single<MessageStatusResponse> getMessageStatus(@Path("roomIndex") long roomIndex, @Path("read") int read);

    /**
     * Each of team, group, user, filecount, filetype and search that is null is left out of the
     * query, so filters combine freely.
     */
    @GET("v3/feeds/{count}/{way}/{start}")
    Single<Feeds> getFeeds(@Path("count") int count,
                        @Path("way") int way,
                        @Path("start") long start,
                        @Query("team") Long team,
                        @Query("group") Long feedGroup,
                        @Query("user") Long user,
                        @Query("filecount") Integer fileCount,
                        @Query("filetype") Integer fileType,
                        @Query("search") String titleKeyword);

    @GET("v3/feeds/{count}/{way}")
    Single<Feeds> getFeeds(@Path("count") int count, @Path("way") Integer way,
                        @Query("team") Long team,
                        @Query("group") Long feedGroup,
                        @Query("user") Long user,
                        @Query("filecount") Integer fileCount,
                        @Query("filetype") Integer fileType,
                        @Query("search") String titleKeyword);

    /**
     * postRoomWithName posts to this same path with a different body class.
     */
    @POST("v3/room/{team}")
    Single<Room> postRoom(@Path("team") long team, @Body PostRoomRequest postRoomRequest);

    /**
     * Identical URL to postRoom; the body class alone decides the JSON sent.
     */
    @POST("v3/room/{team}")
    Single<Room> postRoomWithName(@Path("team") long team, @Body PostRoomWithNameRequest
            postRoomWithNameRequest);

    /**
     * PUT on the room path with a RoomConfiguration body; completes on 2xx.
     */
    @PUT("v3/room/{roomIndex}")
    Completable changeRoomConfiguration(@Path("roomIndex") long room, @Body RoomConfiguration roomConfiguration);

    /**
     * Reuses the PostRoomRequest body type from postRoom but targets the join path.
     */
    @POST("v3/room/join/{room}")
    Single<Room> inviteRoom(@Path("room") long room, @Body PostRoomRequest postRoomRequest);

    /**
     * Write half of the pair with getPushSetting; both use v3/user/alert.
     */
    @PUT("v3/user/alert")
    Completable putPushSetting(@Body PushSettingRequest pushSettingRequest);

    @GET("v3/user/alert")
    Single<PushSettingResult> getPushSetting();

    /**
     * POST and the following PUT share a path and body type, so only the verb tells them apart.
     */
    @POST("v3/device/2")
    Completable postFCMToken(@Body FcmTokenRequest fcmTokenRequest);

    /**
     * putBlockNoticeSetting also PUTs to this path, with a different body class.
     */
    @PUT("v3/device/2")
    Completable putFCMToken(@Body FcmTokenRequest fcmTokenRequest);

    /**
     * Removes the like that likeFeed adds on the same path.
     */
    @DELETE("v3/feed/like/{feedIndex}")
    Completable unlikeFeed(@Path("feedIndex") long feedIndex);

    /**
     * Both values are path segments; watch is sent as an integer.
     */
    @PUT("v3/feed/watch/{feedIndex}/{watch}")
    Completable changeFeedWatch(@Path("feedIndex") long feedIndex, @Path("watch") int watch);

    @DELETE("v3/feed/reply/{replyIndex}")
    Completable deleteFeedReply(@Path("replyIndex") long replyIndex);

    /**
     * A raw RequestBody skips the converter, so the caller must set the content and media type
     * itself.
     */
    @PUT("v3/feed/reply/{replyIndex}")
    Completable editReply(@Path("replyIndex") long replyIndex, @Body RequestBody replyRequest);

    /**
     * replyAndLike is sent as the all query parameter; as an int it is always present.
     */
    @GET("v3/feed/reply/{replyIndex}")
    Single<FeedReplyInfo> getReply(@Path("replyIndex") long replyIndex, @Query("all") int
            replyAndLike);

    @DELETE("v3/feed/reply/like/{replyIndex}")
    Completable unlikeReply(@Path("replyIndex") long replyIndex);

    /**
     * POST counterpart of unlikeFeed on the same path.
     */
    @POST("v3/feed/like/{feedIndex}")
    Completable likeFeed(@Path("feedIndex") long feedIndex);

    @POST("v3/feed/reply/like/{replyIndex}")
    Completable likeReply(@Path("replyIndex") long replyIndex);

    /**
     * Body passes through unconverted, as in editReply.
     */
    @POST("v3/feed/reply/{feedIndex}")
    Single<ReplySuccess> postReply(@Path("feedIndex") long feedIndex, @Body RequestBody replyRequest);

    /**
     * Same URL as the other postReply but always adds parent, because a primitive long can't be
     * null and omitted.
     */
    @POST("v3/feed/reply/{feedIndex}")
    Single<ReplySuccess> postReply(@Path("feedIndex") long
                                        feedGroupIndex, @Query("parent") long parentIndex,
                                @Body RequestBody replyRequest);

    /**
     * parent is a primitive long, so the query parameter is always sent.
     */
    @GET("v3/feed/replies/count/{feedIndex}/{start}")
    Single<Count> getFeedReplyCount(@Path("feedIndex") long feedIndex, @Path("start") long start, @Query("parent") long
            parent);

    /**
     * First page of replies; the next overload adds a start segment.
     */
    @GET("v3/feed/replies/{feedIndex}/{count}/{way}")
    Single<Replies> getFeedReplies(@Path("feedIndex") long feedIndex, @Path("count") int count, @Path("way") int way,
                                @Query("parent") long parent);

    /**
     * Adds start between way and the parent query, matching the two-overload paging pattern used
     * elsewhere.
     */
    @GET("v3/feed/replies/{feedIndex}/{count}/{way}/{start}")
    Single<Replies> getFeedReplies(@Path("feedIndex") long feedIndex, @Path("count") int count, @Path("way") int way,
                                @Path("start") long start, @Query("parent") long parent);

    @GET("v3/feed/reply/summary/{feedIndex}/{replyIndex}")
    Single<FeedReplyInfo> getFeedReplyInfo(@Path("feedIndex") long feedIndex, @Path("replyIndex") long replyIndex);

    @GET("v3/feeds/count/{start}")
    Single<Count> getFeedCount(@Path("start") Long start,
                            @Query("team") Long team,
                            @Query("group") Long feedGroup,
                            @Query("user") Long user);

    /**
     * A null type omits the query parameter.
     */
    @GET("v3/feed/files/{feedIndex}/{count}")
    Single<Files> getFeedFiles(@Path("feedIndex") long feedIndex, @Path("count") int count, @Query("type") String type);

    /**
     * start follows count in the path, as in the other paged file lists.
     */
    @GET("v3/feed/files/{feedIndex}/{count}/{start}")
    Single<Files> getFeedFiles(@Path("feedIndex") long feedIndex, @Path("count") int count, @Path("start") long start,
                            @Query("type") String type);

    /**
     * Like lists follow the same count and start pattern for feeds and replies.
     */
    @GET("v3/feed/likes/{feedIndex}/{count}")
    Single<Likes> getFeedLikes(@Path("feedIndex") long feedIndex, @Path("count") int count);

    @GET("v3/feed/likes/{feedIndex}/{count}/{start}")
    Single<Likes> getFeedLikes(@Path("feedIndex") long feedIndex, @Path("count") int count, @Path("start") long start);

    @GET("v3/feed/reply/likes/{replyIndex}/{count}")
    Single<Likes> getReplyLikes(@Path("replyIndex") long replyIndex, @Path("count") int count);

    /**
     * Reply likes use their own path under feed/reply.
     */
    @GET("v3/feed/reply/likes/{replyIndex}/{count}/{start}")
    Single<Likes> getReplyLikes(@Path("replyIndex") long replyIndex, @Path("count") int count, @Path("start") long start);

    @GET("v3/note/summary/{noteIndex}")
    Single<NoteSummary> getNoteSummary(@Path("noteIndex") long noteIndex);

    /**
     * Same URL as postNote plus a parent query taken from noteIndex; the primitive long means
     * parent is always sent.
     */
    @POST("v3/note/{teamIndex}/{type}")
    Single<PostNoteResult> replyNote(@Path("teamIndex") long teamIndex, @Path("type") int type, @Query("parent") long noteIndex, @Body PostNoteRequest
            postNoteRequest);

    /**
     * Shares the POST path with replyNote but sends no parent parameter.
     */
    @POST("v3/note/{teamIndex}/{type}")
    Single<PostNoteResult> postNote(@Path("teamIndex") long teamIndex, @Path("type") int type, @Body PostNoteRequest
            postNoteRequest);

    /**
     * Raw body, buffered in memory before emitting, like getLongMessage.
     */
    @GET("v3/feed/markup/{feedIndex}")
    Single<ResponseBody> getFeedMarkUp(@Path("feedIndex") long feedIndex);

    /**
     * The int parameters reverse and topfolders are always sent. q, order and location are dropped
     * when null.
     */
    @GET("v3/search/storage/{teamIndex}/{count}/{start}")
    Single<CloudSearchResult> searchCloud(@Path("teamIndex") long teamIndex, @Path("count") int count,
                                       @Path("start") long start, @Query("q") String keyword, @Query("order") String order,
                                       @Query("reverse") int reverse, @Query("topfolders") int topfolders, @Query("location") String location);

    /**
     * copyRoomFile, copyNoteFile and copyFeedFile post to one URL; only the body class differs.
     * stash is an int, so it is always sent.
     */
    @POST("v3/storage/files/{teamIndex}")
    Single<FileCopyResults> copyRoomFile(@Path("teamIndex") long team, @Query("stash") int stash, @Body CopyRoomFileRequest copyFileRequest);

    @POST("v3/storage/files/{teamIndex}")
    Single<FileCopyResults> copyNoteFile(@Path("teamIndex") long team, @Query("stash") int stash, @Body CopyNoteFileRequest copyFileRequest);

    @POST("v3/storage/files/{teamIndex}")
    Single<FileCopyResults> copyFeedFile(@Path("teamIndex") long team, @Query("stash") int stash, @Body CopyFeedFileRequest copyFileRequest);

    @POST("v3/storage/files/{teamIndex}/{folderId}")
    @Deprecated
    Single<FileCopyResults> copyCloudFile(@Path("teamIndex") long team, @Path("folderId") String folderId, @Query("room") Long roomIndex, @Query
            ("group") Long feedGroupIndex, @Body CopyCloudFileRequest copyFileRequest);

    /**
     * Same as copyCloudFile without the folderId segment, so the request targets the team's
     * storage root path.
     */
    @POST("v3/storage/files/{teamIndex}")
    @Deprecated
    Single<FileCopyResults> copyCloudFileToRoot(@Path("teamIndex") long team, @Query("room") Long roomIndex, @Query
            ("group") Long feedGroupIndex, @Body CopyCloudFileRequest copyFileRequest);

    /**
     * The search text sits in a path segment and is percent-encoded, so spaces or slashes in it
     * stay inside that segment.
     */
    @GET("v3/tag/users/{feedgroup}/{count}/{start}/{query}")
    Single<FeedUserTagResult> getUserTags(@Path("feedgroup") long feedGroupIndex, @Path("count") int count, @Path("start") int start, @Path("query") String serchStr);

    @GET("v3/tag/team/users/{teamIndex}/{count}/{start}/{query}")
    Single<TeamUserTagResult> getTeamUserTags(@Path("teamIndex") long teamIndex, @Path("count") int count, @Path("start") int start, @Path("query") String serchStr);

    /**
     * The first argument fills the teamIndex segment whatever its Java name. getTagFeeds requests
     * the same URL shape but decodes into TagFeeds.
     */
    @GET("v3/tag/feeds/{teamIndex}/{count}/{start}/{feed}")
    Single<FeedFeedTagResult> getFeedTags(@Path("teamIndex") long feedGroupIndex, @Path("count") int count, @Path("start") int start, @Path("feed") long feedIndex);

    @GET("v3/tag/feeds/{teamIndex}/{count}/{start}/{feedIndex}")
    Single<TagFeeds> getTagFeeds(@Path("teamIndex") long teamIndex, @Path("count") int count, @Path("start") int start, @Path("feedIndex") long feedIndex);

    /**
     * Same URL shape as getUserTags; the response is decoded into TagUsers instead.
     */
    @GET("v3/tag/users/{feedGroupIndex}/{count}/{start}/{searchKeyword}")
    Single<TagUsers> getTagUsers(@Path("feedGroupIndex") long feedGroupIndex, @Path("count") int count, @Path("start") int start, @Path("searchKeyword") String searchKeyword);

    /**
     * The title fills the query path segment, and a null group drops that query parameter.
     */
    @GET("v3/feed/search/{teamIndex}/{count}/{start}/{query}")
    Single<Feeds> searchFeed(@Path("teamIndex") long team, @Path("count") int count, @Path("start") long start,
                          @Path("query") String title, @Query("group") Long group);

    /**
     * With encoded=true Retrofit inserts fileIds without escaping it. The caller must
     * percent-encode reserved characters or the query may be misparsed.
     */
    @DELETE("v3/storage/{teamIndex}")
    Completable deleteFiles(@Path("teamIndex") long teamIndex, @Query(value = "ids", encoded = true) String
            fileIds);

    /**
     * moveCloudFileToTrash, deletePermanentlyOnTrash and restoreTrashFiles all send a
     * TrashCloudFileRequest. They differ by verb and path: POST trash, PUT trash, PUT restore.
     */
    @POST("v3/storage/trash/{teamIndex}")
    Completable moveCloudFileToTrash(@Path("teamIndex") long teamIndex, @Body TrashCloudFileRequest trash);

    @PUT("v3/storage/trash/{teamIndex}")
    Completable deletePermanentlyOnTrash(@Path("teamIndex") long teamIndex, @Body TrashCloudFileRequest trash);

    @PUT("v3/storage/restore/{teamIndex}")
    Completable restoreTrashFiles(@Path("teamIndex") long teamIndex, @Body TrashCloudFileRequest trash);

    /**
     * This first-page form takes a msg query; the overload with start takes order instead. Null
     * Integer or Long values are omitted.
     */
    @GET("v3/room/files/{roomIndex}/{count}")
    Single<Files> getRoomFiles(@Path("roomIndex") long roomIndex, @Path("count") int count, @Query("type") String
            type, @Query("own") Integer own, @Query("reverse") Integer reverse, @Query("msg") Long msg);

    /**
     * own and reverse are boxed, so a null leaves them out of the query.
     */
    @GET("v3/room/files/{roomIndex}/{count}/{start}")
    Single<Files> getRoomFiles(@Path("roomIndex") long roomIndex, @Path("count") int count, @Path("start") long start,
                            @Query("type") String type, @Query("own") Integer own, @Query("order") String order,
                            @Query("reverse") Integer reverse);

    /**
     * start is a boxed Long in the path, so a null throws while the URL is built.
     */
    @GET("v3/storage/stash/{teamIndex}/{count}/{start}")
    Single<FileList> getStashFiles(@Path("teamIndex") long teamIndex, @Path("count") int count, @Path("start")
    Long start, @Query("order") String orders, @Query("reverse") Integer reverse);

    /**
     * POST whose room, group and note query values are each optional and dropped when null.
     */
    @POST("v3/link/{team}")
    Single<FileLink> getFileLink(@Path("team") long team, @Query("room") Long roomIndex, @Query("group") Long
            groupIndex, @Query("note") Long noteIndex, @Body GetFileLinkBody getFileLinkBody);

    /**
     * reverse and own are primitive ints and always sent; order, type and room are dropped when
     * null.
     */
    @GET("v3/room/files/search/{teamIndex}/{count}/{start}/{query}")
    Single<HistorySearchChatResult> searchFileChat(@Path("teamIndex") long team, @Path("count") int count, @Path("start") long start,
                                                @Path("query") String keyword, @Query("order") String order, @Query("reverse") int reverse, @Query("own") int own,
                                                @Query("type") String type, @Query("room") Long roomIndex);

    /**
     * Mirrors searchFileChat, with a group filter in place of room.
     */
    @GET("v3/feedgroup/files/search/{teamIndex}/{count}/{start}/{query}")
    Single<HistorySearchFeedResult> searchFileFeeds(@Path("teamIndex") long team, @Path("count") int count, @Path("start") long start,
                                                 @Path("query") String keyword, @Query("order") String order, @Query("reverse") int reverse,
                                                 @Query("own") int own, @Query("type") String type, @Query("group") Long feedGroupIndex);

    /**
     * Wrapping in Response makes non-2xx replies arrive as an emitted value instead of an error.
     * The caller must check isSuccessful, and body() is null on failure.
     */
    @GET("v3/feedgroups/freeze")
    Single<Response<FixedFeedGroups>> getFixedFeedGroups();

    /**
     * @param team team index
     * @return retrieved fixed feed groups of passed team index
     */
    @GET("v3/feedgroups/freeze/{team}")
    Single<Response<FixedFeedGroups>> getFixedFeedGroups(@Path("team") long team);

    /**
     * Same Response wrapping as getFixedFeedGroups, so HTTP errors must be checked on the emitted
     * value.
     */
    @GET("v3/feedgroups/star")
    Single<Response<FavoriteFeedGroups>> getFeedGroupFavorites();

    /**
     * Team-scoped overload of getFeedGroupFavorites with the same status handling.
     */
    @GET("v3/feedgroups/star/{team}")
    Single<Response<FavoriteFeedGroups>> getFeedGroupFavorites(@Path("team") long team);

    /**
     * fileId is a string path segment and is percent-encoded. depthHint is the last segment.
     */
    @GET("v3/storage/parents/{teamIndex}/{fileId}/{depth}")
    Single<ParentFolderResult> getStorageParentFolders(@Path("teamIndex") long team, @Path("fileId") String fileId, @Path("depth") int depthHint);

    /**
     * The relative URL "." resolves against the Retrofit instance's base URL. The fetched address
     * therefore depends entirely on the base URL used to create this interface.
     */
    @GET(".")
    Single<ChatEventConfig> getChatConfigs();

    /**
     * Uses POST with a request body to read a setting, and parses the reply into
     * BlockNoticeSetting.
     */
    @POST("v3/device/status/notice")
    Single<BlockNoticeSetting> getBlockNoticeSetting(@Body PostBlockNoticeRequest postBlockNoticeRequest);

    /**
     * PUTs to the same path as putFCMToken; the body class decides what is written.
     */
    @PUT("v3/device/2")
    Completable putBlockNoticeSetting(@Body PutBlockNoticeRequest putBlockNoticeRequest);

    /**
     * count is a long here, unlike the int counts elsewhere. day and room are dropped when null.
     */
    @GET("v3/message/search/{teamIndex}/{count}/{startIndex}/{query}")
    Single<Chats> searchMessages(@Path("teamIndex") long team, @Path("count") long count, @Path("startIndex") long startIndex, @Path("query") String title, @Query("day") Integer day, @Query("room") Long room);

    /**
     * A null box omits the query parameter; the title is encoded into the last path segment.
     */
    @GET("v3/note/search/{teamIndex}/{count}/{start}/{query}")
    Single<NoteSearchResult> searchNotes(@Path("teamIndex") long team, @Path("count") int count, @Path("start") long start, @Path("query") String title, @Query("box") String box);
}
