/*
 * A popup activity that shows an incoming chat notification, even over the lock screen. The
 * notification arrives as a parcelable extra keyed by ChatNotification's simple class name. Both
 * onCreate and onNewIntent render it through showNotificationContent, which also wires cancel to
 * finish and OK to openChatRoom. Opening a room closes chat activities app-wide, broadcasts the
 * room to PendingIntentReceiver, then finishes. A static field tracks the resumed instance, and a
 * visible flag kept between onStart and onStop lets a delayed check close the popup once it is
 * hidden or the screen is off.
 */
package com.dorvira.teamup.ui.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.notification.ChatNotification;
import com.dorvira.teamup.fcm.PendingIntentReceiver;
import com.dorvira.teamup.hshi.R;

import unnamed.BaseActivity;
import unnamed.ResourceUtils;

/**
 * Popup showing an incoming chat notification.
 */
public class ShowChatPushActivity extends BaseActivity {
  /**
   * Set in onResume and cleared in onPause, so it is non-null only while an instance is in the
   * foreground; being static, it is shared by all instances.
   */
  public static Activity activeInstance;

  public JRCircleImageView profileImageView;
  public TextView nameView;
  public TextView messageView;
  public TextView cancelButton;
  public TextView okButton;

  public boolean visible;

  public final void showNotificationContent() {
    ChatNotification notification = getIntent().getParcelableExtra(ChatNotification.class.getSimpleName());

    // Without a notification extra, the views keep their earlier content and the buttons keep any
    // earlier listeners.
    if (notification != null) {
      profileImageView.setImageBitmap(notification.profileImage());
      nameView.setText(notification.title(this));
      messageView.setText(notification.content(this));

      cancelButton.setOnClickListener(v -> finish());
      okButton.setOnClickListener(v -> openChatRoom(notification.getRoom()));
    }
  }

  public void openChatRoom(final RoomInfo room) {
    Intent pendingIntent = new Intent(ShowChatPushActivity.this, PendingIntentReceiver.class);
    pendingIntent.putExtra(RoomInfo.class.getSimpleName(), room);
    pendingIntent.putExtra("fromPush", true);
    pendingIntent.setType("Message");
    TeamUPApplication.instance.finishChatActivities();
    sendBroadcast(pendingIntent);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The window flags are added before super.onCreate and setContentView so the popup can appear
    // over a locked, dark screen.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.push_popup_view);
    ButterKnife.bind(this);

    showNotificationContent();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets showNotificationContent, which reads getIntent(), pick up
    // the new notification.
    setIntent(intent);
    ResourceUtils.acquireWakeLock(this);

    showNotificationContent();

    // The shared wake lock taken above is released and its field cleared once the new content is
    // shown.
    PowerManager.WakeLock wl = ResourceUtils.wakeLock;
    if(wl != null){
      wl.release();
      ResourceUtils.wakeLock = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    activeInstance = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    activeInstance = this;
  }

  @Override
  public void onStart() {
    super.onStart();
    visible = true;
  }

  @Override
  public void onStop() {
    super.onStop();
    visible = false;
    // One second later the popup finishes, unless it was started again in the meantime and the
    // screen is on.
    new Handler().postDelayed(() -> {
        if (!TeamUPApplication.isScreenOn2() || !visible) {
            finish();
        }
    }, 1000);
  }
}
