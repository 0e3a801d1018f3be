package unnamed;

import android.content.Intent;
import android.view.MenuItem;

import com.dorvira.teamup.data.model.RoomInfo;

/**
 * What the share screen asks of its presenter: take the shared content from the intent, send it
 * to a chosen room or to a new room with the chosen users, and handle the menu.
 */
public interface SharePresenter {
    void handleIntent(Intent intent);

    void onRoomSelected(RoomInfo room);

    void onUsersSelected(Intent data);

    boolean onMenuItemSelected(MenuItem item);
}
