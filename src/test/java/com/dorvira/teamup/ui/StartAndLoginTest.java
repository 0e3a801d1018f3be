/*
 * Drives the app from its launcher through login to the main screen under Robolectric, against a
 * local stub server held in the inherited server field. Each test starts at the login screen,
 * enters credentials, and then follows the intents the app starts, one screen at a time. These
 * steps use helpers inherited from AppTest. The last two tests first reach a logged-in state and
 * then launch SplashActivity again, to check where a stored session leads.
 */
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
import java.util.function.BooleanSupplier;

import stubs.server.Server;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.EstSharedPreference;
import unnamed.LocalDatabase;
import unnamed.PreferenceStore;
import unnamed.SessionPreferences;
import unnamed.TeamUPPreferences;
import unnamed.TokenPreferences;
import unnamed.TokenStorage;

/**
 * The start: launcher, login (id and password, the one-time code when the server asks), the
 * permission screen, the main screen. The app is TeamUPApplication, as the manifest names it.
 */
public class StartAndLoginTest extends AppTest {
    @Test
    public void passwordLoginOpensTheMainScreen() {
        LoginActivity login = launchToLogin();
        logIn(login, "alice", "alice-pass");
        // Correct credentials make the app start a next screen, whose intent is handed to
        // finishPermissions to get through the permission step.
        Intent next = waitForStart();
        finishPermissions(next);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = launchToLogin();
        logIn(login, "alice", "wrong");
        TextView error = login.findViewById(R.id.login_error);
        // The error depends on the server's reply, so the test waits for it to become visible
        // instead of checking at once.
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.login_fail), error.getText().toString());
        // No activity was started and the login screen is not finishing, so the user stays on
        // login to retry.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyIdIsRefused() {
        LoginActivity login = launchToLogin();
        logIn(login, "", "alice-pass");
        TextView error = login.findViewById(R.id.login_error);
        // Unlike the wrong-password case, one idle is enough before checking, since the test does
        // not wait on a server reply here.
        idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(app().getString(R.string.login_empty_id), error.getText().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void oneTimeCodeStepLetsCarolIn() {
        LoginActivity login = launchToLogin();
        logIn(login, "carol", "carol-pass");
        View otpLayout = login.findViewById(R.id.login_otp_layout);
        waitUntil(() -> otpLayout.getVisibility() == View.VISIBLE);
        // The stub server records the code it issued for carol, and the test types it in as the
        // second login step.
        String code = server.lastOtp("carol");
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.login_otp)).setText(code);
        login.findViewById(R.id.login_button).performClick();
        finishPermissions(waitForStart());
    }

    @Test
    public void loggedInAppStartsAtTheMainScreen() {
        LoginActivity login = launchToLogin();
        logIn(login, "alice", "alice-pass");
        finishPermissions(waitForStart());

        // A second launch with the stored session skips login and goes straight to
        // MainViewActivity.
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent next = waitForStart();
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Job 2: a server that no longer knows the session refuses the refresh; the app logs out to login. */
    @Test
    public void refusedRefreshEndsTheSession() {
        logInToMain("alice", "alice-pass");
        // Restarting the stub server on the same port makes it forget the session, so the app's
        // stored refresh token is refused.
        server.stop();
        server = Server.start(8765);

        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent restart = waitForStart();
        // After the refused refresh, splash restarts itself with the refresh token cleared to
        // empty, and that restart then leads to login.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(TokenStorage.getInstance().getRefreshToken().isEmpty());
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
    }
}
