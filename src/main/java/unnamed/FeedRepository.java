package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Like;
import com.dorvira.teamup.data.model.Likes;
import com.dorvira.teamup.data.model.Replies;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagFeeds;
import com.dorvira.teamup.data.model.TagUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import okhttp3.ResponseBody;

/**
 * Feeds: read, like, watch and delete through the server; deleted feeds leave the stored timeline.
 */
public class FeedRepository {
    public static FeedRepository instance;

    public final ApiClient feedApi;
    public final ApiClient replyApi;
    public final FeedDataSource remote;
    public final FeedDataSource remoteSource;
    public final EstDatabase database;
    /**
     * Replies fetched one by one (refreshed, expanded or newly posted), by feed id and reply id.
     * They take the place of the same reply in a loaded window, so an expanded reply keeps its
     * full content.
     */
    public final Map<Long, Map<Long, FeedReplyInfo>> replies = new ConcurrentHashMap<>();
    /**
     * The users found by tag searches, by team id and user id.
     */
    public final Map<Long, Map<Long, TagUserInfo>> tagUsers = new ConcurrentHashMap<>();

    public FeedRepository(ApiClient api, EstDatabase database) {
        this.feedApi = this.replyApi = api;
        this.remote = this.remoteSource = new FeedDataSource(api);
        this.database = database;
    }

    public static synchronized FeedRepository getInstance() {
        if (instance == null) {
            instance = new FeedRepository(ApiClient.getInstance(), EstDatabase.getInstance());
        }
        return instance;
    }

    public Single<FeedInfo> getFeed(long feedId) {
        return remote.edgeApi.getFeedDetail(feedId);
    }

    public Single<FeedGroupInfo> getFeedGroup(long feedGroupId) {
        return remote.edgeApi.getFeedGroupInfo(feedGroupId);
    }

    /**
     * The feed group as the server has it now, stored with the other feed groups.
     */
    public Single<FeedGroupInfo> fetchFeedGroup(long feedGroupId) {
        return remote.edgeApi.getFeedGroupInfo(feedGroupId)
                .doOnSuccess(group -> database.putFeedGroups(Collections.singletonList(group)));
    }

    public Completable setLike(long feedId, boolean like) {
        return like ? remote.edgeApi.likeFeed(feedId) : remote.edgeApi.unlikeFeed(feedId);
    }

    public Completable setWatch(long feedId, boolean watch) {
        return remote.edgeApi.changeFeedWatch(feedId, watch ? 1 : 0);
    }

    public Completable deleteFeed(long feedId) {
        return remote.edgeApi.deleteFeed(feedId)
                .doOnComplete(() -> database.db.delete("Feed", "feed = ?", new String[]{String.valueOf(feedId)}));
    }

    /**
     * Marks every file of a loaded feed (and of its replies) with the feed, group and reply it
     * belongs to, and keeps the feed for getCachedFeed.
     */
    public Single<FeedInfo> wrapFeedRequest(Single<FeedInfo> request) {
        return request.map(feed -> {
            stampFiles(feed.files, feed.feedId, feed.feedGroupId, 0);
            if (feed.replies != null) {
                for (FeedReplyInfo reply : feed.replies) {
                    stampFiles(reply.files, feed.feedId, feed.feedGroupId, reply.replyId);
                }
            }
            remoteSource.saveFeed(feed.feedId, feed);
            return feed;
        }).flatMap(feed -> feed.type != 2 ? Single.just(feed) : remote.edgeApi.getFeedMarkUp(feed.feedId).map(ResponseBody::string)
                // an HTML feed's body is its markup: the full screen shows the note, the detail renders the summary
                .doOnSuccess((Consumer<String>) new FeedTitleConsumer(feed))
                .map(markup -> {
                    feed.summary = markup;
                    return feed;
                }));
    }

    private static void stampFiles(List<FileInfo> files, long feedId, long feedGroupId, long replyId) {
        if (files != null) {
            for (FileInfo file : files) {
                file.feed = feedId;
                file.groupId = feedGroupId;
                if (replyId != 0) {
                    file.reply = replyId;
                }
            }
        }
    }

