/*
 * Runs one chat room screen. It reads a RoomInfo and options from the launch intent, builds the
 * repositories and a ChatPresenter, and then serves as the presenter's ChatContract.View, drawing
 * the message list, dialogs, the input box, a right-side drawer and a bottom panel run by
 * ChatBottomController. User actions go from listeners into presenter calls, and the presenter
 * calls back into the view methods here; read each of those by its body, not its name. Activity
 * results, permission results, server events routed through EventRouter, a BoardEvent and a local
 * download broadcast all lead back into the presenter. initChatRoom must run after setContentView
 * and before any other member touches views or the presenter, and RxJava subscriptions gather in
 * CompositeDisposables that are cleared on pause and destroy.
 */
package com.dorvira.teamup.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.UploadVideoInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.data.model.internal.Share;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.longtext.ChatVeryLongTextPreviewActivity;
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.explorer.open.PreparingOpenFileActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;
import com.dorvira.teamup.ui.post.tag.TagFeedRecyclerAdapter;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.search.chat.SearchChatActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ptrstovka.calendarview2.CalendarDay;
import com.ptrstovka.calendarview2.CalendarView2;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import retrofit2.HttpException;

import unnamed.MessageDeleteTask;
import unnamed.FileOpener;
import unnamed.FileRepository;
import unnamed.UserInfoRepository;
import unnamed.PrintStackTraceHandler;
import unnamed.ChatTypeFactory;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import unnamed.ShowLoadingConsumer;
import unnamed.OrganizationListAdapter;
import unnamed.ChatPresenter;
import kotlin.collections.CollectionsKt;
import unnamed.SchedulerProvider;
import unnamed.UriOpener;
import unnamed.CalendarDateFormatter;
import unnamed.FinishCallback;
import unnamed.NamedItem;
import unnamed.ChatRepository;
import unnamed.ImageResizer;
import unnamed.ImageLoader;
import unnamed.ChatErrorHandler;
import unnamed.ScrollButtonAdapter;
import unnamed.ChatMapper;
import unnamed.LinkMovementHandler;
import unnamed.SendChatAction;
import unnamed.CachedMessagesFetcher;
import unnamed.AdapterItem;
import unnamed.ConnectivityObserver;
import unnamed.FileListExtractor;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.FileOpener2;
import unnamed.ErrorHandler;
import unnamed.RoomFileConsumer;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.FinishActivityAction;
import kotlin.jvm.functions.Function0;
import unnamed.FileFailedViewModel;
import unnamed.FileSelfViewModel;
import unnamed.InvitedUsersApplyAction;
import unnamed.SpacingItemDecoration;
import unnamed.SendingRepository;
import unnamed.ViewUtils;
import io.reactivex.Single;
import unnamed.NoteListMapper;
import unnamed.StackTracePrinter3;
import unnamed.FileViewModel;
import unnamed.ProgressDialogHelper;
import unnamed.ChatListUpdater;
import unnamed.TeamUPActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FileComparator;
import unnamed.LoadMessagesErrorHandler;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.Completable;
import unnamed.MediaFileFailedViewModel;
import kotlin.Unit;
import unnamed.CacheUpdateLambda;
import unnamed.NormalFailedMessage;
import unnamed.ApiClient;
import unnamed.AppPreferences;
import androidx.core.content.ContextCompat;
import unnamed.ChatMessageItem;
import unnamed.ResourceUtils;
import unnamed.KeyboardVisibilityObservable;
import unnamed.RoomRepository;
import unnamed.DividerItemDecoration;
import unnamed.ChatTagViewCallback;
import unnamed.NormalViewModel;
import unnamed.BoardEvent;
import unnamed.StringBuilders;
import unnamed.EmoticonTabSelectedListener;
import unnamed.TagTextWatcher;
import unnamed.OpenFile;
import unnamed.CalendarListener;
import unnamed.UserPrefs;
import unnamed.LabelProvider;
import unnamed.EstDatabase;
import unnamed.CopyFilesToCloud;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.EventRouter;
import io.reactivex.disposables.Disposable;
import unnamed.ChatContract;
import unnamed.KeyboardUtils;
import unnamed.BotButtonPagerAdapter;
import unnamed.AppConfig;
import unnamed.FileCacheTask;
import unnamed.RoomToggleHandler;
import unnamed.ChatAdapter;
import unnamed.RoomViewModel;
import unnamed.IgnoreErrorAction;
import unnamed.ChatListener;
import unnamed.StorageHelper;
import unnamed.AttachmentFileCollector;
import unnamed.ChatEmoticonPagerAdapter;
import unnamed.ChatReadCountRepository;
import unnamed.FileDownloadReceiver;
import unnamed.FileIndexLambda;

/**
 * Plays four roles at once: EventRouter handler for server events (handle), ActionMode.Callback
 * for the cut and copy menu of the input box, DrawerListener for the right-side panel, and the
 * presenter's view. Most view state lives in public fields set up by initChatRoom, so any method
 * that runs before it, or after it returned early, finds them null.
 */
public class ChatActivity extends TeamUPActivity implements EventRouter.EventHandler, ActionMode.Callback, DrawerLayout.DrawerListener, ChatContract.View {
    /**
     * Extra key under which the room travels: newIntent writes it and initChatRoom reads it, so
     * both sides agree only because they share this one constant, the simple class name of
     * RoomInfo.
     */
    public static final String roomInfoClassName = RoomInfo.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity: onResume sets it true and
     * onPause sets it false, and whichever instance did so last decides the value.
     */
    public static Boolean isChatForeground = false;
    public static HashMap<Long, Integer> indexPositions = new HashMap<>();
    /**
     * Upload progress in percent of the file messages being sent, by sending id.
     */
    public static HashMap<Long, Integer> progressValueMap = new HashMap<>();
    public static HashMap<Long, ChatEntry> chatEntries = new HashMap<>();
    /**
     * The file-sending row bound last for each sending id (a later bind replaces the earlier one).
     */
    public static HashMap<Long, RoomStateMarker> mProgressListeners = new HashMap<>();
    public MenuItem roomFileMenuItem;
    public LinearLayoutManager scrollButtonLayoutManager;
    public MenuItem copyMenuItem;
    public ScrollButtonAdapter scrollButtonAdapter;
    public MenuItem cutMenuItem;
    public CalendarView2 calendarView;
    public InputMethodManager inputMethodManager;
    /**
     * Guard that stops onScrolled from asking for newer messages again while one request is
     * running; onScrolled sets it and enableButtons clears it, so a missing enableButtons call
     * stops all further loading of newer messages.
     */
    public Boolean isLoadingMore;
    public ProgressDialogHelper loadingDialog;
    /**
     * Same guard for older messages near the top of the list; onScrolled sets it and showNoMore
     * clears it.
     */
    public Boolean isLoadingPrevious;
    /**
     * Asked first whenever a chat file is opened; when its onOpenFile returns true, the normal
     * cache or download path is skipped. onDestroy clears its subscriptions.
     */
    public FileOpener2 downloadInterceptor;
    public EstDatabase chatDatabase;
    /**
     * Makes the first onResume skip reloading the room, because initChatRoom has just called
     * initRoomData; initChatRoom sets it to true again, so the same holds after onNewIntent.
     */
    public boolean isFirstResume;
    /**
     * Target file for the camera, set right before the capture intent starts with request code 4
     * and read back in onActivityResult.
     */
    public File cameraImageFile;
    public ImageResizer mediaUriResolver;
    public DrawerLayout drawerLayout;
    public View navContainer;
    public LinearLayout fileLayout;
    public LinearLayout alarmLayout;
    public ImageView alarmIcon;
    public TextView alarmValue;
    public LinearLayout renameLayout;
    public LinearLayout inviteLayout;
    public TextView inviteText;
    public View inviteButton;
    public ListView userListView;
    public LinearLayout exitLayout;
    public TextView exitText;
    public ArrayList<UserInfo> userList;
    public OrganizationListAdapter userListAdapter;
    public ViewGroup bottomLayout;
    /**
     * Bottom padding of the message list in pixels, picked in addItems by whether scroll buttons
     * show; scrollToBottom also adds it to its offset.
     */
    public int bottomMargin;
    public CirclePageIndicator circlePageIndicator;
    public ImageButton closeEmoticonButton;
    public RecyclerView messageList;
    public LinearLayoutManager messageLayoutManager;
    public TabLayout emoticonCharacterTabLayout;
    public View emoticonPreview;
    public ImageView emoticonPreviewImageView;
    public ViewPager2 emoticonViewPager;
    public LinearLayout popupLayout;
    public TextView popupMessage;
    public TextView popupName;
    public JRCircleImageView popupProfile;
    public ImageView attachButton;
    public View inputLayout;
    public EditText inputEditText;
    public Button sendButton;
    public ChatAdapter messageAdapter;
    public RecyclerView tagFeedList;
    public TagFeedRecyclerAdapter tagFeedAdapter;
    /**
     * File held while WRITE_EXTERNAL_STORAGE is requested with code 40; when it is granted,
     * onRequestPermissionsResult passes it back into removeFile.
     */
    public FileInfo pendingDownloadFile;
    public ChatBottomController bottomController;
    /**
     * Added together with bottomMargin to the offset that scrollToBottom uses for an item taller
     * than the list.
     */
    public int topMargin;
    public BotButtonPagerAdapter emoticonPagerAdapter;
    public ChatRepository chatRepository;
    public ViewPager viewPager;
    public FileDownloadReceiver fileDownloadReceiver;
    public ChatPresenter presenter;
    /**
     * Content shared into this room, read from the "share_data" extra; hideKeyboard uses it once
     * and then sets it to null, so a later call sends nothing.
     */
    public Share shareData;
    /**
     * Mention watcher of the input box; its tagMap links each tag span to the text sent in its
     * place, and its tagFeeds collects the feed ids picked, both read by onClickSendButton.
     */
    public TagTextWatcher mentionWatcher;
    public ActionBarHelper actionBar;
    public MenuItem chattingMenuItem;
    public RecyclerView scrollButtonList;
    public ApiClient apiService = ApiClient.getInstance();
    /**
     * Subscriptions owned by the activity itself; onDestroy clears them, while presenter
     * subscriptions live in the presenter's own sets.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public CompositeDisposable sendDisposables = new CompositeDisposable();
    public long myUserIndex = 0L;
    /**
     * Last scroll state reported by the message list; 0 is RecyclerView.SCROLL_STATE_IDLE, and
     * onScrolled uses it to tell a user drag or fling from a programmatic scroll.
     */
    public int scrollState = 0;
    /**
     * Counts layout passes in which scrollToMiddle has not yet found its item; it is reset to 0
     * when that listener removes itself.
     */
    public int retryCount = 0;
    /**
     * Whether the last message is in view; scrollToBottom sets it, scrollToMiddle clears it,
     * scroll callbacks recompute it, and isProcessing hands it to the presenter.
     */
    public boolean isAtBottom = true;
    /**
     * Set when an activity result starts a send; the next onResume passes its inverse to loadRoom
     * and then clears it, so the return from a picker reloads with false.
     */
    public boolean isReturningFromPicker = false;
    /**
     * Holds two callbacks for the emoticon panel. The first stores the emoticon in the presenter's
     * input state, shows its preview through showErrorMessage with the emoticon path, and enables
     * send; the second hides the preview through showEmptyView, sends the emoticon at once and
     * disables send.
     */
    public final ChatEmoticonPagerAdapter.OnEmoticonClickListener emoticonListener = new ChatEmoticonPagerAdapter.OnEmoticonClickListener(emoticon -> {
        ChatPresenter chatPresenter = this.presenter;
        chatPresenter.chatInputState.setEmoticon(emoticon);
        chatPresenter.view.showErrorMessage(emoticon.getPath());
        String.valueOf(chatPresenter.chatInputState.getEmoticon());
        sendButton.setEnabled(true);
        return null;
    }, emoticon -> {
        ChatPresenter chatPresenter = this.presenter;
        chatPresenter.view.showEmptyView();
        chatPresenter.sendEmoticonMessage(emoticon);
        sendButton.setEnabled(false);
        return null;
    });
    /**
     * Keyboard-height subscription made in each onResume and disposed in onPause, so only one is
     * live while the screen is in front.
     */
    public Disposable resumeDisposable = null;

