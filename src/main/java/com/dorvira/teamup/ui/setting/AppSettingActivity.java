/*
 * Shows the app settings screen and keeps each switch in step with where its value is stored:
 * AppPreferences keys, the static UserInfo flags, UserMessagePrefs, the system assistant setting,
 * and server-side push and do-not-disturb settings fetched through SettingRepository. onCreate
 * binds views, hides rows by Config flags and device capabilities, and starts two server fetches;
 * onResume re-reads every local value so the switches reflect changes made while the screen was
 * away. Click handlers flip a value and its switch together, and the ones that open other screens
 * come back through onActivityResult with request code 50 (app lock) or 55 (do-not-disturb). Every
 * Rx subscription except the permission requests goes into one CompositeDisposable that onDestroy
 * disposes.
 */
package com.dorvira.teamup.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;
import com.dorvira.teamup.ui.setting.blocknotice.BlockNoticeSettingActivity;
import com.dorvira.teamup.ui.setting.lock.AppLockSettingActivity;
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.dorvira.teamup.ui.widget.TeamUpSwitch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.Config;
import unnamed.ConnectivityObserver;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.FileLogger;
import unnamed.LocaleManager;
import unnamed.MenuHostDialog;
import unnamed.PermissionHelper;
import unnamed.PushSettingSaver;
import unnamed.ResourceUtils;
import unnamed.SchedulerProvider;
import unnamed.SettingRepository;
import io.reactivex.disposables.Disposable;
import unnamed.TeamUPActivity;
import unnamed.UserMessagePrefs;

public class AppSettingActivity extends TeamUPActivity {

    @BindView(R.id.switch_pushpreview)
    public TeamUpSwitch previewPushSwitch;
    @BindView(R.id.switch_show_bookmark)
    public TeamUpSwitch bookmarkSwitch;
    @BindView(R.id.switch_hide_room)
    public TeamUpSwitch roomHideSwitch;
    @BindView(R.id.table_notify)
    public LinearLayout notePushLayout;
    @BindView(R.id.btn_notify)
    public TeamUpSwitch notePushSwitch;
    @BindView(R.id.show_bookmark_container)
    public LinearLayout showBookmarkContainer;
    @BindView(R.id.hideRoomLayout)
    public LinearLayout hideRoomLayout;
    @BindView(R.id.setting_incoming_info)
    public LinearLayout incomingCallLayout;
    @BindView(R.id.setting_orientation_btn)
    public TeamUpSwitch orientationSwitch;
    @BindView(R.id.switch_incoming_info)
    public TeamUpSwitch incomingInfoSwitch;
    @BindView(R.id.assistantLayout)
    public LinearLayout assistantLayout;
    @BindView(R.id.switch_assistant)
    public TeamUpSwitch assistantSwitch;
    @BindView(R.id.showMessage)
    public LinearLayout msgSwitchContainer;
    @BindView(R.id.switch_show_message)
    public TeamUpSwitch msgSwitch;
    @BindView(R.id.switch_show_job)
    public TeamUpSwitch jobSwitch;
    @BindView(R.id.switch_show_position)
    public TeamUpSwitch rankSwitch;
    @BindView(R.id.language_btn)
    public TextView languageTextView;
    @BindView(R.id.assistantDescription)
    public TextView assistantDescription;
    @BindView(R.id.get_file_log)
    public View    getFileLogButton;

    @BindView(R.id.use_blocknotice)
    public TextView useBlockNoticeTextView;

    @BindView(R.id.showJob)
    public LinearLayout jobSwitchContainer;
    @BindView(R.id.showPosition)
    public LinearLayout rankSwitchContainer;

    public PermissionHelper permissionHelper;

    public LocaleManager localeManager;

    public AppPreferences appPreferences;

    public SettingRepository settingRepository;

