/*
 * Drives a TeamHomeView from AppConfig flags, stored preferences and two kinds of request:
 * callbacks through FeedApi, whose errors go to onRequestError, and Rx streams from ApiClient
 * collected in subscriptions. handleIntent must run before onResponse, because onResponse shows
 * the newest admin team only while inviteRequested is set. attach can replace the view given to
 * the constructor, and every later call uses whichever view was stored last.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.BuildConfig;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * Main screen: own profile in the drawer, badge counts (v3/news), drawer entries, the optional
 * update notice and, after making a team, the invite prompt.
 */
public class MainPresenterImpl implements MainPresenter {
    public TeamHomeView view;
    public final FeedApi requestManager = FeedApi.instance;
    public final ApiClient apiClient = ApiClient.getInstance();
    public final EstDatabase database = EstDatabase.getInstance();
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds the stored profile, which may be null, until a loadMyInfo request succeeds and
     * replaces it with the fetched one.
     */
    public UserInfo myInfo;
    /** Set once the team list of this screen has been received. */
    public boolean requested = false;
    /** Set when the screen was opened right after making a team. */
    public boolean inviteRequested = false;

    public MainPresenterImpl(TeamHomeView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        // A null intent or an absent extra sets false, so each call overwrites the earlier value.
        inviteRequested = intent != null && intent.getBooleanExtra("KEY_FLAG_INVITE", false);
    }

    /**
     * Hides the drawer entries this build leaves out.
     */
    @Override
    public void attach(TeamHomeView view) {
        this.view = view;
        if (AppConfig.hideCloudFunctions) {
            view.hideKeyboard();
        }
        if (!AppConfig.enabled) {
            view.showRetry();
        }
        if (!AppConfig.inviteAllowed) {
            view.refreshList();
        }
    }

    @Override
    public void onResume() {
        // Tab 1 when no LastNotiTimeStamp is stored or it is empty, tab 0 otherwise.
        view.setTabPosition(TextUtils.isEmpty(AppPreferences.getInstance().prefs.getString("LastNotiTimeStamp", "")) ? 1 : 0);
        requestManager.checkAppVersion("rg1", info -> {
            // A null answer does nothing. A server code of 42 against build 41 calls scrollToTop,
            // while 41 against 41 does not.
            if (info != null && info.currentVersionCode > BuildConfig.VERSION_CODE) {
                view.scrollToTop();
            }
        }, MainPresenterImpl::onRequestError);
    }

    public void loadMyInfo() {
        myInfo = database.getMyProfile();
        // The stored copy is shown before the request so the drawer isn't empty while waiting; a
        // null result skips it.
        if (myInfo != null) {
            view.showUser(myInfo);
        }
        subscriptions.add(apiClient.authApi.getMyInfo(true)
                .doOnSuccess(database::saveMyProfile)
                .compose(SchedulerTransformers.single())
                .subscribe(user -> {
                    myInfo = user;
                    view.showUser(user);
                }, Throwable::printStackTrace));
    }

    public void loadNewsCount() {
        subscriptions.add(apiClient.getNewsCountByFlags(true, false, true, false, true)
                .compose(SchedulerTransformers.single())
                .subscribe(view::showNewsCount, Throwable::printStackTrace));
    }

    /**
     * The teams of v1/teams. Right after making a team, the newest approved team where the user is
     * an admin is offered for inviting colleagues.
     */
    public void onResponse(Context context, String response) {
        // Set before parsing, so it is true even when the response fails to parse.
        requested = true;
        try {
            ArrayList<TeamInfo> teams = TeamInfo.filterApproved(new ArrayList<>(ResourceUtils.parseList(response, TeamInfo.class)));
            TeamInfo newest = null;
            for (TeamInfo team : teams) {
                // The highest index among admin teams wins. On a tie the first seen stays, so
                // indices 3, 7, 7 pick the first 7.
                if (team.userRoles.contains("admin") && (newest == null || team.index > newest.index)) {
                    newest = team;
                }
            }
            // The flag is cleared before showing, so a later response cannot offer the invite
            // twice. With no admin team the flag stays set for the next response.
            if (inviteRequested && newest != null) {
                inviteRequested = false;
                view.showTeam(newest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestError(VolleyError error) {
        error.printStackTrace();
    }

    public void createFeedGroup() {
        view.notifyDataChanged();
    }

    public void makeTeam() {
        view.showLoadingDialog();
    }

    public void openNotice() {
        view.openChat();
        view.setTabPosition(0);
    }

    public void openNote() {
        view.updateTitle();
    }

    public void openCloud() {
        if (AppConfig.showUseCaseWarning) {
            // With the warning flag set, hideLoadingDialog waits until the view runs this
            // callback. Unit.INSTANCE satisfies the Kotlin function's return type.
            view.setOnResult(() -> {
                view.hideLoadingDialog();
                return Unit.INSTANCE;
            });
        } else {
            view.hideLoadingDialog();
        }
    }

    public void openHistory() {
        view.showSnackbar();
    }
}
