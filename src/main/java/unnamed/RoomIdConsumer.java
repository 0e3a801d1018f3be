package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;

import io.reactivex.functions.Consumer;

/**
 * Gives a copied room the index the server assigned.
 */
public class RoomIdConsumer implements Consumer<RoomInfo> {
    public final long roomId;

    public RoomIdConsumer(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void accept(RoomInfo room) {
        room.roomId = roomId;
    }
}
