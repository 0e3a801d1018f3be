package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;

import io.reactivex.functions.Function;

/** When the room can't be read, a RoomInfo with only its id. */
public class PointGuard implements Function<Throwable, RoomInfo> {
    public final long roomId;

    public PointGuard(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public RoomInfo apply(Throwable throwable) {
        RoomInfo info = new RoomInfo();
        info.roomId = roomId;
        return info;
    }
}
