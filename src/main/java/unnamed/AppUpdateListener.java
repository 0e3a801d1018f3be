/*
 * On a click, tries the market URI from resources first and falls back to the update URL only when
 * no activity handles the first intent.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvira.teamup.hshi.R;

/**
 * Opens the app's store page, or its web page when no store app is there.
 */
public class AppUpdateListener implements View.OnClickListener {
    public final Activity activity;

    public AppUpdateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.update_market_uri))));
        } catch (ActivityNotFoundException e) {
            // If nothing handles this intent either, its ActivityNotFoundException is not caught
            // and propagates out of onClick.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.update_url))));
        }
    }
}
