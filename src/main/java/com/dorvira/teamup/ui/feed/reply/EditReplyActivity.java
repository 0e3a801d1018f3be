/*
 * Edits an existing feed reply. onCreate reads the reply and its feed from the launching intent,
 * turns stored tag markup in the reply text into highlighted spans, and preloads any attached
 * file. While the user types, contentTextWatcher matches tag patterns around the cursor and sends
 * search requests whose responses go to background tasks. It also deletes or unhooks tag spans
 * that an edit broke, and tagItemClickListener writes a chosen result into the range
 * tagStart..tagEnd that the watcher recorded. Tag spans, their markup in tagSpanTexts and the
 * selected id lists always change together. Saving rewrites every span back to markup, uploads a
 * device file first when one is attached, then calls editReply and finishes with RESULT_OK.
 */
package com.dorvira.teamup.ui.feed.reply;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

import unnamed.TagUserLoadTask;
import unnamed.FileRepository;
import unnamed.FeedTagSearchTask;
import unnamed.UserTagSearchAfterTask;
import unnamed.SchedulerProvider;
import unnamed.FeedTagLoadTask;
import unnamed.ImageResizer;
import com.bumptech.glide.Glide;
import unnamed.EditReplyLayout;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.FeedTagAdapter;
import kotlin.jvm.functions.Function0;
import unnamed.UserTagAdapter;
import unnamed.FileEntry;
import unnamed.PermissionHelper;
import unnamed.FileMetadata;
import unnamed.ViewUtils;
import io.reactivex.Single;
import unnamed.ProgressDialogHelper;
import unnamed.TeamUPActivity;
import io.reactivex.Completable;
import unnamed.UnitHolder;
import unnamed.AppPreferences;
import unnamed.ResourceUtils;
import unnamed.KeyboardVisibilityObservable;
import unnamed.StringBuilders;
import unnamed.KeyboardUtils;
import unnamed.LabelProvider;
import unnamed.EstDatabase;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.AppConfig;
import com.bumptech.glide.RequestBuilder;
import android.graphics.drawable.Drawable;
import unnamed.FeedRepository;
import unnamed.FeedApi;

/**
 * Registered in onCreate as the custom selection action mode callback of the content field, so the
 * cut and copy entries of the text selection bar are handled by onActionItemClicked below.
 */
public class EditReplyActivity extends TeamUPActivity implements ActionMode.Callback {
    /**
     * Serves as the Volley request tag on every tag search and as the key that
     * dismissProgressAndCancelRequests passes to cancelAll, so all pending searches of this screen
     * can be dropped at once.
     */
    public static final String TAG = EditReplyActivity.class.getSimpleName();

    @BindView(R.id.et_file_attach_base) public View attachBaseLayout;
    @BindView(R.id.rl_attach_file_container) public View fileContainer;
    @BindView(R.id.tv_file_name) public TextView fileName;
    @BindView(R.id.tv_file_size) public TextView fileSize;

    @BindView(R.id.iv_file_icon) public ImageView fileIcon;
    @BindView(R.id.iv_file_overlay) public ImageView fileOverlay;

    @BindView(R.id.pb_file_attach) public ProgressBar fileProgress;
    /**
     * Assigned in onCreate; feedService sends the tag searches with Volley callbacks, while
     * postRepository and fileRepository return Rx types used for saving, size checks and uploads.
     */
    public FeedApi feedService;
    public FeedRepository postRepository;
    public FileRepository fileRepository;
    public EstDatabase userSession;

    // 수정하는 답글 정보
    public FeedReplyInfo replyInfo;
    // 수정하는 피드 정보
    public FeedInfo feedInfo;

    /**
     * Regex sources read from string resources in onCreate; the watcher compiles both again on
     * every text change and matches them against the whole text.
     */
    public String userTagPattern;
    public String feedTagPattern;
    /**
     * Created at the end of onCreate; the attach display, keyboard and configuration callbacks all
     * call into it, so none of those paths may run before onCreate finishes.
     */
    public EditReplyLayout replyLayoutHelper;

    // 키보드 표시 상태 구독
    public Disposable pendingSubscription;

    public ListView userTagListView;
    public ListView feedTagListView;
    public EditText contentEditText;
    /**
     * Captured in onCreateOptionsMenu; onOptionsItemSelected disables it while a save runs and
     * enables it again on empty input, on cancel or on error.
     */
    public MenuItem postMenuItem;
    /**
     * Both are taken from the system selection menu in onCreateActionMode and compared by item id
     * in onActionItemClicked.
     */
    public MenuItem copyMenuItem;
    public MenuItem cutMenuItem;
    public ActionBarHelper actionBarHelper;
    public ProgressDialogHelper progressDialog;
    /**
     * Each list has two layouts: the plain params anchor it to the parent bottom and the "Above"
     * params anchor it to the parent top. updateCursorLayout picks one pair per call from the
     * cursor position and only changes their margins.
     */
    public RelativeLayout.LayoutParams userTagListParams;
    public RelativeLayout.LayoutParams feedTagListParams;
    public RelativeLayout.LayoutParams userTagListAboveParams;
    public RelativeLayout.LayoutParams feedTagListAboveParams;
    public InputMethodManager inputMethodManager;
    /**
     * Holds the AsyncTask started by the latest tag search response; each new response overwrites
     * it.
     */
    public AsyncTask currentTask;
    public UserTagAdapter userTagAdapter;
    public FeedTagAdapter feedTagAdapter;
    public Layout textLayout;
    public ImageView keyboardBtn;

    /**
     * Starts true. It is changed by the keyboard button and by the keyboard visibility
     * subscription set up in onResume, and updateCursorLayout reads it to decide whether to
     * subtract the scroll offset.
     */
    public boolean isKeyboardShown = true;

    /**
     * Pixel values recomputed by updateCursorLayout on every call; they are only kept as fields
     * between the steps of that method.
     */
    public int cursorLine;
    public int cursorBaseline;
    public int cursorAscent;
    public int listTopMargin;
    public int listBottomMargin;
    public int contentHeight;
    /**
     * Range of the tag being typed, set by the watcher when the cursor lies inside a match; tagEnd
     * is the cursor, not the match end. The item click listener replaces exactly this range, so it
     * must be set before a list item can be chosen; -1 means no tag has been found yet.
     */
    public int tagStart = -1;
    public int tagEnd = -1;
    /**
     * These lists mirror the tag spans in the text. Adding the same user or feed twice adds two
     * entries, and removing a tag removes one equal entry, so the lists go to editReply as they
     * stand, duplicates included.
     */
    public ArrayList<Long> selectedUserIds = new ArrayList<>();
    public ArrayList<Long> selectedFeedIds = new ArrayList<>();
    public ArrayList<String> selectedUserNames = new ArrayList<>();
    /**
     * Maps each tag span in the text to the markup it stands for: "@{userId,name}" for users and
     * "#{feedId}" for feeds. Save replaces every span with its value, and the watcher parses the
     * value to know which ids to drop.
     */
    public HashMap<TagBackgroundColorSpan, String> tagSpanTexts = new HashMap<>();

    /* 사용자 태그 관련 */
    public String tagQuery;

