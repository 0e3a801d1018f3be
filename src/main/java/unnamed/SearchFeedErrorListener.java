/*
 * Counts failed search requests on the owner's activity. Once the count equals the total, it swaps
 * the loading view for the empty view.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchFeedErrorListener implements Response.ErrorListener {

    public final SearchFeedResponseListener owner;

    public SearchFeedErrorListener(SearchFeedResponseListener dependency) {
        owner = dependency;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.activity.errorCount++;
        int errorCount = owner.activity.errorCount;
        int totalCount = owner.activity.totalCount;

        // Equality fires once: with totalCount 3, the third error switches the views and any later
        // error does not.
        if (errorCount == totalCount) {
            owner.activity.loadingView.setVisibility(View.GONE);
            owner.activity.emptyView.setVisibility(View.VISIBLE);
            if (owner.activity.menuItem != null) {
                owner.activity.menuItem.expandActionView();
            }
        }
    }
}
