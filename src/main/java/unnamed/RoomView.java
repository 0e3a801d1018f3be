package unnamed;

/**
 * The room list screen as its presenter drives it.
 */
public interface RoomView {
    void loadRooms();
}