    public Single<FeedInfo> getFeedDetail(long feedId) {
        return wrapFeedRequest(remote.edgeApi.getFeedDetail(feedId));
    }

    /**
     * The feed as last loaded by getFeedDetail; fails with NoSuchElementException when it was not
     * loaded.
     */
    public Single<FeedInfo> getCachedFeed(long feedId) {
        return Single.fromCallable(() -> {
            FeedInfo feed = remoteSource.feeds.get(feedId);
            if (feed == null) {
                throw new NoSuchElementException("feed " + feedId + " not loaded");
            }
            return feed;
        });
    }

    /**
     * Fetches the feed's summary again (marking it read) and stores it with the timeline's feeds.
     */
    public Single<FeedInfo> refreshFeed(long feedId) {
        return remote.edgeApi.getFeedSummary(feedId, 1)
                .doOnSuccess(feed -> {
                    feed.feedId = feedId;
                    EstDatabase.saveFeeds(Collections.singletonList(feed));
                });
    }

    /**
     * The ids of the members of a feed group.
     */
    public Single<List<Long>> getFeedGroupUserIds(long feedGroupId) {
        return remote.edgeApi.getFeedGroupUsers(feedGroupId).map(wrapper -> {
            List<Long> userIds = new ArrayList<>();
            if (wrapper.users != null) {
                for (FeedGroupUserInfo user : wrapper.users) {
                    userIds.add(user.userId);
                }
            }
            return userIds;
        });
    }

    /**
     * A page of count likes of the feed, starting at offset (0 for the first page).
     */
    public Single<Likes> getLikes(long teamId, long feedId, int count, int offset) {
        return (offset == 0 ? remote.edgeApi.getFeedLikes(feedId, count) : remote.edgeApi.getFeedLikes(feedId, count, offset))
                .map(likes -> withUsers(teamId, likes));
    }

    /**
     * The likes with each liker's stored profile: the server names a liker by id only, and the like
     * lists show the name.
     */
    private Likes withUsers(long teamId, Likes likes) {
        if (likes.userList != null) {
            for (Like like : likes.userList) {
                like.userInfo = database.getUser(teamId, like.userId);
            }
        }
        return likes;
    }

    /**
     * The first count likes of the feed again, with the like count and whether the user likes it.
     */
    public Single<Likes> reloadLikes(long teamId, long feedId, int count) {
        return remote.edgeApi.getFeedLikes(feedId, count).map(likes -> withUsers(teamId, likes));
    }

    /**
     * The reply's likes again: its like count, and whether the user likes it, go into the stored
     * copy of the reply.
     */
    public Single<Likes> refreshReplyLikes(long teamId, long feedId, long replyId, int count) {
        return remote.edgeApi.getReplyLikes(replyId, count).doOnSuccess(likes -> {
            FeedReplyInfo reply = repliesOf(feedId).get(replyId);
            if (reply != null) {
                reply.likeCount = likes.count;
                reply.liked = likes.likedState;
            }
        }).map(likes -> withUsers(teamId, likes));
    }

    /**
     * The latest count replies of the feed, top-level replies each followed by their replies.
     */
    public Single<List<FeedReplyInfo>> getReplies(long feedId, int count) {
        return remote.edgeApi.getFeedReplies(feedId, count, 0, 0L)
                .map(Replies::getReplies)
                .map(list -> withStored(feedId, list));
    }

    /**
     * The replies around replyId: count replies before it, the reply itself and all replies after
     * it, in display order.
     */
    public Single<List<FeedReplyInfo>> getRepliesAround(long feedId, Long replyId, int count) {
        Single<List<FeedReplyInfo>> before = count > 0
                ? remote.edgeApi.getFeedReplies(feedId, count, 1, replyId, 0L).map(Replies::getReplies)
                : Single.just(Collections.emptyList());
        Single<List<FeedReplyInfo>> anchor = remote.edgeApi.getReply(replyId, 0)
                .map(Collections::singletonList)
                .onErrorReturnItem(Collections.emptyList());
        Single<List<FeedReplyInfo>> after = remote.edgeApi.getFeedReplies(feedId, 1000, 2, replyId, 0L)
                .map(Replies::getReplies);
        return Single.zip(before, anchor, after, (b, a, n) -> {
            List<FeedReplyInfo> all = new ArrayList<>(b);
            all.addAll(a);
            all.addAll(n);
            return withStored(feedId, all);
        });
    }

