package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Rooms;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Turns server answers into the lists the screens show.
 */
public final class ResponseMapper {
    /** The rooms of a room list answer; none when it has no list. */
    public static final Function<Rooms, List<RoomInfo>> roomList =
            rooms -> rooms.roomList != null ? rooms.roomList : new ArrayList<>();

    private ResponseMapper() {
    }
}
