package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.os.Looper;
import android.content.Context;

import com.dorvira.teamup.common.AvoidBlockFromSmartManagerActivity;
import com.dorvira.teamup.common.EventReceiveService;
import com.dorvira.teamup.common.GetConfigService;
import com.dorvira.teamup.fcm.FCMReceiveService;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.incoming.CallInformationService;
import com.dorvira.teamup.ui.setting.AppSettingActivity;
import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity;
import com.dorvira.teamup.ui.push.ShowChatPushActivity;
import com.dorvira.teamup.ui.login.LoginActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import unnamed.AppPreferences;
import unnamed.EventRouter;
import unnamed.NormalViewModel;
import unnamed.PreferenceHolder;
import unnamed.RoomListFragment;

/** The push and live event jobs: FCM pushes, the event long poll and what they lead to. */
public class PushAndEventsJobsTest extends AppTest {
    /** The screens of an earlier test's app stay registered for events and an open room stays "in front" (they were never paused). */
    @Before
    public void clearScreenState() {
        EventRouter.listeners.clear();
        ChatActivity.isChatForeground = false;
        ShowChatPushActivity.activeInstance = null;
    }

    /** Job 57: a chat push delivered to the FCM service posts a chat notification with the sender's text. */
    @Test
    public void chatPushPostsNotification() {
        long room = ChatJobsTest.createRoom("bob", "bob-pass", "[1]");
        logInToMain("alice", "alice-pass");
        pushChat(room, 1, "Lunch at noon?");
    }

