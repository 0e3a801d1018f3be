/*
 * Shows one feed post with its replies and lets the user reply, acting as the view half of a
 * presenter. onCreate inflates a header (author, body as styled text or HTML, files, photos,
 * likes, read counts) above a ListView of replies, plus a reply box with mention and feed-tag
 * suggestion lists. Taps, the reply text watcher and ReplyListener hand input to
 * FeedDetailPresenter, which calls back through the FeedDetailView methods to update views, show
 * dialogs or start other screens. onStart registers for events and keyboard height and refreshes,
 * onStop undoes both, and picker and camera results return through onActivityResult as
 * attachments.
 */
package com.dorvira.teamup.ui.feed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.HtmlWebView;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.Like;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UploadVideoInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.explorer.open.PreparingOpenFileActivity;
import com.dorvira.teamup.ui.feed.like.LikeListActivity;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;
import com.dorvira.teamup.ui.post.tag.TagFeedRecyclerAdapter;
import com.dorvira.teamup.ui.post.tag.TagUserRecyclerAdapter;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.timeline.web.FullScreenWebViewActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.FileOpener;
import unnamed.UriOpener;
import unnamed.ImageResizer;
import unnamed.ImageLoader;
import unnamed.LinkMovementHandler;
import unnamed.ConnectivityObserver;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import kotlin.Unit;
import unnamed.LikeScrollListener;
import unnamed.FileEntry;
import unnamed.PermissionHelper;
import unnamed.FeedScrollListener;
import unnamed.CrashSafeWebViewClient;
import unnamed.UserTagScrollListener;
import unnamed.ViewUtils;
import unnamed.FeedDetailContract;
import unnamed.ProgressDialogHelper;
import unnamed.FeedPhotoPagerAdapter;
import unnamed.EstDatabase;
import unnamed.FeedDetailView;
import unnamed.TeamUPActivity;
import unnamed.FeedDetailPresenter;
import unnamed.Analytics;
import kotlin.jvm.functions.Function0;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.KeyboardVisibilityObservable;
import unnamed.NotificationPresenter;
import unnamed.ListDividerDecoration;
import unnamed.BoardEvent;
import unnamed.FileOpener2;
import unnamed.StringBuilders;
import unnamed.OpenFile;
import unnamed.LabelProvider;
import unnamed.CopyFilesToCloud;
import unnamed.TextSizeHelper;
import unnamed.SubscriptionBag;
import unnamed.EventRouter;
import io.reactivex.disposables.Disposable;
import com.dorvira.teamup.hshi.BuildConfig;
import unnamed.StorageHelper;
import unnamed.ImageRequest;

/**
 * Besides FeedDetailView, it is the ActionMode.Callback for the reply box's text selection and the
 * EventRouter handler registered in onStart.
 */
public class FeedActivity extends TeamUPActivity implements FeedDetailView, android.view.ActionMode.Callback, EventRouter.EventHandler {

    /**
     * Static and shared by every instance: set true in onStart and false in onStop.
     */
    public static boolean isForeground = false;
    /**
     * Set to the new instance in onCreate and cleared to null in onDestroy, whichever instance it
     * holds at that moment.
     */
    public static Activity currentActivity = null;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and each picker
     * and the camera has its own code.
     */
    static final int REQUEST_TO_SELECT_IMAGE = 1;
    static final int REQUEST_TO_SELECT_VIDEO = 2;
    static final int REQUEST_TO_CAPTURE_CAMERA = 3;
    static final int REQUEST_TO_SELECT_LOCAL_FILE = 5;
    static final int REQUEST_TO_SELECT_CLOUD_FILE = 6;

    /**
     * True only when all three build flags are set; showFiles then hides the overflow button on
     * every file row.
     */
    public final boolean disableDownload = BuildConfig.HIDE_CLOUD_FUNTIONS && BuildConfig.HIDE_FORWARD_FUNCTIONS && BuildConfig.DISABLE_DOWNLOAD;

    public RelativeLayout replyParentLayout;
    public TextView replyParentUser;
    public ListView replyListView;
    public View attachButton;
    public EditText replyInsert;
    public Button replyPost;
    public RecyclerView userTagRecyclerView;
    public RecyclerView feedTagRecyclerView;
    public LinearLayout replyUploadFileLayout;
    public ImageView replyUploadFileIcon;
    public TextView replyUploadFileName;

    /**
     * Created just before the capture intent starts and read back in onActivityResult, because the
     * camera writes to this file and returns no data.
     */
    public File cameraImageFile;

    /**
     * Holds the FileOpener2 created in onCreate; openAttachedFile and onDestroy cast it back to
     * that type, so it must keep holding one.
     */
    public FileOpener viewModelHolder;
    /**
     * Collected subscriptions, all disposed in onDestroy.
     */
    public SubscriptionBag disposables = new SubscriptionBag();
    public FeedDetailContract presenter;

    public InputMethodManager inputMethodManager;
    /**
     * Created in the first onStart and kept across stops. onBackPressed and onActivityResult
     * dereference it directly, so they expect onStart to have run.
     */
    public FeedBottomController bottomController;

    public PermissionHelper permissionRequester;

    public HeaderView headerView;
    public LikeRecyclerAdapter likeAdapter;
    public TagUserRecyclerAdapter userTagAdapter;
    public TagFeedRecyclerAdapter feedTagAdapter;
    public FeedReplyAdapter replyAdapter;
    public FeedPhotoPagerAdapter photoPagerAdapter;
    public String searchStr;
    /**
     * Read from the intent. The web view's size listener scrolls to the last reply once, then
     * clears this flag.
     */
    public boolean moveToBottom = false;
    /**
     * canEdit and canDelete are set by setButtonsEnabled and read each time the options menu is
     * rebuilt.
     */
    public boolean canEdit;
    public boolean canDelete;

    /**
     * Replaced by a new subscription on every onStart and disposed in onStop.
     */
    public Disposable keyboardSubscription = null;
    public Disposable pendingSubscription = null;

    /**
     * Null until getLoadingDialog first runs.
     */
    public ProgressDialogHelper loadingDialog;

