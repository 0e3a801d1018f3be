/*
 * Robolectric tests that drive the app's colleague tab, favourites editor, profile editors,
 * settings and app lock through real clicks, and check the results on the server through
 * ChatJobsTest.call. Most tests first log in with logInToMain, then move between screens with the
 * open helpers. Each open helper clears the application's queue of started activities, clicks a
 * view, takes the next started intent from waitForStart, checks its class and builds that screen.
 * Because the queue is cleared first, the intent checked is always the one the click produced.
 * Asynchronous loads are awaited with waitUntil, and idle or idleFor lets main-looper posts run.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity;
import com.dorvira.teamup.ui.bookmark.EditDynamicListView;
import com.dorvira.teamup.ui.info.AppInformationActivity;
import com.dorvira.teamup.ui.info.LicenseActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.DatePickerDialog;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.profile.UserProfileEditActivity;
import com.dorvira.teamup.ui.profile.UserTeamProfileEditActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.data.model.ImageInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvira.teamup.ui.setting.AppSettingActivity;
import com.dorvira.teamup.ui.setting.lock.AppLockSettingActivity;
import com.dorvira.teamup.ui.setting.lock.InsertPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.dorvira.teamup.data.model.UserInfo;

import unnamed.AppPreferences;
import unnamed.DynamicListAdapter;
import unnamed.OrganizationFragment;

/** Profiles, colleagues, settings and the app lock. */
public class ProfileAndSettingsJobsTest extends AppTest {
    /** Job 48: the colleague tab's search finds a colleague by name anywhere in the team tree (Carol sits in Head Office > Sales). */
    @Test
    public void searchColleagues() {
        // names walks only the groups the tree adapter shows, so Carol, who sits inside a nested
        // team, is absent before any search.
        OrganizationFragment colleagues = openColleagues(logInToMain("alice", "alice-pass"));
        assertFalse(names(colleagues).contains("Carol Park"));
        // The query is set without submitting; idle then lets the filtered tree be built before
        // the names are read again.
        colleagues.searchView.setQuery("carol", false);
        idle();
        // The search result must be exactly one user, so any other shown colleague would fail the
        // test.
        assertEquals(java.util.List.of("Carol Park"), names(colleagues));
    }

