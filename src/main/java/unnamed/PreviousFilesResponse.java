package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

import java.util.List;

/**
 * The messages before the first one shown arrived: they are put in front with their date headers,
 * and the list keeps showing the rows it showed.
 */
public class PreviousFilesResponse implements Response.Listener<String> {
    private final ChatSearchPreviewActivity activity;

    public PreviousFilesResponse(ChatSearchPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        List<ChatInfo> previous = PreviewPages.messages(activity, response);
        int before = activity.messages.size();
        int first = activity.listView.getFirstVisiblePosition();
        // with no earlier messages the list stays as it is (the prepend would give only the empty page)
        if (!previous.isEmpty()) {
            activity.messages = activity.prependMessagesWithDates(activity.messages, previous);
        }
        PreviewPages.show(activity);
        activity.listView.setSelection(first + activity.messages.size() - before);
        activity.loadingPrevious = false;
    }
}
