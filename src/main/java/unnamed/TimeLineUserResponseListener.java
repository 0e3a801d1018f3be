/*
 * Receives a Volley response, casts it to an ArrayList (any other type throws ClassCastException),
 * and starts a LoadFeedsTask on AsyncTask's shared thread pool, storing it as the activity's
 * currentTask.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;

import java.util.ArrayList;

public class TimeLineUserResponseListener implements Response.Listener {

	public final TimeLineUserMainActivity mActivity;

	public TimeLineUserResponseListener(TimeLineUserMainActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onResponse(Object ref) {
		ArrayList list = (ArrayList) ref;
		mActivity.currentTask = new LoadFeedsTask(this, list).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
