package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity;

/**
 * A failed room refresh is only logged: the screen keeps the room passed in the intent.
 */
public class RoomErrorListener implements Response.ErrorListener {
    private final ChatRenameActivity activity;

    public RoomErrorListener(ChatRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w(ChatRenameActivity.TAG, "room " + activity.roomInfo.roomId + " not refreshed", error);
    }
}
