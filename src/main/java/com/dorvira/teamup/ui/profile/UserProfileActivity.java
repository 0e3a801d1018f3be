/*
 * Shows one colleague's profile screen and turns the presenter's callbacks into view changes and
 * outgoing intents. onCreate builds a GetUserProfile use case from the department, user and
 * PC-status repositories, adds a CreateRoomUseCase, hands both to a ProfileOwner presenter, starts
 * it and then loads the team, user and org indices read from the launch intent. The presenter
 * drives the screen through the TeamView methods below. The click handlers wired up by the
 * view-binding class read the presenter's view model, and several of them act only once its ready
 * flag is set. The presenter is stopped in onPause, and the disposable field is released in
 * onDestroy.
 */
package com.dorvira.teamup.ui.profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.note.post.NotePostActivity;
import com.dorvira.teamup.ui.note.post.PostSelected;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.CreateNoteAction;
import unnamed.CreateRoomUseCase;
import unnamed.DepartmentInfoRepository;
import unnamed.EstDatabase;
import unnamed.ErrorCode;
import unnamed.GetUserProfile;
import unnamed.PcStatus;
import unnamed.PcStatusRepository;
import unnamed.ProfileOwnerAction;
import unnamed.ProfileOwner;
import unnamed.ProfilePresenter;
import unnamed.ProfileViewModel;
import unnamed.ResourceUtils;
import unnamed.RoomRepository;
import unnamed.StringBuilders;
import unnamed.SupportActivity;
import io.reactivex.disposables.Disposable;
import unnamed.TeamView;
import unnamed.UserInfoRepository;
import unnamed.ViewUtils;
import unnamed.ViewFeedAction;

/**
 * Display user profile activity.
 */
public class UserProfileActivity extends SupportActivity implements TeamView, UserProfileFunctionView.FunctionListener {
    /**
     * Circular avatar. showName loads an image from the given value with the default colleague
     * thumbnail as placeholder, clearInput resets it to that thumbnail, and a click asks the
     * presenter to change the image.
     */
    public JRCircleImageView profileImage;

    /**
     * Set by showItem from the status value mapped through ResourceUtils.getPcStatusIcon, and
     * hidden by hidePcStatusIcon.
     */
    public ImageView pcStatusIcon;
    /**
     * Written by showPlaceholder, which can also switch it to centred multi-line text.
     */
    public TextView name;

    /**
     * position is written by showHint; departmentFullPathButton is shown or hidden by setLoading.
     */
    public TextView position;
    public ImageView departmentFullPathButton;

    /**
     * Shared banner: refreshList, showExitedUserMessage, resetView and showMessage each set their
     * own text and make it visible, and showRetry hides it again.
     */
    public TextView message;

    /**
     * Written by showPhone; a long press on the tel layout copies this text.
     */
    public TextView phone;
    public ImageView phoneIcon;

    /**
     * Written by showUrl; a long press on the phone layout copies this text, and openGallery and
     * showMobileIcon toggle the icon.
     */
    public TextView mobile;
    public ImageView mobileIcon;

    /**
     * Written by showEmail; hideKeyboard and showEmailIcon toggle the icon.
     */
    public TextView email;
    public ImageView emailIcon;

    /**
     * Written by showTitle; showKeyboard hides the whole birth row.
     */
    public TextView birth;
    public LinearLayout birthLayout;

    /**
     * Row of action buttons. Its listener is this activity, set in onCreate, so taps come back
     * through onFunctionClick.
     */
    public UserProfileFunctionView profileFunctionView;

    public LinearLayout absenceContainer;
    public TextView absence;

    public LinearLayout acceptorContainer;
    public TextView acceptor;

    public LinearLayout workTypeContainer;
    public TextView workType;

    public LinearLayout chargePersonContainer;
    public TextView chargePerson;

    public LinearLayout chargeOpContainer;
    public TextView chargeOp;

    public LinearLayout workMessageContainer;
    public TextView workMessage;

