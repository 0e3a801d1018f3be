package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

/**
 * The messages after the last one shown arrived: they are appended with their date headers.
 */
public class NextFilesResponse implements Response.Listener<String> {
    private final ChatSearchPreviewActivity activity;

    public NextFilesResponse(ChatSearchPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.messages = activity.mergeMessagesWithDates(activity.messages, PreviewPages.messages(activity, response));
        PreviewPages.show(activity);
        activity.loadingNext = false;
    }
}
