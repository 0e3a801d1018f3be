package unnamed;

import com.android.volley.Response;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity;

import java.io.IOException;

/**
 * Takes the room as the server has it now: its alert setting replaces the one passed in the
 * intent, because the rename request sends the alert back with the new name.
 */
public class RoomResponseListener implements Response.Listener<String> {
    private final ChatRenameActivity activity;

    public RoomResponseListener(ChatRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            RoomInfo room = LoganSquare.parse(response, RoomInfo.class);
            activity.roomInfo.alert = room.alert;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
