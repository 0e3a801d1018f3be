/*
 * Lets the user create a new feed group, with a name, a cover picture and invited members, or
 * change an existing group's name and cover. The integer "Mode" extra picks the branch in
 * onCreate. Cover picks travel from a click on the cover container through openGallery or
 * openCamera, with a permission retry via onRequestPermissionsResult, to onActivityResult, which
 * stores the picture as a base64 string in coverImagePath. Invites come back from
 * SelectUserActivity as chips kept in two maps under a shared key, and updateMemberCount rebuilds
 * the id set from those maps. The toolbar action then calls createFeedGroup or updateFeedGroup,
 * whose subscriptions live in disposables until onDestroy.
 */
package com.dorvira.teamup.ui.feedgroup.create;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.api.retrofit.request.feedgroup.FeedGroupCoverNameRequest;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.util.InvalidUserException;
import com.dorvira.teamup.util.TooManyUserException;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.HttpException;

import kotlin.collections.CollectionsKt;
import unnamed.SchedulerProvider;
import unnamed.ImageResizer;
import unnamed.ImageLoader;
import unnamed.FeedEventBus;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.RoundedBitmapTarget;
import unnamed.ViewUtils;
import io.reactivex.Single;
import unnamed.ProgressDialogHelper;
import unnamed.TeamUPActivity;
import com.bumptech.glide.Priority;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.StringBuilders;
import unnamed.KeyboardUtils;
import unnamed.EstDatabase;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.FeedGroupMapper;
import unnamed.FeedGroupMapper2;
import unnamed.FeedRepository;
import unnamed.FeedApi;
import unnamed.HttpErrorMapperKt;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Acts as its own ActionMode callback for cut and copy in the name field, as the TextWatcher that
 * drives the length counter and the clear button, and as the click listener for the clear button,
 * the cover container and the invite button.
 */
