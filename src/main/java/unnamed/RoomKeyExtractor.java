/*
 * An RxJava function that maps a RoomInfo to its firstUser, used through one shared instance; any
 * other input fails the cast.
 */
package unnamed;

import com.dorvira.teamup.data.model.RoomInfo;

public final class RoomKeyExtractor implements io.reactivex.functions.Function<Object, Object> {
    public static final RoomKeyExtractor INSTANCE = new RoomKeyExtractor();

    private RoomKeyExtractor() {
    }

    @Override
    public final Object apply(Object it) {
        return ((RoomInfo) it).firstUser;
    }
}