    /**
     * Reports each edit of the reply box to the presenter, together with the text as it was just
     * before the edit.
     */
    public TextWatcher replyTextWatcher = new TextWatcher() {
        public String previousText;

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // beforeTextChanged runs before each onTextChanged, so this holds the text from just
            // before the edit being reported.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Sends the previous text, the new text and the cursor end. setRangeText removes this
            // watcher around its own replacement, so that change is not reported.
            presenter.onTextChanged(previousText, s, replyInsert.getSelectionEnd());
        }
    };

    /**
     * Receives row events from FeedReplyAdapter and forwards them to the presenter, or opens files
     * directly.
     */
    public ReplyListener replyListener = new ReplyListener() {
        public void onReplyFocused(int position, Integer index) throws Exception {
            // The header sits at list position 0, so a reply's list position is its adapter
            // position plus one.
            replyListView.setSelection(position + 1);
        }

        public void onReplyMoreClicked(FeedReplyInfo reply, View view) {
            presenter.onReplyMenuClicked(reply);
        }

        @Override
        public void onProfileClicked(long userId) {
            presenter.openUserProfile(userId);
        }

        @Override
        public void onReplyClicked(FeedReplyInfo reply, int position) {
            presenter.onReplyTo(reply);
        }

        @Override
        public void copyContent(FeedReplyInfo reply, View view) {
            presenter.onReplyLikeToggled(reply);
        }

        @Override
        public void onTruncateMoreClicked(FeedReplyInfo reply) {
            presenter.onReplyExpandClicked(reply);
        }

        @Override
        public void onMoreClicked(FeedReplyInfo reply) {
            presenter.onReplyMenuClicked(reply);
        }

        @Override
        public void onLikeClicked(FeedReplyInfo reply) {
            presenter.toggleReplyLike(reply);
        }

        @Override
        public void onLikeListClicked(FeedReplyInfo reply) {
            presenter.showReplyLikes(reply);
        }

        @Override
        public void onImageClicked(FileInfo file) {
            // Image taps and file taps share openAttachedFile, which branches on the file type.
            openAttachedFile(file);
        }

        @Override
        public void onFileClicked(FileInfo file) {
            openAttachedFile(file);
        }

        @Override
        public void onFileMoreClicked(FileInfo file) {
            // A file overflow tap in a reply makes the same presenter call as an overflow tap on a
            // header FileView.
            presenter.onFileClicked(file);
        }
    };

    /**
     * Creates the progress dialog on first use and returns the same one afterwards. The block is
     * synchronized on the activity.
     */
    public final ProgressDialogHelper getLoadingDialog() {
        synchronized (this) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialogHelper(this);
            }
            // Every call resets both flags to true. A caller that wants a dialog that cannot be
            // dismissed must change them after fetching it, as hideKeyboard does.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            return loadingDialog;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered under this class as the key; onStop removes the same key from
        // EventRouter.listeners.
        EventRouter.register(FeedActivity.class, this);
        isForeground = true;

        // Asks the presenter to refresh on every start, not only the first one.
        presenter.refresh();

        // Built once; later starts reuse the same controller and its panel state.
        if (bottomController == null) {
            bottomController = new FeedBottomController(this);
        }

        // Tracks keyboard height while the screen is started; onStop disposes this subscription.
        keyboardSubscription = new KeyboardVisibilityObservable(this).subscribe(
                (keyboardHeight) -> {
                    FeedBottomController controller = bottomController;
                    int height = keyboardHeight;
                    if (height > 0) {
                        int minimumHeightPx = controller.minimumHeightPx;
                        // The panel height is never below the controller minimum. With a minimum
                        // of 600 px, a 450 px keyboard gives 600 and an 800 px keyboard gives 800.
                        controller.bottomHeight = height <= minimumHeightPx ? minimumHeightPx : height;
                        FeedBottomController.InputMode state = FeedBottomController.InputMode.KEYBOARD;
                        controller.setAttachButtonState(state);
                        controller.setBottomState(state);
                    } else if (controller.bottomState == FeedBottomController.InputMode.KEYBOARD) {
                        // A height of 0 or less means the keyboard closed. The panel collapses
                        // only when it was in keyboard mode, so an attachment panel opened
                        // meanwhile stays.
                        controller.hideBottomPanel();
                    }
                },
                Throwable::printStackTrace
        );
    }

    @Override
    public void onStop() {
        super.onStop();

        // Undoes the registration from onStart by removing this class key from the shared map.
        EventRouter.listeners.remove(FeedActivity.class);
        isForeground = false;

        presenter.onStop();

        // dismissKeyboard dismisses the wait dialog if it is showing, so it does not outlive the
        // stopped screen.
        dismissKeyboard();

        // Disposed here and only created again in onStart, so each start gets a fresh
        // subscription.
        if (keyboardSubscription != null) {
            keyboardSubscription.dispose();
        }
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }

        // The keyboard is gone after stopping, so a panel left in keyboard mode is reset to NONE.
        // Other panel states are kept.
        FeedBottomController controller = bottomController;
        if (controller != null && controller.bottomState == FeedBottomController.InputMode.KEYBOARD) {
            FeedBottomController.InputMode state = FeedBottomController.InputMode.NONE;
            controller.setAttachButtonState(state);
            controller.setBottomState(state);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        currentActivity = null;

        // Releases the header web view; nothing may use headerView.webView after this.
        headerView.webView.destroy();

        // Disposes the activity's own subscriptions and those held by the file opener.
        disposables.disposeAll();
        ((FileOpener2) viewModelHolder).getSubscriptions().disposeAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_detail);
        // Binds the activity's view fields (replyListView, replyInsert and the others) from the
        // layout. Everything below that touches them needs this first.
        ButterKnife.bind(this);

        FeedActivity.currentActivity = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // FeedSeq defaults to 0 when absent and SearchStr to null. moveToBottom asks for the list
        // to end on the last reply.
        long feedSeq = getIntent().getLongExtra("FeedSeq", 0);
        searchStr = getIntent().getStringExtra("SearchStr");
        moveToBottom = getIntent().getBooleanExtra("moveToBottom", false);

        // Ids of a reply to focus and its parent, or -1 when the caller passed none.
        long focusedReply = getIntent().getLongExtra("focusedReply", -1);
        long focusedReplyParent = getIntent().getLongExtra("focusedReplyParent", -1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.feed_detail_toolbar);
        setToolbar(toolbar);

        ActionBarHelper bar = getActionBarHelper();
        bar.setTitle(getString(R.string.feed));
        bar.setDisplayHomeAsUpEnabled(true);

        // With a null root the attach flag has no effect; the header joins the list later through
        // addHeaderView.
        View headerViewObj = getLayoutInflater().inflate(R.layout.timeline_detail_header, null, true);
        this.headerView = new HeaderView();
        // Fills the header fields and click handlers through FeedActivity$HeaderView_ViewBinding.
        ButterKnife.bind(headerView, headerViewObj);

        // Horizontal row of users who liked the feed, with its own scroll listener.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.headerView.likeUserRecyclerView.setLayoutManager(mLayoutManager);

        // Tapping a liker opens their profile through scrollToItem, using the liker's team id and
        // user id.
        this.likeAdapter = new LikeRecyclerAdapter(like -> scrollToItem(like.userInfo.getTeamId(), like.userId));
        this.headerView.likeUserRecyclerView.setAdapter(this.likeAdapter);
        this.headerView.likeUserRecyclerView.addOnScrollListener(new LikeScrollListener(this, mLayoutManager));

        this.replyAdapter = new FeedReplyAdapter(this, replyListener, searchStr);
        // Added before setAdapter, which older Android versions require for header views. From
        // here on, list position 0 is the header and each reply sits one position later than in
        // the adapter.
        this.replyListView.addHeaderView(headerViewObj);
        this.replyListView.setAdapter(this.replyAdapter);

        this.replyInsert.addTextChangedListener(replyTextWatcher);

        // Cut and copy in the reply box go through onActionItemClicked on this activity.
        this.replyInsert.setCustomSelectionActionModeCallback(this);
        // Stays disabled until the presenter calls setRefreshing.
        this.replyPost.setEnabled(false);

        // The presenter gets the feed id, the two tag-input patterns, the reply ids to focus, the
        // search string, the scroll flag and a helper for copying files to cloud storage.
        presenter = new FeedDetailPresenter(this,
                feedSeq,
                getString(R.string.pattern_input_user_tag),
                getString(R.string.pattern_input_feed_tag),
                focusedReply,
                focusedReplyParent,
                searchStr,
                moveToBottom,
                new CopyFilesToCloud(this, ApiClient.getInstance()));

        final LinearLayoutManager feedTagLayoutManager = new LinearLayoutManager(this);
        // Picking a suggested feed asks the presenter to insert a colored tag span built from
        // current resources. The user list below does the same for mentions.
        feedTagAdapter = new TagFeedRecyclerAdapter(this,
                tagFeedInfo -> presenter.insertTagSpan(tagFeedInfo, TagBackgroundColorSpan.createFromResources(getResources())));
        this.feedTagRecyclerView.setAdapter(this.feedTagAdapter);
        this.feedTagRecyclerView.setLayoutManager(feedTagLayoutManager);
        this.feedTagRecyclerView.addOnScrollListener(new FeedScrollListener(this, feedTagLayoutManager));
        this.feedTagRecyclerView.addItemDecoration(new ListDividerDecoration(this));

        final LinearLayoutManager userTagLayoutManager = new LinearLayoutManager(this);
        userTagAdapter = new TagUserRecyclerAdapter(this,
                tagUserInfo -> presenter.insertMentionSpan(tagUserInfo, TagBackgroundColorSpan.createFromResources(getResources())));
        this.userTagRecyclerView.setAdapter(this.userTagAdapter);
        this.userTagRecyclerView.setLayoutManager(userTagLayoutManager);
        this.userTagRecyclerView.addOnScrollListener(new UserTagScrollListener(this, userTagLayoutManager));
        this.userTagRecyclerView.addItemDecoration(new ListDividerDecoration(this));

        // Lets links in the plain body be tapped. onLongClickContent sets
        // LinkMovementHandler.ignoreNextClick so that a long press does not also open a link.
        this.headerView.content.setMovementMethod(new LinkMovementHandler(null));
        this.headerView.webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The web view decodes HTML as UTF-8 and accepts requests to open new windows.
        this.headerView.webView.getSettings().setSupportMultipleWindows(true);

        // Runs when the web view reports a size change. A moveToBottom request is carried out once
        // and then cleared, so later resizes leave the scroll position alone.
        this.headerView.webView.setSizeListener(() -> {
            if (moveToBottom) {
                hideMenu();
                moveToBottom = false;
            }
        });
        // The chrome client hides the progress bar at 100 percent, and the view client lets the
        // presenter take URLs first.
        this.headerView.webView.setWebChromeClient(new ProgressWebChromeClient());
        this.headerView.webView.setWebViewClient(new UrlInterceptWebViewClient());

        permissionRequester = new PermissionHelper(this);
        // Must exist before any file tap reaches openAttachedFile.
        viewModelHolder = new FileOpener2();
    }

    @Override
    public void finish() {
        // When this is the app's only activity left, the main screen is started first, so closing
        // the feed does not leave the app without a screen.
        if (TeamUPApplication.instance.getActivityCount() == 1) {
            startActivity(new Intent(this, MainViewActivity.class));
        }
        super.finish();
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Enables or disables the send button. onClickPostReply disables it on each send, and a
        // call with true turns it back on.
        replyPost.setEnabled(enabled);
    }

    @Override
    public void showCommentBox() {
        // Shows the wait dialog with no cancel callback.
        setCancelListener((DialogInterface.OnCancelListener) null);
    }

    @Override
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        // Shows the wait dialog. It can still be cancelled with Back, since getLoadingDialog just
        // set it cancelable, but not by touching outside; the listener runs on cancel.
        ProgressDialogHelper dialog = getLoadingDialog();
        dialog.setOnCancelListener(listener);

        String message = getString(R.string.please_wait);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    public void dismissKeyboard() {
        // Dismisses the wait dialog only when it is showing.
        ProgressDialog dialog = getLoadingDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // Generic error; dismissing the dialog finishes the activity.
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.occur_error);
        DialogInterface.OnDismissListener listener = di -> finish();
        builder.dialog.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void clearInputs() {
        // No connection: closing the dialog also closes the screen.
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.network_no_connected_error);
        DialogInterface.OnDismissListener listener = di -> finish();
        builder.dialog.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void dismissDialog() {
        // Same no-connection message, but the screen stays open. startDownload shows this when no
        // allowed connection is available.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.network_no_connected_error);
        builder.show();
    }

    @Override
    public void showMenu() {
        // Not allowed to read the feed; the screen closes when the dialog is dismissed.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.feed_read_unauthorized);
        DialogInterface.OnDismissListener listener = di -> finish();
        builder.dialog.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void hideLoading() {
        // Tells the user the reply they were answering is gone; OK only closes the dialog.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.reply_deleted_when_replying);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public void showRefreshing() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(200);
    }

    @Override
    public void showError() {
        // The feed is already deleted, so finishing on dismiss keeps the user off a missing feed.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.feed_already_deleted);
        DialogInterface.OnDismissListener listener = di -> finish();
        builder.dialog.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void setHint(String text) {
        // Copies the given text to the clipboard through ResourceUtils.
        ResourceUtils.copyToClipboard(this, text);
    }

    @Override
    public void showEmptyState() {
        // Asks whether to stop watching the feed; yes calls presenter.toggleFavorite.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.dialog_disable_watch_feed_alert);
        builder.setPositiveButton(R.string.dialog_yes_remember, v -> presenter.toggleFavorite());
        builder.setNegativeButton(R.string.dialog_no, v -> setHeaderVisible(true));
        // The dismiss listener also fires after either button, so the watch button is re-enabled
        // on every way out of this dialog.
        DialogInterface.OnDismissListener listener = di -> setHeaderVisible(true);
        builder.dialog.setOnDismissListener(listener);
        builder.show();
    }

    @Override
    public void showUpdated() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.occur_error);
        builder.show();
    }

    @Override
    public void showMessage(LabelProvider label) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // The title is the label resolved against this activity.
        builder.title = label.getLabel(this);
        builder.show();
    }

    @Override
    public void removeReply(long feedNumber) {
        // A feed number of 1234 becomes #1234, which is copied and also shown as the dialog
        // message.
        String text = "#" + feedNumber;
        ResourceUtils.copyToClipboard(this, text);

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.dialog_copy_feed_number);
        builder.message = text;
        builder.show();
    }

    @Override
    public void setFooterVisible(boolean isWatchingThisFeed) {
        // Picks the watch icon for the watching state, then re-enables the button.
        if (isWatchingThisFeed) {
            this.headerView.watch.setImageResource(R.drawable.feed_watch_on);
        } else {
            this.headerView.watch.setImageResource(R.drawable.feed_watch_off);
        }
        this.headerView.watch.setEnabled(true);
    }

    @Override
    public void setHeaderVisible(boolean isWatching) {
        // Only re-enables the watch button; the icon is left as it was.
        this.headerView.watch.setEnabled(true);
    }

    @Override
    public void showShareDialog(FeedInfo updatedFeed) {
        // Opens the post editor filled with the updated feed.
        startActivity(PostFeedActivity.newEditIntent(getApplicationContext(), updatedFeed));
    }

    @Override
    public void setLoadingMore(boolean isLiked) {
        // The like row accepts taps only while the flag is true.
        headerView.likeContainer.setClickable(isLiked);
    }

    @Override
    public void showEmptyLikes() {
        // Resets the like display: off icon, count 0, liker row hidden.
        headerView.likeIcon.setImageResource(R.drawable.feed_like_off);
        headerView.likeCount.setText(String.valueOf(0));
        headerView.likeUserContainer.setVisibility(View.GONE);
    }

    @Override
    public void showLikes(List<Like> likeUsers) {
        headerView.likeUserContainer.setVisibility(View.VISIBLE);
        // The adapter takes this list reference as is and redraws.
        likeAdapter.likes = likeUsers;
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLikeCount(int likeCount, boolean isLiked) {
        if (isLiked) {
            headerView.likeIcon.setImageResource(R.drawable.feed_like_on);
        } else {
            headerView.likeIcon.setImageResource(R.drawable.feed_like_off);
        }
        headerView.likeCount.setText(String.valueOf(likeCount));
    }

    @Override
    public void selectTab(int replyCount) {
        // Writes the reply count into the header.
        this.headerView.replyCount.setText(String.valueOf(replyCount));
    }

    @Override
    public void setFavorite(boolean canShowMore) {
        // The button for older replies shows only when the flag allows it.
        if (canShowMore) {
            headerView.replyMoreButton.setVisibility(View.VISIBLE);
        } else {
            headerView.replyMoreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void appendReplies(List<FeedReplyInfo> replies) {
        // Replaces the adapter's replies without touching the scroll position. The divider under
        // the header shows only when there is at least one reply.
        replyAdapter.setReplies(replies);

        if (replies.isEmpty()) {
            headerView.bottomDivider.setVisibility(View.GONE);
        } else {
            headerView.bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void replaceReplies(List<FeedReplyInfo> replies) {
        // Records the scroll state before the data changes: first visible position, row count
        // including the header, and the bottom edge of the first visible child, or 0 when there is
        // none.
        int index = replyListView.getFirstVisiblePosition();
        int oldCount = replyListView.getCount();
        View topView = replyListView.getChildAt(0);
        int top = topView == null ? 0 : topView.getBottom();

        replyAdapter.setReplies(replies);

        if (replies.isEmpty()) {
            headerView.bottomDivider.setVisibility(View.GONE);
        } else {
            headerView.bottomDivider.setVisibility(View.VISIBLE);
        }

        // keep the previously visible row in place after older replies were added above it
        int newCount = replyAdapter.getCount() - oldCount + index + 2;
        // Example: 12 rows before (header plus 11 replies), 16 replies after and first visible
        // position 3 give 16 - 12 + 3 + 2 = 9, placed at the recorded edge.
        replyListView.setSelectionFromTop(newCount, top);
    }

    @Override
    public void showReplies(List<FeedReplyInfo> replies, Integer focusedReplyIndex) {
        // Sets the list and the row to highlight directly on the adapter, then redraws.
        replyAdapter.replies = replies;
        replyAdapter.highlightPosition = focusedReplyIndex;
        replyAdapter.notifyDataSetChanged();

        if (replies.isEmpty()) {
            headerView.bottomDivider.setVisibility(View.GONE);
        } else {
            headerView.bottomDivider.setVisibility(View.VISIBLE);
        }

        if (focusedReplyIndex != null) {
            // Plus one for the header, so focused reply 0 is list position 1.
            replyListView.setSelection(focusedReplyIndex + 1);
        }
    }

    @Override
    public void displayFeed(FeedInfo feedInfo) {
        // Opens the feed in a full-screen web view activity.
        Intent intent = new Intent(getApplicationContext(), FullScreenWebViewActivity.class);
        intent.putExtra("FeedInfo", feedInfo);
        startActivity(intent);
    }

    @Override
    public void updateFeed(long teamIndex, FeedInfo feedInfo) {

        // Plain-text mode: the HTML container and progress bar are hidden and the text view is
        // shown.
        headerView.webViewContainer.setVisibility(View.GONE);
        headerView.loadingProgress.setVisibility(View.GONE);
        headerView.content.setVisibility(View.VISIBLE);

        SpannableString spString = new SpannableString(feedInfo.content);
        // Builds styled text with user and feed tags marked, using the team index and the id sets
        // carried by the feed.
        SpannableStringBuilder spBuilder = ResourceUtils.buildTaggedContent(teamIndex, spString, feedInfo.userIdSet, feedInfo.feedIdSet, getResources());

        if (!TextUtils.isEmpty(searchStr)) {
            // Search terms are highlighted only when the screen was opened with a non-empty search
            // string.
            ViewUtils.highlightKeyword(getApplicationContext(), spBuilder, searchStr);
        }
        // Feeds with push set to 1 get a notice image in front of the text.
        if (feedInfo.push == 1) {
            Spanned spanned = Html.fromHtml(
                    "<img src=\"icon\"/> ",
                    source -> {
                        // The image getter answers only the icon source; any other source gives
                        // null.
                        if (source.equals("icon")) {
                            Drawable img = getResources().getDrawable(R.drawable.img_pushalarm);
                            // The bounds add 10 px to each side, so a 48 x 48 drawable is drawn at
                            // 58 x 58.
                            img.setBounds(0, 0, img.getIntrinsicWidth() + 10, img.getIntrinsicHeight() + 10);
                            return img;
                        } else {
                            return null;
                        }
                    },
                    null
            );
            // The image span goes in at position 0, ahead of the tagged text.
            headerView.content.setText(spBuilder.insert(0, spanned));
        } else {
            headerView.content.setText(spBuilder);
        }
        TextSizeHelper.apply(headerView.content, 11);
    }

    @Override
    public void showDeleteDialog(FeedInfo feedInfo) {
        // HTML mode: shows the web view container, hides the plain text view and asks the
        // presenter to render the feed with the search string.
        this.headerView.webViewContainer.setVisibility(View.VISIBLE);
        this.headerView.content.setVisibility(View.GONE);
        presenter.renderContent(feedInfo, searchStr);
    }

    @Override
    public void setFeedContentEdited(FeedInfo feedInfo, String htmlDoc, boolean shouldLoad) {
        if (feedInfo.push == 1) {
            // Marks the web view as showing a notice when push is 1.
            this.headerView.webView.setNotice(true);
        }

        // The HTML is loaded only when asked, after its tags are marked with the feed's user and
        // feed id sets. Otherwise the web view keeps its current page.
        if (shouldLoad) {
            this.headerView.webView.loadHtmlContent(
                    ResourceUtils.buildTaggedHtml(htmlDoc, feedInfo.userIdSet, feedInfo.feedIdSet, getResources()),
                    "text/html; charset=utf-8", null);
        }
    }

    @Override
    public void showCommentEditor() {
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Alert shown when the content is too long.
        builder.setTitle(R.string.contents_too_much);
        builder.show();
    }

    @Override
    public void showFiles(List<FileInfo> files) {

        // Rows are rebuilt from scratch on each call, so clearing first keeps repeated calls from
        // stacking duplicate rows.
        headerView.fileListContainer.removeAllViews();

        if (files.size() == 0) {
            headerView.fileListContainer.setVisibility(View.GONE);
        } else {
            headerView.fileListContainer.setVisibility(View.VISIBLE);
            for (int index = 0; index < files.size(); index++) {
                FileInfo fileInfo = files.get(index);
                // Each file gets its own inflated row and FileView. The FileView keeps the
                // FileInfo so its click handlers know which file was tapped.
                final View itemLayout = getLayoutInflater().inflate(R.layout.timeline_detail_file_list_item, null, false);

                FileView itemView = new FileView(fileInfo);
                ButterKnife.bind(itemView, itemLayout);

                itemView.icon.setImageResource(fileInfo.getIconRes(this));
                itemView.name.setText(fileInfo.name);
                // The size is formatted for display by ViewUtils.
                itemView.size.setText(ViewUtils.formatFileSize(Long.valueOf(fileInfo.size)));

                // Files with no owner are still listed, but drawn at half opacity.
                if (fileInfo.hasNoOwner()) {
                    itemLayout.setAlpha(0.5f);
                }

                if (disableDownload) {
                    // When build flags disable downloads, the overflow button is hidden.
                    itemView.more.setVisibility(View.GONE);
                }

                headerView.fileListContainer.addView(itemLayout);
            }
        }
    }

    @Override
    public void displayFeedWithFiles(FeedInfo feedInfo, FeedGroupInfo feedGroupInfo, ArrayList<FileInfo> files) {

        // Shows the photo pager only when there are files, with a 5 dp gap between pages.
        if (files.isEmpty()) {
            headerView.photoViewPager.setVisibility(View.GONE);
        } else {
            headerView.photoViewPager.setVisibility(View.VISIBLE);
            headerView.photoViewPager.setPageMargin(ViewUtils.dpToPx(getBaseContext(), 5));
            // The first call creates the adapter. Later calls update it in place and notify, so
            // the pager keeps the same adapter.
            if (photoPagerAdapter == null) {
                photoPagerAdapter = new FeedPhotoPagerAdapter(this, feedInfo, feedGroupInfo, files);
                headerView.photoViewPager.setAdapter(photoPagerAdapter);
            } else {
                photoPagerAdapter.feedInfo = feedInfo;
                photoPagerAdapter.feedGroupInfo = feedGroupInfo;
                photoPagerAdapter.files = files;
                photoPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideKeyboard() {
        // Wait dialog that cannot be cancelled: the flags are set after getLoadingDialog, which
        // has just reset them to true.
        ProgressDialogHelper dialog = this.getLoadingDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        String message = getString(R.string.please_wait);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showKeyboard() {
        // Hides the unread count.
        this.headerView.unreadCount.setVisibility(View.GONE);
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        // Formats the unread count with its string resource pattern.
        this.headerView.unreadCount.setText(String.format(getString(R.string.unread_count), Integer.valueOf(unreadCount)));
    }

    @Override
    public void setFeedContent(FeedInfo feedInfo, String groupName) {
        HeaderView headerView = this.headerView;
        // Fades the header in from half opacity over 100 ms the first time it becomes visible.
        // Later calls skip the animation.
        if (headerView.container.getVisibility() == View.GONE) {
            headerView.container.setVisibility(View.VISIBLE);

            AlphaAnimation mAnimation = new AlphaAnimation(0.5f, 1.0f);
            mAnimation.setDuration(100);
            headerView.container.setAnimation(mAnimation);
        }

        // Loads the author's profile image, requested with 400, with a default thumbnail as the
        // placeholder.
        headerView.profile.loadImage(feedInfo.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
        headerView.userName.setText(feedInfo.userInfo.name);

        // The department appears only when the author has a department with a non-empty name.
        // Otherwise it is hidden and its text cleared, so no stale text is left.
        if (feedInfo.userInfo != null && feedInfo.userInfo.department != null && !TextUtils.isEmpty(feedInfo.userInfo.department.name)) {
            headerView.departmentName.setVisibility(View.VISIBLE);
            headerView.departmentName.setText(feedInfo.userInfo.department.name);
        } else {
            headerView.departmentName.setVisibility(View.GONE);
            headerView.departmentName.setText("");
        }

        headerView.groupName.setText(groupName);

        // setFooterVisible below sets the icon again from the same watch value.
        if (feedInfo.watch == 1) {
            headerView.watch.setImageResource(R.drawable.feed_watch_on);
        } else {
            headerView.watch.setImageResource(R.drawable.feed_watch_off);
        }
        // The team name comes from the local database, and the feed is stored on the view under
        // R.id.feed.
        headerView.teamName.setText(EstDatabase.getInstance().getTeamName(feedInfo.teamId));
        headerView.teamName.setTag(R.id.feed, feedInfo);
        // created is in seconds. The 1000L factor gives milliseconds as a long, for example
        // 1,500,000,000 s becomes 1,500,000,000,000 ms.
        headerView.time.setText(ViewUtils.formatTime(this, new Date(feedInfo.created * 1000L)));
        // Formats the read count with its string pattern.
        headerView.readCount.setText(String.format(getString(R.string.read_count), Long.valueOf(feedInfo.readCount)));
        setFooterVisible(feedInfo.watch == 1);

        // liked == 1 selects the on icon.
        setLikeCount(feedInfo.likeCount, feedInfo.liked == 1);
    }

    @Override
    public void scrollToItem(long teamIndex, long uid) {
        // Opens the user's profile for the given team and user.
        UserProfileActivity.launch(this, teamIndex, uid);
    }

    @Override
    public void showTeam(TeamInfo teamInfo) {
        Intent intent = new Intent(this, TimeLineTeamMainActivity.class);
        intent.putExtra("TeamInfo", teamInfo);
        // Opened as a new task, like the group, feed and file-preparing screens below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void hideGroup(FeedGroupInfo feedGroupInfo) {
        Intent intent = new Intent(this, TimeLineGroupMainActivity.class);
        intent.putExtra("FeedGroupInfo", feedGroupInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void showGroup(FeedGroupInfo feedGroupInfo) {
        Intent i = new Intent(this, FeedGroupSettingMemberListActivity.class);
        i.putExtra("FeedGroupInfo", feedGroupInfo);
        this.startActivity(i);
    }

    @Override
    public void hideFeed(long uid) {
        // Opens another instance of this activity for the given feed id.
        Intent intent = new Intent(this, FeedActivity.class);
        intent.putExtra("FeedSeq", uid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void scrollTo(long teamIndex, long feedIndex) {
        Intent intent = new Intent(this, LikeListActivity.class);
        // The type extra is a long, so the receiver must read it with getLongExtra. Each like-list
        // variant passes its own type value and ids.
        intent.putExtra("type", 1L);
        intent.putExtra("teamIndex", teamIndex);
        intent.putExtra("feedIndex", feedIndex);
        this.startActivity(intent);
    }

    @Override
    public void setPadding(long teamIndex, long feedIndex, long feedGroupIndex, long feedOwnerIndex) {
        // Same screen, with the group and owner ids added.
        Intent intent = new Intent(this, LikeListActivity.class);
        intent.putExtra("type", 4L);
        intent.putExtra("teamIndex", teamIndex);
        intent.putExtra("feedIndex", feedIndex);
        intent.putExtra("feedGroupIndex", feedGroupIndex);
        intent.putExtra("feedOwnerIndex", feedOwnerIndex);
        this.startActivity(intent);
    }

    @Override
    public void setSelectionRange(long teamIndex, long feedIndex, long feedGroupIndex, long feedOwnerIndex) {
        Intent intent = new Intent(this, LikeListActivity.class);
        intent.putExtra("type", 3L);
        intent.putExtra("teamIndex", teamIndex);
        intent.putExtra("feedIndex", feedIndex);
        intent.putExtra("feedGroupIndex", feedGroupIndex);
        intent.putExtra("feedOwnerIndex", feedOwnerIndex);
        this.startActivity(intent);
    }

    @Override
    public void removeRange(long teamIndex, long replyIndex) {
        Intent intent = new Intent(this, LikeListActivity.class);
        intent.putExtra("type", 2L);
        intent.putExtra("teamIndex", teamIndex);
        intent.putExtra("replyIndex", replyIndex);
        this.startActivity(intent);
    }

    @Override
    public void setFeedLiked(long feedId, boolean canPost) {
        FeedReplyAdapter adapter = this.replyAdapter;
        // Tells the reply adapter who the current user is and whether replies can be managed.
        adapter.currentUserId = EstDatabase.getInstance().getUserId();
        adapter.canManageReplies = canPost;

        // Without permission, the attach button is hidden and the input and send button are
        // disabled. Nothing here turns them back on when permission is true.
        if (!canPost) {
            this.attachButton.setVisibility(View.GONE);
            this.replyInsert.setHint(this.getString(R.string.reply_write_unauthorized));
            this.replyInsert.setEnabled(false);
            this.replyPost.setEnabled(false);
        }
    }

    @Override
    public void showReplyTarget(FeedInfo feedInfo, FeedReplyInfo reply) {
        // Opens the reply editor with the feed and the reply to edit.
        Intent i = new Intent(this.getApplicationContext(), EditReplyActivity.class);
        i.putExtra("FeedInfo", feedInfo);
        i.putExtra("FeedReplyInfo", reply);
        this.startActivity(i);
    }

    @Override
    public void handle(EventInfo eventInfo) {
        // Events routed by EventRouter while this screen is registered pass straight to the
        // presenter.
        presenter.onEventReceived(eventInfo);
    }

    @Override
    public void showFeedDetail(long id) {
        // Cancels notifications for this feed id.
        NotificationPresenter.cancelFeedNotifications(this, id);
    }

    /**
     * Click callback types for likers, suggested feeds and suggested users.
     */
    public interface LikeListener {
        void onLikeClick(Like like);
    }

    public interface TagFeedListener {
        void onTagFeedClick(TagFeedInfo tagFeedInfo);
    }

    public interface TagUserListener {
        void onTagUserClick(TagUserInfo tagUserInfo);
    }

    /**
     * What a reply row reports: taps on its writer, text, like, likers, menu, "more" and files.
     */
    public interface ReplyListener {
        void onProfileClicked(long userId);
        void onReplyClicked(FeedReplyInfo reply, int position);
        void copyContent(FeedReplyInfo reply, View view);
        void onTruncateMoreClicked(FeedReplyInfo reply);
        void onMoreClicked(FeedReplyInfo reply);
        void onLikeClicked(FeedReplyInfo reply);
        void onLikeListClicked(FeedReplyInfo reply);
        void onImageClicked(FileInfo file);
        void onFileClicked(FileInfo file);
        void onFileMoreClicked(FileInfo file);
    }

    @Override
    public void displayFeedWithFilesAt(FeedInfo feedInfo, FeedGroupInfo feedGroupInfo, ArrayList<FileInfo> files, int position) {
        // Opens the image viewer at the tapped position, in a new task.
        startActivity(ImageDetailViewActivity.newFeedIntent(this, feedInfo, feedGroupInfo, files, position, Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void updateFileProgress(FileInfo fileInfo, long teamIndex) {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
        // The intent carries the team, the file and its feed id.
        Intent intent = new Intent(TeamUPApplication.instance.appContext, PreparingOpenFileActivity.class);
        intent.putExtra("TeamIndex", teamIndex);
        intent.putExtra("FileInfo", fileInfo);
        intent.putExtra("FeedIndex", fileInfo.feed);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TeamUPApplication.instance.appContext.startActivity(intent);
    }

    @Override
    public void setFileSize(FileInfo fileInfo, long teamIndex) {
        // Downloading needs storage permission first; startDownload runs only if it is granted.
        requestStoragePermission(() -> startDownload(fileInfo, teamIndex));
    }

    @Override
    public void postAction(Runnable block) {
        // Confirms replacing the current attachment; block runs only on OK.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.dialog_confirm_replace_file);
        builder.setPositiveButton(android.R.string.ok, v -> block.run());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public void deleteFeed(long groupIndex) {
        // Opens the cloud file picker for the group. The result comes back under
        // REQUEST_TO_SELECT_CLOUD_FILE.
        Intent intent = FileCollectionActivity.createIntent(this, groupIndex);
        startActivityForResult(intent, REQUEST_TO_SELECT_CLOUD_FILE);
    }

    @Override
    public void setSwipeEnabled(boolean cloudHidden) {
        // Attachment source chooser. The device option needs storage permission before it opens
        // the local file explorer.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.addItem(
                R.string.select_from_device,
                v -> requestStoragePermission(() -> {
                    Intent intent = new Intent(getApplicationContext(), LocalFileExplorerActivity.class);
                    intent.putExtra("Mode", 1);
                    startActivityForResult(intent, REQUEST_TO_SELECT_LOCAL_FILE);
                })
        );
        // The cloud option is offered only when cloud features are not hidden.
        if (!cloudHidden) {
            builder.addItem(R.string.select_from_cloud, v -> presenter.onLikeCountClicked());
        }

        builder.setPositiveButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public void updateFileState(FileInfo fileInfo, boolean cloudHidden, boolean localHidden, boolean forwardHidden) {
        // File menu titled with the file name. Each action is added only when it is not hidden, so
        // with all three hidden the dialog has only a title.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.title = fileInfo.name;
        if (!localHidden) {
            builder.addItem(R.string.save_on_local, v -> presenter.attachFile(fileInfo));
        }
        if (!cloudHidden) {
            builder.addItem(R.string.save_on_cloud, v -> presenter.sendAttachment(fileInfo, false));
        }
        if (!forwardHidden) {
            builder.addItem(R.string.forward, v -> presenter.sendAttachment(fileInfo, true));
        }
        builder.show();
    }

    public final void openOrDownloadFile(FileInfo fileInfo) {
        // A file without an owner cannot be opened; the user gets a deleted-file alert instead.
        if (fileInfo.hasNoOwner()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.alert_deleted_file);
            builder.show();
        } else {
            requestStoragePermission(() -> {
                File file;
                // Images and other files are looked up in different local folders and tracked
                // under different analytics labels.
                if (fileInfo.type.equals("image")) {
                    file = new File(StorageHelper.instance.getPhotoPath(fileInfo.name));
                    Tracker tracker = Analytics.getTracker();
                    if (tracker != null) {
                        // Tracking happens only when an analytics tracker exists.
                        StringBuilders.trackEvent("02_Groupfeed", "0201_File_Click", "020102_Photos", tracker);
                    }
                } else {
                    file = new File(StorageHelper.instance.getAppPath(fileInfo.name));
                    Tracker tracker = Analytics.getTracker();
                    if (tracker != null) {
                        StringBuilders.trackEvent("02_Groupfeed", "0201_File_Click", "020101_Others", tracker);
                    }
                }
                // open the local copy only when it is complete, otherwise download again
                if (file.exists() && file.length() == fileInfo.size) {
                    FileOpener.INSTANCE.open(file);
                } else {
                    // Example: a 2048-byte file whose local copy is 1024 bytes is not opened but
                    // requested again from the presenter.
                    presenter.onFileUploadRequested(fileInfo);
                }
            });
        }
    }

    public final void openAttachedFile(FileInfo fileInfo) {
        // Both branches first offer the file to the opener, whose false return means it did not
        // handle the request.
        if (fileInfo.type.equals("image")) {
            OpenFile.OpenMediaFile request = new OpenFile.OpenMediaFile(this, fileInfo, presenter.getGroupId());
            if (!((FileOpener2) viewModelHolder).open(request)) {
                // An image the opener did not handle falls back to the presenter.
                presenter.openFile(fileInfo);
            }
        } else {
            OpenFile.OpenFeedFile request = new OpenFile.OpenFeedFile(this, fileInfo, presenter.getGroupId(), presenter.getFeedGroupId(), fileInfo.feed);
            // Other files fall back to the local open-or-download path only in builds without
            // DISABLE_DOWNLOAD.
            if (!((FileOpener2) viewModelHolder).open(request) && !BuildConfig.DISABLE_DOWNLOAD) {
                openOrDownloadFile(fileInfo);
            }
        }
    }

    public void startDownload(FileInfo fileInfo, long teamIndex) {
        // Downloads start only on an allowed connection. The service runs from the application
        // context, with the team and file as extras.
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            Intent intent = new Intent(TeamUPApplication.instance.appContext, FileDownloadService.class);
            intent.putExtra("TeamIndex", teamIndex);
            intent.putExtra("FileInfo", fileInfo);
            TeamUPApplication.instance.appContext.startService(intent);
        } else {
            dismissDialog();
        }
    }

    public final void requestStoragePermission(Runnable runnable) {
        // The runnable runs only when WRITE_EXTERNAL_STORAGE is granted. A refusal shows the
        // permission guide, and errors are printed.
        this.permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isAllowed -> {
            if (isAllowed) {
                runnable.run();
            } else {
                ResourceUtils.showPermissionGuide(this);
            }
        }, Throwable::printStackTrace);
    }

    @Override
    public void showTagUsers(List<TagUserInfo> userList, String keyword) {
        // The list is refreshed and scrolled to its first item, then hidden when the adapter
        // reports no items, so a search with no matches hides it.
        this.userTagRecyclerView.setVisibility(View.VISIBLE);
        this.userTagAdapter.items = userList;
        this.userTagAdapter.keyword = keyword;
        this.userTagAdapter.notifyDataSetChanged();
        this.userTagRecyclerView.getLayoutManager().scrollToPosition(0);
        if (this.userTagAdapter.getItemCount() == 0) {
            this.userTagRecyclerView.setVisibility(View.GONE);
        } else {
            this.userTagRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTagFeeds(List<TagFeedInfo> feedList, String keyword) {
        this.feedTagRecyclerView.setVisibility(View.VISIBLE);
        this.feedTagAdapter.items = feedList;
        this.feedTagAdapter.keyword = keyword;
        this.feedTagAdapter.notifyDataSetChanged();
        this.feedTagRecyclerView.getLayoutManager().scrollToPosition(0);
        if (this.feedTagAdapter.getItemCount() == 0) {
            this.feedTagRecyclerView.setVisibility(View.GONE);
        } else {
            this.feedTagRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void appendTagFeeds(List<TagFeedInfo> feedList) {
        // Only redraws; no list is assigned to the adapter here.
        this.feedTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateTagUsers(List<TagUserInfo> userList) {
        this.userTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMenuVisible(boolean visible) {
        // Shows or hides the mention suggestions.
        this.userTagRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEditable(boolean visible) {
        // Shows or hides the feed tag suggestions.
        this.feedTagRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(BoardEvent event) {
        // The base class handles the event first, then the presenter.
        super.onEvent(event);
        presenter.onEvent(event);
    }

    @Override
    public void updateReply(FeedReplyInfo reply, boolean canEditReply, boolean canDeleteReply) {
        // Reply menu: Cancel always, plus edit and delete when each is permitted.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setPositiveButton(R.string.dialog_cancel, null);

        if (canEditReply) {
            builder.addItem(R.string.edit_reply, v -> presenter.onReplyEditRequested(reply));
        }

        if (canDeleteReply) {
            builder.addItem(R.string.delete_reply, v -> {
                // Deleting asks again in a second dialog; only yes reaches presenter.deleteReply.
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);

                dialog.setTitle(R.string.dialog_delete_reply);
                dialog.setPositiveButton(android.R.string.yes, v1 -> presenter.deleteReply(reply));
                dialog.setNegativeButton(android.R.string.no, null);
                dialog.show();
            });
        }

        builder.show();
    }

    @Override
    public void setDisplayedCount(int replyPosition) {
        ListView replyListView = this.replyListView;
        // x and y are the first and last visible list positions. For example, first 4 with 6
        // children gives y = 9, and position 7 is child 3.
        int x = replyListView.getFirstVisiblePosition();
        int y = (replyListView.getChildCount() + x) - 1;
        View childView;
        if (replyPosition >= x && replyPosition <= y) {
            childView = replyListView.getChildAt(replyPosition - x);
        } else {
            // Otherwise the adapter builds a fresh row view for that position.
            childView = replyListView.getAdapter().getView(replyPosition, null, replyListView);
        }
        // align the bottom of the row with the bottom of the list
        if (childView != null) {
            int height = this.replyListView.getHeight();
            int childHeight = childView.getHeight();
            // Example: a 1200 px list and a 200 px row put the row's top at 1000, so its bottom
            // meets the bottom of the list.
            this.replyListView.setSelectionFromTop(replyPosition, height - childHeight);
        }
    }

    @Override
    public void hideMenu() {
        // With replies present, the last row is selected. With only the header, the header is
        // aligned to the bottom instead.
        if (this.replyListView.getCount() > 1) {
            ListView replyListView = this.replyListView;
            replyListView.setSelection(replyListView.getCount() - 1);
        } else if (this.replyListView.getCount() == 1) {
            setDisplayedCount(0);
        }
    }

    @Override
    public void scrollToTop() {
        // Hides the pending-attachment row.
        this.replyUploadFileLayout.setVisibility(View.GONE);
    }

    @Override
    public void closeEditor() {
        // Hides the bar showing which reply is being answered.
        this.replyParentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPlaceholder(String imagePath) {
        // Loads the picked image as the attachment thumbnail, with default options.
        ImageRequest request = ImageLoader.with(this).load(imagePath);
        request.applyDefaultOptions();
        request.into(replyUploadFileIcon);
    }

    @Override
    public void showToastMessage(String fileName) {
        // A non-image attachment gets an icon chosen from its file name.
        this.replyUploadFileIcon.setImageResource(ViewUtils.getFileIconRes(this, fileName));
    }

    @Override
    public void showInfoMessage(String nickName) {
        this.replyParentLayout.setVisibility(View.VISIBLE);

        String message = this.getString(R.string.replying_to_someone, nickName);
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(message);

        // Bolds the nickname where it first appears in the message. For example, a nickname of
        // length 3 found at index 12 is bolded from 12 to 15.
        int s = message.indexOf(nickName);
        spBuilder.setSpan(new StyleSpan(Typeface.BOLD), s, s + nickName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        replyParentUser.setText(spBuilder);
    }

    @Override
    public String getFeedText() {
        // For an attach_file label X, the result is [X].
        return "[" + this.getString(R.string.attach_file) + "]";
    }

    @Override
    public void showTitle(String fileName) {
        // Enables the send button, then shows the attachment row with its file name.
        setRefreshing(true);

        this.replyUploadFileLayout.setVisibility(View.VISIBLE);
        this.replyUploadFileName.setText(fileName);
    }

    /**
     * Attachment panel buttons; each only forwards to a presenter call.
     */
    public void onSendPhotoClicked() {
        presenter.onEditClicked();
    }

    public void onSendPhotoFromCameraClicked() {
        presenter.openAttachmentChooser();
    }

    public void onSendVideoClicked() {
        presenter.openUserProfileRefresh();
    }

    public void onClickParentClose() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.cancel_reply);
        // Cancels replying to a reply only after OK.
        builder.setPositiveButton(android.R.string.ok, v -> {
            presenter.cancelReply();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void onFileLoadButtonClicked() {
        presenter.onAttachmentAction();
    }

    public void onClickPostReply() {
        // Disabled before submitting, so a second tap cannot send the same text twice;
        // setRefreshing(true) enables it again.
        replyPost.setEnabled(false);

        String str = replyInsert.getText().toString();
        Editable editable = replyInsert.getEditableText();
        // Passes both the plain string and the Editable, which still carries the tag spans.
        presenter.submitReply(str, editable);
    }

    public void onClickCancelReplyUpload() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.cancel_file_attach);
        // Drops the attachment only after OK.
        builder.setPositiveButton(android.R.string.ok, v -> {
            presenter.clearAttachment();
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Per-row holder created in showFiles. The binding class fills its views and calls its two
     * click handlers.
     */
    public class FileView {
        public ImageView icon;
        public ImageView more;
        public TextView name;
        public TextView size;
        public FileInfo info;

        public FileView(FileInfo fileInfo) {
            this.info = fileInfo;
        }

        void onClickMore() {
            // Overflow and row taps take the same paths as reply file taps: the presenter for the
            // overflow, openAttachedFile for the row.
            FeedActivity.onFileClick(FeedActivity.this, info);
        }

        void onClickFeedFile() {
            FeedActivity.openFile(FeedActivity.this, info);
        }
    }

    public static void onFileClick(FeedActivity activity, FileInfo fileInfo) {
        activity.presenter.onFileClicked(fileInfo);
    }

    public static void openFile(FeedActivity activity, FileInfo fileInfo) {
        activity.openAttachedFile(fileInfo);
    }

    public static Disposable pendingSubscriptionOf(FeedActivity activity) {
        return activity.pendingSubscription;
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: first an open bottom panel, then the mention list, then the
        // feed tag list. Only when none of these is open does the activity go back.
        if (bottomController.bottomState != FeedBottomController.InputMode.NONE) {
            bottomController.hideBottomPanel();
        } else if (userTagRecyclerView.getVisibility() == View.VISIBLE) {
            userTagRecyclerView.setVisibility(View.GONE);
        } else if (feedTagRecyclerView.getVisibility() == View.VISIBLE) {
            feedTagRecyclerView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public TagBackgroundColorSpan getSpanAt(int start, int end) {
        // Returns the first tag span overlapping the range, or null when there is none.
        TagBackgroundColorSpan[] spans = replyInsert.getEditableText().getSpans(start, end, TagBackgroundColorSpan.class);
        if (spans.length > 0) {
            return spans[0];
        }
        return null;
    }

    @Override
    public void removeSpan(Object span) {
        replyInsert.getEditableText().removeSpan(span);
    }

    @Override
    public int getSpanStart(Object span) {
        return replyInsert.getEditableText().getSpanStart(span);
    }

    @Override
    public int getSpanEnd(Object span) {
        return replyInsert.getEditableText().getSpanEnd(span);
    }

    @Override
    public void setRangeText(int start, int end, CharSequence tag) {
        // The watcher is detached during the replacement, so the presenter is not told about this
        // edit made in code.
        replyInsert.removeTextChangedListener(replyTextWatcher);
        replyInsert.getEditableText().replace(start, end, tag);
        // Restarts input so the keyboard drops its view of the old text.
        inputMethodManager.restartInput(replyInsert);
        // The cursor goes after the inserted tag: replacing 5 to 8 with a 6-character tag puts it
        // at 11.
        replyInsert.setSelection(start + tag.length());
        replyInsert.addTextChangedListener(replyTextWatcher);
    }

    @Override
    public TagBackgroundColorSpan[] getSpans() {
        // All tag spans in the whole reply text.
        return replyInsert.getEditableText().getSpans(0, replyInsert.length(), TagBackgroundColorSpan.class);
    }

    @Override
    public void setButtonsEnabled(boolean isEditable, boolean isDeletable) {
        canEdit = isEditable;
        canDelete = isDeletable;

        // Makes the system rebuild the menu through onPrepareOptionsMenu, which reads the two
        // flags.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Home closes the screen; every branch still returns the base class result.
            finish();
        } else if (id == R.id.action_feed_detail_copyfeed) {
            presenter.openFeedMenu();
        } else if (id == R.id.action_feed_detail_editfeed) {
            presenter.openFeedDetailPage();
        } else if (id == R.id.action_feed_detail_deletefeed) {
            // Deleting the feed asks for confirmation first.
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.question_delete_feed);
            builder.setPositiveButton(R.string.dialog_yes, v -> {
                presenter.deleteFeed();
            });
            builder.setNegativeButton(R.string.dialog_no, null);
            builder.show();
        } else if (id == R.id.action_feed_detail_fullscreen) {
            presenter.onFeedClicked();
        } else if (id == R.id.action_feed_detail_members) {
            presenter.onFeedGroupClicked();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and inflated again each time, then edit and delete are shown
        // according to the flags.
        menu.clear();
        getMenuInflater().inflate(R.menu.feed_detail, menu);
        MenuItem editItem = menu.findItem(R.id.action_feed_detail_editfeed);
        editItem.setVisible(canEdit);

        MenuItem deleteItem = menu.findItem(R.id.action_feed_detail_deletefeed);
        deleteItem.setVisible(canDelete);
        return true;
    }

    /**
     * Holder for the header views; the binding class fills the fields and connects the click
     * methods.
     */
    public class HeaderView {

        public LinearLayout container;
        public JRCircleImageView profile;
        public TextView userName;
        public TextView departmentName;
        public TextView groupName;
        public ImageView watch;
        public TextView teamName;
        public TextView content;
        public ScrollView webViewContainer;
        public HtmlWebView webView;
        public TextView time;
        public TextView readCount;
        public TextView unreadCount;
        public ProgressBar loadingProgress;
        public LinearLayout fileListContainer;
        public ViewPager photoViewPager;
        public LinearLayout likeContainer;
        public LinearLayout likeUserContainer;
        public RecyclerView likeUserRecyclerView;
        public ImageView likeIcon;
        public TextView likeCount;
        public TextView replyCount;
        public View bottomDivider;
        public TextView replyMoreButton;

        boolean onLongClickContent() {
            AlertDialogBuilder menu = new AlertDialogBuilder(FeedActivity.this);
            // One-item menu for copying the body text.
            menu.addItem(R.string.copy_content, v -> copyContent(v));
            menu.setPositiveButton(R.string.dialog_cancel, null);
            menu.show();
            // keep the link handler from treating the end of this long press as a click
            LinkMovementHandler.ignoreNextClick = true;

            return false;
        }

        public void copyContent(View v) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the displayed body as plain text, so styling and link spans are dropped, then
            // confirms with a dialog.
            ClipData clip = ClipData.newPlainText("CopyText", headerView.content.getText().toString());
            clipboard.setPrimaryClip(clip);

            AlertDialogBuilder builder = new AlertDialogBuilder(FeedActivity.this);
            builder.setTitle(R.string.complete_copy_content);
            builder.show();
        }

        void onClickProfile(View v) {
            // Both the profile image and the user name land here.
            presenter.openComposer();
        }

        void onClickFeedGroup() {
            presenter.openFeedGroup();
        }

        void onClickWatch() {
            presenter.onFavoriteTapped();
        }

        void onClickTeamName() {
            presenter.openTeam();
        }

        void onClickUnreadCount() {
            presenter.openReaders();
        }

        void onClickReadCount() {
            presenter.showReadersIfAny();
        }

        void onClickLike() {
            presenter.toggleLike();
        }

        void onClickLikeMore() {
            presenter.openLikeList();
        }

        void onClickReply() {
            // The reply button scrolls to the end of the list.
            hideMenu();
        }

        void onClickMoreReply() {
            // Loads older replies, passing no reply.
            presenter.loadOlderReplies((FeedReplyInfo) null);
        }
    }

    @Override
    public void showPanel() {
        // Collapses the bottom panel and clears the reply box.
        bottomController.hideBottomPanel();
        replyInsert.setText("");
    }

    @Override
    public void hidePanel() {
        // Alert asking the user to enter a reply.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.insert_reply);
        builder.show();
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        public ProgressWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress bar is hidden once loading reaches 100 percent.
            if (newProgress == 100 && headerView.loadingProgress.getVisibility() == View.VISIBLE) {
                headerView.loadingProgress.setVisibility(View.GONE);
            }
        }
    }

    public class UrlInterceptWebViewClient extends CrashSafeWebViewClient {
        public UrlInterceptWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The presenter sees each URL first. When it returns true, the base client is not
            // consulted and the web view does not load the URL.
            return presenter.handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void showSaved() {
        // Toast for an unsupported file.
        Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCallback(Function0<Unit> callback) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.download_warning);
        // Download warning; the callback runs only when the user agrees.
        builder.setPositiveButton(R.string.agree, view -> callback.invoke());
        builder.setNegativeButton(R.string.disagree, null);
        builder.show();
    }

    @Override
    public void openUri(Uri uri) {
        // Shows a toast when no handler could open the URI.
        if (!UriOpener.INSTANCE.open(this, uri)) {
            Toast.makeText(this, R.string.wrong_web_url, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the selection menu start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu is not changed before it shows.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == android.R.id.cut) {
            // Cut removes the selected text, places the cursor where the selection began and
            // copies the text. For example, selecting 2 to 5 of abcdef leaves abf with the cursor
            // at 2 and copies cde.
            int start = replyInsert.getSelectionStart();
            int end = replyInsert.getSelectionEnd();

            String data = replyInsert.getText().subSequence(start, end).toString();
            replyInsert.setText(replyInsert.getText().replace(start, end, ""));
            replyInsert.setSelection(start);

            ResourceUtils.copyToClipboard(FeedActivity.this, data);
            return true;
        } else if (item.getItemId() == android.R.id.copy) {
            // Copy puts only the plain selected text on the clipboard.
            int start = replyInsert.getSelectionStart();
            int end = replyInsert.getSelectionEnd();

            String data = replyInsert.getText().subSequence(start, end).toString();
            ResourceUtils.copyToClipboard(FeedActivity.this, data);
            return true;
        }

        // Returns false for other items, so the text field runs its own handling for them.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void showEmptyList() {
        requestStoragePermission(() -> {
            // Camera capture after storage permission. The photo goes to a timestamped file in the
            // external cache, whose URI is passed as EXTRA_OUTPUT.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imgFileName = "capture_" + System.currentTimeMillis() + ".jpg";
            cameraImageFile = new File(getExternalCacheDir(), imgFileName);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, ResourceUtils.getFileUri(getApplicationContext(), cameraImageFile));
            startActivityForResult(intent, REQUEST_TO_CAPTURE_CAMERA);
            // Sets the skip-lock preference as the camera opens.
            AppPreferences.getInstance().setSkipLock(true);
        });

    }

    @Override
    public void refresh() {
        requestStoragePermission(() -> {
            // Picks a video from any app that handles ACTION_PICK for video types.
            Intent videoIntent = new Intent(Intent.ACTION_PICK);
            videoIntent.setType("video/*");
            startActivityForResult(videoIntent, REQUEST_TO_SELECT_VIDEO);
            AppPreferences.getInstance().setSkipLock(true);
        });
    }

    @Override
    public void reload() {
        requestStoragePermission(() -> {
            // Opens the in-app gallery in mode 1 after storage permission.
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("Mode", 1);
            startActivityForResult(intent, REQUEST_TO_SELECT_IMAGE);
        });
    }

    @Override
    public void finishWithResult() {
        // Toast for a denied permission.
        Toast.makeText(this, R.string.denied_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the camera returns no data; its result is the file created beforehand
        boolean dataAvailable = !(data == null && (requestCode != REQUEST_TO_CAPTURE_CAMERA || cameraImageFile == null));

        // Examples: a camera result with null data but a capture file counts as available; a
        // gallery result with null data does not.
        if ((resultCode == RESULT_OK) && (dataAvailable)) {

            switch (requestCode) {
                case REQUEST_TO_SELECT_CLOUD_FILE: {
                    // Only the first chosen cloud file is attached.
                    ArrayList<FileInfo> selected = data.getParcelableArrayListExtra("ResultFiles");
                    if (selected != null && !selected.isEmpty()) {
                        presenter.onFileSelected(selected.get(0));
                    }
                } break;

                case REQUEST_TO_CAPTURE_CAMERA: {
                    // Each media result collapses the bottom panel before attaching.
                    bottomController.hideBottomPanel();

                    File imageFile = this.cameraImageFile;
                    ImageResizer resizer = ImageResizer.getInstance(this);
                    // The captured file is resolved to a media URI and read as ImageInfo; a null
                    // result attaches nothing.
                    ImageInfo imageInfo = resizer.loadImageInfo(resizer.findOrInsertMediaUri(getApplicationContext(), imageFile));

                    if (imageInfo != null) {
                        presenter.attachMedia(imageInfo);
                    }
                } break;

                case REQUEST_TO_SELECT_IMAGE: {
                    // The gallery returns the selected images under SelectedImages.
                    ArrayList parcelableArrayListExtra = data.getParcelableArrayListExtra("SelectedImages");
                    bottomController.hideBottomPanel();
                    presenter.attachSelected(parcelableArrayListExtra);
                } break;

                case REQUEST_TO_SELECT_VIDEO: {
                    bottomController.hideBottomPanel();

                    // Builds the video attachment from the picked URI.
                    UploadVideoInfo videoInfo = ResourceUtils.createVideoInfo(this, data.getData());
                    presenter.attachMedia(videoInfo);
                } break;

                case REQUEST_TO_SELECT_LOCAL_FILE: {
                    String strSelectedFile = data.getStringExtra("data");
                    String strSelectedFileType = data.getStringExtra("type");
                    // Nothing is attached when the explorer returns no path.
                    if (strSelectedFile != null) {
                        // Image types go through the same media path as camera photos. Other files
                        // become a FileEntry with name, type, path and size.
                        if (strSelectedFileType.startsWith("image")) {
                            File imageFile = new File(strSelectedFile);
                            ImageResizer resizer = ImageResizer.getInstance(this);
                            ImageInfo imageInfo = resizer.loadImageInfo(resizer.findOrInsertMediaUri(getApplicationContext(), imageFile));
                            if (imageInfo != null) {
                                presenter.attachMedia(imageInfo);
                            }
                        } else {
                            File file = new File(strSelectedFile);
                            FileEntry fileEntry = new FileEntry(file.getName(), strSelectedFileType, strSelectedFile, file.length());
                            presenter.attachMedia(fileEntry);
                        }
                    }
                } break;
            }
        }
    }
}
