/*
 * Lists two alert settings for one feed group and opens the chosen one as a fragment in
 * timeline_setting_group_alert_container. onCreate reads the FeedGroupInfo extra and fills the
 * list. onItemClick builds the fragment with its arguments, and replaceFragment pushes it onto the
 * back stack. onBackPressed pops that stack, or finishes when it is empty; it is also reached from
 * the toolbar arrow and the home item, so all three behave alike.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.FeedGroupSettingWatchFragment;
import unnamed.TeamUPActivity;
import unnamed.TimelineSettingAdapter;

public class FeedGroupSettingAlertActivity extends TeamUPActivity implements AdapterView.OnItemClickListener {
    public FeedGroupInfo feedGroup;
    public FragmentManager fragmentManager;
    public ListView settingList;
    public TimelineSettingAdapter alertAdapter;
    public ActionBarHelper actionBarHelper;

    public final void replaceFragment(Fragment fragment, String tag) {
        // Each fragment goes onto the back stack under its tag so that back returns to the list.
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it if the activity is later restored.
        fragmentManager.beginTransaction().replace(R.id.timeline_setting_group_alert_container, fragment)
                .addToBackStack(tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finish();
        } else {
            fragmentManager.popBackStack();
            // Restores the screen title after a fragment is popped.
            actionBarHelper.setTitle(getString(R.string.setting_alert));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_setting_group_alert_layout);
        feedGroup = (FeedGroupInfo) getIntent().getParcelableExtra("FeedGroupInfo");
        fragmentManager = getFragmentManager();

        settingList = (ListView) findViewById(R.id.timeline_setting_group_alert_listView);
        settingList.setOnItemClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBarHelper = getActionBarHelper();
        actionBarHelper.setTitle(getString(R.string.setting_alert));
        // The FeedGroupInfo extra must be present in the intent, since its name is read here.
        actionBarHelper.setSubtitle(feedGroup.groupName);
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<Pair<String, Integer>> info = new ArrayList<>();
        // Row order matters: onItemClick maps position 0 to push alerts and every other position
        // to the watch setting.
        info.add(new Pair<>(getString(R.string.setting_push_alert), 1));
        info.add(new Pair<>(getString(R.string.setting_watch), 2));
        alertAdapter = new TimelineSettingAdapter(getApplicationContext(), info);
        settingList.setAdapter(alertAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The push alert fragment gets the whole FeedGroupInfo, while the watch fragment below
        // gets only the group id under "FeedGroup".
        if (position == 0) {
            Fragment fragment = new FeedGroupSettingPushAlertFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("FeedGroupInfo", feedGroup);
            fragment.setArguments(bundle);
            replaceFragment(fragment, "SETTING_PUSH_ALERT");
        } else {
            Fragment fragment = new FeedGroupSettingWatchFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("FeedGroup", feedGroup.feedGroupId);
            fragment.setArguments(bundle);
            replaceFragment(fragment, "SETTING_WATCH");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it pops a shown fragment instead of leaving the
        // screen.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
