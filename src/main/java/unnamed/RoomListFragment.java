package unnamed;

/**
 * The rooms tab of the main screen.
 */
public class RoomListFragment extends RoomListView {
    public static RoomListFragment instance;
    public static boolean isCurrentTab;
}
