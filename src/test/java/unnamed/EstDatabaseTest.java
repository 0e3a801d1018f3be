/*
 * Checks the app's local storage through its different entry points. Rooms written through
 * EstDatabase are read back through ChatDatabase and AppDatabase. A saved profile and user are
 * read back after LocalDatabase.release(), and an unsent chat message goes in and out through
 * SendingRepository. release() runs both before and after every test to drop the shared instance
 * between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorvira.teamup.data.chat.sending.SendingChatDatabase;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Team;
import com.dorvira.teamup.data.model.UserInfo;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EstDatabaseTest {
    @Before
    @After
    public void close() {
        LocalDatabase.release();
    }

    /**
     * Builds a room of team 3 whose content is "hello " plus its id, so a read can be matched to
     * the room that wrote it; the varargs become its user list in the given order.
     */
    private static RoomInfo room(long roomId, long created, Long... users) {
        RoomInfo room = new RoomInfo();
        room.teamId = 3L;
        room.roomId = roomId;
        room.createdTime = created;
        room.content = "hello " + roomId;
        room.users.addAll(Arrays.asList(users));
        return room;
    }

    @Test
    public void savedRoomsAreReadBackByTheRoomList() {
        EstDatabase db = EstDatabase.getInstance();
        db.insertRooms(Arrays.asList(room(10L, 100L, 1L, 2L), room(11L, 200L, 1L, 3L)));
        List<RoomInfo> rooms = ChatDatabase.getInstance().queryRooms("all", "");
        // sortRooms is expected to put the newer room first: room 11 was created at 200 and room
        // 10 at 100, so index 0 is room 11 with users [1, 3].
        db.sortRooms(rooms);
        assertEquals(2, rooms.size());
        assertEquals(11L, rooms.get(0).roomId);
        assertEquals(Arrays.asList(1L, 3L), rooms.get(0).users);
        assertEquals("hello 10", AppDatabase.getInstance().getRoomInfo(10L).content);
        // Room 12 was never inserted, so its lookup gives null.
        assertNull(db.getRoom(12L));
        // RoomRepository asks for the full list while no time stamp is stored
        assertEquals(-1L, db.getLongValue(0L, "rooms_time_stamp"));
        db.putLongValue(0L, "rooms_time_stamp", 42L);
        assertEquals(42L, ChatDatabase.getInstance().getLongValue(0L, "rooms_time_stamp"));
    }

    @Test
    public void savedUserAndProfileAreReadBack() {
        EstDatabase db = EstDatabase.getInstance();
        UserInfo me = new UserInfo(3L, 1L);
        Team team = new Team();
        team.index = 3L;
        team.name = "Team Three";
        me.teams.add(team);
        db.saveMyProfile(me);
        UserInfo user = new UserInfo(3L, 2L);
        user.name = "Kim";
        user.mobile = "010-1234-5678";
        db.updateUsers(Collections.singletonList(user));

        // Released here so that the reads below go through a freshly obtained instance, not the
        // one that wrote the data.
        LocalDatabase.release();
        EstDatabase again = AppDatabase.getInstance();
        assertEquals(1L, again.getMyIndex());
        // The display status of team 3 is expected to be the name of the team stored with the
        // profile.
        assertEquals("Team Three", again.getDisplayStatus(3L));
        assertEquals("Kim", again.getUser(3L, 2L).name);
        assertEquals("010-1234-5678", again.getUserFromDatabase(3L, 2L).mobile);
        // Of users 1 and 2 in team 3, only user 2 was given a name, so the joined result is that
        // single name.
        assertEquals("Kim", again.getUserNames(3L, Arrays.asList(1L, 2L)));
        assertNull(again.getUserFromDatabase(3L, 9L));
    }

    @Test
    public void unsentMessageIsReadBackThroughTheRepository() {
        // Initialized with the application before the repository below is created and used.
        SendingChatDatabase.Factory.initialize(RuntimeEnvironment.getApplication());
        SendingRepository repository = new SendingRepository(room(10L, 100L, 1L, 2L), 1L);
        // Each Single is subscribed on the io scheduler and then blocked on, so the database work
        // runs off the test thread while the test still waits for its result.
        repository.createNormalMessage("unsent", Collections.<Long>emptyList(), true).subscribeOn(Schedulers.io()).blockingGet();
        List<RoomComponent.SendingMessage> messages = repository.getSendingMessages().subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, messages.size());
        assertEquals("unsent", messages.get(0).getContent());
        // Marking every pending message as failed is expected to report one message, the one
        // created above.
        assertEquals(1L, (long) repository.updateAllSendingMessageToFail().subscribeOn(Schedulers.io()).blockingGet());
    }
}