    public TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables send only for text that is not blank after trimming, so input of only spaces
            // or line breaks, such as "   ", keeps it disabled.
            sendButton.setEnabled(s.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * Tells the presenter whether the list is scrolled to the last message.
     */
    @Override
    public boolean isProcessing() {
        return isAtBottom;
    }

    /**
     * Shows the emoticon preview with the given image.
     */
    @Override
    public void showErrorMessage(String emoticonUrl) {
        if (emoticonPreview.getVisibility() != View.VISIBLE) {
            emoticonPreview.setVisibility(View.VISIBLE);
        }

        // showEmptyView calls this with null just before hiding the preview, which makes the
        // preview visible for a moment and loads nothing into it.
        ImageLoader.with(this).load(emoticonUrl).into(emoticonPreviewImageView);
    }

    /**
     * Runs two separate jobs. A new thread reads the room column of NotiId rows with type 2 and,
     * when it matches this room, deletes those rows and cancels notification 100; meanwhile the
     * news counts are fetched through RxJava to update the launcher badge.
     */
    @Override
    public void hideProgress() {
        new Thread(() -> {
            // Clears the pending new-chat notification when it belongs to this room
            EstDatabase database = chatDatabase;
            // Stays 0 when the query returns no rows or fails, so the match below then holds only
            // for a room whose id is 0.
            long roomIndex = 0L;
            SQLiteDatabase sqLiteDatabase = database.database;
            String[] column = {"room"};
            Cursor cursor;

            // All three handlers only print the error and leave the cursor null, so a failed query
            // skips the row loop and goes straight to the comparison.
            try {
                cursor = sqLiteDatabase.query(false, "NotiId", column, "type = 2", null, null, null, null, null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                cursor = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cursor = null;
            } catch (Exception e) {
                e.printStackTrace();
                cursor = null;
            }

            if (cursor != null) {
                // Each row overwrites roomIndex, so when several rows match, only the last one
                // read is compared with this room.
                while (cursor.moveToNext()) {
                    roomIndex = cursor.getLong(cursor.getColumnIndex("room"));
                }

                cursor.close();
            }

            if (roomIndex == presenter.roomViewModel.roomInfo.roomId) {
                EstDatabase database1 = chatDatabase;
                // The delete is committed only if setTransactionSuccessful is reached;
                // endTransaction in the finally block closes the transaction in every case and
                // rolls it back after an exception.
                database1.database.beginTransaction();

                try {
                    database1.database.execSQL("DELETE FROM NotiId WHERE type = 2");
                    database1.database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database1.database.endTransaction();
                }

                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(100);
            }
        }).start();

        Disposable subscription = apiService.getNewsCount(true, true, true, true)
                .compose(SchedulerProvider.SINGLE()).subscribe((InitNewsCountInfo info) -> {
                    // The badge sums all counts; for example informFeed 2 and note 1 give
                    // postCount 3, chat 3 makes count 6, and informWatch 4 sets the badge to 10.
                    int postCount = info.getInformFeed() + info.getNote();
                    int count = info.getChat() + postCount;

                    TeamUPApplication.updateBadgeCount(this, info.getInformWatch() + count);
                }, e -> e.printStackTrace());

        // Kept in disposables, so onDestroy clears the request if it is still running.
        disposables.add(subscription);
    }

    @Override
    public void showInfoMessage(String path) {
        // Copies the given text to the clipboard through ResourceUtils.
        ResourceUtils.copyToClipboard(this, path);
    }

    /**
     * Hides the emoticon preview and enables send when the input holds any text at all; unlike
     * inputTextWatcher it does not trim, so a single space enables send here.
     */
    @Override
    public void showEmptyView() {
        showErrorMessage(null);

        emoticonPreview.setVisibility(View.GONE);
        sendButton.setEnabled(inputEditText.getText().length() > 0);
    }

    @Override
    public void hideEmptyView() {
        // Shows a dialog saying the chat could not be deleted, with only a confirm button.
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.failed_delete_chat);
        dialog.setConfirmButton(android.R.string.yes, null);
        dialog.show();
    }

    @Override
    public void showSuccessMessage(String msg) {
        // Puts the given text into the input box, replacing what was there.
        inputEditText.setText(msg);
    }

    @Override
    public void showLoading() {
        // Clears the input box and both tag collections together, so no span from earlier text can
        // map to stale tag text in the next send.
        inputEditText.setText("");
        TagTextWatcher watcher = this.mentionWatcher;
        watcher.tagMap.clear();
        watcher.tagFeeds.clear();
    }

    /**
     * Called from onCreate and again from onNewIntent, so every listener it installs is removed or
     * cleared first to avoid stacking duplicates. It checks the connection, reads the room, builds
     * repositories and the presenter, and then sets up the toolbar, bot-button pager, message
     * list, input, tag list, drawer, bottom panel, scroll buttons, calendar and emoticon panel, in
     * that order.
     */
    public final void initChatRoom() {
        // Without an allowed connection, only a dialog is shown and dismissing it finishes the
        // screen; on a first launch presenter and bottomController then stay null, which is why
        // onPause, onDestroy and onCreateOptionsMenu check for null.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.network_no_connected_error);
            DialogInterface.OnDismissListener listener = dialogInterface -> finish();
            builder.dialog.setOnDismissListener(listener);
            builder.show();

            return;
        }

        ButterKnife.bind(this);

        RoomInfo roomInfo = (RoomInfo) getIntent().getParcelableExtra(roomInfoClassName);
        // A launch without a room shows an error dialog whose confirm button finishes the screen,
        // and nothing else is set up.
        if (roomInfo == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.occur_error);
            builder.setConfirmButton(R.string.dialog_confirm, view -> finish());
            builder.show();
            return;
        }

        RoomRepository.getInstance();

        chatDatabase = EstDatabase.getInstance();
        // Index of the signed-in user from the local database; it is given to the sending
        // repository and the mapper and is compared with the user of a chat.detach event in
        // handle.
        myUserIndex = chatDatabase.getMyIndex();

        ChatReadCountRepository chatReadCountRepository = new ChatReadCountRepository(roomInfo, chatDatabase, apiService);
        SendingRepository sendingChatRepository = new SendingRepository(roomInfo, myUserIndex);
        UserInfoRepository userInfoRepository = new UserInfoRepository(this, apiService, chatDatabase);
        ChatMapper chatMapper = new ChatMapper(this, myUserIndex);

        chatRepository = new ChatRepository(userInfoRepository, roomInfo, chatDatabase, apiService, myUserIndex,
                chatMapper);
        // The defaults here, room mode 0, no init message and -1 for no middle message, match what
        // the short newIntent overload writes; "share_data" is set only by other callers.
        int roomMode = getIntent().getIntExtra("RoomMode", 0);
        shareData = (Share) getIntent().getParcelableExtra("share_data");
        boolean initMessage = getIntent().getBooleanExtra("InitMessage", false);
        long enterMiddleChat = getIntent().getLongExtra("EnterMiddleChat", -1L);

        // The presenter receives this activity as its view, along with all repositories and the
        // launch options, so it can call back into the view methods below.
        presenter = new ChatPresenter(userInfoRepository, chatRepository, chatReadCountRepository,
                sendingChatRepository, FileRepository.getInstance(), chatMapper, this, roomInfo, roomMode,
                myUserIndex, initMessage, new CopyFilesToCloud(this, apiService),
                RoomRepository.getInstance(), enterMiddleChat);

