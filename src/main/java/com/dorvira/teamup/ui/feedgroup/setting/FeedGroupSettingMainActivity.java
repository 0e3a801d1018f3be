/*
 * Hosts the settings screens of one feed group as fragments in setting_content, starting with
 * FeedGroupSettingListFragment, which receives the FeedGroupInfo and NotiMenu extras. Fragments
 * can register an ExitCheck, which back and the toolbar arrow consult before popping the stack or
 * finishing. The static currentActivity points at the live instance from onCreate until onDestroy.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;

import unnamed.FeedGroupSettingListFragment;
import unnamed.TeamUPActivity;

public class FeedGroupSettingMainActivity extends TeamUPActivity {
    /**
     * Keeps the last answer from backHandler; if no handler is ever registered, it stays false and
     * back does nothing.
     */
    public boolean canGoBack = false;
    public FeedGroupInfo feedGroup;
    public Boolean notiMenu = false;
    public FragmentManager fragmentManager;
    public MainViewActivity.ExitCheck backHandler;
    public static Activity currentActivity;

    public FeedGroupInfo getFeedGroup() {
        return feedGroup;
    }

    public void unregisterBackHandler(MainViewActivity.ExitCheck obj) {
        // Only the currently registered handler can clear itself, so an older handler cannot
        // remove a newer one.
        if (backHandler == obj)
            backHandler = null;
    }

    public void registerBackHandler(MainViewActivity.ExitCheck obj) {
        backHandler = obj;
    }

    @Override
    public void onBackPressed() {
        // A registered handler decides whether back may proceed.
        if (backHandler != null) canGoBack = backHandler.isBackHandled();
        // The first fragment is on the back stack too, so a count of 1 means only the list remains
        // and back leaves the activity.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            if (canGoBack) finish();
        } else {
            if (canGoBack) fragmentManager.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_setting_main);
        currentActivity = this;
        fragmentManager = getFragmentManager();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        feedGroup = (FeedGroupInfo) intent.getParcelableExtra("FeedGroupInfo");
        notiMenu = intent.getBooleanExtra("NotiMenu", false);

        Fragment fragment = new FeedGroupSettingListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("FeedGroupInfo", feedGroup);
        bundle.putBoolean("NotiMenu", notiMenu);
        fragment.setArguments(bundle);

        // After recreation the fragment manager restores the back stack, so the first fragment is
        // added only when the stack is empty, which avoids a duplicate.
        if (fragmentManager.getBackStackEntryCount() == 0)
            replaceFragment(fragment, "TIMELINE_SETTING_MAIN_FRAGMENT");
    }

    public void replaceFragment(Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(R.id.setting_content, fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
