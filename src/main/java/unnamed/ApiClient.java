/*
 * Builds Retrofit services over OkHttp and offers one method per server call, each returning an
 * RxJava Single, Maybe or Completable that runs when subscribed. The constructor gives one
 * OkHttpClient, carrying AuthTokenHandler as both interceptor and authenticator, to the edge,
 * auth, plain and event-config services, and gives the file upload service its own client with a
 * longer read timeout. getInstance builds that set once and hands back the same object afterwards.
 * Most methods turn their arguments into request bodies, bit sums or comma-joined strings,
 * delegate to a service, then map the reply to the list or value the caller needs, sometimes
 * replacing errors with fallback values. getFeeds also fans out one file request per feed and
 * attaches the results to each feed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.dorvira.teamup.api.request.NoteUser;
import com.dorvira.teamup.api.request.PostFeedGroupRequest;
import com.dorvira.teamup.api.request.PostNoteRequest;
import com.dorvira.teamup.api.request.PostRoomRequest;
import com.dorvira.teamup.api.request.RoomConfiguration;
import com.dorvira.teamup.api.retrofit.AuthApi;
import com.dorvira.teamup.api.retrofit.EdgeApi;
import com.dorvira.teamup.api.retrofit.EventConfigApi;
import com.dorvira.teamup.api.retrofit.FileUploadService;
import com.dorvira.teamup.api.retrofit.PlainApi;
import com.dorvira.teamup.api.retrofit.request.CopyNoteFile;
import com.dorvira.teamup.api.retrofit.request.CopyNoteFileRequest;
import com.dorvira.teamup.api.retrofit.request.PostMessageRequest;
import com.dorvira.teamup.api.retrofit.request.PushSettingRequest;
import com.dorvira.teamup.api.retrofit.request.PutBlockNoticeRequest;
import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest;
import com.dorvira.teamup.api.retrofit.request.UpdateUserProfile;
import com.dorvira.teamup.api.retrofit.request.UpdateUserTeamProfile;
import com.dorvira.teamup.api.retrofit.request.feedgroup.FeedGroupCoverNameRequest;
import com.dorvira.teamup.api.retrofit.response.InformCount;
import com.dorvira.teamup.api.retrofit.response.PostNoteResult;
import com.dorvira.teamup.api.retrofit.response.PushSetting;
import com.dorvira.teamup.api.retrofit.response.UserProfileUpdate;
import com.dorvira.teamup.api.retrofit.response.UserTeamProfileUpdate;
import com.dorvira.teamup.api.retrofit.response.note.NoteEntry;
import com.dorvira.teamup.api.retrofit.response.note.NoteListResult;
import com.dorvira.teamup.api.retrofit.response.note.NoteSearchEntry;
import com.dorvira.teamup.api.retrofit.response.note.NoteSearchResult;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.FileCopyResults;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.FavoriteFeedGroups;
import com.dorvira.teamup.data.model.FeedGroup;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroups;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.Feeds;
import com.dorvira.teamup.data.model.FileCopyResult;
import com.dorvira.teamup.data.model.FileList;
import com.dorvira.teamup.data.model.Files;
import com.dorvira.teamup.data.model.FixedFeedGroups;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.NewsInfo;
import com.dorvira.teamup.data.model.Notis;
import com.dorvira.teamup.data.model.OnlineChangeInfo;
import com.dorvira.teamup.data.model.ReplySuccess;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Rooms;
import com.dorvira.teamup.data.model.ServerInfo;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.TeamLicenseInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.data.model.extra.Extras;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.Chats;
import com.bluelinelabs.logansquare.LoganSquare;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableErrorSupplier;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class ApiClient {

    /**
     * Holds the object built by getInstance; it is null until the first call.
     */
    public static ApiClient instance;
    public EdgeApi edgeApi;
    public AuthApi authApi;
    public PlainApi plainApi;
    public EventConfigApi eventConfigApi;
    public FileUploadService fileUploadService;
    public AssetBodyPartCreator helper;

    /**
     * NetworkInitializer runs first with the application context, so TeamUPApplication.instance
     * must already be set; the same context later resolves each base URL.
     */
    public ApiClient() {
        NetworkInitializer.INSTANCE.initialize(TeamUPApplication.instance.appContext);
        // One client serves four services, so they share its connection pool, its interceptors and
        // the authenticator, which OkHttp calls when a response is 401 Unauthorized.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(AuthTokenHandler.authHandler)
                .addInterceptor(createLoggingInterceptor())
                .authenticator(AuthTokenHandler.authHandler)
                .build();



        edgeApi = createRetrofit(client, R.string.edge_host_name)
                .create(EdgeApi.class);
        authApi = createRetrofit(client, R.string.auth_host_name)
                .create(AuthApi.class);
        plainApi = createRetrofit(client, R.string.teamup_base_host)
                .create(PlainApi.class);
        eventConfigApi = createRetrofit(client, R.string.event_host_name)
                .create(EventConfigApi.class);

        // Upload calls get a separate client on which a response may take up to ten minutes to
        // arrive, while connecting and writing still time out after ten seconds.
        OkHttpClient fileUploadHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(AuthTokenHandler.authHandler)
                .addInterceptor(createLoggingInterceptor())
                .authenticator(AuthTokenHandler.authHandler)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        fileUploadService = createRetrofit(fileUploadHttpClient, R.string.file_host_name)
                .create(FileUploadService.class);

        helper = new AssetBodyPartCreator();
    }

    public static ApiClient getInstance() {
        // Creates the client on the first call and returns that same object on every later call.
        return instance == null ? (instance = new ApiClient()) : instance;
    }

    public final HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(KeyboardLogger.INSTANCE);
        // Level NONE means nothing is logged. Raising it would log traffic through
        // KeyboardLogger, which drops every message.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return logging;
    }

    /**
     * hostname is a string resource id, not the host text; the resource's value becomes the base
     * URL. Retrofit tries converter factories in the order added, so LoganSquare gets the first
     * chance at each type and Moshi with Kotlin reflection is tried next.
     */
    public final Retrofit createRetrofit(OkHttpClient client, int hostname) {
        return new Retrofit.Builder()
                .baseUrl(TeamUPApplication.instance.appContext.getString(hostname))
                .client(client)
                .addConverterFactory(new LoganSquareConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Turns a Retrofit Response into a SingleSource. A 200 gives the body, read only on
     * subscription, and a 204 gives an empty list whatever type was expected. Any other code, such
     * as 404, throws at once while the method is being called, with a message built from Code and
     * the number, rather than returning a failed Single.
     */
    public static SingleSource unwrapResponse(Response response) throws Exception {
        switch (response.code()) {
            case 200:
                return Single.fromCallable(() -> response.body());
            case 204:
                return Single.just(Collections.emptyList());
            default:
                throw new RuntimeException(StringBuilders.create("Code")
                        .append(response.code())
                        .toString());
        }
    }

    public Single<ArrayList<TeamInfo>> getTeams() {
        // An empty reply and a failed one both give an empty list; the last map copies the result
        // into a fresh ArrayList.
        return authApi.getTeams().toSingle(new ArrayList<>()).onErrorReturnItem(new ArrayList<>()).map(ArrayList::new);
    }

    public Single<ArrayList<Long>> getFeedGroupFavorites() {
        // The seed is -1, so pk > -1 is false and the parameterless getFeedGroupFavorites is the
        // one called.
        return Single.just(-1L)
                .flatMap(pk -> pk > -1 ?
                        edgeApi.getFeedGroupFavorites(pk) :
                        edgeApi.getFeedGroupFavorites())
                .map(favoriteGroups -> {
                    // A null body gives an empty list; the final map copies whichever list results
                    // into a new ArrayList.
                    FavoriteFeedGroups groups = favoriteGroups.body();
                    if (groups != null) {
                        return groups.getFeedGroupIds();
                    }
                    return new ArrayList<Long>();
                }).map(ArrayList::new);
    }

    public Single<StorageInfo> getStorageInfo(long teamId) {
        return edgeApi.getStorageInfo(teamId);
    }

    public Single<TeamLicenseInfo> getTeamLicense(long teamId) {
        return authApi.getTeamLicense(teamId);
    }

    /**
     * Sends only the info bit (4) and reads the getInformFeed value from the reply.
     */
    public Single<Integer> getUnreadNewsCount() {
        return getNewsCountByFlags(false, false, true, false, false)
                .map(InitNewsCountInfo::getInformFeed);
    }

    /**
     * Sends only the chat bit (1) and reads the getChat value from the reply.
     */
    public Single<Integer> getNewsCountUnread() {
        return getNewsCountByFlags(true, false, false, false, false)
                .map(InitNewsCountInfo::getChat);
    }

    /**
     * Sends only the note bit, which getNewsCountByFlags drops unless AppConfig.enabled is true,
     * and reads getNote from the reply.
     */
    public Single<Integer> getNewsBadgeCount() {
        return getNewsCountByFlags(false, false, false, false, true)
                .map(InitNewsCountInfo::getNote);
    }


    /**
     * Each flag adds one bit: chat 1, feed 2, info 4, bbs 8, note 16, and the note bit counts only
     * while AppConfig.enabled is true. For example, isChat and isInfo give 1 + 4 = 5, and isNote
     * alone with AppConfig.enabled false gives 0.
     */
    public final Single<InitNewsCountInfo> getNewsCountByFlags(boolean isChat, boolean isFeed, boolean isInfo, boolean isBbs, boolean isNote) {
        int assemble = (isChat ? 1 : 0)
                + (isFeed ? 2 : 0)
                + (isInfo ? 4 : 0)
                + (isBbs ? 8 : 0)
                + ((AppConfig.enabled && isNote) ? 16 : 0);
        return edgeApi.getNewsCount(assemble);
    }

    /**
     * Uses the same bit sums as getNewsCountByFlags but has no note bit; for example, isFeed and
     * isBbs give 2 + 8 = 10.
     */
    public Single<InitNewsCountInfo> getNewsCount(boolean isChat, boolean isFeed, boolean isInfo, boolean isBbs) {
        int flags;
        if (isChat) {
            flags = 1;
        } else {
            flags = 0;
        }
        if (isFeed) {
            flags += 2;
        }
        if (isInfo) {
            flags += 4;
        }
        int assemble = isBbs ? flags + 8 : flags;
        return edgeApi.getNewsCount(assemble);
    }

    /**
     * The service gets the user id before the team id, the reverse of this method's parameter
     * order.
     */
    public Maybe<UserInfo> getUserProfile(long teamId, long userId) {
        return authApi.getUserProfile(userId, teamId);
    }

    public Single<OnlineChangeInfo> getPcStatuses(long teamId, Iterable<Long> userIds) {
        AuthApi api = authApi;
        // Comma-separated list of the user ids
        StringBuilder ids = new StringBuilder();
        // first keeps the comma off the front: for 3, 5 and 9 the loop builds 3,5,9, and an empty
        // iterable leaves the string empty.
        boolean first = true;
        for (Long userId : userIds) {
            if (first) {
                ids.append(userId);
                first = false;
                continue;
            }
            ids.append(",");
            ids.append(userId);
        }
        return api.getPcStatuses(teamId, ids.toString());
    }

    public Single<List<NewsInfo>> getNews(int page, int size) {
        return edgeApi.getNews(page, size).map(Notis::getNotis);
    }

    public Single<Long> postRoom(long teamId, List<Long> usrs) {
        // RoomIdMapper.toRoomId reduces the reply for the created room to a Long.
        return edgeApi.postRoom(teamId, new PostRoomRequest(usrs)).map(RoomIdMapper.toRoomId);
    }

    public Single<RoomInfo> getRoom(long roomId) {
        // A failure does not reach the subscriber; the RoomInfo that PointGuard supplies for this
        // room id is emitted in its place.
        return edgeApi.getRoom(roomId).onErrorReturn(new PointGuard(roomId));
    }

    public Single<Rooms> getRooms(String folder) {
        return edgeApi.getRooms(folder);
    }

    public Single<List<ChatInfo>> getMessages(long roomId, int type, int number, String kw) {
        return edgeApi.getMessages(roomId, type, number, kw).map(Chats::getMessages);
    }

    public Single<String> getLongMessage(long rid, long midx) {
        // The whole body is read into one String; an IOException while reading fails the Single.
        return edgeApi.getLongMessage(rid, midx).map(ResponseBody::string);
    }

    public Single<List<ChatInfo>> searchMessages(long rid, int fromindex, long fromusrx, String kw, int type, long startmidx) {
        // A type of zero or less and a startmidx of zero or less are passed as null rather than as
        // numbers.
        return edgeApi.searchMessages(rid, fromindex, fromusrx, kw, type > 0 ? type : null, startmidx > 0 ? startmidx : null)
                .map(Chats::getMessages);
    }

    /**
     * Used as a method reference in getInformFeedsCount to pull the count out of the reply.
     */
    public static Integer toCount(InformCount informCount) throws Exception {
        return informCount.count;
    }

    public Single<Integer> getInformFeedsCount(int type, long notiMidx) {
        return edgeApi.getInformFeedsCount(type, notiMidx).map(ApiClient::toCount);
    }

    public Completable resetInformFeed(long notiMidx) {
        return edgeApi.resetInformFeed(notiMidx);
    }

    public Completable deleteSelectedNoti(int type, List<Long> notis) {
        // The ids are sent in a body map under the single key notis.
        Map<String, Object> params = new HashMap<>();
        params.put("notis", notis);
        return edgeApi.deleteSelectedNoti(type, params);
    }

    public Completable deleteNoti(int type, Long notiMidx, Integer markAllAsRead) {
        // Without a notiMidx, the overload that takes only the type and markAllAsRead is called.
        if (notiMidx != null) {
            return edgeApi.deleteNoti(type, notiMidx, markAllAsRead);
        } else {
            return edgeApi.deleteNoti(type, markAllAsRead);
        }
    }

    public Single<List<NewsInfo>> getNewsPage(int i, int type, int category, long fromMidx) {
        return edgeApi.getNews(i, type, category, fromMidx).map(Notis::getNotis);
    }

    public Single<List<FeedInfo>> searchFeed(long teamId, int offset, long feedGroupId, String query, long cursor) {
        // A cursor of zero or less is sent as null.
        return edgeApi.searchFeed(teamId, offset, feedGroupId, query, cursor > 0 ? cursor : null).map(Feeds::getFeeds);
    }

    public Single<List<FeedInfo>> getFeeds(int page, int size, Long feedGroupId, Long teamId, Long since, Long lastfeedx, Integer type, Integer unread, String keyword) {
        final Single<Feeds> request;
        // A null feedGroupId picks the overload without a group id; the other filters are passed
        // on as given.
        if (feedGroupId != null)
            request = edgeApi.getFeeds(page, size, feedGroupId, teamId, since, lastfeedx, type, unread, keyword);
        else
            request = edgeApi.getFeeds(page, size, teamId, since, lastfeedx, type, unread, keyword);
        // Each feed triggers its own media request, with at most FeedFilesCombiner.concurrency
        // running at once; the files are set on their feed. flatMap emits in completion order, so
        // the feeds need not keep their order.
        return request.map(Feeds::getFeeds)
                .flatMapObservable(Observable::fromIterable)
                .flatMap(feedInfo -> {
                    final long feedId = feedInfo.feedId;
                    final int mediaCount = feedInfo.mediaCount;
                    Single filesRequest;
                    // A feed that reports no media skips the network and gets an empty list.
                    // Otherwise at most 100 files are requested, so a mediaCount of 250 asks for
                    // 100.
                    if (mediaCount == 0) filesRequest = Single.just(Collections.emptyList());
                    else filesRequest = edgeApi.getFeedFiles(feedId, Math.min(100, mediaCount), "media")
                            .map(Files::getFiles)
                            .flatMapObservable(Observable::fromIterable)
                            .doOnNext(file -> file.feed = feedId)
                            .toList();
                    // A failed file request gives an empty list, so one feed's failure does not
                    // fail the whole getFeeds Single.
                    return filesRequest.onErrorReturnItem(Collections.emptyList()).toObservable();
                }, (feed, files) -> { feed.files = (List<com.dorvira.teamup.data.model.FileInfo>) files; return feed; }, FeedFilesCombiner.concurrency).toList();
    }

    public Completable changeRoomConfiguration(long rid, String memo, Boolean alarm, Boolean silent) {
        // Each Boolean maps to null, 1 or 0: null leaves the field null, true gives 1 and false
        // gives 0.
        return edgeApi.changeRoomConfiguration(rid, new RoomConfiguration(memo, alarm == null ? null : alarm ? 1 : 0, silent == null ? null : silent ? 1 : 0));
    }

    public Single<Long> postMessage(long rid, int type, String content, List<Long> tags, Extras extra) {
        List<Long> tagfeeds;
        // An empty tag list is sent as null; a null list stays null, and a non-empty list is sent
        // as given.
        if (tags != null && tags.isEmpty()) tagfeeds = null;
        else tagfeeds = tags;
        return edgeApi.postMessage(rid, type, new PostMessageRequest(content, tagfeeds, extra))
                .map(MessageIdMapper.toMessageId);
    }

    public Single<FeedGroupInfo> getFeedGroupInfo(long feedGroupId) {
        // Errors are replaced by the FeedGroupInfo that FeedGroupInfoFallback builds from the
        // group id.
        return edgeApi.getFeedGroupInfo(feedGroupId).onErrorReturn(new FeedGroupInfoFallback(feedGroupId));
    }

    public Single<FeedGroupInfo> getFeedGroupSetting(long feedGroupId) {
        return edgeApi.getFeedGroupSetting(feedGroupId);
    }

    public Completable updateFeedGroupSetting(long feedGroupId, UpdateFeedGroupSettingRequest opt) {
        return edgeApi.updateFeedGroupSetting(feedGroupId, opt);
    }

    public Completable updateFeedGroupCoverName(long feedgx, FeedGroupCoverNameRequest cover) {
        // With neither a cover image nor a name there is nothing to change, so it completes
        // without sending a request.
        if (cover.getCoverImage() == null && cover.getFeedGroupName() == null) return Completable.complete();
        return edgeApi.updateFeedGroupCoverName(feedgx, cover);
    }

    public Single<FeedReplyInfo> getFeedReplyInfo(long feedId, long replyId) {
        // Errors are replaced by the FeedReplyInfo that FeedReplyInfoFallback builds from the
        // reply id.
        return edgeApi.getFeedReplyInfo(feedId, replyId).onErrorReturn(new FeedReplyInfoFallback(replyId));
    }

    public Single<TeamChildInfo> getDepartment(long teamId, long departmentId) {
        return authApi.getDepartment(teamId, departmentId, true);
    }

    public Single<FeedGroup> postFeedGroup(long teamId, String title, String message, List<Long> members, boolean isRestricted) {
        // A restricted group asks for ONLY_ADMIN invites; otherwise it asks for SERVER_DEFAULT.
        final PostFeedGroupRequest.InviteOption invite = isRestricted ? PostFeedGroupRequest.InviteOption.ONLY_ADMIN : PostFeedGroupRequest.InviteOption.SERVER_DEFAULT;
        return edgeApi.postFeedGroup(teamId, new PostFeedGroupRequest(title, members, message, invite));
    }

    public static ArrayList<FeedGroupInfo> toFeedGroupList(FeedGroups g) throws Exception {
        return new ArrayList<>(g.getFeedGroups());
    }

    /**
     * A null body gives Collections.emptyList(), which cannot be modified by callers.
     */
    public static List<Long> fixedFeedGroupsList(Response r) throws Exception {
        FixedFeedGroups groups = (FixedFeedGroups) r.body();
        if (groups != null) {
            return groups.getFeedGroups();
        }
        return Collections.emptyList();
    }

    public Single<List<ServerInfo>> getServers() {
        return authApi.getServer();
    }

    /**
     * Gives the feed group id to the first file of each reply and to every file of the feed;
     * r.replies and r.files must be non-null.
     */
    public void applyFeedGroupIds(long feedGroupId, FeedInfo r) throws Exception {
        for (int i = 0; i < r.replies.size(); i++) {
            FeedReplyInfo reply = r.replies.get(i);
            setReplyOwner(reply, feedGroupId);
        }
        for (int i = 0; i < r.files.size(); i++) {
            r.files.get(i).groupId = feedGroupId;
        }
    }

    /**
     * Runs exactly the same steps as applyFeedGroupIds.
     */
    public void applyFeedIds(long feedGroupId, FeedInfo r) throws Exception {
        for (int i = 0; i < r.replies.size(); i++) {
            FeedReplyInfo reply = r.replies.get(i);
            setReplyOwner(reply, feedGroupId);
        }
        for (int i = 0; i < r.files.size(); i++) {
            r.files.get(i).groupId = feedGroupId;
        }
    }

    public void applyReplyOwner(long feedGroupId, FeedReplyInfo r) throws Exception {
        setReplyOwner(r, feedGroupId);
    }

    // Stamps the feed group id and the reply id onto the first entry of the reply's files.
    public final void setReplyOwner(FeedReplyInfo r, long feedGroupId) {
        // A reply without files is left unchanged, and files after the first are not touched.
        if (r.files.size() > 0) {
            r.files.get(0).groupId = feedGroupId;
            r.files.get(0).reply = r.replyId;
        }
    }

    public Single<FileList> getStashFiles(long t, int type, Long timestamp, String window, Integer feedGroupId) {
        return edgeApi.getStashFiles(t, type, timestamp, window, feedGroupId);
    }

    public Single<ReplySuccess> postReply(long feedId, String content, List<Long> tagUserIds, List<Long> tagFeedIds, String replyLocalId) {
        // The JSON goes out as a raw application/json RequestBody, so Retrofit passes it through
        // without using the converter factories.
        final JSONObject reply = buildReplyJson(content, tagUserIds, tagFeedIds, replyLocalId);
        return edgeApi.postReply(feedId, RequestBody.create(MediaType.parse("application/json"), reply.toString()));
    }


    public Single<ReplySuccess> postNestedReply(long feedId, String content, List<Long> tagUserIds, List<Long> tagFeedIds, long replyId, String replyLocalId) {
        final JSONObject reply = buildReplyJson(content, tagUserIds, tagFeedIds, replyLocalId);
        // Sends the same body as postReply to the overload that also takes the parent replyId.
        return edgeApi.postReply(feedId, replyId, RequestBody.create(MediaType.parse("application/json"), reply.toString()));
    }

    public Completable editReply(long feedId, String content, List<Long> tagUserIds, List<Long> tagFeedIds, String replyLocalId) {
        final JSONObject reply = buildReplyJson(content, tagUserIds, tagFeedIds, replyLocalId);
        // No reply id is passed besides feedId; replyLocalId, if given, goes in the body under id.
        return edgeApi.editReply(feedId, RequestBody.create(MediaType.parse("application/json"), reply.toString()));
    }

    /**
     * Adds the tag lists only when non-empty and id only when non-null, so content hi with tag
     * user 7 becomes {"content":"hi","tagusers":[7]}. A null content leaves no content key,
     * because JSONObject.put removes a name whose value is null. LoganSquare writes each list as
     * JSON array text, which JSONArray parses back. A JSON or IO failure is printed, and the
     * fields added so far are returned.
     */
    public final JSONObject buildReplyJson(String content, List<Long> tagUserIds, List<Long> tagFeedIds, String localid) {
        final JSONObject reply = new JSONObject();
        try {
            reply.put("content", content);
            if (tagUserIds != null && !tagUserIds.isEmpty()) {
                reply.put("tagusers", new JSONArray(LoganSquare.serialize(tagUserIds)));
            }
            if (tagFeedIds != null && !tagFeedIds.isEmpty()) {
                reply.put("tagfeeds", new JSONArray(LoganSquare.serialize(tagFeedIds)));
            }
            if (localid != null) {
                reply.put("id", localid);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    public SingleSource upload(long teamId, MultipartBody.Part filePart) throws Exception {
        return fileUploadService.rxUpload(teamId, 1, filePart);
    }

    public SingleSource uploadPremium(long teamId, MultipartBody.Part filePart) throws Exception {
        return fileUploadService.rxUploadPremium(teamId, 1, filePart);
    }

    /**
     * Wraps the file in a ProgressRequestBody tied to listener and names the part files[]. The
     * file name is URL-encoded as UTF-8, so my file.png goes out as my+file.png. A null file
     * throws before any body is built, and an encoding failure returns null.
     */
    public final MultipartBody.Part createFilePart(File file, String mediaType, UploadProgress.ProgressListener listener) {
        MediaType type = MediaType.parse(mediaType);
        if (file == null) {
            throw new NullPointerException("content == null");
        }
        ProgressRequestBody body = new ProgressRequestBody(type, file, listener);
        try {
            return MultipartBody.Part.createFormData("files[]", URLEncoder.encode(file.getName(), "UTF-8"), body);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Single<UserProfileUpdate> updateUserProfile(String statusmsg, String birthday, String inMobile, String inTel, String exMobile) {
        // The constructor call places exMobile ahead of inTel, which differs from this method's
        // parameter order.
        return authApi.updateUserProfile(new UpdateUserProfile(statusmsg, birthday, inMobile, exMobile, inTel));
    }

    public Single<UserTeamProfileUpdate> updateUserTeamProfile(long userId, String memo, String message, String inMobile, String inTel, Integer status, String exMobile) {
        return authApi.updateUserProfile(userId, new UpdateUserTeamProfile(memo, message, inMobile, inTel, status, exMobile));
    }

    public Completable deleteProfileImage(Long teamupId) {
        // A null teamupId calls the overload that takes no id.
        if (teamupId != null) return authApi.deleteProfileImage(teamupId);
        return authApi.deleteProfileImage();
    }

    public Single<String> updateProfileImage(Long teamupId, String filename, String mediatype, String filepath) {
        // In both branches the file at filepath is sent under the form field file with the given
        // name and media type, and ProfileImageUrlMapper.toImageUrl turns the reply into the URL
        // string.
        if (teamupId != null)
            return authApi.updateProfileImage(teamupId, MultipartBody.Part.createFormData("file", filename, RequestBody.create(MediaType.parse(mediatype), new File(filepath))))
                    .map(ProfileImageUrlMapper.toImageUrl);
        return authApi.updateProfileImage(MultipartBody.Part.createFormData("file", filename, RequestBody.create(MediaType.parse(mediatype), new File(filepath))))
                .map(ProfileImageUrlMapper.toImageUrl);
    }

    public Completable deleteFiles(long teamId, List<String> fileCodes) {
        String codes;
        try {
            // Codes are joined with commas and then URL-encoded, so a and b become a%2Cb. An
            // encoding failure becomes an error Completable instead of a throw.
            codes = URLEncoder.encode(TextUtils.join(",", fileCodes), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return Completable.error(e);
        }
        return edgeApi.deleteFiles(teamId, codes);
    }

    public Single<List<NoteEntry>> getNotes(int i, NotePosition pos, Long index, NoteBox folder, NoteStatusFilter category) {
        // pinger encodes the direction: AFTER gives 2, BEFORE gives 1 and RECENT stays 0.
        int pinger = 0;
        if (pos == NotePosition.AFTER) pinger = 2;
        else if (pos == NotePosition.BEFORE) pinger = 1;
        // RECENT, or any position with a null index, uses the recent endpoint and ignores pinger;
        // BEFORE with index 50 calls getNotes with 1 and 50. folder and category must be non-null,
        // because their value fields are read.
        if (pos == NotePosition.RECENT || index == null) {
            return edgeApi.getNoteRecent(i, folder.value, category.value)
                    .map(NoteListResult::getNotes);
        } else {
            return edgeApi.getNotes(i, pinger, index, folder.value, category.value)
                    .map(NoteListResult::getNotes);
        }
    }

    public Single<PostNoteResult> postNote(Pair<Boolean, Long> reply, long teamid, boolean publicnote, List<NoteUser> users, String content, String title, List<Long> tagFeed, List<Long> tagUser, List<String> files, Long rankid) {
        // title, tagFeed, tagUser and files must be non-null; empty ones are sent as null.
        PostNoteRequest dto = new PostNoteRequest(users, title.isEmpty() ? null : title, content, tagUser.isEmpty() ? null : tagUser, tagFeed.isEmpty() ? null : tagFeed, files.isEmpty() ? null : files, rankid);
        // type is 2 for a public note and 1 otherwise.
        int type = 1;
        if (publicnote) type = 2;
        // reply.first chooses a reply to the note whose id is in reply.second. reply and its first
        // value must be non-null, because first is unboxed.
        if (reply.first) {
            return edgeApi.replyNote(teamid, type, reply.second, dto);
        } else {
            return edgeApi.postNote(teamid, type, dto);
        }
    }

    /**
     * Casts the key to Long and the value to List without checking either.
     */
    public static CopyNoteFile toCopyNoteFile(Map.Entry it) {
        return new CopyNoteFile((Long) it.getKey(), (List) it.getValue());
    }


    public Single<List<FileCopyResult>> copyNoteFiles(long teamId, Map<Long, List<String>> keyed) {
        // Adds one CopyNoteFile per map entry, in the map's iteration order; an empty map sends an
        // empty list.
        final ArrayList<CopyNoteFile> postnotefiles = new ArrayList<>(keyed.size());
        for (Map.Entry<Long, List<String>> entry : keyed.entrySet()) {
            postnotefiles.add(toCopyNoteFile(entry));
        }
        return edgeApi.copyNoteFile(teamId, 0, new CopyNoteFileRequest(postnotefiles))
                .map(FileCopyResults::getResults);
    }

    public Single<List<NoteSearchEntry>> searchNotes(long teamId, int offset, long lastIndex, boolean box, String query) {
        // box true sends inbox, and false sends sent.
        return edgeApi.searchNotes(teamId, offset, lastIndex, query, box ? "inbox" : "sent")
                .map(NoteSearchResult::getNotes);
    }

    /**
     * Chooses how getNotes pages: RECENT ignores the index, while BEFORE and AFTER page from it.
     */
    public enum NotePosition {
        RECENT, BEFORE, AFTER
    }

    public enum NoteBox {
        INBOX("inbox"), SENT("sent");
        /**
         * The text getNotes sends for the chosen folder.
         */
        public String value;

        NoteBox(String value) {
            this.value = value;
        }
    }

    public enum NoteStatusFilter {
        ALL("all"), UNREAD("unread"), RESERVE("reserve");

        /**
         * The text getNotes sends for the chosen category.
         */
        public String value;

        NoteStatusFilter(String value) {
            this.value = value;
        }
    }

    // 알림 신호
    public Completable putPushSetting(int onoff) {
        // Only 0 and 1 are accepted. Any other value returns, without a request, a Completable
        // that fails with a new IllegalArgumentException on each subscription.
        if (onoff != 1 && onoff != 0) {
            Callable<? extends Throwable> errorSupplier = IllegalArgumentException::new;
            ObjectHelper.requireNonNull(errorSupplier, "errorSupplier is null");
            return RxJavaPlugins.onAssembly(new CompletableErrorSupplier(errorSupplier));
        }
        return edgeApi.putPushSetting(
                new PushSettingRequest(
                        new PushSetting(onoff)));
    }

    // 방해 금지 신호
    public Completable putBlockNoticeSetting(PutBlockNoticeRequest dto) {
        return edgeApi.putBlockNoticeSetting(dto);
    }

    public Completable postUserBooks(String data) {
        // data is sent unchanged as an application/json body, whatever text it holds.
        return authApi.postUserBooks(RequestBody.create(MediaType.parse("application/json"), data));
    }
}
