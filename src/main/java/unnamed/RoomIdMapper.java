package unnamed;

import com.dorvira.teamup.data.model.Room;

import io.reactivex.functions.Function;

/** The id of a created room (POST v3/room). */
public class RoomIdMapper {
    public static final Function<Room, Long> toRoomId = room -> room.room;
}
