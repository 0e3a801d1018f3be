/*
 * Shows a swipeable, full-screen pager over a list of files: images and videos are loaded from the
 * server, and other files appear as an info card. The screen can be opened from chat rooms,
 * albums, feeds, sorted feed-group and room listings, notes, cloud folders and the stash. The
 * "Type" extra, written by the static intent factories, decides in onCreate which extras are read
 * and which buttons show. It also decides which page-change listener fetches further pages of 100
 * when the user reaches an end of the list. The activity's files list is the same object the
 * ImagePagerAdapter holds, so pages added by the listeners are also what download, share, more,
 * move and the result of finish() work on.
 */
package com.dorvira.teamup.ui.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.ExtendedViewPager;
import com.dorvira.teamup.custom.TouchImageView;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.explorer.open.PreparingOpenFileActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import unnamed.ImageTapListener;
import com.bumptech.glide.load.model.LazyHeaders;
import unnamed.FileOpener;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import unnamed.ImageLoader;
import unnamed.ConnectivityObserver;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.AlertDialogBuilder;
import unnamed.ResultSupplier;
import unnamed.ViewUtils;
import unnamed.ProgressDialogHelper;
import unnamed.TeamUPActivity;
import unnamed.FileInfoComparator;
import unnamed.CacheStrategy;
import unnamed.Analytics;
import unnamed.UnitHolder;
import unnamed.ApiClient;
import unnamed.ResourceUtils;
import unnamed.RoomRepository;
import android.graphics.drawable.Drawable;
import unnamed.Schedulers2;
import unnamed.TokenStorage;
import unnamed.DownscaleBitmapTransform;
import unnamed.MainThreadScheduler;
import unnamed.FileOpener2;
import unnamed.StringBuilders;
import unnamed.OpenFile;
import unnamed.EstDatabase;
import unnamed.CopyFilesToCloud;
import io.reactivex.disposables.CompositeDisposable;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.disposables.Disposable;
import unnamed.ImageRequest;
import unnamed.AppConfig;
import unnamed.HideFileNameListener;
import unnamed.BasePagerAdapter;
import unnamed.ButtonSlideListener;
import unnamed.ShowFileNameListener;
import unnamed.FeedApi;

/**
 * Most fields are set once in onCreate. The exceptions are the files list and the paging cursors,
 * which grow as pages load, and moreButtonVisible, which follows the shown file. teamIndex can
 * also be overwritten while a page is built in instantiateItem.
 */
public class ImageDetailViewActivity extends TeamUPActivity {

    private static final String TAG = ImageDetailViewActivity.class.getSimpleName();
    /**
     * Shared formatter for the info card's date line. The pattern prints year, month and day
     * separated by dots and spaces, and instantiateItem passes it a millisecond value.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy. MM. dd", Locale.KOREA);

    // VIEW_TYPE
    private static final int ALBUM = 0;
    /**
     * These values travel in the "Type" extra, which onCreate reads with SINGLE as the default, so
     * an intent without it opens in single-file mode and needs a "File" extra. ROOM and ALBUM
     * share one branch, SINGLE shares one with PREVIEW, and the four cloud values share one.
     */
    private static final int ROOM = 1;
    private static final int SINGLE = 2;
    private static final int FEED = 3;
    private static final int PREVIEW = 4;
    private static final int FEED_GROUP_SORTED = 5;
    private static final int ROOM_SORTED = 6;
    private static final int CLOUD_FOLDER_PREVIEW = 7;
    private static final int CLOUD_FOLDER_FILE_LIST = 8;
    private static final int CLOUD_STASH_PREVIEW = 9;
    private static final int CLOUD_STASH_FILE_LIST = 10;
    private static final int NOTE = 11;

    /**
     * Lower-case extensions that let canLoadOriginalImage fetch the full file with the access
     * token. An image with any other extension, for example .tiff, is shown from its thumbnail URL
     * instead.
     */
    private static final List<String> imageExtensions =
            Arrays.asList("bmp", "gif", "jpg", "png", "webp", "heic", "heif");


    /**
     * ButterKnife fills these views in onCreate, after setContentView. They stay null for the
     * whole life of the activity when onCreate returns early for lack of a connection.
     */
    @BindView(R.id.image_detail_view_pager)
    ExtendedViewPager viewPager;
    /**
     * Public, as are controlsVisible and buttonHideOffset, so code outside this class can read or
     * change them. hideControls slides this bar down by buttonHideOffset and showControls returns
     * it to translation 0.
     */
    @BindView(R.id.image_detail_buttons_layout)
    public RelativeLayout buttonLayout;
    @BindView(R.id.image_detail_controls_file_name_layout)
    LinearLayout fileNameLayout;

    @BindView(R.id.image_detail_file_name_text_view)
    TextView fileNameTextView;
    @BindView(R.id.image_detail_album_image_view)
    ImageView albumIcon;
    @BindView(R.id.image_detail_share_image_view)
    ImageView shareIcon;
    @BindView(R.id.image_detail_download_image_view)
    ImageView downloadIcon;
    @BindView(R.id.image_detail_more_button)
    View moreButton;
    @BindView(R.id.image_detail_move_to_feed_text_view)
    TextView moveToFeedButton;
    @BindView(R.id.image_detail_move_to_chat_text_view)
    TextView moveToChatButton;

    /**
     * The one list behind the pager: the adapter keeps this same object as its items. Every page
     * added by addFiles or addFilesToFront therefore also appears here, and
     * viewPager.getCurrentItem() indexes straight into it.
     */
    private ArrayList<FileInfo> files = new ArrayList<>();
    private ImagePagerAdapter adapter;
    /**
     * One of the view-type constants, read from the intent once. instantiateItem, updateFileInfo
     * and the cloud paging listener branch on it for the rest of the activity's life.
     */
    private int type;
    private FileOpener fileOpener;

