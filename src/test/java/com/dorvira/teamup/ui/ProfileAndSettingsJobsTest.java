package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Profiles, colleagues, settings and the app lock. */
public class ProfileAndSettingsJobsTest extends AppTest {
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
}
