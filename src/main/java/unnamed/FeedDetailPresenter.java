/*
 * Drives a detail screen for one feed post. It loads the post, its group, likes, replies and read
 * count from FeedRepository through Rx chains and pushes each result to FeedDetailView. It also
 * builds reply text with inline @-user and #-feed tag spans. loadFeed is the entry point: on
 * success it binds the post, sets likes and calls loadReplies. submitReply posts a reply, stores a
 * scroll position in scrollTarget and reloads through moveReplyToGroup; loadReplies then zips that
 * position with the fresh list. Subscriptions go into disposables, or into tagDisposables for tag
 * lookups, and onStop clears both.
 */
package unnamed;

import com.dorvira.teamup.hshi.BuildConfig;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Pair;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Like;
import com.dorvira.teamup.data.model.Read;
import com.dorvira.teamup.data.model.ReplySuccess;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.TagUsers;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.HttpException;
import de.greenrobot.event.EventBus;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeZipArray;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.rxkotlin.Singles;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FeedDetailPresenter implements FeedDetailContract {

    /**
     * Static, so it is shared by every instance. It is written in the constructor and again after
     * each successful loadFeed, so it holds the id from whichever presenter wrote last.
     */
    public static long currentFeedId;

    public FeedDetailView view;
    /**
     * Set only for posts of type 2, by comparing the previous summary with the freshly loaded one
     * in loadFeed. renderContent passes it on to the view.
     */
    public boolean contentChanged;
    /**
     * Holds every subscription except the tag-lookup ones. CompositeDisposable.clear in onStop
     * disposes them but leaves the container usable, so later loads can still add to it.
     */
    public CompositeDisposable disposables;
    /**
     * Kept apart from disposables so that onTextChanged can cancel pending user and feed tag
     * lookups when the cursor reaches 0, without cancelling post or reply loads.
     */
    public CompositeDisposable tagDisposables;
    /**
     * True until the first successful loadFeed. Before then it selects showCommentBox in loadFeed
     * and the first-load branches of handleError, and it limits the screen-view analytics hit to
     * one send.
     */
    public boolean firstLoad;


    /**
     * User ids from inserted mention spans. They are sent with the reply, removed again by
     * removeSpanAtCursor when their span is broken, and cleared after a successful submit.
     */
    public List<Long> mentionedUserIds;
    /**
     * Feed ids from inserted #-tag spans. They follow the same add, remove and clear rules as
     * mentionedUserIds.
     */
    public List<Long> mentionedFeedIds;

    /**
     * Maps each inserted span to its markup, "@{userId,name}" or "#{feedId}". submitReply swaps
     * each span's visible text for this markup, and removeSpanAtCursor parses it to find which id
     * to drop.
     */
    public Map<TagBackgroundColorSpan, String> spanTexts;

    /**
     * Parsed from the digits typed after the tag trigger. loadTagFeeds unboxes it, so it must be
     * set before that call.
     */
    public Long tagFeedId;
    public String tagPattern;
    /**
     * Start of the trigger match in the input text. The matching end field holds the cursor
     * position, not the match end. Both are shared by mention and tag detection, and
     * insertMentionSpan and insertTagSpan replace exactly this range. Both are -1 until a match
     * has been found.
     */
    public int tagMatchStart = -1;
    public int tagMatchEnd = -1;
    /**
     * Each of these two flags is true while a page is in flight. The flag is reset only when a
     * full page of 100 arrives, so a shorter page or an error stops further paging for that list.
     */
    public boolean tagUsersLoading;
    public boolean tagFeedsLoading;

    public EstDatabase database;
    public AppPreferences session;

    public FeedGroupInfo feedGroup;
    public FeedInfo feed;
    /**
     * loadLikes appends pages to this list, while setLikes replaces the reference. After loadFeed
     * it is the same list object as feed.likes.
     */
    public List<Like> likes;
    public List<TagUserInfo> tagUsers;
    public List<TagFeedInfo> tagFeeds;

    public FeedRepository feedRepository;
    public FileRepository fileRepository;

    /**
     * Text between the mention trigger character and the cursor. loadTagUsers reads it at call
     * time for the request and again when results arrive.
     */
    public String mentionQuery;
    /**
     * Regex source for mention triggers. It is recompiled on every text change, as is tagPattern.
     */
    public String mentionPattern;

    /**
     * Filled by onReplyTo when answering a nested reply written by another active user.
     * submitReply prefixes the reply with "@{id,name} " and adds the id to the mentioned users.
     */
    public Long mentionUserId;
    public String mentionUserName;

    /**
     * Parent reply for a nested reply; null posts a top-level reply. submitReply reads it again
     * after the post completes, so it must stay set until cancelReply runs.
     */
    public Long replyParentId;
    /**
     * A local file still to be uploaded. attachMedia and onFileSelected each null the other
     * attachment field, so at most one of pendingAttachment and selectedFile is set through them.
     */
    public FileMetadata pendingAttachment;
    /**
     * One-shot: loadReplies loads around this reply, passes its index to showReplies and then
     * clears it. submitReply sets it to the id of the new reply.
     */
    public Long focusReplyId;
    /**
     * Id of the first reply in the loaded window. It anchors getRepliesAround with a count of 0,
     * and it is updated after each load and by updateFirstReplyId when replies are deleted.
     */
    public Long firstReplyId;

    public CharSequence inputText;

    public FileInfo selectedFile;

    /**
     * Replies fetched in full through expandReply. A change event for one of them fetches the full
     * text again instead of the truncated form.
     */
    public Set<Long> expandedReplyIds;

    /**
     * Result of UnjoinedPeopleCounter from the last loadFeed. openReaders does nothing while it is
     * 0.
     */
    public int readCount = 0;

    /**
     * The list currently shown, starting empty. Index lookups, anchor updates and scroll positions
     * all read it.
     */
    public List<FeedReplyInfo> replies;

    /**
     * A position produced by submitReply. loadReplies zips it with the next reply list and then
     * resets it to empty, so each position is used at most once.
     */
    public Maybe<Integer> scrollTarget = Maybe.empty();

    /**
     * When non-null, loadFeed uses the query variant of the detail endpoint and may anchor the
     * reply window at the first matching reply.
     */
    public String searchQuery;

    /**
     * One-shot flag consumed by the first non-focused reply load.
     */
    public boolean jumpToLatest;

    public CopyFilesToCloud fileSender;

    /**
     * Guards onLikeListScrolled. It is reset only on success, so a failed page keeps it true.
     */
    public boolean likesLoading;

    public FeedGroupLoader feedGroupLoader;

    public FeedDetailPresenter(FeedDetailView view, long feedId, String mentionPattern, String tagPattern,
                               long focusReplyId, long findReplyId, String searchQuery,
                               boolean jumpToLatest, CopyFilesToCloud fileSender) {
        this.view = view;
        mentionedUserIds = new ArrayList<>();
        mentionedFeedIds = new ArrayList<>();
        spanTexts = new HashMap<>();
        database = EstDatabase.getInstance();
        session = AppPreferences.getInstance();
        firstLoad = true;
        this.mentionPattern = mentionPattern;
        this.tagPattern = tagPattern;
        feedGroup = new FeedGroupInfo();
        likes = new ArrayList<>();
        tagUsers = new ArrayList<>();
        tagFeeds = new ArrayList<>();
        feed = new FeedInfo();
        feed.feedId = feedId;
        currentFeedId = feed.feedId;
        feedRepository = FeedRepository.getInstance();
        fileRepository = FileRepository.getInstance();
        disposables = new CompositeDisposable();
        tagDisposables = new CompositeDisposable();
        pendingAttachment = null;
        // A value of -1 means there is no reply to focus. Storing null instead lets the null
        // checks in loadReplies choose the branch.
        this.focusReplyId = focusReplyId == -1 ? null : focusReplyId;
        if (findReplyId != -1L) {
            firstReplyId = Long.valueOf(findReplyId);
        }
        expandedReplyIds = new HashSet<>();
        replies = Collections.emptyList();
        this.searchQuery = searchQuery;
        this.jumpToLatest = jumpToLatest;
        this.fileSender = fileSender;
        feedGroupLoader = new FeedGroupLoader(feedRepository);
    }

    /**
     * True when either a local upload or an already uploaded file is attached. Send enabling,
     * runWithAttachmentCheck and the empty-text rules in submitReply all depend on it.
     */
    public final boolean hasAttachment() {
        return pendingAttachment != null || selectedFile != null;
    }

    /**
     * Requests the next page of 100 likes, using the current list size as the offset. For example,
     * after 100 likes the offset is 100. The page is appended to this.likes and shown through
     * setLikes. On error the flag stays true.
     */
    public void loadLikes() {
        likesLoading = true;

        Disposable sub = feedRepository.getLikes(feed.teamId, feed.feedId, 100, likes.size())
                .compose(SchedulerProvider.SINGLE())
                .subscribe(likes -> {
                    this.likes.addAll(likes.userList);

                    likesLoading = false;

                    setLikes(this.likes);
                }, Throwable::printStackTrace);

        disposables.add(sub);
    }

    public final void loadReplies() {
        // When an anchor exists, expansion marks are dropped before the window is reloaded around
        // it.
        if (firstReplyId != null) {
            expandedReplyIds.clear();
        }

        FeedEventBus.notifyFeedRemoved(feed);

        Single<List<FeedReplyInfo>> replies;


        // Picks the source in priority order. With an anchor it loads around firstReplyId with a
        // count of 0. With a focus it loads around focusReplyId with a count of 10. Otherwise it
        // loads the latest 10 replies.
        if (firstReplyId != null) {
            replies = feedRepository.getRepliesAround(feed.feedId, firstReplyId, 0);
        } else if (focusReplyId != null) {
            replies = feedRepository.getRepliesAround(feed.feedId, focusReplyId, 10);
        } else {
            replies = feedRepository.getReplies(feed.feedId, 10);
        }

        // cache() lets the list subscription and the scroll zip below share one request and one
        // result. Without it, each subscriber would start its own fetch.
        replies = replies.cache();
        Single<List<FeedReplyInfo>> s = replies;

        Disposable sub = replies
                .compose(SchedulerProvider.SINGLE())
                .subscribe(replyInfo -> {
                    // Keeps the window start, so later reloads through getRepliesAround return the
                    // same range.
                    if (!replyInfo.isEmpty()) {
                        firstReplyId = replyInfo.get(0).replyId;
                    }

                    this.replies = replyInfo;

                    if (focusReplyId != null) {
                        // The index is looked up before focusReplyId is cleared. It is null when
                        // the focused reply is not in the loaded list.
                        Integer pos = findReplyIndex(focusReplyId);

                        focusReplyId = null;

                        view.showReplies(replyInfo, pos);
                    } else {
                        view.appendReplies(replyInfo);

                        // Posts of type 2 skip hideMenu. The flag is cleared either way, so only
                        // the first non-focused load acts on it.
                        if (jumpToLatest && feed.type != 2) {
                            view.hideMenu();
                        }

                        jumpToLatest = false;
                    }

                    // True while fewer replies are loaded than the post reports; for example 10
                    // loaded of 25 gives true.
                    view.setFavorite(replyInfo.size() < feed.replyCount);

                    // If the reply being answered is no longer in the list, the pending reply is
                    // cancelled.
                    if (replyParentId != null) {
                        Integer parentIndex = findReplyIndex(replyParentId);

                        if (parentIndex == null) {
                            cancelReply();

                            view.hideLoading();
                        }
                    }
                }, Throwable::printStackTrace);

        disposables.add(sub);

        // Scroll once both the loaded replies and a pending scroll target are available
        Maybe<List<FeedReplyInfo>> maybe = s.toMaybe();
        Maybe<Integer> target = scrollTarget;
        // The zipper ignores the list and passes on only the position, so the list serves as a
        // gate. No scrolling happens until the fresh replies have arrived.
        BiFunction<List<FeedReplyInfo>, Integer, Integer> zipper = (r, position) -> position;
        ObjectHelper.requireNonNull(maybe, "source1 is null");
        ObjectHelper.requireNonNull(target, "source2 is null");
        Function<Object[], Integer> zipFunction = Functions.toFunction(zipper);
        MaybeSource[] sources = {maybe, target};
        ObjectHelper.requireNonNull(sources, "sources is null");
        Maybe<Integer> zipped;
        if (sources.length == 0) {
            zipped = Maybe.empty();
        } else {
            ObjectHelper.requireNonNull(zipFunction, "zipper is null");
            // A Maybe zip emits only when both sources emit. When scrollTarget is empty it
            // completes with no value, and nothing scrolls.
            zipped = RxJavaPlugins.onAssembly(new MaybeZipArray<>(sources, zipFunction));
        }

        sub = zipped
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scrollTarget -> {
                    // A position at or past the list size goes to hideMenu, and a smaller one to
                    // setDisplayedCount. For example, with 12 replies a new top-level reply gives
                    // 12 + 1 = 13, which is at least 12, so hideMenu is called.
                    if (scrollTarget >= this.replies.size()) {
                        view.hideMenu();
                    } else {
                        view.setDisplayedCount(scrollTarget);
                    }

                    // Reset so that a later reload does not repeat the same position.
                    this.scrollTarget = Maybe.empty();
                }, Throwable::printStackTrace);

        disposables.add(sub);
    }

    /**
     * Linear scan that returns the first index whose replyId matches, or null when none does.
     */
    public final Integer findReplyIndex(long replyId) {
        for (int i = 0; i < replies.size(); i++) {
            if (replies.get(i).replyId == replyId) {
                return i;
            }
        }

        return null;
    }

    public final void loadFeed() {
        // When read counts are disabled the keyboard call happens up front; when they are enabled,
        // the read count is loaded after the post instead.
        if (!BuildConfig.readCountEnabled) {
            view.showKeyboard();
        }
        if (firstLoad) {
            view.showCommentBox();
        }

        Single<FeedInfo> info;

        // Without a search query the repository detail is used. With one, the remote query
        // endpoint is called, its result is saved under feedId and its id is set by FeedIdApplier,
        // all inside wrapFeedRequest.
        if (searchQuery == null) {
            info = feedRepository.getFeedDetail(feed.feedId);
        } else {
            long feedId = feed.feedId;
            FeedDataSource source = feedRepository.remoteSource;
            info = feedRepository.wrapFeedRequest(source.edgeApi.getFeedDetailWithQuery(feedId, searchQuery)
                    .doOnSuccess(detail -> {
                        source.saveFeed(feedId, detail);
                    })
                    .map(new FeedIdApplier(feedId)));
        }

        Single<Pair<FeedInfo, FeedGroupInfo>> feedWithGroup = info
                .doOnSuccess(newFeed -> {
                    long feedId = newFeed.feedId;
                    // Runs on a plain thread. It reads every NotiId row with type 1 and keeps the
                    // last feed value it sees. If that value equals the loaded post, all type 1
                    // rows are deleted and showRefreshing is scheduled. In every case
                    // showFeedDetail is then posted to the main thread.
                    new Thread(() -> {
                        // Drop the stored notification id when it points to this feed
                        SQLiteDatabase readableDatabase = database.sqliteDatabase;
                        Cursor cursor = null;
                        try {
                            String[] projection = {"feed"};
                            cursor = readableDatabase.query(
                                    false,
                                    "NotiId",
                                    projection,
                                    "type = 1",
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                            );
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // -1 stays when the query failed (cursor null) or returned no rows, so no
                        // stored id can match.
                        long lastId = -1;
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                lastId = cursor.getLong(cursor.getColumnIndex("feed"));
                            }

                            cursor.close();
                        }

                        if (lastId == feedId) {
                            EstDatabase db = database;
                            // endTransaction runs in finally. If the delete throws,
                            // setTransactionSuccessful is skipped and the delete is rolled back.
                            db.sqliteDatabase.beginTransaction();
                            try {
                                db.sqliteDatabase.execSQL("DELETE FROM NotiId WHERE type = 1");
                                db.sqliteDatabase.setTransactionSuccessful();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                db.sqliteDatabase.endTransaction();
                            }
                            AndroidSchedulers.mainThread().scheduleDirect(view::showRefreshing);
                        }

                        AndroidSchedulers.mainThread().scheduleDirect(() -> view.showFeedDetail(feedId));
                    }).start();

                    // A separate refresh of the same post. Its result is sent out through
                    // notifyFeedAdded, independent of this screen's chain.
                    Disposable sub = feedRepository.refreshFeed(newFeed.feedId)
                            .compose(SchedulerProvider.SINGLE())
                            .subscribe(FeedEventBus::notifyFeedAdded, Throwable::printStackTrace);

                    disposables.add(sub);

                    // This runs in doOnSuccess, before subscribe replaces this.feed, so the
                    // summary compared is the previous one.
                    if (newFeed.type == 2) {
                        if (!this.feed.summary.equals(newFeed.summary)) {
                            contentChanged = true;
                        } else {
                            contentChanged = false;
                        }
                    }
                })
                .flatMap(feedInfo -> {
                    Single<FeedGroupInfo> s = feedRepository.getFeedGroup(feedInfo.feedGroupId);

                    FeedGroupInfo group = new FeedGroupInfo();
                    group.groupName = feedInfo.groupName;
                    group.feedGroupId = feedInfo.feedGroupId;
                    group.teamId = feedInfo.teamId;
                    group.replyWrite = 1;

                    return s.onErrorReturnItem(group).map(fg -> Pair.create(feedInfo, fg));
                });

        Disposable disposable = feedWithGroup
                .compose(SchedulerProvider.SINGLE())
                .doOnEvent((feedInfoFeedGroupInfoPair, throwable) -> {
                    EventBus eventBus = EventBus.getDefault();
                    long feedId = feed.feedId;
                    BoardEvent event = new BoardEvent();
                    event.type = 1;
                    event.feedId = feedId;
                    eventBus.post(event);
                })
                .subscribe(pair -> {
                    // Only on the first search-driven load does it look for the first reply
                    // flagged with containId 1. It anchors there only if at least 10 replies run
                    // from it to the end. For example, 30 replies with the match at index 25 gives
                    // 5, so there is no anchor.
                    if (firstReplyId == null && searchQuery != null) {
                        List<FeedReplyInfo> replies = pair.first.replies;
                        int replyIndex = -1;

                        FeedReplyInfo replyInfo = null;

                        for (int i = 0; i < replies.size(); ++i) {
                            FeedReplyInfo reply = replies.get(i);

                            if (reply.containId == 1) {
                                replyIndex = i;
                                replyInfo = reply;
                            }

                            if (replyInfo != null) {
                                break;
                            }
                        }

                        if (replyInfo != null && replies.size() - replyIndex >= 10) {
                            firstReplyId = replyInfo.replyId;
                        } else {
                            firstReplyId = null;
                        }
                    }

                    view.dismissKeyboard();

                    this.feed = pair.first;
                    this.feedGroup = pair.second;

                    currentFeedId = feed.feedId;

                    view.setFeedLiked(this.feed.teamId, this.feedGroup.replyWrite == 1);

                    // Editing needs write permission in the group and the current user as author.
                    // Deleting follows the post's own removable flag.
                    boolean editable = this.feedGroup.write == 1 && this.feed.userId == database.getUserId();
                    boolean deletable = this.feed.removable == 1;

                    view.setButtonsEnabled(editable, deletable);

                    bindFeed(feed, this.feedGroup);

                    likes = feed.likes;
                    setLikes(likes);

                    // Called after this.feed is assigned, because loadReplies reads
                    // feed.replyCount and feed.type.
                    loadReplies();

                    // The screen-view hit is sent only on the first successful load. The screen
                    // name is cleared afterwards, so later hits do not carry it.
                    if (firstLoad) {
                        firstLoad = false;
                        Tracker tracker = Analytics.getTracker();
                        if (tracker != null) {
                            tracker.setScreenName("Detailview");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());
                            tracker.setScreenName(null);
                        }
                    }

                    // Zips the group's member ids with the readers mapped from the cached post,
                    // and lets UnjoinedPeopleCounter derive a count. The count is stored in
                    // readCount before setUnreadCount shows it.
                    if (BuildConfig.readCountEnabled) {
                        FeedGroupLoader loader = feedGroupLoader;
                        FeedGroupInfo feedGroupInfo = feedGroup;
                        FeedInfo feedInfo = feed;
                        FeedGroupLoader.FilterParams filterParams = new FeedGroupLoader.FilterParams(feedInfo.teamId, feedInfo.feedId, feedGroupInfo.feedGroupId, feedInfo.userId);

                        Single<List<Long>> memberIds = loader.feedRepository.getFeedGroupUserIds(filterParams.feedGroupIndex);

                        Single readers = loader.feedRepository.getCachedFeed(filterParams.feedId).map(ReadUsersMapper.INSTANCE);

                        Single<Integer> get = Singles.INSTANCE
                                .zip(memberIds, readers)
                                .doOnError(IgnoringErrorConsumer.INSTANCE)
                                .map(new UnjoinedPeopleCounter(filterParams));

                        Disposable sub = get
                                .compose(SchedulerProvider.SINGLE())
                                .doOnSuccess(count -> readCount = count)
                                .subscribe(view::setUnreadCount, this::handleGenericError);

                        disposables.add(sub);
                    }
                }, this::handleError);

        disposables.add(disposable);
    }

    @Override
    public void refresh() {
        loadFeed();
    }

    @Override
    public void onStop() {
        // Cancels in-flight work on stop, so no callback reaches a view that is no longer visible.
        disposables.clear();
        tagDisposables.clear();
    }

    @Override
    public void showReplyLikes(FeedReplyInfo replyInfo) {
        // Acts only when the reply has at least one like.
        if (replyInfo.likeCount != 0) {
            view.removeRange(feed.teamId, replyInfo.replyId);
        }
    }

    @Override
    public void onFavoriteTapped() {
        view.setHeaderVisible(false);

        // If the post is already watched and the session flag is set, showEmptyState is called
        // instead of toggling directly.
        if (feed.watch == 1 && session.isReshowDisableWatchAlert()) {
            view.showEmptyState();
        } else {
            toggleFavorite();
        }
    }

    @Override
    public void openTeam() {
        TeamInfo team = new TeamInfo();
        team.index = feed.teamId;
        team.name = database.getTeamName(team.index);
        view.showTeam(team);
    }

    @Override
    public void onFeedClicked() {
        view.displayFeed(feed);
    }

    @Override
    public void openReaders() {
        // Does nothing until loadFeed has counted at least one reader.
        if (readCount > 0) {
            view.setPadding(feed.teamId, feed.feedId, feedGroup.feedGroupId, feed.userId);
        }
    }

    @Override
    public long getFeedId() {
        return feed.feedId;
    }

    @Override
    public void onEvent(BoardEvent event) {
        // Only type 0 reloads. loadFeed itself posts type 1, so its own event does not trigger
        // another load.
        if (event.type == 0) {
            loadFeed();
        }
    }

    @Override
    public void toggleFavorite() {
        view.showCommentBox();

        // Requests the opposite of the current watch state. The local flag is flipped only after
        // the server completes.
        Disposable sub = feedRepository.setWatch(feed.feedId, feed.watch != 1)
                .compose(SchedulerProvider.COMPLETABLE)
                .subscribe(() -> {
                    feed.watch = feed.watch == 1 ? 0 : 1;

                    FeedEventBus.notifyFeedRead(feed);

                    boolean favorite = feed.watch == 1;

                    if (!favorite) {
                        // Unwatching resets the flag that sends onFavoriteTapped to
                        // showEmptyState.
                        session.setReshowDisableWatchAlert(false);
                    }

                    view.setFooterVisible(favorite);

                    view.dismissKeyboard();
                }, e -> {
                    e.printStackTrace();

                    handleGenericError(e);

                    // On error the header is shown again, undoing the hide done in
                    // onFavoriteTapped.
                    view.setHeaderVisible(true);

                    view.dismissKeyboard();
                });

        disposables.add(sub);
    }

    @Override
    public void onAttachmentAction() {
        runWithAttachmentCheck(() -> view.setSwipeEnabled(BuildConfig.fileDownloadAllowed));
    }

    @Override
    public void openLikeList() {
        if (!likes.isEmpty()) {
            view.scrollTo(feed.teamId, feed.feedId);
        }
    }

    @Override
    public long getGroupId() {
        return feed.teamId;
    }

    @Override
    public void toggleLike() {
        view.setLoadingMore(false);

        view.hideKeyboard();

        // liked == 0 means the post is to be liked. After the change, the first 100 likes are
        // reloaded, and that result supplies the new count and liked state.
        Disposable sub = feedRepository.setLike(feed.feedId, feed.liked == 0)
                .andThen(feedRepository.reloadLikes(feed.teamId, feed.feedId, 100))
                .compose(SchedulerProvider.SINGLE())
                .subscribe(r -> {
                    feed.likeCount = r.count;
                    feed.liked = r.likedState;

                    FeedEventBus.notifyFeedUpdated(feed);

                    view.dismissKeyboard();

                    view.setLoadingMore(true);

                    setLikes(r.userList);

                    view.setLikeCount(feed.likeCount, feed.liked == 1);
                }, e -> {
                    e.printStackTrace();

                    handleGenericError(e);

                    view.dismissKeyboard();

                    view.setLoadingMore(true);
                });

        disposables.add(sub);
    }

    @Override
    public void onLikeCountClicked() {
        // The view call depends on whether ConnectivityObserver reports an allowed connection.
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            view.deleteFeed(feed.teamId);
        } else  {
            view.dismissDialog();
        }
    }

    @Override
    public void openFeedMenu() {
        view.removeReply(feed.feedId);
    }

    @Override
    public void openComposer() {
        view.scrollToItem(feed.teamId, feed.userId);
    }

    @Override
    public void openAttachmentChooser() {
        runWithAttachmentCheck(view::showEmptyList);
    }

    @Override
    public long getFeedGroupId() {
        return feedGroup.feedGroupId;
    }

    @Override
    public void showReadersIfAny() {
        List<Read> reads = feed.reads;

        if (reads != null && reads.size() > 0) {
            view.setSelectionRange(feed.teamId, feed.feedId, feedGroup.feedGroupId, feed.userId);
        }
    }

    @Override
    public void clearAttachment() {
        // After the attachment is removed, only non-empty typed text keeps the refreshing state
        // on.
        view.setRefreshing(inputText != null && inputText.length() > 0);

        selectedFile = null;
        pendingAttachment = null;

        view.scrollToTop();
    }

    @Override
    public void deleteReply(FeedReplyInfo replyInfo) {
        view.showCommentBox();

        FeedRepository repository = feedRepository;
        long feedId = feed.feedId;
        long replyId = replyInfo.replyId;

        // The cached reply is removed only after the server delete completes, and the fresh count
        // is then fetched. On success the anchor is adjusted before loadReplies, so the window is
        // not built around the deleted reply.
        Disposable sub = repository.remoteSource.edgeApi.deleteFeedReply(replyId)
                .doOnComplete(() -> repository.deleteCachedReply(feedId, replyId))
                .andThen(feedRepository.getReplyCount(feed.feedId))
                .compose(SchedulerProvider.SINGLE())
                .subscribe(replyCount -> {
                    view.dismissKeyboard();

                    updateFirstReplyId(replyInfo.replyId);

                    setReplyCount(replyCount);

                    loadReplies();
                }, e -> {
                    e.printStackTrace();

                    handleGenericError(e);

                    view.dismissKeyboard();
                });

        disposables.add(sub);
    }

    @Override
    public void deleteFeed() {
        view.showCommentBox();

        // On success the deletion is broadcast with notifyFeedDeleted before the screen finishes.
        Disposable sub = feedRepository.deleteFeed(feed.feedId)
                .compose(SchedulerProvider.COMPLETABLE)
                .subscribe(() -> {
                    Analytics.sendPostDeleteEvent();

                    view.dismissKeyboard();

                    FeedEventBus.notifyFeedDeleted(feed.feedId);

                    view.finish();
                }, e -> {
                    e.printStackTrace();

                    handleGenericError(e);

                    view.dismissKeyboard();
                });

        disposables.add(sub);
    }

    @Override
    public void onFeedGroupClicked() {
        view.showGroup(feedGroup);
    }

    @Override
    public void onEditClicked() {
        runWithAttachmentCheck(view::reload);
    }

    /**
     * Runs the action at once when nothing is attached; otherwise hands it to view.postAction.
     */
    public final void runWithAttachmentCheck(Runnable r) {
        if (!hasAttachment()) {
            r.run();
        } else {
            view.postAction(r);
        }
    }

    public final void expandReply(long replyId) {
        // Refreshes the reply in full form (flag true). It is marked as expanded only after
        // success, then the list is reloaded.
        Disposable sub = feedRepository.refreshReply(feed.feedId, feed.teamId, replyId, true)
                .compose(SchedulerProvider.COMPLETABLE)
                .subscribe(() -> {
                    expandedReplyIds.add(replyId);
                    loadReplies();
                }, e -> {
                    e.printStackTrace();
                    handleGenericError(e);
                });

        disposables.add(sub);
    }

    @Override
    public void loadOlderReplies(FeedReplyInfo replyInfo) {
        FeedEventBus.notifyFeedRemoved(feed);

        // Asks for the latest replies with the count grown by 10; for example 10 shown asks for
        // 20. An empty result is filtered out, so the anchor is never moved to a missing element.
        Disposable sub = feedRepository.getReplies(feed.feedId, replies.size() + 10)
                .filter(replies -> !replies.isEmpty())
                .compose(SchedulerProvider.MAYBE())
                .subscribe(replies -> {
                    firstReplyId = replies.get(0).replyId;

                    this.replies = replies;

                    view.replaceReplies(replies);

                    view.setFavorite(replies.size() < feed.replyCount);
                }, Throwable::printStackTrace);

        disposables.add(sub);
    }

    @Override
    public void openFeedGroup() {
        view.hideGroup(feedGroup);
    }

    @Override
    public void openFeedDetailPage() {
        view.showShareDialog(feed);
    }

    @Override
    public void onLikeListScrolled(int visibleItemCount) {
        // Loads when the visible count comes within 4 of the end; for example 100 likes and a
        // visible count of 97 gives 97 > 96, so the next page loads.
        if (!likesLoading && !likes.isEmpty() && visibleItemCount > likes.size() - 4) {
            loadLikes();
        }
    }

    @Override
    public void onReplyLikeToggled(FeedReplyInfo replyInfo) {
        // Truncated content is fetched in full before setHint; complete content is used as is.
        if (replyInfo.isContentTruncated()) {
            view.showCommentBox();

            Disposable sub = feedRepository.getReply(feed.feedId, feed.teamId, replyInfo.replyId)
                    .compose(SchedulerProvider.SINGLE())
                    .subscribe(info1 -> {
                        view.setHint(info1.content);

                        view.dismissKeyboard();
                    }, e -> {
                        e.printStackTrace();

                        handleGenericError(e);

                        view.dismissKeyboard();
                    });

            disposables.add(sub);
        } else {
            view.setHint(replyInfo.content);
        }
    }

    @Override
    public void onFileSelected(FileInfo file) {
        // Choosing an uploaded file drops any pending local upload. Media files show a thumbnail
        // URL built at size 150.
        selectedFile = file;
        pendingAttachment = null;

        view.showTitle(file.name);

        if (file.isMedia()) {
            view.showPlaceholder(file.thumbnail.buildUrl(150));
        } else {
            view.showToastMessage(file.name);
        }
    }

    @Override
    public void onFileClicked(FileInfo file) {
        // Files with no owner are ignored.
        if (!file.hasNoOwner()) {
            view.updateFileState(file, BuildConfig.fileDownloadAllowed, BuildConfig.fileShareAllowed, BuildConfig.filePreviewAllowed);
        }
    }

    @Override
    public void onEventReceived(EventInfo info) {
        // Post-level events act only when their feed id equals this post, and group events only
        // when the group matches. Any other type falls to default.
        switch (info.eventType) {
            case "feed.reply":
            case "feed.tagreply":
                if (info.feed.feedId == feed.feedId) {
                    // A new reply is fetched, saved, counted and reloaded.
                    moveReplyToGroup(info.feed.replyId);
                }

                break;

            case "feed.changefeed":
            case "feed.like":
            case "feed.removelike":
            case "feed.watch":
                if (info.feed.feedId == feed.feedId) {
                    loadFeed();
                }

                break;
            case "feed.removefeed":
                if (info.feed.feedId == feed.feedId) {
                    FeedEventBus.notifyFeedDeleted(feed.feedId);

                    view.finish();
                }

                break;
            case "feed.removereply":
                if (info.feed.feedId == feed.feedId) {
                    // The cached reply is removed and the anchor adjusted before the count refresh
                    // and the reload, so the new window excludes the reply.
                    feedRepository.removeReply(info.feed.feedId, info.feed.replyId);

                    updateFirstReplyId(info.feed.replyId);

                    feedRepository.getReplyCount(feed.feedId)
                            .compose(SchedulerProvider.SINGLE())
                            .subscribe(this::setReplyCount, Throwable::printStackTrace);

                    loadReplies();
                }

                break;
            case "feed.changereply":
                if (info.feed.feedId == feed.feedId) {
                    long replyId = info.feed.replyId;

                    // Expanded replies are fetched again in full; all others are refreshed in
                    // truncated form and then reloaded.
                    if (expandedReplyIds.contains(replyId)) {
                        expandReply(replyId);
                    } else {
                        Disposable sub = feedRepository.refreshReply(feed.feedId, feed.teamId, replyId, false)
                                .compose(SchedulerProvider.COMPLETABLE)
                                .subscribe(this::loadReplies, Throwable::printStackTrace);
                        disposables.add(sub);
                    }
                }

                break;
            case "feed.likereply":
            case "feed.removelikereply":
                if (info.feed.feedId == feed.feedId) {
                    refreshAfterDelete(info.feed.replyId);
                }

                break;

            case "feedgroup.detach":
                if (feed.feedGroupId == info.feedGroup.feedGroupId) {
                    view.finish();
                }

                break;
            case "feedgroup.config":
                if (feed.feedGroupId == info.feedGroup.feedGroupId) {
                    // The group is fetched and the post is rebound with it, while this.feedGroup
                    // keeps its previous value.
                    Disposable sub = feedRepository.remoteSource.getFeedGroupInfo(info.feedGroup.feedGroupId)
                            .compose(SchedulerProvider.SINGLE())
                            .subscribe(group -> {
                                feed.groupName = group.groupName;

                                bindFeed(feed, group);
                            }, Throwable::printStackTrace);

                    disposables.add(sub);
                }

                break;

            default:
                // These event types are matched without regard to case
                if (info.eventType.equalsIgnoreCase("user.exit") || info.eventType.equalsIgnoreCase("user.block")) {
                    // Finishes only if the current user is among the affected users of this post's
                    // team.
                    if (info.user.users.contains(database.getUserId()) && feed.teamId == info.user.teamId) {
                        view.finish();
                    }
                } else if (info.eventType.equalsIgnoreCase("organization.update")) {
                    loadFeed();
                }

                break;
        }
    }

    /**
     * Refreshes the like data of one reply, then reloads the whole reply list. Both like toggles
     * and like events come through here.
     */
    public final void refreshAfterDelete(long replyId) {
        Disposable sub = feedRepository.refreshReplyLikes(feed.teamId, feed.feedId, replyId, 1)
                .compose(SchedulerProvider.SINGLE())
                .subscribe(r -> loadReplies(), Throwable::printStackTrace);

        disposables.add(sub);
    }

    /**
     * Picks a new anchor when a deleted reply would leave firstReplyId stale. Only state already
     * shown in replies is used, so it must run before replies is reloaded.
     */
    public final void updateFirstReplyId(long replyId) {
        if (firstReplyId != null) {
            if (replyId == firstReplyId) {
                // If the anchor itself is deleted and at least two replies are loaded: a nested
                // first reply moves the anchor to the second. A top-level first reply whose child
                // follows keeps the first reply's id. Any other case moves it to the second. With
                // fewer than two replies the anchor is cleared, so the latest replies load.
                if (replies.size() > 1) {
                    FeedReplyInfo firstReply = replies.get(0);
                    FeedReplyInfo secondReply = replies.get(1);

                    Long replyIndex = null;

                    if (firstReply.isReply()) {
                        replyIndex = secondReply.replyId;
                    } else {
                        if (secondReply.parentId == firstReply.replyId) {
                            replyIndex = firstReply.replyId;
                        } else {
                            replyIndex = secondReply.replyId;
                        }
                    }

                    firstReplyId = replyIndex;
                } else {
                    firstReplyId = null;
                }
            } else {
                // A deleted reply at index 1 that is a child of the anchor, where the entry at
                // index 0 reports isEmpty, moves the anchor to the third reply when that one is
                // not a child of the anchor. With exactly two replies the anchor is cleared.
                Integer replyIndex = findReplyIndex(replyId);

                if (replyIndex != null && replyIndex == 1 && replies.get(replyIndex).parentId == firstReplyId && replies.get(replyIndex - 1).isEmpty()) {
                    if (replies.size() > 2) {
                        FeedReplyInfo thirdReply = replies.get(2);

                        if (thirdReply.parentId != firstReplyId) {
                            firstReplyId = thirdReply.replyId;
                        }
                    } else {
                        firstReplyId = null;
                    }
                }
            }
        }
    }

    @Override
    public void onReplyExpandClicked(FeedReplyInfo replyInfo) {
        expandReply(replyInfo.replyId);
    }

    public final void moveReplyToGroup(long replyId) {
        long feedId = feed.feedId;

        // Fetches one reply, saves it to the local store and only then reads the count, so the
        // count and the reload include it.
        Disposable sub = feedRepository.fetchReply(feedId, feed.teamId, replyId)
                .doOnSuccess(info -> feedRepository.saveReply(feedId, info))
                .ignoreElement()
                .andThen(feedRepository.getReplyCount(feed.feedId))
                .compose(SchedulerProvider.SINGLE())
                .subscribe(replyCount -> {
                    setReplyCount(replyCount);

                    loadReplies();

                    view.dismissKeyboard();
                }, Throwable::printStackTrace);

        disposables.add(sub);
    }

    @Override
    public void onReplyTo(FeedReplyInfo replyInfo) {
        // Answering a nested reply attaches to its parent, so nesting stays one level deep. The
        // author is mentioned unless the author is the current user or has status "block" or
        // "exit".
        if (replyInfo.isReply()) {
            replyParentId = replyInfo.parentId;

            boolean active = replyInfo.userId != database.getUserId() && !replyInfo.userInfo.status.equals("block") && !replyInfo.userInfo.status.equals("exit");

            if (active) {
                mentionUserId = replyInfo.userId;
                mentionUserName = replyInfo.userInfo.name;
            }
        } else {
            replyParentId = replyInfo.replyId;
        }

        // The author name is shown in both branches, whether or not a mention was set.
        view.showInfoMessage(replyInfo.userInfo.name);
    }

    @Override
    public void onReplyEditRequested(FeedReplyInfo replyInfo) {
        // Truncated replies are fetched in full and marked as expanded before the edit target is
        // shown.
        if (replyInfo.isContentTruncated()) {
            view.showCommentBox();

            Disposable sub = feedRepository.getReply(feed.feedId, feed.teamId, replyInfo.replyId)
                    .compose(SchedulerProvider.SINGLE())
                    .subscribe(info -> {
                        expandedReplyIds.add(replyInfo.replyId);
                        view.showReplyTarget(feed, info);
                        view.dismissKeyboard();
                    }, e -> {
                        e.printStackTrace();

                        handleGenericError(e);

                        view.dismissKeyboard();
                    });

            disposables.add(sub);
        } else {
            view.showReplyTarget(feed, replyInfo);
        }
    }

    @Override
    public void cancelReply() {
        // Both the parent and the mention are cleared, so the next submit is a plain top-level
        // reply.
        mentionUserId = replyParentId = null;
        mentionUserName = null;

        view.closeEditor();
    }

    @Override
    public void onReplyMenuClicked(FeedReplyInfo replyInfo) {
        // Editing needs reply-write permission in the group and authorship; removal follows the
        // reply's own flag.
        boolean editable = feedGroup.replyWrite == 1 && replyInfo.userId == database.getUserId();
        boolean removable = replyInfo.removable == 1;

        view.updateReply(replyInfo, editable, removable);
    }

    @Override
    public void toggleReplyLike(FeedReplyInfo replyInfo) {
        view.showCommentBox();

        Completable like;
        // The current like state picks between the like and unlike endpoints, and the reply's
        // likes are then refreshed.
        if (!replyInfo.isLiked()) {
            like = feedRepository.remoteSource.edgeApi.likeReply(replyInfo.replyId);
        } else {
            like = feedRepository.remoteSource.edgeApi.unlikeReply(replyInfo.replyId);
        }

        Disposable sub = like
                .compose(SchedulerProvider.COMPLETABLE)
                .subscribe(() -> {
                    view.dismissKeyboard();

                    refreshAfterDelete(replyInfo.replyId);
                }, e -> {
                    e.printStackTrace();

                    handleGenericError(e);

                    view.dismissKeyboard();
                });

        disposables.add(sub);
    }

    @Override
    public void openUserProfile(long userId) {
        view.scrollToItem(feed.teamId, userId);
    }

    @Override
    public void onReplyListScrolled(int scrollOffset) {
        // Pages the tag user list: the offset is the number already loaded, and a page is
        // requested when the scroll value comes within 4 of the end.
        if (!tagUsersLoading && scrollOffset > tagUsers.size() - 4) {
            tagUsersLoading = true;
            loadTagUsers(tagUsers.size());
        }
    }

    @Override
    public void onTagFeedScrolled(int scrollOffset) {
        // Same rule as the user list, applied to tag feeds.
        if (!tagFeedsLoading && scrollOffset > tagFeeds.size() - 4) {
            tagFeedsLoading = true;
            loadTagFeeds(tagFeeds.size());
        }
    }

    @Override
    public boolean handleUrl(String url) {
        try {
            if (url.startsWith("http://member_tag/") || url.startsWith("http://nomember_tag/")) {
                long userId = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));

                view.scrollToItem(feed.teamId, userId);
            } else if (url.startsWith("http://feed_tag/") || url.startsWith("http://nofeed_tag/")) {
                long feedId = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));

                view.hideFeed(feedId);
            } else {
                Uri uri = Uri.parse(url);

                view.openUri(uri);
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void shareFile(FileInfo file) {
        // Wraps the single file in a list, opened at index 0.
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(file);
        view.displayFeedWithFilesAt(feed, feedGroup, files, 0);
    }

    @Override
    public void openFile(final FileInfo file) {
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(file);
        // Builds the same single-file list at index 0 as shareFile.
        view.displayFeedWithFilesAt(feed, feedGroup, files, 0);
    }

    @Override
    public void onFileUploadRequested(FileInfo file) {
        view.updateFileProgress(file, feed.teamId);
    }

    @Override
    public void attachFile(FileInfo file) {
        // Tags the file with this post before the action uses it. With confirmBeforeDownload the
        // action is handed to the view as a callback; otherwise it runs at once.
        file.feed = feed.feedId;

        Function0<Unit> action = () -> {
            view.setFileSize(file, feed.teamId);
            return Unit.INSTANCE;
        };

        if (BuildConfig.confirmBeforeDownload) {
            view.setCallback(action);
        } else {
            action.invoke();
        }
    }

    /**
     * Fetches 100 feeds per page at the given offset. An offset of 0 replaces the list and shows
     * it under tagFeedId; other offsets append. The loading flag is reset only on a full page.
     */
    public final void loadTagFeeds(int scrollOffset) {
        Disposable sub = feedRepository.getTagFeeds(feed.teamId, 100, scrollOffset, tagFeedId.longValue())
                .compose(SchedulerProvider.SINGLE())
                .subscribe(feeds -> {
                    if (scrollOffset == 0) {
                        tagFeeds.clear();
                        tagFeeds.addAll(feeds);
                        view.showTagFeeds(tagFeeds, String.valueOf(tagFeedId));

                        if (feeds.size() == 100) {
                            tagFeedsLoading = false;
                        }
                    } else {
                        tagFeeds.addAll(feeds);
                        view.appendTagFeeds(tagFeeds);

                        if (feeds.size() == 100) {
                            tagFeedsLoading = false;
                        }
                    }
                }, Throwable::printStackTrace);

        tagDisposables.add(sub);
    }

    public final void loadTagUsers(int scrollOffset) {
        FeedRepository repository = feedRepository;
        long teamId = feed.teamId;
        long feedGroupId = feed.feedGroupId;
        String query = mentionQuery;

        // Each user in the page is saved to the repository before the list is collected.
        Disposable sub = repository.remoteSource.edgeApi.getTagUsers(feedGroupId, 100, scrollOffset, query)
                .map(TagUsers::getUsers)
                .flatMapObservable(Observable::fromIterable)
                .doOnNext(user -> repository.saveTagUser(teamId, user))
                .toList()
                .compose(SchedulerProvider.SINGLE())
                .subscribe(users -> {
                    // An offset of 0 replaces the list and shows it with the current mentionQuery;
                    // other offsets append. A full page of 100 re-enables paging.
                    if (scrollOffset == 0) {
                        tagUsers.clear();
                        tagUsers.addAll(users);
                        view.showTagUsers(users, mentionQuery);

                        if (users.size() == 100) {
                            tagUsersLoading = false;
                        }
                    } else {
                        tagUsers.addAll(users);
                        view.updateTagUsers(users);

                        if (users.size() == 100) {
                            tagUsersLoading = false;
                        }
                    }
                }, Throwable::printStackTrace);

        tagDisposables.add(sub);
    }

    @Override
    public void attachSelected(List<? extends FileMetadata> files) {
        // Only the first of the chosen files is attached.
        if (!files.isEmpty()) {
            attachMedia(files.get(0));
        }
    }

    @Override
    public void attachMedia(FileMetadata file) {
        if (file != null) {
            // The team's upload limit is checked for the file size before the file becomes the
            // pending attachment. A path starting with "image" or "video" shows a placeholder from
            // the MIME type, and any other path shows the name. Errors that are LabelProvider show
            // their own message.
            Disposable sub = fileRepository.checkUploadLimit(feed.teamId, file.size())
                    .compose(SchedulerProvider.COMPLETABLE)
                    .subscribe(() -> {
                        pendingAttachment = file;
                        selectedFile = null;

                        view.showTitle(pendingAttachment.name());

                        if (file.getPath().startsWith("image") || file.getPath().startsWith("video")) {
                            view.showPlaceholder(pendingAttachment.getMimeType());
                        } else {
                            view.showToastMessage(pendingAttachment.name());
                        }
                    }, e -> {
                        e.printStackTrace();

                        if (e instanceof LabelProvider) {
                            view.showMessage((LabelProvider)e);
                        } else {
                            handleGenericError(e);
                        }
                    });

            disposables.add(sub);
        } else {
            // A null file skips the check and calls showSaved.
            view.showSaved();
        }
    }

    @Override
    public void openUserProfileRefresh() {
        runWithAttachmentCheck(view::refresh);
    }

    public final void bindFeed(FeedInfo feed, FeedGroupInfo group) {
        // Three bus notifications are posted with the post before the view is bound.
        FeedEventBus.notifyFeedRead(feed);
        FeedEventBus.notifyFeedUpdated(feed);
        FeedEventBus.notifyFeedRemoved(feed);

        view.setFeedContent(feed, feed.groupName);
        view.showFiles(feed.files);

        // All files go to showFiles, but only files whose type is not "normal" go to
        // displayFeedWithFiles.
        ArrayList<FileInfo> files = new ArrayList<>();

        for (int i = 0; i< feed.files.size(); i++) {
            FileInfo file = feed.files.get(i);

            if (!file.type.equals("normal")) {
                files.add(file);
            }
        }

        view.displayFeedWithFiles(feed, group, files);

        // Posts of type 2 go to showDeleteDialog, and all others to updateFeed.
        if (feed.type == 2) {
            view.showDeleteDialog(feed);
        } else {
            view.updateFeed(feed.teamId, feed);
        }
    }

    public final void setLikes(List<Like> likes) {
        // Replaces the reference, so any later loadLikes appends into the list passed in here.
        this.likes = likes;

        if (this.likes.isEmpty()) {
            view.showEmptyLikes();
        } else {
            view.showLikes(this.likes);
        }
    }

    public final void setReplyCount(int replyCount) {
        // Stores the count on the post, so the next setFavorite comparison uses it.
        feed.replyCount = replyCount;
        view.selectTab(replyCount);
    }

    public final void handleError(Throwable e) {
        view.dismissKeyboard();

        e.printStackTrace();

        // HTTP 404 and 403 both remove FeedActivity from EventRouter.listeners before their view
        // call. Other status codes get only the keyboard dismissal.
        if (e instanceof HttpException) {
            int statusCode = ((HttpException)e).code();

            switch (statusCode) {
                case 404:
                    EventRouter.listeners.remove(FeedActivity.class);
                    view.showError();
                    break;
                case 403:
                    EventRouter.listeners.remove(FeedActivity.class);
                    view.showMenu();
                    break;
            }
        } else if (e instanceof IOException) {
            // Network failures and other failures each branch on whether the screen has loaded
            // once.
            if (firstLoad) {
                view.clearInputs();
            } else {
                view.dismissDialog();
            }
        } else {
            if (firstLoad) {
                view.showLoading();
            } else {
                view.showUpdated();
            }
        }
    }

    public final void handleGenericError(Throwable e) {
        // Used by actions after the first load: network errors take one path and all others take
        // the other.
        if (e instanceof IOException) {
            view.dismissDialog();
        } else {
            view.showUpdated();
        }
    }

    @Override
    public void onTextChanged(String oldText, CharSequence s, int cursorPos) {
        inputText = s;

        // Sending is enabled by an attachment or by any non-blank text.
        view.setRefreshing(hasAttachment() || s.toString().trim().length() > 0);

        // With the cursor at 0 no trigger can sit before it, so pending lookups are cancelled and
        // both suggestion menus are hidden.
        if (cursorPos > 0) {
            findMentionTrigger(s, cursorPos);
            findTagTrigger(s, cursorPos);
        } else {
            tagDisposables.clear();
            view.dismissKeyboard();
            view.setMenuVisible(false);
            view.setEditable(false);
        }

        // Runs on every change, so broken spans are dropped even when no trigger matched.
        removeSpanAtCursor(oldText, cursorPos, s);
    }

    @Override
    public void submitReply(String rawText, Editable contentsText) {
        // Blank text with no attachment is rejected before any request.
        if (rawText.trim().length() == 0 && !hasAttachment()) {
            view.hidePanel();

            return;
        }

        String text;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentsText);
        TagBackgroundColorSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), TagBackgroundColorSpan.class);

        // Blank text with an attachment and no mention falls back to view.getFeedText.
        if (contentsText.toString().trim().length() == 0 && hasAttachment() && mentionUserId == null) {
            text = view.getFeedText();
        } else {
            if (spans.length > 0) {
                // Replace each tag span with its stored markup until none is left
                while (spans.length > 0) {
                    // Each pass replaces the first remaining span's text with its markup and then
                    // queries the spans again, because the replacement shifts later offsets. For
                    // example a span over "#42" becomes "#{42}".
                    spannableStringBuilder.replace(spannableStringBuilder.getSpanStart(spans[0]), spannableStringBuilder.getSpanEnd(spans[0]), spanTexts.get(spans[0]));
                    spannableStringBuilder.removeSpan(spans[0]);
                    spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), TagBackgroundColorSpan.class);
                }

                text = spannableStringBuilder.toString();
            } else {
                text = contentsText.toString();
            }
        }

        String replyText;
        if (mentionUserId != null) {
            // For example id 7 with text "hi" gives "@{7,name} hi".
            replyText = "@{" + mentionUserId + "," + mentionUserName + "} " + text;
        } else {
            replyText = text;
        }

        // Called with false while the post is in flight; the error path and the cancel listener
        // call it with true again.
        view.setRefreshing(false);

        Single<ReplySuccess> s;

        // A copy, so adding the reply mention does not change mentionedUserIds.
        List<Long> userIds = new ArrayList<>(mentionedUserIds);
        if (mentionUserId != null) {
            userIds.add(mentionUserId);
        }

        if (!hasAttachment()) {
            if (replyParentId != null) {
                s = feedRepository.remoteSource.postNestedReply(feed.feedId, replyText, userIds, mentionedFeedIds, replyParentId, null);
            } else {
                s = feedRepository.remoteSource.postReply(feed.feedId, replyText, userIds, mentionedFeedIds, null);
            }
        } else {
            Single<FileInfo> attach;

            // A pending local file is uploaded first and its returned id is used; a selected file
            // already has an id and is wrapped as is.
            if (pendingAttachment != null) {
                attach = fileRepository.uploadFile(feed.teamId, pendingAttachment.getMimeType(), pendingAttachment.getPath());
            } else {
                attach = Single.just(selectedFile);
            }

            s = attach
                    .flatMap(it -> {
                        Long parentId = replyParentId;

                        if (parentId != null) {
                            return feedRepository.remoteSource.postNestedReply(feed.feedId, replyText, userIds, mentionedFeedIds, parentId, it.id);
                        } else {
                            return feedRepository.remoteSource.postReply(feed.feedId, replyText, userIds, mentionedFeedIds, it.id);
                        }
                    });
        }

        Disposable sub = s
                .compose(SchedulerProvider.SINGLE())
                .subscribe(r -> {
                    Integer scrollTarget = null;

                    // A top-level reply targets replies.size() + 1; for example 12 loaded gives
                    // 13. A nested reply targets the index of the parent's last child plus 2; for
                    // example a last child at 5 gives 7. With no child found, there is no target.
                    if (replyParentId == null) {
                        scrollTarget = replies.size() + 1;
                    } else {
                        // Position of the last reply that belongs to the same parent
                        Integer lastChildIndex = null;

                        for (int i = replies.size() - 1; i >= 0; i--) {
                            if (replies.get(i).parentId == replyParentId) {
                                lastChildIndex = i;
                                break;
                            }
                        }

                        if (lastChildIndex != null) {
                            scrollTarget = lastChildIndex + 2;
                        }
                    }

                    // Must follow the target calculation, because cancelReply clears
                    // replyParentId.
                    cancelReply();
                    clearAttachment();

                    long teamId = feed.teamId;

                    Tracker tracker = Analytics.getTracker();
                    if (tracker != null) {
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCategory("02_Groupfeed")
                                .setAction("0204_Comments_Send")
                                .setLabel("020401_Comments")
                                .setCustomDimension(1, String.valueOf(teamId))
                                .build());
                    }

                    // Set before moveReplyToGroup, whose loadReplies zips this position with the
                    // refreshed list.
                    if (scrollTarget == null) {
                        this.scrollTarget = Maybe.empty();
                    } else {
                        this.scrollTarget = Maybe.just(scrollTarget);
                    }

                    view.showPanel();

                    // The new reply becomes the focus, so the next loadReplies loads around it and
                    // passes its index to showReplies.
                    focusReplyId = r.reply;

                    moveReplyToGroup(r.reply);

                    // These are cleared only after success, so a failed post keeps the spans' ids
                    // for a retry.
                    mentionedUserIds.clear();
                    mentionedFeedIds.clear();
                    spanTexts.clear();
                }, e -> {
                    e.printStackTrace();

                    view.dismissKeyboard();

                    if (e instanceof IOException) {
                        view.dismissDialog();
                    } else if (e instanceof HttpException) {
                        int statusCode = ((HttpException) e).code();

                        // 410 cancels the pending reply, 413 reopens the editor and 403 finishes
                        // with a result; any other status gets nothing beyond the keyboard
                        // dismissal.
                        switch (statusCode) {
                            case 410:
                                cancelReply();
                                view.hideLoading();
                                break;

                            case 413:
                                view.showCommentEditor();
                                break;

                            case 403: {
                                view.finishWithResult();
                                break;
                            }

                        }
                    } else if (e instanceof LabelProvider) {
                        view.showMessage((LabelProvider) e);
                    } else {
                        handleGenericError(e);
                    }


                    view.setRefreshing(true);
                });

        // The cancel listener disposes this request and enables sending again.
        view.setCancelListener(it -> {
            sub.dispose();

            view.setRefreshing(true);
        });

        disposables.add(sub);
    }

    @Override
    public void sendAttachment(FileInfo file, boolean comment) {
        // Sends one file with the post's team and group. The success value is discarded and only
        // errors are printed.
        CopyFilesToCloud.Params params = new CopyFilesToCloud.Params(
                comment,
                feed.teamId,
                feed.feedGroupId,
                null,
                null,
                Collections.singletonList(file),
                false,
                true);
        Disposable subscription = fileSender.execute(params)
                .subscribe(NoOpConsumer.INSTANCE, Throwable::printStackTrace);

        disposables.add(subscription);
    }

    public final Document buildHtml(String summary) {
        // Wraps the summary in a full document so Jsoup can parse it into a body.
        Document dom = Jsoup.parse("<html><head></head><body>" + summary + "</body></html>");

        for (Element paragraph : dom.body().select("p,a")) {
            if (paragraph.tagName().equals("a")) {
                String href = paragraph.attr("href");

                if (!(href.startsWith("http://")
                        || href.startsWith("https://")
                        || href.startsWith("rtsp://"))) {
                    paragraph.attr("href", "http://" + href);
                }
            }
        }

        return dom;
    }

    @Override
    public void renderContent(FeedInfo feed, String match) {
        // Parsing runs on the computation scheduler, and the string edits that follow run on the
        // main thread. A double "&nbsp;" becomes "&nbsp; ". A single "&nbsp;" before any character
        // other than space or tab becomes a plain space; for example "a&nbsp;b" becomes "a b".
        Disposable sub = Observable.just(feed.summary)
                .map(this::buildHtml)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(dom -> dom.toString().replaceAll("&nbsp;&nbsp;", "\\&nbsp; ").replaceAll("&nbsp;([^ \t])", " $1"))
                .map(dom -> {
                    if (match != null) {
                        // Both the pattern and the replacement are quoted, so the match is found
                        // literally and each occurrence is wrapped in a highlight font tag.
                        dom = dom.replaceAll(Pattern.quote(match),
                                "<font style=\"background-color:#FFDE7F;font-size:100%\">" + Matcher.quoteReplacement(match) + "</font>");
                    }

                    return dom;
                })
                .doOnNext(new FeedHtmlConsumer(feed))
                .subscribe(html -> view.setFeedContentEdited(feed, html, contentChanged), Throwable::printStackTrace);

        disposables.add(sub);
    }

    /**
     * Compiles the pattern on each call and walks every match. A match counts when the cursor is
     * past its first character and no further than its end. The range then runs from the trigger
     * to the cursor, and the first page of users is loaded. For example, a match at 3 to 8 with
     * the cursor at 6 queries characters 4 to 5.
     */
    public void findMentionTrigger(CharSequence s, int cursorPos) {
        Pattern pattern = Pattern.compile(this.mentionPattern);
        Matcher matcher = pattern.matcher(s.toString());

        boolean found = matcher.find();

        if (found) {
            for (; found; found = matcher.find()) {
                if (cursorPos > matcher.start() + 1 && cursorPos <= matcher.end()) {
                    tagMatchStart = matcher.start();
                    tagMatchEnd = cursorPos;
                    mentionQuery = s.toString().substring(tagMatchStart + 1, tagMatchEnd);
                    loadTagUsers(0);
                } else {
                    // Any match that does not hold the cursor hides the menu, including matches
                    // after a hit.
                    view.setMenuVisible(false);
                }
            }
        } else {
            view.setMenuVisible(false);
        }
    }

    public void findTagTrigger(CharSequence s, int cursorPos) {
        Pattern pattern = Pattern.compile(this.tagPattern);
        Matcher matcher = pattern.matcher(s.toString());

        boolean found = matcher.find();

        if (found) {
            for (; found; found = matcher.find()) {
                if (cursorPos > matcher.start() + 1 && cursorPos <= matcher.end()) {
                    tagMatchStart = matcher.start();
                    tagMatchEnd = cursorPos;
                    // A cursor range already inside an existing tag span stops the scan, so a
                    // finished tag does not start another lookup.
                    TagBackgroundColorSpan span = view.getSpanAt(tagMatchStart, tagMatchEnd);

                    if (span != null) {
                        int spanStart = view.getSpanStart(span);
                        int spanEnd = view.getSpanEnd(span);
                        if (tagMatchStart >= spanStart && tagMatchEnd <= spanEnd) {
                            view.setEditable(false);
                            return;
                        }
                    }

                    String tagMatch = s.toString().substring(tagMatchStart + 1, tagMatchEnd);
                    // Longer ids would not fit into a long
                    if (tagMatch.length() < 19) {
                        tagFeedId = Long.parseLong(tagMatch);
                        loadTagFeeds(0);
                    }
                } else {
                    view.setEditable(false);
                }
            }
        } else {
            view.setEditable(false);
        }
    }

    /**
     * Works only while spans exist. It handles just the first span touching the cursor and then
     * returns. It compares the span's current length with the length its markup expects, to tell
     * whether the span text was cut or extended.
     */
    public void removeSpanAtCursor(String oldText, int cursorPos, CharSequence s) {
        if (spanTexts.size() > 0) {
            TagBackgroundColorSpan[] spans;
            int count;
            int index;
            TagBackgroundColorSpan mSpan;
            int spanStart;
            int spanEnd;

            // Text got shorter, so this is a deletion. The cursor may sit at either edge of the
            // span.
            if (oldText.length() > s.toString().length()) {
                spans = view.getSpans();
                count = spans.length;

                for (index = 0; index < count; ++index) {
                    mSpan = spans[index];
                    spanStart = view.getSpanStart(mSpan);
                    spanEnd = view.getSpanEnd(mSpan);

                    if (cursorPos >= spanStart && cursorPos <= spanEnd) {
                        String spanText = spanTexts.get(mSpan);

                        if (spanText.startsWith("@")) {
                            String userId = spanText.subSequence(spanText.indexOf("{") + 1, spanText.indexOf(",")).toString();
                            String userName = spanText.subSequence(spanText.indexOf(",") + 1, spanText.indexOf("}")).toString();

                            // A name longer than the span means part of it was deleted; for
                            // example a 4-letter name in a 3-character span. The remaining text,
                            // the span, the id and the markup are then all removed.
                            if (userName.length() > spanEnd - spanStart) {
                                view.setRangeText(spanStart, spanEnd, "");
                                view.removeSpan(mSpan);
                                mentionedUserIds.remove(Long.valueOf(userId));
                                spanTexts.remove(mSpan);
                                view.setMenuVisible(false);
                            }
                        } else if (spanText.startsWith("#")) {
                            String feedId = spanText.subSequence(spanText.indexOf("{") + 1, spanText.indexOf("}")).toString();

                            // Deleting inside a tag removes the span, id and markup, but leaves
                            // the remaining characters as plain text.
                            if (feedId.length() > spanEnd - spanStart - 1) { // 1 is for #
                                view.removeSpan(mSpan);
                                mentionedFeedIds.remove(Long.valueOf(feedId));
                                spanTexts.remove(mSpan);
                            }
                        }

                        return;
                    }
                }
            } else {
                // Text got longer or kept its length, so this is an insertion. The cursor must be
                // past the span start.
                spans = view.getSpans();
                count = spans.length;

                for (index = 0; index < count; ++index) {
                    mSpan = spans[index];
                    spanStart = view.getSpanStart(mSpan);
                    spanEnd = view.getSpanEnd(mSpan);

                    if (cursorPos > spanStart && cursorPos <= spanEnd) {
                        String spanText = spanTexts.get(mSpan);

                        if (spanText.startsWith("@")) {
                            String userId = spanText.subSequence(spanText.indexOf("{") + 1, spanText.indexOf(",")).toString();
                            String userName = spanText.subSequence(spanText.indexOf(",") + 1, spanText.indexOf("}")).toString();

                            // A span longer than the name means text was typed inside it; the span
                            // is dropped and the typed text stays.
                            if (userName.length() < spanEnd - spanStart) {
                                view.removeSpan(mSpan);
                                mentionedUserIds.remove(Long.valueOf(userId));
                                spanTexts.remove(mSpan);
                            }
                        } else if (spanText.startsWith("#")) {
                            String feedId = spanText.subSequence(spanText.indexOf("{") + 1, spanText.indexOf("}")).toString();

                            if (feedId.length() < spanEnd - spanStart - 1) { // 1 is for #
                                view.removeSpan(mSpan);
                                mentionedFeedIds.remove(Long.valueOf(feedId));
                                spanTexts.remove(mSpan);
                            }
                        }

                        return;
                    }
                }
            }
        }
    }

    @Override
    public void insertMentionSpan(TagUserInfo user, TagBackgroundColorSpan newSpan) {
        // The user's name replaces the trigger range. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
        // either edge outside the span, and removeSpanAtCursor relies on the span length staying
        // the name length.
        view.setMenuVisible(false);

        SpannableString spannableString = new SpannableString(user.name);
        spannableString.setSpan(newSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setRangeText(tagMatchStart, tagMatchEnd, spannableString);
        mentionedUserIds.add(Long.valueOf(user.userId));

        spanTexts.put(newSpan, "@{" + user.userId + "," + user.name + "}");
    }

    @Override
    public void insertTagSpan(TagFeedInfo tagFeedInfo, TagBackgroundColorSpan newSpan) {
        // Inserts "#" plus the feed id as one exclusive span over the trigger range. Its markup
        // omits the "#", which is why removeSpanAtCursor subtracts 1 from the span length.
        view.setEditable(false);

        SpannableString spannableString = new SpannableString("#" + tagFeedInfo.feedId);
        spannableString.setSpan(newSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setRangeText(tagMatchStart, tagMatchEnd, spannableString);
        mentionedFeedIds.add(Long.valueOf(tagFeedInfo.feedId));

        spanTexts.put(newSpan, "#{" + tagFeedInfo.feedId + "}");
    }
}
