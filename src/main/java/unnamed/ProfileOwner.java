/*
 * Loads a user's profile through GetUserProfile for a team, user and organisation, turns the
 * result into a ProfileViewModel on the main thread, and pushes each field to the TeamView. The
 * view model and the ready flag are set together in show, and changeProfileImage acts only after
 * that. Errors from the load go to ErrorConsumer2, while onError passes other errors to
 * UnknownErrorHandler. start and stop only toggle the active flag that isActive reports.
 */
package unnamed;

import android.content.Context;

import com.dorvira.teamup.data.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Presenter of the user profile screen: loads the profile (local first, then remote), shows it on
 * the view and runs the profile functions (chat, note, feed).
 */
public class ProfileOwner implements ProfilePresenter {
    public final TeamView view;
    public final GetUserProfile getUserProfile;
    public final CreateRoomUseCase createRoom;
    public final EstDatabase db;
    public final Context context;
    public final RoomRepository roomRepository = RoomRepository.getInstance();
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** True once a profile has been loaded into userProfileViewModel. */
    public boolean ready;
    public ProfileViewModel userProfileViewModel;
    /**
     * Set by start and cleared by stop; in this class only isActive reads it.
     */
    private boolean active;

    public ProfileOwner(TeamView view, GetUserProfile getUserProfile, CreateRoomUseCase createRoom, EstDatabase db, Context context) {
        this.view = view;
        this.getUserProfile = getUserProfile;
        this.createRoom = createRoom;
        this.db = db;
        this.context = context;
    }

    @Override
    public void start() {
        active = true;
    }

    @Override
    public void stop() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    public ProfileViewModel getProfile() {
        return userProfileViewModel;
    }

    public TeamView getNavigator() {
        return view;
    }

    /**
     * Every call adds another subscription to disposables. The result is observed on the main
     * thread, so toViewModel and show run there and may touch the view.
     */
    public void load(long teamIndex, long userIndex, long orgIndex) {
        disposables.add(getUserProfile.execute(new GetUserProfile.Params(teamIndex, userIndex, orgIndex))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> show(toViewModel(teamIndex, orgIndex, user)), new ErrorConsumer2(this)::invoke));
    }

    /**
     * Runs the action at once, on the caller's thread.
     */
    public void perform(Function0<Unit> action) {
        action.invoke();
    }

    public void changeProfileImage() {
        // ready is checked first, so userProfileViewModel is not read before show has set it.
        if (ready && userProfileViewModel.isSelfProfile()) {
            view.openProfileEdit();
        }
    }

    public void onError(Throwable throwable) {
        new UnknownErrorHandler(this).invoke(throwable);
    }

    private ProfileViewModel toViewModel(long teamIndex, long orgIndex, UserInfo user) {
        UserInfo me = db.getMyProfile();
        // With no local profile, every user counts as someone else. Otherwise only userId is
        // compared, not the team.
        boolean self = me != null && me.userId == user.userId;
        // A missing department gives an empty name and an empty path rather than null.
        String department = user.department == null ? "" : nonNull(user.department.name);
        String path = user.department == null ? "" : nonNull(user.department.path);
        // Every string passes through nonNull, so the view model holds "" where the user had null.
        // The birthday comes already formatted by formatBirthday(true).
        return new ProfileViewModel(teamIndex, user.userId, orgIndex, self, user.active,
                nonNull(user.profileImage), nonNull(user.getProfileImageUrl(0)), nonNull(user.getName()),
                nonNull(user.memo), nonNull(user.status), nonNull(user.userStatus), department, path,
                nonNull(user.message), nonNull(user.phone), nonNull(user.mobile), nonNull(user.email),
                user.formatBirthday(true), nonNull(user.getPositionLabel()), nonNull(user.pcStatus),
                nonNull(user.mobileStatus), false, // the chat action finds or makes the room when asked
               
                nonNull(user.account), user.unknown, user);
    }

    private void show(ProfileViewModel model) {
        // The model and ready are set before any view call, so a view callback into this presenter
        // already sees the new profile.
        userProfileViewModel = model;
        ready = true;
        view.showPlaceholder(model.getName());
        view.showName(model.getProfileImageAddress());
        view.showHint(model.getPosition());
        view.showPhone(model.getPhoneNumber());
        view.showUrl(model.getMobileNumber());
        view.showEmail(model.getEmailAddress());
        view.showTitle(model.getBirthday());
        view.showItem(new PcStatus(model.getPcStatus()));
        // Each contact icon shows only with its value; empty status and memo hide their rows.
        if (model.getPhoneNumber().length() > 0) view.showPhoneIcon(); else view.showEmptyView();
        if (model.getMobileNumber().length() > 0) view.showMobileIcon(); else view.openGallery();
        if (model.getEmailAddress().length() > 0) view.showEmailIcon(); else view.hideKeyboard();
        if (model.getBirthday().length() == 0) view.showKeyboard();
        if (model.getPcStatus().length() == 0) view.hidePcStatusIcon();
        view.showDescription(model.getState());
        if (model.getState().length() > 0) view.showList(); else view.showLoading();
        view.showDate(model.getMemo());
        if (model.getMemo().length() > 0) view.showMemo(); else view.finishView();
        // These two flags are worked out here: setLoading gets whether the department path is
        // non-empty, and setEnabled gets whether the user is active and not unknown.
        view.setLoading(model.getDepartmentPath().length() > 0);
        view.setEnabled(model.getActive() && !model.getUnknownUser());
        // the note button follows the feature switch (AppConfig.featureEnabled)
        view.hideDialog();
        // An inactive user gets resetView whatever the message says; an active user with an empty
        // message gets showRetry.
        if (!model.getActive()) {
            view.resetView();
        } else if (model.getMessage().length() > 0) {
            view.showMessage(model.getMessage());
        } else {
            view.showRetry();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
