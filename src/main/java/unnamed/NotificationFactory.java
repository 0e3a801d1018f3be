/*
 * Turns incoming push events into notification objects delivered as RxJava Observables.
 * createNotification dispatches on the event's runtime class, and for EventInfo on the event type
 * prefix. The push-preview setting then chooses between a full notification, with the sender's
 * circular avatar and message text, and a hidden one that carries only the launcher icon. The full
 * builders fetch a summary from the server and share it through publish, so that the summary, the
 * sender lookup and the unread counts are zipped from one request. Gate methods drop events whose
 * feed, group, room or note settings disable alerts, unless the show-all preference is on.
 * Side-effect writes keep the local feed and chat notification rows in step with what is emitted.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dorvira.teamup.api.retrofit.response.PushSetting;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.data.model.notification.ChatNotification;
import com.dorvira.teamup.hshi.R;

import java.util.Map;

import net.sqlcipher.SQLException;
import androidx.core.util.Pair;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class NotificationFactory {
    public static NotificationFactory instance;
    public AppDatabase database;
    public AppPreferences settings;
    public ApiClient repository;
    public SettingRepository noteSource;
    public RoomRepository roomCache;
    public ReadMarker readMarker;

    /**
     * Every collaborator is a singleton fetched at construction, and the application singleton
     * must already be set because its app context builds the read marker.
     */
    public NotificationFactory() {
        this.database = AppDatabase.getInstance();
        this.settings = AppPreferences.getInstance();
        this.repository = ApiClient.getInstance();
        this.roomCache = RoomRepository.getInstance();
        noteSource = new SettingRepository(repository);
        this.readMarker = new ReadMarker(TeamUPApplication.instance.appContext);
    }

    public Observable<? extends BaseNotification> createNotification(Context context, Event2 event) {
        // Preview on means full notifications with content and avatar; preview off means hidden
        // ones with the launcher icon only.
        boolean showMessageAlert = settings.isPushPreview();

        if (event instanceof EventInfo) {
            EventInfo eventInfo = (EventInfo) event;

            // Types are matched by prefix, and any EventInfo type that matches none of these
            // branches produces an empty stream, so no notification appears.
            if (eventInfo.type().startsWith("chat")) {
                return showMessageAlert
                        ? buildMessageNotification(context, eventInfo)
                        : buildMessageNotificationLegacy(context, eventInfo);
            } else if (eventInfo.type().startsWith("feed.feed")) {
                return showMessageAlert
                        ? buildFeedNotification(context, eventInfo)
                        : buildFeedNotificationLegacy(context, eventInfo);
            } else if (eventInfo.type().startsWith("feed.reply") || eventInfo.eventType.startsWith("feed.tagreply")) {
                return showMessageAlert
                        ? buildFeedReplyNotification(context, eventInfo)
                        : buildFeedReplyNotificationLegacy(context, eventInfo);
            } else if (eventInfo.type().startsWith("feed.tagfeed")) {
                return showMessageAlert
                        ? buildFeedNotification(context, eventInfo)
                        : buildFeedNotificationLegacy(context, eventInfo);
            } else if (eventInfo.type().startsWith("note.note")) {
                return showMessageAlert
                        ? buildNoteNotification(context, eventInfo)
                        : buildNoteNotificationLegacy(context, eventInfo);
            } else {
                return Observable.empty();
            }
        } else if (event instanceof ChatMessagePush) {
            ChatMessagePush messagePush = (ChatMessagePush) event;
            boolean loadImage = settings.isPushPreview();

            // A zero room id means there is no room to attach the notification to, so nothing is
            // emitted.
            if (messagePush.roomId == 0L) {
                return Observable.empty();
            }

            // Each of the three sources emits once, so zip yields exactly one chat notification,
            // combining the preview flag, the bitmap and the room.
            return Observable.zip(
                    Observable.just(loadImage),
                    loadThumbnailOrIcon(loadImage, context, messagePush.getUserImage()),
                    Observable.defer(() -> {
                        // If the room is unknown locally, a placeholder RoomInfo is built from the
                        // push fields with state 1 and is not written. A known room only gets its
                        // alert flag refreshed and saved.
                        RoomInfo room = database.getRoomInfo(messagePush.roomId);
                        if (room == null) {
                            room = new RoomInfo();
                            room.note = messagePush.getUserImage();
                            room.name = messagePush.userName;
                            room.msgId = messagePush.msgId;
                            room.createdTime = messagePush.time;
                            room.roomId = messagePush.roomId;
                            room.state = 1;
                            room.alert = messagePush.isRoomAlert() ? 1 : 0;
                        } else {
                            room.alert = messagePush.isRoomAlert() ? 1 : 0;
                            database.updateRoom(room);
                        }
                        return Observable.just(room);
                    }).doOnNext(r -> database.markRoomNotified(r.roomId))
                            .doOnError(Throwable::printStackTrace),
                    (loadUserImage, icon, roomInfo) -> {
                        String roomName, userName, content;
                        // With preview off, the hidden notification is built without names or
                        // text, so no message content reaches the notification.
                        if (loadUserImage) {
                            roomName = messagePush.userName;
                            userName = messagePush.teamName;
                            if (messagePush.msgType == 2) {
                                // file messages are summarised by the kind of file
                                switch (messagePush.fileType) {
                                    case "normal":
                                        content = context.getString(R.string.room_message_summary_file);
                                        break;
                                    case "image":
                                        content = context.getString(R.string.room_message_summary_photo);
                                        break;
                                    case "video":
                                        content = context.getString(R.string.room_message_summary_video);
                                        break;
                                    // File types other than the three listed fall back to the raw
                                    // push content.
                                    default:
                                        content = messagePush.content;
                                        break;
                                }
                            } else {
                                content = messagePush.content;
                            }

                            // The push time is multiplied by 1000, the same scale as the
                            // System.currentTimeMillis values used by the other builders; for
                            // example, 1500 becomes 1500000.
                            return ChatNotification.create(roomInfo, roomName, userName, content,
                                    icon, messagePush.chatType, messagePush.time * 1000L,
                                    messagePush.shown);
                        } else {
                            return ChatNotification.createHidden(roomInfo, icon,
                                    messagePush.chatType, messagePush.time * 1000L,
                                    messagePush.shown);
                        }
                    });
        } else if (event instanceof FeedPush) {
            FeedPush pushMessage = (FeedPush) event;
            boolean loadImage = settings.isPushPreview();

            // The bitmap stream emits one bitmap, so map yields one FeedNotification, full or
            // hidden depending on the same preview flag.
            return loadThumbnailOrIcon(loadImage, context, pushMessage.image)
                    .map(thumbnail -> {
                        if (loadImage) {
                            return FeedNotification.create(
                                    pushMessage.type,
                                    thumbnail,
                                    pushMessage.feedId,
                                    pushMessage.time * 1000L,
                                    pushMessage.count,
                                    pushMessage.watch,
                                    pushMessage.displayStatus,
                                    pushMessage.groupName,
                                    pushMessage.userName,
                                    pushMessage.content,
                                    pushMessage.replyId,
                                    pushMessage.parentId,
                                    pushMessage.alert
                            );
                        } else {
                            return FeedNotification.createHidden(
                                    pushMessage.type,
                                    thumbnail,
                                    pushMessage.feedId,
                                    pushMessage.time * 1000L,
                                    pushMessage.count,
                                    pushMessage.watch,
                                    pushMessage.alert
                            );
                        }
                    })
                    .doOnNext(feedNotification -> {
                        // A watched feed keeps its summary stored under the feed id, while an
                        // unwatched feed has any stored row removed.
                        if (pushMessage.watch) {
                            database.saveFeedNotification(pushMessage.feedId, feedNotification.getSummary());
                        } else {
                            database.deleteFeedNotification(pushMessage.feedId);
                        }
                    });
        } else if (event instanceof FcmNote) {
            FcmNote pushNote = (FcmNote) event;

            // A zero note index yields no notification.
            if (pushNote.getNoteIndex() == 0L) {
                return Observable.empty();
            }

            boolean loadImage = settings.isPushPreview();

            // Single.zip pairs the preview flag with the single bitmap taken by firstOrError, and
            // BitmapFunction combines them into the note notification.
            return Single.zip(
                    Single.just(loadImage),
                    loadThumbnailOrIcon(loadImage, context, pushNote.getProfileUri())
                            .firstOrError(),
                    new BitmapFunction(pushNote, context, loadImage)
            ).doOnSubscribe(notification -> {
                readMarker.mark(pushNote.getNoteIndex());
            }).toObservable();
        } else {
            return Observable.empty();
        }
    }

    /**
     * Emits the event paired with its alert flag. Watched feeds, push-enabled feeds and tag feeds
     * are always true; any other feed takes its group's alertFeed setting from the server. The
     * final filter passes a pair only if the flag is true or show-all is on. For example, watch 0,
     * push 0 and alertFeed 0 with show-all off emit nothing, while show-all on passes the pair
     * with false.
     */
    public final Observable<Pair<EventInfo, Boolean>> checkFeedNotifiable(EventInfo eventInfo) {
        return Observable.just(eventInfo).flatMap(event -> {
            if (event.feed.watch == 1 ||
                    event.feed.push == 1 ||
                    event.eventType.equals("feed.tagfeed")) {
                return Observable.just(new Pair<>(event, true));
            }

            return repository.getFeedGroupInfo(event.feed.feedGroupId).toObservable()
                    .flatMap(info -> {
                        boolean shouldAlert = info.alertFeed != 0;
                        return Observable.just(new Pair<>(event, shouldAlert));
                    });
        }).filter(o -> o.second || AppPreferences.getInstance().getShowAllChatNotification());
    }

    /**
     * A null or empty URI loads the default colleague thumbnail instead. fromCallable defers the
     * blocking load until subscription, so it runs on the subscribing thread.
     */
    public final Observable<Bitmap> loadThumbnail(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return Observable.fromCallable(() -> loadBitmapSync(context,
                    Glide.with(context).asBitmap().load(R.drawable.colleague_thumb_default)));
        }

        return Observable.fromCallable(() -> loadBitmapSync(context,
                Glide.with(context).asBitmap().load(uri)));
    }

    /**
     * Full feed-post notification: gate first, then fetch the feed summary, the unread news count
     * and the author's name and avatar, then store or delete the summary row according to the
     * watch flag.
     */
    public final Observable<? extends BaseNotification> buildFeedNotification(Context context, final EventInfo eventInfo) {
        return Observable.just(eventInfo)
                .flatMap(this::checkFeedNotifiable)
                .flatMap(checkResult -> {
                    long feedId = eventInfo.feed.feedId;
                    return repository.edgeApi.getFeedSummary(feedId, 0).doOnSuccess(new FeedSummaryMapper(feedId)).toObservable()
                            .doOnNext(info -> {
                                String log = "Feed Info : " + info.content;
                            })
                            .publish(info -> Observable.zip(
                                    info,
                                    repository.getUnreadNewsCount().toObservable()
                                            .doOnNext(feedcount -> {
                                                String log = "feedcount : " + feedcount;
                                            }),
                                    info.flatMap(ii -> loadUserWithThumbnail(context, ii.teamId, ii.userId)),
                                    (feedInfo, newsBadgeCount, userWithImage) -> {
                                        UserInfo userInfo = userWithImage.first;
                                        return FeedNotification.create(
                                                eventInfo.eventType,
                                                userWithImage.second,
                                                eventInfo.feed.feedId,
                                                System.currentTimeMillis(),
                                                newsBadgeCount,
                                                feedInfo.watch == 1,
                                                userInfo.getDisplayStatus(),
                                                feedInfo.groupName,
                                                userInfo.getName(),
                                                feedInfo.content,
                                                0L,
                                                0L,
                                                checkResult.second);
                                    }));
                })
                .doOnNext(n -> {
                    // The same save-or-delete rule as the direct feed push, keyed by the feed id
                    // and driven by the event's own watch flag.
                    if (eventInfo.feed.watch == 1) {
                        database.saveFeedNotification(eventInfo.feed.feedId, n.summary);
                    } else {
                        database.deleteFeedNotification(eventInfo.feed.feedId);
                    }
                })
                .doOnError(Throwable::printStackTrace);
    }

    /**
     * Emits the event paired with its alert flag. Watched feeds and tag replies are always true.
     * Otherwise the group's alertReply setting is consulted only when the feed has inform set to 1
     * and was written by someone other than the current user; in every other case nothing is
     * emitted, even when show-all is on. The filter then passes false flags only when show-all is
     * on.
     */
    public final Observable<Pair<EventInfo, Boolean>> checkReplyNotifiable(EventInfo eventInfo) {
        return Observable.just(eventInfo)
                .flatMap(event -> {
                    if (event.feed.watch == 1 ||
                            event.eventType.equals("feed.tagreply")) {
                        return Observable.just(new Pair<>(event, true));
                    }

                    FeedInfo feedInfo = event.feed;
                    if (feedInfo.inform == 1 &&
                            feedInfo.userId != database.getMyUserId()) {
                        return repository.getFeedGroupInfo(event.feed.feedGroupId).toObservable()
                                .flatMap(info -> {
                                    boolean shouldAlert = info.alertReply != 0;
                                    return Observable.just(new Pair<>(event, shouldAlert));
                                });
                    } else {
                        return Observable.empty();
                    }
                })
                .filter(o -> o.second || AppPreferences.getInstance().getShowAllChatNotification());
    }

    /**
     * Builds the user from local database lookups for the team and user, then pairs it with the
     * avatar, so one pair is emitted per call.
     */
    public final Observable<Pair<UserInfo, Bitmap>> loadUserWithThumbnail(Context context, long teamId, long userId) {
        return Observable.fromCallable(() -> {
            UserInfo userInfo = new UserInfo();
            userInfo.profileImage = database.getProfileImage(teamId, userId);
            userInfo.name = database.getUserName(teamId, userId);
            userInfo.displayStatus = database.getDisplayStatus(teamId);
            return userInfo;
        }).flatMap(userInfo -> Observable.zip(
                Observable.just(userInfo),
                loadThumbnail(context, userInfo.getProfileImageUrl(600)),
                Pair::new));
    }

    /**
     * Preview off always yields the launcher icon, whatever URI is given.
     */
    public final Observable<Bitmap> loadThumbnailOrIcon(boolean loadImage, Context context, String fileUri) {
        return loadImage ? loadThumbnail(context, fileUri) : loadIconBitmap(context, R.drawable.launcher_icon);
    }

    public final Observable<Bitmap> loadIconBitmap(Context context, int iconResId) {
        return Observable.fromCallable(() -> loadBitmapSync(context, Glide.with(context).asBitmap().load(iconResId)));
    }

    /**
     * Blocks until Glide delivers a circle-cropped bitmap sized to the platform app-icon dimension
     * on both sides. A failed load inside Glide shows the launcher icon through error().
     */
    public final Bitmap loadBitmapSync(Context context, RequestBuilder<Bitmap> request) {
        int sizeIcon = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);

        try {
            RequestBuilder<Bitmap> builder = request;
            builder = builder.error(R.drawable.launcher_icon);
            builder = builder.transform(new CircleCrop());
            FutureTarget<Bitmap> target = builder.submit(sizeIcon, sizeIcon);
            // get blocks the calling thread until the request completes or fails.
            return target.get();
        } catch (Exception e) {
            // Any failure is logged and the launcher icon is decoded directly from resources
            // instead.
            Debug.writeLog(e.toString());

            return BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher_icon);
        }
    }

    /**
     * Hidden feed notification: it uses the same gate as the full builder but fetches no summary,
     * and shows only the launcher icon and the unread news count. The stored summary row follows
     * the same watch rule.
     */
    public final Observable<? extends BaseNotification> buildFeedNotificationLegacy(Context context,
                                                                             EventInfo eventInfo) {
        return Observable.just(eventInfo)
                .flatMap(this::checkFeedNotifiable)
                .flatMap(eia ->
                        Observable.zip(
                                loadIconBitmap(context, R.drawable.launcher_icon),
                                repository.getUnreadNewsCount().toObservable(),
                                (icon, newsBadgeCount) -> FeedNotification.createHidden(
                                        eia.first.eventType,
                                        icon,
                                        eventInfo.feed.feedId,
                                        System.currentTimeMillis(),
                                        newsBadgeCount,
                                        eventInfo.feed.watch == 1,
                                        eia.second)))
                .doOnNext(n -> {
                    if (eventInfo.feed.watch == 1) {
                        database.saveFeedNotification(eventInfo.feed.feedId, n.summary);
                    } else {
                        database.deleteFeedNotification(eventInfo.feed.feedId);
                    }
                });
    }

    private Observable<? extends BaseNotification> buildFeedReplyNotificationLegacy(Context context,
                                                                             EventInfo eventInfo) {
        // This stream is built up front but only subscribed inside the zip. If the reply is the
        // current user's own, the filter empties it, zip completes without emitting, and no
        // notification appears.
        Observable<FeedReplyInfo> feedReplyInfo = repository
                .getFeedReplyInfo(eventInfo.feed.feedId, eventInfo.feed.replyId)
                .toObservable()
                .filter(commentInfo -> commentInfo.userId != database.getMyUserId());
        Observable<Bitmap> icon = loadIconBitmap(context, R.drawable.launcher_icon);
        Observable<Integer> newsBadgeCount = repository.getUnreadNewsCount().toObservable();

        // The reply gate can end the chain with no emission before any reply, icon or count
        // request is made.
        return Observable.just(eventInfo)
                .flatMap(this::checkReplyNotifiable)
                .flatMap(eia -> Observable.zip(
                        feedReplyInfo,
                        icon,
                        newsBadgeCount,
                        (fri, thumbnailIcon, newsCount) ->
                                FeedNotification.createHidden(
                                        eventInfo.eventType,
                                        thumbnailIcon,
                                        eventInfo.feed.feedId,
                                        System.currentTimeMillis(),
                                        newsCount,
                                        eventInfo.feed.watch == 1,
                                        eia.second)))
                .doOnNext(n -> {
                    if (eventInfo.feed.watch == 1) {
                        database.saveFeedNotification(eventInfo.feed.feedId, n.summary);
                    } else {
                        database.deleteFeedNotification(eventInfo.feed.feedId);
                    }
                }).doOnError(Throwable::printStackTrace);
    }

    /**
     * Hidden chat notification: fetches the room from the server, passes it only if the room
     * alerts or show-all is on, and saves each emitted notification to the database.
     */
    private Observable<? extends BaseNotification> buildMessageNotificationLegacy(Context context,
                                                                           EventInfo eventInfo) {
        long roomId = eventInfo.chatRoom.roomId;

        Observable<RoomInfo> roomInfoObservable = repository.getRoom(roomId).toObservable();

        return roomInfoObservable
                .filter(room -> room.isAlert() || AppPreferences.getInstance().getShowAllChatNotification())
                .flatMap(room -> Observable.zip(
                        Observable.just(room),
                        loadIconBitmap(context, R.drawable.launcher_icon),
                        repository.getNewsCountUnread().toObservable(),
                        (RoomInfo info, Bitmap icon, Integer count) ->
                                ChatNotification.createHidden(room, icon, count,
                                        System.currentTimeMillis(), info.isAlert()))
                ).subscribeOn(Schedulers.io()).doOnNext(database::saveChatNotification);
    }

    /**
     * Full chat notification. The room gate comes first. Then the message summary is fetched, and
     * only messages of type 1 or 2 are kept. The cached room and its database row are updated, and
     * the shared summary is zipped with the sender's name and avatar and the unread count.
     */
    private Observable<? extends BaseNotification> buildMessageNotification(Context context, EventInfo eventInfo) {
        RoomInfo room = eventInfo.chatRoom;
        long roomId = room.roomId;
        long msgId = room.msgId;

        Single<RoomInfo> roomInfo = repository.getRoom(roomId);
        return roomInfo.filter((Predicate<RoomInfo>) i -> i.isAlert() || AppPreferences.getInstance().getShowAllChatNotification())
                .toObservable()
                .flatMap(i -> repository.edgeApi.getMessageSummary(roomId, msgId, 0)
                        .doOnSuccess(new MessageSummaryMapper(roomId, msgId))
                        .toObservable()
                        .filter(mi -> mi.type == 1 || mi.type == 2)
                        .doOnNext(mi -> {
                            // the cached room and its stored row take the latest message summary
                            RoomRepository cache = roomCache;
                            String content = mi.getSummary(context);
                            long newCount = i.newCount;
                            long created = mi.created;
                            Map<Long, RoomInfo> rooms = cache.roomsById;
                            // The in-memory map may be null or may not hold this room; in either
                            // case only the stored row is updated.
                            if (rooms != null && rooms.containsKey(roomId)) {
                                RoomInfo cached = cache.roomsById.get(roomId);
                                cached.content = content;
                                cached.newCount = newCount;
                                cached.createdTime = created;
                            }
                            ChatDatabase roomDatabase = cache.database;
                            // setTransactionSuccessful runs only after the update succeeds, so a
                            // throw leaves it unmarked. endTransaction in finally then rolls back,
                            // and the exception is printed instead of ending the stream.
                            roomDatabase.db.beginTransaction();
                            try {
                                ContentValues values = new ContentValues();
                                values.put("content", content);
                                values.put("newcount", newCount);
                                values.put("created", created);
                                // Rows are matched on the room column, with the room id passed as
                                // a string argument.
                                roomDatabase.db.update("RoomInfo", values, "room = ?",
                                        new String[]{String.valueOf(roomId)});
                                roomDatabase.db.setTransactionSuccessful();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                roomDatabase.db.endTransaction();
                            }
                        })
                        .publish(miObservable -> {
                            // publish lets the content mapping and the sender lookup share one
                            // summary emission and its single update side effect.
                            Observable<String> contents = miObservable.map(new MessageContentMapper(context));

                            Observable<Integer> newsCountUnreadInteger = repository.getNewsCountUnread().toObservable();

                            return Observable.zip(
                                    contents,
                                    miObservable.flatMap(mi ->
                                            loadUserWithThumbnail(context, mi.teamId, mi.userId)),
                                    newsCountUnreadInteger,
                                    (content, userWithImage, newsCountUnread) -> {
                                        UserInfo info = userWithImage.first;
                                        // The room object from the gate supplies the alert flag,
                                        // and the notification time is the moment of building.
                                        return ChatNotification.create(i, info.getName(), info.getDisplayStatus(), content,
                                                userWithImage.second, newsCountUnread, System.currentTimeMillis(),
                                                i.isAlert());
                                    }
                            );
                        }))
                .subscribeOn(Schedulers.io())
                .doOnNext(database::saveChatNotification);
    }

    /**
     * Full reply notification: gate, then fetch the reply, drop the current user's own replies,
     * and zip the shared reply with the author's avatar and the unread news count. The summary row
     * is stored or deleted by the watch flag.
     */
    private Observable<? extends BaseNotification> buildFeedReplyNotification(Context context, EventInfo eventInfo) {
        return Observable.just(eventInfo)
                .flatMap(this::checkReplyNotifiable)
                .flatMap(eia -> repository.edgeApi.getFeedReplyInfo(
                        eventInfo.feed.feedId,
                        eventInfo.feed.replyId)
                        .doOnSuccess(new FeedReplyMapper(eventInfo.feed.replyId))
                        .toObservable()
                        .filter(commentInfo -> commentInfo.userId != database.getMyUserId())
                        .publish(info -> {
                            Observable<Pair<UserInfo, Bitmap>> userInfo = info.flatMap(ci -> loadUserWithThumbnail(context, ci.teamId, ci.userId));

                            Observable<Integer> newsBadgeCount = repository.getUnreadNewsCount().toObservable();

                            return Observable.zip(
                                    info,
                                    newsBadgeCount,
                                    userInfo,
                                    (ci, count, userIbImage) -> {
                                        UserInfo user = userIbImage.first;
                                        return FeedNotification.create(
                                                eventInfo.eventType,
                                                userIbImage.second,
                                                eventInfo.feed.feedId,
                                                System.currentTimeMillis(),
                                                count,
                                                eventInfo.feed.watch == 1,
                                                user.getDisplayStatus(),
                                                ci.groupName,
                                                user.getName(),
                                                ci.content,
                                                eventInfo.feed.replyId,
                                                eventInfo.feed.parentId,
                                                eia.second);
                                    }
                            );
                        })).doOnNext(n -> {
                    if (eventInfo.feed.watch == 1) {
                        database.saveFeedNotification(eventInfo.feed.feedId, n.summary);
                    } else {
                        database.deleteFeedNotification(eventInfo.feed.feedId);
                    }
                }).doOnError(Throwable::printStackTrace);
    }

    /**
     * Full note notification. The push settings are fetched first and the note is marked read on
     * success, before the filter, so a note with note push off and show-all off is still marked
     * read. The note summary is then fetched and shared between zip and the author lookup.
     */
    private Observable<? extends BaseNotification> buildNoteNotification(
            Context context,
            EventInfo eventInfo
    ) {
        return noteSource.getPushSetting().doOnSuccess(s -> {
            readMarker.mark(eventInfo.noteEvent.getNote());
        }).filter((Predicate<PushSetting>) s -> s.isNotePush() || settings.getShowAllChatNotification()).toObservable()
                .flatMapSingle(s -> repository.edgeApi.getNoteSummary(eventInfo.noteEvent.getNote()))
                .publish(noteSummary -> Observable.zip(
                        noteSummary,
                        noteSummary.flatMap(summary -> loadUserWithThumbnail(
                                context,
                                summary.getTeamIndex(),
                                summary.getUserIndex())),
                        repository.getNewsBadgeCount().toObservable(),
                        (summary, userWithImage, count) -> {
                            UserInfo user = userWithImage.first;
                            // A missing display status becomes an empty string.
                            String userStatus = user != null && user.getDisplayStatus() != null ?
                                    user.getDisplayStatus() :
                                    "";

                            return NoteNotification.Companion.create(
                                    userStatus,
                                    user.name,
                                    userWithImage.second,
                                    summary.getNoteTitle(),
                                    summary.getCreated() * 1000L,
                                    count,
                                    eventInfo.noteEvent.getNote(),
                                    true
                            );
                        }
                ));
    }

    /**
     * Hidden note notification: the same settings gate and read marking, with the summary fetched
     * only for its creation time. It shows the launcher icon with the news badge count.
     */
    private Observable<? extends BaseNotification> buildNoteNotificationLegacy(
            Context context,
            EventInfo eventInfo
    ) {
        final long noteIndex = eventInfo.noteEvent.getNote();

        return noteSource.getPushSetting().doOnSuccess(s -> {
            readMarker.mark(noteIndex);
        }).filter((Predicate<PushSetting>) s -> s.isNotePush() || settings.getShowAllChatNotification())
                .toObservable()
                .flatMapSingle(s -> repository.edgeApi.getNoteSummary(noteIndex))
                .flatMap(
                        noteSummary -> Observable.zip(
                                repository.getNewsBadgeCount().toObservable(),
                                loadIconBitmap(context, R.drawable.launcher_icon),
                                (count, icon) -> NoteNotification.Companion.createHidden(
                                        icon,
                                        noteSummary.getCreated() * 1000L,
                                        count,
                                        noteIndex,
                                        true
                                )
                        )
                );
    }
}
