/*
 * Lifecycle calls the room list screen makes on its presenter.
 */
package unnamed;

public interface RoomListPresenter {
    void resume();

    void destroy();
}