    /**
     * Backing list handed to UserTagAdapter in onCreate; its size is sent as the offset of the
     * next page request.
     */
    public ArrayList<TagUserInfo> userTagItems = new ArrayList<>();
    /**
     * Blocks a second page request while one is in flight; the error listener clears it so a later
     * scroll can retry.
     */
    public boolean isUserTagLoading = false;

    /* 피드 태그 관련 */
    public Long feedTagId;
    /**
     * Plays the same roles for the feed list: the items back FeedTagAdapter and give the paging
     * offset, and the flag blocks overlapping page requests.
     */
    public ArrayList<TagFeedInfo> feedTagItems = new ArrayList<>();
    public boolean isFeedTagLoading = false;

    /* 파일 */
    @BindView(R.id.vAttachImageToggleBg) public ImageView vAttachImageToggleBg;
    /**
     * The three toggle backgrounds are also the click targets for the image, video and file
     * pickers, and updateAttachToggle lights the one matching the current attachment.
     */
    @BindView(R.id.vAttachVideoToggleBg) public ImageView vAttachVideoToggleBg;
    @BindView(R.id.vAttachFileToggleBg) public ImageView vAttachFileToggleBg;
    /**
     * Where the camera app writes the photo; set just before the capture intent starts and read
     * back for request code 3, whose result intent may be null.
     */
    public File cameraImageFile;
    public PermissionHelper permissionHelper;
    /**
     * At most one of these is set at a time: attachFile sets the local file and clears the server
     * one, the cloud result does the reverse, and delete clears both. Save uploads the local file
     * when present, otherwise it reuses the server file's id.
     */
    public FileInfo attachedFileInfo;
    public FileMetadata attachedLocalFile;