    /**
     * statusLayout is toggled by showList and showLoading, and memoLayout by showMemo and
     * finishView; the two texts are filled by showDescription and showDate.
     */
    public View statusLayout;
    public View memoLayout;
    public TextView userStatusText;
    public TextView memoText;

    /**
     * Becomes visible only through showTakeover, which sets the text at the same time.
     */
    public View takeoverContainer;

    public TextView takeover;

    /**
     * Declared as ProfilePresenter, but onCreate assigns a ProfileOwner and the handlers cast back
     * to that type to reach its ready flag, view model and actions.
     */
    public ProfilePresenter presenter = null;

    public Disposable disposable = null;
    /**
     * Singleton database from onCreate, shared by the repositories and the presenter.
     */
    public EstDatabase dataManager;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null or already finished subscription is left alone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the presenter on every pause.
        presenter.stop();
    }

    /**
     * Shows the department path as a toast through the presenter's view. Nothing happens until the
     * model is ready, or when the user index is 0L (the value onCreate falls back to for a missing
     * extra) or the path is empty.
     */
    public void onProfileTopContainerClicked() {
        ProfileOwner profileOwner = (ProfileOwner) presenter;
        if (profileOwner.ready) {
            ProfileViewModel model = profileOwner.userProfileViewModel;
            if (model.getUserIndex() != 0L && model.getDepartmentPath().length() > 0) {
                profileOwner.view.showToast(profileOwner.userProfileViewModel.getDepartmentPath());
            }
        }
    }

    /**
     * The phone layout copies the mobile text, not the phone field. The return value tells the
     * long-click listener whether the press was consumed.
     */
    public boolean onLongClickPhoneLayout() {
        return showCopyDialog(mobile.getText().toString(), R.string.dialog_copy_phone);
    }

    public boolean onLongClickEmailLayout() {
        return showCopyDialog(email.getText().toString(), R.string.dialog_copy_email);
    }

    /**
     * The tel layout copies the phone field text.
     */
    public boolean onLongClickTelLayout() {
        return showCopyDialog(phone.getText().toString(), R.string.dialog_copy_tel);
    }

    /**
     * Dials the work phone number. It needs a ready model, a non-zero user index and a non-empty
     * number. The analytics event is sent only when a tracker exists, and the dial goes ahead
     * either way.
     */
    public void onTelBtnClicked(View v) {
        ProfileOwner profileOwner = (ProfileOwner) presenter;
        if (profileOwner.ready) {
            ProfileViewModel model = profileOwner.userProfileViewModel;
            if (model.getUserIndex() != 0L && model.getPhoneNumber().length() > 0) {
                Tracker tracker = Analytics.getTracker();

                if (tracker != null) {
                    StringBuilders.sendEvent("04_Profile", "0403_Info_Click", "040301_Workphone", tracker);
                }

                profileOwner.view.showSubtitle(profileOwner.userProfileViewModel.getPhoneNumber());
            }
        }
    }

    /**
     * Same flow as onTelBtnClicked, but for the mobile number and with its own analytics label.
     */
    public void onPhoneBtnClicked(View v) {
        ProfileOwner profileOwner = (ProfileOwner) presenter;
        if (profileOwner.ready) {
            ProfileViewModel model = profileOwner.userProfileViewModel;
            if (model.getUserIndex() != 0L && model.getMobileNumber().length() > 0) {
                Tracker tracker = Analytics.getTracker();

                if (tracker != null) {
                    StringBuilders.sendEvent("04_Profile", "0403_Info_Click", "040302_Mobile", tracker);
                }

                profileOwner.view.showSubtitle(profileOwner.userProfileViewModel.getMobileNumber());
            }
        }
    }

    public void onMailBtnClicked(View v) {
        ProfileOwner profileOwner = (ProfileOwner) presenter;
        if (profileOwner.ready) {
            ProfileViewModel model = profileOwner.userProfileViewModel;
            if (model.getUserIndex() != 0L && model.getEmailAddress().length() > 0) {
                // The mail chooser opens only when the address passes ViewUtils.isValidEmail.
                // Otherwise the click does nothing.
                if (ViewUtils.isValidEmail(profileOwner.userProfileViewModel.getEmailAddress())) {
                    Tracker tracker = Analytics.getTracker();

                    if (tracker != null) {
                        StringBuilders.sendEvent("04_Profile", "0403_Info_Click", "040303_Email", tracker);
                    }

                    // Goes through the presenter's view to showTitleText, which opens the mail
                    // chooser.
                    profileOwner.view.showTitleText(profileOwner.userProfileViewModel.getEmailAddress());
                }
            }
        }
    }

    /**
     * Does not check the ready flag, unlike the other presenter-driven handlers.
     */
    public void onProfileImageClick() {
        ((ProfileOwner) this.presenter).changeProfileImage();
    }

    public void onCloseBtnClicked(View view) {
        finish();
    }

    /**
     * The intent is built with the application context but started from the caller's context.
     * NEW_TASK allows a non-activity caller, and SINGLE_TOP reuses an instance already on top. No
     * org extra is put, so onCreate reads org index 0.
     */
    public static void launch(Context context, long teamIndex, long userIndex) {
        Context applicationContext = TeamUPApplication.instance.appContext;

        Intent intent = new Intent(applicationContext, UserProfileActivity.class);

        intent.putExtra("EXTRA_TEAM_INDEX", teamIndex);

        intent.putExtra("EXTRA_USER_INDEX", userIndex);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Starts from the application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK,
     * so the screen can open without an activity at hand.
     */
    public static void launchFromApplication(long teamIndex, long userIndex) {
        Context applicationContext = TeamUPApplication.instance.appContext;

        Intent intent = new Intent(applicationContext, UserProfileActivity.class);

        intent.putExtra("EXTRA_TEAM_INDEX", teamIndex);

        intent.putExtra("EXTRA_USER_INDEX", userIndex);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        applicationContext.startActivity(intent);
    }

    /**
     * Variant that also passes the org index and builds the intent from the caller's context.
     */
    public static void launch(Context context, long teamIndex, long userIndex, long orgIndex) {
        Intent intent = new Intent(context, UserProfileActivity.class);

        intent.putExtra("EXTRA_TEAM_INDEX", teamIndex);

        intent.putExtra("EXTRA_USER_INDEX", userIndex);

        intent.putExtra("EXTRA_USER_ORG_INDEX", orgIndex);

        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, because binding looks the views up
        // in it.
        setContentView(R.layout.profile_view);

        ButterKnife.bind(this);

        profileFunctionView.setListener(this);

        dataManager = EstDatabase.getInstance();

        ApiClient api = ApiClient.getInstance();

        // The user repository gets this activity as context; all three repositories share the
        // database, and two of them share the API client singleton.
        GetUserProfile profileUseCase = new GetUserProfile(new DepartmentInfoRepository(dataManager), new UserInfoRepository(UserProfileActivity.this, api, dataManager), new PcStatusRepository(api, dataManager));

        CreateRoomUseCase roomUseCase = new CreateRoomUseCase(RoomRepository.getInstance());

        presenter = new ProfileOwner(this, profileUseCase, roomUseCase, dataManager, UserProfileActivity.this);

        // The presenter is started before load is called, so loading begins on a started
        // presenter.
        presenter.start();

        Intent intent = getIntent();

        // Both indices are required. Without them the error path runs, and no load happens for
        // that launch.
        if (intent.hasExtra("EXTRA_TEAM_INDEX") && intent.hasExtra("EXTRA_USER_INDEX")) {
            final long teamIndex = intent.getLongExtra("EXTRA_TEAM_INDEX", 0);

            final long userIndex = intent.getLongExtra("EXTRA_USER_INDEX", 0);

            // Optional extra that defaults to 0 when the two-index launch methods were used.
            final long orgIndex = intent.getLongExtra("EXTRA_USER_ORG_INDEX", 0);

            ((ProfileOwner) this.presenter).load(teamIndex, userIndex, orgIndex);
        } else {
            ((ProfileOwner) this.presenter).view.showError(ErrorCode.FATAL_UNKNOWN);
        }
    }

    /**
     * Orientation requests are ignored on Android 8.0 (API 26).
     *
     * @param requestedOrientation The new requested orientation.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Exact equality, so only API 26 ignores the request; API 27 and later forward it as
        // usual.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void showEmptyView() {
        // Hides the work-phone icon; showPhoneIcon shows it again.
        phoneIcon.setVisibility(View.GONE);
    }

    @Override
    public void showPhoneIcon() {
        phoneIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyboard() {
        // Hides the birth row.
        birthLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        // Hides the email icon.
        emailIcon.setVisibility(View.GONE);
    }

    @Override
    public void showEmailIcon() {
        emailIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTitleText(String val) {
        // Builds an ACTION_SEND intent of type message/rfc822 with a one-element EXTRA_EMAIL
        // array, so mail apps open with the address prefilled, and shows it through a chooser
        // titled "Send Email".
        Intent intent = new Intent(Intent.ACTION_SEND);

        String[] str = new String[1];

        str[0] = val;

        intent.setType("message/rfc822");

        intent.putExtra(Intent.EXTRA_EMAIL, str);

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    @Override
    public void openGallery() {
        // Hides the mobile icon.
        mobileIcon.setVisibility(View.GONE);
    }

    @Override
    public void showMobileIcon() {
        mobileIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePcStatusIcon() {
        pcStatusIcon.setVisibility(View.GONE);
    }

    @Override
    public void openCamera() {
        // Shows the chat action in the function row.
        profileFunctionView.showChat(true);
    }

    @Override
    public void openProfileEdit() {
        // Request code 1 is the one onActivityResult matches to reload after an edit.
        startActivityForResult(new Intent(getApplicationContext(), UserProfileEditActivity.class), 1);
    }

    @Override
    public void showTitle(String val) {
        // Writes into the birth field.
        birth.setText(val);
    }

    @Override
    public void showPhone(String val) {
        phone.setText(val);
    }

    @Override
    public void showEmail(String val) {
        email.setText(val);
    }

    @Override
    public void showSubtitle(String val) {
        // Opens the dialer with the number filled in, without placing the call; for example
        // "0212345678" becomes the URI tel:0212345678. If no app handles ACTION_DIAL, a generic
        // error toast is shown instead of crashing.
        Intent intent = new Intent(Intent.ACTION_DIAL);

        String str = ("tel:") + val;

        Uri data = Uri.parse(str);

        intent.setData(data);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(UserProfileActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(final int paramInt1, final int paramInt2, final Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        // Only request 1 with RESULT_OK reloads, using the team, user and org indices kept in the
        // current view model. Other results are ignored.
        switch (paramInt1) {
            case 1:
                if (paramInt2 == RESULT_OK) {
                    // Reload the profile after it was edited
                    ProfileOwner profileOwner = (ProfileOwner) this.presenter;
                    if (profileOwner.ready) {
                        ProfileViewModel model = profileOwner.userProfileViewModel;
                        profileOwner.load(model.getTeamIndex(), model.getUserIndex(), model.getOrgIndex());
                    }
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        // Hides the status layout; showList shows it again.
        statusLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPlaceholder(String val) {
        // A newline switches the name to centred multi-line text. Without a newline the current
        // line setting is kept, so a view that was switched once stays multi-line for later names.
        if (val.contains("\n")) {
            name.setSingleLine(false);
            name.setGravity(Gravity.CENTER);
        }

        name.setText(val);

        // Setting the same layout params again makes the view lay itself out again for the new
        // text.
        ViewGroup.LayoutParams layoutParams = name.getLayoutParams();

        name.setLayoutParams(layoutParams);
    }

    @Override
    public void showName(String val) {
        profileImage.loadProfileImage(val, R.drawable.colleague_thumb_default);
    }

    @Override
    public void showUser(UserInfo paramUser) {
        // Logs the view-posts event when a tracker exists, then opens that user's timeline in a
        // new task.
        Tracker tracker = Analytics.getTracker();

        if (tracker != null) {
            StringBuilders.sendEvent("04_Profile", "0402_View_Posts_Start", "040201_View_Posts", tracker);
        }

        Intent intent = TimeLineUserMainActivity.createIntent(getApplicationContext(), paramUser, Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

    @Override
    public void showProfileImage(FileInfo info) {
        // Opens the given file in the single-image detail screen.
        startActivity(ImageDetailViewActivity.newSingleIntent(this, info));
    }

    @Override
    public void hideLoadingView() {
        // Plain dialog with the stopped-user message.
        AlertDialogBuilder builder = new AlertDialogBuilder(UserProfileActivity.this);

        builder.setMessage(R.string.stopped_user);

        builder.show();
    }

    @Override
    public void showExitedUserDialog() {
        // Plain dialog with the exited-user message.
        AlertDialogBuilder builder = new AlertDialogBuilder(UserProfileActivity.this);

        builder.setMessage(R.string.exited_user);

        builder.show();
    }

    @Override
    public void showDescription(String paramString) {
        userStatusText.setText(paramString);
    }

    @Override
    public void showDate(String paramString) {
        memoText.setText(paramString);
    }

    @Override
    public void showUrl(String val) {
        // Writes into the mobile field.
        mobile.setText(val);
    }

    @Override
    public void clearInput() {
        profileImage.setImageResource(R.drawable.colleague_thumb_default);
    }

    @Override
    public void showHint(String paramString) {
        position.setText(paramString);

        ViewGroup.LayoutParams layoutParams = position.getLayoutParams();

        position.setLayoutParams(layoutParams);
    }

    @Override
    public void showItem(PcStatus paramPcStatus) {
        // Maps the PC status value to a drawable through ResourceUtils.
        int drawableResId = ResourceUtils.getPcStatusIcon(paramPcStatus.status);

        pcStatusIcon.setImageResource(drawableResId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables the chat action in the function row.
        profileFunctionView.setChatEnabled(enabled);
    }

    @Override
    public void showRoom(RoomInfo room, boolean paramBoolean2) {
        // Opens the chat room with SINGLE_TOP, NEW_TASK and CLEAR_TOP, so a chat already in the
        // stack is brought forward and the screens above it are cleared. The boolean is passed on
        // as 1 or 0.
        Intent intent = ChatActivity.newIntent(this, room, true, paramBoolean2 ? 1 : 0, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    @Override
    public void showTeam(TeamInfo paramTeam, UserInfo paramUser) {
        // Opens the note composer for the given team, with an empty first list and a second list
        // holding only the profile's user.
        List localList = new ArrayList();

        List<UserInfo> localObject = new ArrayList();

        ((List)localObject).add(paramUser);

        PostSelected selected = new PostSelected(paramTeam, localList, localObject);

        Intent intent = NotePostActivity.launcher.createIntent(this, selected);

        startActivity(intent);
    }

    @Override
    public void refreshList() {
        // Banner text for an inactive user.
        message.setText(R.string.inactive_user_hint);

        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExitedUserMessage() {
        message.setText(R.string.exited_user);

        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String val) {
        message.setText(val);

        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetry() {
        message.setVisibility(View.GONE);
    }

    @Override
    public void showSaved() {
        AlertDialogBuilder builder = new AlertDialogBuilder(UserProfileActivity.this);

        builder.setMessage(R.string.no_chat_history);

        builder.show();
    }

    /**
     * Returns false for empty text, so the long press is not consumed and no dialog appears.
     * Otherwise it shows a yes/no dialog whose message comes from the given string resource, and
     * "yes" copies the text to the clipboard. It returns true once the dialog is shown.
     */
    public final boolean showCopyDialog(final String paramString, final int paramInt) {
        boolean flag = true;

        if (paramString.isEmpty()) {
            return false;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(UserProfileActivity.this);

        builder.message = builder.context.getString(paramInt);

        builder.setPositiveButton(android.R.string.yes, view -> ResourceUtils.copyToClipboard(UserProfileActivity.this, paramString));

        builder.setNegativeButton(android.R.string.no, null);

        builder.show();

        return flag;
    }

    @Override
    public void showList() {
        // Shows the status layout.
        statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMemo() {
        // memoLayout is shown here and hidden by finishView.
        memoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishView() {
        memoLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTakeover(String val) {
        takeoverContainer.setVisibility(View.VISIBLE);

        takeover.setText(val);
    }

    @Override
    public void resetView() {
        // Banner text for a stopped user.
        message.setText(R.string.stopped_user);

        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog() {
        // showDialog always shows the note action; hideDialog shows it only when
        // AppConfig.featureEnabled is true.
        profileFunctionView.showNote(true);
    }

    @Override
    public void hideDialog() {
        profileFunctionView.showNote(AppConfig.featureEnabled);
    }

    @Override
    public void setLoading(boolean val) {
        // true shows the department path button, false removes it from the layout.
        departmentFullPathButton.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();

        // Turns off the exit animation for every finish, including the ones triggered from
        // showError.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showToast(String val) {
        Toast.makeText(UserProfileActivity.this, val, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ordinal 0 shows the no-network dialog. Ordinals 1 and 4 show a toast and close the screen.
     * Ordinals 2 and 3 show invite-error toasts, and any other value shows the generic error
     * toast. Reordering the ErrorCode constants changes which branch runs.
     */
    @Override
    public void showError(ErrorCode paramErrorCode) {
        // Dispatched on the declaration order of the error codes
        switch (paramErrorCode.ordinal()) {
            case 0:
                AlertDialogBuilder builder = new AlertDialogBuilder(UserProfileActivity.this);

                builder.setMessage(R.string.network_no_connected_error);

                builder.show();

                break;
            case 1:
                Toast.makeText(UserProfileActivity.this, R.string.denied_permission, Toast.LENGTH_SHORT).show();

                finish();
                break;
            case 2:
                Toast.makeText(UserProfileActivity.this, R.string.error_invite_user, Toast.LENGTH_SHORT).show();

                break;
            case 3:
                Toast.makeText(UserProfileActivity.this, R.string.error_exceed_invite_user, Toast.LENGTH_SHORT).show();

                break;
            case 4:
                Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();

                UserProfileActivity.this.finish();
                break;
            default:
                Toast.makeText(UserProfileActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Each recognised function becomes an action that the presenter performs, and only once it is
     * ready. Functions not listed here are ignored.
     */
    @Override
    public void onFunctionClick(final UserProfileFunctionView.ProfileFunction function) {
        if (function == UserProfileFunctionView.ProfileFunction.CREATE_NOTE) {
            ProfileOwner profileOwner = (ProfileOwner) presenter;
            if (profileOwner.ready) {
                profileOwner.perform(new CreateNoteAction(profileOwner));
            }
        } else if (function == UserProfileFunctionView.ProfileFunction.EDIT_PROFILE) {
            // Edit profile and private chat dispatch the same action
            ProfileOwner profileOwner = (ProfileOwner) presenter;
            if (profileOwner.ready) {
                profileOwner.perform(new ProfileOwnerAction(profileOwner));
            }
        } else if (function == UserProfileFunctionView.ProfileFunction.PRIVATE_CHAT) {
            ProfileOwner profileOwner = (ProfileOwner) presenter;
            if (profileOwner.ready) {
                profileOwner.perform(new ProfileOwnerAction(profileOwner));
            }
        } else if (function == UserProfileFunctionView.ProfileFunction.VIEW_FEED) {
            ProfileOwner profileOwner = (ProfileOwner) presenter;
            if (profileOwner.ready) {
                profileOwner.perform(new ViewFeedAction(profileOwner));
            }
        }
    }
}