    /**
     * Holds the server subscriptions so onDestroy can cancel any still pending before their
     * callbacks touch views.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cached do-not-disturb state, filled from the server in onCreate and from
     * BlockNoticeSettingActivity's result, then passed back into that screen by
     * onClickNotificationTimeout; the times stay null until a parse succeeds.
     */
    public boolean useBlockNotice = false;
    public boolean useBlockNoticeInHoliday = false;
    public Long blockStartTime = null;
    public Long blockEndTime = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_setting_layout);

        this.appPreferences = AppPreferences.getInstance();

        settingRepository = new SettingRepository(ApiClient.getInstance());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitle(getString(R.string.setting_environment));

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Must run after setContentView and before any @BindView field is used below, or those
        // fields are still null.
        ButterKnife.bind(this);

        // The assistant option is only offered from API 23, matching the early return in
        // onClickAssistantBtn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            assistantLayout.setVisibility(View.GONE);
        }

        assistantDescription.setText(getString(R.string.assistant_description, getString(R.string.app_name)));

        localeManager = new LocaleManager();
        languageTextView.setText(localeManager.getDisplayName(localeManager.getSavedLocale()));

        getFileLogButton.setVisibility(Config.enableFileLog ? View.VISIBLE : View.GONE);

        permissionHelper = new PermissionHelper(this);

        // On a device without phone support the incoming-call feature is forced off in
        // preferences, not just hidden, so onResume shows it off.
        if (!ResourceUtils.isPhoneAvailable((Context) this)) {
            this.appPreferences.setIncomingInfo(false);
            incomingCallLayout.setVisibility(View.GONE);
        }
        if (Config.showJobAndRank) {
            jobSwitchContainer.setVisibility(View.VISIBLE);
            rankSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            jobSwitchContainer.setVisibility(View.GONE);
            rankSwitchContainer.setVisibility(View.GONE);
        }

        if(Config.useUserMessage) {
            msgSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            msgSwitchContainer.setVisibility(View.GONE);
        }
        hideRoomLayout.setVisibility(Config.disableHideRoom ? View.GONE : View.VISIBLE);

        if (Config.useNotePush) {
            notePushLayout.setVisibility(View.VISIBLE);
        } else {
            notePushLayout.setVisibility(View.GONE);
        }

        showBookmarkContainer.setVisibility(View.VISIBLE);

        /**
         * 쪽지 알람 On/Off
         */
        Disposable pushSubscription = settingRepository.fetchPushSetting()
            .compose(SchedulerProvider.singleSchedulers())
            .subscribe(pushSetting -> notePushSwitch.setToggled(pushSetting.isNotePush()), Analytics::logIfNotNull);

        disposables.add(pushSubscription);

        // 방해금지 시간 설정
        Disposable blockSubscription = settingRepository.getBlockNoticeSetting(null)
            .compose(SchedulerProvider.singleSchedulers())
            .subscribe(blockNoticeSetting -> {
                // Only the value 1 counts as enabled; null or any other number means off.
                this.useBlockNotice = blockNoticeSetting.getUseBlockNotice() != null && blockNoticeSetting.getUseBlockNotice() == 1;
                this.useBlockNoticeInHoliday = blockNoticeSetting.getUseBlockNoticeHoliday() != null && blockNoticeSetting.getUseBlockNoticeHoliday() == 1;
                try {
                    // Parsing with only hour and minute yields that time on 1 January 1970 in the
                    // default time zone, e.g. "09:30" in UTC gives 34200000 ms.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String timeBlockStart = blockNoticeSetting.getBlockNoticeStart() != null ? blockNoticeSetting.getBlockNoticeStart() : "";
                    String timeBlockEnd = blockNoticeSetting.getBlockNoticeEnd() != null ? blockNoticeSetting.getBlockNoticeEnd() : "";
                    // A null time becomes "", which makes parse throw; the catch then leaves the
                    // earlier values, and if only the end fails the start has already been
                    // updated.
                    this.blockStartTime = sdf.parse(timeBlockStart).getTime();
                    this.blockEndTime = sdf.parse(timeBlockEnd).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Null flags are passed as 0 so the label reads "unused" for them.
                showBlockNoticeStatus(
                    blockNoticeSetting.getUseBlockNotice() != null ? blockNoticeSetting.getUseBlockNotice() : 0,
                    blockNoticeSetting.getUseBlockNoticeHoliday() != null ? blockNoticeSetting.getUseBlockNoticeHoliday() : 0);
            }, Throwable::printStackTrace);

        disposables.add(blockSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 50 comes from the password screen opened by onClickAppLockBtn; only a correct unlock
            // leads on to the lock settings.
            if (requestCode == 50) {
                Intent intent = new Intent(getApplicationContext(), AppLockSettingActivity.class);
                startActivity(intent);
            }

            // 55 comes from onClickNotificationTimeout; missing extras default to 0 for the flags
            // and -1 for the times.
            if (requestCode == 55 && data != null) {
                int useBlockNotice = data.getIntExtra("arg_use_block", 0);
                int useBlockNoticeInHoliday = data.getIntExtra("arg_use_block_in_holiday", 0);
                long blockStartTime = data.getLongExtra("arg_block_start", -1L);
                long blockEndTime = data.getLongExtra("arg_block_end", -1L);
                Disposable noticeSubscription = this.settingRepository.putBlockNoticeSetting(
                    useBlockNotice,
                    useBlockNoticeInHoliday,
                    blockStartTime,
                    blockEndTime).compose(SchedulerProvider.completableSchedulers).doOnError(throwable -> {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                    dialogBuilder.setMessage(R.string.setting_save_error);
                    dialogBuilder.show();
                }).subscribe(() -> {
                    this.useBlockNotice = useBlockNotice == 1;
                    this.useBlockNoticeInHoliday = useBlockNoticeInHoliday == 1;
                    this.blockStartTime = blockStartTime;
                    this.blockEndTime = blockEndTime;
                    showBlockNoticeStatus(useBlockNotice, useBlockNoticeInHoliday);
                }, Analytics::logIfNotNull);
                disposables.add(noticeSubscription);
            }
        }
    }

    /**
     * The label reads "used" if either the daily or the holiday block is 1, e.g. (0, 1) shows
     * "used".
     */
    public final void showBlockNoticeStatus(int useBlockNotice, int useBlockNoticeInHoliday) {
        this.useBlockNoticeTextView.setText(getString((useBlockNotice == 1
            || useBlockNoticeInHoliday == 1) ?
            R.string.used :
            R.string.unused));
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the overlay or phone-state permission was revoked, the incoming-call setting is
        // turned off before the switch below reads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)
                || !ResourceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                this.appPreferences.setIncomingInfo(false);
            }
        }

        // The switch is on only for room list type "all" (any case); "active" or any other value
        // shows it off.
        this.roomHideSwitch.setToggled(this.appPreferences.getRoomListType().equalsIgnoreCase("all"));
        this.previewPushSwitch.setToggled(this.appPreferences.isPushPreview());
        // Job and rank switches read the static UserInfo flags, which the click handlers keep
        // equal to the stored preferences.
        this.jobSwitch.setToggled(UserInfo.showJobTitle);
        this.rankSwitch.setToggled(UserInfo.showPosition);
        this.bookmarkSwitch.setToggled(this.appPreferences.isShowBookmark());

        this.msgSwitch.setToggled(UserMessagePrefs.INSTANCE.getShowUserMessage());
        this.incomingInfoSwitch.setToggled(this.appPreferences.isIncomingInfo());
        this.assistantSwitch.setToggled(isDefaultAssistant());
        this.orientationSwitch.setToggled(this.appPreferences.getScreenOrientation() == AppPreferences.ScreenOrientation.AUTOMATIC);
    }

    public void onClickPushPreviewBtn() {
        boolean isPushPreview = this.appPreferences.isPushPreview();
        this.previewPushSwitch.setToggled(!isPushPreview);
        // The switch flips first, then the inverse of the old value is written with apply, which
        // saves in the background.
        this.appPreferences.editor.putBoolean("PushPreview", !isPushPreview).apply();
    }

    /**
     * Toggles the room list between "all" (switch on) and "active" (switch off).
     */
    public void onClickHideRoomBtn() {
        if (this.appPreferences.getRoomListType().equalsIgnoreCase("all")) {
            this.roomHideSwitch.setToggled(false);
            this.appPreferences.editor.putString("RoomListType", "active").apply();
        }
        else {
            this.roomHideSwitch.setToggled(true);
            this.appPreferences.editor.putString("RoomListType", "all").apply();
        }
    }

    public void onClickShowBookmarkBtn() {
        boolean isShowBookmark = this.appPreferences.isShowBookmark();
        this.bookmarkSwitch.setToggled(!isShowBookmark);
        this.appPreferences.editor.putBoolean("ShowBookmark", !isShowBookmark).apply();
    }

    public void onClickShowMessageBtn() {
        if(UserMessagePrefs.INSTANCE.getShowUserMessage()) {
            msgSwitch.setToggled(false);
            UserMessagePrefs.INSTANCE.setShowUserMessage(false);
        } else {
            msgSwitch.setToggled(true);
            UserMessagePrefs.INSTANCE.setShowUserMessage(true);
        }
    }

    public void onClickShowJobBtn() {
        // Both the stored preference and the static flag are changed, since onResume and other
        // screens read the static flag.
        if(UserInfo.showJobTitle) {
            this.jobSwitch.setToggled(false);
            this.appPreferences.editor.putBoolean("ShowJob", false).apply();
            UserInfo.showJobTitle = false;
        } else {
            this.jobSwitch.setToggled(true);
            this.appPreferences.editor.putBoolean("ShowJob", true).apply();
            UserInfo.showJobTitle = true;
        }
    }

    public void onClickShowRankBtn() {
        if(UserInfo.showPosition) {
            this.rankSwitch.setToggled(false);
            this.appPreferences.editor.putBoolean("ShowRank", false).apply();
            UserInfo.showPosition = false;
        } else {
            this.rankSwitch.setToggled(true);
            this.appPreferences.editor.putBoolean("ShowRank", true).apply();
            UserInfo.showPosition = true;
        }
    }

    public void onClickAppLockBtn() {
        // With app lock on, the password must be entered first (request 50); otherwise lock
        // settings open directly.
        if(appPreferences.isAppLock()) {
            Intent intentInsertPassword = new Intent(getApplicationContext(), InsertPasswordActivity.class);
            intentInsertPassword.putExtra("LaunchType", InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK);
            intentInsertPassword.putExtra("BackToHome", false);
            startActivityForResult(intentInsertPassword, 50);
        } else {
            Intent intent = new Intent(getApplicationContext(), AppLockSettingActivity.class);
            startActivity(intent);
        }
    }

    public void onClickScreenOrientationBtn() {
        // Only two states are used: AUTOMATIC, or anything else, which is switched to AUTOMATIC;
        // AUTOMATIC goes to PORTRAIT, and both are stored as enum ordinals.
        boolean isAutomatic = this.appPreferences.getScreenOrientation() == AppPreferences.ScreenOrientation.AUTOMATIC;

        if (isAutomatic) {
            this.appPreferences.editor.putInt("setting_screen_orientation", AppPreferences.ScreenOrientation.PORTRAIT.ordinal()).apply();
            this.orientationSwitch.setToggled(false);
        }
        else {
            this.appPreferences.editor.putInt("setting_screen_orientation", AppPreferences.ScreenOrientation.AUTOMATIC.ordinal()).apply();
            this.orientationSwitch.setToggled(true);
        }

        // Applies the newly stored orientation to this screen at once.
        setRequestedOrientation(this.appPreferences.getScreenOrientation().value);
    }

    /**
     * Flips the stored incoming-call value and the switch together, whichever way it currently is.
     */
    public final void applyIncomingInfoSetting() {
        boolean isIncommingInfo = this.appPreferences.isIncomingInfo();
        this.incomingInfoSwitch.setToggled(!isIncommingInfo);
        this.appPreferences.setIncomingInfo(!isIncommingInfo);
    }

    public void onClickIncomingInfoBtn() {
        boolean isIncomingInfo = this.appPreferences.isIncomingInfo();

        // Turning the feature off needs no permission, so it flips at once.
        if (isIncomingInfo) {
            applyIncomingInfoSetting();
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 turning it on needs READ_PHONE_STATE and then overlay permission.
                permissionHelper.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        if(granted) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Settings.canDrawOverlays(this)) {
                                    applyIncomingInfoSetting();
                                }
                                else {
                                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
                                    dialogBuilder.setTitle(R.string.permission_message_overlay);
                                    dialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
                                    dialogBuilder.setPositiveButton(R.string.dialog_confirm, view -> {
                                        Intent intent = new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                        // The setting is flipped on right after the system overlay
                                        // screen opens; if overlay is still not granted, the next
                                        // onResume turns it back off.
                                        startActivity(intent);
                                        applyIncomingInfoSetting();
                                    });
                                    dialogBuilder.show();
                                }
                            }
                        } else {
                            ResourceUtils.showPermissionDeniedDialog(this);
                        }
                    }, Throwable::printStackTrace);
            }
            else {
                applyIncomingInfoSetting();
            }
        }
    }

    public void onClickGetFileLog() {
        // Exporting the log file needs storage write permission; a refusal shows the denied dialog
        // instead.
        permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(granted -> {
                if (granted) {
                    FileLogger.exportLog(this);
                } else {
                    ResourceUtils.showPermissionDeniedDialog(this);
                }
            }, Throwable::printStackTrace);
    }

    public void onClickLanguageBtn() {
        java.util.Locale activityLocale = localeManager.getSavedLocale();
        // The saved locale is looked up among the display locales first, then the supported ones;
        // it may still be -1.
        int activitySavedIndex = LocaleManager.displayLocales.indexOf(activityLocale);

        if (activitySavedIndex == -1) {
            activitySavedIndex = localeManager.supportedLocales.indexOf(activityLocale);
        }
        // selectedChoice is shared with the notification dialogs, so it is reset here; savedIndex
        // keeps the starting index so OK only acts on a real change.
        selectedChoice = activitySavedIndex;
        final int savedIndex = activitySavedIndex;

        MenuHostDialog.Builder dialogBuilder = new MenuHostDialog.Builder(this);
        dialogBuilder
            .setSingleChoiceItems(
                localeManager.getDisplayNames(),
                activitySavedIndex,
                (dialog, which) -> {
                    selectedChoice = which;
                });
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (savedIndex != selectedChoice) {
                this.localeManager.setLanguage(selectedChoice);

                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setTitle(R.string.restart_app_for_language);
                alertDialogBuilder.setPositiveButton(R.string.dialog_confirm,
                    v -> {
                    // Finishes every activity and relaunches from the splash screen; NEW_TASK is
                    // required to start an activity from the application context.
                    TeamUPApplication.instance.finishAllActivities();
                    Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                });

                // Closing the dialog any other way also finishes all activities, so the app never
                // keeps running with the old language loaded.
                alertDialogBuilder.dialog.setOnDismissListener(dialogInterface -> TeamUPApplication.instance.finishAllActivities());
                alertDialogBuilder.dialog.setCanceledOnTouchOutside(false);
                alertDialogBuilder.show();
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);

        dialogBuilder.show();
    }

    public void onClickAssistantBtn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // OK opens the system voice input settings, where the user changes the default assistant.
        final Intent intent = new Intent("android.settings.VOICE_INPUT_SETTINGS");
        int resId;
        // The guide text tells how to cancel when this app is already the default assistant, and
        // how to set it otherwise.
        if (isDefaultAssistant()) {
            resId = R.string.active_assistant_cancel_guide;
        }
        else {
            resId = R.string.active_assistant_guide;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.active_assistant);
        builder.message = getString(resId, getString(R.string.app_name));
        builder.setPositiveButton(android.R.string.ok, v -> {
            startActivity(intent);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public final boolean isDefaultAssistant() {
        String packageName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The secure "assistant" setting holds a flattened component name; only its package is
            // compared.
            final String assistant = Settings.Secure.getString(getContentResolver(), "assistant");
            if (!TextUtils.isEmpty(assistant)) {
                final ComponentName componentName = ComponentName.unflattenFromString(assistant);
                if (componentName != null) {
                    packageName = componentName.getPackageName();
                }
            }
        }
        // Below API 23, or with the setting empty or unparsable, packageName stays null and the
        // result is false.
        return getPackageName().equals(packageName);
    }


    /**
     * 게시물 그룹 알림 설정
     */
    public void showGroupFeedAlertSetting() {
        // Opens feed-group selection with type 2 only when a connection is allowed, else shows a
        // no-network dialog.
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            Intent intent = new Intent(getApplicationContext(), SelectFeedGroupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("hasAnim", false);
            int FEED_GROUP_TYPE = 2;
            intent.putExtra("Type", FEED_GROUP_TYPE);
            startActivity(intent);
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.network_no_connected_error);
            builder.show();
        }
    }
    /***
     * 쪽지 알림 설정 함수
     */
    public void toggleNotePushSetting() {
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            // The switch is flipped before the request; enable is 1 when it was off. E.g. on
            // (true) sends 0 and shows off at once.
            Boolean enabled = this.notePushSwitch.isToggled();
            this.notePushSwitch.setToggled(!enabled);
            SettingRepository repository = this.settingRepository;
            int enable = enabled ? 0 : 1;
            Disposable pushSubscription = repository.restApi.putPushSetting(enable)
                .doOnComplete(new PushSettingSaver(repository, enable != 0))
                .compose(SchedulerProvider.completableSchedulers)
                .subscribe(() -> {
                    this.notePushSwitch.setToggled(!enabled);
                }, e -> {
                    // On failure the switch goes back to its earlier state.
                    this.notePushSwitch.setToggled(enabled);
                    Analytics.logIfNotNull(e);
                });
            disposables.add(pushSubscription);
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.network_no_connected_error);
            builder.show();
        }
    }

    /**
     * Scratch index shared by the language and both notification dialogs; each dialog resets it
     * before showing.
     */
    public int selectedChoice = 0;

    public void onClickNotificationCenter() {
        // Index 0 means show all chat notifications, index 1 the other choice; OK stores true only
        // for 0.
        selectedChoice = appPreferences.getShowAllChatNotification() ? 0 : 1;

        MenuHostDialog.Builder dialogBuilder = new MenuHostDialog.Builder(this);
        dialogBuilder
            .setSingleChoiceItems(
                R.array.notification_center,
                selectedChoice,
                (dialog, which) -> {
                    selectedChoice = which;
                });
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            appPreferences.editor.putBoolean("show_all_chat_notification", selectedChoice == 0).apply();
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);

        dialogBuilder.show();
    }

    public void onClickNotificationPopup() {
        // Same mapping as the notification center: index 0 stores true for show_all_chat_popup.
        selectedChoice = appPreferences.getShowAllChatPopup() ? 0 : 1;

        MenuHostDialog.Builder dialogBuilder = new MenuHostDialog.Builder(this);
        dialogBuilder
            .setSingleChoiceItems(
                R.array.popup_notification,
                selectedChoice,
                (dialog, which) -> {
                    selectedChoice = which;
                });
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            appPreferences.editor.putBoolean("show_all_chat_popup", selectedChoice == 0).apply();
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);

        dialogBuilder.show();
    }


    public void onClickNotificationTimeout() {
        // Passes the cached state, times possibly null; the saved choice returns through request
        // 55 in onActivityResult.
        Intent intent = BlockNoticeSettingActivity.Companion.newIntent(this, this.useBlockNotice, this.useBlockNoticeInHoliday, this.blockStartTime, this.blockEndTime);
        startActivityForResult(intent, 55);
    }
}
