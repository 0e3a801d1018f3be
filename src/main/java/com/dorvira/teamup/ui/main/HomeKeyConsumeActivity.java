/*
 * Short-lived activity that finishes in every run of onStart. When it is started with the assist
 * action and the application's lifecycle tracker holds only HomeKeyConsumeActivity instances, it
 * first launches SplashActivity with the home_key extra set to true.
 */
package com.dorvira.teamup.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.ui.splash.SplashActivity;

import java.util.Collection;

public class HomeKeyConsumeActivity extends Activity {

    @Override
    public void onStart() {
        super.onStart();
        int apiVersion = Build.VERSION.SDK_INT;
        boolean isResumed = false;

        Intent intent = getIntent();

        // A missing or different action skips the check and just finishes.
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_ASSIST)) {
            isResumed = true;
        }

        if (isResumed) {
            Application application = getApplication();
            TeamUPApplication merlinApplication = (TeamUPApplication) application;

            Collection<Activity> runningActivities = merlinApplication.lifecycleTracker.getActivitySet();
            boolean flag = true;

            // flag stays true only when every tracked activity is a HomeKeyConsumeActivity, which
            // also holds for an empty set.
            for (Activity activity : runningActivities) {
                if (!(activity instanceof HomeKeyConsumeActivity)) {
                    flag = false;
                }
            }
            if (flag) {
                Intent launcherIntent = new Intent(this, SplashActivity.class);
                launcherIntent.putExtra("home_key", true);

                startActivity(launcherIntent);
            }
        }
        finish();
    }
}
