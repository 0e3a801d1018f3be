/*
 * Displays the bundled license.txt asset as plain text under a toolbar titled with the license
 * label. The same fast_change_new animation plays when the screen opens in onCreate and when it
 * closes through finish, which the toolbar's navigation icon also calls.
 */
package com.dorvira.teamup.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.hshi.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.ActionBarHelper;
import unnamed.TeamUPActivity;

public class LicenseActivity extends TeamUPActivity {

    public ActionBarHelper mActionBar;

    public TextView mContentTextView;

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so it replaces that transition; the 0 leaves the second
        // animation slot empty.
        overridePendingTransition(R.anim.fast_change_new, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fast_change_new, 0);
        setContentView(R.layout.license_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);

        mActionBar = getActionBarHelper();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.open_source_license));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // License
        mContentTextView = (TextView) findViewById(R.id.license_content);

        // Starts empty, so a missing or unreadable asset ends up as a blank text view rather than
        // an error.
        String license = "";
        try {
            InputStream ins = getAssets().open("license.txt");
            if (ins != null) {
                InputStreamReader istream = new InputStreamReader(ins);
                BufferedReader reader = new BufferedReader(istream);
                try {
                    String str;
                    while ((str = reader.readLine()) != null) {
                        // Each line gets its own trailing newline, so a file holding the lines A
                        // and B becomes A, newline, B, newline.
                        license += str + '\n';
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mContentTextView.setText(license);
    }
}