    /**
     * feedGroupInfo, roomInfo and noteIndex decide which context a file belongs to, and at most
     * one of them is set by the branch of onCreate that runs. downloadCurrentFile and
     * saveOrForward check feed group, then room, then note; openFile checks the note first. Cloud
     * screens fall back to teamIndex.
     */
    private FeedGroupInfo feedGroupInfo = null;
    private RoomInfo roomInfo = null;
    private long noteIndex = 0;
    /**
     * Team id for note and cloud screens, read from "TeamIndex". For other types it stays 0 until
     * instantiateItem copies the feed group's or room's team id into it before building an
     * original-image URL.
     */
    private long teamIndex;
    /**
     * Index of the first page to show, from "Position" with 0 as the default. It must lie inside
     * files, because getFileInfo at the end of onCreate reads items.get(position) directly.
     */
    private int position;
    /**
     * Sort and filter settings passed unchanged to every page request, so appended pages follow
     * the order of the listing that opened the screen. sortOrder defaults to 1 when the extra is
     * absent.
     */
    private String folderId;
    private String fileType;
    private String sortType;
    private int sortOrder;
    private int owner;
    /**
     * Whether the more button may show for the current file. onCreate sets its starting value per
     * type, and updateFileInfo changes it as the user moves between files with and without an
     * owner.
     */
    private boolean moreButtonVisible;
    // more 버튼은 클라우드 저장, 전달, 다운로드가 모두 비활성화된 빌드에서 숨김
    private boolean hideMoreButton = AppConfig.HIDE_CLOUD_FUNTIONS
            && AppConfig.HIDE_FORWARD_FUNCTIONS
            && AppConfig.DISABLE_DOWNLOAD;
    private CopyFilesToCloud copyFilesToCloud;
    /**
     * Paging cursor for the sorted and cloud listings: the offset of the next page to request. It
     * starts at the number of files received (or at the "LastIndex" extra on cloud screens) and
     * grows by the size of each page received.
     */
    private long lastIndexValue = 0;
    /**
     * Total the listing had when it was last read, taken first from "Count" and then from each
     * response's cnt. When a response reports more, the listener moves lastIndexValue forward by
     * the difference before fetching again. Example: with count 50, offset 30 and a reply cnt of
     * 53, the offset becomes 33 and the count 53.
     */
    private long countValue = 0;
    /**
     * Only read in this class, by the page tap handler, which hides the bars when true and shows
     * them when false; it starts true.
     */
    public boolean controlsVisible = true;
    /**
     * Slide distances in pixels, converted in onCreate from 56 and 68 dp so the bars move the same
     * physical distance on any screen density.
     */
    private int fileNameHideOffset;
    public int buttonHideOffset;
    /**
     * Holds the room lookup started by onClickMoveToChat. onDestroy clears it, which disposes the
     * lookup so a late result no longer opens the chat screen from a destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The order of steps matters. The connectivity check runs before any layout. The type branch
     * then reads extras and registers a listener that only reaches adapter when a page changes.
     * Only after that is the adapter built over files and the pager positioned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an allowed connection nothing is bound or loaded. The dialog closes the screen
        // through super.finish(), because this class's finish() reads viewPager, which is still
        // null on this path.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            // 인터넷이 not connected
            AlertDialogBuilder builder = new AlertDialogBuilder(ImageDetailViewActivity.this);
            builder.setAlertMessage(R.string.network_no_connected_error);
            builder.dialog.setOnDismissListener(dialog -> {
                super.finish();
            });
            builder.show();
            return;
        }

        setContentView(R.layout.image_detail_view);
        ButterKnife.bind(ImageDetailViewActivity.this);
        fileNameHideOffset = ViewUtils.dpToPx(ImageDetailViewActivity.this, 56);
        buttonHideOffset = ViewUtils.dpToPx(ImageDetailViewActivity.this, 68);
        // openFile and onDestroy cast this field back to FileOpener2, so it must stay that
        // concrete type.
        fileOpener = new FileOpener2();

        // The value must be one of the view-type constants. An unknown value matches no case and
        // leaves files empty, and getFileInfo(position) at the end of onCreate then has no element
        // to return.
        type = getIntent().getIntExtra("Type", SINGLE);
        switch (type) {

            case ROOM:
            case ALBUM:
                // Chat and album screens get the album shortcut and the more button, while the
                // download icon follows the global DISABLE_DOWNLOAD switch.
                albumIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = true;
                updateMoreButton();
                // Files and RoomInfo are required here: addAll and roomInfo.teamId both throw
                // on null.
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));
                roomInfo = getIntent().getParcelableExtra("RoomInfo");
                Analytics.sendDetailViewScreen(roomInfo.teamId);
                position = getIntent().getIntExtra("Position", 0);

                // Pages in both directions around the loaded window. Reaching page 0 asks for up
                // to 100 files anchored on the first file's message and puts them in front.
                // Reaching the last page asks for up to 100 anchored on the last file's message
                // and appends them. Each direction has its own flag, so repeated selections of the
                // same edge send one request at a time.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // A new dialog is created for each request; hideDialog dismisses whichever one
                    // was created last.
                    private ProgressDialogHelper progressDialog;
                    // isLoadingPrevious turns false again only when a full page of 100 arrives, so
                    // a shorter or empty page ends backward paging for this screen. isLoadingMore
                    // follows the same rule forward, and pageFailed also clears it.
                    private boolean isLoadingPrevious = false;
                    private boolean isLoadingMore = false;
                    // A failed page request closes the wait dialog and lets the next swipe ask again.
                    private final Response.ErrorListener pageFailed = error -> {
                        isLoadingMore = false;
                        hideDialog();
                    };

                    @Override
                    public void onPageSelected(int pos) {
                        // Runs on every page change before any paging, so the bars describe the
                        // selected file even while a request is pending.
                        updateFileInfo(adapter.getFileInfo(pos));
                        String labelString = "";
                        labelString += pos;

                        labelString += "/";
                        labelString += files.size() - 1;

                        // The backward check wins when both edges match. With a single file, page
                        // 0 is also the last page, so only the earlier page is requested on that
                        // selection.
                        if (!isLoadingPrevious && pos == 0) {
                            isLoadingPrevious = true;
                            // A roomId of 0 sends nothing, but the flag set above stays true, so
                            // this edge is not tried again.
                            if (roomInfo.roomId != 0) {
                                progressDialog = new ProgressDialogHelper(ImageDetailViewActivity.this);
                                String msg = getString(R.string.please_wait);
                                progressDialog.setTitle("");
                                progressDialog.setMessage(msg);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                // The message index of the file now at the front anchors the
                                // request.
                                long msgIndex = files.get(0).msg;
                                FeedApi.instance.getRoomFilesByMessage(TAG, roomInfo.roomId,
                                        100, 1, 2, msgIndex,
                                        response -> {
                                    try {
                                        ArrayList list = new ArrayList(
                                                ResourceUtils.parseList(
                                                        new JSONObject(response).getString("files"),
                                                        FileInfo.class));
                                        if (list.isEmpty()) {
                                            hideDialog();
                                            return;
                                        }
                                        // keep the currently shown file selected after prepending
                                        int prevIdx = files.size() - viewPager.getCurrentItem();
                                        // Sorting first puts the new block in the comparator's
                                        // order; addFilesToFront keeps that order ahead of the
                                        // existing files.
                                        Collections.sort(list, new FileInfoComparator());
                                        adapter.addFilesToFront(list);
                                        // Counting from the end keeps the same file in view. With
                                        // 10 files and page 0 shown, prevIdx is 10; after 4 new
                                        // files are prepended the list has 14, and
                                        // setCurrentItem(14 − 10) selects index 4, the file that
                                        // was at 0. Files already shown are skipped by
                                        // addFilesToFront, so files.size() here is the real new
                                        // size. The false argument jumps without a scroll
                                        // animation.
                                        viewPager.setCurrentItem(files.size() - prevIdx, false);
                                        hideDialog();
                                        // A page of exactly 100 lets backward paging continue; any
                                        // shorter page leaves the flag set.
                                        if (list.size() == 100)
                                            isLoadingPrevious = false;
                                    } catch (JSONException | IOException e) {
                                        // A malformed response only closes the dialog; the flag
                                        // stays set, so this edge does not request again.
                                        e.printStackTrace();
                                        hideDialog();
                                    }
                                }, pageFailed);
                            }
                        } else if (!isLoadingMore && pos == files.size() - 1) {
                            isLoadingMore = true;
                            if (roomInfo.roomId != 0) {
                                progressDialog = new ProgressDialogHelper(ImageDetailViewActivity.this);
                                String msg = getString(R.string.please_wait);
                                progressDialog.setTitle("");
                                progressDialog.setMessage(msg);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                // The message index of the last file anchors the forward request.
                                final long msgIndex = files.get(files.size() - 1).msg;
                                FeedApi.instance.getRoomFilesByMessage(TAG, roomInfo.roomId,
                                        100, 2, 2, msgIndex,
                                        response -> {
                                    try {
                                        ArrayList list = new ArrayList(
                                                ResourceUtils.parseList(
                                                        new JSONObject(response).getString("files"),
                                                        FileInfo.class));
                                        if (list.isEmpty()) {
                                            hideDialog();
                                            return;
                                        }
                                        Collections.sort(list, new FileInfoComparator());
                                        // addFiles appends only files not yet shown and refreshes
                                        // the pager. Because files is the adapter's list,
                                        // files.size() grows too, and the next last-page check
                                        // uses the new end.
                                        adapter.addFiles(list);
                                        hideDialog();
                                        if (list.size() == 100)
                                            isLoadingMore = false;
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                        hideDialog();
                                    }
                                }, pageFailed);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    private void hideDialog() {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
                break;

            case SINGLE:
            case PREVIEW:
                albumIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                moreButtonVisible = false;
                updateMoreButton();
                files.add((FileInfo) getIntent().getParcelableExtra("File"));
                break;

            case FEED:
                albumIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = true;
                updateMoreButton();
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));

                FeedInfo feedInfo = getIntent().getParcelableExtra("FeedInfo");
                feedGroupInfo = getIntent().getParcelableExtra("FeedGroupInfo");
                // The feed's own team and feed group ids overwrite those in the passed
                // feedGroupInfo, so toAlbum, download, open and forward all use them. Both the
                // FeedInfo and FeedGroupInfo extras are required, since their fields are read and
                // written right away.
                feedGroupInfo.teamId = feedInfo.teamId;
                feedGroupInfo.feedGroupId = feedInfo.feedGroupId;

                position = getIntent().getIntExtra("Position", 0);
                // Feed screens do not page. All of the feed's files arrive in the intent, and this
                // listener only refreshes the bars.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        updateFileInfo(adapter.getFileInfo(pos));
                        String labelString = "";
                        labelString += pos;
                        labelString += "/";
                        labelString += files.size() - 1;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                Analytics.sendDetailViewScreen(feedInfo.teamId);
                break;

            // Sorted feed-group listings hide the album shortcut and show a button that jumps to
            // the file's feed; updateFileInfo sets its text for each file.
            case FEED_GROUP_SORTED:
                albumIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = true;
                updateMoreButton();
                moveToFeedButton.setVisibility(View.VISIBLE);
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));

                // 정렬 기능 조건들
                owner = getIntent().getIntExtra("Owner", 0);
                fileType = getIntent().getStringExtra("FileType");
                sortType = getIntent().getStringExtra("SortType");
                sortOrder = getIntent().getIntExtra("SortOrder", 1);

                feedGroupInfo = getIntent().getParcelableExtra("FeedGroupInfo");
                position = getIntent().getIntExtra("Position", 0);
                // The next page starts right after the files already received; for example, 30
                // files make the first request ask from offset 30.
                lastIndexValue = files.size();
                countValue = getIntent().getLongExtra("Count", 0);
                // Forward-only paging over a sorted, filtered feed-group listing, with one request
                // at a time while isLoadingMore is set.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private ProgressDialogHelper progressDialog;
                    private boolean isLoadingMore = false;
                    // A failed page request closes the wait dialog and lets the next swipe ask again.
                    private final Response.ErrorListener pageFailed = error -> {
                        isLoadingMore = false;
                        hideDialog();
                    };

                    @Override
                    public void onPageSelected(int pos) {
                        updateFileInfo(adapter.getFileInfo(pos));
                        String labelString = "";
                        labelString += pos;
                        labelString += "/";
                        labelString += files.size() - 1;

                        if (!isLoadingMore && pos == files.size() - 1) {
                            isLoadingMore = true;
                            // A feedGroupId of 0 sends no request and leaves isLoadingMore set, so
                            // paging stops.
                            if (feedGroupInfo.feedGroupId != 0) {
                                progressDialog = new ProgressDialogHelper(ImageDetailViewActivity.this);
                                String msg = getString(R.string.please_wait);
                                progressDialog.setTitle("");
                                progressDialog.setMessage(msg);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                FeedApi.instance.getFeedGroupFiles(TAG, feedGroupInfo.feedGroupId,
                                        100, lastIndexValue, fileType, owner, sortType, sortOrder,
                                        response -> {
                                            ArrayList<FileInfo> fileList = new ArrayList<>();
                                            long cnt = 0;
                                            // If the reply cannot be parsed, cnt stays 0 and
                                            // fileList stays empty. The else path then runs:
                                            // nothing is added, the dialog closes and paging is
                                            // allowed again.
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                cnt = object.getLong("cnt");
                                                fileList = new ArrayList(
                                                        ResourceUtils.parseList(object.getString("files"), FileInfo.class));
                                            } catch (JSONException | IOException e) {
                                                e.printStackTrace();
                                            }

                                            // When the total grew, the first reply's files are
                                            // dropped. The offset moves forward by the growth and
                                            // the same page size is requested again from there.
                                            // Example: with countValue 50 and lastIndexValue 30, a
                                            // cnt of 53 gives lastIndexValue 33 and countValue 53
                                            // before the second request.
                                            if (cnt > countValue) {

                                                lastIndexValue += cnt - countValue;
                                                countValue = cnt;

                                                FeedApi.instance.getFeedGroupFiles(
                                                        TAG, feedGroupInfo.feedGroupId, 100, lastIndexValue, fileType,
                                                        owner, sortType, sortOrder,
                                                        response1 -> {
                                                            ArrayList<FileInfo> fileList1 = new ArrayList<>();
                                                            try {
                                                                JSONObject object = new JSONObject(response1);
                                                                // The second reply's cnt is read only so that a
                                                                // missing field throws and leaves fileList1 empty;
                                                                // countValue is not updated from it.
                                                                object.getLong("cnt");
                                                                fileList1 = new ArrayList(
                                                                        ResourceUtils.parseList(object.getString("files"), FileInfo.class));
                                                            } catch (JSONException | IOException e) {
                                                                e.printStackTrace();
                                                            }

                                                            // The offset advances by the number of files
                                                            // received, including any the adapter then skips as
                                                            // duplicates, so it tracks the server listing rather
                                                            // than the pager.
                                                            lastIndexValue += fileList1.size();
                                                            hideDialog();
                                                            adapter.addFiles(fileList1);
                                                            // isLoadingMore reopens after every reply on this
                                                            // path, even an empty one, so selecting the last
                                                            // page again sends another request.
                                                            isLoadingMore = false;
                                                        }, pageFailed);
                                            } else {
                                                lastIndexValue += fileList.size();
                                                hideDialog();
                                                adapter.addFiles(fileList);
                                                isLoadingMore = false;
                                            }
                                        }, pageFailed);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    private void hideDialog() {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
                // Analytics uses the team id carried in the passed feedGroupInfo, whereas FEED
                // copies it in from FeedInfo.
                Analytics.sendDetailViewScreen(feedGroupInfo.teamId);
                break;

            case ROOM_SORTED:
                albumIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = true;
                updateMoreButton();
                // The chat shortcut replaces the album icon; onClickMoveToChat opens the current
                // file's room at its message.
                moveToChatButton.setVisibility(View.VISIBLE);
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));

                // 정렬 기능 조건들
                owner = getIntent().getIntExtra("Owner", 0);
                fileType = getIntent().getStringExtra("FileType");
                sortType = getIntent().getStringExtra("SortType");
                sortOrder = getIntent().getIntExtra("SortOrder", 1);

                // roomInfo is required here, because the paging listener and the analytics call
                // read its fields.
                roomInfo = getIntent().getParcelableExtra("RoomInfo");
                position = getIntent().getIntExtra("Position", 0);
                lastIndexValue = files.size();
                countValue = getIntent().getLongExtra("Count", 0);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private ProgressDialogHelper progressDialog;
                    private boolean isLoadingMore = false;
                    // A failed page request closes the wait dialog and lets the next swipe ask again.
                    private final Response.ErrorListener pageFailed = error -> {
                        isLoadingMore = false;
                        hideDialog();
                    };

                    @Override
                    public void onPageSelected(int pos) {
                        updateFileInfo(adapter.getFileInfo(pos));
                        String labelString = "";
                        labelString += pos;
                        labelString += "/";
                        labelString += files.size() - 1;

                        // Same paging rules as the feed-group sorted screen, against getRoomFiles
                        // and roomInfo.roomId.
                        if (!isLoadingMore && pos == files.size() - 1) {
                            isLoadingMore = true;
                            if (roomInfo.roomId != 0) {
                                progressDialog = new ProgressDialogHelper(ImageDetailViewActivity.this);
                                String msg = getString(R.string.please_wait);
                                progressDialog.setTitle("");
                                progressDialog.setMessage(msg);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                                FeedApi.instance.getRoomFiles(TAG, roomInfo.roomId, 100,
                                        lastIndexValue, fileType, owner, sortType, sortOrder,
                                        response -> {
                                            ArrayList<FileInfo> fileList = new ArrayList<>();
                                            long cnt = 0;
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                cnt = object.getLong("cnt");
                                                fileList = new ArrayList(
                                                        ResourceUtils.parseList(object.getString("files"), FileInfo.class));
                                            } catch (JSONException | IOException e) {
                                                e.printStackTrace();
                                            }

                                            if (cnt > countValue) {
                                                lastIndexValue += cnt - countValue;
                                                countValue = cnt;

                                                FeedApi.instance.getRoomFiles(
                                                        TAG, roomInfo.roomId, 100, lastIndexValue, fileType,
                                                        owner, sortType, sortOrder, response1 -> {
                                                            ArrayList<FileInfo> fileList1 = new ArrayList<>();
                                                            try {
                                                                JSONObject object = new JSONObject(response1);
                                                                object.getLong("cnt");
                                                                fileList1 = new ArrayList(
                                                                        ResourceUtils.parseList(object.getString("files"), FileInfo.class));
                                                            } catch (JSONException | IOException e) {
                                                                e.printStackTrace();
                                                            }

                                                            lastIndexValue += fileList1.size();
                                                            hideDialog();
                                                            adapter.addFiles(fileList1);
                                                            isLoadingMore = false;
                                                        }, pageFailed);
                                            } else {
                                                lastIndexValue += fileList.size();
                                                hideDialog();
                                                adapter.addFiles(fileList);
                                                isLoadingMore = false;
                                            }
                                        }, pageFailed);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    private void hideDialog() {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
                Analytics.sendDetailViewScreen(roomInfo.teamId);
                break;

            // Note screens take all their files from the intent and do not page. A non-zero
            // noteIndex makes download and open use the note-specific intents and makes
            // saveOrForward send it with teamIndex.
            case NOTE:
                albumIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = true;
                updateMoreButton();
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));
                noteIndex = getIntent().getLongExtra("Note", 0);
                teamIndex = getIntent().getLongExtra("TeamIndex", 0);
                position = getIntent().getIntExtra("Position", 0);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        updateFileInfo(adapter.getFileInfo(pos));

                        String labelString = "";
                        labelString += pos;
                        labelString += "/";
                        labelString += files.size() - 1;
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                Analytics.sendDetailViewScreen(teamIndex);
                break;

            // Cloud screens show no album shortcut and keep the more button hidden for every file,
            // because updateFileInfo never turns it on for folder or stash types.
            case CLOUD_FOLDER_PREVIEW:
            case CLOUD_STASH_PREVIEW:
            case CLOUD_FOLDER_FILE_LIST:
            case CLOUD_STASH_FILE_LIST:
                albumIcon.setVisibility(View.GONE);
                downloadIcon.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
                moreButtonVisible = false;
                updateMoreButton();

                teamIndex = getIntent().getLongExtra("TeamIndex", 0);
                files.addAll(getIntent().getParcelableArrayListExtra("Files"));
                sortType = getIntent().getStringExtra("SortType");
                sortOrder = getIntent().getIntExtra("SortOrder", 1);
                folderId = getIntent().getStringExtra("FolderId");
                position = getIntent().getIntExtra("Position", 0);
                // LastIndex falls back to the number of files received, the same starting offset
                // the sorted listings use; the preview factories pass 0.
                lastIndexValue = getIntent().getLongExtra("LastIndex", files.size());
                countValue = getIntent().getLongExtra("Count", 0);

                // Only folder screens show the share icon; stash screens do not.
                if (type == CLOUD_FOLDER_FILE_LIST || type == CLOUD_FOLDER_PREVIEW)
                    shareIcon.setVisibility(View.VISIBLE);

                // previews show a single file, only the file lists page further
                if (type != CLOUD_FOLDER_PREVIEW && type != CLOUD_STASH_PREVIEW) {
                    // Only the folder and stash lists page. The first reply's cnt decides whether
                    // its own files are used or the page is fetched again. Every fetched file is
                    // given groupId = teamIndex and location "normal" on folder lists or "stash"
                    // on stash lists before it reaches the adapter.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        private ProgressDialogHelper progressDialog;
                        private boolean isLoadingMore = false;
                        // A failed page request closes the wait dialog and lets the next swipe ask again.
                        private final Response.ErrorListener pageFailed = error -> {
                            isLoadingMore = false;
                            hideDialog();
                        };

                        @Override
                        public void onPageSelected(int pos) {
                            updateFileInfo(adapter.getFileInfo(pos));
                            String labelString = "";
                            labelString += pos;
                            labelString += "/";
                            labelString += files.size() - 1;

                            if (!isLoadingMore && pos == files.size() - 1) {
                                isLoadingMore = true;
                                progressDialog = new ProgressDialogHelper(ImageDetailViewActivity.this);
                                String msg = getString(R.string.please_wait);
                                progressDialog.setTitle("");
                                progressDialog.setMessage(msg);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                // Handles the first reply. A missing cnt or files field throws
                                // into the outer catch, which only closes the dialog.
                                Response.Listener<String> messageListener1 = listener -> {

                                    try {
                                        long newCnt = new JSONObject(listener).getLong("cnt");

                                        // Same count growth rule as the sorted listings: the
                                        // offset moves by newCnt − countValue and the page is
                                        // fetched again from the same listing.
                                        if (newCnt > countValue) {
                                            lastIndexValue += newCnt - countValue;
                                            countValue = newCnt;

                                            Response.Listener<String> pageListener =
                                                    response -> {
                                                        ArrayList<FileInfo> files1;
                                                        try {
                                                            files1 = new ArrayList(ResourceUtils.parseList(new JSONObject(response).getString("files"), FileInfo.class));
                                                            for (FileInfo file : files1) {
                                                                file.groupId = teamIndex;
                                                                if (type == CLOUD_FOLDER_FILE_LIST) {
                                                                    file.location = "normal";
                                                                } else {
                                                                    file.location = "stash";
                                                                }
                                                            }
                                                            lastIndexValue += files1.size();
                                                            adapter.addFiles(files1);
                                                            hideDialog();
                                                            if (!files1.isEmpty()) {
                                                                isLoadingMore = false;
                                                            }
                                                        } catch (IOException | JSONException e) {
                                                            e.printStackTrace();
                                                            // A failure while parsing the refetched page reopens
                                                            // paging, so the next last-page selection asks
                                                            // again.
                                                            isLoadingMore = false;
                                                            hideDialog();
                                                        }

                                                    };
                                            requestPage(pageListener);
                                        } else {
                                            ArrayList<FileInfo> files1 = new ArrayList(ResourceUtils.parseList(new JSONObject(listener).getString("files"), FileInfo.class));
                                            for (FileInfo file : files1) {
                                                file.groupId = teamIndex;
                                                if (type == CLOUD_FOLDER_FILE_LIST) {
                                                    file.location = "normal";
                                                } else {
                                                    file.location = "stash";
                                                }
                                            }
                                            lastIndexValue += files1.size();
                                            adapter.addFiles(files1);
                                            hideDialog();
                                            // An empty page leaves isLoadingMore set, so once the
                                            // listing runs out, further last-page selections send
                                            // nothing. A non-empty page reopens it.
                                            if (!files1.isEmpty()) {
                                                isLoadingMore = false;
                                            }
                                        }
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                        hideDialog();
                                    }

                                };

                                requestPage(messageListener1);
                            }
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        // Each page goes to getStorageFiles for folder lists and to getStorageStash
                        // for stash lists.
                        private void requestPage(Response.Listener<String> listener) {
                            // Both requests read lastIndexValue at call time, so the count-growth
                            // path updates it before calling this again.
                            if (type == CLOUD_FOLDER_FILE_LIST) {
                                FeedApi.instance.getStorageFiles(TAG, teamIndex, 100, lastIndexValue, folderId, sortType, sortOrder, true, listener, pageFailed);
                            } else {
                                FeedApi.instance.getStorageStash(TAG, teamIndex, 100, lastIndexValue, sortType, sortOrder, listener, pageFailed);
                            }
                        }

                        private void hideDialog() {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });
                }
                break;
        }
        // The adapter receives files itself, not a copy; from here on the activity and the adapter
        // share one list.
        adapter = new ImagePagerAdapter(files);
        // Keeps one page on each side of the current one alive, so a neighbour's image starts
        // loading before it is swiped in.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Set explicitly so the name, download and more buttons match the starting file without
        // waiting for a page-change callback.
        FileInfo fileInfo = adapter.getFileInfo(position);
        updateFileInfo(fileInfo);
        // Created only after the early return for a missing connection, and saveOrForward needs it
        // on every call.
        copyFilesToCloud = new CopyFilesToCloud(this, ApiClient.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        // fileOpener is still null when onCreate returned early, hence the check before its
        // disposables are cleared.
        if (fileOpener != null) {
            ((FileOpener2) fileOpener).getDisposables().clear();
        }
    }

    /**
     * Opens the file collection for the feed group or room the screen came from, and closes this
     * screen in every case; with neither context set it only closes. onCreate shows the album icon
     * for ROOM, ALBUM and FEED and hides it for the other types.
     */
    @OnClick(R.id.image_detail_album_image_view)
    public void toAlbum() {
        Intent intent;
        if (feedGroupInfo != null) {
            intent = FileCollectionActivity.newFeedGroupIntent(
                    this, feedGroupInfo.teamId, feedGroupInfo);
            startActivity(intent);
        } else if (roomInfo != null) {
            intent = FileCollectionActivity.newRoomIntent(
                    this, roomInfo.teamId, roomInfo);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Shares only the file on the current page, with teamIndex as its team. onCreate shows the
     * share icon on cloud folder screens, where teamIndex comes from the intent.
     */
    @OnClick(R.id.image_detail_share_image_view)
    public void toShare() {
        Intent intent = ShareActivity.createTeamIdFilesIntent(
                this,
                teamIndex,
                new ArrayList<>(Arrays.asList(files.get(viewPager.getCurrentItem())))
        );
        startActivity(intent);
    }

    /**
     * When SHOW_DOWNLOAD_WARNING is set, the user must agree first; otherwise the action runs at
     * once. The action downloads if storage write permission is held, and otherwise requests it
     * with code 20, which onRequestPermissionsResult maps back to downloadCurrentFile.
     */
    @OnClick(R.id.image_detail_download_image_view)
    public void download() {
        ResultSupplier<UnitHolder> downloadAction = () -> {
            if (ResourceUtils.hasPermission(ImageDetailViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                downloadCurrentFile();
            } else {
                ResourceUtils.requestPermissions(ImageDetailViewActivity.this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 20, null, null);
            }
            // Both places that run this action ignore the returned unit value.
            return UnitHolder.INSTANCE;
        };

        if (AppConfig.SHOW_DOWNLOAD_WARNING) {
            AlertDialogBuilder builder = new AlertDialogBuilder(ImageDetailViewActivity.this);
            builder.setMessage(R.string.download_warning);
            builder.setPositiveButton(R.string.agree, view -> downloadAction.getResult());
            builder.setNegativeButton(R.string.disagree, null);
            builder.show();
        } else {
            downloadAction.getResult();
        }
    }

    // 이미지 다운로드해서 디바이스에 저장
    private void downloadCurrentFile() {
        // Builds a FileDownloadService intent for the current file and starts it through the
        // application context. The team id comes from feedGroupInfo, then roomInfo. A note screen
        // swaps in newNoteDownloadIntent, and a cloud screen adds teamIndex only when it is
        // non-zero.
        Intent downloadIntent = null;
        int pos = viewPager.getCurrentItem();
        FileInfo file = files.get(pos);
        // A null entry in files is skipped, with no service started.
        if (file != null) {
            downloadIntent = new Intent(TeamUPApplication.instance.appContext, FileDownloadService.class);
            downloadIntent.putExtra("FileInfo", file);
            if (feedGroupInfo != null) {
                downloadIntent.putExtra("TeamIndex", feedGroupInfo.teamId);
            } else if (roomInfo != null) {
                downloadIntent.putExtra("TeamIndex", roomInfo.teamId);
            } else {
                if (noteIndex != 0) {
                    downloadIntent = FileDownloadService.newNoteDownloadIntent(this, file, teamIndex, noteIndex);
                } else {
                    // cloud
                    if (teamIndex != 0) {
                        downloadIntent.putExtra("TeamIndex", teamIndex);
                    }
                }
            }
            TeamUPApplication.instance.appContext.startService(downloadIntent);
        }
    }

    // 결과를 돌려주고 화면 닫기
    @Override
    public void finish() {
        // Returns the whole list, including pages loaded while the screen was open, along with the
        // position of the last file shown, so the caller can resynchronise. viewPager must already
        // be bound when this runs.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("Images", files);
        intent.putExtra("Position", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Only the first grant result is checked, and an empty array, as for an interrupted request,
     * does nothing. A denial shows the shared denied notice whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 20:
                        // Download
                        downloadCurrentFile();
                        break;
                }
            } else {
                // Permission denied
                ResourceUtils.showPermissionDenied(this);
            }
        }
    }

    /**
     * Picks the file's context in the order note, feed group, room, team. Each branch builds a
     * PreparingOpenFileActivity intent and an OpenFile descriptor for that context, hands the
     * descriptor to fileOpener, and launches the intent only when onOpenFile returns false. With
     * none of the four contexts, as on SINGLE or PREVIEW screens where teamIndex is 0, nothing
     * happens.
     */
    public void openFile(FileInfo file) {
        if (noteIndex != 0) {
            // For note files, the value passed as timestamp is the file's groupId.
            long timestamp = file.groupId;
            Intent openIntent = PreparingOpenFileActivity.createIntentWithExtra(this, timestamp, file, "NoteIndex", noteIndex);
            OpenFile.OpenNoteFile openNoteFile = new OpenFile.OpenNoteFile(this, file, timestamp, noteIndex);
            if (!((FileOpener2) fileOpener).onOpenFile(openNoteFile)) {
                launchAndTrack(openIntent);
            }

        } else if (feedGroupInfo != null) {
            long timestamp;
            // A positive reply index selects the reply descriptor, which also carries replyIndex;
            // otherwise the feed descriptor is used. Both pass feedGroupInfo.teamId as timestamp,
            // and feedGroupId in a local that shadows the teamIndex field.
            if (file.reply > 0) {
                timestamp = feedGroupInfo.teamId;
                long teamIndex = feedGroupInfo.feedGroupId;
                long feedIndex = file.feed;
                long replyIndex = file.reply;
                Intent openIntent = PreparingOpenFileActivity.createIntentWithExtra(this, timestamp, file, "FeedIndex", feedIndex);
                OpenFile.OpenFeedReplyFile openFeedReplyFile = new OpenFile.OpenFeedReplyFile(this, file, timestamp, teamIndex, feedIndex, replyIndex);
                if (!((FileOpener2) fileOpener).onOpenFile(openFeedReplyFile)) {
                    launchAndTrack(openIntent);
                }

            } else {
                timestamp = feedGroupInfo.teamId;
                long teamIndex = feedGroupInfo.feedGroupId;
                long feedIndex = file.feed;
                Intent openIntent = PreparingOpenFileActivity.createIntentWithExtra(this, timestamp, file, "FeedIndex", feedIndex);
                OpenFile.OpenFeedFile openFeedFile = new OpenFile.OpenFeedFile(this, file, timestamp, teamIndex, feedIndex);
                if (!((FileOpener2) fileOpener).onOpenFile(openFeedFile)) {
                    launchAndTrack(openIntent);
                }
            }

        } else if (roomInfo != null) {
            // Chat files pass the room's team id, the file's room value and its message index, and
            // the intent carries "MessageIndex".
            long timestamp = roomInfo.teamId;
            long msgseq = file.room;
            long msgIndex = file.msg;
            Intent openIntent = PreparingOpenFileActivity.createIntentWithExtra(this, timestamp, file, "MessageIndex", msgIndex);
            OpenFile.OpenChatFile openChatFile = new OpenFile.OpenChatFile(this, file, timestamp, msgseq, msgIndex);
            if (!((FileOpener2) fileOpener).onOpenFile(openChatFile)) {
                launchAndTrack(openIntent);
            }

        } else {
            // Cloud files need a non-zero teamIndex, and their intent carries no extra key or
            // value.
            if (teamIndex != 0) {
                long timestamp = teamIndex;
                Intent openIntent = PreparingOpenFileActivity.createIntentWithExtra(this, timestamp, file, null, null);
                OpenFile.OpenTeamFile openTeamFile = new OpenFile.OpenTeamFile(this, file, timestamp);
                if (!((FileOpener2) fileOpener).onOpenFile(openTeamFile)) {
                    launchAndTrack(openIntent);
                }
            }
        }
    }

    /**
     * Starts the prepared intent through the application context and, when an analytics tracker is
     * available, records one file-view event.
     */
    private void launchAndTrack(Intent openIntent) {
        TeamUPApplication.instance.appContext.startActivity(openIntent);
        Tracker tracker = Analytics.getTracker();
        if (tracker != null) {
            StringBuilders.sendEvent("06_SharedFiles", "0601_Open", "060101_Files_View", tracker);
        }
    }

    /**
     * The dialog is titled with the current file's name. Its cloud-save and forward items appear
     * only while moreButtonVisible is true and their global switches allow them; with neither
     * added, the dialog shows only the title.
     */
    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.image_detail_more_button)
    public void onClickMore() {
        FileInfo file = files.get(viewPager.getCurrentItem());

        AlertDialogBuilder builder = new AlertDialogBuilder(ImageDetailViewActivity.this);
        builder.title = file.name;

        if (moreButtonVisible) {
            if (!AppConfig.HIDE_CLOUD_FUNTIONS) {
                // Show Save on cloud
                builder.addMenuItem(R.string.save_on_cloud, view -> saveOrForward(false));
            }
            if (!AppConfig.HIDE_FORWARD_FUNCTIONS) {
                // Show Forward
                builder.addMenuItem(R.string.forward, view -> saveOrForward(true));
            }
        }
        builder.show();
    }

