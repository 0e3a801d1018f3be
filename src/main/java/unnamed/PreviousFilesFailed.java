package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

/**
 * The file request failed: the messages are still asked for, with no new files (callback gets 0).
 */
public class PreviousFilesFailed implements Response.ErrorListener {
    private final ChatSearchPreviewActivity activity;
    private final Response.Listener<Integer> callback;

    public PreviousFilesFailed(ChatSearchPreviewActivity activity, Response.Listener<Integer> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onResponse(0);
    }
}
