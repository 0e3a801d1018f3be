package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

/**
 * The room files after the newest one held (at 2) or the first page (at 0) arrived: they join the
 * activity's files, then callback gets how many came.
 */
public class NextFilesLoaded implements Response.Listener<String> {
    private final ChatSearchPreviewActivity activity;
    private final int at;
    private final Response.Listener<Integer> callback;

    public NextFilesLoaded(ChatSearchPreviewActivity activity, int at, Response.Listener<Integer> callback) {
        this.activity = activity;
        this.at = at;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        java.util.List<com.dorvira.teamup.data.model.FileInfo> files = PreviewPages.files(response);
        if (at == 0) {
            activity.files.clear();
        }
        activity.files.addAll(files);
        callback.onResponse(files.size());
    }
}
