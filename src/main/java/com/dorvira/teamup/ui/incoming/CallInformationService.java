/*
 * Shows a floating caller card over other apps while the phone rings, filled first from the local
 * user directory and then from the server. onStartCommand inflates the overlay and builds the
 * original, unhyphenated and hyphenated forms of the incoming number. It looks those forms up in
 * EstDatabase and, on a match, asks FeedApi for the user's record to fill in name, team,
 * department and photo. The overlay view and WindowManager are kept in fields so that a later
 * start, the close button and onDestroy can remove the same view. Notification id 300 is shared by
 * every startForeground and cancel call.
 */
package com.dorvira.teamup.ui.incoming;

import kotlin.io.CloseableKt;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import unnamed.FeedApi;
import unnamed.BaseService;
import kotlin.collections.CollectionsKt;
import unnamed.EstDatabase;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelType;
import unnamed.ResourceUtils;
import unnamed.UserInfoMapper2;
import unnamed.ViewUtils;

public class CallInformationService extends BaseService {
    /**
     * Holds the current overlay card; it is replaced on each start and removed by the close button
     * or onDestroy.
     */
    public LinearLayout rootView;
    public WindowManager windowManager;

    public CallInformationService() {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // This call comes before any early return because a service started with
        // startForegroundService must enter the foreground promptly. The empty message is replaced
        // once the caller is known.
        startForeground(300, this.createNotification(""));

        if (intent == null) {
            // START_REDELIVER_INTENT makes the system restart the service with the last intent if
            // the process is killed.
            return START_REDELIVER_INTENT;
        }

        String incomingNumber = intent.getStringExtra("incoming_number");

        // When a second ringing intent arrives, the old card is removed first so that overlays do
        // not stack.
        if (this.rootView != null && this.rootView.isShown()) {
            this.windowManager.removeViewImmediate(this.rootView);
        }

        this.rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.call_receive_layout, null, false);
        int wid = ViewUtils.dpToPx(this, 354);
        int hei = ViewUtils.dpToPx(this, 80);
        // Overlays need TYPE_APPLICATION_OVERLAY from API 26, while older versions use the system
        // error window type. FLAG_NOT_FOCUSABLE keeps key input with the phone app and lets
        // touches outside the card reach the windows behind it.
        int type = (Build.VERSION.SDK_INT >= 26) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(wid, hei, type, flag, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;

        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.addView(this.rootView, params);

        TextView numberTextView = (TextView) this.rootView.findViewById(R.id.call_receive_number_text_view);
        ImageView closeImageView = (ImageView) this.rootView.findViewById(R.id.call_receive_close_image_view);
        TextView nameTextView = (TextView) this.rootView.findViewById(R.id.call_receive_name_text_view);
        TextView teamTextView = (TextView) this.rootView.findViewById(R.id.call_receive_team_text_view);
        TextView departmentTextView = (TextView) this.rootView.findViewById(R.id.call_receive_department_text_view);
        TableLayout informationLayout = (TableLayout) this.rootView.findViewById(R.id.call_receive_information_layout);
        JRCircleImageView profileImageView = (JRCircleImageView) this.rootView.findViewById(R.id.call_receive_profile_image_view);

        numberTextView.setVisibility(View.VISIBLE);

        // The country-aware formatNumber exists from API 21; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 21) {
            numberTextView.setText(PhoneNumberUtils.formatNumber(incomingNumber, Locale.getDefault().getCountry()));
        }
        else {
            numberTextView.setText(PhoneNumberUtils.formatNumber(incomingNumber));
        }

        // The card shows a placeholder name and hides the details table until the server reply
        // arrives.
        nameTextView.setText(this.getString(R.string.call_identifying));
        informationLayout.setVisibility(View.GONE);

        final EstDatabase estDatabase = EstDatabase.getInstance();
        String noHyphenNumber = incomingNumber.replace("-", "");
        String andHyphenNumber = noHyphenNumber;

        // Only 10- or 11-character numbers are rehyphenated, into groups of 3, length minus 7, and
        // the rest. For example, 01012345678 gives a middle length of 4 and becomes 010-1234-5678,
        // while 0212345678 becomes 021-234-5678.
        if (andHyphenNumber.length() >= 10 && andHyphenNumber.length() <= 11) {
            int middleNumberLength = andHyphenNumber.length() - 7;

            StringBuilder builder = new StringBuilder();
            builder.append(andHyphenNumber.substring(0, 3));

            builder.append('-');
            builder.append(andHyphenNumber.substring(3, 3 + middleNumberLength));

            builder.append('-');
            builder.append(andHyphenNumber.substring(3 + middleNumberLength));

            andHyphenNumber = builder.toString();
        }

        EstDatabase.getInstance().open();

        Iterable<String> numbers = CollectionsKt.listOf(new String[]{
            incomingNumber, // original
            noHyphenNumber, // no hyphen
            andHyphenNumber // and hyphen
        });

