/*
 * Click listener that opens the app's update store through TeamUPApplication.openUpdateStore. The
 * constructor is private, so the single shared instance below is the only one.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.common.TeamUPApplication;

public final class RestartClickListener implements android.view.View.OnClickListener {

    private RestartClickListener() {
    }

    @Override
    public final void onClick(View v) {

        TeamUPApplication.openUpdateStore();
    }

    public static final RestartClickListener instance = new RestartClickListener();
}
