package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.info.AppInformationActivity;
import com.dorvira.teamup.ui.info.LicenseActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.profile.UserProfileEditActivity;
import com.dorvira.teamup.ui.setting.AppSettingActivity;
import com.dorvira.teamup.ui.setting.lock.AppLockSettingActivity;
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import com.dorvira.teamup.data.model.UserInfo;

import unnamed.AppPreferences;
import unnamed.OrganizationFragment;

/** Profiles, colleagues, settings and the app lock. */
public class ProfileAndSettingsJobsTest extends AppTest {
    /** Job 48: the colleague tab's search finds a colleague by name in the team tree. */
    @Test
    public void searchColleagues() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.pager.setCurrentItem(3);
        idle();
        OrganizationFragment colleagues = (OrganizationFragment) main.pagerAdapter.fragments[3];
        waitUntil(() -> colleagues.treeAdapter != null && names(colleagues).contains("Bob Lee"));
        main.invalidateOptionsMenu();
        waitUntil(() -> colleagues.searchView != null);
        colleagues.searchView.setQuery("bob", false);
        idle();
        assertEquals(java.util.List.of("Bob Lee"), names(colleagues));
    }

    private static java.util.List<String> names(OrganizationFragment colleagues) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (java.util.List<Object> items : colleagues.treeAdapter.shown().values())
            for (Object o : items) if (o instanceof UserInfo) names.add(((UserInfo) o).name);
        return names;
    }

    /** Job 49: a colleague's profile, opened as the colleague tab opens it, shows them from the server. */
    @Test
    public void viewColleagueProfile() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        UserProfileActivity.launch(main, 1, 2, 11);
        Intent intent = waitForStart();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        waitUntil(() -> "Bob Lee".contentEquals(profile.name.getText()));
        assertEquals("bob@example.com", profile.email.getText().toString());
    }

    /** Job 52: the lock is set with a PIN from the settings, comes back when the app returns, and the PIN opens it. */
    @Test
    public void lockAppWithPinAndUnlock() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        AppSettingActivity settings = open(main, R.id.main_nav_setting, AppSettingActivity.class).get();
        Activity lockSetting = open(settings, R.id.app_setting_app_lock_btn, AppLockSettingActivity.class).get();
        InsertPasswordActivity pin = open(lockSetting, R.id.app_lock_check, InsertPasswordActivity.class).get();
        typePin(pin, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        typePin(pin, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        assertTrue(pin.isFinishing());
        assertTrue(AppPreferences.getInstance().isAppLock());

        // The app goes to the background and comes back: the unlock screen comes first.
        ActivityController<AppSettingActivity> again = Robolectric.buildActivity(AppSettingActivity.class,
                new Intent(app(), AppSettingActivity.class)).setup();
        shadowOf(app()).clearNextStartedActivities();
        again.pause().stop();
        idle();
        again.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the unlock screen comes after a short delay
        Intent unlock = waitForStart();
        assertEquals(InsertPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK, unlock.getSerializableExtra("LaunchType"));
        InsertPasswordActivity lock = Robolectric.buildActivity(InsertPasswordActivity.class, unlock).setup().get();
        typePin(lock, R.id.insert_pwd_btn_4, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_1);
        assertFalse(lock.isFinishing());
        typePin(lock, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** Job 52: with fingerprint unlocking on, a recognised finger opens the lock. */
    @Test
    public void fingerprintUnlocks() {
        logInToMain("alice", "alice-pass");
        AppPreferences.getInstance().setFingerprintEnabled(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        InsertPasswordActivity lock = Robolectric.buildActivity(InsertPasswordActivity.class, new Intent(app(), InsertPasswordActivity.class)
                .putExtra("LaunchType", InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK)).setup().get();
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the success shows a moment first
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** Job 51: a local setting (push preview) is kept; the note alert is turned off on the server. */
    @Test
    public void changeAppSettings() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        AppSettingActivity settings = open(main, R.id.main_nav_setting, AppSettingActivity.class).get();
        waitUntil(() -> settings.notePushSwitch.isToggled());
        boolean preview = AppPreferences.getInstance().isPushPreview();
        settings.findViewById(R.id.app_setting_push_preview_btn).performClick();
        assertEquals(!preview, AppPreferences.getInstance().isPushPreview());
        idle();
        settings.findViewById(R.id.app_setting_note_push).performClick();
        waitUntil(() -> !settings.notePushSwitch.isToggled());

        // Opened again, the screen shows what the server holds.
        AppSettingActivity reopened = Robolectric.buildActivity(AppSettingActivity.class,
                new Intent(app(), AppSettingActivity.class)).setup().get();
        waitUntil(() -> !reopened.notePushSwitch.isToggled() && reopened.previewPushSwitch.isToggled() == !preview);
    }

    /** Job 53: app info shows the version and opens the open-source licences. */
    @Test
    public void appInformationAndLicences() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        Activity info = open(main, R.id.main_nav_info, AppInformationActivity.class).get();
        assertTrue(((TextView) info.findViewById(R.id.info_version)).getText().toString().startsWith("v"));
        Activity licence = open(info, R.id.info_license, LicenseActivity.class).get();
        assertFalse(((TextView) licence.findViewById(R.id.license_content)).getText().toString().trim().isEmpty());
    }

    /** Job 50: my profile's message is edited from the drawer and saved on the server. */
    @Test
    public void editMyProfile() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        UserProfileEditActivity edit = open(main, R.id.main_nav_edit_profile, UserProfileEditActivity.class).get();
        waitUntil(() -> "Alice Han".contentEquals(edit.userName.getText()));
        idle();
        edit.messageEdit.setText("Out of office today");
        shadowOf(edit).clickMenuItem(R.id.profile_edit_save);
        waitUntil(edit::isFinishing);

        // Opened again, the screen shows what the server now holds.
        UserProfileEditActivity again = Robolectric.buildActivity(UserProfileEditActivity.class,
                new Intent(app(), UserProfileEditActivity.class)).setup().get();
        waitUntil(() -> "Out of office today".contentEquals(again.messageEdit.getText()));
    }

    /** Presses a view and sets up the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen) {
        shadowOf(app()).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        Intent next = waitForStart();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private static void typePin(Activity pin, int... digits) {
        for (int d : digits) {
            pin.findViewById(d).performClick();
            idle();
        }
    }
}