public class CreateFeedGroupActivity extends TeamUPActivity implements
        ActionMode.Callback,
        TextWatcher, View.OnClickListener {

    public static final String TAG = CreateFeedGroupActivity.class.getSimpleName();

    /**
     * Compared against the "Mode" extra. Any value other than MODE_GROUP_CREATE takes the edit
     * branch in onCreate, but only these two values make the toolbar action submit anything.
     */
    private static final int MODE_GROUP_CREATE = 0;
    private static final int MODE_GROUP_RENAME = 2;

    // ProgressDialog
    public ProgressDialogHelper progressDialog;

    // ActionMode
    public MenuItem cutItem;
    public MenuItem copyItem;

    // Toolbar
    public ActionBarHelper actionBar;

    // FeedGroup Name
    public ImageView cancelButton;
    public EditText groupNameView;
    public TextView nameSizeView;

    // Cover Image
    public FrameLayout coverContainer;
    public JRCircleImageView coverImage;
    /**
     * Holds the base64 encoding of a newly picked picture rather than a file path. An empty string
     * means no new picture has been chosen.
     */
    public String coverImagePath = "";
    /**
     * In edit mode this starts as the group's current thumbnail URL. Delete clears it, and that is
     * how updateFeedGroup notices that the cover was removed.
     */
    public String coverUrl = "";
    /**
     * Set by openCamera before the camera starts, and read back by handleCapturedImage when result
     * code 2 arrives.
     */
    public File tempImageFile;

    // Team Info
    public TeamInfo team;
    // FeedGroup Info
    public FeedGroupInfo feedGroup;

    // User Invite
    public LinearLayout inviteContainer;
    public LinearLayout inviteHolder;
    public LinearLayout inviteButton;
    public HorizontalScrollView inviteScroll;
    public TextView memberCountView;
    /**
     * Rebuilt from selectedUsers by updateMemberCount. It stays null until that runs, which
     * happens only in create mode. It is sent as the member id list and as the picker's
     * "ExcludedUsers" extra.
     */
    public HashSet<Long> excludedUserIds;
    /**
     * Keys are "User<index>" or "Group<index>" and values are UserInfo or DepartmentInfo.
     * selectedViews uses the same keys for the chip views, so a removal by key keeps both maps in
     * step.
     */
    public HashMap<String, Object> selectedUsers;
    public HashMap<String, View> selectedViews;

    // Mode
    public int mode = MODE_GROUP_CREATE;

    // Managers & Readers
    public FeedApi logger;
    /**
     * Supplies the current user, team names and the index list behind the member count.
     */
    public EstDatabase userRepository;
    /**
     * Holds the create and update requests so that onDestroy can drop them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_new_group_view);

        // Initiate
        logger = FeedApi.instance;
        userRepository = EstDatabase.getInstance();

        // Get Extra
        Intent requestIntent = getIntent();
        // Edit mode dereferences feedGroup and create mode dereferences team, so each mode needs
        // its own extra.
        feedGroup = requestIntent.getParcelableExtra("FeedGroupInfo");
        team = requestIntent.getParcelableExtra(TeamInfo.class.getSimpleName());
        mode = requestIntent.getIntExtra("Mode", MODE_GROUP_CREATE);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);

        // Setup actionbar
        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Initiate Views
        selectedUsers = new HashMap<>();
        selectedViews = new HashMap<>();

        coverContainer = findViewById(R.id.new_group_change_cover_container);
        coverContainer.setVisibility(View.VISIBLE);
        coverContainer.setOnClickListener(this);

        coverImage = findViewById(R.id.new_group_change_cover_image);
        nameSizeView = findViewById(R.id.input_name_size);

        groupNameView = findViewById(R.id.timeline_new_group_groupNameView);
        groupNameView.setHint(R.string.groupfeed_name);
        groupNameView.setCustomSelectionActionModeCallback(this);
        groupNameView.addTextChangedListener(this);
        // Returning true consumes Enter, so it only hides the keyboard instead of adding a line.
        // Newlines that still arrive, for example by paste, are turned into spaces on submit.
        groupNameView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtils.hideKeyboard(getApplicationContext(), groupNameView);
                return true;
            }
            return false;
        });

        cancelButton = findViewById(R.id.input_name_cancel_btn);
        cancelButton.setOnClickListener(this);

        // Create mode shows the invite section and seeds the member list with the signed-in user.
        // The edit branch below fills in the existing name and cover instead.
        if (mode == MODE_GROUP_CREATE) {
            coverImage.loadProfileImage("", R.drawable.cover_02);

            inviteContainer = findViewById(R.id.new_group_invite_container);
            inviteContainer.setVisibility(View.VISIBLE);

            memberCountView = findViewById(R.id.timeline_new_group_member_count);
            inviteScroll = findViewById(R.id.new_group_invite_scroll);
            inviteHolder = findViewById(R.id.new_group_invite_holder);

            inviteButton = findViewById(R.id.new_group_invite_btn);
            inviteButton.setOnClickListener(this);

            // ActionBar
            actionBar.setTitle(getString(R.string.create_new_board));
            actionBar.setSubtitle(team.name);

            // FeedGroup Name
            groupNameView.setText("");

            // Current user as first member
            UserInfo user = userRepository.getUser(team.index, userRepository.getCurrentUserId());
            View headerRoot = getLayoutInflater().inflate(R.layout.user_list_header_item, null, false);
            FrameLayout headerContainer = headerRoot.findViewById(R.id.user_list_select_header_item_container);
            JRCircleImageView profileView = headerRoot.findViewById(R.id.user_list_select_header_item_profile);
            TextView nameView = headerRoot.findViewById(R.id.user_list_select_header_item_name);
            ImageView cancelButton = headerRoot.findViewById(R.id.user_list_delete_image_view);

            cancelButton.setVisibility(View.GONE);

            String checkId = "User" + user.getIndex();

            if (TextUtils.isEmpty(user.profileImage))
                profileView.loadProfileImage("", R.drawable.colleague_thumb_default);
            else
                profileView.loadProfileImage(user.getProfileImageUrl(400), R.drawable.colleague_thumb_default);

            nameView.setText(user.name);

            inviteHolder.addView(headerRoot);
            // post waits until layout has measured the new chip, so that scrolling fully right
            // brings the newest chip into view.
            inviteScroll.post(() -> inviteScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT));

            selectedViews.put(checkId, headerRoot);
            selectedUsers.put(checkId, user);

            headerContainer.setTag(checkId);
            headerContainer.setOnClickListener(null);

            // Counts the current user straight away, so a new group starts at one member.
            updateMemberCount();
        } else {
            // ActionBar
            actionBar.setTitle(getString(R.string.change_groupfeed_cover_and_name));
            actionBar.setSubtitle(userRepository.getTeamName(feedGroup.teamId));

            // FeedGroup Name
            nameSizeView.setText(String.format(getString(R.string.input_name_size), feedGroup.groupName.length()));
            groupNameView.setText(feedGroup.groupName);
            // Moves the cursor to the end of the prefilled name.
            groupNameView.setSelection(groupNameView.length());

            // Seeding coverUrl from the same getter that updateFeedGroup compares against means an
            // untouched cover reads as unchanged.
            coverUrl = feedGroup.getThumbnailUrl();
            if (feedGroup.thumbnail == null)
                coverImage.loadProfileImage("", R.drawable.cover_02);
            else
                coverImage.loadProfileImage(feedGroup.thumbnail.buildUrl(400), R.drawable.cover_02);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the disposables stops pending request callbacks from showing dialogs or
        // finishing an activity that is already gone.
        disposables.clear();
        logger.cancelRequests(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;

        // Request codes match the startActivityForResult calls: 0 is the member picker, 1 is the
        // gallery and 2 is the camera.
        switch (requestCode) {
            case 0:
                for (Object item : data.getParcelableArrayListExtra("SelectedItems")) {
                    View headerRoot = getLayoutInflater().inflate(R.layout.user_list_header_item, null, false);
                    FrameLayout headerContainer = headerRoot.findViewById(R.id.user_list_select_header_item_container);
                    JRCircleImageView profileView = headerRoot.findViewById(R.id.user_list_select_header_item_profile);
                    TextView nameView = headerRoot.findViewById(R.id.user_list_select_header_item_name);
                    ImageView cancelButton = headerRoot.findViewById(R.id.user_list_delete_image_view);

                    cancelButton.setVisibility(View.VISIBLE);

                    String checkId;
                    // This is an exact runtime-class check. Only items whose class is
                    // DepartmentInfo become group chips, and every other item is cast to UserInfo.
                    if (item.getClass() == DepartmentInfo.class) {
                        DepartmentInfo department = (DepartmentInfo) item;

                        checkId = "Group" + department.index;

                        profileView.setImageResource(R.drawable.colleague_group);
                        nameView.setText(department.name);
                    } else {
                        UserInfo user = (UserInfo) item;

                        checkId = "User" + user.getIndex();

                        if (TextUtils.isEmpty(user.profileImage))
                            profileView.loadProfileImage("", R.drawable.colleague_thumb_default);
                        else
                            profileView.loadProfileImage(user.getProfileImageUrl(400), R.drawable.colleague_thumb_default);

                        nameView.setText(user.name);
                    }

                    inviteHolder.addView(headerRoot);
                    inviteScroll.post(() -> inviteScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT));

                    selectedViews.put(checkId, headerRoot);
                    selectedUsers.put(checkId, item);

                    headerContainer.setTag(checkId);
                    // Picker chips can be removed. The click reads the key from the tag, removes
                    // the chip view and both map entries under that key, then recounts.
                    headerContainer.setOnClickListener(view -> {
                        String deleteId = (String) view.getTag();
                        inviteHolder.removeView(selectedViews.get(deleteId));
                        selectedViews.remove(deleteId);
                        selectedUsers.remove(deleteId);

                        updateMemberCount();
                    });
                }
                // Recounts once after the whole batch, so an empty result still refreshes the
                // count.
                updateMemberCount();
                break;

            case 2:
                handleCapturedImage();
                break;

            case 1:
                if (data != null) {
                    ArrayList<Parcelable> imageItems = data.getParcelableArrayListExtra("SelectedImages");
                    // Only the first returned image is used for the cover.
                    ImageInfo imageInfo = (ImageInfo) imageItems.get(0);
                    String encoded = ImageResizer.getInstance(this).encodeImageToBase64(imageInfo);
                    // An empty encoding, or missing result data, falls through to the "not
                    // supported" toast below.
                    if (!encoded.isEmpty()) {
                        coverImagePath = encoded;
                        // Image Set
                        ImageLoader.clear(coverImage);
                        RequestBuilder requestBuilder = ImageLoader.with(this)
                                .load(imageInfo.originalPath)
                                .centerCrop();
                        requestBuilder.centerCrop();
                        requestBuilder.priority(Priority.HIGH);
                        requestBuilder.transition(GenericTransitionOptions.with(R.anim.profile_fade_in));
                        requestBuilder.into(coverImage.getTarget());
                        // The early return skips the error toast after a successful pick.
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.not_support_file), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_rename, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_group_rename:
                // Only the two known modes submit. In any other mode the action just falls through
                // to the superclass.
                if (mode == MODE_GROUP_CREATE)
                    createFeedGroup(excludedUserIds);
                else if (mode == MODE_GROUP_RENAME)
                    updateFeedGroup();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grant array is ignored. Only the first result is checked, because each request
        // asks for a single permission.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    // 20 and 30 are the codes used by openGallery and openCamera, so a granted
                    // request repeats the action that asked for it.
                    case 20:
                        openGallery();
                        break;
                    case 30:
                        openCamera();
                        break;
                }
            } else
                ResourceUtils.handlePermissionDenied(this);
        }
    }

    /**
     * ActionMode
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        cutItem = menu.findItem(android.R.id.cut);
        copyItem = menu.findItem(android.R.id.copy);

        // Returning true lets the text-selection menu appear, with the items already captured.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // Cut copies the selected range, removes it and puts the cursor at its start. For example,
        // with "Team Alpha" and range 5 to 10, the field becomes "Team ", the cursor sits at 5 and
        // the clipboard gets "Alpha". Because setText is used, onTextChanged updates the counter
        // too.
        if (item.getItemId() == cutItem.getItemId()) {
            final int selStart = groupNameView.getSelectionStart();
            final int selEnd = groupNameView.getSelectionEnd();
            String cutStr = groupNameView.getText().subSequence(selStart, selEnd).toString();
            groupNameView.setText(groupNameView.getText().replace(selStart, selEnd, ""));
            groupNameView.setSelection(selStart);
            ResourceUtils.copyToClipboard(this, cutStr);
            return true;
        } else if (item.getItemId() == copyItem.getItemId()) {
            final int selStart = groupNameView.getSelectionStart();
            final int selEnd = groupNameView.getSelectionEnd();
            String cutStr = groupNameView.getText().subSequence(selStart, selEnd).toString();
            ResourceUtils.copyToClipboard(this, cutStr);
            return true;
        }

        // Other menu items are left to default handling.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    /**
     * OnClickListener
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // cancel btn
            case R.id.input_name_cancel_btn:
                groupNameView.setText("");
                break;

            case R.id.new_group_change_cover_container:
                // With no new picture and no existing cover URL there is nothing to delete, so the
                // dialog offers only the album and the camera. Otherwise a Delete item is added as
                // well.
                if (coverImagePath.isEmpty() && coverUrl.isEmpty()) {
                    AlertDialogBuilder alert = new AlertDialogBuilder(this);
                    alert.addItem(R.string.dialog_item_select_album, view1 -> openGallery());
                    alert.addItem(R.string.dialog_item_take_picture, view1 -> openCamera());
                    alert.setPositiveButton(R.string.dialog_cancel, null);
                    alert.show();
                } else {
                    AlertDialogBuilder alert = new AlertDialogBuilder(this);
                    alert.addItem(R.string.dialog_item_select_album, view1 -> openGallery());
                    alert.addItem(R.string.dialog_item_take_picture, view1 -> openCamera());
                    alert.addItem(R.string.delete, view1 -> {
                        // Clearing coverUrl makes it differ from the group's current thumbnail
                        // URL, which updateFeedGroup reads as a cover change. Clearing
                        // coverImagePath drops any newly picked picture. The default cover is then
                        // shown through a RoundedBitmapTarget.
                        coverImagePath = "";
                        coverUrl = "";
                        RequestBuilder<Bitmap> requestBuilder = ImageLoader.with(this).asBitmap()
                                .load(R.drawable.cover_02)
                                .centerCrop();
                        requestBuilder.centerCrop();
                        requestBuilder.transition(GenericTransitionOptions.with(R.anim.profile_fade_in));
                        requestBuilder.into(new RoundedBitmapTarget(getApplicationContext(), coverImage));
                    });
                    alert.setPositiveButton(R.string.dialog_cancel, null);
                    alert.show();
                }
                break;

            // invite btn
            case R.id.new_group_invite_btn:
                Intent intent = new Intent(this, SelectUserActivity.class);
                intent.putExtra("Mode", 0);
                intent.putExtra(TeamInfo.class.getSimpleName(), team);

                // In create mode the selection always holds at least the current user, so the id
                // list is sent whenever the invite button is used.
                if (!selectedUsers.isEmpty())
                    intent.putExtra("ExcludedUsers", new ArrayList<>(excludedUserIds));
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    /**
     * TextWatcher
     */
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        // The counter shows the raw length, so "Board" gives 5. The clear button is visible only
        // while the field has text.
        int size = s.length();
        nameSizeView.setText(String.format(getString(R.string.input_name_size), size));
        if (size > 0)
            cancelButton.setVisibility(View.VISIBLE);
        else
            cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Features
     */
    private void updateFeedGroup() {
        // Trims the name and rejects blank input before any dialog is shown.
        String name = groupNameView.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.insert_board_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // Newlines only survive inside the trimmed name, so "Sales\nTeam" is sent as "Sales Team".
        String groupName = name.replaceAll("\n", " ");

        // ProgressDialog
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Text that isValidText rejects is stopped here, with an alert instead of a request.
        if (!ViewUtils.isValidText(groupName, groupName.length())) {
            progressDialog.dismiss();
            AlertDialogBuilder alert = new AlertDialogBuilder(this);
            alert.setMessage(R.string.available_only_text_for_groupfeed_name);
            alert.show();
            return;
        }

        // True only when coverUrl no longer matches the current thumbnail URL, as after Delete on
        // an existing cover.
        boolean coverChanged = !feedGroup.getThumbnailUrl().equals(coverUrl);

        // If there is no new picture, no cover removal and no name change, the screen closes
        // without a request.
        if (coverImagePath.isEmpty() && !coverChanged && feedGroup.groupName.equals(groupName)) {
            progressDialog.dismiss();
            finish();
            return;
        }

        // Null means the name is unchanged. For example, with an existing "Sales" and input
        // "Sales", only cover data is sent.
        String groupName_ = feedGroup.groupName.equals(groupName) ? null : groupName;

        // An empty cover string removes the current cover, null keeps it
        String coverImagePath_;
        // Three outcomes: a newly picked picture sends its base64 string, Delete on an existing
        // cover sends the empty string, and anything else sends null.
        if (coverImagePath.isEmpty())
            coverImagePath_ = coverChanged ? coverImagePath : null;
        else
            coverImagePath_ = coverImagePath;

        FeedGroupCoverNameRequest reqBody = new FeedGroupCoverNameRequest(groupName_, coverImagePath_);

        ApiClient apiClient = ApiClient.getInstance();

        // On success the local group name is updated first, so that listeners and later readers
        // see the new value. Every FeedEventBus listener is then told the id and the new name
        // before the screen closes.
        Disposable patchDisposable = apiClient.updateFeedGroupCoverName(feedGroup.feedGroupId, reqBody)
                .compose(SchedulerProvider.forCompletable)
                .subscribe(() -> {
                    // update data
                    feedGroup.groupName = groupName;

                    // notify listeners
                    long feedGroupId = feedGroup.feedGroupId;
                    String newName = feedGroup.groupName;
                    for (FeedEventBus.FeedListener listener : FeedEventBus.listeners) {
                        listener.onFeedTitleChanged(feedGroupId, newName);
                    }
                    progressDialog.dismiss();
                    finish();
                }, throwable -> {
                    progressDialog.dismiss();
                    if (throwable instanceof HttpException) {
                        HttpException httpError = (HttpException) throwable;
                        int resCode = httpError.code();
                        if (resCode == 400) {
                            Toast.makeText(this, getString(R.string.available_only_text_for_groupfeed_name), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (resCode == 409) {
                            Toast.makeText(this, getString(R.string.duplicate_board_name), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Toast.makeText(this, getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
                });
        disposables.add(patchDisposable);
    }

    /**
     * The ids arrive as a parameter so that the invalid-user retry can call this again with a
     * smaller list.
     */
    public final void createFeedGroup(Collection<Long> excludedUserIds) {
        // Applies the same name rules as updateFeedGroup: trim, reject blank input, and replace
        // newlines with spaces.
        String name = groupNameView.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.insert_board_name), Toast.LENGTH_SHORT).show();
            return;
        }

        String groupName = name.replaceAll("\n", " ");

        // ProgressDialog
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        if (!ViewUtils.isValidText(groupName, groupName.length())) {
            progressDialog.dismiss();
            AlertDialogBuilder alert = new AlertDialogBuilder(this);
            alert.setMessage(R.string.available_only_text_for_groupfeed_name);
            alert.show();
            return;
        }

        // Create FeedGroup
        FeedGroupMapper2 mapper = new FeedGroupMapper2(FeedRepository.getInstance());

        Single<FeedGroupInfo> createMaybe = mapper.getFeedRepository().feedApi
                .postFeedGroup(team.index, groupName, coverImagePath, new ArrayList<>(excludedUserIds), false)
                .flatMap(new FeedGroupMapper<>(mapper));

        // doOnSubscribe sends the analytics event only when a tracker exists. doFinally dismisses
        // the dialog on success, on error and on disposal.
        Disposable createDisposable = HttpErrorMapperKt.applyDefaults(createMaybe)
                .compose(SchedulerProvider.forRequest())
                .doOnSubscribe(disposable -> {
                    Tracker tracker = Analytics.getTracker();
                    if (tracker != null) {
                        StringBuilders.sendEvent(
                                "02_Groupfeed",
                                "0205_Groupfeed_Create",
                                "020501_Groupfeed",
                                tracker);
                    }
                })
                .doFinally(() -> progressDialog.dismiss())
                .subscribe(info -> {
                    // On success an alert is shown. Dismissing it opens the timeline for the new
                    // group and closes this screen.
                    if (mode == MODE_GROUP_CREATE) {
                        // Create FeedGroup alert
                        AlertDialogBuilder createAlert = new AlertDialogBuilder(this);
                        createAlert.setMessage(R.string.created_new_board);
                        createAlert.dialog.setOnDismissListener(dialog -> {
                            // show groups
                            Intent intent = new Intent(getApplication(), TimeLineGroupMainActivity.class);
                            intent.putExtra(FeedGroupInfo.class.getSimpleName(), info);
                            startActivity(intent);
                            finish();
                        });
                        createAlert.show();
                    }
                }, error -> {
                    // The max-count error formats the server's limit into its message, for example
                    // a limit of 50 in error_exceed_max_invite_user_group_feed.
                    if (error instanceof TooManyUserException) {
                        int maxUserCount = ((TooManyUserException) error).getMaxUserCount();
                        String message = String.format(getResources().getString(R.string.error_exceed_max_invite_user_group_feed), maxUserCount);
                        AlertDialogBuilder alertDialog = new AlertDialogBuilder(this);
                        alertDialog.message = message;
                        alertDialog.show();
                        return;
                    } else if (error instanceof InvalidUserException) {
                        // Removes the rejected ids from the list that was sent. For example,
                        // sending {3, 7, 9} with 7 rejected leaves {3, 9}, and the user is offered
                        // a retry with those. If no ids remain, only an error alert is shown.
                        List<Long> invalidIds = ((InvalidUserException) error).getInvalidUsers();
                        Collection<Long> validIds = CollectionsKt.subtract(excludedUserIds, invalidIds);

                        if (validIds.isEmpty()) {
                            AlertDialogBuilder alert = new AlertDialogBuilder(this);
                            alert.setMessage(R.string.error_invite_user);
                            alert.show();
                        } else {
                            AlertDialogBuilder alert = new AlertDialogBuilder(this);
                            alert.setMessage(R.string.error_invite_retry);
                            alert.setNegativeButton(R.string.dialog_cancel, null);
                            alert.setPositiveButton(R.string.dialog_confirm, v -> createFeedGroup(validIds));
                            alert.show();
                        }
                        return;
                    } else if (error instanceof HttpException) {
                        HttpException exception = (HttpException) error;
                        int resCode = exception.code();
                        // Uses the same 400 and 409 messages as updateFeedGroup. Any other HTTP
                        // code is reported as an invite error.
                        if (resCode == 400) {
                            AlertDialogBuilder alert = new AlertDialogBuilder(this);
                            alert.setMessage(R.string.available_only_text_for_groupfeed_name);
                            alert.show();
                            return;
                        } else if (resCode == 409) {
                            AlertDialogBuilder alert = new AlertDialogBuilder(this);
                            alert.setMessage(R.string.duplicate_board_name);
                            alert.show();
                            return;
                        }

                        AlertDialogBuilder alert = new AlertDialogBuilder(this);
                        alert.setMessage(R.string.error_invite_user);
                        alert.show();
                        return;
                    }

                    AlertDialogBuilder alert = new AlertDialogBuilder(this);
                    alert.setMessage(R.string.occur_error);
                    alert.show();
                });
        disposables.add(createDisposable);
    }

    public final void openCamera(){
        // The camera path needs WRITE_EXTERNAL_STORAGE. Without it, permission is requested under
        // code 30, and a grant calls this method again.
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The millisecond timestamp gives each capture its own TEMP_IMG_<millis>.jpg in the
            // external cache directory.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String imageFileName = "TEMP_IMG_" + timeStamp + ".jpg";
            File photoFile = new File(getExternalCacheDir(), imageFileName);

            // The file has to be remembered here, because the camera result carries no file back.
            // handleCapturedImage reads it.
            this.tempImageFile = photoFile;

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    ResourceUtils.getUriForFile(getApplicationContext(), photoFile));
            startActivityForResult(cameraIntent, 2);

            // Records in app preferences that an outside activity was started.
            AppPreferences.getInstance().setExternalActivityStarted(true);
        } else
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30, null, null);
    }

    public final void openGallery() {
        // Needs the same permission as the camera. Without it, the request uses code 20, which
        // reopens the gallery once granted.
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent galleryIntent = new Intent(this, GalleryActivity.class);
            galleryIntent.putExtra("Mode", 1);
            galleryIntent.putExtra("ControlQuality", false);
            galleryIntent.putExtra("Title",
                    getString(R.string.change_cover_image));
            // Mode 1, ControlQuality false and a title are passed to the gallery, and the result
            // returns under code 1.
            startActivityForResult(galleryIntent, 1);
        } else
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20, null, null);
    }

    public final void handleCapturedImage() {
        // A null file gives the generic error. A missing media URI or an empty encoding gives "not
        // supported". Success stores the encoding and shows the picture the same way the gallery
        // path does.
        if (tempImageFile != null) {
            ImageResizer resizer = ImageResizer.getInstance(this);
            Uri tempImageUri = resizer.findOrInsertMediaUri(getApplicationContext(), tempImageFile);
            if (tempImageUri != null) {
                ImageInfo image = resizer.loadImageInfo(tempImageUri);
                String encoded = resizer.encodeImageToBase64(image);
                if (!encoded.isEmpty()) {
                    coverImagePath = encoded;
                    // Image Set
                    ImageLoader.clear(coverImage);
                    RequestBuilder requestBuilder = ImageLoader.with(this)
                            .load(image.originalPath)
                            .centerCrop();
                    requestBuilder.centerCrop();
                    requestBuilder.priority(Priority.HIGH);
                    requestBuilder.transition(GenericTransitionOptions.with(R.anim.profile_fade_in));
                    requestBuilder.into(coverImage.getTarget());
                    return;
                }
                Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
    }

    public final void updateMemberCount() {
        // A fresh set is built on every call from the values of selectedUsers, so removed chips
        // drop out.
        excludedUserIds = new HashSet<>();
        // distinct, plus the set itself, makes an index produced by more than one selected entry
        // count once. The count shown is the size of that set.
        excludedUserIds.addAll(CollectionsKt.toList(CollectionsKt.distinct(
                userRepository.getUserIndexes(new ArrayList<Object>(selectedUsers.values())))));

        memberCountView.setText(String.format(getString(R.string.group_member_count), excludedUserIds.size()));
    }
}
