/*
 * Firebase messaging entry point for data pushes. Each push is dropped unless an access token is
 * stored; otherwise it updates the launcher badge and, when the chat count is zero, clears every
 * room's unread count in memory and in the database. It then turns the payload into an event and
 * enqueues it on the main thread through the shared EventQueueManager. onCreate sets up that
 * manager and the handler, so onMessageReceived depends on it having run. onNewToken re-registers
 * the push token through a settings fetch chain.
 */
package com.dorvira.teamup.fcm;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvira.teamup.common.EventReceiveService;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.Events;
import com.dorvira.teamup.data.model.RoomInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorvira.teamup.data.model.fcm.FcmCounts;

import java.util.Iterator;
import java.util.Map;

import net.sqlcipher.SQLException;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.ChatMessagePush;
import unnamed.EstDatabase;
import unnamed.Event2;
import unnamed.EventQueueManager;
import unnamed.FcmNote;
import unnamed.FcmTokenRegistrarImpl;
import unnamed.FcmTokenStore;
import unnamed.FeedPush;
import unnamed.FileLogger;
import unnamed.LocaleManager;
import unnamed.NotificationFactory;
import unnamed.PushTokenUpdater;
import unnamed.PushTokenUpdater.Companion.SettingFilter;
import unnamed.RoomRepository;
import unnamed.Schedulers2;
import unnamed.SettingRepository;
import unnamed.SettingResponseMapper;
import unnamed.TokenRegisterFunction;
import unnamed.TokenStorage;

public class FCMReceiveService extends FirebaseMessagingService {

    /**
     * Read by onNewToken to get the previously stored token, or "" when none was saved.
     */
    public final FcmTokenStore preferenceStore = FcmTokenStore.INSTANCE;

    /**
     * Bound to the main looper; every enqueue below is posted through it, so this class only
     * touches notifier on the main thread.
     */
    public Handler handler;

    public EventQueueManager notifier;
    public RoomRepository roomManager;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EstDatabase db = EstDatabase.getInstance();
        AppPreferences prefs = AppPreferences.getInstance();
        // Lazily creates the shared factory and queue if nothing has yet; the factory must exist
        // first because the queue is built with it.
        if (NotificationFactory.instance == null) {
            NotificationFactory.instance = new NotificationFactory();
        }
        NotificationFactory factory = NotificationFactory.instance;
        if (EventQueueManager.instance == null) {
            EventQueueManager.instance = new EventQueueManager(factory, db, prefs);
        }
        notifier = EventQueueManager.instance;
        roomManager = RoomRepository.getInstance();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final String from = remoteMessage.getFrom();
        final Map<String, String> data = remoteMessage.getData();
        final String push = "from : " + from + "\n" + "push : " + data.toString();
        FileLogger.writeLog("data : " + data.toString());

        // With no access token, for example when logged out, the push is logged and nothing else
        // happens, not even a badge update.
        if (TextUtils.isEmpty(TokenStorage.INSTANCE.getAccessToken())) {
            logMessage("Fcm ignored", data);
            return;
        }
        logMessage("Fcm received", data);

        int unreadCount = 0;

        // A missing "badge" key leaves unreadCount at 0, which resets the badge.
        if (data.containsKey("badge"))
            unreadCount = Integer.parseInt(data.get("badge"));
        TeamUPApplication.updateBadgeCount(getApplicationContext(), unreadCount);

        int chat = 0;
        if (data.containsKey("chat"))
            chat = Integer.parseInt(data.get("chat"));

        // Runs when "chat" is absent or 0. The clearing is scheduled on the computation scheduler,
        // and the rest of this method continues without waiting for it.
        if (chat == 0) {
            // 채팅 뱃지 초기화
            Schedulers2.computation().scheduleDirect(() -> {
                RoomRepository repository = roomManager;
                Map<Long, RoomInfo> rooms = repository.roomsById;
                if (rooms != null) {
                    // Zeroes the cached rooms first, then the stored rows, in one transaction; if
                    // setTransactionSuccessful is not reached, endTransaction in finally rolls the
                    // update back.
                    Iterator<RoomInfo> iterator = rooms.values().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().newCount = 0L;
                    }
                }
                EstDatabase database = repository.database;
                database.db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("newcount", Integer.valueOf(0));
                    // Only rows whose newcount is above 0 are rewritten.
                    database.db.update("RoomInfo", values, "newcount > ?", new String[]{"0"});
                    database.db.setTransactionSuccessful();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    database.db.endTransaction();
                }
            });
        }

        //region 업데이트 Flow

        Event2 event = FcmNote.Companion.fromRawData(data);
        // A payload that FcmNote recognizes takes priority and ends processing; the type-based
        // branches below run only when it returns null.
        if (event != null) {
            handler.post(() -> notifier.enqueue(this, event));
            return;
        }

        String type = data.get("type");

        // No type means the push carries only counts, which are wrapped in FcmCounts and enqueued.
        if (TextUtils.isEmpty(type)) {
            // counts만 있을 때.
            Event2 counts = new FcmCounts(data);
            handler.post(() -> notifier.enqueue(this, counts));
        } else if (type.startsWith("user")) {
            // Types starting with "user" start the unlock flow and enqueue nothing.
            TeamUPApplication.instance.handleUnlockFlow(true);
        } else {
            // Other types need "content" or "noti.content"; a type that starts with neither "chat"
            // nor "feed" enqueues nothing even when content is present.
            if (!data.containsKey("content") && !data.containsKey("noti.content")) return;

            if (type.startsWith("chat")) {
                // 채팅
                Event2 chatPush = new ChatMessagePush(data);
                handler.post(() -> notifier.enqueue(this, chatPush));
            } else if (type.startsWith("feed")) {
                // Feed reply pushes are dropped while EventReceiveService holds a pending call
                // that has not been cancelled.
                if (type.contains("reply")) {
                    Call<Events> eventsCall = EventReceiveService.pendingCall;
                    boolean eventReceiveInProgress = eventsCall != null && !eventsCall.isCanceled();
                    if (eventReceiveInProgress) return;
                }

                Event2 feedPush = new FeedPush(data);
                handler.post(() -> notifier.enqueue(this, feedPush));
            }
        }

        //endregion
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // Fetches settings using the old stored token, maps and filters the response, then
        // registers through TokenRegisterFunction on the computation scheduler. Errors are only
        // printed. The new token s is not passed into the chain here.
        PushTokenUpdater pushTokenUpdater = new PushTokenUpdater(new SettingRepository(ApiClient.getInstance()),
                new FcmTokenRegistrarImpl(ApiClient.getInstance(), FcmTokenStore.INSTANCE, TokenStorage.INSTANCE, getApplicationContext()));
        String oldToken = preferenceStore.getPreferences(this).getString("token", "");
        pushTokenUpdater.settingRepository.fetchSettings(oldToken)
                .map(SettingResponseMapper.INSTANCE)
                .filter(SettingFilter.INSTANCE)
                .flatMapCompletable(new TokenRegisterFunction(pushTokenUpdater))
                .subscribeOn(Schedulers2.computation())
                .subscribe(() -> {},
                        Throwable::printStackTrace);
    }

    public final void logMessage(String label, Map<String, String> data) {
        if (data.containsKey("content")) {
            StringBuilder sb = new StringBuilder(label).append(" - Content : ")
                    .append(data.get("content")).append(", msg : ").append(data.get("msg"));
            String msg = sb.toString();
        }
    }

}
