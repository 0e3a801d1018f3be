/*
 * Fragment that shows the chat room list and passes most user actions to RoomListPresenterImpl.
 * onCreate builds the adapter and presenter once and retains the fragment. onActivityCreated binds
 * the views and list each time. The fragment receives router events only between onResume and
 * onPause. loadRooms, the alert toggle and leaving a room build Rx chains that report to presenter
 * callbacks, and each subscription is added to the presenter's disposables. onDestroy ends with
 * presenter.destroy.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.room.RoomRecyclerAdapter;
import com.dorvira.teamup.ui.search.message.SearchMessageActivity;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 대화방 리스트를 표시하는 View
 */
public class RoomListView extends Fragment implements EventRouter.EventHandler, MainViewActivity.TabCallback, RoomView, SwipeRefreshLayout.OnRefreshListener {

    public LinearLayout emptyLayout;
    public TextView emptyActionView;
    public LinearLayout progressLayout;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public RoomRecyclerAdapter adapter;
    public RoomListPresenter presenter;
    public ProgressDialogHelper progressDialog;

    public static boolean isLoaded;
    public static RoomListView instance;

    public interface RoomActionListener {

        void onProfileClick(final RoomInfo room);

        void onRoomClick(final RoomInfo room);

        void onRoomLongClick(final RoomInfo room);
    }

    /**
     * Callbacks handed to RoomRecyclerAdapter in onCreate. Room clicks and long clicks go straight
     * to the presenter.
     */
    public RoomActionListener roomListener = new RoomActionListener() {

        @Override
        public void onProfileClick(final RoomInfo room) {

            // Opens a profile only for roomType 1 with state 1, showing the room's first user;
            // profile clicks in any other room do nothing.
            if (room.roomType == 1 && room.state == 1) {

                UserInfo customer = room.firstUser;
                UserProfileActivity.launchFromApplication(room.teamId, customer.getIndex());
            }
        }

        @Override
        public void onRoomClick(final RoomInfo room) {
            ((RoomListPresenterImpl) presenter).onRoomClick(room);
        }

        @Override
        public void onRoomLongClick(final RoomInfo room) {
            ((RoomListPresenterImpl) presenter).onRoomLongClick(room);
        }
    };

    @Override
    public void loadRooms() {
        // Fetches all rooms, keeps the visible ones, sorts them and passes the result to the presenter
        RoomListPresenterImpl presenter = (RoomListPresenterImpl) this.presenter;
        RoomRepository repository = presenter.roomRepository;
        // The room filter is read once, when the chain is built. A setting change during the load
        // does not affect this filter.
        String key = repository.userSession.getRoomFilter();
        // replaceAllRooms receives the full mapped list before filtering. The database and
        // markLoaded receive only the filtered, sorted rooms. Every visible room is cached one by
        // one on the way.
        Disposable subscription = repository.api.getRooms("all").map(RoomListMapper.instance)
                .doOnSuccess(rooms -> {
                    repository.replaceAllRooms(rooms);
                }).flatMapObservable(Observable::fromIterable)
                .filter(room -> repository.isVisible(room, key))
                .doOnNext(repository::cacheRoom).toSortedList().doOnSuccess(rooms -> {
                    repository.database.populateRooms(rooms);
                    repository.markLoaded(rooms);
                }).compose(SchedulerTransformers.single())
                .subscribe(rooms -> presenter.onRoomsLoaded(rooms), error -> presenter.onRoomsLoadError(error));
        // The presenter's disposables hold the subscription, so it is tied to the presenter rather
        // than to this fragment's views.
        presenter.disposables.add(subscription);
    }

