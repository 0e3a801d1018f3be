/*
 * Shows a selectable list of chat rooms and hands the room picked by long click to the host
 * activity. onAttach takes the host as the listener. onCreate builds the adapter in select mode
 * and reads an optional team filter. onResume registers for events and subscribes to a room list:
 * from the server when a team is set, otherwise from the repository's active rooms. Each list, and
 * each reload after a chat message event for a matching team, passes through shownRooms before it
 * replaces the adapter contents, and onPause unregisters and clears the subscriptions.
 */
package com.dorvira.teamup.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;

import java.util.List;

import unnamed.EventRouter;
import unnamed.ResponseMapper;
import unnamed.RoomListAdapter;
import unnamed.RoomListView;
import unnamed.RoomRepository;
import unnamed.SchedulerProvider;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ShareRoomFragment extends Fragment implements EventRouter.EventHandler {

	/**
	 * Set in onAttach from the host context and called by the long click handler, so the host must
	 * implement RoomSelectListener.
	 */
	public RoomSelectListener listener;

	public TextView emptyLabel;
	public ListView roomListView;
	public LinearLayout loadingIndicator;

	/**
	 * Built in onCreate and attached to the list in onCreateView; its rooms field is replaced
	 * whole on every update.
	 */
	public RoomListAdapter roomAdapter;
	public RoomRepository roomRepository;
	// -1 means rooms of every team are shown
	public long teamIndex = -1L;
	/**
	 * Holds the room list subscriptions; it is cleared in onPause and again at the start of
	 * onResume, so at most one list load is live after a resume.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host without the interface fails at attach time, with a message naming the
			// context, and not later on the first long click.
			listener = (RoomSelectListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement RoomSelectListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomAdapter = new RoomListAdapter(getContext(), new RoomActionListenerImpl());
		roomAdapter.selectMode = true;
		roomRepository = RoomRepository.getInstance();

		// The key is checked first so that a missing argument keeps the -1 default and not 0.
		if (getArguments() != null && getArguments().containsKey("teamIndex")) {
			teamIndex = getArguments().getLong("teamIndex");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.share_room_list_view, container, false);
		// Fills emptyLabel, roomListView and loadingIndicator from the inflated view; it must run
		// before setAdapter, which needs roomListView.
		ButterKnife.bind(this, v);
		roomListView.setAdapter(roomAdapter);

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the handler stored under RoomListView.class, the same key onResume registers
		// under, so events stop reaching a paused fragment.
		EventRouter.listeners.remove(RoomListView.class);
		disposables.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		EventRouter.register(RoomListView.class, this);

		/* Refresh room list */
		disposables.clear();
		// The indicator hides on completion or error, not on the first list, so a stream that
		// never completes leaves it visible.
		loadingIndicator.setVisibility(View.VISIBLE);

		roomRepository.clear();
		Observable<List<RoomInfo>> roomListObs;
		if (teamIndex != -1L) {
			// With a team, the server rooms for that team are stored through insertRooms before
			// they are emitted, and the single result completes the stream, which hides the
			// indicator.
			roomListObs = roomRepository.api.edgeApi.getRooms(teamIndex, "all")
					.map(ResponseMapper.roomList)
					.doOnSuccess(roomRepository.database::insertRooms)
					.toObservable();
		} else {
			roomListObs = roomRepository.observeRooms("active");
		}
		Disposable subscription = roomListObs
				.flatMap(this::shownRooms)
				.compose(SchedulerProvider.observableSchedulers())
				.subscribe(rooms -> {
					roomAdapter.rooms = rooms;
					roomAdapter.notifyDataSetChanged();
					// An empty filtered list shows the empty label; any room hides it again.
					if (rooms.size() <= 0) {
						emptyLabel.setVisibility(View.VISIBLE);
					} else {
						emptyLabel.setVisibility(View.GONE);
					}
				}, throwable -> {
					throwable.printStackTrace();
					loadingIndicator.setVisibility(View.GONE);
				}, () -> loadingIndicator.setVisibility(View.GONE));

		disposables.add(subscription);
	}

	/** The rooms the list shows: blocked rooms and, with a team, other teams' rooms stay out. */
	private Observable<List<RoomInfo>> shownRooms(List<RoomInfo> rooms) {
		// Example: with teamIndex 4 and rooms of teams 4, 4 and 7, one of the team 4 rooms
		// blocked, one room remains; with -1 only blocked rooms are dropped.
		return Observable.fromIterable(rooms).filter(room -> !room.isBlockedRoom() && (teamIndex == -1L || room.teamId == teamIndex)).toList().toObservable();
	}

	@Override
	public void handle(EventInfo event) {
		if (event.eventType.equals("chat.message")) {
			// The same team rule as shownRooms, so messages for rooms the list can't show trigger
			// no reload.
			if (teamIndex == -1L || event.chatRoom.teamId == teamIndex) {
				// Loads the message's room, then re-reads all rooms and filters them; each event
				// adds another subscription, all of which onPause clears.
				Disposable roomSubscription = roomRepository.loadRoom(event.chatRoom.roomId)
						.flatMapObservable(v -> roomRepository.getRooms())
						.flatMap(this::shownRooms)
						.compose(SchedulerProvider.observableSchedulers())
						.subscribe((List<RoomInfo> rooms) -> {
							// An empty result clears the adapter contents and shows the empty label.
							if (rooms.isEmpty()) {
								roomAdapter.rooms = rooms;
								roomAdapter.notifyDataSetChanged();
								emptyLabel.setVisibility(View.VISIBLE);
							} else {
								emptyLabel.setVisibility(View.GONE);
								roomAdapter.rooms = rooms;
								roomAdapter.notifyDataSetChanged();
							}
						}, Throwable::printStackTrace);

				disposables.add(roomSubscription);
			}
		}
	}

	public interface RoomSelectListener {
		void onRoomSelected(RoomInfo roomInfo);
	}

	private class RoomActionListenerImpl implements RoomListView.RoomActionListener {

		@Override
		public void onRoomClick(RoomInfo room) {
			//ignore
		}

		@Override
		public void onRoomLongClick(RoomInfo room) {
			// Refreshes the rows first, then passes the room to the host.
			roomAdapter.notifyDataSetChanged();
			listener.onRoomSelected(room);
		}

		@Override
		public void onProfileClick(RoomInfo roomInfo) {
			//ignore
		}
	}
}