    /** Job 60: tapping the chat notification opens the room with bob's message. */
    @Test
    public void tapNotificationOpensRoom() throws Exception {
        long room = ChatJobsTest.createRoom("bob", "bob-pass", "[1]");
        long msg = JsonParser.parseString(ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1",
                "{\"content\":\"Lunch at noon?\"}")).getAsJsonObject().get("msg").getAsLong();
        ChatJobsTest.roomList();
        Notification notification = pushChat(room, msg, "Lunch at noon?");
        notification.contentIntent.send();
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        waitUntil(() -> chat.messageAdapter.getItems().stream().anyMatch(i -> i instanceof NormalViewModel
                && ((NormalViewModel) i).getPlainContent().equals("Lunch at noon?") && ((NormalViewModel) i).getUserName().equals("Bob Lee")));
    }

    /** Job 61: with the app in the background a chat push opens the popup; its OK leads through the launcher into the room. */
    @Test
    public void chatPopupOpensRoom() {
        long room = ChatJobsTest.createRoom("bob", "bob-pass", "[1]");
        long msg = JsonParser.parseString(ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1",
                "{\"content\":\"Call me back\"}")).getAsJsonObject().get("msg").getAsLong();
        LoginActivity login = launchToLogin();
        logIn(login, "alice", "alice-pass");
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class, finishPermissions(waitForStart())).setup();
        main.pause().stop();
        idle();
        pushChat(room, msg, "Call me back");
        Intent next = waitForStart();
        assertEquals(ShowChatPushActivity.class.getName(), next.getComponent().getClassName());
        ShowChatPushActivity popup = Robolectric.buildActivity(ShowChatPushActivity.class, next).setup().get();
        assertEquals("Call me back", popup.messageView.getText().toString());
        popup.okButton.performClick();
        // the receiver starts the launcher a quarter second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent splash = waitForStart();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room, ((RoomInfo) open.getParcelableExtra(ChatActivity.roomInfoClassName)).roomId);
    }

    /** Job 62: with caller info turned on in the settings, a ringing call from bob's mobile shows his card from the server. */
    @Test
    public void incomingCallShowsCallerCard() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ShadowSettings.setCanDrawOverlays(true);
        logInToMain("alice", "alice-pass");
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, new Intent(app(), AppSettingActivity.class)).setup().get();
        settings.findViewById(R.id.app_setting_show_incoming_info_btn).performClick();
        waitUntil(() -> AppPreferences.getInstance().isIncomingInfo());
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "01033334444"));
        CallInformationService card = startedService(CallInformationService.class).get();
        TextView name = card.rootView.findViewById(R.id.call_receive_name_text_view);
        TextView team = card.rootView.findViewById(R.id.call_receive_team_text_view);
        waitUntil(() -> name.getText().toString().equals("Bob Lee") && team.getText().toString().equals("Local Team"));
    }

    /** Job 63: on a phone with the smart manager, plugging in launches the keep-alive screen, once a day. */
    @Test
    public void powerConnectedLaunchesKeepAlive() {
        PackageInfo smartManager = new PackageInfo();
        smartManager.packageName = "com.samsung.android.sm";
        shadowOf(app().getPackageManager()).installPackage(smartManager);
        logInToMain("alice", "alice-pass");
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent next = waitForStart();
        assertEquals(AvoidBlockFromSmartManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(AvoidBlockFromSmartManagerActivity.class, next).setup().get().isFinishing());
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Delivers bob's chat push to the FCM service as the system would; returns the notification it posts. */
    static Notification pushChat(long room, long msg, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "chat.message");
        data.put("room", String.valueOf(room));
        data.put("msg", String.valueOf(msg));
        data.put("content", text);
        data.put("username", "Bob Lee");
        data.put("teamname", "Local Team");
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("chat", "1");
        data.put("badge", "1");
        data.put("roomalert", "1");
        FCMReceiveService service = Robolectric.buildService(FCMReceiveService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("teamup@fcm.googleapis.com").setData(data).build());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] posted = new Notification[1];
        waitUntil(() -> (posted[0] = shadowOf(manager).getAllNotifications().stream().filter(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)).findFirst().orElse(null)) != null);
        return posted[0];
    }

    /** Job 58: the app, back in the foreground, starts its event service; bob's messages, one after the other, reach alice's room list by the long poll. */
    @Test
    public void liveEventUpdatesRoomList() throws Exception {
        long room = ChatJobsTest.createRoom("bob", "bob-pass", "[1]");
        LoginActivity login = launchToLogin();
        logIn(login, "alice", "alice-pass");
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class, finishPermissions(waitForStart())).setup();
        RoomListFragment rooms = main.get().chatFragment;
        waitUntil(() -> rooms.adapter != null && rooms.adapter.rooms != null && !rooms.adapter.rooms.isEmpty());
        // to the background and back: the return to the foreground starts the event service
        main.pause().stop();
        idle();
        Thread.sleep(1000);
        main.start().resume();
        ServiceController<EventReceiveService> events = startedService(EventReceiveService.class);
        waitUntil(() -> EventReceiveService.pendingCall != null);
        Thread.sleep(500);
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Are you there?\"}");
        waitUntil(() -> rooms.adapter.rooms.stream().anyMatch(r -> r.roomId == room && r.newCount == 1
                && String.valueOf(r.content).contains("Are you there?")));
        // the poll goes on after an event: the next message arrives too
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Hello again\"}");
        waitUntil(() -> rooms.adapter.rooms.stream().anyMatch(r -> r.roomId == room && r.newCount == 2
                && String.valueOf(r.content).contains("Hello again")));
        events.destroy(); // its poll would answer into the next test's app
    }

    /** Job 59: a logged-in start from the launcher runs the config service, which stores the server's event and chat settings. */
    @Test
    public void startFetchesConfig() {
        logInToMain("alice", "alice-pass");
        PreferenceHolder.instance.editor.putInt("ROOM_MAX_USER_COUNT", 0).putInt("LP_WAIT_TIMEOUT", 0).commit();
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(MainViewActivity.class.getName(), waitForStart().getComponent().getClassName());
        ServiceController<GetConfigService> config = startedService(GetConfigService.class);
        // the system ends the service once it has handled its start and stopped itself
        waitUntil(() -> shadowOf(config.get()).isStoppedBySelf());
        idle(); // the system's destroy comes after what the service posted before stopping
        config.destroy();
        waitUntil(() -> PreferenceHolder.instance.prefs.getInt("ROOM_MAX_USER_COUNT", 0) == 100
                // the wait is kept 5 s above the server's 30 s
                && PreferenceHolder.instance.prefs.getInt("LP_WAIT_TIMEOUT", 0) == 35);
    }

    /** Push token: a new token from the device's Firebase is registered with the server for this device (v3/device/2). */
    @Test
    public void newPushTokenIsRegistered() throws Exception {
        logInToMain("alice", "alice-pass");
        assertEquals(0, device("token-of-this-device").get("deviceSeq").getAsInt());
        hostHasToken("token-of-this-device");
        Robolectric.buildService(FCMReceiveService.class).create().get().onNewToken("token-of-this-device");
        waitUntil(() -> device("token-of-this-device").get("deviceSeq").getAsInt() > 0);
    }

    /** Do-not-disturb, set in the settings (on, from 23:30), is stored on the server for this device once its push token is known. */
    @Test
    public void doNotDisturbIsSavedForThisDevice() throws Exception {
        assertEquals("23:30", saveQuietHoursFrom("token-for-quiet-hours", 23, 30));
    }

    /** East of UTC a morning time of day parses to a negative time: 07:00 in Seoul is still stored, not sent as none. */
    @Test
    public void doNotDisturbKeepsAMorningTimeEastOfUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            assertEquals("07:00", saveQuietHoursFrom("token-east-of-utc", 7, 0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Turns do-not-disturb on from the given time in the settings and returns the start the server stores for the device. */
    static String saveQuietHoursFrom(String token, int hour, int minute) throws Exception {
        hostHasToken(token);
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_setting).performClick();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, waitForStart()).setup().get();
        settings.findViewById(R.id.app_setting_block_notice).performClick();
        Intent open = waitForStart();
        BlockNoticeSettingActivity quiet = Robolectric.buildActivity(BlockNoticeSettingActivity.class, open).setup().get();
        quiet.findViewById(R.id.block_notice_use_check).performClick();
        quiet.findViewById(R.id.start_time_container).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = String.format("%02d:%02d", hour, minute);
        assertEquals(shown, ((TextView) quiet.findViewById(R.id.start_time_text_view)).getText().toString());
        quiet.findViewById(R.id.block_notice_save_button).performClick();
        assertTrue(quiet.isFinishing());
        shadowOf(settings).receiveResult(open, shadowOf(quiet).getResultCode(), shadowOf(quiet).getResultIntent());
        waitUntil(() -> device(token).get("useBlockNotice").getAsInt() == 1);
        JsonElement start = device(token).get("blockNoticeStart");
        return start == null || start.isJsonNull() ? null : start.getAsString();
    }

    /** The device's Firebase keeps a token for the app (here no Play services fetch one): it is stored where Firebase keeps it. */
    static void hostHasToken(String token) throws Exception {
        FirebaseApp firebase = FirebaseApp.getInstance();
        Context host = firebase.getApplicationContext();
        int version = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionCode;
        host.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + firebase.getOptions().getGcmSenderId() + "|*", "{\"token\":\"" + token + "\",\"appVersion\":\""
                        + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
    }

    /** The server's do-not-disturb setting of alice's device with this token (deviceSeq 0: no such device). */
    static JsonObject device(String token) {
        return JsonParser.parseString(ChatJobsTest.call("alice", "alice-pass", "POST", "v3/device/status/notice",
                "{\"token\":\"" + token + "\"}")).getAsJsonObject();
    }

    /** Builds and starts the service the app asked to start, as the system would. */
    static <T extends Service> ServiceController<T> startedService(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1);
    }
}