    /**
     * Saves the current file to the cloud or forwards it, depending on isForward, as a one-item
     * list. The ids sent follow the screen's context: a feed group gives team and feed group ids,
     * a room gives room and team ids, and anything else gives teamIndex with noteIndex, which is 0
     * outside notes. The result is ignored and errors are only printed.
     */
    public void saveOrForward(boolean isForward) {
        ArrayList<FileInfo> files1 = new ArrayList<>();
        files1.add(files.get(viewPager.getCurrentItem()));
        long forwardTeamIndex = 0;
        long forwardFeedGroupIndex = 0;
        long forwardRoomIndex = 0;
        long forwardNoteIndex = 0;

        if (feedGroupInfo != null) {
            forwardTeamIndex = feedGroupInfo.teamId;
            forwardFeedGroupIndex = feedGroupInfo.feedGroupId;
        } else if (roomInfo != null) {
            forwardRoomIndex = roomInfo.roomId;
            forwardTeamIndex = roomInfo.teamId;
        } else {
            forwardTeamIndex = teamIndex;
            forwardNoteIndex = noteIndex;
        }
        CopyFilesToCloud.Params params = new CopyFilesToCloud.Params(
                isForward, forwardTeamIndex, forwardFeedGroupIndex, forwardRoomIndex, forwardNoteIndex, files1, false, true);
        copyFilesToCloud.execute(params).subscribe(result -> {
        }, Throwable::printStackTrace);
    }

