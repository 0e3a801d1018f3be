/*
 * Runs the share screen. handleIntent reads the Share payload and heading from the launching
 * intent. The user then either picks an existing room through onRoomSelected, or opens a user
 * picker from the menu whose result returns through onActivityResult to onUsersSelected and
 * createRoom. Both paths open ChatActivity and attach the share as "share_data" when it has
 * content. The share field is assigned only in handleIntent and read by both paths, so
 * handleIntent must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.internal.Share;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.util.InvalidUserException;
import com.dorvira.teamup.util.TooManyUserException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class ShareActivityPresenter implements SharePresenter {
	public TeamInfo team;
	public CompositeDisposable compositeDisposable = new CompositeDisposable();
	public ChatDatabase database;
	public CreateRoomUseCase roomCreator;

	public ShareActivity activity;
	public ShareView view;
	public Share share;

	public ShareActivityPresenter(ShareActivity activity) {
		this.activity = activity;
		this.view = activity;
		database = ChatDatabase.getInstance();
		roomCreator = new CreateRoomUseCase(RoomRepository.getInstance());
	}

	@Override
	public void onRoomSelected(RoomInfo room) {
		final boolean isGroupChat = room.roomType == 1;
		// A room in state 0 gets a dialog instead, unless it is a group chat (roomType 1) that
		// still lists users; a group room in state 0 with one user opens normally.
		if (room.state == 0
			&& (!isGroupChat || room.users == null || room.users.isEmpty())) {
			AlertBuilder builder = new AlertBuilder(activity);
			builder.setMessage(R.string.dialog_cannot_upload__exit_room);
			builder.setPositiveButton(R.string.dialog_confirm, null);
			builder.show();
		} else {
			// SINGLE_TOP with CLEAR_TOP reuses an existing ChatActivity and drops screens above
			// it.
			Intent intent = ChatActivity.newIntent(
				activity,
				room,
				false,
				0,
				Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
			);
			if (share.hasContent()) {
				intent.putExtra("share_data", share);
			}
			view.openIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Only request code 100 is handled, the code onMenuItemSelected uses to start the user
		// picker.
		switch (requestCode) {
			case 100:
				onUsersSelected(data);
				break;
		}
	}

	@Override
	public void handleIntent(Intent intent) {
		switch (((ShareActivity.ShareMode) intent.getSerializableExtra("Mode"))) {
			case FROM_OTHER_APPS:
				share = intent.getParcelableExtra("Data");
				// Types 0 and 7 get their own headings, and 7 also refreshes the list; every other
				// type uses the file heading.
				if (share.getType() == 0) {
					view.showMessage(activity.getString(R.string.share_text));
				} else if (share.getType() == 7) {
					view.showMessage(activity.getString(R.string.share));
					view.refreshList();
				} else {
					view.showMessage(activity.getString(R.string.share_file));
				}
				break;
			case FROM_CLOUD:
				// Cloud files are wrapped in a new Share of type 6, and the team is kept so
				// onMenuItemSelected can pass it to the user picker.
				ArrayList files = intent.getParcelableArrayListExtra("Data");
				share = new Share();
				share.type = 6;
				share.files = files;
				team = intent.getParcelableExtra("Team");
				final boolean isForward = intent.getBooleanExtra("Forward", false);
				if (isForward) {
					view.showMessage(activity.getString(R.string.forward_file));
				} else {
					view.showMessage(activity.getString(R.string.share_file));
				}
				break;
			default:
				view.showMessage(activity.getString(R.string.share_file));
				break;
		}
	}

	@Override
	public void onUsersSelected(Intent data) {
		view.showProgress();
		HashMap users = (HashMap) data.getSerializableExtra("users");
		long teamId = data.getLongExtra("team", 0);
		// Users are mapped to ids, duplicates are dropped, and the result is copied into a mutable
		// list so the iterator below can remove entries; ids [5, 5, 9] become [5, 9].
		List<Long> userIds = CollectionsKt.toMutableList(CollectionsKt.distinct(database.toUserIds(new ArrayList<>(users.values()))));
		// The current user is always part of the room, so drop them from the selection
		ListIterator<Long> iterator = userIds.listIterator();
		while (iterator.hasNext()) {
			if (iterator.next() == database.getMyUserId()) {
				iterator.remove();
			}
		}
		// If only the current user was picked, such as [7] when my id is 7, the list is empty and
		// the screen closes with no room created.
		if (userIds.size() == 0) {
			view.onBackPressed();
			view.hideProgress();
			return;
		}
		createRoom(teamId, userIds);
	}

	public final void createRoom(long teamId, Collection<Long> userIds) {
		// doFinally hides the progress shown in onUsersSelected after both success and error.
		Disposable disposable = roomCreator.execute(new CreateRoomUseCase.Params(teamId, new ArrayList<>(userIds), null))
			.compose(SchedulerProvider.SINGLE())
			.doFinally(() -> view.hideProgress())
			.subscribe(roomInfo -> {
				Intent intent = ChatActivity.newIntent(
					activity.getApplicationContext(),
					roomInfo,
					false,
					1,
					Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				);
				if (share.hasContent()) {
					intent.putExtra("share_data", share);
				}
				view.openIntent(intent);
				view.onBackPressed();
			}, throwable -> {
				if (throwable instanceof InvalidUserException) {
					// previous snapshots this attempt's ids for the retry dialog; with [3, 4, 5]
					// and invalid [4], the retry sends [3, 5] and adds a new subscription.
					List<Long> previous = new ArrayList<>(userIds);
					List<Long> invalid = ((InvalidUserException) throwable).getInvalidUsers();
					// Retry without the users the server rejected
					view.showDialog(() -> {
						createRoom(teamId, CollectionsKt.minus(previous, invalid));
						return UnitHolder.INSTANCE;
					});
				} else if (throwable instanceof TooManyUserException) {
					final int max = ((TooManyUserException) throwable).getMaxUserCount();
					// The view receives the server's maximum user count to show the invite limit.
					view.bindState(new ShareViewState.InviteLimit(max));
				} else {
					view.bindState(ShareViewState.Failure.INSTANCE);
				}
			});
		compositeDisposable.add(disposable);
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		// Starts the picker in mode 5 with request code 100 so its result comes back through
		// onActivityResult; false is returned for every item.
		if (item.getItemId() == R.id.action_create_room) {
			Intent intent = new Intent(activity.getApplicationContext(), SelectUserActivity.class);
			intent.putExtra("Mode", 5);
			if (team != null) {
				intent.putExtra(TeamInfo.class.getSimpleName(), team);
			}
			activity.startActivityForResult(intent, 100);
		}
		return false;
	}
}
