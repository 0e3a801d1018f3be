/*
 * Handles taps on app notifications by routing on the intent's MIME type: "Feed", "Message" (the
 * type ChatNotification sets) or "Note". It first finishes the first open chat-preview or
 * translucent dialog activity it finds. For each route, when the app reports unlocked it starts
 * SplashActivity in a cleared task and forwards the extras; otherwise it opens the target screen
 * directly. Any other type is treated as a share intent, and a toast is shown for actions or MIME
 * types it does not accept.
 */
package com.dorvira.teamup.fcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.dialog.TranslucentDialogActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity;
import com.dorvira.teamup.ui.push.ShowChatPushActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.google.android.gms.analytics.Tracker;

import java.util.HashSet;

import unnamed.Analytics;
import unnamed.StringBuilders;

public class PendingIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String type = intent.getType();
        // Intents without a type are ignored entirely.
        if (type == null) return;

        HashSet<Activity> activities = TeamUPApplication.instance.lifecycleTracker.getActivitySet();

        // Stops at the first match, so at most one such activity is finished per tap.
        for (Activity act : activities) {
            Class actClass = act.getClass();
            if (actClass.equals(ShowChatPushActivity.class) || actClass.equals(TranslucentDialogActivity.class)) {
                act.finish();
                break;
            }
        }

        if (type.equals("Feed")) {
            // Missing extras default to 0 for FeedSeq and -1 for both reply ids; they are
            // forwarded unchanged on either path.
            long index = intent.getLongExtra("FeedSeq", 0);
            long focusedReply = intent.getLongExtra("focusedReply", -1);
            long focusedReplyParent = intent.getLongExtra("focusedReplyParent", -1);

            TeamUPApplication application = TeamUPApplication.instance;

            if (application.isUnlocked()) {
                Tracker tracker = Analytics.getTracker();
                if (tracker != null)
                    StringBuilders.sendEvent("01_Notifications", "0101_Push_Start", "010102_Push_Groupfeed", tracker);

                Intent intn = new Intent(context, SplashActivity.class);
                intn.putExtra("FeedSeq", index);
                intn.putExtra("focusedReply", focusedReply);
                intn.putExtra("focusedReplyParent", focusedReplyParent);
                intn.putExtra("Type", type);
                intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intn);
            } else {
                Intent intent1 = new Intent(context, FeedActivity.class);
                intent1.putExtra("FeedSeq", index);
                intent1.putExtra("focusedReply", focusedReply);
                intent1.putExtra("focusedReplyParent", focusedReplyParent);
                intent1.setType(type);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }

        } else if (type.equals("Message")) {
            // Read with the same key ChatNotification.fillDataOnIntent uses; it is null if the
            // extra is absent.
            final RoomInfo room = intent.getParcelableExtra(RoomInfo.class.getSimpleName());
            // When fromPush is true, the splash path is taken even if the app does not report
            // unlocked.
            boolean isPreviewIntent = intent.getBooleanExtra("fromPush", false);

            final TeamUPApplication app = TeamUPApplication.instance;
            if (app.isUnlocked() || isPreviewIntent) {
                Tracker tracker = Analytics.getTracker();
                if (tracker != null)
                    StringBuilders.sendEvent("01_Notifications", "0101_Push_Start", "010101_Push_Conversations", tracker);

                // 잠금화면에서 눌러 미리보기로 실행시킨 경우와 푸시 받아 들어오는 것은 동일하게 처리
                if (TeamUPApplication.shouldRequireUnlock()) {
                    startSplash(context, type, room);
                } else {
                    new Handler(context.getMainLooper()).postDelayed(() -> {
                        startSplash(context, type, room);
                    }, 250);
                }
            } else {
                Intent i = ChatActivity.newIntent(context, room, false, 0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.setType(type);
                context.startActivity(i);
            }

        } else if (type.equals("Note")) {
            // A missing NoteIndex defaults to 0.
            long index = intent.getLongExtra("NoteIndex", 0);

            if (TeamUPApplication.instance.isUnlocked()) {
                Intent intn = new Intent(context, SplashActivity.class);
                intn.putExtra("Type", "Note");
                intn.putExtra("NoteIndex", index);
                intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intn);
            } else {
                Intent i = NoteDetailActivity.Companion.createIntent(context, index);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
            }
        } else {
            final String action = intent.getAction();
            if (Intent.ACTION_SEND.equals(action)) {
                if (!(type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/") || type.startsWith("application/"))) {
                    Toast.makeText(context, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                if (!(type.startsWith("*/") || type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/") || type.startsWith("application/"))) {
                    Toast.makeText(context, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.not_support_file, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Starts splash in a cleared new task, carrying the room under the RoomInfo simple-name key
     * and the type under "Type".
     */
    public final void startSplash(Context context, String type, RoomInfo room) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(RoomInfo.class.getSimpleName(), room);
        intent.putExtra("Type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