    /**
     * The favourites header opens their editor; a folder renamed there (GroupRenameClickListener) and
     * a colleague dragged above another are saved on the server, every row showing its colleague,
     * and the colleague tab shows them when the editor closes.
     */
    @Test
    public void editFavourites() {
        // Seeds the server with a root folder holding users 5 and 2 and a "Friends" folder holding
        // user 2. The editor list therefore shows three rows: the folder and the two root users.
        ChatJobsTest.call("alice", "alice-pass", "PUT", "v3/user/bookmark", "[{\"path\":\"/\",\"users\":"
                + "[{\"team_idx\":1,\"user_idx\":5},{\"team_idx\":1,\"user_idx\":2}]},"
                + "{\"path\":\"/Friends/\",\"users\":[{\"team_idx\":1,\"user_idx\":2}]}]");
        logIn(launchToLogin(), "alice", "alice-pass");
        // The controller is kept rather than only its activity, so the screen can be paused and
        // resumed after the editor saves.
        ActivityController<MainViewActivity> main = Robolectric.buildActivity(MainViewActivity.class, finishPermissions(waitForStart())).setup();
        OrganizationFragment colleagues = openColleagues(main.get());
        // Clearing here makes waitForStart return the editor's intent rather than one left from
        // the login.
        shadowOf(app()).clearNextStartedActivities();
        // The first row of the colleague tree is the favourites header that carries the edit
        // button.
        colleagues.userList_tree.getChildAt(0).findViewById(R.id.edit_bookmark).performClick();
        Intent next = waitForStart();
        assertEquals(BookmarkEditActivity.class.getName(), next.getComponent().getClassName());
        BookmarkEditActivity edit = Robolectric.buildActivity(BookmarkEditActivity.class, next).setup().get();
        EditDynamicListView list = edit.findViewById(R.id.bookmark_edit_list);
        // The list fills asynchronously. The test waits for both the three rows and the
        // drag-capable adapter, because the long click and the drag below need both.
        waitUntil(() -> list.getChildCount() == 3 && list.getAdapter() instanceof DynamicListAdapter);
        // A long click on row 0, the folder, opens the rename dialog that the editor keeps in its
        // dialog field.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) edit.dialog;
        ChatJobsTest.find(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText("Close friends");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename must show at once in the adapter's item, before anything is saved.
        assertEquals("Close friends", ((DepartmentInfo) list.getItemAtPosition(0)).name);

        // Bob's handle is dragged above Erin's row and let go.
        View handle = list.getChildAt(2).findViewById(R.id.bookmark_item_drag);
        // at receives the handle's screen position and origin the list's, so the touch can be
        // built in screen space and then shifted into the list's own coordinates.
        int[] at = new int[2], origin = new int[2];
        handle.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Touching the centre of the handle keeps the press inside it whatever its size.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        // The drag moves up by the gap between the tops of rows 2 and 1 plus one pixel, so it just
        // crosses row 1. With rows 60 px apart, for example (tops 120 and 60), up is 61.
        int up = list.getChildAt(2).getTop() - list.getChildAt(1).getTop() + 1;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN is at the handle's centre, while MOVE and UP are up pixels higher; the other
            // arguments of obtain are zero.
            MotionEvent touch = MotionEvent.obtain(0, 0, action, x, action == MotionEvent.ACTION_DOWN ? y : y - up, 0);
            // onTouchEvent expects coordinates relative to the list, so the list's screen origin
            // is subtracted.
            touch.offsetLocation(-origin[0], -origin[1]);
            list.onTouchEvent(touch);
            // Running the looper after each event lets the list react before the next event
            // arrives.
            idle();
        }
        // Advancing the main looper clock by a second runs any delayed posts from the drop before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] rows = {"Close friends", "Bob Lee", "Erin Cho"};
        for (int i = 0; i < rows.length; i++) {
            // isShown is checked with the text, so a row that is hidden but still holds the text
            // does not pass.
            assertTrue(rows[i], list.getChildAt(i).isShown() && ChatJobsTest.hasText(list.getChildAt(i), rows[i]));
        }
        // Saving finishes the editor; the test waits for that before reading the server, so the
        // PUT has been sent.
        edit.findViewById(R.id.bookmark_edit_save).performClick();
        waitUntil(edit::isFinishing);
        String saved = ChatJobsTest.call("alice", "alice-pass", "GET", "v3/user/bookmark", null);
        // The saved data must hold the new folder path and no longer the old one, which shows a
        // rename rather than a copy.
        assertTrue(saved, saved.contains("/Close friends/") && !saved.contains("/Friends/"));

        // Pausing and resuming the main screen makes the colleague tab show the saved favourites
        // again.
        main.pause().resume();
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            // Only the first group in the map's iteration order is read. There the two users come
            // before the folder.
            for (Object o : colleagues.treeAdapter.shown().values().iterator().next())
                shown.add(o instanceof UserInfo ? ((UserInfo) o).name : ((DepartmentInfo) o).name);
            return shown.equals(List.of("Bob Lee", "Erin Cho", "Close friends"));
        });
    }

    private static OrganizationFragment openColleagues(MainViewActivity main) {
        // Page 3 of the main pager holds the colleague fragment, which is read from the same slot
        // of the adapter's fragments.
        main.pager.setCurrentItem(3);
        idle();
        OrganizationFragment colleagues = (OrganizationFragment) main.pagerAdapter.fragments[3];
        // Frank Yoon appearing is the sign that the tree has loaded.
        waitUntil(() -> colleagues.treeAdapter != null && names(colleagues).contains("Frank Yoon"));
        // Rebuilding the options menu is what makes searchView non-null, which the next wait
        // relies on.
        main.invalidateOptionsMenu();
        waitUntil(() -> colleagues.searchView != null);
        return colleagues;
    }

    /**
     * Collects user names from every shown group in map order and skips folder entries; an empty
     * tree gives an empty list.
     */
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
        // The name comes from the server, so the test waits for it before checking the e-mail
        // synchronously.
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
        // The PIN is typed twice, once to enter it and once to confirm it; only after both does
        // the screen finish and the lock preference turn on.
        typePin(pin, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        typePin(pin, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        assertTrue(pin.isFinishing());
        assertTrue(AppPreferences.getInstance().isAppLock());

        // The app goes to the background and comes back: the unlock screen comes first.
        ActivityController<AppSettingActivity> again = Robolectric.buildActivity(AppSettingActivity.class,
                new Intent(app(), AppSettingActivity.class)).setup();
        // A fresh settings screen stands in for the app; clearing the queue makes the unlock
        // intent the next one started.
        shadowOf(app()).clearNextStartedActivities();
        // Stop and then start again reproduce a trip to the background and back, which is what
        // brings the lock up.
        again.pause().stop();
        idle();
        again.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the unlock screen comes after a short delay
        Intent unlock = waitForStart();
        assertEquals(InsertPasswordActivity.class.getName(), unlock.getComponent().getClassName());
        // The unlock intent must carry LAUNCH_UNLOCK rather than the set-up mode used earlier.
        assertEquals(InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK, unlock.getSerializableExtra("LaunchType"));
        InsertPasswordActivity lock = Robolectric.buildActivity(InsertPasswordActivity.class, unlock).setup().get();
        // A wrong PIN (4321) must leave the lock open on screen.
        typePin(lock, R.id.insert_pwd_btn_4, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_1);
        assertFalse(lock.isFinishing());
        typePin(lock, R.id.insert_pwd_btn_1, R.id.insert_pwd_btn_2, R.id.insert_pwd_btn_3, R.id.insert_pwd_btn_4);
        assertTrue(lock.isFinishing());
        // The right PIN finishes the lock with RESULT_OK, which is the caller's signal to go on.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** Job 52: with fingerprint unlocking on, a recognised finger opens the lock. */
    @Test
    public void fingerprintUnlocks() {
        logInToMain("alice", "alice-pass");
        // The preference, the system feature, detected hardware and one enrolled finger are all
        // set before the lock is built, so the screen finds a usable sensor when it starts.
        AppPreferences.getInstance().setFingerprintEnabled(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        InsertPasswordActivity lock = Robolectric.buildActivity(InsertPasswordActivity.class, new Intent(app(), InsertPasswordActivity.class)
                .putExtra("LaunchType", InsertPasswordActivity.LaunchType.LAUNCH_UNLOCK)).setup().get();
        // This fires the success callback that the lock registered with the shadow fingerprint
        // manager.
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
        // The note alert starts on, as loaded from the server; waiting for that avoids toggling it
        // before it has loaded.
        waitUntil(() -> settings.notePushSwitch.isToggled());
        boolean preview = AppPreferences.getInstance().isPushPreview();
        settings.findViewById(R.id.app_setting_push_preview_btn).performClick();
        // Push preview is a local preference, so it flips at once with no wait; the test compares
        // it with the value read before the click.
        assertEquals(!preview, AppPreferences.getInstance().isPushPreview());
        idle();
        settings.findViewById(R.id.app_setting_note_push).performClick();
        // The note alert changes through the server, so the test waits for the switch to turn off.
        waitUntil(() -> !settings.notePushSwitch.isToggled());

        // Opened again, the screen shows what the server holds.
        AppSettingActivity reopened = Robolectric.buildActivity(AppSettingActivity.class,
                new Intent(app(), AppSettingActivity.class)).setup().get();
        // A new screen must show both the server's off alert and the flipped local preview.
        waitUntil(() -> !reopened.notePushSwitch.isToggled() && reopened.previewPushSwitch.isToggled() == !preview);
    }

    /** Job 53: app info shows the version and opens the open-source licences. */
    @Test
    public void appInformationAndLicences() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        Activity info = open(main, R.id.main_nav_info, AppInformationActivity.class).get();
        // Only the leading "v" is checked, so any version number passes.
        assertTrue(((TextView) info.findViewById(R.id.info_version)).getText().toString().startsWith("v"));
        Activity licence = open(info, R.id.info_license, LicenseActivity.class).get();
        assertFalse(((TextView) licence.findViewById(R.id.license_content)).getText().toString().trim().isEmpty());
    }

    /** Job 50: my profile's message and birthday (the profile's date picker) are edited from the drawer and saved on the server. */
    @Test
    public void editMyProfile() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        UserProfileEditActivity edit = open(main, R.id.main_nav_edit_profile, UserProfileEditActivity.class).get();
        // The form loads from the server; typing before the name appears could be overwritten by
        // the load.
        waitUntil(() -> "Alice Han".contentEquals(edit.userName.getText()));
        idle();
        edit.messageEdit.setText("Out of office today");
        edit.birthEditContainer.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.vYearPicker.setValue(1990);
        picker.vMonthPicker.setValue(2);
        picker.vDayPicker.setValue(14);
        picker.vConfirm.performClick();
        assertFalse(picker.isShowing());
        // The confirmed date must be written into the birthday field, whatever its format.
        assertFalse(edit.birthEdit.getText().toString().isEmpty());
        shadowOf(edit).clickMenuItem(R.id.profile_edit_save);
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Opened again, the screen shows what the server now holds.
        UserProfileEditActivity again = Robolectric.buildActivity(UserProfileEditActivity.class,
                new Intent(app(), UserProfileEditActivity.class)).setup().get();
        waitUntil(() -> "Out of office today".contentEquals(again.messageEdit.getText()));
        // The reopened form must show the same birthday text the first form showed.
        assertEquals(edit.birthEdit.getText().toString(), again.birthEdit.getText().toString());
        assertTrue(ChatJobsTest.call("alice", "alice-pass", "GET", "v1/user", null).contains("\"birthday\":\"1990-02-14\""));
    }

    /**
     * A team's own profile, opened from the profile editor's team row: its photo, message and
     * numbers are saved on the server; deleted, the user's own profile shows in the team again.
     */
    @Test
    public void editAndDeleteTeamProfile() throws Exception {
        // An 8x8 JPEG at quality 90 is written to external storage for the gallery result to point
        // at.
        File photo = new File(Environment.getExternalStorageDirectory(), "team1.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainViewActivity main = logInToMain("alice", "alice-pass");
        UserProfileEditActivity edit = open(main, R.id.main_nav_edit_profile, UserProfileEditActivity.class).get();
        // The editor lists two team rows; the first opens the profile of team index 1, which
        // teamOne reads.
        waitUntil(() -> edit.teamHolder.getChildCount() == 2);
        UserTeamProfileEditActivity team = open(edit.teamHolder.getChildAt(0), UserTeamProfileEditActivity.class).get();
        // Before editing, the team profile shows the mobile number 010-1111-2222.
        waitUntil(() -> "010-1111-2222".contentEquals(team.mobileEdit.getText()));
        team.messageEdit.setText("Visiting Busan");
        team.mobileEdit.setText("010-9999-0000");
        team.image.performClick();
        // Tapping the photo starts the gallery for a result; its intent is then answered directly.
        ShadowActivity.IntentForResult pick = shadowOf(team).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImageInfo picked = new ImageInfo();
        picked.fileName = photo.getName();
        picked.originalPath = photo.getPath();
        picked.uri = "image/jpeg";
        // The result carries a one-item SelectedImages list pointing at the file written above.
        shadowOf(team).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("SelectedImages", new ArrayList<>(List.of(picked))));
        // A dialog stays showing while the photo is scaled; saving before it closes could save
        // without the image.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the photo is scaled
        shadowOf(team).clickMenuItem(R.id.profile_edit_save);
        waitUntil(team::isFinishing);
        JsonObject saved = teamOne();
        assertTrue(saved.get("is_profile").getAsBoolean());
        assertEquals("Visiting Busan", saved.get("message").getAsString());
        assertEquals("010-9999-0000", saved.get("mobile").getAsString());
        // The server stores the uploaded image under a path containing "/profile/".
        assertTrue(saved.get("profile_image").getAsString().contains("/profile/"));

        // teamIndex is put as a long; an int extra would not be found by a getLongExtra read.
        UserTeamProfileEditActivity again = Robolectric.buildActivity(UserTeamProfileEditActivity.class,
                new Intent(app(), UserTeamProfileEditActivity.class).putExtra("teamIndex", 1L)).setup().get();
        waitUntil(() -> "Visiting Busan".contentEquals(again.messageEdit.getText()));
        shadowOf(again).clickMenuItem(R.id.team_profile_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the team profile is deleted, the screen shows the user's own mobile number again.
        waitUntil(() -> "010-1111-2222".contentEquals(again.mobileEdit.getText()));
        assertFalse(teamOne().get("is_profile").getAsBoolean());
    }

    /**
     * Reads the user from v1/user and returns the entry in teams whose index is 1, or null if
     * there is none.
     */
    private static JsonObject teamOne() {
        for (JsonElement t : JsonParser.parseString(ChatJobsTest.call("alice", "alice-pass", "GET", "v1/user", null))
                .getAsJsonObject().getAsJsonArray("teams")) if (t.getAsJsonObject().get("index").getAsLong() == 1) return t.getAsJsonObject();
        return null;
    }

    /** Presses a view and sets up the screen it starts. */
    private static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen) {
        // Resolves the view in the given screen and hands it to the view-based overload.
        return open(from.findViewById(viewId), screen);
    }

    /**
     * The order matters: the queue is cleared before the click, so the intent checked is the one
     * the click started; a wrong class fails the assert before any build.
     */
    private static <T extends Activity> ActivityController<T> open(android.view.View view, Class<T> screen) {
        shadowOf(app()).clearNextStartedActivities();
        view.performClick();
        Intent next = waitForStart();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Clicks each digit button in order and runs the looper after every press, so each digit is
     * handled before the next one.
     */
    private static void typePin(Activity pin, int... digits) {
        for (int d : digits) {
            pin.findViewById(d).performClick();
            idle();
        }
    }
}