    // 현재 파일에 맞게 파일명, 다운로드/more 버튼 갱신
    private void updateFileInfo(FileInfo file) {

        // Runs for the first file and on each page change. Example on FEED: a file with no owner
        // hides download and more, and moving to a file with an owner shows both again. Cloud
        // screens skip the no-owner rule and keep more as onCreate set it, SINGLE and PREVIEW keep
        // download hidden, and DISABLE_DOWNLOAD overrides the rest at the end.
        fileNameTextView.setText(file.name);
        if (file.hasNoOwner() && !isFolderType() && !isStashType()) { // 폴더도 아니고 보관함도 아니다
            downloadIcon.setVisibility(View.GONE);
            moreButtonVisible = false;
            updateMoreButton();
        } else {
            downloadIcon.setVisibility(type == SINGLE || type == PREVIEW ? View.GONE : View.VISIBLE);
            if (!isFolderType() && !isStashType() && type != SINGLE && type != PREVIEW) {
                moreButtonVisible = true;
                updateMoreButton();
            }
        }
        if (AppConfig.DISABLE_DOWNLOAD) downloadIcon.setVisibility(View.GONE);
        if (type == FEED_GROUP_SORTED) {
            // The move-to-feed button shows the tag of the feed the current file belongs to.
            moveToFeedButton.setText(file.getFeedTag());
        }
    }