    public boolean canRefresh() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh runs a fresh full load. Each pull adds another subscription to the
        // presenter's disposables.
        loadRooms();
    }

    @Override
    public void onNewsCountChanged(final InitNewsCountInfo initNewsCount) {
    }

    @Override
    public void onTabSelected() {
        ((RoomListPresenterImpl) this.presenter).onTabSelected();
    }

    /**
     * Each call with true creates a new dialog and replaces the field. A call with false dismisses
     * only the most recent dialog, and only if it is showing.
     */
    public void showProgress(final boolean show) {

        if (show) {
            progressDialog = new ProgressDialogHelper(getActivity());
            progressDialog.setTitle("");

            progressDialog.setMessage(getString(R.string.please_wait));
            // Touches outside the dialog do not dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Hides the loading indicator and shows the empty state. Its action opens user selection in
     * mode 3, the same screen as openUserSelect.
     */
    public void showEmptyView() {

        progressLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        emptyActionView.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), SelectUserActivity.class);
            intent.putExtra("Mode", 3);
            startActivity(intent);
        });
    }

    public void onRoomMenuClick(final RoomInfo room, final View menu) {
        ((RoomListPresenterImpl) this.presenter).onRoomMenuClick(room);
    }

    public void openTeamSelect() {

        Intent intent;
        intent = new Intent(getActivity(), SelectTeamActivity.class);
        intent.putExtra("select_mode", 4);
        startActivity(intent);
    }

    public void onRoomNotifyToggle(final RoomInfo room, final View toggle) {
        RoomListPresenterImpl presenter = (RoomListPresenterImpl) this.presenter;
        // Requests the opposite of the room's current alert setting. The presenter receives the
        // room together with the result of setAlert, or the error.
        Disposable subscription = presenter.roomRepository.setAlert(room.teamId, room.roomId, !room.isAlert())
                .compose(SchedulerTransformers.single())
                .subscribe(updated -> presenter.onNotifyToggled(room, updated),
                        error -> presenter.onNotifyToggleError(error));
        presenter.disposables.add(subscription);
    }

    public void confirmLeaveRoom(final RoomInfo room) {

        // AppConfig.alsoDeleteMessages picks the dialog title: the leave-chat title when messages
        // are also deleted, and the exit-chat title otherwise.
        int titleId = AppConfig.alsoDeleteMessages ? R.string.dialog_left_chat : R.string.dialog_exit_chat;
        final FragmentActivity activity = getActivity();

        AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(activity);
        dlgBuilder.setTitle(titleId);
        dlgBuilder.setPositiveButton(android.R.string.yes, (v) -> {

            RoomListPresenterImpl presenter = (RoomListPresenterImpl) this.presenter;
            ((RoomListView) presenter.view).showProgress(true);
            long roomId = room.roomId;
            String roomName = room.getDisplayName();
            // The same flag is sent to the exit call as 1 or 0.
            int alsoDeleteMessages = AppConfig.alsoDeleteMessages.booleanValue() ? 1 : 0;
            RoomRepository repository = presenter.roomRepository;
            // The API exit runs first. andThen starts deleteRoom only after the exit completes,
            // and roomsById drops the room only after both succeed. A failed exit therefore leaves
            // local data unchanged and reaches onExitRoomError.
            Completable completable = repository.api.edgeApi
                    .exitRoomWithNormalization(roomId, roomName, alsoDeleteMessages)
                    .andThen(repository.deleteRoom(roomId)).doOnComplete(() -> repository.roomsById.remove(roomId));
            Disposable subscription = completable.compose(SchedulerTransformers.completable)
                    .subscribe(() -> presenter.onRoomExited(), error -> presenter.onExitRoomError(error));
            presenter.disposables.add(subscription);
        });
        // Cancel only closes the dialog.
        dlgBuilder.setNegativeButton(android.R.string.cancel, null);
        dlgBuilder.show();
    }

    public void openSearchMessage() {

        Intent intent = new Intent(getActivity(), SearchMessageActivity.class);
        startActivity(intent);
    }

    public void openUserSelect() {

        Intent intent = new Intent(getActivity(), SelectUserActivity.class);
        intent.putExtra("Mode", 3);
        startActivity(intent);
    }

    /**
     * Updates the count view of tab 2, but only when hosted by MainViewActivity with its room tab
     * selected. For example, a count of 5 shows "5", while 0 or less hides the view. Visibility is
     * set only when it differs.
     */
    public void updateBadge(final int count) {

        if (getActivity() == null || !(getActivity() instanceof MainViewActivity)) {
            return;
        }
        MainViewActivity activity = (MainViewActivity) getActivity();
        if (!activity.isRoomTabSelected()) {
            return;
        }
        TextView view = activity.getTabCountView(2);
        if (count > 0) {
            view.setText(String.valueOf(count));
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Views are looked up here because getView() is non-null once onCreateView has returned
        // the inflated layout.
        emptyLayout = getView().findViewById(R.id.roomlist_empty_layout);
        emptyActionView = emptyLayout.findViewById(R.id.roomlist_empty_action);
        recyclerView = getView().findViewById(R.id.roomlist_listview);
        progressLayout = getView().findViewById(R.id.loading_progress);

        // The refresh layout is looked up in the activity's view tree, not this fragment's, so the
        // activity layout must contain roomList_refresh.
        refreshLayout = requireActivity().findViewById(R.id.roomList_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(new int[] {
                ResourceUtils.getColor(getResources(), R.color.appPrimaryColor)
        });

        // adapter was built in onCreate, which runs before this method, so it is non-null here.
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Sets the same handler that showEmptyView sets, so the empty action works even before
        // showEmptyView runs.
        emptyActionView.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), SelectUserActivity.class);
            intent.putExtra("Mode", 3);
            startActivity(intent);
        });
    }

    @Override
    public void onAttach(final Context context) {

        super.onAttach(context);
        // The fragment registers as the room callback only when its host is MainViewActivity.
        if (context instanceof MainViewActivity) {
            ((MainViewActivity) context).setRoomCallback(this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained fragment skips onCreate on configuration changes, so the adapter and
        // presenter survive rotation, while onActivityCreated rebinds them to the new views.
        setRetainInstance(true);
        EstDatabase database = EstDatabase.getInstance();
        this.adapter = new RoomRecyclerAdapter(getActivity(), this.roomListener);

        this.presenter = new RoomListPresenterImpl(this, RoomRepository.getInstance(),
                database.getRoomDao());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.room_list_view, container, false);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Because the fragment is retained, this runs only when the fragment is really removed,
        // not on rotation.
        this.presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Unknown item ids return false, so other handlers can still process them.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_note_invite:
                ((RoomListPresenterImpl) this.presenter).onNoteInviteSelected();
                break;

            case R.id.action_search_room:
                ((RoomListPresenterImpl) this.presenter).onSearchRoomSelected();
                break;

            case R.id.action_create_room:
                ((RoomListPresenterImpl) this.presenter).onCreateRoomSelected();
                break;

            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public void onPause() {

        super.onPause();
        // The handler is keyed by class, so only one room list receives events, and only while
        // resumed.
        EventRouter.listeners.remove(RoomListFragment.class);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registration comes before presenter.resume, so events raised during resume already reach
        // handle.
        EventRouter.register(RoomListFragment.class, this);

        this.presenter.resume();
    }

    @Override
    public void handle(EventInfo event) {
        ((RoomListPresenterImpl) this.presenter).onEvent(event);
    }
}
