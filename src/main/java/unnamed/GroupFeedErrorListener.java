/*
 * Error callback for the flat-mode team load; it ignores both the fragment it is given and the
 * error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class GroupFeedErrorListener implements Response.ErrorListener {

    public GroupFeedErrorListener(final FeedGroupListFragment fragment) {
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
    }

}
