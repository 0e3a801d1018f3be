package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.login.LoginActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import stubs.server.Server;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.FeedGroupListFragment;
import unnamed.LocalDatabase;
import unnamed.TokenStorage;

/**
 * A test of the app as it runs: the stand-in server on the app's host (127.0.0.1:8765), a fresh
 * TeamUPApplication (as the manifest names it) for each test, and the way in through the app's own
 * launcher, login and permission screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Server server;

    @BeforeClass
    public static void startServer() {
        server = Server.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test has a new application: the app's singletons are built again against it. */
    @Before
    public void freshApp() throws Exception {
        clearSingletons();
        // Firebase keeps itself in static fields: each test's app (a new process) starts its own, as
        // a device starts the manifest's providers before the app (Robolectric only when asked)
        FirebaseApp.clearInstancesForTest();
        for (Field f : FirebaseInstanceId.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                if (f.get(null) instanceof ExecutorService) ((ExecutorService) f.get(null)).shutdownNow();
                f.set(null, null);
            }
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.dorvira.teamup.hshi.firebaseinitprovider");
        // A device with a secure lock screen: the app doesn't ask for its own PIN.
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** The logged-in singletons and the user's database don't outlive the test. */
    @After
    public void clearSingletons() throws Exception {
        LocalDatabase.release();
        TokenStorage.INSTANCE = new TokenStorage();
        ApiClient.instance = null;
        AppPreferences.instance = null;
        // the feed-group tab is made once, up front (the main screen takes it as it is), and a
        // test's main screen is never destroyed: the next one gets a tab of its own, as after a log out
        FeedGroupListFragment.instance = new FeedGroupListFragment();
        // the preference stores, tabs and stores that keep themselves in a static field would
        // outlive the test's app
        for (String name : new String[]{"TokenPreferences", "SessionPreferences", "TeamUPPreferences", "EstSharedPreference",
                "PreferenceStore", "RoomListFragment", "RoomListView", "RoomRepository", "FileRepository", "OrganizationFragment",
                "TimeLineFragment", "NewsListFragment", "FeedRepository", "EventQueueManager",
                "NotificationFactory", "NoteRepository", "TeamRepository", "UserInfoRepository", "SettingRepository"}) {
            Class<?> c = Class.forName("unnamed." + name);
            for (Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), SplashActivity.class);
    }

    protected static LoginActivity launchToLogin() {
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent next = waitForStart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    protected static void logIn(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.login_id)).setText(id);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** The permission screen comes first after a login; its OK leads to the main screen. */
    protected static Intent finishPermissions(Intent next) {
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        permission.findViewById(R.id.btn_permission_ok).performClick();
        Intent main = waitForStart();
        assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    protected static Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the launcher, login and permission screens; returns the main screen, set up. */
    protected static MainViewActivity logInToMain(String id, String password) {
        LoginActivity login = launchToLogin();
        logIn(login, id, password);
        Intent main = finishPermissions(waitForStart());
        MainViewActivity activity = Robolectric.buildActivity(MainViewActivity.class, main).setup().get();
        idle();
        return activity;
    }
}