    /**
     * Preview and file-list variants count together, so the folder and stash exemptions in
     * updateFileInfo and instantiateItem apply to both.
     */
    private boolean isFolderType() {
        return type == CLOUD_FOLDER_FILE_LIST || type == CLOUD_FOLDER_PREVIEW;
    }

    private boolean isStashType() {
        return type == CLOUD_STASH_FILE_LIST || type == CLOUD_STASH_PREVIEW;
    }

    /**
     * Applies moreButtonVisible, then lets hideMoreButton override it, so callers set
     * moreButtonVisible before calling.
     */
    private void updateMoreButton() {
        if (moreButtonVisible) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
        if (hideMoreButton) {
            moreButton.setVisibility(View.GONE);
        }
    }

    // Slides the file name bar up and the button bar down out of sight
    public void hideControls() {
        // Both animations run for 250 ms: the name bar moves up by fileNameHideOffset and the
        // button bar down by buttonHideOffset, each with its own listener built with the activity.
        StringBuilders.setDuration(fileNameLayout.animate().translationY(-fileNameHideOffset), 250L)
                .setListener(new HideFileNameListener(this)).start();
        StringBuilders.setDuration(buttonLayout.animate().translationY(buttonHideOffset), 250L)
                .setListener(new ButtonSlideListener(this)).start();
    }

