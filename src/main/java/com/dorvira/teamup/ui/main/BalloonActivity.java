/*
 * Shows a tutorial balloon pinned to the window's top-right corner. Only its close link and its
 * more link end it, and the more link first opens the group guide URL in a viewer. Opening the
 * balloon marks the tutorial as no longer available.
 */
package com.dorvira.teamup.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;

import unnamed.AppConfig;
import unnamed.BaseCompatActivity;
import unnamed.PreferenceHolder;

public class BalloonActivity extends BaseCompatActivity {

    public TextView moreTextView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back is ignored, and onCreate also ignores touches outside the window, so only the two links
     * end the screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);

        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        setContentView(R.layout.activity_balloon);

        ButterKnife.bind(this);

        setFinishOnTouchOutside(false);

        // commit writes the flag synchronously, before onCreate goes on.
        PreferenceHolder.INSTANCE.editor.putBoolean("TUTORIAL_AVAILABLE",
                false)
                .commit();
        // moreTextView is set by ButterKnife.bind above; when showMoreEnabled is false, the more
        // link is removed from the layout.
        if (!AppConfig.showMoreEnabled) {
            moreTextView.setVisibility(View.GONE);
        }
    }

    public void close() {
        finish();
    }

    public void toMoreWebActivity() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(
                R.string.feed_group_guide_url))));
        finish();
    }
}
