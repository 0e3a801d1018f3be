/*
 * Shows an information screen with the installed app version and an underlined open-source-license
 * label under a toolbar whose navigation icon closes the screen. Tapping the label opens
 * LicenseActivity. All setup happens once in onCreate, which sets the layout before any
 * findViewById lookup.
 */
package com.dorvira.teamup.ui.info;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.hshi.R;

import unnamed.ActionBarHelper;
import unnamed.StringBuilders;
import unnamed.TeamUPActivity;

public class AppInformationActivity extends TeamUPActivity {

    public ActionBarHelper mActionBar;

    public TextView mVersionTextView, mLicenseTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // The navigation icon only finishes this activity, so the user returns to whatever started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mActionBar = getActionBarHelper();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.information));

        // About this app.
        mVersionTextView = (TextView) findViewById(R.id.info_version);
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for no extra package details, since only versionName is read; a
            // versionName of 1.4.2 is shown as v1.4.2.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionTextView.setText("v" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            mVersionTextView.setText("");
            e.printStackTrace();
        }
        mLicenseTextView = (TextView) findViewById(R.id.info_license);

        // Wrapping the label in u tags and passing it through Html.fromHtml renders it underlined,
        // so it reads as tappable.
        mLicenseTextView.setText(Html.fromHtml(StringBuilders.create("<u>").append(getString(R.string.open_source_license)).append("</u>").toString()));
        mLicenseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNoticeInfo = new Intent(getApplicationContext(), LicenseActivity.class);
                startActivity(intentNoticeInfo);
            }
        });
    }
}