    // user tag list 에 대한 스크롤 이벤트 처리
    public AbsListView.OnScrollListener userTagScrollListener = new AbsListView.OnScrollListener() {
        // Tracks the last scroll state, so onScroll calls that arrive while the list is idle, such
        // as those after new data is laid out, start no page request.
        int scrollState = SCROLL_STATE_IDLE;

        // Requests the next page when the list has items, no request is pending, the user is
        // scrolling and the last item is visible. Example: first visible 12, 8 visible and 20
        // total give 12 + 8 >= 20, so a page of 20 is requested at offset 20.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 스크롤이 맨 밑에 닿으면 다음 데이터를 가져옵니다.
            if (totalItemCount != 0 && !isUserTagLoading && scrollState != SCROLL_STATE_IDLE
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                // 사용자 태그 다음 데이터 요청
                isUserTagLoading = true;
                // Page size is 20 and the offset is the loaded item count; tagQuery is the query
                // the watcher last searched for, so paging continues that same search.
                feedService.getTagUsers(TAG, feedInfo.feedGroupId, 20, userTagItems.size(), tagQuery,
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 데이타가 있다면 정보를 업데이트 수행
                        currentTask = new TagUserLoadTask(EditReplyActivity.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, error -> {
                    // On failure only the loading flag is cleared; the list keeps what it already
                    // shows.
                    isUserTagLoading = false;
                });
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }
    };

    // feed tag list 에 대한 스크롤 이벤트 처리
    public AbsListView.OnScrollListener feedTagScrollListener = new AbsListView.OnScrollListener() {
        int scrollState = SCROLL_STATE_IDLE;

        // Uses the same paging rule as the user list, but searches by teamId and the feed id last
        // parsed by the watcher, and FeedTagSearchTask handles the response.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 스크롤이 맨 밑에 닿으면 다음 데이터를 가져옵니다.
            if (totalItemCount != 0 && !isFeedTagLoading && scrollState != SCROLL_STATE_IDLE
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                isFeedTagLoading = true;
                feedService.getTagFeeds(TAG, feedInfo.teamId, 20, feedTagItems.size(), feedTagId,
                        new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 데이타가 있다면 정보를 업데이트 수행
                        currentTask = new FeedTagSearchTask(EditReplyActivity.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, error -> {
                    isFeedTagLoading = false;
                });
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }
    };

    // item click 처리
    public AdapterView.OnItemClickListener tagItemClickListener = new AdapterView.OnItemClickListener() {
        // Both lists share this listener; the parent's view id tells which list was tapped.
        int viewId;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            viewId = parent.getId();
            if (viewId == R.id.edit_reply_user_tag_listview) {
                // The list is hidden, then the chosen name replaces the typed range
                // tagStart..tagEnd, trigger character included, with a span over the whole name.
                // Example: "hi @jo" with tagStart 3 and tagEnd 6 becomes "hi John", with the span
                // at 3..7 and the cursor at 7.
                userTagListView.setVisibility(View.GONE);
                TagUserInfo tagUserInfo = userTagAdapter.items.get(position);
                SpannableString ss = new SpannableString(tagUserInfo.name);
                TagBackgroundColorSpan cs = TagBackgroundColorSpan.createFromResources(getResources());
                ss.setSpan(cs, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The watcher is detached during the replace so this edit starts no search and no
                // span cleanup. restartInput makes the keyboard drop composing state that pointed
                // at the old text; only then is the cursor moved and the watcher attached again.
                contentEditText.removeTextChangedListener(contentTextWatcher);
                contentEditText.getEditableText().replace(tagStart, tagEnd, ss);
                inputMethodManager.restartInput(contentEditText);
                contentEditText.setSelection(tagStart + ss.length());
                contentEditText.addTextChangedListener(contentTextWatcher);
                // The id, name and markup are recorded so save can restore "@{id,name}" and a
                // later deletion can remove these entries again.
                selectedUserIds.add(tagUserInfo.userId);
                selectedUserNames.add(tagUserInfo.name);
                tagSpanTexts.put(cs, StringBuilders.of("@{")
                        .append(tagUserInfo.userId)
                        .append(",")
                        .append(tagUserInfo.name)
                        .append("}")
                        .toString());

            } else if (viewId == R.id.edit_reply_feed_tag_listview) {
                feedTagListView.setVisibility(View.GONE);
                TagFeedInfo tagFeedInfo = feedTagAdapter.items.get(position);
                // A feed is shown as "#" followed by its id, e.g. "#1234", and recorded as
                // "#{1234}". The same order of detach, replace, restart input and reattach applies
                // as for users.
                SpannableString ss = new SpannableString(StringBuilders.of("#")
                        .append(tagFeedInfo.feedId)
                        .toString());
                TagBackgroundColorSpan cs = TagBackgroundColorSpan.createFromResources(getResources());
                ss.setSpan(cs, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentEditText.removeTextChangedListener(contentTextWatcher);
                contentEditText.getEditableText().replace(tagStart, tagEnd, ss);
                inputMethodManager.restartInput(contentEditText);
                contentEditText.setSelection(tagStart + ss.length());
                contentEditText.addTextChangedListener(contentTextWatcher);
                selectedFeedIds.add(tagFeedInfo.feedId);
                tagSpanTexts.put(cs, StringBuilders.appendAndBuild(StringBuilders.of("#{"), tagFeedInfo.feedId, "}")
                );
            }
        }
    };

    // content edit text 변화에 대한 watcher
    public TextWatcher contentTextWatcher = new TextWatcher() {
        // Per-change state kept across the callbacks; previousText is filled in beforeTextChanged
        // and compared in onTextChanged.
        int selectionEnd;
        String previousText;
        Matcher userTagMatcher;
        Matcher feedTagMatcher;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before the change, so onTextChanged can tell a deletion
            // (shorter text) from an insertion.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userTagMatcher = Pattern.compile(userTagPattern).matcher(s.toString());
            feedTagMatcher = Pattern.compile(feedTagPattern).matcher(s.toString());
            selectionEnd = contentEditText.getSelectionEnd();
            // A cursor at offset 0 cannot lie inside any tag, so that case cancels pending
            // searches and hides both lists instead of matching.
            if (selectionEnd > 0) {
                // 사용자 태그 정규식을 이용한 데이터 처리
                if (userTagMatcher.find()) {
                    // Every match is checked in turn. Any match that does not hold the cursor
                    // hides the list, including matches found after one that started a search.
                    do {
                        // The cursor must be past the match's first character and not beyond its
                        // end. Example: for a match from 3 to 6 with the cursor at 5, the text
                        // from 4 to 5 is searched; with the cursor at 4, right after the trigger,
                        // nothing is searched and the list is hidden.
                        if (selectionEnd > userTagMatcher.start() + 1 && selectionEnd <= userTagMatcher.end()) {
                            tagStart = userTagMatcher.start();
                            tagEnd = selectionEnd;
                            // The query skips the match's first character and ends at the cursor,
                            // and it is kept for the paging listener. A fresh search follows at
                            // offset 0, and its response goes to UserTagSearchAfterTask; errors
                            // are ignored.
                            tagQuery = s.toString().substring(tagStart + 1, tagEnd);
                            // 유저 태그 검색을 실행합니다.
                            feedService.getTagUsers(TAG, feedInfo.feedGroupId, 20, 0, tagQuery,
                                    new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    currentTask = new UserTagSearchAfterTask(EditReplyActivity.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }, error -> {
                            });
                        } else {
                            userTagListView.setVisibility(View.GONE);
                        }
                    } while (userTagMatcher.find());
                } else {
                    userTagListView.setVisibility(View.GONE);
                }

                if (feedTagMatcher.find()) {
                    do {
                        // Applies the same cursor window rule as for user tags; it leaves at least
                        // one character after the trigger.
                        if (selectionEnd > feedTagMatcher.start() + 1 && selectionEnd <= feedTagMatcher.end()) {
                            tagStart = feedTagMatcher.start();
                            tagEnd = selectionEnd;
                            // 이미 태그 스팬 안에 있으면 검색하지 않습니다.
                            TagBackgroundColorSpan[] tagBackgroundColorSpans = contentEditText
                                    .getEditableText().getSpans(tagStart, tagEnd, TagBackgroundColorSpan.class);
                            // If the range lies inside an existing tag span, such as an inserted
                            // "#1234", no search runs and the loop stops; only the first span
                            // returned is compared.
                            if (tagBackgroundColorSpans.length > 0) {
                                int checkStart = contentEditText.getEditableText().getSpanStart(tagBackgroundColorSpans[0]);
                                int checkEnd = contentEditText.getEditableText().getSpanEnd(tagBackgroundColorSpans[0]);
                                if (tagStart >= checkStart && tagEnd <= checkEnd) {
                                    feedTagListView.setVisibility(View.GONE);
                                    break;
                                }
                            }

                            // # 을 통해 피드 태그 검색을 실행합니다.
                            String sb = s.toString().substring(tagStart + 1, tagEnd);
                            // Long.parseLong throws for any non-digit character and for values
                            // past the long range. Limiting the text to 18 characters keeps the
                            // digits at most 999,999,999,999,999,999, inside that range; texts of
                            // 19 or more characters start no search.
                            if (sb.length() < 19) {
                                feedTagId = Long.parseLong(sb);
                                // Runs a fresh search at offset 0 with FeedTagLoadTask handling
                                // the response; feedTagId stays set so the paging listener
                                // searches for the same id.
                                feedService.getTagFeeds(TAG, feedInfo.teamId, 20, 0, feedTagId,
                                        new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        currentTask = new FeedTagLoadTask(EditReplyActivity.this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }, error -> {
                                });
                            }
                        } else {
                            feedTagListView.setVisibility(View.GONE);
                        }
                    } while (feedTagMatcher.find());
                } else {
                    feedTagListView.setVisibility(View.GONE);
                }
            } else {
                // Cancels pending Volley searches so no late response brings a list back.
                dismissProgressAndCancelRequests();
                userTagListView.setVisibility(View.GONE);
                feedTagListView.setVisibility(View.GONE);
            }

            // Span cleanup runs only while tags exist. On a deletion (text shorter than before) it
            // checks the span that holds the cursor, both ends included. On an insertion it checks
            // only a span with the cursor after its start, so typing right before a tag leaves it
            // alone. At most one span is handled per change.
            if (tagSpanTexts.size() > 0) {
                // 이전 값이 보유 값 보다 클 경우 삭제 처리
                if (previousText.length() > s.toString().length()) {
                    TagBackgroundColorSpan[] tagBackgroundColorSpans = contentEditText.getEditableText().getSpans(0, contentEditText.length(), TagBackgroundColorSpan.class);
                    for (int i = 0; i < tagBackgroundColorSpans.length; i++) {
                        int spanStart = contentEditText.getEditableText().getSpanStart(tagBackgroundColorSpans[i]);
                        int spanEnd = contentEditText.getEditableText().getSpanEnd(tagBackgroundColorSpans[i]);
                        if (selectionEnd >= spanStart && selectionEnd <= spanEnd) {
                            String tagString = tagSpanTexts.get(tagBackgroundColorSpans[i]);
                            if (tagString.startsWith("@")) {
                                // Parses the stored "@{id,name}" markup back into the id and the
                                // name.
                                String id = tagString.subSequence(tagString.indexOf("{") + 1, tagString.indexOf(",")).toString();
                                String name = tagString.subSequence(tagString.indexOf(",") + 1, tagString.indexOf("}")).toString();
                                // 변화된 값이 유저 태그이름과 다를 경우만 삭제 진행
                                if (name.length() > spanEnd - spanStart) {
                                    // A span shorter than the name means a character inside the
                                    // tag was deleted, so the rest of the tag text goes too.
                                    // Example: "John" at 3..7 with a backspace at 7 leaves "Joh"
                                    // at 3..6; 4 > 3, so 3..6 is cleared and the ids are dropped.
                                    // The replace runs with this watcher still attached, so the
                                    // callbacks fire again for that removal.
                                    contentEditText.getEditableText().replace(spanStart, spanEnd, "");
                                    contentEditText.getEditableText().removeSpan(tagBackgroundColorSpans[i]);
                                    // Long.valueOf makes this call remove(Object), dropping one
                                    // equal id; a plain long would select remove(int) and treat
                                    // the id as a list index.
                                    selectedUserIds.remove(Long.valueOf(id));
                                    selectedUserNames.remove(name);
                                    tagSpanTexts.remove(tagBackgroundColorSpans[i]);
                                    userTagListView.setVisibility(View.GONE);
                                }
                            } else if (tagString.startsWith("#")) {
                                String id = tagString.subSequence(tagString.indexOf("{") + 1, tagString.indexOf("}")).toString();
                                // 변화된 값이 피드 이름과 다를 경우만 삭제 진행
                                if (id.length() > spanEnd - spanStart - 1) {
                                    // For feeds the span also holds the "#", hence the minus one.
                                    // Example: "#1234" is 5 long with a 4-digit id; deleting one
                                    // character gives 4, and 4 - 1 = 3 < 4, so the tag is removed.
                                    contentEditText.getEditableText().replace(spanStart, spanEnd, "");
                                    contentEditText.getEditableText().removeSpan(tagBackgroundColorSpans[i]);
                                    selectedFeedIds.remove(Long.valueOf(id));
                                    tagSpanTexts.remove(tagBackgroundColorSpans[i]);
                                }
                            }
                            // Only the first span holding the cursor is examined.
                            break;
                        }
                    }
                } else {
                    TagBackgroundColorSpan[] tagBackgroundColorSpans = contentEditText.getEditableText().getSpans(0, contentEditText.length(), TagBackgroundColorSpan.class);
                    for (int i = 0; i < tagBackgroundColorSpans.length; i++) {
                        int spanStart = contentEditText.getEditableText().getSpanStart(tagBackgroundColorSpans[i]);
                        int spanEnd = contentEditText.getEditableText().getSpanEnd(tagBackgroundColorSpans[i]);
                        if (selectionEnd > spanStart && selectionEnd <= spanEnd) {
                            String tagString = tagSpanTexts.get(tagBackgroundColorSpans[i]);
                            if (tagString.startsWith("@")) {
                                String id = tagString.subSequence(tagString.indexOf("{") + 1, tagString.indexOf(",")).toString();
                                String name = tagString.subSequence(tagString.indexOf(",") + 1, tagString.indexOf("}")).toString();
                                // 변화된 값이 유저 태그이름과 다를 경우만 삭제 진행
                                if (name.length() < spanEnd - spanStart) {
                                    // When typing inside a tag made the span longer than the name,
                                    // only the span and the tracked ids are dropped, and the typed
                                    // text stays as plain text. Example: "John" at 3..7 with "x"
                                    // typed at 5 becomes "Joxhn", and 5 > 4.
                                    contentEditText.getEditableText().removeSpan(tagBackgroundColorSpans[i]);
                                    selectedUserIds.remove(Long.valueOf(id));
                                    selectedUserNames.remove(name);
                                    tagSpanTexts.remove(tagBackgroundColorSpans[i]);
                                }
                            } else if (tagString.startsWith("#")) {
                                String id = tagString.subSequence(tagString.indexOf("{") + 1, tagString.indexOf("}")).toString();
                                // 변화된 값이 피드 이름과 다를 경우만 삭제 진행
                                if (id.length() < spanEnd - spanStart - 1) {
                                    // The feed case works the same way: "#1234" with a digit typed
                                    // inside grows to 6, and 6 - 1 = 5 > 4.
                                    contentEditText.getEditableText().removeSpan(tagBackgroundColorSpans[i]);
                                    selectedFeedIds.remove(Long.valueOf(id));
                                    tagSpanTexts.remove(tagBackgroundColorSpans[i]);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Backgrounds for the lit and unlit attach toggles.
     */
    public int enabledButtonRes = R.drawable.write_btn_on;
    public int disabledButtonRes = R.drawable.write_btn_off;

    /**
     * Holds the save subscription. It is cleared on destroy and when the progress dialog is
     * cancelled, which disposes the save so its result callbacks no longer run.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    // 커서 위치에 맞춰 태그 목록 위치를 갱신합니다.
    public static void requestCursorLayout(EditReplyActivity activity) {
        // Static entry point that lets code holding only an EditReplyActivity reference re-place
        // the tag lists.
        activity.updateCursorLayout();
    }

    /**
     * All three toggles are switched off first, then one is lit: "image" and "video" light their
     * own, and any other value, "normal" included, lights the file toggle.
     */
    public final void updateAttachToggle(String type) {
        // 전부 끄기
        vAttachImageToggleBg.setBackgroundResource(disabledButtonRes);
        vAttachVideoToggleBg.setBackgroundResource(disabledButtonRes);
        vAttachFileToggleBg.setBackgroundResource(disabledButtonRes);
        if (type.equals("image")) {
            vAttachImageToggleBg.setBackgroundResource(enabledButtonRes);
        } else if (type.equals("video")) {
            vAttachVideoToggleBg.setBackgroundResource(enabledButtonRes);
        } else {
            vAttachFileToggleBg.setBackgroundResource(enabledButtonRes);
        }
    }

    public final void updateCursorLayout() {
        // The measuring is posted to a Handler so it runs after the current event, when the
        // field's layout and height reflect the latest text and window size.
        new Handler().post(() -> {
            textLayout = contentEditText.getLayout();
            cursorLine = textLayout.getLineForOffset(contentEditText.getSelectionStart());
            // With the keyboard or the attachment row visible, getScrollY is subtracted so the
            // baseline is relative to the visible area; otherwise the raw layout baseline is used.
            if (isKeyboardShown || fileContainer.getVisibility() == View.VISIBLE) {
                cursorBaseline = textLayout.getLineBaseline(cursorLine) - contentEditText.getScrollY();
            } else {
                cursorBaseline = textLayout.getLineBaseline(cursorLine);
            }
            cursorAscent = textLayout.getLineAscent(cursorLine);
            contentHeight = contentEditText.getHeight();
            // view 높이 중 0.5 미만일 경우 아래로 전개가 되어야 합니다.
            if ((int) (0.5 * contentHeight) < cursorBaseline) {
                // Cursor below half the field height: the bottom-anchored params are used, and the
                // bottom margin lifts the list to just above the cursor line. Example: height 1000
                // and baseline 700 give a bottom margin of 300 px plus 5 dp and a top margin of 6
                // dp.
                listTopMargin = ViewUtils.dpToPx(getApplicationContext(), 6);
                listBottomMargin = (contentHeight - cursorBaseline) + ViewUtils.dpToPx(getApplicationContext(), 5);
                userTagListParams.setMargins(0, listTopMargin, 0, listBottomMargin);
                userTagListView.setLayoutParams(userTagListParams);
                feedTagListParams.setMargins(0, listTopMargin, 0, listBottomMargin);
                feedTagListView.setLayoutParams(feedTagListParams);
            } else {
                // Cursor in the upper half: the top-anchored params place the list below the
                // cursor line and keep it above the attach bar. Example: baseline 200 and ascent
                // -40 give a top margin of 240 px plus 8 dp, and the bottom margin is the attach
                // bar's measured height plus 6 dp.
                listTopMargin = cursorBaseline + Math.abs(cursorAscent) + ViewUtils.dpToPx(getApplicationContext(), 8);
                listBottomMargin = attachBaseLayout.getMeasuredHeight() + ViewUtils.dpToPx(getApplicationContext(), 6);
                userTagListAboveParams.setMargins(0, listTopMargin, 0, listBottomMargin);
                userTagListView.setLayoutParams(userTagListAboveParams);
                feedTagListAboveParams.setMargins(0, listTopMargin, 0, listBottomMargin);
                feedTagListView.setLayoutParams(feedTagListAboveParams);
            }
        });
    }

    /**
     * Classifies by MIME prefix, so mimeType must not be null. For example "video/mp4" gives
     * "video" and "application/pdf" gives "normal".
     */
    public final String getAttachType(String mimeType) {
        if (mimeType.startsWith("image")) {
            return "image";
        } else if (mimeType.startsWith("video")) {
            return "video";
        } else {
            return "normal";
        }
    }

    /**
     * Yes finishes without saving or setting a result, so the caller receives RESULT_CANCELED; No
     * only closes the dialog.
     */
    public final void showExitDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(EditReplyActivity.this);
        builder.setMessage(R.string.dialog_exit_edit_feed);
        builder.setPositiveButton(android.R.string.yes, v -> {
            finish();
        });

        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }

    /**
     * Shows the attachment row, tells the layout helper about it, and re-places the tag lists,
     * since updateCursorLayout reads the row's visibility.
     */
    public final void showAttachedContainer() {
        fileContainer.setVisibility(View.VISIBLE);
        replyLayoutHelper.setAttached(true);
        updateCursorLayout();
    }

    /**
     * cancelAll drops every pending request tagged TAG on the Volley queue, so late search
     * responses are not delivered after this.
     */
    public final void dismissProgressAndCancelRequests() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        feedService.mainQueue.cancelAll(TAG);
    }

    /**
     * Only one attachment is kept. When one exists the user must confirm replacing it, otherwise
     * onConfirm runs at once; the actual replacement happens later, when the picked file is
     * attached.
     */
    public final void confirmReplaceFile(Runnable onConfirm) {
        if (attachedFileInfo != null || attachedLocalFile != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(EditReplyActivity.this);
            builder.setTitle(R.string.dialog_confirm_replace_file);
            builder.setPositiveButton(android.R.string.ok, v -> onConfirm.run());
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            onConfirm.run();
        }
    }

    /**
     * When the config flag is on, onAgree runs only after the user taps Agree; otherwise it runs
     * at once. onAgree is a Kotlin Function0 whose result is ignored here.
     */
    public final void checkUseCaseAgreement(Function0<UnitHolder> onAgree) {
        if (AppConfig.showUseCaseWarning) {
            AlertDialogBuilder builder = new AlertDialogBuilder(EditReplyActivity.this);
            builder.setTitle(R.string.use_case_warning);
            builder.setPositiveButton(R.string.agree, v -> onAgree.invoke());
            builder.setNegativeButton(R.string.disagree, null);
            builder.show();
        } else {
            onAgree.invoke();
        }
    }

    /**
     * Only the first picked file is attached; an empty list does nothing.
     */
    public void attachSelectedImages(List<? extends FileMetadata> files) {
        if (!files.isEmpty()) {
            attachFile(files.get(0));
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Cut copies the selected plain text to the clipboard, deletes it, sets the edited text
        // back into the field and puts the cursor where the selection began. The copied text holds
        // the displayed tag names, not their markup.
        if (item.getItemId() == cutMenuItem.getItemId()) {
            int min = contentEditText.getSelectionStart();
            int max = contentEditText.getSelectionEnd();
            CharSequence text = contentEditText.getText().subSequence(min, max);
            String copyText = text.toString();
            contentEditText.setText(contentEditText.getText().replace(min, max, ""));
            contentEditText.setSelection(min);
            ResourceUtils.copyToClipboard(this, copyText);
            return true;
        } else if (item.getItemId() == copyMenuItem.getItemId()) {
            // Copy puts the selected plain text on the clipboard and leaves the field unchanged;
            // any other item returns false so the system handles it.
            int min = contentEditText.getSelectionStart();
            int max = contentEditText.getSelectionEnd();
            CharSequence text = contentEditText.getText().subSequence(min, max);
            String copyText = text.toString();
            ResourceUtils.copyToClipboard(this, copyText);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the system cut and copy items so their ids can be matched later; returning true lets
     * the selection bar appear.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        cutMenuItem = menu.findItem(android.R.id.cut);
        copyMenuItem = menu.findItem(android.R.id.copy);
        return true;
    }

    /**
     * Request codes: 1 gallery, 2 video picker, 3 camera, 5 local file explorer, 6 cloud file
     * collection. Nothing happens unless the result is RESULT_OK with data; the camera result is
     * the one case accepted without data, as long as cameraImageFile is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 추가한 파일 정보 확인 절차
        if (resultCode == RESULT_OK && (data != null || (requestCode == 3 && cameraImageFile != null))) {
            switch (requestCode) {
                // 갤러리 요청 이후 > 로컬 파일
                case 1:
                    // The gallery returns its picks as a parcelable list under "SelectedImages".
                    List<? extends FileMetadata> selectedImages
                            = data.getParcelableArrayListExtra("SelectedImages");
                    attachSelectedImages(selectedImages);
                    break;
                // 카메라 질의 후 > 로컬 파일
                case 3:
                    File imageFile = cameraImageFile;
                    // The captured file is looked up or inserted in the media store to get a
                    // content Uri, and its image info is read from that Uri; when no info comes
                    // back, nothing is attached.
                    ImageResizer imageResizer = ImageResizer.getInstance(this);
                    Uri contentUri = imageResizer.findOrInsertMediaUri(getApplicationContext(), imageFile);
                    ImageInfo selectedImageInfo = imageResizer.loadImageInfo(contentUri);
                    if (selectedImageInfo != null) {
                        attachFile(selectedImageInfo);
                    }
                    break;
                // 비디오 질의 후 > 로컬 파일
                case 2:
                    // The picked video's metadata is read from its Uri; attachFile shows a toast
                    // if that comes back null.
                    Uri videoUri = data.getData();
                    FileMetadata videoInfo = ResourceUtils.getFileMetadata(this, videoUri);
                    attachFile(videoInfo);
                    break;
                // 파일 탐색기 질의 후 > 로컬 파일
                case 5:
                    // The explorer returns a path under "data" and a MIME type under "type";
                    // without a path nothing is attached.
                    String path = data.getStringExtra("data");
                    String mimeType = data.getStringExtra("type");
                    if (path != null) {
                        if (mimeType.startsWith("image")) {
                            // EXPLORER 에선 이미지 파일도 넘어오기 때문에, 별도로 분류해 줍니다.
                            File localPath = new File(path);
                            // Images go through ImageResizer so they carry the same image info a
                            // gallery pick gives.
                            ImageResizer res = ImageResizer.getInstance(this);
                            ImageInfo imageLocalInfo = res.loadImageInfo(res.findOrInsertMediaUri(getApplicationContext(), localPath));
                            if (imageLocalInfo != null) {
                                attachFile(imageLocalInfo);
                            }
                        } else {
                            File localPath = new File(path);
                            // Other files are wrapped in a FileEntry with the file's name, MIME
                            // type, path and byte length.
                            FileMetadata fileInfo = new FileEntry(localPath.getName(), mimeType, path, localPath.length());
                            attachFile(fileInfo);
                        }
                    }
                    break;
                // 파일 정보 질의 후 > 서버 파일
                case 6:
                    ArrayList<FileInfo> fileInfos = data.getParcelableArrayListExtra("ResultFiles");
                    if (fileInfos != null && !fileInfos.isEmpty()) {
                        // A cloud pick replaces any local file and is shown straight away, without
                        // the size check that attachFile performs.
                        attachedLocalFile = null;
                        attachedFileInfo = fileInfos.get(0);
                        showAttachedFile(attachedFileInfo, false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // use tag 가 열려 있을 경우 임시로 데이터를 닫습니다.
        if (userTagListView.getVisibility() == View.VISIBLE) {
            // Each back press closes one open tag list first; only when both are closed does it
            // ask whether to leave.
            userTagListView.setVisibility(View.GONE);
        } else if (feedTagListView.getVisibility() == View.VISIBLE) {
            feedTagListView.setVisibility(View.GONE);
        } else {
            // 작성 중지를 할 경우 정말로 취소 작업을 수행할 것인지 최종 확인을 합니다.
            showExitDialog();
        }
    }

    @OnClick(R.id.iv_file_delete)
    public void onClickDeleteFile() {
        AlertDialogBuilder builder = new AlertDialogBuilder(EditReplyActivity.this);
        builder.setMessage(R.string.cancel_file_attach);
        // Clears both attachment fields, hides the row and unlights every toggle; a later save
        // then sends an empty file id.
        builder.setPositiveButton(android.R.string.ok, v -> {
            attachedFileInfo = null;
            attachedLocalFile = null;
            fileContainer.setVisibility(View.GONE);
            replyLayoutHelper.setAttached(false);
            vAttachImageToggleBg.setBackgroundResource(disabledButtonRes);
            vAttachVideoToggleBg.setBackgroundResource(disabledButtonRes);
            vAttachFileToggleBg.setBackgroundResource(disabledButtonRes);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @OnClick(R.id.vAttachFileToggleBg)
    public void onClickFile() {
        // The gates run in this order: use case agreement, then replace confirmation, then a
        // chooser between the device explorer (code 5, after storage permission) and the cloud
        // collection (code 6, left out when cloud files are disabled).
        checkUseCaseAgreement(() -> {
            confirmReplaceFile(() -> {
                AlertDialogBuilder attachTypeDialogBuilder = new AlertDialogBuilder(EditReplyActivity.this);
                attachTypeDialogBuilder.addItem(R.string.select_from_device, v -> {
                    requestStoragePermission(() -> {
                        Intent intent = new Intent(getApplicationContext(), LocalFileExplorerActivity.class);
                        intent.putExtra("Mode", 1);
                        startActivityForResult(intent, 5);
                    });
                });
                if (!AppConfig.cloudFileDisabled) {
                    attachTypeDialogBuilder.addItem(R.string.select_from_cloud, v -> {
                        startActivityForResult(FileCollectionActivity.createIntent(this, feedInfo.teamId), 6);
                    });
                }
                attachTypeDialogBuilder.setPositiveButton(R.string.dialog_cancel, null);
                attachTypeDialogBuilder.show();
            });
            // The Function0 lambda has to return the UnitHolder instance.
            return UnitHolder.INSTANCE;
        });
    }

    @OnClick(R.id.keyboardBtn)
    public void onClickKeyboardBtn(ImageView btn) {
        // Switches the soft keyboard and the button icon and records the new state; the keyboard
        // subscription may later overwrite the flag when the actual visibility changes.
        if (isKeyboardShown) {
            KeyboardUtils.hideKeyboard(this, contentEditText);
            btn.setImageResource(R.drawable.btn_keyboard_hide);
            isKeyboardShown = false;
        } else {
            KeyboardUtils.showKeyboard(this, contentEditText);
            btn.setImageResource(R.drawable.btn_keyboard_view);
            isKeyboardShown = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on to the layout helper.
        replyLayoutHelper.onConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before any field reads them, and the tag pattern
        // strings must be read before the watcher is attached. The intent must carry both
        // "FeedReplyInfo" and "FeedInfo", since replyInfo.content and replyInfo.files are used
        // without null checks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_reply);
        ButterKnife.bind(this);

        fileRepository = FileRepository.getInstance();
        postRepository = FeedRepository.getInstance();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitle(getString(R.string.edit_reply));
        toolbar.setNavigationOnClickListener(v -> showExitDialog());

        // init service
        feedService = FeedApi.instance;
        userSession = EstDatabase.getInstance();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        userTagPattern = getString(R.string.pattern_input_user_tag);
        feedTagPattern = getString(R.string.pattern_input_feed_tag);

        Intent intent = getIntent();
        replyInfo = intent.getParcelableExtra("FeedReplyInfo");
        feedInfo = intent.getParcelableExtra("FeedInfo");
        // init content edit text
        contentEditText = findViewById(R.id.edit_reply_content);
        // Stored markup is turned into display text. Each user match, e.g. "@{42,John}", becomes
        // "John" with a span over it, and the id, name and original markup are recorded. Example:
        // "hi @{42,John}!" becomes "hi John!" with the span at 3..7.
        SpannableStringBuilder ssb = new SpannableStringBuilder(replyInfo.content);
        Pattern userTagIdTagPatten = Pattern.compile(getString(R.string.pattern_output_user_tag));
        // 피드 태그 아이디에 대한 정규식 처리
        Pattern feedTagIdTagPatten = Pattern.compile(getString(R.string.pattern_output_feed_tag));
        Matcher userTagMatcher = userTagIdTagPatten.matcher(ssb.toString());
        if (userTagMatcher.find()) {
            do {
                int i = userTagMatcher.start();
                String tag = userTagMatcher.group();
                long id = Long.parseLong(tag.substring(tag.indexOf("{") + 1, tag.indexOf(",")));
                String name = tag.substring(tag.indexOf(",") + 1, tag.indexOf("}"));
                ssb.replace(i, i + tag.length(), name);
                TagBackgroundColorSpan cs = TagBackgroundColorSpan.createFromResources(getResources());
                ssb.setSpan(cs, i, i + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                selectedUserIds.add(id);
                selectedUserNames.add(name);
                tagSpanTexts.put(cs, tag);
                // The matcher is rebuilt on the new string after each replacement, since the
                // replace shifts later offsets and the old matcher still scans the previous text.
                userTagMatcher = userTagIdTagPatten.matcher(ssb.toString());
            } while (userTagMatcher.find());
        }
        // Feed markup is converted the same way after all user markup; for example "#{1234}"
        // becomes "#1234" with a five-character span.
        Matcher feedTagMatcher = feedTagIdTagPatten.matcher(ssb.toString());
        if (feedTagMatcher.find()) {
            do {
                int i = feedTagMatcher.start();
                String tag = feedTagMatcher.group();
                long id = Long.parseLong(tag.substring(tag.indexOf("{") + 1, tag.indexOf("}")));
                // Each feed markup match is replaced by '#' plus the id digits, with the span
                // covering that whole text.
                ssb.replace(i, i + tag.length(), "#" + id);
                TagBackgroundColorSpan cs = TagBackgroundColorSpan.createFromResources(getResources());
                ssb.setSpan(cs, i, i + ("#" + id).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                selectedFeedIds.add(id);
                tagSpanTexts.put(cs, tag);
                feedTagMatcher = feedTagIdTagPatten.matcher(ssb.toString());
            } while (feedTagMatcher.find());
        }
        // The text is set before the watcher is attached, so loading the reply starts no search
        // and no span cleanup; the cursor is then placed at the end.
        contentEditText.setText(ssb);
        contentEditText.setSelection(contentEditText.length());
        contentEditText.addTextChangedListener(contentTextWatcher);
        contentEditText.setCustomSelectionActionModeCallback(this);

        // set user tag list
        userTagListView = findViewById(R.id.edit_reply_user_tag_listview);
        // Both lists share one click listener, and each has its own paging scroll listener. Each
        // adapter is built on the list field whose size gives the paging offset.
        userTagListView.setOnItemClickListener(tagItemClickListener);
        userTagAdapter = new UserTagAdapter(this, userTagItems);
        userTagListView.setOnScrollListener(userTagScrollListener);
        userTagListView.setAdapter(userTagAdapter);

        // set feed tag list
        feedTagListView = findViewById(R.id.edit_reply_feed_tag_listview);
        feedTagAdapter = new FeedTagAdapter(this, feedTagItems);
        feedTagListView.setOnScrollListener(feedTagScrollListener);
        feedTagListView.setAdapter(feedTagAdapter);
        feedTagListView.setOnItemClickListener(tagItemClickListener);

        // init list view layout param for set position above cursor
        userTagListParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(getApplicationContext(), 264), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // User lists are 264 dp wide and feed lists 325 dp. Each list has a bottom-anchored and a
        // top-anchored variant, both centred horizontally, and updateCursorLayout switches between
        // them.
        userTagListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        userTagListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        userTagListAboveParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(getApplicationContext(), 264), RelativeLayout.LayoutParams.WRAP_CONTENT);
        userTagListAboveParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        userTagListAboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        feedTagListParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(getApplicationContext(), 325), RelativeLayout.LayoutParams.WRAP_CONTENT);
        feedTagListParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        feedTagListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        feedTagListAboveParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(getApplicationContext(), 325), RelativeLayout.LayoutParams.WRAP_CONTENT);
        feedTagListAboveParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        feedTagListAboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        permissionHelper = new PermissionHelper(this);
        // Only the reply's first file is taken as the attachment. It is shown on the first global
        // layout, after onCreate has created the layout helper and the attach bar has been
        // measured, and the listener removes itself so this runs once.
        if (!replyInfo.files.isEmpty()) {
            attachedFileInfo = replyInfo.files.get(0);
            attachBaseLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            showAttachedFile(attachedFileInfo, true);
                            attachBaseLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }

        fileContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        replyLayoutHelper = new EditReplyLayout(this);
        replyLayoutHelper.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_post_menu, menu);
        // The post button is stored so the save path can disable and enable it.
        postMenuItem = menu.findItem(R.id.action_feed_post_btn);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancels pending searches and disposes the save subscription before the activity goes
        // away.
        dismissProgressAndCancelRequests();
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item selection lands here and returns true. The post button is disabled first
        // so repeated taps cannot start a second save.
        postMenuItem.setEnabled(false);

        // check content text
        if (contentEditText.getEditableText().toString().trim().isEmpty()) {
            // 답글 생성 시 내용을 입력하지 않을 경우 생성 진행 안되도록 처리
            postMenuItem.setEnabled(true);
            // Text that is empty after trimming is refused with a message, and the button is
            // enabled again.
            AlertDialogBuilder duplicateDialog = new AlertDialogBuilder(this);
            duplicateDialog.setMessage(R.string.insert_reply);
            duplicateDialog.show();
        } else {
            // 태그 스팬을 원래의 태그 문자열로 되돌립니다.
            Editable editable = contentEditText.getEditableText();
            String replyText = editable.toString();
            // Works on a copy so the field keeps showing names; the copy carries the same span
            // objects, so they still key tagSpanTexts. Each pass replaces the first span with its
            // markup and removes it, then asks for spans again because offsets moved; removeSpan
            // lets the loop end. Example: "hi John!" becomes "hi @{42,John}!".
            SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
            TagBackgroundColorSpan[] tagBackgroundColorSpans = ssb.getSpans(0, ssb.length(), TagBackgroundColorSpan.class);
            if (tagBackgroundColorSpans.length > 0) {
                while (tagBackgroundColorSpans.length > 0) {
                    int startNumber = ssb.getSpanStart(tagBackgroundColorSpans[0]);
                    int endNumber = ssb.getSpanEnd(tagBackgroundColorSpans[0]);
                    ssb.replace(startNumber, endNumber, tagSpanTexts.get(tagBackgroundColorSpans[0]));
                    ssb.removeSpan(tagBackgroundColorSpans[0]);
                    tagBackgroundColorSpans = ssb.getSpans(0, ssb.length(), TagBackgroundColorSpan.class);
                }
                replyText = ssb.toString();
            }
            String content = replyText;

            progressDialog = new ProgressDialogHelper(EditReplyActivity.this);
            // Cancelling the dialog re-enables the button and disposes the save; touching outside
            // the dialog does not dismiss it.
            progressDialog.setOnCancelListener(dialog -> {
                postMenuItem.setEnabled(true);
                disposables.clear();
            });
            String title = "";
            String message = getString(R.string.please_wait);
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            long feedReplyId = replyInfo.replyId;
            Completable saveTask;
            // With an attachment, a local file is first uploaded to the team and a server file is
            // reused as it is; either way the resulting file id goes to editReply. Without one, an
            // empty string is sent as the file id.
            if (attachedFileInfo != null || attachedLocalFile != null) {
                // 별도의 업로드가 수행되어야 할 경우 파일 업로드 부터 실행
                Single<FileInfo> uploadTask;
                if (attachedLocalFile != null) {
                    uploadTask = fileRepository.uploadFile(
                            feedInfo.teamId,
                            attachedLocalFile.getMimeType(),
                            attachedLocalFile.getPath());
                } else {
                    uploadTask = Single.just(attachedFileInfo);
                }
                saveTask = uploadTask.flatMapCompletable(fileInfo ->
                                postRepository.replyApi.editReply(feedReplyId, content, selectedUserIds, selectedFeedIds, fileInfo.id)
                );
            } else {
                saveTask = postRepository.replyApi.editReply(feedReplyId, content, selectedUserIds, selectedFeedIds, "");
            }
            Disposable subscription = saveTask
                    .compose(SchedulerProvider.IO_MAIN)
                    .subscribe(() -> {
                                // Success closes the dialog, returns RESULT_OK to the caller and
                                // finishes.
                                progressDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            },
                            error -> {
                                // Errors re-enable the button and then pick a message. An
                                // IOException is reported as no connection, HTTP 413 as content
                                // too large, a LabelProvider error shows its own label, and
                                // anything else gets a generic error. The checks run in this order
                                // and the first match wins.
                                error.printStackTrace();
                                postMenuItem.setEnabled(true);
                                progressDialog.dismiss();
                                if (error instanceof IOException) {
                                    AlertDialogBuilder duplicateDialog = new AlertDialogBuilder(this);
                                    duplicateDialog.setMessage(R.string.network_no_connected_error);
                                    duplicateDialog.show();
                                } else if (error instanceof HttpException
                                        && ((HttpException) error).code() == 413) {     // HTTP/1.1 413 Payload Too Large
                                    AlertDialogBuilder duplicateDialog = new AlertDialogBuilder(this);
                                    duplicateDialog.setMessage(R.string.contents_too_much);
                                    duplicateDialog.show();
                                } else if (error instanceof LabelProvider) {
                                    AlertDialogBuilder tooMuchDialog = new AlertDialogBuilder(this);
                                    String message1 = ((LabelProvider) error).getLabel(this);
                                    tooMuchDialog.message = message1;
                                    tooMuchDialog.show();
                                } else {
                                    AlertDialogBuilder errorDialog = new AlertDialogBuilder(this);
                                    errorDialog.setMessage(R.string.occur_error);
                                    errorDialog.show();
                                }
                            });
            // Added so onDestroy and the dialog's cancel can dispose it.
            disposables.add(subscription);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops listening for keyboard changes while paused; onResume subscribes again.
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any previous subscription is disposed before a new one replaces it, so at most one is
        // active.
        if (pendingSubscription != null) {
            pendingSubscription.dispose();
        }
        pendingSubscription = new KeyboardVisibilityObservable(this).subscribe(isShown -> {
            // A positive value counts as the keyboard being shown. The value also goes to the
            // layout helper, and the tag lists are re-placed for the new space.
            isKeyboardShown = isShown > 0;
            replyLayoutHelper.onKeyboardHeightChanged(isShown);
            updateCursorLayout();
        });
    }

    @OnClick(R.id.vAttachImageToggleBg)
    public void onSendPhotoClicked() {
        checkUseCaseAgreement(() -> {
            confirmReplaceFile(() -> {
                AlertDialogBuilder builder = new AlertDialogBuilder(EditReplyActivity.this);
                // Album opens the in-app gallery in mode 1 under request code 1 after storage
                // permission is granted.
                builder.addItem(R.string.dialog_item_select_album, v -> requestStoragePermission(() -> {
                    Intent intent = new Intent(this, GalleryActivity.class);
                    intent.putExtra("Mode", 1);
                    startActivityForResult(intent, 1);
                }));

                builder.addItem(R.string.dialog_item_take_picture, v -> requestStoragePermission(() -> {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to capture_<millis>.jpg in the external cache. A content
                    // Uri from ResourceUtils is passed as EXTRA_OUTPUT, and the file is remembered
                    // for the code 3 result; the preference flag is set after the camera app is
                    // started.
                    String imageFileName = StringBuilders.of("capture_")
                            .append(System.currentTimeMillis())
                            .append(".jpg")
                            .toString();
                    cameraImageFile = new File(getExternalCacheDir(), imageFileName);
                    Uri contentUri = ResourceUtils.getUriForFile(getApplicationContext(), cameraImageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    startActivityForResult(intent, 3);
                    AppPreferences.getInstance().setRunningOtherAppOnTop(true);
                }));

                builder.setPositiveButton(R.string.dialog_cancel, null);
                builder.show();
            });
            return UnitHolder.INSTANCE;
        });
    }

    @OnClick(R.id.vAttachVideoToggleBg)
    public void onSendVideoClicked() {
        checkUseCaseAgreement(() -> {
            confirmReplaceFile(() -> requestStoragePermission(() -> {
                // Picks one video through the system ACTION_PICK chooser limited to video types;
                // the result arrives as request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("video/*");
                startActivityForResult(intent, 2);
                AppPreferences.getInstance().setRunningOtherAppOnTop(true);
            }));
            return UnitHolder.INSTANCE;
        });
    }

    public void attachFile(FileMetadata file) {
        if (file != null) {
            // The team's size limit is checked before anything changes. Only on success does this
            // file become the attachment, replacing any server file; then the row, the thumbnail
            // or icon, the video overlay and the toggle are updated.
            Completable upload = fileRepository.checkFileSize(feedInfo.teamId, file.size());
            upload.compose(SchedulerProvider.IO_MAIN).subscribe(() -> {
                        attachedFileInfo = null;
                        attachedLocalFile = file;
                        fileProgress.setVisibility(View.GONE);
                        fileContainer.setAlpha(1.0f);
                        fileName.setText(file.name());
                        fileSize.setVisibility(View.VISIBLE);
                        fileSize.setText(ViewUtils.formatFileSize(file.size()));

                        // 이미지나 비디오일 경우 섬네일을, 그 외에는 파일 아이콘을 보여줌
                        String attachType = getAttachType(file.getPath());
                        if (attachType.equals("image") | attachType.equals("video")) {
                            RequestBuilder<Drawable> req = Glide.with(this)
                                    .load(file.getMimeType());
                            req.centerCrop();
                            req.into(fileIcon);
                        } else {
                            Glide.with(this)
                                    .load(ViewUtils.getFileIconRes(this, file.name()))
                                    .into(fileIcon);
                        }

                        fileOverlay.setVisibility(attachType.equals("video") ? View.VISIBLE : View.GONE);
                        showAttachedContainer();
                        updateAttachToggle(attachType);
                    },
                    e -> {
                        // On failure the existing attachment stays. A LabelProvider error shows
                        // its own label, and any other error shows a generic message.
                        e.printStackTrace();
                        if (e instanceof LabelProvider) {
                            AlertDialogBuilder tooMuchDialog = new AlertDialogBuilder(this);
                            String message = ((LabelProvider) e).getLabel(this);
                            tooMuchDialog.message = (message);
                            tooMuchDialog.show();
                        } else {
                            AlertDialogBuilder errorDialog = new AlertDialogBuilder(this);
                            errorDialog.setMessage(R.string.occur_error);
                            errorDialog.show();
                        }
                    });
        } else {
            // A null file shows a not-supported toast instead of attaching anything.
            Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showAttachedFile(FileInfo file, boolean localFileCheck) {
        fileProgress.setVisibility(View.GONE);
        String type;
        // With localFileCheck false, a thumbnail of size 600 is always loaded at full opacity.
        // With it true, a file with a non-empty id that is top-level gets the placeholder icon at
        // half opacity, and other files still get the thumbnail.
        if (!localFileCheck || file.id == null || file.id.isEmpty() || !file.isTopLevel()) {
            file.loadThumbnail(this, 600).into(fileIcon);
            fileContainer.setAlpha(1.0f);
        } else {
            fileIcon.setImageResource(R.drawable.file_none);
            fileContainer.setAlpha(0.5f);
        }
        fileName.setText(file.name);

        fileSize.setVisibility(View.VISIBLE);
        fileSize.setText(ViewUtils.formatFileSize(file.size));
        // The kind comes from file.type. Without it, the MIME type of uploadFilePath is
        // classified, and with neither the file counts as "normal".
        type = file.type;
        if (type == null) {
            if (file.uploadFilePath != null) {
                type = getAttachType(ViewUtils.getMimeType(file.uploadFilePath));
            } else {
                type = "normal";
            }
        }

        fileOverlay.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
        // Shows the row, updates the helper, re-places the tag lists and lights the matching
        // toggle, as showAttachedContainer does for local files.
        fileContainer.setVisibility(View.VISIBLE);
        replyLayoutHelper.setAttached(true);
        updateCursorLayout();
        updateAttachToggle(type);
    }

    public final void requestStoragePermission(Runnable onGranted) {
        // Asks for the external storage write permission. onGranted runs only when it is granted;
        // a refusal shows the denied dialog, and an error is only printed.
        permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        onGranted.run();
                    } else {
                        ResourceUtils.showPermissionDeniedDialog(EditReplyActivity.this);
                    }
                }, Throwable::printStackTrace);
    }
}
