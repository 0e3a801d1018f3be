package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.UserInfo;

import io.reactivex.functions.Function;

public final class UserFunctions {
    /**
     * A room's first member other than the signed-in user.
     */
    public static final Function<RoomInfo, UserInfo> TO_USER_INFO = room -> room.firstUser;
}
