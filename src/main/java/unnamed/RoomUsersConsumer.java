package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Adds the invited users to a copied room's members.
 */
public class RoomUsersConsumer implements Consumer<RoomInfo> {
    public final List<Long> users;

    public RoomUsersConsumer(List<Long> users) {
        this.users = users;
    }

    @Override
    public void accept(RoomInfo room) {
        room.users.addAll(users);
    }
}
