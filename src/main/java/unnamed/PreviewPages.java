package unnamed;

import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.ui.chat.Chats;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the pages ChatSearchPreviewActivity asks the server for: messages ({"msgs": [...]}, each
 * given its sender from the local users) and room files ({"files": [...]}). A page that cannot be
 * read counts as empty.
 */
public final class PreviewPages {
    private PreviewPages() {
    }

    public static List<ChatInfo> messages(ChatSearchPreviewActivity activity, String response) {
        List<ChatInfo> messages = null;
        try {
            Chats chats = ResourceUtils.parseObject(response, Chats.class);
            messages = chats != null ? chats.getMessages() : null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (messages == null) {
            return new ArrayList<>();
        }
        for (ChatInfo chat : messages) {
            chat.userInfo = activity.roomManager.getUser(activity.roomInfo.teamId, chat.userId);
        }
        return messages;
    }

    public static List<FileInfo> files(String response) {
        try {
            JSONObject json = new JSONObject(response);
            return new ArrayList<>(ResourceUtils.parseList(json.getString("files"), FileInfo.class));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /** Shows the activity's current message list. */
    public static void show(ChatSearchPreviewActivity activity) {
        activity.adapter.chats = activity.messages;
        activity.adapter.notifyDataSetChanged();
    }
}
