package unnamed;

import android.os.AsyncTask;

import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

import java.util.List;

/**
 * Reads the first page of messages (from the search hit on) off the main thread, then shows them
 * with their date headers, the hit at the top.
 */
public class ParseMessagesTask extends AsyncTask<Void, Void, List<ChatInfo>> {
    private final ChatSearchPreviewActivity activity;
    private final String response;

    public ParseMessagesTask(ChatSearchPreviewActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    protected List<ChatInfo> doInBackground(Void... voids) {
        return PreviewPages.messages(activity, response);
    }

    @Override
    protected void onPostExecute(List<ChatInfo> messages) {
        if (isCancelled()) {
            return;
        }
        activity.messages = activity.insertDateHeaders(messages);
        PreviewPages.show(activity);
        for (int i = 0; i < activity.messages.size(); i++) {
            if (activity.messages.get(i).messageId == activity.chatInfo.messageId) {
                activity.listView.setSelection(i);
                break;
            }
        }
    }
}
