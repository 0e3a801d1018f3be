/*
 * A Volley error listener for a ChatSearchPreviewActivity request. On failure it does one thing:
 * it clears the activity's loadingPrevious flag, so the next request for earlier messages can
 * start.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

/**
 * The message request failed: scrolling may ask again.
 */
public class PreviousFilesError implements Response.ErrorListener {
    private final ChatSearchPreviewActivity activity;

    public PreviousFilesError(ChatSearchPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingPrevious = false;
    }
}
