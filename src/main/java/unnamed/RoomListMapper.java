package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Rooms;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * The rooms of a room list response; none when the server sent no list.
 */
public final class RoomListMapper implements Function<Rooms, List<RoomInfo>> {
    public static final RoomListMapper instance = new RoomListMapper();

    @Override
    public List<RoomInfo> apply(Rooms rooms) {
        return rooms.roomList != null ? rooms.roomList : new ArrayList<>();
    }
}