        // skip null or empty numbers
        Collection<String> nonEmptyNumbers = new ArrayList<>();
        for (String number : numbers) {
            if (number != null && number.length() > 0) {
                nonEmptyNumbers.add(number);
            }
        }

        // Duplicate forms collapse here, so a number with no hyphens and another length yields one
        // entry. sqlEscapeString then wraps each entry in quotes so it can be placed directly in
        // the SQL text.
        Iterable<String> distinctNumbers = CollectionsKt.distinct(nonEmptyNumbers);
        ArrayList<String> quotedNumbers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinctNumbers, 10));
        Iterator<String> iterator = distinctNumbers.iterator();
        while (iterator.hasNext()) {
            quotedNumbers.add(DatabaseUtils.sqlEscapeString(iterator.next()));
        }

        UserInfo info = null;

        if (!quotedNumbers.isEmpty()) {
            // For two numbers a and b, the clause becomes mobile = 'a' OR mobile = 'b' OR phone =
            // 'a' OR phone = 'b', so a match in either column counts.
            String query = "SELECT * FROM UserInfo WHERE "
                    + CollectionsKt.joinToString(quotedNumbers, " OR mobile = ", "mobile = ", "", -1, "...", null) + " OR "
                    + CollectionsKt.joinToString(quotedNumbers, " OR phone = ", "phone = ", "", -1, "...", null)
                    + " ORDER BY team_index ASC";
            Cursor cursor = estDatabase.database.rawQuery(query, null);

            if (cursor != null) {
                Throwable failure = null;
                try {
                    // Only the first row is mapped; because of the ORDER BY, that row is the match
                    // with the lowest team_index.
                    if (cursor.moveToNext()) {
                        info = UserInfoMapper2.fromCursor(cursor);
                    }
                }
                catch (Throwable t) {
                    failure = t;
                    throw t;
                }
                finally {
                    // closeFinally closes the cursor on both paths. If closing also throws after a
                    // failure, the first failure is still the one raised.
                    CloseableKt.closeFinally(cursor, failure);
                }
            }
        }

        // With no local match the service stops, and onDestroy then removes the card and the
        // notification.
        if (info == null) {
            this.stopSelf();
        }
        else {
            final String finalAndHyphenNumber = andHyphenNumber;
            final UserInfo localUserInfo = info;

            // The team id and index from the local row select the server record. The reply arrives
            // later, so the card keeps its placeholder until then.
            FeedApi.instance.getUserTeam(CallInformationService.class.getCanonicalName(), info.getTeamId(), info.getIndex(), response -> {
                UserInfo userInfo;

                try {
                    userInfo = ResourceUtils.parseJson(response, UserInfo.class);
                }
                catch (IOException iox) {
                    iox.printStackTrace();
                    stopSelf();
                    return;
                }

                // A null parse result returns without stopping the service, leaving the card in
                // its identifying state.
                if (userInfo == null) {
                    return;
                }

                String location = null;
                informationLayout.setVisibility(View.VISIBLE);
                nameTextView.setVisibility(View.VISIBLE);
                numberTextView.setVisibility(View.VISIBLE);

                numberTextView.setText(finalAndHyphenNumber);
                nameTextView.setText(userInfo.name);
                teamTextView.setVisibility(View.VISIBLE);
                // The team name comes from the local database, keyed by the team id of the locally
                // found row rather than by the server reply.
                teamTextView.setText(EstDatabase.getInstance().getTeamName(localUserInfo.getTeamId()));

                DepartmentInfo departmentInfo = userInfo.department;

                if (departmentInfo == null) {
                    departmentTextView.setVisibility(View.GONE);
                }
                else {
                    location = departmentInfo.name;
                    departmentTextView.setVisibility(View.VISIBLE);
                    departmentTextView.setText(location);
                }

                profileImageView.loadImage(userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
                // The notification is reissued under id 300. For example, department Sales and
                // name X give "Sales / X"; when there is no department, the text is just the name.
                this.startForeground(300, this.createNotification(location == null ? userInfo.name : new StringBuilder()
                            .append(location).append(" / ").append(userInfo.name).toString()));
            }, error -> {
                stopSelf();
            });
        }

        // Closing cancels the notification directly, then removes the card and stops the service.
        closeImageView.setOnClickListener(event -> {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(300);
            }

            this.windowManager.removeViewImmediate(this.rootView);
            this.stopSelf();
        });

        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(300);
        }

        // isShown skips the removal when the close button has already detached the card, because
        // removing a view that is not attached makes WindowManager throw.
        if (this.rootView.isShown()) {
            this.windowManager.removeViewImmediate(this.rootView);
        }
    }

    public final Notification createNotification(String message) {
        Context context = this;
        // Builds the notification on the OTHERS channel with a fixed title; message becomes the
        // body text.
        NotificationBuilder builder = new NotificationBuilder(context, NotificationChannelType.OTHERS.getLabel());

        builder.notification.icon = R.drawable.ic_noti;
        builder.setTitle("전화 수신중");
        builder.setText(message);

        return builder.build();
    }
}