    /**
     * The replies without repeats, each replaced by its stored copy where there is one, sorted for
     * display.
     */
    private List<FeedReplyInfo> withStored(long feedId, List<FeedReplyInfo> list) {
        Map<Long, FeedReplyInfo> stored = repliesOf(feedId);
        Map<Long, FeedReplyInfo> byId = new LinkedHashMap<>();
        if (list != null) {
            for (FeedReplyInfo reply : list) {
                FeedReplyInfo copy = stored.get(reply.replyId);
                byId.put(reply.replyId, copy != null ? copy : reply);
            }
        }
        List<FeedReplyInfo> result = new ArrayList<>(byId.values());
        Collections.sort(result);
        return result;
    }

    private Map<Long, FeedReplyInfo> repliesOf(long feedId) {
        synchronized (replies) {
            Map<Long, FeedReplyInfo> map = replies.get(feedId);
            if (map == null) {
                map = new ConcurrentHashMap<>();
                replies.put(feedId, map);
            }
            return map;
        }
    }

    public Single<Integer> getReplyCount(long feedId) {
        return remote.edgeApi.getFeedReplyCount(feedId, 0, 0).map(FileCountMapper.INSTANCE);
    }

    /**
     * The reply with its whole content.
     */
    public Single<FeedReplyInfo> getReply(long feedId, long teamId, long replyId) {
        return remote.edgeApi.getReply(replyId, 1);
    }

    /**
     * The reply as the server has it now (content shortened when long).
     */
    public Single<FeedReplyInfo> fetchReply(long feedId, long teamId, long replyId) {
        return remote.edgeApi.getReply(replyId, 0);
    }

    /**
     * Fetches the reply again, whole (all) or shortened, and stores it.
     */
    public Completable refreshReply(long feedId, long teamId, long replyId, boolean all) {
        return remote.edgeApi.getReply(replyId, all ? 1 : 0)
                .doOnSuccess(reply -> {
                    reply.replyId = replyId;
                    saveReply(feedId, reply);
                })
                .ignoreElement();
    }

    public void saveReply(long feedId, FeedReplyInfo reply) {
        repliesOf(feedId).put(reply.replyId, reply);
    }

    public void removeReply(long feedId, long replyId) {
        repliesOf(feedId).remove(replyId);
    }

    public void deleteCachedReply(long feedId, long replyId) {
        removeReply(feedId, replyId);
    }

    /**
     * The next page of a reply's likes, count of them from offset.
     */
    public Single<Likes> getReplyLikesBefore(long teamId, long replyId, long count, int offset) {
        return remote.edgeApi.getReplyLikes(replyId, (int) count, offset).map(likes -> withUsers(teamId, likes));
    }

    /**
     * A page of the feeds that a tag "#feedId" may point at.
     */
    public Single<List<TagFeedInfo>> getTagFeeds(long teamId, int count, int offset, long feedId) {
        return remote.edgeApi.getTagFeeds(teamId, count, offset, feedId).map(TagFeeds::getFeeds);
    }

    /**
     * Keeps a user found by a tag search, labelled with the team's name.
     */
    public void saveTagUser(long teamId, TagUserInfo user) {
        String teamName = database.getTeamName(teamId);
        if (teamName != null) {
            user.teamName = teamName;
        }
        Map<Long, TagUserInfo> users = tagUsers.get(teamId);
        if (users == null) {
            users = new ConcurrentHashMap<>();
            tagUsers.put(teamId, users);
        }
        users.put(user.userId, user);
    }
}
