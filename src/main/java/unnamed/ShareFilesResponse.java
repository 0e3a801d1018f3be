package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

/**
 * The room files from the search hit onward arrived: they follow the earlier ones in the
 * activity's files, then callback gets how many files are held.
 */
public class ShareFilesResponse implements Response.Listener<String> {
    private final ChatSearchPreviewActivity activity;
    private final Response.Listener<Integer> callback;

    public ShareFilesResponse(ChatSearchPreviewActivity activity, Response.Listener<Integer> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        activity.files.addAll(PreviewPages.files(response));
        callback.onResponse(activity.files.size());
    }
}