    // Slides both bars back into place (the button bar's hide listener comes off, or its end
    // would pin the bar out of sight again)
    public void showControls() {
        // These animations also last 250 ms and end at translation 0, the bars' laid-out
        // positions.
        StringBuilders.setDuration(fileNameLayout.animate().translationY(0.0F), 250L)
                .setListener(new ShowFileNameListener(this)).start();
        StringBuilders.setDuration(buttonLayout.animate().translationY(0.0F), 250L)
                .setListener(null).start();
    }

    // Original images are loaded with the access token only for known image extensions
    private boolean canLoadOriginalImage(FileInfo file) {
        // PREVIEW screens always use the thumbnail; elsewhere the LOAD_ORIGINAL_IMAGE switch and
        // isImage must both hold. Example: photo.png on a FEED screen qualifies, while clip.mp4
        // and photo.tiff fall back to the thumbnail.
        if (AppConfig.LOAD_ORIGINAL_IMAGE && file.isImage() && type != PREVIEW) {
            String extension = ViewUtils.getExtension(file.name);
            if (imageExtensions.contains(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads url into imageView through a custom target, so the view receives the result directly
     * and nothing happens when a load is cleared. With authorization, the request sends an
     * Authorization header of "bearer " plus the stored access token, decodes to a Bitmap, passes
     * through DownscaleBitmapTransform and uses the RESULT disk cache strategy. Without it, the
     * URL loads as a plain Drawable.
     */
    private void loadImage(String url, ImageView imageView, boolean withAuthorization) {
        if (withAuthorization) {
            // The token is read when the page is built, so each page uses the token current at
            // that moment.
            String token = TokenStorage.INSTANCE.getAccessToken();
            ImageLoader requestManager = ImageLoader.with(this);
            LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
            String authorization = StringBuilders.concat("bearer ", token);
            headersBuilder.addHeader("Authorization", authorization);
            LazyHeaders headers = headersBuilder.build();
            ImageRequest request = requestManager.asBitmap().load(new GlideUrl(url, headers));
            request.transform(new BitmapTransformation[]{new DownscaleBitmapTransform(this)});
            request.diskCacheStrategy(CacheStrategy.RESULT.strategy);
            request.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                    // This path's resource is a Bitmap; the path without authorization gets a
                    // Drawable.
                    Bitmap bitmap = resource;
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } else {
            ImageLoader.with(this).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                    Drawable drawable = resource;
                    imageView.setImageDrawable(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.image_detail_move_to_feed_text_view)
    public void onClickMoveToFeed() {
        // Opens the current file's feed, focusing its reply and that reply's parent. The values
        // are passed as stored on the file.
        FileInfo file = files.get(viewPager.getCurrentItem());
        Intent feedIntent = new Intent(this, FeedActivity.class);
        feedIntent.putExtra("FeedSeq", file.feed);
        feedIntent.putExtra("focusedReply", file.reply);
        feedIntent.putExtra("focusedReplyParent", file.parent);
        startActivity(feedIntent);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.image_detail_move_to_chat_text_view)
    public void onClickMoveToChat() {
        // Looks up the current file's room on the computation scheduler, then opens the chat at
        // the file's message on the main thread. CLEAR_TOP with SINGLE_TOP reuses an existing chat
        // screen instead of stacking another. An HttpException shows the no-connection message,
        // and any other error shows the generic one.
        FileInfo file = files.get(viewPager.getCurrentItem());
        Disposable disposable = RoomRepository.getInstance().fetchRoom(file.room)
                .subscribeOn(Schedulers2.computation())
                .observeOn(MainThreadScheduler.get())
                .subscribe(roomInfo -> {
                    startActivity(ChatActivity.newIntent(this,
                            roomInfo, false, file.msg, 0,
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }, throwable -> {
                    if (throwable instanceof HttpException) {
                        Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Factory for a cloud folder file list: count and lastIndex seed the paging cursors, and
     * folderId selects the folder for later pages.
     */
    public static Intent newCloudFileListIntent(Context context, long teamIndex, ArrayList<FileInfo> files, int position,
            long count, long lastIndex, String sortType, int sortOrder, String folderId) {
        Intent intent = newCloudIntent(context, teamIndex, files, position, count, lastIndex, sortType, sortOrder, folderId);
        intent.putExtra("Type", CLOUD_FOLDER_FILE_LIST);
        return intent;
    }

    /**
     * Stash preview of one file. Its zero and empty paging values are never read, since preview
     * types register no paging listener.
     */
    public static Intent newStashPreviewIntent(Context context, long teamIndex, FileInfo file) {
        Intent intent = newCloudIntent(context, teamIndex, new ArrayList<FileInfo>(Collections.singletonList(file)),
                0, 0L, 0L, "", 0, "");
        intent.putExtra("Type", CLOUD_STASH_PREVIEW);
        return intent;
    }

    /**
     * SINGLE mode: one file whose image is loaded from its upload path, with no album, download or
     * more controls.
     */
    public static Intent newSingleIntent(Context context, FileInfo file) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", SINGLE);
        intent.putExtra("File", file);
        return intent;
    }

    /**
     * Shared base of the cloud factories. It sets no "Type", so each caller adds its own.
     */
    public static Intent newCloudIntent(Context context, long teamIndex, ArrayList<FileInfo> files, int position,
            long count, long lastIndex, String sortType, int sortOrder, String folderId) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Files", files);
        intent.putExtra("TeamIndex", teamIndex);
        intent.putExtra("Position", position);
        intent.putExtra("Count", count);
        intent.putExtra("LastIndex", lastIndex);
        intent.putExtra("SortType", sortType);
        intent.putExtra("SortOrder", sortOrder);
        intent.putExtra("FolderId", folderId);
        return intent;
    }

    /**
     * Folder preview of one file, with the same empty paging values as the stash preview; it shows
     * the share icon.
     */
    public static Intent newFolderPreviewIntent(Context context, long teamIndex, FileInfo file) {
        Intent intent = newCloudIntent(context, teamIndex, new ArrayList<FileInfo>(Collections.singletonList(file)),
                0, 0L, 0L, "", 0, "");
        intent.putExtra("Type", CLOUD_FOLDER_PREVIEW);
        return intent;
    }

    /**
     * PREVIEW differs from SINGLE in instantiateItem: its file goes through the image, video and
     * file branches, always with the thumbnail, and an image or video is never shown as deleted.
     */
    public static Intent newPreviewIntent(Context context, FileInfo file) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", PREVIEW);
        intent.putExtra("File", file);
        return intent;
    }

    /**
     * flags are added to the intent's flags, and files is copied into a new ArrayList for the
     * extra.
     */
    public static Intent newRoomIntent(Context context, RoomInfo roomInfo, List<FileInfo> files, int position, int flags) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", ROOM);
        intent.putExtra("Files", new ArrayList(files));
        intent.putExtra("Position", position);
        intent.putExtra("RoomInfo", roomInfo);
        intent.addFlags(flags);
        return intent;
    }

    /**
     * onCreate requires both feedInfo and feedGroupInfo, because it copies ids from one to the
     * other.
     */
    public static Intent newFeedIntent(Context context, FeedInfo feedInfo, FeedGroupInfo feedGroupInfo,
            List<FileInfo> files, int position, int flags) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", FEED);
        intent.putExtra("FeedInfo", feedInfo);
        intent.putExtra("FeedGroupInfo", feedGroupInfo);
        intent.putExtra("Files", new ArrayList(files));
        intent.putExtra("Position", position);
        intent.addFlags(flags);
        return intent;
    }

    /**
     * noteIndex must be non-zero for the note-specific download and open paths to be chosen.
     */
    public static Intent newNoteIntent(Context context, long teamIndex, long noteIndex, List<FileInfo> files,
            int position, int flags) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", NOTE);
        intent.putExtra("Note", noteIndex);
        intent.putExtra("TeamIndex", teamIndex);
        intent.putExtra("Files", new ArrayList(files));
        intent.putExtra("Position", position);
        intent.addFlags(flags);
        return intent;
    }

    /**
     * count is the listing's total when files was read; onCreate compares later totals against it
     * to detect growth.
     */
    public static Intent newFeedGroupSortedIntent(Context context, FeedGroupInfo feedGroupInfo, List<FileInfo> files,
            long count, int position, String fileType, int owner, String sortType, int sortOrder) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", FEED_GROUP_SORTED);
        intent.putExtra("FeedGroupInfo", feedGroupInfo);
        putSortedExtras(intent, files, count, position, fileType, owner, sortType, sortOrder);
        return intent;
    }

    public static Intent newRoomSortedIntent(Context context, RoomInfo roomInfo, List<FileInfo> files,
            long count, int position, String fileType, int owner, String sortType, int sortOrder) {
        Intent intent = new Intent(context, ImageDetailViewActivity.class);
        intent.putExtra("Type", ROOM_SORTED);
        intent.putExtra("RoomInfo", roomInfo);
        putSortedExtras(intent, files, count, position, fileType, owner, sortType, sortOrder);
        return intent;
    }

    /**
     * Extras common to both sorted factories; it returns the same intent so calls can be chained.
     */
    public static Intent putSortedExtras(Intent intent, List<FileInfo> files, long count, int position,
            String fileType, int owner, String sortType, int sortOrder) {
        intent.putExtra("Files", new ArrayList(files));
        intent.putExtra("Position", position);
        intent.putExtra("Owner", owner);
        intent.putExtra("FileType", fileType);
        intent.putExtra("Count", count);
        intent.putExtra("SortType", sortType);
        intent.putExtra("SortOrder", sortOrder);
        return intent;
    }

    /**
     * Pages over the activity's own files list and uses fileSet so that pages added later never
     * repeat a file already shown. Membership follows FileInfo's equals and hashCode.
     */
    public class ImagePagerAdapter extends BasePagerAdapter {
        private HashSet<FileInfo> fileSet = new HashSet<>();
        private ArrayList<FileInfo> items;

        public ImagePagerAdapter(ArrayList<FileInfo> items) {
            this.items = items;
            // Duplicates inside the initial list stay in items; the set only blocks later
            // additions.
            fileSet.addAll(items);
        }

        // Appends files that are not shown yet
        public void addFiles(ArrayList<FileInfo> list) {
            // The order of list is kept. Example: items [a, b] and list [b, c] give [a, b, c].
            for (FileInfo info : list) {
                if (!fileSet.contains(info)) {
                    items.add(info);
                    fileSet.add(info);
                }
            }
            // Called after every change so the pager recounts its pages.
            notifyDataSetChanged();
        }

        // Prepends files that are not shown yet
        public void addFilesToFront(ArrayList<FileInfo> list) {
            // New files keep their order in list and go ahead of all existing ones. Example: items
            // [a, b] and list [c, a, d] give [c, d, a, b].
            ArrayList<FileInfo> newFiles = new ArrayList<>();
            for (FileInfo info : list) {
                if (!fileSet.contains(info)) {
                    newFiles.add(info);
                    fileSet.add(info);
                }
            }
            items.addAll(0, newFiles);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof FileInfo && items.contains(object)) {
                return items.indexOf(object);
            }
            // position none
            return -2;
        }

        /**
         * Throws for a position outside items, so callers pass the pager's current item or a page
         * index from a listener.
         */
        public FileInfo getFileInfo(int pos) {
            return items.get(pos);
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // ViewPager removes pages that leave the offscreen window, and instantiateItem builds
            // them again when they return.
            container.removeView((View) object);
        }

        /**
         * Inflates a fresh page for the file at pos and picks one of four displays. SINGLE shows
         * the image from the upload path. A file that is neither image nor video gets a file card.
         * A deleted or expired file gets a notice. Otherwise the image shows, with a video marker
         * when its type is not "image". The returned layout is the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            FrameLayout layout = (FrameLayout) LayoutInflater.from(ImageDetailViewActivity.this)
                    .inflate(R.layout.image_detail_item, container, false);
            TouchImageView imageView = (TouchImageView) layout.findViewById(R.id.image_detail_item_touch_image_view);
            ImageView videoIcon = (ImageView) layout.findViewById(R.id.image_detail_item_video_icon);
            LinearLayout fileLayout = (LinearLayout) layout.findViewById(R.id.image_detail_item_file_layout);
            ImageView fileIcon = (ImageView) layout.findViewById(R.id.image_detail_item_file_icon);
            TextView fileNameText = (TextView) layout.findViewById(R.id.image_detail_item_file_name_text_view);
            TextView ownerNameText = (TextView) layout.findViewById(R.id.image_detail_item_file_owner_name_text_view);
            TextView fileInformationText = (TextView) layout.findViewById(R.id.image_detail_item_file_information_text_view);
            ImageView deletedImage = (ImageView) layout.findViewById(R.id.image_detail_item_deleted_image_view);
            TextView deletedAlertText = (TextView) layout.findViewById(R.id.image_detail_item_deleted_alert_text_view);
            FileInfo info = items.get(pos);
            View openButton = layout.findViewById(R.id.image_detail_item_open);
            openButton.setOnClickListener(v -> openFile(info));
            // The branches below can change the open button's visibility again after this.
            openButton.setVisibility(AppConfig.DISABLE_DOWNLOAD ? View.GONE : View.VISIBLE);
            // Tapping the video marker only shows the file_conversion_not_supported message.
            videoIcon.setOnClickListener(v -> {
                AlertDialogBuilder builder = new AlertDialogBuilder(ImageDetailViewActivity.this);
                builder.setMessage(R.string.file_conversion_not_supported);
                builder.show();
            });
            if (type == SINGLE) {
                // SINGLE ignores file type and deleted state and always loads the upload path
                // resized with 1000, without authorization.
                String url = ResourceUtils.resizeUrl(info.uploadFilePath, 1000);
                deletedImage.setVisibility(View.GONE);
                deletedAlertText.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                fileLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // A transparent drawable clears the view before the asynchronous load fills it.
                imageView.setImageDrawable(new ColorDrawable(0));
                loadImage(url, imageView, false);
            } else if (!info.isImage() && !info.isVideo()) {
                // 이미지/동영상이 아닌 파일은 파일 정보만 표시
                videoIcon.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                fileLayout.setVisibility(View.VISIBLE);
                deletedImage.setVisibility(View.GONE);
                // Outside cloud screens, a top-level file is shown as gone: deleted if it has no
                // owner, expired otherwise. Its details and open button are hidden.
                if (info.isTopLevel() && !isFolderType() && !isStashType()) {
                    fileIcon.setImageResource(R.drawable.file_none);
                    ownerNameText.setVisibility(View.GONE);
                    fileInformationText.setVisibility(View.GONE);
                    fileNameText.setVisibility(View.GONE);
                    deletedAlertText.setVisibility(View.VISIBLE);
                    deletedAlertText.setText(info.hasNoOwner() ? R.string.alert_deleted_file
                            : R.string.expired_file_msg);
                    openButton.setVisibility(View.GONE);
                } else {
                    deletedAlertText.setVisibility(View.GONE);
                    fileIcon.setImageResource(ViewUtils.getFileIconRes(ImageDetailViewActivity.this, info.name));
                    // The owner name needs a team id from the feed group or room. -1 marks its
                    // absence, so note and cloud cards show no owner.
                    long ownerTeamIndex;
                    if (feedGroupInfo != null) {
                        ownerTeamIndex = feedGroupInfo.teamId;
                    } else if (roomInfo != null) {
                        ownerTeamIndex = roomInfo.teamId;
                    } else {
                        ownerTeamIndex = -1L;
                    }
                    if (ownerTeamIndex != -1L) {
                        ownerNameText.setText(EstDatabase.getInstance().getUser(ownerTeamIndex, info.owner).name);
                        ownerNameText.setVisibility(View.VISIBLE);
                    } else {
                        ownerNameText.setVisibility(View.GONE);
                    }
                    fileNameText.setVisibility(View.VISIBLE);
                    fileNameText.setText(info.name);
                    long modifiedTime = info.modified;
                    // The date uses modified, or created when modified is 0, multiplied by 1000
                    // into milliseconds for the formatter; the formatted size follows after " | ".
                    fileInformationText.setText(dateFormat
                            .format(Long.valueOf((modifiedTime == 0L ? info.created : modifiedTime) * 1000L))
                            .concat(" | ")
                            .concat(ViewUtils.formatFileSize(Long.valueOf(info.size))));
                    openButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Images and videos get the deleted notice under the same top-level rule, except
                // that PREVIEW screens also skip it.
                if (info.isTopLevel() && type != PREVIEW && !isFolderType() && !isStashType()) {
                    videoIcon.setVisibility(View.GONE);
                    deletedImage.setVisibility(View.VISIBLE);
                    deletedAlertText.setVisibility(View.VISIBLE);
                    deletedAlertText.setText(info.hasNoOwner() ? R.string.alert_deleted_file
                            : R.string.expired_file_msg);
                } else {
                    deletedImage.setVisibility(View.GONE);
                    deletedAlertText.setVisibility(View.GONE);
                    // Anything whose type is not "image" gets the video marker, so type must be
                    // non-null here.
                    if (info.type.equals("image")) {
                        videoIcon.setVisibility(View.GONE);
                    } else {
                        videoIcon.setVisibility(View.VISIBLE);
                    }
                    fileLayout.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(new ColorDrawable(0));
                    // The original-image URL needs a team id. Feed and room screens copy theirs
                    // into the teamIndex field first, while note and cloud screens already hold
                    // one. A URL that java.net.URL rejects leaves the transparent drawable in
                    // place.
                    if (canLoadOriginalImage(info)) {
                        if (feedGroupInfo != null) {
                            teamIndex = feedGroupInfo.teamId;
                        } else if (roomInfo != null) {
                            teamIndex = roomInfo.teamId;
                        }
                        try {
                            String url = FeedApi.instance.buildFileUrl(teamIndex, info,
                                    info.msg, info.feed, noteIndex);
                            URL imageUrl = new URL(url);
                            loadImage(imageUrl.toString(), imageView, true);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Thumbnails are requested with 1000 and loaded without the token.
                        String url = info.thumbnail.getUrl(1000);
                        loadImage(url, imageView, false);
                    }
                }
            }
            container.addView(layout);
            // Tapping the page area toggles both bars; taps on the image itself go to its own
            // ImageTapListener instead.
            layout.setOnClickListener(v -> {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
            });
            imageView.setOnClickListener(new ImageTapListener(ImageDetailViewActivity.this));
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the layout itself, so identity is the
            // test.
            return view == object;
        }
    }
}
