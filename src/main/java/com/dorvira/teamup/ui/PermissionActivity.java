/*
 * Runs the permission screen that leads into MainViewActivity. onCreate binds views and hides the
 * phone-permission row when the device has no telephony. The OK click clears the first-login flag,
 * requests storage and phone-state permissions, then starts the main screen with this activity's
 * launch extras. Back presses feed a subject that is subscribed only between onResume and onPause.
 */
package com.dorvira.teamup.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;

import java.util.concurrent.TimeUnit;

import unnamed.AppPreferences;
import unnamed.MainThreadScheduler;
import unnamed.PermissionHelper;
import unnamed.ResourceUtils;
import unnamed.TeamUPActivity;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public class PermissionActivity extends TeamUPActivity {

    public LinearLayout phonePermissionLayout;
    public Disposable resumeSubscription;
    public PermissionHelper permissionHelper;
    /**
     * Created with the activity, so it outlives pause and resume; a PublishSubject does not
     * replay, so presses made while no subscription exists are dropped.
     */
    public PublishSubject<Boolean> backPressSubject = PublishSubject.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Must follow setContentView, because binding looks up phonePermissionLayout in the
        // inflated layout, and the next lines use that field.
        ButterKnife.bind(this);
        permissionHelper = new PermissionHelper(this);

        if (!ResourceUtils.hasTelephony((Context) this)) {
            phonePermissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; closing happens only
        // through the subscription built in onResume.
        backPressSubject.onNext(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumeSubscription != null) {
            resumeSubscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presses closer than 100 ms collapse into one, and each kept press shows the toast.
        // skip(1) drops the first press, whose interval runs from subscription. A later press
        // finishes only if it comes under 2000 ms after the previous one: presses at 0 and 1.5 s
        // finish, presses at 0 and 2.5 s only toast twice.
        resumeSubscription = backPressSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(MainThreadScheduler.mainThread())
                .doOnNext(aBoolean -> {
                    Toast.makeText(PermissionActivity.this, R.string.finish_app, Toast.LENGTH_SHORT).show();
                })
                .timeInterval(TimeUnit.MILLISECONDS)
                .skip(1)
                .filter(tm -> tm.time() < 2000)
                .subscribe(tm -> finish());
    }

    public void onClickOk() {
        AppPreferences.getInstance().editor.putBoolean("firstLogin", false).apply();
        final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        // The emitted result is not inspected, so the main screen opens for any emission; errors
        // are only printed.
        permissionHelper.request(permissions)
                .subscribe(result -> {
                    Intent intent = new Intent(this, MainViewActivity.class);
                    if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    finish();
                }, Throwable::printStackTrace);
    }
}
