/*
 * Answers the room list screen. Resume, tab selection and events ask the view to load rooms, and
 * onRoomsLoaded or onRoomsLoadError take the outcome. Handlers that touch widgets cast the view to
 * RoomListView, so the RoomView passed in must be one. Menu items hand off to the view's toggle
 * and leave actions, and onNotifyToggled, onRoomExited and their error counterparts update the
 * screen afterwards. Rx work started here is kept in disposables until destroy.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the room list: shows what the view loaded, opens rooms and their menu, and reloads on
 * events.
 */
public class RoomListPresenterImpl implements RoomListPresenter {
    public final RoomView view;
    public final RoomRepository roomRepository;
    public final EstDatabase database;
    /**
     * Holds the online-state subscriptions started in onRoomsLoaded. clear cancels the pending
     * ones but leaves the container usable for later loads.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RoomListPresenterImpl(RoomView view, RoomRepository roomRepository, EstDatabase database) {
        this.view = view;
        this.roomRepository = roomRepository;
        this.database = database;
    }

    @Override
    public void resume() {
        view.loadRooms();
    }

    @Override
    public void destroy() {
        disposables.clear();
    }

    public void onTabSelected() {
        view.loadRooms();
    }

    /**
     * Any event reloads the whole list, and the event itself is not inspected.
     */
    public void onEvent(EventInfo event) {
        view.loadRooms();
    }

    public void onRoomsLoaded(List<RoomInfo> rooms) {
        RoomListView listView = (RoomListView) view;
        // Without a view there are no widgets to update, so a late result is dropped.
        if (listView.getView() == null) {
            return;
        }
        listView.progressLayout.setVisibility(View.GONE);
        listView.refreshLayout.setRefreshing(false);
        // The adapter holds this same list object rather than a copy.
        listView.adapter.rooms = rooms;
        listView.adapter.notifyDataSetChanged();
        // The one-to-one rooms' partners get their online states, team by team; the rows are drawn
        // again once all have come.
        disposables.add(Observable.fromIterable(rooms)
                .filter(room -> room.roomType == 1 && room.firstUser != null)
                .groupBy(RoomRepository::getTeamId)
                .flatMap(roomRepository::fetchOnlineInfo)
                .compose(SchedulerTransformers.mainThread())
                .subscribe(users -> {
                }, Throwable::printStackTrace, new NotifyDataSetChangedRunnable(listView)));
        // The empty layout is hidden on a non-empty load because an earlier empty load may have
        // left it showing.
        if (rooms.isEmpty()) {
            listView.showEmptyView();
        } else {
            listView.emptyLayout.setVisibility(View.GONE);
        }
        // Unread counts of all rooms are added in a long and cast to int for the badge; counts 3,
        // 0 and 5 give a badge of 8.
        long unread = 0;
        for (RoomInfo room : rooms) {
            unread += room.newCount;
        }
        listView.updateBadge((int) unread);
    }

    public void onRoomsLoadError(Throwable error) {
        error.printStackTrace();
        RoomListView listView = (RoomListView) view;
        // Same guard as in onRoomsLoaded, so that a detached screen gets no widget updates.
        if (listView.getView() == null) {
            return;
        }
        listView.progressLayout.setVisibility(View.GONE);
        listView.refreshLayout.setRefreshing(false);
        showToast(R.string.network_error);
    }

    public void onRoomClick(RoomInfo room) {
        RoomListView listView = (RoomListView) view;
        // The room's unread count is reset in the repository before the chat screen starts.
        roomRepository.clearNewCount(room.roomId);
        listView.startActivity(ChatActivity.newIntent(listView.getActivity(), room, false, 0, 0));
    }

    public void onRoomLongClick(RoomInfo room) {
        // A long press opens the same menu as the menu button.
        onRoomMenuClick(room);
    }

    /**
     * The room's menu: turn its alerts on or off, or leave it.
     */
    public void onRoomMenuClick(RoomInfo room) {
        RoomListView listView = (RoomListView) view;
        AlertDialogBuilder menu = new AlertDialogBuilder(listView.getActivity());
        // The first item's label follows the room's current alert state, so it always offers the
        // opposite action. The clicked view is passed on to the toggle.
        menu.addItem(room.isAlert() ? R.string.alert_disable : R.string.alert_enable,
                v -> listView.onRoomNotifyToggle(room, v));
        menu.addItem(R.string.exit_room, v -> listView.confirmLeaveRoom(room));
        menu.show();
    }

    public void onNotifyToggled(RoomInfo room, Boolean alert) {
        // Stores the new alert state on the room, then redraws the list so the row and the next
        // menu label match it.
        room.setAlert(alert);
        ((RoomListView) view).adapter.notifyDataSetChanged();
    }

    public void onNotifyToggleError(Throwable error) {
        error.printStackTrace();
        showToast(R.string.network_error);
    }

    public void onRoomExited() {
        ((RoomListView) view).showProgress(false);
        // Once the room is left, the progress is hidden and the list is loaded again.
        view.loadRooms();
    }

    public void onExitRoomError(Throwable error) {
        error.printStackTrace();
        ((RoomListView) view).showProgress(false);
        showToast(R.string.network_error);
    }

    public void onNoteInviteSelected() {
        ((RoomListView) view).openTeamSelect();
    }

    public void onSearchRoomSelected() {
        ((RoomListView) view).openSearchMessage();
    }

    public void onCreateRoomSelected() {
        ((RoomListView) view).openUserSelect();
    }

    /**
     * Skips the toast when the fragment has no context, as happens when it is detached.
     */
    public final void showToast(int resId) {
        RoomListView listView = (RoomListView) view;
        if (listView.getContext() != null) {
            Toast.makeText(listView.getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
