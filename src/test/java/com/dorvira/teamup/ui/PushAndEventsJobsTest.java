package com.dorvira.teamup.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorvira.teamup.fcm.FCMReceiveService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The push and live event jobs: FCM pushes, the event long poll and what they lead to. */
public class PushAndEventsJobsTest extends AppTest {
    /** Job 57: a chat push delivered to the FCM service posts a chat notification with the sender and text. */
    @Test
    public void chatPushPostsNotification() {
        long room = ChatJobsTest.createRoom("bob", "bob-pass", "[1]");
        logInToMain("alice", "alice-pass");
        Map<String, String> data = new HashMap<>();
        data.put("type", "chat.message");
        data.put("room", String.valueOf(room));
        data.put("msg", "1");
        data.put("content", "Lunch at noon?");
        data.put("username", "Bob Lee");
        data.put("teamname", "Local Team");
        data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("chat", "1");
        data.put("badge", "1");
        data.put("roomalert", "1");
        FCMReceiveService service = Robolectric.buildService(FCMReceiveService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("teamup@fcm.googleapis.com").setData(data).build());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Lunch at noon?")));
    }
}