        // Both loading guards start cleared and the first-resume flag set, also when a new intent
        // runs this again.
        isLoadingPrevious = false;
        isLoadingMore = false;
        isFirstResume = true;
        mediaUriResolver = ImageResizer.getInstance(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // init toolbar

        setToolbar((Toolbar) findViewById(R.id.toolbar));

        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        // init bot buttons

        emoticonPagerAdapter = new BotButtonPagerAdapter(this, presenter::onBotButtonClicked);
        viewPager.setAdapter(emoticonPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);

        // init message list

        ChatItemListener chatItemListener = new ChatItemListener();
        messageAdapter = new ChatAdapter(new ChatTypeFactory(), presenter::onBotButtonClicked, chatItemListener);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        messageLayoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(messageLayoutManager);
        // Without an item animator, the full refreshes done with notifyDataSetChanged redraw with
        // no item animation.
        messageList.setItemAnimator(null);
        messageList.setAdapter(messageAdapter);

        // Dropped first so that a second initChatRoom does not add a second scroll listener and
        // load each page twice.
        messageList.clearOnScrollListeners();
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                if (scrollState == 0) {
                    // On reaching idle, the list is at the bottom exactly when it can no longer
                    // scroll down; canScrollVertically(1) checks the downward direction.
                    isAtBottom = !messageList.canScrollVertically(1);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging runs only while the user drags or flings (state not idle) and the list
                // holds at least two items; programmatic scrolls fall through to the bottom check
                // further down.
                if (messageAdapter.getItemCount() >= 2 && scrollState != 0) {
                    // Within six items of the top, one request for older messages starts; the
                    // guard stays set until showNoMore clears it.
                    if (messageLayoutManager.findFirstVisibleItemPosition() <= 6 && !isLoadingPrevious) {
                        isLoadingPrevious = true;

                        // Loads the messages older than the first loaded one
                        ChatPresenter chatPresenter = presenter;
                        int size = chatPresenter.chatViewModels.size();
                        UserPrefs firstItem = chatPresenter.firstCompletedMessage();

                        if (firstItem != null) {
                            // The first completed message is the anchor, and its getTimestamp
                            // value is passed as the message index of the request.
                            long messageIndex = firstItem.getTimestamp();
                            CachedMessagesFetcher loader = chatPresenter.loadBeforeAndGetAllMessages;
                            // The updater gets the item count from before the load, together with
                            // the presenter.
                            ChatListUpdater updater = new ChatListUpdater(chatPresenter, size);
                            Disposable subscription = SubscribersKt.subscribeBy(
                                    loader.getChatRepository().getMessages(20, 1, Long.valueOf(messageIndex), false)
                                            .flatMap(loader::execute)
                                            .map(new NoteListMapper(chatPresenter))
                                            .compose(SchedulerProvider.SINGLE()),
                                    new LoadMessagesErrorHandler(chatPresenter), updater);
                            chatPresenter.disposables.add(subscription);
                        }
                    }

                    // Seeing the very last item hides the banner for new messages.
                    if (messageLayoutManager.findLastVisibleItemPosition() ==
                            messageAdapter.getItemCount() - 1) {
                        presenter.hideMessageBanner();
                    }

                    if (messageLayoutManager.findLastVisibleItemPosition() >=
                            messageAdapter.getItemCount() - 6 && !isLoadingMore) {
                        isLoadingMore = true;
                        presenter.getAfterMessageCount(false, false);
                    }

                    super.onScrolled(recyclerView, dx, dy);
                    // Returning here skips the idle-path bottom check below, since the drag path
                    // has already handled the banner.
                    return;
                }

                // For a programmatic scroll, or with fewer than two items, isAtBottom is
                // recomputed from the last visible position and the banner is hidden at the
                // bottom.
                isAtBottom = messageLayoutManager.findLastVisibleItemPosition() >=
                        messageAdapter.getItemCount() - 1;

                if (isAtBottom) {
                    presenter.hideMessageBanner();
                }
            }
        });

        // init message pop up and input

        RelativeLayout messageListLayout = (RelativeLayout) findViewById(R.id.chat_main_content_container);
        popupLayout = (LinearLayout) findViewById(R.id.message_popup);
        popupMessage = (TextView) popupLayout.findViewById(R.id.message_popup_msg);
        popupName = (TextView) popupLayout.findViewById(R.id.message_popup_name);
        popupProfile = (JRCircleImageView) popupLayout.findViewById(R.id.message_popup_profile);
        attachButton = (ImageView) findViewById(R.id.chat_main_bottom_attach_button);
        sendButton = (Button) findViewById(R.id.chat_main_bottom_send_button);
        inputEditText = (EditText) findViewById(R.id.chat_main_bottom_insert_edittext);
        inputLayout = findViewById(R.id.chat_main_bottom_insert_layout);
        // The mention watcher reports a selection index, and the tag feed is loaded for it from
        // offset 0.
        TagTextWatcher.DataCallback selectionListener = selectionIndex -> presenter.getTagFeed(0, selectionIndex);
        ChatTagViewCallback tagFeedView = new ChatTagViewCallback(this);
        // The old watcher is taken off the input before a new one replaces it, so a re-init leaves
        // exactly one mention watcher.
        if (mentionWatcher != null) {
            inputEditText.removeTextChangedListener(mentionWatcher);
        }
        mentionWatcher = new TagTextWatcher(this, selectionListener, tagFeedView, inputEditText, inputMethodManager);

        inputEditText.setCursorVisible(true);
        // inputTextWatcher is taken off and added again after the mention watcher, so each change
        // reaches the mention watcher first and the send button second.
        inputEditText.removeTextChangedListener(inputTextWatcher);
        inputEditText.addTextChangedListener(mentionWatcher);
        inputEditText.addTextChangedListener(inputTextWatcher);
        inputEditText.clearFocus();
        // Sets this activity as the text-selection menu callback, so cut and copy go through
        // onCreateActionMode and onActionItemClicked.
        inputEditText.setCustomSelectionActionModeCallback(this);

        initTagFeedList();

        // init navigation panel (right side)

        drawerLayout = (DrawerLayout) findViewById(R.id.chat_main_drawer_root);
        // Removed before adding so a re-init does not register twice; locked closed means a swipe
        // cannot open it, only the menu item, and onDrawerOpened and onDrawerClosed unlock and
        // lock it again.
        drawerLayout.removeDrawerListener(this);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        navContainer = findViewById(R.id.chat_nav_container);

        // From API 21 the panel gets top padding equal to the status-bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            navContainer.setPadding(0, ViewUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }

        fileLayout = (LinearLayout) navContainer.findViewById(R.id.chat_nav_file_layout);
        alarmLayout = (LinearLayout) navContainer.findViewById(R.id.chat_nav_alarm_layout);
        alarmIcon = (ImageView) navContainer.findViewById(R.id.chat_nav_alarm_icon);
        alarmValue = (TextView) navContainer.findViewById(R.id.chat_nav_alarm_value);
        renameLayout = (LinearLayout) navContainer.findViewById(R.id.chat_nav_rename_layout);
        inviteLayout = (LinearLayout) navContainer.findViewById(R.id.chat_nav_invite_layout);
        inviteText = (TextView) navContainer.findViewById(R.id.nav_invite_text);
        inviteButton = navContainer.findViewById(R.id.nav_invite_btn);
        userListView = (ListView) navContainer.findViewById(R.id.chat_nav_userlist);
        exitLayout = (LinearLayout) navContainer.findViewById(R.id.chat_nav_exit);
        exitText = (TextView) navContainer.findViewById(R.id.chat_nav_exit_text);
        userList = new ArrayList<>();
        userListAdapter = new OrganizationListAdapter(this, userList, chatItemListener);
        userListView.setAdapter(userListAdapter);

        // An existing controller is reused and rebound with init, so the bottom panel keeps its
        // state object across new intents.
        ChatBottomController chatBottomController = this.bottomController;

        if (chatBottomController == null) {
            this.bottomController = new ChatBottomController(this);
        } else {
            chatBottomController.init(this);
        }

        this.bottomController.collapse();

        // The room data is loaded only after the bottom panel is collapsed and all views are
        // bound.
        presenter.initRoomData(roomMode, roomInfo);

        // scroll buttons
        scrollButtonList = (RecyclerView) findViewById(R.id.scrollButtonRecycler);
        scrollButtonLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        scrollButtonAdapter = new ScrollButtonAdapter(item -> {
            presenter.onBotButtonClicked(item);
            return Unit.INSTANCE;
        });
        scrollButtonList.setLayoutManager(scrollButtonLayoutManager);
        scrollButtonList.setAdapter(scrollButtonAdapter);
        while (scrollButtonList.getItemDecorationCount() > 0) scrollButtonList.removeItemDecorationAt(0);
        scrollButtonList.addItemDecoration(new SpacingItemDecoration(this, R.dimen.scroll_space));

        // calendar

        calendarView = (CalendarView2) findViewById(R.id.calendarView);
        // Each change moves the visible month back to today before the presenter gets the date,
        // mode and selected flag.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            widget.setCurrentDate(CalendarDay.today());
            presenter.onDateSelected(date, widget.getSelectionMode(), selected);
        });
        calendarView.setOnRangeSelectedListener((widget, dates) -> {
            widget.setCurrentDate(CalendarDay.today());
            presenter.onDateRangeSelected(dates);
        });
        CalendarListener calendarListener = new CalendarListener(this);
        calendarView.setOnMonthChangedListener(calendarListener);
        // Month titles show a four-digit year, a dot and a two-digit month, using Locale.US
        // digits.
        calendarView.setTitleFormatter(new CalendarDateFormatter(new SimpleDateFormat("yyyy.MM", Locale.US)));

        // emoticon panel
        if (AppConfig.ENABLE_EMOTICON) {
            ChatEmoticonPagerAdapter viewPagerAdapter = new ChatEmoticonPagerAdapter(this, emoticonListener);
            emoticonViewPager.setAdapter(viewPagerAdapter);
            emoticonCharacterTabLayout.addOnTabSelectedListener(new EmoticonTabSelectedListener(this, viewPagerAdapter));
            // The mediator ties tabs to ViewPager2 pages and gives each tab the custom view the
            // adapter builds for its position.
            new TabLayoutMediator(emoticonCharacterTabLayout, emoticonViewPager,
                    (tab, position) -> tab.setCustomView(viewPagerAdapter.getTabView(position))).attach();
        }

        downloadInterceptor = new FileOpener2();
    }

    /**
     * Sets up the list of feeds offered while a tag is typed: a pick turns the typed text into a
     * tag span, and scrolling near the end loads the next page.
     */
    public final void initTagFeedList() {
        tagFeedList = (RecyclerView) findViewById(R.id.chat_main_feed_tag_listview);
        LinearLayoutManager layout = new LinearLayoutManager(this);

        tagFeedAdapter = new TagFeedRecyclerAdapter(this, info -> {
            // Replaces the typed tag text with a tag span for the selected feed
            TagTextWatcher watcher = this.mentionWatcher;
            ((ChatTagViewCallback) watcher.getView()).setVisible(false);
            // The input shows "#" plus the feed id, while tagMap below stores "#{" id "}" for
            // sending; for feed 42 the user sees "#42" and onClickSendButton sends "#{42}".
            SpannableString tagText = new SpannableString(StringBuilders.newBuilder("#").append(info.feedId).toString());
            TagBackgroundColorSpan span = new TagBackgroundColorSpan(watcher.tagTextColor, watcher.tagBackgroundColor);
            tagText.setSpan(span, 0, tagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int tagStart = watcher.tagStartIndex;
            int tagEnd = watcher.tagEndIndex;
            // The watcher is removed during the replace so its own edit does not restart tag
            // detection, and it is added back afterwards.
            watcher.editText.removeTextChangedListener(watcher);
            watcher.editText.getEditableText().replace(tagStart, tagEnd, tagText);
            // Restarting input makes the keyboard take up the text changed in code.
            watcher.inputMethodManager.restartInput(watcher.editText);
            // Puts the caret right after the new tag: a tag starting at 5 with text "#42" of
            // length 3 leaves the caret at 8.
            watcher.editText.setSelection(tagText.length() + tagStart);
            watcher.editText.addTextChangedListener(watcher);
            watcher.tagFeeds.add(Long.valueOf(info.feedId));
            watcher.tagMap.put(span, StringBuilders.appendAndBuild(StringBuilders.newBuilder("#{"), info.feedId, "}"));
        });
        tagFeedList.setAdapter(tagFeedAdapter);
        tagFeedList.setLayoutManager(layout);
        tagFeedList.clearOnScrollListeners();
        tagFeedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ChatPresenter chatPresenter = presenter;
                int lastVisibleItemPosition = layout.findLastVisibleItemPosition();

                // Asks for the next page when the last visible row passes size minus 4 and no load
                // is running; with 20 loaded feeds, row 17 triggers a request from offset 20.
                if (!chatPresenter.isTagFeedLoading && lastVisibleItemPosition > chatPresenter.tagFeedList.size() - 4) {
                    chatPresenter.isTagFeedLoading = true;
                    chatPresenter.getTagFeed(chatPresenter.tagFeedList.size(), chatPresenter.currentTagFeedNumber);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        while (tagFeedList.getItemDecorationCount() > 0) tagFeedList.removeItemDecorationAt(0);
        tagFeedList.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    public void refreshList() {
        // Posting runs the refresh on the UI thread after the current message, so it is also fine
        // to call while a layout pass is in progress.
        messageList.post(() -> messageAdapter.notifyDataSetChanged());
    }

    /**
     * Sends the opposite of the room's current isAlert value; errors are ignored, and on success
     * RoomToggleHandler updates the presenter.
     */
    public void toggleRoomAlarm() {
        ChatPresenter chatPresenter = this.presenter;
        RoomInfo roomInfo = chatPresenter.roomViewModel.roomInfo;
        Disposable subscription = SubscribersKt.subscribeBy(
                chatPresenter.roomRepository.setAlert(roomInfo.teamId, roomInfo.roomId, !roomInfo.isAlert())
                        .compose(SchedulerProvider.SINGLE()),
                IgnoreErrorAction.INSTANCE, new RoomToggleHandler(chatPresenter));
        chatPresenter.disposables.add(subscription);
    }

    /**
     * Leaves the room on the server and then removes it from local storage, showing loading while
     * subscribed; errors go to ChatErrorHandler and success to FinishCallback.
     */
    public void exitRoom() {
        ChatPresenter chatPresenter = this.presenter;
        RoomInfo roomInfo = chatPresenter.roomViewModel.roomInfo;
        long roomId = roomInfo.roomId;
        String roomName = roomInfo.getDisplayName();
        // The server call gets 1 when the exit should also delete messages, as set by the config
        // switch, and 0 otherwise.
        int alsoDeleteMessages = AppConfig.ENABLE_CHAT_ROOM_DELETE_MESSAGE.booleanValue() ? 1 : 0;
        RoomRepository roomRepository = chatPresenter.roomRepository;
        Completable exit = roomRepository.api.edgeApi.exitRoomWithNormalization(roomId, roomName, alsoDeleteMessages)
                .doOnComplete(() -> roomRepository.deleteRoom(roomId).blockingAwait());
        Completable exitWithProgress = exit.compose(SchedulerProvider.COMPLETABLE)
                .doOnSubscribe(new ShowLoadingConsumer(chatPresenter));
        FinishCallback finishCallback = new FinishCallback(chatPresenter);
        Disposable subscription = SubscribersKt.subscribeBy(exitWithProgress, new ChatErrorHandler(chatPresenter), finishCallback);
        chatPresenter.disposables.add(subscription);
    }

    /**
     * Opens the device file browser in mode 2 with request code 2; without storage permission it
     * asks with code 70, and a grant brings the flow back here.
     */
    public final void openLocalFileExplorer() {
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(getApplicationContext(), LocalFileExplorerActivity.class);
            intent.putExtra("Mode", 2);
            startActivityForResult(intent, 2);
        } else {
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 70, null, null);
        }
    }

    @Override
    public int getSelectedCount() {
        // Gives the presenter the adapter position of the last visible message.
        return messageLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * Opens member selection in mode 4 with request code 6; members already in the room go along
     * as a HashSet under "ExcludedUsers".
     */
    public void openUserSelection() {
        RoomInfo currentRoom = presenter.roomViewModel.roomInfo;
        Intent intent = new Intent(getApplicationContext(), SelectUserActivity.class);
        intent.putExtra("RoomInfo", currentRoom);
        intent.putExtra("ExcludedUsers", new HashSet<>(currentRoom.users));
        intent.putExtra("Mode", 4);
        startActivityForResult(intent, 6);
    }

    @Override
    public void scrollToBottom() {
        // Waits for the next global layout, so it scrolls after pending adapter changes are laid
        // out; the listener removes itself and runs once.
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                isAtBottom = true;

                RecyclerView.LayoutManager layoutManager = messageLayoutManager;
                // Takes the last attached child, not the adapter's last item; with no children it
                // is null and the height counts as 0.
                View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                int childHeight = lastChild != null ? lastChild.getHeight() : 0;
                int listHeight = messageList.getHeight();

                // A last item taller than the list is aligned to its bottom edge
                if (childHeight > listHeight) {
                    // For an item of 1500 px in a list of 1000 px with margins 0 and 40, the
                    // offset is -540, so the item's top sits 540 px above the list and its bottom
                    // shows.
                    int offset = -(childHeight - listHeight + topMargin + bottomMargin);
                    messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - 1, offset);
                } else {
                    messageLayoutManager.scrollToPosition(messageAdapter.getItemCount() - 1);
                }

                messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity.
        return getApplicationContext();
    }

    @Override
    public void hideTagFeed() {
        tagFeedList.setVisibility(View.GONE);
    }

    @Override
    public void updateItem(int type, RoomViewModel roomViewModel) {
        RoomInfo roomInfo = roomViewModel.roomInfo;

        if (type == 1) {
            ArrayList<Long> users = roomInfo.users;

            if (users != null) {
                if (users.size() > 1) {
                    roomInfo.roomType = 2;
                } else {
                    roomInfo.roomType = 1;
                }
            }
        }

        actionBar.setTitle(roomInfo.getDisplayName());

        // A room of type 1 with one member shows that member's status and message as subtitle,
        // read from the database off the main thread.
        if (roomInfo.roomType == 1 && roomInfo.users.size() == 1) {
            RoomInfo currentRoom = presenter.roomViewModel.roomInfo;

            Disposable subscription = Single.fromCallable(() -> chatDatabase.getUser(currentRoom.teamId,
                    currentRoom.users.get(0).longValue())).compose(SchedulerProvider.SINGLE()).subscribe((UserInfo userInfo1) -> {
                        // The callback may arrive late, so it does nothing when no action bar
                        // helper is set.
                        if (actionBar == null) {
                            return;
                        }

                        // Joins both values when present: status "Away" and message "Lunch" give
                        // "Away - Lunch"; with only one present it shows that one, with neither it
                        // shows an empty subtitle.
                        if (!TextUtils.isEmpty(userInfo1.userStatus) && !TextUtils.isEmpty(userInfo1.message)) {
                            actionBar.setSubtitle(userInfo1.userStatus + " - " + userInfo1.message);
                        } else if (!TextUtils.isEmpty(userInfo1.userStatus)) {
                            actionBar.setSubtitle(userInfo1.userStatus);
                        } else if (!TextUtils.isEmpty(userInfo1.message)) {
                            actionBar.setSubtitle(userInfo1.message);
                        } else {
                            actionBar.setSubtitle("");
                        }
                    }, Throwable::printStackTrace);

            disposables.add(subscription);
        } else if (roomInfo.roomType == 2) {
            // Group rooms of type 2 show their team name as subtitle; all other rooms show an
            // empty one.
            actionBar.setSubtitle(chatDatabase.getTeamName(roomInfo.teamId));
        } else {
            actionBar.setSubtitle("");
        }

        showItem(type, roomViewModel);
    }

    /**
     * Handles the content shared into this room.
     */
    @Override
    public void hideKeyboard() {
        // Share types: 0 appends the text and sends it, 1 an image, 2 a video, 4 a file intent
        // carrying a "data" path, 5 several shares checked against storage, 6 cloud files, 7 a
        // message built by createEmrMessage with a link title and URL.
        Share share = this.shareData;

        if (share != null) {
            switch (share.getType()) {
                case 0:
                    inputEditText.append(shareData.getText());
                    onClickSendButton();
                    break;
                case 1:
                    sendImage(shareData.getImage());
                    break;
                case 2:
                    sendVideo(shareData.getVideo());
                    break;
                case 4:
                    sendFileFromIntent(false, shareData.getIntent());
                    break;
                case 5: {
                    RoomInfo roomInfo = presenter.roomViewModel.roomInfo;
                    // The team limit in MB becomes bytes, so 100 gives 104857600; a negative limit
                    // makes userCapacity negative and skips the space check below.
                    long userCapacity = EstDatabase.getInstance().getTeam(roomInfo.teamId).getSizeLimitMb() * 1024L * 1024L;
                    final ArrayList shareList = shareData.getShares();
                    Disposable subscription = apiService.getStorageInfo(roomInfo.teamId).compose(SchedulerProvider.SINGLE()).subscribe((StorageInfo info) -> {
                        // Room left in the team storage, from the server's used size.
                        long availableCapacity = userCapacity - info.getUseSize();
                        ArrayList<String> filePaths = new ArrayList<>();

                        // Only types 1, 2 and 4 add a path; other shared items are left out of
                        // both the size check and the sends.
                        for (Share shareFile : (ArrayList<Share>) shareList) {
                            switch (shareFile.getType()) {
                                case 1:
                                    ImageInfo image = shareFile.getImage();
                                    // An empty resizedPath falls back to originalPath, as in
                                    // sendImage.
                                    filePaths.add(image.resizedPath.isEmpty() ? image.originalPath : image.resizedPath);
                                    break;
                                case 2:
                                    filePaths.add(shareFile.getVideo().getPath());
                                    break;
                                case 4:
                                    filePaths.add(shareFile.getIntent().getStringExtra("data"));
                                    break;
                                default:
                                    break;
                            }
                        }

                        long fileSize = ViewUtils.getTotalFileSize(filePaths);

                        // The size check blocks the upload even when the files fit exactly: with
                        // 10 MB free, 10 MB or 12 MB of files show the dialog and nothing is sent.
                        if (userCapacity >= 0L && fileSize >= availableCapacity) {
                            String notEnoughSpaceMessage = getString(AppConfig.HIDE_CLOUD_FUNTIONS.booleanValue()
                                    ? R.string.my_capacity_cannot_upload_exceed_size
                                    : R.string.cloud_cannot_upload_exceed_size);
                            // The free size line is added only when some space is left.
                            if (availableCapacity > 0L) {
                                notEnoughSpaceMessage = notEnoughSpaceMessage + "\n" + String.format(getString(R.string.available_disk_size),
                                        ViewUtils.formatFileSize(Long.valueOf(availableCapacity)));
                            }
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.content = notEnoughSpaceMessage;
                            dialog.show();
                        } else {
                            // Sends each shared item in list order, using the same per-type
                            // senders as the single shares.
                            for (Share shareFile : (ArrayList<Share>) shareList) {
                                switch (shareFile.getType()) {
                                    case 1:
                                        sendImage(shareFile.getImage());
                                        break;
                                    case 2:
                                        sendVideo(shareFile.getVideo());
                                        break;
                                    case 4:
                                        sendFileFromIntent(false, shareFile.getIntent());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }, e -> e.printStackTrace());
                    disposables.add(subscription);
                    break;
                }
                case 6: {
                    ArrayList<FileInfo> files = shareData.getFiles();
                    presenter.sendCloudFileMessage(files);
                    break;
                }
                case 7: {
                    ChatPresenter chatPresenter = this.presenter;
                    chatPresenter.sendingChatRepository.createEmrMessage(shareData.getText(),
                                    shareData.getLinkTitle(), shareData.getLinkUrl()).compose(SchedulerProvider.SINGLE())
                            .subscribe(new CacheUpdateLambda(chatPresenter)::invoke);
                    break;
                }
                default:
                    break;
            }

            // Cleared as soon as the switch is done, while case 5 is still waiting; its callback
            // uses the list it captured earlier, so this does not affect it.
            shareData = null;
        }
    }

    public void clearEmoticonPreviewClick() {
        // Clears the chosen emoticon in the presenter, then hides the preview and resets send
        // through the view.
        ChatPresenter chatPresenter = presenter;
        chatPresenter.chatInputState.setEmoticon(null);
        chatPresenter.view.showEmptyView();
    }

    /**
     * Enables the input as the room allows sending.
     */
    public void refreshInputState() {
        // The first argument decides whether input is enabled, and the second is passed on as the
        // flag that also disables inviting.
        setSelectionMode(presenter.isSendMessageEnabled(), presenter.roomViewModel.isDisabled());
    }

    /**
     * Whether text of the input is selected (the cut/copy menu is up).
     */
    public boolean isSelectionActive() {
        return inputEditText.hasSelection();
    }

    /**
     * Drops the text selection of the input, leaving the caret at its end.
     */
    public void clearSelection() {
        inputEditText.setSelection(inputEditText.getText().length());
    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the room with true.
        presenter.loadRoom(true);
    }

    @Override
    public void showDefaultInput() {
        // Switches the bottom panel to keyboard mode.
        bottomController.showKeyboard();
    }

    @Override
    public void clearSelectedTagFeeds() {
        // Drops the picked feed ids but keeps tagMap.
        mentionWatcher.tagFeeds.clear();
    }

    @Override
    public void clearCalendarSelection() {
        // Clears the chosen dates and shows the current month again.
        calendarView.clearSelection();
        calendarView.setCurrentDate(CalendarDay.today());
    }

    @Override
    public void finish() {
        // When this is the only activity left, the main screen is started first, so closing the
        // chat returns there instead of leaving the app.
        if (TeamUPApplication.instance.getActivityCount() == 1) {
            startActivity(new Intent(this, MainViewActivity.class));
        }

        super.finish();
    }

    @Override
    public void showRetrieveList(List<? extends NamedItem> items) {
        BotButtonPagerAdapter adapter = emoticonPagerAdapter;

        boolean shouldList = false;

        // For example old [A, B] and new [A, C] differ at index 1, so the pager is reset to page
        // 0.
        if (adapter.items.size() != items.size()) {
            shouldList = true;
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (!adapter.items.get(i).equals(items.get(i))) {
                    shouldList = true;

                    break;
                }
            }
        }

        if (shouldList) {
            BotButtonPagerAdapter adapter2 = emoticonPagerAdapter;
            adapter2.items = (List<NamedItem>) items;
            adapter2.notifyDataSetChanged();
            viewPager.setCurrentItem(0, false);
        }

        bottomController.applyMode(ChatBottomController.BottomMode.BUTTON);
        bottomController.updateLayout(ChatBottomController.BottomMode.BUTTON);
    }

    @Override
    public void scrollToTop() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.error_no_exist_partner);
        builder.show();
    }

    @Override
    public void dismissDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.canceled_file_uploading);
        builder.show();
    }

    @Override
    public void addItems(List<? extends NamedItem> items) {
        RecyclerView recyclerView = messageList;

        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingTop = recyclerView.getPaddingTop();
        int paddingRight = recyclerView.getPaddingRight();

        Resources resources = getResources();

        if (items.isEmpty()) {
            scrollButtonList.setVisibility(View.GONE);
            bottomMargin = resources.getDimensionPixelOffset(R.dimen.chat_bottom_padding);
        } else {
            scrollButtonList.setVisibility(View.VISIBLE);
            scrollButtonList.scrollToPosition(0);

            ScrollButtonAdapter scrollButtonAdapter = this.scrollButtonAdapter;
            scrollButtonAdapter.setItems((List<? extends NamedItem>) items);

            scrollButtonAdapter.notifyDataSetChanged();
            bottomMargin = resources.getDimensionPixelOffset(R.dimen.chat_bottom_padding_when_scroll_button);
        }

        // Only the bottom padding changes; the other three sides keep their values.
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, bottomMargin);
    }

    @Override
    public void showNoMore() {
        // Lets the next drag near the top request older messages again.
        isLoadingPrevious = false;
    }

    @Override
    public void updateList(List<? extends AdapterItem> chatViewModels) {
        // Stores the first visible item's distance from the end, which stays the same when older
        // items are added at the front.
        int lastViewSubItemOffset = messageAdapter.getItemCount() - messageLayoutManager.findFirstVisibleItemPosition();

        int topOffset = 0;

        View topChild = messageList.getChildAt(0);

        if (topChild != null) {
            topOffset = topChild.getTop();
        }

        messageAdapter.setItems(chatViewModels);

        // Copied into an effectively final variable so the posted lambda can use it.
        int finalOffset = topOffset;

        // Keeps the currently visible item in place after the list grows
        messageList.post(() -> {
            messageAdapter.notifyDataSetChanged();

            if (messageAdapter.getItemCount() - lastViewSubItemOffset >= 0) {
                // With 50 items and the first visible at 10, the distance is 40; after a load to
                // 70 the list scrolls to 30 with the same pixel offset, so the view does not jump.
                messageLayoutManager.scrollToPositionWithOffset(messageAdapter.getItemCount() - lastViewSubItemOffset, finalOffset);
            }
        });
    }

    /**
     * Scrolls the given position to the middle of the list.
     */
    @Override
    public void scrollToMiddle(int scrollToPosition) {
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                isAtBottom = false;

                View itemView = messageLayoutManager.findViewByPosition(scrollToPosition);
                // Half the item's height; an item not laid out yet gives 0.
                int scrollPixels = (itemView == null) ? 0 : itemView.getHeight() / 2;

                // The offset centres the item: with a 1000 px list and a 200 px item it is 500 -
                // 100 = 400.
                messageLayoutManager.scrollToPositionWithOffset(scrollToPosition,
                        messageList.getHeight() / 2 - scrollPixels);

                // Retries until the item has been laid out, at most a few times
                if (scrollPixels > 0 || retryCount++ > 5) {
                    // The listener comes off once the item was measured or after the seventh pass
                    // that still finds it missing, since retryCount goes from 0 up and only 6 > 5
                    // holds.
                    messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    retryCount = 0;
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogHelper(this);
        }

        if (refreshing) {
            if (!loadingDialog.isShowing()) {
                ProgressDialogHelper dialog = loadingDialog;
                String message = getString(R.string.please_wait);
                dialog.setTitle("");
                dialog.setMessage(message);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setButtonsEnabled(boolean scheduleFeatureEnabled) {
        calendarView.setDateSelected(CalendarDay.today(), false);
        bottomController.showCalendar(Boolean.valueOf(scheduleFeatureEnabled));
    }

    @Override
    public void showExitDialog(int mode) {
        int messageId = AppConfig.ENABLE_CHAT_ROOM_DELETE_MESSAGE.booleanValue() ? R.string.dialog_left_chat
                : R.string.dialog_exit_chat;
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(messageId);
        builder.setConfirmButton(android.R.string.yes, view -> {
            if (mode == 1) {
                finish();
            } else {
                exitRoom();
            }
        });
        builder.setCancelButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public void hideDialog() {
        // Closes the bottom panel.
        bottomController.collapse();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == cutMenuItem.getItemId()) {
            // Start and end are ordered with min and max because a selection made backwards has
            // its start after its end.
            int startSelection = Math.min(this.inputEditText.getSelectionStart(), this.inputEditText.getSelectionEnd());
            int endSelection = Math.max(this.inputEditText.getSelectionStart(), this.inputEditText.getSelectionEnd());

            String selectedText = this.inputEditText.getText().subSequence(
                    startSelection, endSelection).toString();
            this.inputEditText.setText(this.inputEditText.getText().replace(
                    startSelection, endSelection, ""));
            // The caret goes back to where the cut began, since setText would otherwise move it.
            this.inputEditText.setSelection(startSelection);

            ResourceUtils.copyToClipboard(this, selectedText);

            return true;
        }

        if (item.getItemId() == copyMenuItem.getItemId()) {
            int startSelection = Math.min(this.inputEditText.getSelectionStart(), this.inputEditText.getSelectionEnd());
            int endSelection = Math.max(this.inputEditText.getSelectionStart(), this.inputEditText.getSelectionEnd());

            ResourceUtils.copyToClipboard(this, this.inputEditText.getText().subSequence(
                    startSelection, endSelection).toString());

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();

            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            Cursor cursor = null;

            switch (requestCode) {
                case 1: {
                    bottomController.collapse();

                    if (data == null) {
                        return;
                    }

                    // The media cases stop with an error dialog when the room has no other
                    // members.
                    if (presenter.roomViewModel.roomInfo.users.isEmpty()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.error_no_exist_partner);
                        builder.show();
                        return;
                    }

                    List<ImageInfo> imageItems = data.getParcelableArrayListExtra("SelectedImages");
                    isReturningFromPicker = true;

                    for (ImageInfo imageInfo : imageItems) {
                        sendImage(imageInfo);
                    }

                    break;
                }
                case 2: {
                    bottomController.collapse();

                    if (data == null) {
                        return;
                    }

                    if (presenter.roomViewModel.roomInfo.users.isEmpty()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.error_no_exist_partner);
                        builder.show();
                        return;
                    }

                    // Paths and MIME types come as parallel lists read by the same index, so the
                    // type list must be at least as long as the path list.
                    List<String> filePaths = data.getStringArrayListExtra("data");
                    List<String> mimeTypes = data.getStringArrayListExtra("type");

                    if (filePaths != null) {
                        for (int i = 0; i < filePaths.size(); i++) {
                            String filePath = filePaths.get(i);
                            String mimeType = mimeTypes.get(i);

                            // An image that resolves to a MediaStore entry with image info is sent
                            // as an image; any other file, or an image that does not resolve, goes
                            // through sendFile, which picks the type from the MIME prefix.
                            if (mimeType.startsWith("image")) {
                                Uri mediaUri = ImageResizer.getInstance(getApplicationContext())
                                        .findOrInsertMediaUri(getApplicationContext(), new File(filePath));

                                if (mediaUri != null) {
                                    ImageInfo imageInfo = ImageResizer.getInstance(getApplicationContext()).loadImageInfo(mediaUri);

                                    if (imageInfo != null) {
                                        sendImage(imageInfo);

                                        continue;
                                    }
                                }
                            }

                            isReturningFromPicker = true;

                            File f = new File(filePath);
                            sendFile(filePath, f.getName(), mimeType, f.length());
                        }
                    }

                    break;
                }
                case 3: {
                    bottomController.collapse();

                    if (data == null) {
                        return;
                    }

                    if (presenter.roomViewModel.roomInfo.users.isEmpty()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.error_no_exist_partner);
                        builder.show();
                        return;
                    }

                    isReturningFromPicker = true;
                    // A ready UploadVideoInfo extra is used when present; otherwise the picked
                    // content URI is queried for name, type, path and size.
                    UploadVideoInfo uploadVideoInfo = (UploadVideoInfo) data.getParcelableExtra("UploadVideoInfo");
                    if (uploadVideoInfo != null) {
                        sendVideo(uploadVideoInfo);
                        break;
                    }

                    Uri contentUri = data.getData();

                    try {
                        String[] projection = {
                                MediaStore.MediaColumns.DISPLAY_NAME,
                                MediaStore.MediaColumns.MIME_TYPE,
                                MediaStore.MediaColumns.DATA,
                                MediaStore.MediaColumns.SIZE
                        };

                        cursor = getContentResolver().query(contentUri, projection, null, null, null);

                        // moveToNext succeeds only if at least one row exists, and moveToFirst
                        // then sets the cursor on row 0.
                        if (cursor.moveToNext()) {
                            cursor.moveToFirst();

                            String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                            Long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

                            if (filePath == null) {
                                // A missing file path is thrown, caught below and shown as the
                                // unsupported-file toast; the finally block still closes the
                                // cursor.
                                throw new RuntimeException("파일 경로가 유효하지 않습니다.");
                            }

                            sendVideoFile(filePath, fileName, mimeType, fileSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    break;
                }
                case 4: {
                    bottomController.collapse();

                    // The camera returns no data to check, since it writes into cameraImageFile; a
                    // photo that cannot be resolved ends in the unsupported-file toast.
                    if (cameraImageFile != null) {
                        if (presenter.roomViewModel.roomInfo.users.isEmpty()) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(this);
                            builder.setTitle(R.string.error_no_exist_partner);
                            builder.show();
                            return;
                        }

                        Uri mediaUri = mediaUriResolver.findOrInsertMediaUri(getApplicationContext(), cameraImageFile);

                        if (mediaUri != null) {
                            ImageInfo imageInfo = mediaUriResolver.loadImageInfo(mediaUri);

                            if (imageInfo != null) {
                                isReturningFromPicker = true;
                                sendImage(imageInfo);
                                break;
                            }
                        }

                        Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                case 5: {
                    // The new name is written into the presenter's room and shown as the title.
                    RoomInfo roomInfo = presenter.roomViewModel.roomInfo;
                    roomInfo.name = data.getStringExtra("RoomName");

                    actionBar.setTitle(roomInfo.name);
                    break;
                }
                case 6: {
                    // After members are added, the presenter takes the returned room, the header
                    // and drawer are refreshed through updateItem, newer messages are fetched and
                    // the drawer closes.
                    RoomInfo info = (RoomInfo) data.getParcelableExtra("RoomInfo");

                    ChatPresenter chatPresenter = this.presenter;

                    chatPresenter.assignRoomInfo(info, null);
                    chatPresenter.view.updateItem(chatPresenter.roomMode, chatPresenter.roomViewModel);
                    chatPresenter.getAfterMessageCount(true, true);
                    drawerLayout.closeDrawer(Gravity.END);

                    break;
                }
                case 7: {
                    // Here the null check comes before collapsing, so a cancelled cloud pick
                    // leaves the panel open.
                    if (data == null) {
                        return;
                    }

                    bottomController.collapse();

                    if (presenter.roomViewModel.roomInfo.users.isEmpty()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(R.string.error_no_exist_partner);
                        builder.show();
                        return;
                    }

                    ArrayList<FileInfo> cloudFiles = data.getParcelableArrayListExtra("ResultFiles");

                    if (cloudFiles != null && !cloudFiles.isEmpty()) {
                        isReturningFromPicker = true;
                        presenter.sendCloudFileMessage(cloudFiles);
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else if (bottomController.currentMode != ChatBottomController.BottomMode.NONE) {
            bottomController.collapse();
        } else if (tagFeedList.getVisibility() == View.VISIBLE) {
            tagFeedList.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    public void onClickExit() {
        // Goes through the presenter's view to showExitDialog with the room mode.
        ChatPresenter chatPresenter = this.presenter;
        chatPresenter.view.showExitDialog(chatPresenter.roomMode);
    }

    public void onClickInvite() {
        openUserSelection();
    }

    public void onClickNavAlarmLayout() {
        toggleRoomAlarm();
    }

    /**
     * Opens the room's file collection for its team.
     */
    public void onClickNavFileLayout() {
        RoomInfo info = presenter.roomViewModel.roomInfo;
        startActivity(FileCollectionActivity.newIntent(this, info.teamId, info));
    }

    public void onClickNavRenameLayout() {
        RoomInfo roomInfo = presenter.roomViewModel.roomInfo;
        Intent intent = new Intent(getApplicationContext(), ChatRenameActivity.class);
        intent.putExtra("RoomInfo", roomInfo);
        // Opens renaming with request code 5; the new name comes back through onActivityResult.
        startActivityForResult(intent, 5);
    }

    public void onClickSendButton() {
        // Read before sending because the presenter treats a send made while the calendar is open
        // differently.
        final boolean isCalendarShowing = bottomController.currentMode == ChatBottomController.BottomMode.CALENDAR;

        ChatPresenter chatPresenter = presenter;
        TagTextWatcher mentionWatcher1 = mentionWatcher;
        String string = mentionWatcher1.editText.getText().toString();
        SpannableStringBuilder editable = new SpannableStringBuilder(mentionWatcher1.editText.getText());
        TagBackgroundColorSpan[] spans = editable.getSpans(0, editable.length(), TagBackgroundColorSpan.class);

        // Replaces every tag span with its stored tag text
        if (!(spans.length == 0)) {
            while (!(spans.length == 0)) {
                TagBackgroundColorSpan span = spans[0];
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);

                editable.replace(start, end, mentionWatcher1.tagMap.get(span));
                editable.removeSpan(span);
                // Spans are fetched again after each replace, since the replaced text shifts every
                // later span's offsets.
                spans = editable.getSpans(0, editable.length(), TagBackgroundColorSpan.class);
            }

            string = editable.toString();
        }

        // The presenter gets a copy of the feed ids, so later changes to the watcher's set do not
        // reach it.
        chatPresenter.onSendButtonClicked(
                string,
                new ArrayList<>(mentionWatcher.tagFeeds),
                isCalendarShowing
        );
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initChatRoom, which binds views and looks them up by id.
        setContentView(R.layout.chat_layout);

        initChatRoom();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Keeps the system's cut and copy items so onActionItemClicked can recognise them by id;
        // returning true lets the menu show.
        cutMenuItem = menu.findItem(android.R.id.cut);
        copyMenuItem = menu.findItem(android.R.id.copy);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The go-to-chat item is always hidden; for a room in state 0 the room-file item replaces
        // the drawer menu, and showItem sets the same two items again later.
        getMenuInflater().inflate(R.menu.actionbar_chatting_menu, menu);
        menu.findItem(R.id.action_chatting_gotochat).setVisible(false);
        chattingMenuItem = menu.findItem(R.id.action_chatting_menu);
        roomFileMenuItem = menu.findItem(R.id.action_chatting_roomfile);
        if (presenter != null && presenter.roomViewModel.roomInfo.state == 0) {
            chattingMenuItem.setVisible(false);
            roomFileMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears every set of subscriptions, the presenter's included, so no callback reaches this
        // screen after it is gone.
        disposables.clear();
        if (downloadInterceptor != null) {
            downloadInterceptor.getDisposables().clear();
        }
        sendDisposables.clear();

        ChatPresenter chatPresenter = this.presenter;
        if (chatPresenter != null) {
            chatPresenter.disposables.clear();
            chatPresenter.longLifeDisposables.clear();
            chatPresenter.msgDisposables.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(BoardEvent event) {
        super.onEvent(event);

        // A board event of type 0 reloads the room.
        if (event.type == 0) {
            presenter.loadRoom(true);
        }
    }

    public void onFileLoadButtonClicked(View view) {
        // Goes through the presenter's view to showFileSelectDialog, hiding the cloud option when
        // the config says so.
        ChatPresenter chatPresenter = this.presenter;
        chatPresenter.view.showFileSelectDialog(
                chatPresenter.roomViewModel.roomInfo.teamId,
                AppConfig.HIDE_CLOUD_FUNTIONS.booleanValue()
        );
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent replaces the old one before initChatRoom, since that method reads its
        // extras through getIntent.
        setIntent(intent);
        initChatRoom();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }

            case R.id.action_chatting_menu: {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                    break;
                }

                // An open keyboard is collapsed before the drawer opens.
                if (bottomController.currentMode == ChatBottomController.BottomMode.KEYBOARD) {
                    bottomController.collapse();
                }
                drawerLayout.openDrawer(Gravity.END);

                break;
            }

            case R.id.action_chatting_roomfile: {
                RoomInfo info = presenter.roomViewModel.roomInfo;
                startActivity(FileCollectionActivity.newIntent(this, info.teamId, info));

                break;
            }

            case R.id.action_chatting_search: {
                Intent intent = new Intent(this, SearchChatActivity.class);
                intent.putExtra("Room", presenter.roomViewModel.roomInfo);
                startActivity(intent);
                break;
            }

            default:
                break;
        }

        // super runs for every item, also for those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            // Pending presenter requests are dropped while in the background, and onResume reloads
            // the room.
            presenter.disposables.clear();
        }

        if (resumeDisposable != null) {
            resumeDisposable.dispose();
        }

        if (bottomController != null && bottomController.currentMode == ChatBottomController.BottomMode.KEYBOARD) {
            bottomController.collapse();
        }

        isChatForeground = false;
        // Stops receiving server events and download broadcasts until the next onResume registers
        // them again.
        EventRouter.listeners.remove(ChatActivity.class);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileDownloadReceiver);
    }

    public void onPopupClick(View view) {
        // The popup's tag is the item set by showRetrieveItem; if it is still the last loaded item
        // the list just scrolls down, otherwise the messages are refreshed and scrolled to the
        // end.
        popupLayout.setVisibility(View.GONE);

        ChatPresenter chatPresenter = this.presenter;
        UserPrefs chatItem = (UserPrefs) popupLayout.getTag();

        if (Intrinsics.areEqual((AdapterItem) CollectionsKt.last(chatPresenter.chatViewModels), chatItem)) {
            chatPresenter.view.scrollToBottom();
        } else {
            chatPresenter.refreshMessagesAndScrollLast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and 0 is PackageManager.PERMISSION_GRANTED. Codes 20,
        // 30, 40, 50 and 70 retry the photo, camera, download, video and file-browser actions; a
        // denial shows a notice, and an empty result, as after a cancelled request, does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == 0) {
                switch (requestCode) {
                    case 20:
                        onSendPhotoClicked();
                        break;
                    case 30:
                        onSendPhotoFromCameraClicked();
                        break;
                    case 40:
                        removeFile(pendingDownloadFile);
                        break;
                    case 50:
                        onSendVideoClicked();
                        break;
                    case 70:
                        openLocalFileExplorer();
                        break;
                    default:
                        break;
                }
            } else {
                ResourceUtils.showPermissionDenied(this);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A positive keyboard height is stored in the controller and saved, and the panel goes to
        // keyboard mode; a height of 0 closes the panel only when it was in keyboard mode.
        resumeDisposable = new KeyboardVisibilityObservable(this).subscribe(height -> {
            ChatBottomController controller = this.bottomController;
            int keyboardHeight = height;
            String state = controller.currentMode + " : " + keyboardHeight;

            if (keyboardHeight > 0) {
                controller.setKeyboardHeightPx(keyboardHeight);
                // Kept, so the panel has the keyboard height on the next start.
                KeyboardUtils.saveKeyboardHeight(keyboardHeight);
                controller.applyMode(ChatBottomController.BottomMode.KEYBOARD);
                controller.updateLayout(ChatBottomController.BottomMode.KEYBOARD);
            } else if (controller.currentMode == ChatBottomController.BottomMode.KEYBOARD) {
                controller.collapse();
            }
        }, Throwable::printStackTrace);

        isChatForeground = true;

        // Registers for server events under this class, and onPause removes the same key.
        EventRouter.register(ChatActivity.class, this);

        // The first resume skips reloading because initChatRoom just loaded the room; later
        // resumes reload when a connection is allowed.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            ChatPresenter chatPresenter = this.presenter;
            if (chatPresenter != null) {
                chatPresenter.loadRoom(!isReturningFromPicker);
            }
        }

        if (AppConfig.ENABLE_FILE_DOWNLOAD_BROADCAST) {
            IntentFilter completedIntentFilter = new IntentFilter("com.dorvira.teamup.hshi.file.download");

            // A new receiver is made on each resume and unregistered in onPause; a finished
            // download makes the presenter fetch newer messages.
            fileDownloadReceiver = new FileDownloadReceiver(() -> this.presenter.getAfterMessageCount(true, true));

            LocalBroadcastManager.getInstance(this).registerReceiver(fileDownloadReceiver, completedIntentFilter);
        }
        // Cleared after use, so only the resume right after a picker reloads with false.
        isReturningFromPicker = false;
    }

    public void onSendPhotoClicked() {
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Opens the gallery with request code 1, or asks for storage permission with code 20.
            startActivityForResult(new Intent(getApplicationContext(), GalleryActivity.class), 1);
        } else {
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20, null, null);
        }
    }

    public void onSendPhotoFromCameraClicked() {
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is written to capture_ plus the current milliseconds plus .jpg in the
            // external cache, and its URI comes from ResourceUtils.getUriForFile.
            String fileName = StringBuilders.newBuilder("capture_").append(System.currentTimeMillis()).append(".jpg").toString();
            cameraImageFile = new File(getExternalCacheDir(), fileName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ResourceUtils.getUriForFile(getApplicationContext(), cameraImageFile));
            startActivityForResult(intent, 4);
            AppPreferences.getInstance().setLaunchingExternalApp(true);
        } else {
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30, null, null);
        }
    }

    public void onSendVideoClicked() {
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Picks any video type with request code 3, or asks for permission with code 50.
            intent.setType("video/*");
            startActivityForResult(intent, 3);
            AppPreferences.getInstance().setLaunchingExternalApp(true);
        } else {
            ResourceUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50, null, null);
        }
    }

    /**
     * Sets the same enabled state on the invite row, its text and its button.
     */
    public final void setInviteEnabled(boolean inviteEnabled) {
        inviteLayout.setEnabled(inviteEnabled);
        inviteText.setEnabled(inviteEnabled);
        inviteButton.setEnabled(inviteEnabled);
    }

    @Override
    public void showSearchBar() {
        // Shows a dialog saying the content is too large.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.contents_too_much);
        builder.show();
    }

    @Override
    public void showPartnerStoppedError() {
        // Shows a toast saying the partner has stopped.
        Toast.makeText(this, R.string.error_stoped_partner, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scrollTagFeedToTop() {
        // Jumps the tag list back to its first row.
        tagFeedList.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void enableButtons() {
        // Lets the next drag near the end load newer messages again.
        isLoadingMore = false;
    }

    @Override
    public void disableButtons() {
        // Hides the message popup.
        popupLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(String url) {
        // Opens the URL through UriOpener; a false result shows an invalid-link toast.
        if (!UriOpener.INSTANCE.open(this, Uri.parse(url))) {
            Toast.makeText(this, getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void removeFile(FileInfo info) {
        if (!ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingDownloadFile = info;

            ResourceUtils.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    40,
                    null, null
            );
        } else {
            RoomInfo roomInfo = presenter.roomViewModel.roomInfo;
            Intent intent = new Intent(TeamUPApplication.instance.appContext, FileDownloadService.class);
            intent.putExtra("FileInfo", info);
            intent.putExtra("TeamIndex", roomInfo.teamId);
            intent.putExtra("SendConfirmMessage", true);
            TeamUPApplication.instance.appContext.startService(intent);
        }
    }

    @Override
    public void showList(List<? extends AdapterItem> chatViewModels) {
        // Replaces the adapter's items with the given list.
        messageAdapter.setItems(chatViewModels);
    }

    @Override
    public void showTagFeed(List<? extends TagFeedInfo> tagFeeds, String linkUri) {
        // Replaces the feeds and the highlighted keyword and makes the list visible.
        TagFeedRecyclerAdapter adapter = this.tagFeedAdapter;
        adapter.items = (List<TagFeedInfo>) tagFeeds;
        adapter.keyword = linkUri;
        adapter.notifyDataSetChanged();

        tagFeedList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showItem(int type, RoomViewModel roomViewModel) {
        RoomInfo roomInfo = roomViewModel.roomInfo;
        List<UserInfo> users = roomViewModel.userList;
        MenuItem menuItem = this.chattingMenuItem;

        if (menuItem != null) {
            if (roomInfo.state == 0) {
                menuItem.setVisible(false);
                roomFileMenuItem.setVisible(true);
                return;
            }

            menuItem.setVisible(true);
            roomFileMenuItem.setVisible(false);
        }

        this.userList.clear();

        if (users != null && !users.isEmpty()) {
            this.userList.addAll(users);
        }

        userListAdapter.notifyDataSetChanged();

        // A room of type 1 is hidden instead of left unless exiting also deletes messages.
        if (roomInfo.roomType == 1 && !AppConfig.ENABLE_CHAT_ROOM_DELETE_MESSAGE) {
            exitText.setText(R.string.hide_room);
        } else {
            exitText.setText(R.string.exit_room);
        }

        if (roomInfo.state == 0) {
            fileLayout.setEnabled(false);
            alarmLayout.setEnabled(false);
            renameLayout.setEnabled(false);
            setInviteEnabled(false);
            exitLayout.setEnabled(false);

            alarmLayout.setAlpha(0.5f);
            renameLayout.setAlpha(0.5f);
            return;
        }

        // Type 1 disables and dims alarm and rename; exit reads as hide only while fewer than two
        // members remain and the delete switch is off.
        if (type == 1) {
            alarmLayout.setEnabled(false);
            renameLayout.setEnabled(false);
            alarmLayout.setAlpha(0.5f);
            renameLayout.setAlpha(0.5f);

            if (roomInfo.users.size() < 2 && !AppConfig.ENABLE_CHAT_ROOM_DELETE_MESSAGE) {
                exitText.setText(R.string.hide_room);
            } else {
                exitText.setText(R.string.exit_room);
            }
        } else {
            fileLayout.setEnabled(true);
            alarmLayout.setEnabled(true);
            renameLayout.setEnabled(true);
            // Invite stays disabled when the room restricts inviting.
            setInviteEnabled(!roomViewModel.isInviteRestricted());
            exitLayout.setEnabled(true);

            alarmLayout.setAlpha(1.0f);
            renameLayout.setAlpha(1.0f);
        }

        // An alert of 0 shows the alarm as off in black; any other value shows it on in the app's
        // main colour.
        if (roomInfo.alert == 0) {
            alarmIcon.setImageResource(R.drawable.chat_menu_alarm_off);
            alarmValue.setText(R.string.off);
            alarmValue.setTextColor(ResourceUtils.getColor(getResources(), android.R.color.black));
        } else {
            alarmIcon.setImageResource(R.drawable.chat_menu_alarm_on);
            alarmValue.setText(R.string.on);
            alarmValue.setTextColor(ResourceUtils.getColor(getResources(), R.color.appPrimaryColor));
        }
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFileSelectDialog(long teamIndex, boolean hideCloud) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        // Device files are always offered; cloud files only when not hidden, and only with a
        // connection, using request code 7.
        builder.addItem(R.string.select_from_device, view -> openLocalFileExplorer());

        if (!hideCloud) {
            builder.addItem(R.string.select_from_cloud, view -> {
                if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
                    startActivityForResult(FileCollectionActivity.newSelectIntent(this, teamIndex), 7);
                    bottomController.collapse();
                } else {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.setTitle(R.string.network_no_connected_error);
                    dialog.show();
                }
            });
        }

        builder.setConfirmButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public void setSelectionMode(boolean enabled, boolean disableInvite) {
        // While the calendar is open the input stays disabled and both flags are ignored.
        if (bottomController.currentMode == ChatBottomController.BottomMode.CALENDAR) {
            inputEditText.setEnabled(false);
            return;
        }

        if (enabled) {
            attachButton.setEnabled(true);
            inputEditText.setEnabled(true);
            inputLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_chat_edit));
            // Even when enabled, send turns on only if the input already has text.
            sendButton.setEnabled(inputEditText.length() > 0);
        } else {
            attachButton.setEnabled(false);
            inputEditText.setEnabled(false);

            if (disableInvite) {
                setInviteEnabled(false);
            }

            inputLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_chat_edit_disabled));
            sendButton.setEnabled(false);
        }
    }

    public final void sendImage(ImageInfo info) {
        // An empty resizedPath falls back to originalPath; images are passed with size 0.
        String path = info.resizedPath.isEmpty() ? info.originalPath : info.resizedPath;
        // The type passed is "image" whatever the MIME type says.
        presenter.sendFileMessage(path, info.name(), info.getMimeType(), 0L, "image");
    }

    @Override
    public void onDrawerClosed(View view) {
        // Locks the drawer again so only the menu item can reopen it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public final void confirmDeleteChat(UserPrefs chatItem, boolean deleteForAll) {
        // Deleting for everyone sends 1 to the server and for this user only 0, with matching
        // dialog texts; after the server succeeds MessageDeleteTask updates local storage, and
        // SendChatAction updates the presenter.
        int titleId;
        int messageId;

        if (deleteForAll) {
            titleId = R.string.delete_chat_from_all;
            messageId = R.string.confirm_delete_chat_from_all;
        } else {
            titleId = R.string.delete_chat_only_from_me;
            messageId = R.string.confirm_delete_chat;
        }

        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        alert.setTitle(titleId);
        alert.setMessage(messageId);
        alert.setConfirmButton(android.R.string.yes, view -> {
            ChatPresenter chatPresenter = this.presenter;
            ChatRepository repository = chatPresenter.chatRepository;
            long messageIndex = chatItem.getTimestamp();
            ApiClient apiClient = repository.getRestApi();
            long roomId = repository.getRoomIndex();
            Completable deletion = (deleteForAll ? apiClient.edgeApi.deleteChat(roomId, messageIndex, 1)
                    : apiClient.edgeApi.deleteChat(roomId, messageIndex, 0))
                    .doOnComplete(new MessageDeleteTask(repository, deleteForAll, messageIndex));
            Completable mainThreadDeletion = deletion.compose(SchedulerProvider.COMPLETABLE);
            SendChatAction callback = new SendChatAction(chatPresenter, deleteForAll, chatItem);
            SubscribersKt.subscribeBy(mainThreadDeletion, new ErrorHandler(chatPresenter), callback);
        });
        alert.setCancelButton(android.R.string.no, null);
        alert.show();
    }

    @Override
    public void runWhenReady(Function0<Unit> onClick) {
        // Shows a download warning and runs the given action only if the user agrees.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.download_warning);
        builder.setConfirmButton(R.string.agree, view -> onClick.invoke());
        builder.setCancelButton(R.string.disagree, null);
        builder.show();
    }

    @Override
    public void showDialog(LabelProvider labelProvider) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // The dialog text comes from the provider's label for this context.
        builder.content = labelProvider.getLabel(this);
        builder.show();
    }

    @Override
    public void openRoom(long sendingId, String content, Set<Long> taggedFeedIndices, boolean resend) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);

        if (!resend) {
            builder.addItem(R.string.retry_send, view -> {
                ChatPresenter chatPresenter = this.presenter;
                Completable deletion = chatPresenter.sendingChatRepository.deleteLocalSendingMessage(sendingId)
                        .compose(SchedulerProvider.COMPLETABLE);
                InvitedUsersApplyAction resendAction = new InvitedUsersApplyAction(chatPresenter, content, taggedFeedIndices);
                SubscribersKt.subscribeBy(deletion, StackTracePrinter3.INSTANCE, resendAction);
            });
        }

        builder.addItem(R.string.delete, view -> presenter.removeFailedChat(sendingId));
        builder.setConfirmButton(R.string.dialog_cancel, null);
        builder.show();
    }

    @Override
    public void openFile(FileInfo chatFile, boolean hideSaveOnCloud, boolean hideDownload, boolean hideForward) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.content = chatFile.name;

        if (!hideDownload) {
            builder.addItem(R.string.download, view -> presenter.onDownloadFile(chatFile));
        }

        if (!hideSaveOnCloud) {
            builder.addItem(R.string.save_on_cloud, view -> presenter.onSaveOnCloudClicked(chatFile, false));
        }

        if (!hideForward) {
            builder.addItem(R.string.forward, view -> presenter.onSaveOnCloudClicked(chatFile, true));
        }

        builder.show();
    }

    public final void showFileSelfOptions(FileSelfViewModel item) {
        // Offers delete for everyone only when the config allows it; delete for this user only is
        // always offered.
        AlertDialogBuilder alert = new AlertDialogBuilder(this);

        if (AppConfig.ENABLE_DELETE_CHAT_FROM_ALL) {
            alert.addItem(R.string.delete_chat_from_all, view -> confirmDeleteChat(item, true));
        }

        alert.addItem(R.string.delete_chat_only_from_me, view -> confirmDeleteChat(item, false));
        alert.setConfirmButton(R.string.dialog_cancel, null);
        alert.show();
    }

    public final void showFileOptions(FileViewModel item) {
        // Other people's files can only be deleted for this user.
        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        alert.addItem(R.string.delete_chat_only_from_me, view -> confirmDeleteChat(item, false));
        alert.setConfirmButton(R.string.dialog_cancel, null);
        alert.show();
    }

    public final void showMessageOptions(ChatMessageItem item) {
        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        // Copy passes the long-text flag, so a long message is fetched from the server before
        // copying.
        alert.addItem(R.string.copy, view -> copyMessage(item.content.toString(), Boolean.valueOf(item.isLongText), item.messageIndex));

        if (AppConfig.ENABLE_DELETE_CHAT_FROM_ALL) {
            alert.addItem(R.string.delete_chat_from_all, view -> confirmDeleteChat(item, true));
        }

        alert.addItem(R.string.delete_chat_only_from_me, view -> confirmDeleteChat(item, false));
        alert.setConfirmButton(R.string.dialog_cancel, null);
        alert.show();
    }

    public void showNormalMessageOptions(NormalViewModel item) {
        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        // Offers copy and delete for this user only, never delete for everyone.
        alert.addItem(R.string.copy, view -> copyMessage(item.getContent().toString(), Boolean.valueOf(item.getContentTruncated()), item.getIndex()));
        alert.addItem(R.string.delete_chat_only_from_me, view -> confirmDeleteChat(item, false));
        alert.setConfirmButton(R.string.dialog_cancel, null);
        alert.show();
    }

    /**
     * Static helpers that call the matching instance method on the given activity.
     */
    public static void showMessageOptions(ChatActivity activity, ChatMessageItem item) {
        activity.showMessageOptions(item);
    }

    public static void showFileSelfOptions(ChatActivity activity, FileSelfViewModel item) {
        activity.showFileSelfOptions(item);
    }

    public static void showFileOptions(ChatActivity activity, FileViewModel item) {
        activity.showFileOptions(item);
    }

    /**
     * Passes -1 as message index, the same value initChatRoom uses when no middle message is set.
     */
    public static Intent newIntent(Context context, RoomInfo roomInfo, boolean sendInitMessage,
                                   int roomMode, int flags) {
        return newIntent(context, roomInfo, sendInitMessage, -1L, roomMode, flags);
    }

    public static Intent newIntent(Context context, RoomInfo roomInfo, boolean sendInitMessage,
                                   long messageIndex, int roomMode, int flags) {
        Intent intent = new Intent(context, ChatActivity.class);

        intent.putExtra(roomInfoClassName, roomInfo);
        intent.putExtra("InitMessage", sendInitMessage);
        intent.putExtra("EnterMiddleChat", messageIndex);
        intent.putExtra("RoomMode", roomMode);
        // setFlags replaces any flags already on the intent with the ones given.
        intent.setFlags(flags);

        return intent;
    }

    @Override
    public void showError(Throwable e) {
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();

            if (code == 403) {
                Toast.makeText(this, R.string.error_invite_user, Toast.LENGTH_SHORT).show();
            } else if (code == 413) {
                Toast.makeText(this, R.string.error_exceed_invite_user, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void handle(EventInfo eventInfo) {
        RoomInfo roomInfo = this.presenter.roomViewModel.roomInfo;

        StringBuilders.newBuilder("ChatActivity catchEvent called : ").append(eventInfo.eventType).toString();

        if (eventInfo.eventType.equalsIgnoreCase("organization.update")) {
            refreshList();
            userListAdapter.notifyDataSetChanged();

            return;
        }

        RoomInfo eventRoom = eventInfo.chatRoom;

        if (eventRoom != null && eventRoom.roomId != roomInfo.roomId) {
            return;
        }

        String eventType = eventInfo.eventType;

        if (eventType.equals("chat.message")) {
            ChatPresenter chatPresenter = this.presenter;

            // Reloads the latest messages only when every loaded item is a failed message
            boolean onlyFailedMessages = true;

            for (Object item : chatPresenter.chatViewModels) {
                if (!(item instanceof FileFailedViewModel) && !(item instanceof MediaFileFailedViewModel)
                        && !(item instanceof NormalFailedMessage)) {
                    onlyFailedMessages = false;
                    break;
                }
            }

            if (onlyFailedMessages) {
                chatPresenter.refreshMessagesAndScrollLast();
            } else {
                chatPresenter.getAfterMessageCount(true, true);
            }
        } else if (eventType.equals("chat.read")) {
            this.presenter.refreshReadCounts(true);
        } else if (eventType.equals("chat.retrieve")) {
            RoomInfo chatRoom = eventInfo.chatRoom;

            if (chatRoom != null) {
                this.presenter.onChatRetrieved(chatRoom.msgId);
            }
        } else if (eventType.equals("chat.join")) {
            this.presenter.loadRoom(true);
        } else if (eventType.equals("chat.detach")) {
            RoomInfo chatRoom = eventInfo.chatRoom;

            // When the current user was removed, the room is deleted locally and the screen
            // closes; when another member was removed, the room reloads.
            if (chatRoom.userId == myUserIndex) {
                ChatPresenter chatPresenter = this.presenter;
                Completable deletion = chatPresenter.roomRepository.deleteRoom(chatRoom.roomId)
                        .compose(SchedulerProvider.COMPLETABLE);
                FinishActivityAction finishAction = new FinishActivityAction(chatPresenter);
                Disposable subscription = deletion.subscribe(finishAction::invoke);
                chatPresenter.disposables.add(subscription);
            } else {
                this.presenter.loadRoom(true);
            }
        } else if (eventType.equals("chat.room")) {
            this.presenter.loadRoom(false);
        } else if (eventType.equals("user.approval")) {
            UserInfo user = eventInfo.user;

            // Approval for another user of this team reloads the room only if a drawer member is
            // among the users listed in the event.
            if (roomInfo.teamId == user.teamId && !user.users.contains(chatDatabase.getMyIndex())) {
                boolean shouldReloadRoom = false;

                for (UserInfo info : userList) {
                    if (eventInfo.user.users.contains(info.getIndex())) {
                        shouldReloadRoom = true;
                        break;
                    }
                }

                if (shouldReloadRoom) {
                    this.presenter.loadRoom(true);
                }

                return;
            }
        } else if (!eventType.equals("user.exit") && !eventType.equals("user.block")) {
            if (eventType.equals("user.block")) {
                this.presenter.loadRoom(true);
            }
        } else {
            // On exit or block in this team, an event that lists the current user closes the
            // screen; otherwise the room reloads only if a listed user is a drawer member.
            UserInfo user = eventInfo.user;

            if (roomInfo.teamId == user.teamId) {
                if (!user.users.contains(chatDatabase.getMyIndex())) {
                    boolean shouldReloadRoom = false;

                    for (UserInfo info : userList) {
                        if (eventInfo.user.users.contains(info.getIndex())) {
                            shouldReloadRoom = true;
                            break;
                        }
                    }

                    if (shouldReloadRoom) {
                        this.presenter.loadRoom(true);
                    }

                    return;
                }

                finish();
            }
        }
    }

    public final void sendVideo(UploadVideoInfo info) {
        String path = info.getPath();
        String name = info.name();
        String mimeType = info.mimeType;
        // The boxed size is unboxed for the presenter, so the info must supply one.
        Long size = info.size();
        presenter.sendFileMessage(path, name, mimeType, size.longValue(), "video");
    }

    public final void sendVideoFile(String filePath, String fileName, String mimeType, Long fileSize) {
        presenter.sendFileMessage(filePath, fileName, mimeType, fileSize.longValue(), "video");
    }

    public final void sendFileFromIntent(boolean fromFileInfo, Intent intent) {
        String filePath;
        String fileName;
        String mimeType;
        Long fileSize;

        // True reads path, name, type and size from separate extras; false, as in every call shown
        // here, reads only "data" and takes the name, a MIME type from the extension and the size
        // from the file.
        if (fromFileInfo) {
            filePath = intent.getStringExtra("filepath");
            fileName = intent.getStringExtra("filename");
            mimeType = intent.getStringExtra("mimetype");
            fileSize = intent.getLongExtra("filesize", 0L);
        } else {
            filePath = intent.getStringExtra("data");
            File file = new File(filePath);
            fileName = file.getName();
            mimeType = ViewUtils.getMimeType(ViewUtils.getExtension(fileName));
            fileSize = file.length();
        }

        sendFile(filePath, fileName, mimeType, fileSize.longValue());
    }

    public final void sendFile(String filePath, String fileName, String mimeType, long fileSize) {
        // The MIME prefix picks the type: "image/png" stays image, "video/mp4" becomes video,
        // "application/pdf" becomes normal.
        String fileType = "image";

        if (!mimeType.startsWith("image")) {
            if (mimeType.startsWith("video")) {
                fileType = "video";
            } else {
                fileType = "normal";
            }
        }

        presenter.sendFileMessage(filePath, fileName, mimeType, fileSize, fileType);
    }

    @Override
    public void onDrawerOpened(View view) {
        // Unlocks so the open drawer can be swiped shut, and reloads the room to refresh its
        // members.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        presenter.loadRoom(false);
    }

    @Override
    public void showRetrieveItem(UserPrefs item) {
        // Fills the popup from the item's getName, getEmail as the profile image source and
        // getAccessToken as the text, and keeps the item as the tag that onPopupClick reads.
        popupName.setText(item.getName());
        popupProfile.loadImage(item.getEmail(), R.drawable.colleague_thumb_default);
        popupMessage.setText(item.getAccessToken());

        popupLayout.setVisibility(View.VISIBLE);
        popupLayout.setTag(item);
    }

    public final void copyMessage(String content, Boolean isLongText, long messageIndex) {
        // Long text is fetched from the server by room and message index before copying, and a
        // failure shows a toast; short text is copied as given.
        if (isLongText) {
            RoomInfo roomInfo = presenter.roomViewModel.roomInfo;
            Disposable subscription = apiService.getLongMessage(roomInfo.roomId, messageIndex).compose(SchedulerProvider.SINGLE())
                    .subscribe((String text) -> ResourceUtils.copyToClipboard(this, text),
                            e -> Toast.makeText(this, getString(R.string.fail_clipboard_copy), Toast.LENGTH_SHORT)
                                    .show());
            disposables.add(subscription);
        } else {
            ResourceUtils.copyToClipboard(this, content);
        }
    }

    @Override
    public void openImageDetail(List<? extends FileInfo> files, int position, RoomInfo roomInfo) {
        // Passes a new ArrayList built from the files together with the start position.
        startActivity(ImageDetailViewActivity.newRoomIntent(this, roomInfo, new ArrayList(files), position, 0));
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false leaves the selection menu unchanged.
        return false;
    }

    /**
     * Callbacks from the message rows and the member list; each forwards to the presenter or opens
     * a screen for the room being shown.
     */
    public class ChatItemListener implements ChatListener {
        public final ChatActivity activity = ChatActivity.this;
        public final ChatActivity chatActivity = ChatActivity.this;

        @Override
        public void openUserProfile(long senderIndex) {
            UserProfileActivity.launchFromApplication(presenter.roomViewModel.roomInfo.teamId, senderIndex);
        }

        @Override
        public void deleteFileMessage(FileFailedViewModel item, View view) {
            presenter.removeFailedChat(item.getSendingId());
        }

        @Override
        public void deleteMediaMessage(MediaFileFailedViewModel item, View view) {
            presenter.removeFailedChat(item.getSendingId());
        }

        @Override
        public void openLongText(long messageIndex, List<Long> groups) {
            RoomInfo roomInfo = presenter.roomViewModel.roomInfo;

            // The preview screen opens only after the long text was fetched; the fetched text is
            // not passed on, and a failure only prints.
            Disposable subscription = apiService.getLongMessage(roomInfo.roomId, messageIndex)
                    .compose(SchedulerProvider.SINGLE()).subscribe(text -> {
                        startActivity(ChatVeryLongTextPreviewActivity.newIntent(ChatActivity.this, roomInfo.roomId, messageIndex, (ArrayList<Long>) groups));
                    }, Throwable::printStackTrace);

            disposables.add(subscription);
        }

        @Override
        public void loadMediaFiles(long messageIndex, FileInfo item) {
            ChatPresenter chatPresenter = presenter;
            UserPrefs firstItem = chatPresenter.firstCompletedMessage();

            if (firstItem != null) {
                long firstMessageIndex = firstItem.getTimestamp();
                ApiClient apiClient = chatPresenter.restApi;
                long roomId = chatPresenter.roomViewModel.roomInfo.roomId;
                Integer order = 1;
                FileIndexLambda onFilesLoaded = new FileIndexLambda(chatPresenter, messageIndex);
                Disposable subscription = SubscribersKt.subscribeBy(
                        apiClient.edgeApi.getRoomFiles(roomId, 39, "media", null, order, Long.valueOf(firstMessageIndex))
                                .map(FileListExtractor.INSTANCE)
                                .flatMapObservable(Observable::fromIterable)
                                .doOnNext(new RoomFileConsumer(roomId))
                                .toSortedList(new FileComparator())
                                .onErrorReturnItem(new ArrayList())
                                .map(new AttachmentFileCollector(chatPresenter))
                                .compose(SchedulerProvider.SINGLE()),
                        PrintStackTraceHandler.INSTANCE, onFilesLoaded);
                chatPresenter.disposables.add(subscription);
            }
        }

        @Override
        public void retryFileMessage(FileFailedViewModel item, View view) {
            presenter.retryFailedChat(item.getSendingId(), item);
        }

        @Override
        public void retryMediaMessage(MediaFileFailedViewModel item, View view) {
            presenter.retryFailedChat(item.getSendingId(), item);
        }

        @Override
        public void openFile(long messageIndex, FileInfo info) {
            OpenFile.OpenChatFile openFile = new OpenFile.OpenChatFile(ChatActivity.this, info,
                    presenter.roomViewModel.roomInfo.teamId, info.room, messageIndex);

            // The interceptor gets the first chance; when it handles the file, nothing else runs.
            if (downloadInterceptor.onOpenFile(openFile)) {
                return;
            }

            if (AppConfig.DISABLE_DOWNLOAD) {
                return;
            }

            File localCacheFile;

            // Images are looked up in the photo folder and all other types in the app folder, by
            // file name.
            if (info.type.equals("image")) {
                localCacheFile = new File(StorageHelper.instance.getPhotoPath(info.name));
            } else {
                localCacheFile = new File(StorageHelper.instance.getAppPath(info.name));
            }

            // A fully cached file is opened directly, otherwise it is downloaded first
            if (localCacheFile.exists() && localCacheFile.length() == info.size) {
                new FileCacheTask(ChatActivity.this, ApiClient.getInstance(), EstDatabase.getInstance(), info).execute();
                FileOpener.instance.open(localCacheFile);
            } else {
                RoomInfo roomInfo = presenter.roomViewModel.roomInfo;

                Intent intent = new Intent(TeamUPApplication.instance.appContext, PreparingOpenFileActivity.class);

                intent.putExtra("TeamIndex", roomInfo.teamId);
                intent.putExtra("FileInfo", info);
                intent.putExtra("MessageIndex", messageIndex);
                intent.putExtra("SendConfirmMessage", true);
                // NEW_TASK is required here because the activity is started from the application
                // context rather than from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TeamUPApplication.instance.appContext.startActivity(intent);
            }
        }

        @Override
        public void showFileLinkOptions(FileInfo info) {
            ChatPresenter chatPresenter = presenter;
            ChatContract.View view = chatPresenter.view;
            // Hiding cloud, download and forward follows the config switches, and the options open
            // through the presenter's view.
            boolean hideCloud = AppConfig.HIDE_CLOUD_FUNTIONS.booleanValue();
            boolean disableDownload = AppConfig.DISABLE_DOWNLOAD.booleanValue();
            view.openFile(info, hideCloud, disableDownload, AppConfig.HIDE_FORWARD_FUNCTIONS.booleanValue());
        }

        @Override
        public void onRemoteDeleteRequested(FileSelfViewModel item) {
            showFileSelfOptions(ChatActivity.this, item);
            // Shows the delete options and sets LinkMovementHandler's static isClickBlocked flag.
            LinkMovementHandler.isClickBlocked = true;
        }

        @Override
        public void onLocalDeleteRequested(FileViewModel item) {
            showFileOptions(ChatActivity.this, item);
            LinkMovementHandler.isClickBlocked = true;
        }
    }

    public interface NamedItemListener {
        void onItemClicked(NamedItem item);
    }

    /**
     * Marker type with no members, the value type of the static chatEntries map.
     */
    public interface ChatEntry {
    }

    /**
     * Marks a holder registered in mProgressListeners.
     */
    public interface RoomStateMarker {
    }
}
