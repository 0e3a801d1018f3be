/*
 * Composes a new feed post or edits an existing one, with styled text, user and feed tags and
 * attachments. contentWatcher restyles inserted text from current style fields, searches tags
 * through feedService and keeps each TagBackgroundColorSpan paired with its source string in
 * tagSpanSources, while onSelectionChanged and refreshStyleButtons read caret spans back into
 * those fields. Picked files pass through FileLoadTask and addFileItem into attachedFiles and
 * pendingFiles; posting uploads pending files, then submitFeed swaps tags back to their sources
 * and sends text or HTML. Non-simple HTML posts open in htmlContentView, where an element chosen
 * through TextClickBridge and elementsByIndex is edited in contentEdit.
 */
package com.dorvira.teamup.ui.post;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.HtmlWebView;
import com.dorvira.teamup.custom.JavaScriptCallBack;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.UploadVideoInfo;
import com.dorvira.teamup.data.model.internal.Share;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.nightwhistler.htmlspanner.spans.FontFamilySpan;
import net.nightwhistler.htmlspanner.spans.SpanSpan;
import net.nightwhistler.htmlspanner.spans.TextUnderlineSpan;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit2.HttpException;

import unnamed.FileRepository;
import unnamed.UserTagSearchTask;
import unnamed.SchedulerProvider;
import unnamed.HtmlContentLoadedRunnable;
import unnamed.ImageResizer;
import unnamed.ConnectivityObserver;
import unnamed.FeedChangeNotifier;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.FeedTagAdapter;
import unnamed.ResultSupplier;
import unnamed.UserTagAdapter;
import unnamed.CrashSafeWebViewClient;
import unnamed.HtmlRenderer;
import unnamed.ViewUtils;
import unnamed.ProgressDialogHelper;
import unnamed.TeamUPActivity;
import unnamed.Analytics;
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
import unnamed.PostInputBar;
import unnamed.SelectionListener;
import unnamed.UserTagMoreLoadTask;
import unnamed.FeedTagMoreLoadTask;
import unnamed.FeedApi;

/**
 * Acts as its own callback for several views: ActionMode.Callback replaces cut and copy in
 * contentEdit, the click listener serves the style, alarm and keyboard buttons, the touch listener
 * serves the four font-size choices, and SelectionListener receives the editor's selection
 * changes.
 */
public class PostFeedActivity extends TeamUPActivity implements
        ActionMode.Callback, View.OnClickListener,
        View.OnTouchListener, SelectionListener {
    /**
     * Doubles as the request tag on every feedService call, so cancelRequests(TAG) in onPause and
     * onDestroy drops all of this screen's pending requests at once.
     */
    public static final String TAG = PostFeedActivity.class.getSimpleName();
    /**
     * In edit mode this is built from feedInfo and holds only feedGroupId and teamId, so the group
     * name is never read there; new posts take the full object from the "FeedGroupInfo" extra.
     * Posting and user-tag search use feedGroupId, while uploads, storage checks and feed-tag
     * search use teamId.
     */
    public FeedGroupInfo groupInfo;
    /**
     * Set only in edit mode from the "FeedInfo" extra and stays null for new posts;
     * attachExistingFiles returns early on null, and the non-simple HTML path rewrites its
     * htmlContent and fullHtml as elements are edited.
     */
    public FeedInfo feedInfo;
    /**
     * Holds the "Type" extra; isEditMode treats only the exact value "Edit" as edit mode, so an
     * absent extra means a new post.
     */
    public String feedType;
    public FeedApi feedService;
    public EstDatabase accountManager;
    public ImageResizer imageHelper;
    /**
     * Read from the "share_data" extra; onResume's keyboard callback turns it into text or
     * attachments on its first run and then sets it to null so the content is added only once.
     */
    public Share share;

    /* Actionbar */
    public ActionBarHelper actionBar;
    /**
     * Both items exist only after onCreateOptionsMenu has run. postMenuItem is disabled while a
     * post is in flight and re-enabled on every failure path and by the progress dialog's dismiss
     * listener; the two items swap visibility when an HTML element is opened or closed.
     */
    public MenuItem postMenuItem, editOkMenuItem;

    /**
     * The top of attachMenu (attachMenuY) is the reference line updateEditorLayout uses to place
     * the tag lists.
     */
    public LinearLayout attachMenu;
    public LinearLayout fileContainer;
    public ScrollView attachLayout;
    public ImageButton forceAlarmButton;
    public ImageButton keyboardButton;

    /* Style Layout */
    public RelativeLayout attachBoardLayout, styleBoardLayout;
    /**
     * Hidden while the web view shows non-simple HTML and shown whenever contentEdit is the
     * editing surface.
     */
    public LinearLayout attachStyleLayout;
    public ImageView styleButton, styleCloseButton;
    public ImageView textSizeButton;
    public FrameLayout textColorButton;
    public ImageView textColorValue;
    public ImageView boldButton, underlineButton, strikeButton;
    public TextView removeStyleButton;
    public LinearLayout textSizePopup;
    public ImageView smallFontButton, normalFontButton, largeFontButton, bigFontButton;
    /**
     * Filled by annotateTextElements with the same index written into each element's onClick
     * attribute, and read by TextClickBridge.onClickText to find the element a click refers to;
     * entries are overwritten index by index and never cleared.
     */
    public HashMap<Integer, Element> elementsByIndex = new HashMap<>();
    public HtmlWebView htmlContentView;
    /**
     * Parsed on a background thread in onCreate from feedInfo.htmlContent wrapped in html and body
     * tags. The edit-ok action changes selectedElement and then serializes this document, so an
     * edit shows up only when selectedElement is an element of this document.
     */
    public Document htmlDocument;
    public Element selectedElement;
    /**
     * Set in edit mode so existing attachments are added later; whichever runs first, the delayed
     * runnable in onCreate or the keyboard callback in onResume, adds them and clears the flag, so
     * they are added once.
     */
    public boolean needsAttachRefresh = false;
    /**
     * True while one web-view element is loaded into contentEdit; it changes what the pre-IME key
     * listener and the home item do, returning to the web view instead of asking to exit.
     */
    public boolean isEditingElement = false;
    /**
     * Starts true and is overwritten by each keyboard-height emission in onResume and by the
     * keyboard button; the pre-IME listener and updateEditorLayout branch on it.
     */
    public boolean isKeyboardVisible = true;
    /**
     * True when every top-level child of an HTML feed's body uses a tag from the simple set built
     * in onCreate; such feeds are edited as spans in contentEdit, the rest through
     * htmlContentView.
     */
    public boolean isSimpleHtml = false;
    /**
     * Local files loaded by FileLoadTask that still need uploading. Each entry is the same
     * FileInfo object that addFileView put into attachedFiles, so an id set through one list is
     * visible through the other.
     */
    public ArrayList<FileInfo> pendingFiles = new ArrayList<>();

    /* Normal = 11 */
    public float[] fontSizes = {9.0F, 11.0F, 14.0F, 17.0F};
    /**
     * Size applied to newly typed text; SMALL to BIG take fontSizes[0] to fontSizes[3], so NORMAL
     * is 11. Zero stands for FontSize.NONE, in which case contentWatcher styles new text with
     * customFontSize instead.
     */
    public float currentFontSize = 11f;
    /**
     * Set by refreshStyleButtons when the size at the caret matches none of the four presets, for
     * example 12 from a SpanSpan; contentWatcher reads it only while currentFontSize is 0.
     */
    public float customFontSize = 0f;
    public HorizontalScrollView textColorPopup;
    public LinearLayout textColorContainer;
    /**
     * Color for newly typed text. Zero means no color was chosen and is skipped in
     * contentWatcher's comparisons, while textColors[0] is the default that contentWatcher and
     * updateTextColorButton treat as unstyled.
     */
    public int currentTextColor = 0;
    /**
     * Order matches the swatch ids tinted in onCreate and the view tags mapped in onColorPicked,
     * from "black" at index 0 to "pupple" at index 9; index 0 is the default color.
     */
    public int[] textColors = { -16777216, -7171438, -65536, -16384,
            -256, -7155632, -16732080, -16731920, -16748352, -9424736 };
    /**
     * Current toggles for typed text, flipped by applyStyle(StyleType) and reset from caret spans
     * by refreshStyleButtons; contentWatcher compares caret spans against them to decide whether
     * inserted text needs its own SpanSpan.
     */
    public boolean isBold = false;
    public boolean isUnderline = false;
    public boolean isStrike = false;
    /**
     * Copies of the editor selection kept by onSelectionChanged; applyStyle and
     * removeUnderlineSpans use them as the range to work on, and refreshStyleButtons may move them
     * to a tag's start while it reads spans, restoring them afterwards.
     */
    public int selectionStart = 0;
    public int selectionEnd = 0;

    /**
     * Used once: the delayed runnable in onCreate sizes attachLayout to three thumbnails a fifth
     * of this width, e.g. 1080 gives 216 × 3 = 648.
     */
    public int screenWidth;

    /* Attach Button */
    public ImageView attachImageBg;
    public ImageView attachMovieBg;
    public ImageView attachFileBg;
    public TextView imageCountView;
    public TextView movieCountView;
    public TextView fileCountView;
    /**
     * Number of attachment rows of each kind; addFileView increments and removeAttachmentView
     * decrements the matching counter, hiding its badge and turning the button background off at
     * zero. confirmExit uses their sum to decide whether leaving needs confirmation.
     */
    public int imageCount = 0;
    public int movieCount = 0;
    public int fileCount = 0;

    /**
     * Custom editor that receives the style value and range through its apply* calls in
     * applyStyle; its key pre-IME listener, selection listener and action mode callback are set in
     * onCreate.
     */
    public StyleEditText contentEdit;
    public InputMethodManager inputMethodManager;
    public ProgressDialogHelper progressDialog;

    /**
     * The caret and margin fields below are written only inside updateEditorLayout's posted
     * runnable and describe the most recent placement of the tag lists.
     */
    public int caretOffset;
    public Layout caretLayout;
    public int caretLine;
    public int caretBaseline;
    public int caretAscent;
    public int topMargin;
    public int bottomMargin;
    public int attachMenuY;

    /* Tag */
    public ArrayList<Long> userTagIds = new ArrayList<>();
    /**
     * Ids of user and feed tags in the current text, sent with editFeed and updateFeed. They grow
     * on tag selection and in convertTagsToSpans and shrink when contentWatcher breaks a tag;
     * remove(Long.valueOf(...)) removes the first equal element, not an index. userTagNames tracks
     * user tag names the same way.
     */
    public ArrayList<Long> feedTagIds = new ArrayList<>();
    public ArrayList<String> userTagNames = new ArrayList<>();
    /**
     * The Above variants pin a tag list above attachMenu and the Top variants pin it to the top of
     * the parent; updateEditorLayout picks one pair and sets its margins each time.
     */
    public RelativeLayout.LayoutParams userTagAboveParams, userTagTopParams;
    public RelativeLayout.LayoutParams feedTagAboveParams, feedTagTopParams;
    public ListView userTagListView;
    public UserTagAdapter userTagAdapter;
    /**
     * Text range of the tag being typed, from the match start to the caret; contentWatcher sets it
     * and tagItemClickListener replaces exactly this range with the chosen tag.
     */
    public int tagStart = -1;
    public int tagEnd = -1;
    /**
     * String resources compiled anew on every text change to recognise tags as they are typed,
     * while convertTagsToSpans uses separate output patterns for stored tags.
     */
    public String userTagPattern;
    public String feedTagPattern;

    /**
     * Maps each tag span in the editor to the text it stands for, "@{userId,name}" or "#{feedId}".
     * Submission and edit-ok replace each span's text with this value, and contentWatcher parses
     * ids and names back out of it when a tag is broken.
     */
    public HashMap<TagBackgroundColorSpan, String> tagSpanSources = new HashMap<>();
    public ArrayList<TagUserInfo> userTagResults = new ArrayList<>();
    /**
     * Most recent tag search or paging task, cancelled in onPause and onDestroy; each new search
     * replaces the reference, so only the latest one is cancelled there.
     */
    public AsyncTask currentLoadTask;
    /**
     * Starts true, so the user list's scroll listener requests no further page until the flag is
     * cleared; the listener sets it before each request and its error handler clears it.
     */
    public boolean userTagLoading = true;
    public String userTagKeyword;

    /**
     * Pages user tag results in groups of 20, asking for the next page at offset
     * userTagResults.size() once the last row is visible. Example: 20 results, first visible 12
     * and 8 visible gives 20 ≥ 20, so 20 more are requested from offset 20.
     */
    public AbsListView.OnScrollListener userTagScrollListener = new AbsListView.OnScrollListener() {
        public int lastScrollState = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // An empty list is never paged; without this check 0 + 0 ≥ 0 would request a page.
            if (totalItemCount == 0) {
                return;
            }

            // onScroll also fires on layout passes, so the non-idle test limits paging to real
            // scrolling, and the loading flag blocks a second request while one is pending.
            if (!userTagLoading && lastScrollState != SCROLL_STATE_IDLE) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the request so further onScroll calls during the same fling issue
                    // no duplicate request.
                    userTagLoading = true;

                    feedService.getTagUsers(
                            TAG,
                            groupInfo.feedGroupId,
                            20,
                            userTagResults.size(),
                            userTagKeyword,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // The response is parsed off the main thread by
                                    // UserTagMoreLoadTask; keeping it in currentLoadTask lets
                                    // onPause and onDestroy cancel it.
                                    currentLoadTask = new UserTagMoreLoadTask(PostFeedActivity.this, response)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                }
                            }, error -> {
                                // Clearing the flag on failure lets a later scroll retry the same
                                // offset.
                                userTagLoading = false;
                            });
                }
            }
        }
    };

    /**
     * Feed tag results page the same way as the user list, but search within groupInfo.teamId by
     * the numeric keyword parsed in contentWatcher.
     */
    public ArrayList<TagFeedInfo> feedTagResults = new ArrayList<>();
    public FeedTagAdapter feedTagAdapter;
    public ListView feedTagListView;
    /**
     * Parsed from the characters after the tag character; the feed list's scroll listener reuses
     * it for later pages, so it is set by the first search before the list can be scrolled.
     */
    public Long feedTagKeyword;
    /**
     * Starts false, unlike userTagLoading, so the feed list can page as soon as it has rows.
     */
    public boolean feedTagLoading = false;
    public AbsListView.OnScrollListener feedTagScrollListener = new AbsListView.OnScrollListener() {

        public int lastScrollState = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view,
                             int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (totalItemCount == 0) {
                return;
            }

            // Same guard as the user list: only a non-idle scroll that reaches the last row while
            // no request is pending loads more.
            if (!feedTagLoading && lastScrollState != SCROLL_STATE_IDLE) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    feedTagLoading = true;

                    feedService.getTagFeeds(
                            TAG,
                            groupInfo.teamId,
                            20,
                            feedTagResults.size(),
                            feedTagKeyword.longValue(),
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    // Paging uses the two-argument FeedTagMoreLoadTask; the first
                                    // search in contentWatcher passes an extra false.
                                    currentLoadTask = new FeedTagMoreLoadTask(PostFeedActivity.this, response)
                                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                }
                            }, error -> {
                                // Cleared on failure so a later scroll can retry.
                                feedTagLoading = false;
                            });
                }
            }
        }
    };

    /* Attach */
    public File cameraOutputFile = null;
    /**
     * Every attachment shown in fileContainer, local or cloud, in the order added. Local files
     * keep a null id until their upload succeeds; submitFeed refuses to post until every entry has
     * an id, and getUploadedPaths sends those ids.
     */
    public ArrayList<FileInfo> attachedFiles = new ArrayList<>();
    /**
     * Local paths already loaded, used by FileLoadTask to reject duplicates; it is written from
     * the task's background thread, so each access in this class is synchronized on the set.
     */
    public HashSet<String> selectedPaths = new HashSet<>();
    /**
     * Sent as 1 or 0 with updateFeed; toggled by the alarm button, which edit mode hides.
     */
    public boolean forceAlarm = false;

    /**
     * Title restored when leaving element editing: the group name for new posts or the edit_feed
     * string in edit mode.
     */
    public String titleText = "";

    /**
     * Created at the end of onCreate; onConfigurationChanged, onResume's keyboard callback,
     * addFileView and removeAttachmentView forward to it, so it exists before any attachment row
     * is added.
     */
    public PostInputBar attachStateTracker;
    /**
     * Created in onResume and disposed in onPause and again before each resubscription.
     */
    public Disposable keyboardSubscription;
    /**
     * FileLoadTask instances started by startFileLoad; onDestroy cancels those still listed.
     */
    public HashSet<AsyncTask> runningTasks = new HashSet<>();
    public int drawableOn = R.drawable.write_btn_on;
    public int drawableOff = R.drawable.write_btn_off;
    /**
     * Holds the upload subscriptions from uploadPendingFiles; clearing it, on progress dialog
     * dismissal or in onDestroy, disposes uploads still running.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Editor lengths compared in onSelectionChanged to tell a caret move caused by typing from one
     * made by the user.
     */
    public int lastTextLength = 0;
    public int currentTextLength = 0;
    /**
     * Analytics flags: the first is set by any successful local upload, the second by submitFeed
     * when an attachment has no local path; updateFeed's success handler sends one extra event for
     * each.
     */
    public boolean localFileAttached = false;
    public boolean cloudFileAttached = false;

    public PostFeedActivity() {
        new ArrayList<>();
    }

    /**
     * Static bridges into instance members for callers holding only the activity; FileLoadTask
     * uses selectedPathsOf, runningTasksOf and attachmentKindOf.
     */
    public static void requestEditorLayout(PostFeedActivity activity) {
        activity.updateEditorLayout();
    }

    public static HashSet selectedPathsOf(PostFeedActivity activity) {
        return activity.selectedPaths;
    }

    public static HashSet runningTasksOf(PostFeedActivity activity) {
        return activity.runningTasks;
    }

    public static String attachmentKindOf(PostFeedActivity activity, FileInfo info) {
        return activity.getAttachmentKind(info);
    }

    /**
     * Removes plain UnderlineSpan objects overlapping the stored selection while keeping
     * TextUnderlineSpan, the type convertUnderlineToTextUnderline uses for real underline.
     * Submission and edit-ok call it before converting text, and only spans overlapping the
     * current selection are affected.
     */
    public final void removeUnderlineSpans(EditText editText) {
        UnderlineSpan[] underlineStyleSpans = editText.getEditableText()
                .getSpans(selectionStart, selectionEnd,
                        UnderlineSpan.class);

        for (UnderlineSpan span : underlineStyleSpans) {
            if (!(span instanceof TextUnderlineSpan)) {
                editText.getEditableText().removeSpan(span);
            }
        }

    }


    /**
     * True when a span at the caret starts before it and is not a tag, underline or background
     * span; since TextUnderlineSpan is an UnderlineSpan, underline alone does not count. An empty
     * editor returns false.
     */
    public final boolean hasStyledTextAtCursor(EditText editText) {
        int length = editText.length();
        boolean isStart = false;
        if (length > 0) {
            CharacterStyle[] characterStyles = editText.getEditableText().getSpans(
                    editText.getSelectionEnd(), editText.getSelectionEnd(),
                    CharacterStyle.class);

            for (CharacterStyle style : characterStyles) {
                if (!(style instanceof TagBackgroundColorSpan)
                        && !(style instanceof UnderlineSpan)
                        && !(style instanceof BackgroundColorSpan)) {
                    if (editText.getEditableText().getSpanStart(style) < editText
                            .getSelectionEnd()) {
                        isStart = true;
                        break;
                    }
                }
            }
        }
        return isStart;
    }

    /**
     * Reads the styles in effect at the caret and sets both the toolbar buttons and the fields
     * used for new text (size, color, bold, underline, strike); each attribute not found is reset
     * to its default, and the style button lights if any was found.
     */
    public final void refreshStyleButtons() {
        int restoreSelectionStart = 0;
        int restoreSelectionEnd = 0;
        boolean isApplyFont = false;
        boolean isApplyText = false;
        boolean isApplyBold = false;
        boolean isApplyUnderline = false;
        boolean isApplyStrike = false;
        TagBackgroundColorSpan[] tagSpans = contentEdit.getEditableText().getSpans(selectionStart, selectionEnd, TagBackgroundColorSpan.class);

        // Only a bare caret is moved off a tag. A tag ending at the caret has non-zero length, so
        // the caret was past 0 and the != 0 checks at the end reliably tell whether a move
        // happened.
        if (selectionStart == selectionEnd) {
            for (TagBackgroundColorSpan span : tagSpans) {
                int spanStart = contentEdit.getEditableText().getSpanStart(span);
                int spanEnd = contentEdit.getEditableText().getSpanEnd(span);

                // Move the cursor in front of a tag that ends at the cursor, and remember where it was
                if (spanEnd == selectionStart) {
                    restoreSelectionEnd = selectionEnd;
                    restoreSelectionStart = selectionStart;
                    selectionStart = spanStart;
                    selectionEnd = spanStart;
                }
            }
        }

        // Spans touching the caret position, including ones that merely end or start there.
        CharacterStyle[] characterStyles = contentEdit.getEditableText().getSpans(
                selectionStart, selectionStart, CharacterStyle.class);

        // Zero-length spans left by deletions are removed from the text so they are not kept as a
        // style at the caret.
        for (CharacterStyle style : characterStyles) {
            if (contentEdit.getEditableText().getSpanStart(style) == contentEdit.getEditableText()
                    .getSpanEnd(style)) {
                contentEdit.getEditableText().removeSpan(style);
            }
        }

        // A span counts only if it starts before the caret, matching the SPAN_EXCLUSIVE_INCLUSIVE
        // flags used for styled text: text typed at a span's end joins it, text typed at its start
        // does not.
        for (CharacterStyle style : characterStyles) {
            if (style instanceof SpanSpan) {
                SpanSpan temp = (SpanSpan) style;
                if (temp.getFontSize() > 0 && contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                    boolean isEqual = false;
                    // The SpanSpan size is compared with the presets by exact float equality; 14
                    // selects LARGE, while 12 matches none, so it is kept in customFontSize and
                    // the size buttons go to the dimmed NONE state.
                    for (float size : fontSizes) {
                        if (temp.getFontSize() == size) {
                            isEqual = true;
                            if (size == 9) {
                                applyStyle(FontSize.SMALL);
                            } else if (size == 11) {
                                applyStyle(FontSize.NORMAL);
                            } else if (size == 14) {
                                applyStyle(FontSize.LARGE);
                            } else if (size == 17) {
                                applyStyle(FontSize.BIG);
                            } else {
                                applyStyle(FontSize.NONE);
                            }
                            break;
                        }
                    }
                    if (!isEqual) {
                        customFontSize = temp.getFontSize();
                        applyStyle(FontSize.NONE);
                    }
                    isApplyFont = true;
                }

                // A SpanSpan color of 0 carries no color; other values light the indicator only if
                // they are one of textColors, otherwise currentTextColor becomes 0 and the
                // indicator is hidden.
                if (temp.getColor() != 0) {
                    if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                        boolean isEqual = false;
                        for (int colorIndex : textColors) {
                            if (temp.getColor() == colorIndex) {
                                isEqual = true;
                                currentTextColor = colorIndex;
                                updateTextColorButton(currentTextColor);
                                if (textColorValue.getVisibility() != View.VISIBLE) {
                                    textColorValue.setVisibility(View.VISIBLE);
                                }
                                isApplyText = true;
                                break;
                            }
                        }
                        if (!isEqual) {
                            currentTextColor = 0;
                            textColorValue.setVisibility(View.GONE);
                        }
                    }
                }
                // Bold, underline and strike inside a SpanSpan switch the matching buttons on
                // directly, so one SpanSpan can set several attributes in a single pass.
                if (temp.isBold()) {
                    if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                        isBold = true;
                        boldButton.setBackgroundResource(drawableOn);
                        isApplyBold = true;
                    }
                }

                if (temp.isUnderline()) {
                    if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                        isUnderline = true;
                        underlineButton.setBackgroundResource(drawableOn);
                        isApplyUnderline = true;
                    }
                }

                if (temp.isStrikeThrough()) {
                    if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                        isStrike = true;
                        strikeButton.setBackgroundResource(drawableOn);
                        isApplyStrike = true;
                    }
                }
            } else if (style instanceof AbsoluteSizeSpan) {
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {

                    // The span size is divided by 6 with integer division and matched against this
                    // table: 36 gives 6 (SMALL), 48 gives 8 (NORMAL), 54 gives 9 (LARGE), 60 gives
                    // 10 (BIG). 50 also gives 8, while 30 gives 5, which matches nothing and
                    // becomes customFontSize 5.
                    int[] sizes = {6, 8, 9, 10};

                    boolean isEqual = false;
                    for (int size : sizes) {
                        if ((((AbsoluteSizeSpan) style).getSize() / 6) == size) {
                            isEqual = true;

                            switch (size) {
                                case 6:
                                    applyStyle(FontSize.SMALL);
                                    break;
                                case 8:
                                    applyStyle(FontSize.NORMAL);
                                    break;
                                case 9:
                                    applyStyle(FontSize.LARGE);
                                    break;
                                case 10:
                                    applyStyle(FontSize.BIG);
                                    break;
                                default:
                                    applyStyle(FontSize.NONE);
                                    break;
                            }
                            break;
                        }
                    }
                    if (!isEqual) {
                        customFontSize = (((AbsoluteSizeSpan) style).getSize() / 6);
                        applyStyle(FontSize.NONE);
                    }
                    isApplyFont = true;
                }
            } else if (style instanceof ForegroundColorSpan) {
                // A plain ForegroundColorSpan is treated like a SpanSpan color: one of textColors
                // selects it, anything else clears currentTextColor and hides the indicator.
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                    boolean isEqual = false;
                    for (int colorIndex : textColors) {
                        if (((ForegroundColorSpan) style).getForegroundColor() == colorIndex) {
                            isEqual = true;
                            currentTextColor = colorIndex;
                            updateTextColorButton(currentTextColor);
                            if (textColorValue.getVisibility() != View.VISIBLE) {
                                textColorValue.setVisibility(View.VISIBLE);
                            }
                            isApplyText = true;
                            break;
                        }
                    }
                    if (!isEqual) {
                        currentTextColor = 0;
                        textColorValue.setVisibility(View.GONE);
                    }
                }
            } else if (style instanceof FontFamilySpan) {
                // FontFamilySpan contributes only bold here; its family is not reflected in any
                // button.
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {

                    if (((FontFamilySpan) style).isBold()) {
                        isBold = true;
                        boldButton.setBackgroundResource(drawableOn);
                        isApplyBold = true;
                    }
                }
            } else if (style instanceof StyleSpan) {
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                    // Bit 1 of the style is Typeface.BOLD, so bold-italic spans count as bold and
                    // italic-only spans do not.
                    if ((((StyleSpan) style).getStyle() & 1) == 1) {
                        isBold = true;
                        boldButton.setBackgroundResource(drawableOn);
                        isApplyBold = true;
                    }
                }
            } else if (style instanceof TextUnderlineSpan) {
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                    isUnderline = true;
                    underlineButton.setBackgroundResource(drawableOn);
                    isApplyUnderline = true;
                }
            } else if (style instanceof StrikethroughSpan) {
                if (contentEdit.getEditableText().getSpanStart(style) < selectionStart) {
                    isStrike = true;
                    strikeButton.setBackgroundResource(drawableOn);
                    isApplyStrike = true;
                }
            }
        }

        // Defaults for anything not found at the caret: NORMAL size, textColors[0] with the
        // indicator shown, and all three toggles off with their buttons off.
        if (!isApplyFont) {
            applyStyle(FontSize.NORMAL);
        }
        if (!isApplyText) {
            currentTextColor = textColors[0];
            updateTextColorButton(currentTextColor);
            if (textColorValue.getVisibility() != View.VISIBLE) {
                textColorValue.setVisibility(View.VISIBLE);
            }
        }
        if (!isApplyBold) {
            isBold = false;
            boldButton.setBackgroundResource(drawableOff);
        }
        if (!isApplyUnderline) {
            isUnderline = false;
            underlineButton.setBackgroundResource(drawableOff);
        }
        if (!isApplyStrike) {
            isStrike = false;
            strikeButton.setBackgroundResource(drawableOff);
        }

        // Puts the selection back where it was before the tag adjustment above.
        if (restoreSelectionStart != 0) {
            selectionStart = restoreSelectionStart;
        }

        if (restoreSelectionEnd != 0) {
            selectionEnd = restoreSelectionEnd;
        }

        // The style button lights whenever any attribute came from a span, even when that span
        // holds the NORMAL size.
        if (isApplyFont || isApplyBold || isApplyText || isApplyUnderline
                || isApplyStrike) {
            styleButton.setBackgroundResource(drawableOn);
        } else {
            styleButton.setBackgroundResource(drawableOff);
        }
    }

    /**
     * Removes every onClick attribute, such as those annotateTextElements adds for click handling,
     * from an HTML fragment before its length is measured or it is posted. The fragment is wrapped
     * in html and body tags so Jsoup parses it as body content, and only the body's inner HTML is
     * returned.
     */
    public final String stripOnClickAttributes(String html) {
        Document doc = Jsoup.parse("<html><head></head><body>" + html + "</body></html>");
        Iterator<Element> iterator = doc.body().select("*").iterator();

        while (iterator.hasNext()) {
            Element e = iterator.next();
            if (e.hasAttr("onClick")) {
                e.removeAttr("onClick");
            }
        }

        return doc.body().html();
    }

    /* Places the tag lists above or below the caret line */
    public final void updateEditorLayout() {
        // Posting to a Handler defers the measurement until the current message has finished, so
        // contentEdit.getLayout() reflects the latest text and attachment changes.
        new Handler().post(() -> {
            caretOffset = contentEdit.getSelectionStart();
            caretLayout = contentEdit.getLayout();
            caretLine = caretLayout.getLineForOffset(caretOffset);

            // While the keyboard or attach panel is showing, the editor's scroll offset is
            // subtracted so the baseline is measured within the visible area; the single |
            // evaluates both operands, which has no side effect here.
            if (isKeyboardVisible | attachLayout.getVisibility() == View.VISIBLE) {
                caretBaseline = caretLayout.getLineBaseline(caretLine) - contentEdit.getScrollY();
            } else {
                caretBaseline = caretLayout.getLineBaseline(caretLine);
            }

            caretAscent = caretLayout.getLineAscent(caretLine);
            attachMenuY = (int) attachMenu.getY();
            int leftMargin = ViewUtils.dpToPx(
                    getApplicationContext(), 16);

            // When the caret line is below half of attachMenu's top, the lists go above attachMenu
            // with a bottom margin reaching up to the caret line; otherwise they start below it.
            // Example: attachMenuY 1000 and baseline 620 > 500 give a bottom margin of 380 plus
            // dpToPx(5).
            if ((int) (attachMenuY * 0.5) < caretBaseline) {
                topMargin = ViewUtils.dpToPx(getApplicationContext(), 6);
                bottomMargin = attachMenuY - caretBaseline
                        + ViewUtils.dpToPx(getApplicationContext(), 5);

                userTagAboveParams.setMargins(leftMargin,
                        topMargin, leftMargin, bottomMargin);
                userTagListView.setLayoutParams(userTagAboveParams);

                feedTagAboveParams.setMargins(leftMargin,
                        topMargin, leftMargin, bottomMargin);
                feedTagListView.setLayoutParams(feedTagAboveParams);
            } else {
                // Below-caret placement: the top margin is the baseline plus the line's ascent
                // magnitude plus dpToPx(8), and the bottom margin keeps the list clear of
                // attachMenu's height, measured once in onCreate.
                topMargin = caretBaseline
                        + Math.abs(caretAscent)
                        + ViewUtils.dpToPx(getApplicationContext(),
                        8);

                bottomMargin = attachMenu.getMeasuredHeight()
                        + ViewUtils.dpToPx(getApplicationContext(),
                        6);

                userTagTopParams.setMargins(leftMargin, topMargin,
                        leftMargin, bottomMargin);
                userTagListView.setLayoutParams(userTagTopParams);

                feedTagTopParams.setMargins(leftMargin, topMargin,
                        leftMargin, bottomMargin);
                feedTagListView.setLayoutParams(feedTagTopParams);
            }
        });
    }

    /**
     * v is a delete button whose two tags, the row view and its FileInfo, were set by addFileItem.
     * The method decrements that kind's counter, removes the row, drops the file from
     * attachedFiles, and for local files also from selectedPaths and pendingFiles, so the same
     * path can be picked again.
     */
    public void removeAttachmentView(View v) {

        View viewItem = (View) v.getTag();
        FileInfo info = (FileInfo) v.getTag(R.id.upload_file_info_tag);
        // A button without a FileInfo tag changes nothing.
        if (info == null) {
            return;
        }
        // The kind is computed the same way addFileView computed it, so the counter decremented
        // here is the one that was incremented.
        String fileKind = getAttachmentKind(info);
        if (fileKind.equals("image")) {
            imageCount--;
            if (imageCount == 0) {
                imageCountView.setVisibility(View.GONE);
                attachImageBg
                        .setBackgroundResource(drawableOff);
            } else {
                imageCountView.setText(Integer
                        .toString(imageCount));
            }
        } else if (fileKind.equals("video")) {
            movieCount--;
            if (movieCount == 0) {
                movieCountView.setVisibility(View.GONE);
                attachMovieBg
                        .setBackgroundResource(drawableOff);
            } else {
                movieCountView.setText(Integer
                        .toString(movieCount));
            }
        } else {
            fileCount--;
            if (fileCount == 0) {
                fileCountView.setVisibility(View.GONE);
                attachFileBg
                        .setBackgroundResource(drawableOff);
            } else {
                fileCountView.setText(Integer
                        .toString(fileCount));
            }
        }

        fileContainer.removeView(viewItem);

        final String serverId = info.id;

        // Uploaded and cloud files are matched by server id, local ones by path. Each removal is
        // followed by break, so the for-each loop never continues over the modified list.
        if (serverId != null) {
            for (FileInfo file : attachedFiles) {
                if (file.id != null && file.id.equals(serverId)) {
                    attachedFiles.remove(file);
                    break;
                }
            }
        } else {
            // Synchronized because FileLoadTask adds to this set from a background thread.
            synchronized (selectedPaths) {
                selectedPaths.remove(info.uploadFilePath);
            }
            final String path = info.uploadFilePath;
            for (FileInfo serverFile : attachedFiles) {
                String serverPath = serverFile.uploadFilePath;
                if (serverPath != null && serverPath.equals(path)) {
                    attachedFiles.remove(serverFile);
                    break;
                }
            }
            // A local file not yet uploaded is also withdrawn from the upload queue.
            if (pendingFiles.contains(info)) {
                pendingFiles.remove(info);
            }
        }

        // With no attachments left the container is hidden and the tag lists are repositioned for
        // the freed space.
        if (attachedFiles.size() == 0) {
            fileContainer.setVisibility(View.GONE);
            attachStateTracker.setAttached(false);
            updateEditorLayout();
        }
    }

    /**
     * An empty list starts no task; otherwise a FileLoadTask runs on the thread pool with the
     * whole list and is tracked in runningTasks so onDestroy can cancel it.
     */
    public final void startFileLoad(ArrayList<String> paths) {
        if (paths.size() == 0) {
            return;
        }

        AsyncTask fileLoadTask = new FileLoadTask();
        fileLoadTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{paths});
        runningTasks.add(fileLoadTask);
    }

    /**
     * Wraps a single path for startFileLoad; null or empty strings are ignored.
     */
    public final void loadSelectedText(String content) {
        if (content != null && !content.isEmpty()) {
            final ArrayList<String> paths = new ArrayList<>();
            paths.add(content);
            startFileLoad(paths);
        }
    }

    /**
     * Matches server ids only, so local files with a null id never count as duplicates, and a null
     * fileId returns false.
     */
    public final boolean hasAttachedFile(String fileId) {
        for (FileInfo file : attachedFiles) {
            if (file.id != null) {
                if (file.id.equals(fileId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An explicit info.type wins; otherwise the MIME type derived from the local path decides: a
     * value starting with "image" gives image, "video" gives video, anything else or no path gives
     * normal. These three strings drive the counters and the video overlay.
     */
    public final String getAttachmentKind(FileInfo info) {
        String fileKind = info.type;

        if (fileKind == null) {
            String filePath = info.uploadFilePath;
            if (filePath != null) {
                String mime = ViewUtils.getMimeTypeFromPath(filePath);
                if (mime.startsWith("image")) {
                    fileKind = "image";
                } else if (mime.startsWith("video")) {
                    fileKind = "video";
                } else {
                    fileKind = "normal";
                }
            } else {
                fileKind = "normal";
            }
        }

        return fileKind;
    }

    /**
     * Returns the server ids of attachments that have one, in attachment order; editFeed and
     * updateFeed send this list.
     */
    public final ArrayList<String> getUploadedPaths() {
        ArrayList<String> fileIds = new ArrayList<>();
        for (FileInfo file : attachedFiles) {
            if (file.id != null) {
                fileIds.add(file.id);
            }
        }
        return fileIds;
    }

    /**
     * True for an empty list; a null or empty id on any attachment means an upload is still
     * outstanding.
     */
    public final boolean isAllFileUploaded() {
        for (FileInfo file : attachedFiles) {
            if (file.id == null || file.id.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a blocking progress dialog, then starts an upload for each pending file without an id.
     * Every success stores the returned id on the matching attachedFiles entry by path and calls
     * submitFeed once all attachments have ids; a failure shows an error and dismisses the dialog,
     * which disposes the other uploads.
     */
    public final void uploadPendingFiles() {
        progressDialog = new ProgressDialogHelper(this);
        // Dismissal, after success or failure, disposes any remaining uploads and re-enables the
        // post button.
        progressDialog.setOnDismissListener(dialog -> {
            disposables.clear();
            postMenuItem.setEnabled(true);
        });

        String message = getString(R.string.please_wait);
        progressDialog.setTitle("");
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Because pendingFiles and attachedFiles share FileInfo objects, a file uploaded in an
        // earlier attempt already has its id and is skipped here on retry.
        for (final FileInfo file : pendingFiles) {
            if (file.id != null && !file.id.isEmpty()) {
                continue;
            }

            Disposable subscription = FileRepository.getInstance().uploadFile(groupInfo.teamId, file.uploadFileMimeType, file.uploadFilePath)
                    .observeOn(SchedulerProvider.mainThread)
                    .subscribe(result -> {
                        localFileAttached = true;
                        final String filePath = file.uploadFilePath;
                        final String fileServerId = result.id;
                        // The id is written to the attachedFiles entry whose path matches; with
                        // the shared object this also updates the pendingFiles entry.
                        for (FileInfo serverFile : attachedFiles) {
                            final String serverPath = serverFile.uploadFilePath;
                            if (serverPath != null && serverPath.equals(filePath)) {
                                serverFile.id = fileServerId;
                                break;
                            }
                        }

                        // Only the completion that leaves no id empty submits. Example: with three
                        // pending files, the first two completions still find a null id and do
                        // nothing, the third calls submitFeed.
                        if (isAllFileUploaded()) {
                            submitFeed();
                        }
                    }, error -> {
                        // Errors map to messages: IOException as no connection, HTTP 413 as
                        // content too large, errors implementing LabelProvider by their own label,
                        // and anything else as a generic error.
                        if (error instanceof IOException) {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.network_no_connected_error);
                            dialog.show();
                        } else if (error instanceof HttpException && ((HttpException) error).code() == 413) {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.contents_too_much);
                            dialog.show();
                        } else if (error instanceof LabelProvider) {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.message = ((LabelProvider) error).getLabel(this);
                            dialog.show();
                        } else {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.occur_error);
                            dialog.show();
                        }

                        progressDialog.dismiss();
                    });

            disposables.add(subscription);
        }

        // Covers the case where nothing needed uploading, such as no pending files or all already
        // uploaded, so the post goes out right away.
        if (isAllFileUploaded()) {
            submitFeed();
        }
    }

    /**
     * Adds a row for each file already attached to the edited feed, marked as uploaded so trashed
     * files show a placeholder; the keyboard is hidden first so the attachment area is visible.
     */
    public final void attachExistingFiles() {
        if (feedInfo == null) {
            return;
        }
        if (!feedInfo.files.isEmpty()) {
            KeyboardUtils.hideKeyboard(this, contentEdit);
            for (FileInfo file : feedInfo.files) {
                addFileItem(file, true);
            }
        }
    }

    /**
     * Builds "[" + the attach_file string + "]", the text posted for a new post that has
     * attachments but no text; its length also satisfies the empty-content check.
     */
    public final String attachmentPlaceholder() {
        return new StringBuilder("[").append(getString(R.string.attach_file))
                .append("]").toString();
    }

    public final boolean isEditMode() {
        return feedType != null && feedType.equals("Edit");
    }

    /**
     * Forwards configuration changes to attachStateTracker, which onCreate has created by the time
     * this is called.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        attachStateTracker.onConfiguration(newConfig);
    }

    /**
     * Reads the intent to choose between a new post and an edit, binds every view and listener,
     * decides how the content is shown, and finally attaches contentWatcher and creates
     * attachStateTracker.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline_newfeed);

        feedService = FeedApi.instance;

        accountManager = EstDatabase.getInstance();
        imageHelper = ImageResizer
                .getInstance(getApplicationContext());

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        userTagPattern = getString(R.string.pattern_input_user_tag);
        feedTagPattern = getString(R.string.pattern_input_feed_tag);
        // May be null; onResume applies it on the first keyboard emission.
        share = getIntent().getParcelableExtra("share_data");
        feedType = getIntent().getStringExtra("Type");
        boolean showKeyboard = false;

        // Edit mode derives groupInfo from the feed, filling only feedGroupId and teamId.
        if (isEditMode()) {
            feedInfo = getIntent().getParcelableExtra("FeedInfo");
            groupInfo = new FeedGroupInfo();
            groupInfo.feedGroupId = feedInfo.feedGroupId;
            groupInfo.teamId = feedInfo.teamId;

            // For type 2 feeds, handled as HTML, only the body's direct children are checked
            // against the simple set; nested tags are not. Example: "<p>a<img></p>" counts as
            // simple because only p is checked, while a top-level div makes the feed non-simple.
            if (feedInfo.type == 2) {
                String html = feedInfo.htmlContent;
                Document document = Jsoup.parse(html);
                final HashSet<String> simpleTags = new HashSet<>();
                simpleTags.add("a");
                simpleTags.add("b");
                simpleTags.add("br");
                simpleTags.add("font");
                simpleTags.add("h1");
                simpleTags.add("h2");
                simpleTags.add("h3");
                simpleTags.add("h4");
                simpleTags.add("h5");
                simpleTags.add("h6");
                simpleTags.add("p");
                simpleTags.add("strike");
                simpleTags.add("strong");
                simpleTags.add("u");
                simpleTags.add("span");
                simpleTags.add("style");

                final Iterator<Element> elementIter = document.body().children().iterator();
                boolean isSimple = true;
                while (elementIter.hasNext()) {
                    final String tagName = elementIter.next().tagName();
                    if (!simpleTags.contains(tagName)) {
                        isSimple = false;
                        break;
                    }
                }

                isSimpleHtml = isSimple;
            }
        } else {
            groupInfo = getIntent().getParcelableExtra("FeedGroupInfo");
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);

        contentEdit = (StyleEditText) findViewById(R.id.timeline_newfeed_content_edit);
        // Routes the selection action mode through onCreateActionMode and onActionItemClicked,
        // which handle cut and copy themselves.
        contentEdit.setCustomSelectionActionModeCallback(this);

        htmlContentView = (HtmlWebView) findViewById(R.id.timeline_newfeed_html_content);
        attachBoardLayout = (RelativeLayout) findViewById(R.id.bottom_attach_board_layout);
        styleBoardLayout = (RelativeLayout) findViewById(R.id.bottom_style_board_layout);
        attachStyleLayout = (LinearLayout) findViewById(R.id.timeline_newfeed_attach_style_layout);

        styleButton = (ImageView) findViewById(R.id.timeline_newfeed_style_btn);
        styleButton.setOnClickListener(this);
        styleCloseButton = (ImageView) findViewById(R.id.style_board_close_btn);
        styleCloseButton.setOnClickListener(this);

        textSizeButton = (ImageView) findViewById(R.id.timeline_newfeed_change_text_size_btn);
        textSizeButton.setOnClickListener(this);

        textColorButton = (FrameLayout) findViewById(R.id.timeline_newfeed_change_text_color_btn);
        textColorButton.setOnClickListener(this);
        textColorValue = (ImageView) findViewById(R.id.timeline_newfeed_change_text_color_btn_value);
        textColorValue.setVisibility(View.VISIBLE);

        boldButton = (ImageView) findViewById(R.id.timeline_newfeed_change_text_bold_btn);
        boldButton.setOnClickListener(this);
        underlineButton = (ImageView) findViewById(R.id.timeline_newfeed_change_text_underline_btn);
        underlineButton.setOnClickListener(this);

        strikeButton = (ImageView) findViewById(R.id.timeline_newfeed_change_text_strike_btn);
        strikeButton.setOnClickListener(this);

        removeStyleButton = (TextView) findViewById(R.id.timeline_newfeed_remove_textstyle);
        removeStyleButton.setOnClickListener(this);
        textSizePopup = (LinearLayout) findViewById(R.id.timeline_newfeed_textsize_popup);
        textSizePopup.setOnClickListener(this);
        smallFontButton = (ImageView) findViewById(R.id.newfeed_font_small);
        smallFontButton.setOnTouchListener(this);
        normalFontButton = (ImageView) findViewById(R.id.newfeed_font_normal);
        normalFontButton.setOnTouchListener(this);
        largeFontButton = (ImageView) findViewById(R.id.newfeed_font_large);
        largeFontButton.setOnTouchListener(this);
        bigFontButton = (ImageView) findViewById(R.id.newfeed_font_big);
        bigFontButton.setOnTouchListener(this);

        // Starts with the NORMAL size selected, which leaves the size button off.
        applyStyle(FontSize.NORMAL);

        textColorPopup = (HorizontalScrollView) findViewById(R.id.timeline_newfeed_textcolor_popup);
        textColorPopup.setOnClickListener(this);
        textColorContainer = (LinearLayout) findViewById(R.id.timeline_newfeed_textcolor_container);
        textColorContainer.setOnClickListener(this);

        List<Integer> colorButtons = Arrays.asList(R.id.textcolor_black,
                R.id.textcolor_gray, R.id.textcolor_red,
                R.id.textcolor_orange, R.id.textcolor_yellow,
                R.id.textcolor_yellowish_green, R.id.textcolor_green,
                R.id.textcolor_sky, R.id.textcolor_blue,
                R.id.textcolor_pupple);
        // Tints each swatch with the textColors entry at the same index, so the id list and the
        // array must stay in the same order; each swatch background must be a GradientDrawable for
        // the cast to succeed.
        for (int i = 0; i < colorButtons.size(); i++) {

            ImageView button = (ImageView) findViewById(colorButtons.get(i));
            GradientDrawable shape = (GradientDrawable) button.getBackground();
            shape.setColor(textColors[i]);
        }

        attachMenu = (LinearLayout) findViewById(R.id.timeline_newfeed_attach_menu);
        // Measured up front so attachMenu.getMeasuredHeight() is available to updateEditorLayout
        // before the first layout pass.
        attachMenu.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        attachLayout = (ScrollView) findViewById(R.id.timeline_newfeed_attach_layout);
        fileContainer = (LinearLayout) findViewById(R.id.timeline_newfeed_file_container);
        forceAlarmButton = (ImageButton) findViewById(R.id.timeline_newfeed_force_alarm_btn);
        forceAlarmButton.setOnClickListener(this);
        keyboardButton = (ImageButton) findViewById(R.id.timeline_newfeed_keyboard_btn);
        keyboardButton.setOnClickListener(this);

        attachImageBg = (ImageView) findViewById(R.id.timeline_newfeed_attach_image_bg);
        attachMovieBg = (ImageView) findViewById(R.id.timeline_newfeed_attach_movie_bg);
        attachFileBg = (ImageView) findViewById(R.id.timeline_newfeed_attach_file_bg);
        imageCountView = (TextView) findViewById(R.id.timeline_newfeed_attatch_image_count);
        movieCountView = (TextView) findViewById(R.id.timeline_newfeed_attatch_movie_count);
        fileCountView = (TextView) findViewById(R.id.timeline_newfeed_attatch_file_count);

        // Both lists share tagItemClickListener, which tells them apart by the parent's id.
        userTagListView = (ListView) findViewById(R.id.timeline_newfeed_user_tag_listview);
        userTagAdapter = new UserTagAdapter(this, userTagResults);
        userTagListView.setAdapter(userTagAdapter);
        userTagListView.setOnItemClickListener(tagItemClickListener);
        userTagListView.setOnScrollListener(userTagScrollListener);

        feedTagListView = (ListView) findViewById(R.id.timeline_newfeed_feed_tag_listview);
        feedTagAdapter = new FeedTagAdapter(this, feedTagResults);
        feedTagListView.setAdapter(feedTagAdapter);
        feedTagListView.setOnItemClickListener(tagItemClickListener);
        feedTagListView.setOnScrollListener(feedTagScrollListener);

        // Created once and reused; updateEditorLayout only changes their margins.
        userTagAboveParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        userTagAboveParams.addRule(RelativeLayout.ABOVE, attachMenu.getId());
        userTagAboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        userTagTopParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        userTagTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        userTagTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        feedTagAboveParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        feedTagAboveParams.addRule(RelativeLayout.ABOVE, attachMenu.getId());
        feedTagAboveParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feedTagTopParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        feedTagTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        feedTagTopParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Each call closes only the first visible overlay, in this order: user tag list, feed tag
        // list, size popup, color popup, style board, returning true. With none open it leaves
        // element editing for the web view or asks to exit, but returns false while the keyboard
        // or user tag list is visible.
        contentEdit.setKeyPreImeListener(() -> {
            if (userTagListView.getVisibility() == View.VISIBLE) {
                userTagListView.setVisibility(View.GONE);
                return true;
            }
            if (feedTagListView.getVisibility() == View.VISIBLE) {
                feedTagListView.setVisibility(View.GONE);
                return true;
            }
            if (textSizePopup.getVisibility() == View.VISIBLE) {
                textSizePopup.setVisibility(View.GONE);
                return true;
            }
            if (textColorPopup.getVisibility() == View.VISIBLE) {
                textColorPopup.setVisibility(View.GONE);
                return true;
            }
            if (styleBoardLayout.getVisibility() == View.VISIBLE) {
                styleBoardLayout.setVisibility(View.GONE);
                attachBoardLayout.setVisibility(View.VISIBLE);
                return true;
            }

            if (isEditingElement) {
                if (isKeyboardVisible || userTagListView.getVisibility() == View.VISIBLE) {
                    return false;
                } else {
                    actionBar.setTitle(titleText);
                    isEditingElement = false;
                    attachMenu.setVisibility(View.VISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    htmlContentView.setVisibility(View.VISIBLE);
                    keyboardButton.setVisibility(View.GONE);
                    postMenuItem.setVisible(true);
                    editOkMenuItem.setVisible(false);
                    attachStyleLayout.setVisibility(View.GONE);
                    return true;
                }
            } else {
                if (isKeyboardVisible || userTagListView.getVisibility() == View.VISIBLE) {
                    return false;
                } else {
                    confirmExit();
                    return true;
                }
            }
        });

        htmlContentView.setBackKeyListener(() -> {
            confirmExit();
            return false;
        });

        // Three edit presentations follow: simple HTML edited as spans, other HTML shown in the
        // web view, and plain text edited directly.
        if (isEditMode()) {
            titleText = getString(R.string.edit_feed);
            actionBar.setTitle(titleText);
            forceAlarmButton.setVisibility(View.GONE);

            contentEdit.setSelectionListener(this);

            if (feedInfo.type == 2) {
                if (isSimpleHtml) {
                    contentEdit.setVisibility(View.VISIBLE);
                    attachStyleLayout.setVisibility(View.VISIBLE);
                    htmlContentView.setVisibility(View.GONE);

                    // The HTML is rendered to spans, underline spans become TextUnderlineSpan so
                    // removeUnderlineSpans keeps them, and stored tags become tag spans with their
                    // ids recorded.
                    Spannable rendered = new HtmlRenderer().render(feedInfo.htmlContent);
                    Spanned resultSpannable = convertTagsToSpans(convertUnderlineToTextUnderline(rendered));

                    contentEdit.setText(resultSpannable);
                    // Places the caret at the trimmed text length, e.g. "abc\n\n" (length 5) puts
                    // it after "c" at 3.
                    contentEdit.setSelection(contentEdit.getEditableText().toString().trim()
                            .length());

                    String feedHtml = "Html to : " + ResourceUtils.toHtml(contentEdit.getEditableText());
                    showKeyboard = true;
                } else {
                    contentEdit.setVisibility(View.GONE);
                    attachStyleLayout.setVisibility(View.GONE);
                    htmlContentView.setVisibility(View.VISIBLE);
                    keyboardButton.setVisibility(View.GONE);

                    // JavaScript is enabled and TextClickBridge is exposed to page scripts as
                    // "teamup"; the onClick attributes that annotateTextElements adds call
                    // onTextClicked with an element index.
                    htmlContentView.getSettings().setDefaultTextEncodingName("utf-8");
                    htmlContentView.getSettings().setSupportMultipleWindows(true);
                    htmlContentView.getSettings().setJavaScriptEnabled(true);
                    htmlContentView.addJavascriptInterface(new TextClickBridge(),
                            "teamup");


                    htmlContentView.setSizeListener(() -> {
                    });

                    htmlContentView.setWebViewClient(new CrashSafeWebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // A finished page load closes the progress dialog if one is showing.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        // Returning true stops the web view from following any link, so the page
                        // being edited stays loaded.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }
                    });

                    // Parses the full document off the main thread, wrapping the body content in
                    // html and body tags; the result is handed to the UI thread through
                    // HtmlContentLoadedRunnable unless the activity is already finishing.
                    new Thread(() -> {
                        htmlDocument = Jsoup.parse(new StringBuilder(
                                "<html><head></head><body>").append(
                                feedInfo.htmlContent).append("</body></html>")
                                .toString());

                        if (!isFinishing()) {
                            runOnUiThread(new HtmlContentLoadedRunnable(
                                    this));
                        }
                    }).start();
                }
            } else {
                // Plain-text feeds: stored tag strings in the content are turned into tag spans
                // and the caret goes to the end.
                contentEdit.setVisibility(View.VISIBLE);
                htmlContentView.setVisibility(View.GONE);
                attachStyleLayout.setVisibility(View.VISIBLE);
                Spanned resultSpannable = convertTagsToSpans(new SpannableString(
                        feedInfo.content));
                contentEdit.setText(resultSpannable);
                contentEdit.setSelection(contentEdit.length());
                showKeyboard = true;
            }


            // Existing attachments are added later by the delayed runnable below or the first
            // keyboard emission, whichever runs first.
            needsAttachRefresh = true;
        } else {
            attachStyleLayout.setVisibility(View.VISIBLE);
            titleText = groupInfo.groupName;
            actionBar.setTitle(titleText);
            // The hint inserts the group name into the write_feed_hint_on_board format string.
            contentEdit.setHint(String.format(
                    getString(R.string.write_feed_hint_on_board),
                    groupInfo.groupName));
            contentEdit.setSelectionListener(this);
            showKeyboard = true;
        }

        // Text posts show the keyboard after a 300 ms delay; the non-simple HTML path has no
        // editor, so it instead sizes attachLayout and adds existing attachments after the same
        // delay.
        if (showKeyboard) {
            new Handler().postDelayed(() -> KeyboardUtils.showKeyboard(
                    getApplicationContext(), contentEdit), 300);
        } else {
            new Handler().postDelayed(() -> {
                if (needsAttachRefresh) {
                    int smallImageWidth = screenWidth / 5;
                    // Height is three rows of thumbnails a fifth of the screen wide, e.g. 1080 / 5
                    // = 216, giving 648.
                    attachLayout.getLayoutParams().height = smallImageWidth * 3;
                    attachExistingFiles();
                    needsAttachRefresh = false;
                }
            }, 300);
        }

        // Added only after the initial setText calls, so loading existing content triggers no tag
        // searches or restyling.
        contentEdit.addTextChangedListener(contentWatcher);

        attachStateTracker = new PostInputBar(this);
        attachStateTracker.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.feed_post_menu, menu);
        postMenuItem = menu.findItem(R.id.action_feed_post_btn);
        editOkMenuItem = menu.findItem(R.id.action_edit_ok);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * SIZE and COLOR apply the current values to the stored selection; BOLD, UNDERLINE and THROUGH
     * first flip their flag and button, then pass the new state. With a bare caret, the flipped
     * flags are what contentWatcher uses for the next typed text.
     */
    public final void applyStyle(StyleType style) {
        switch (style) {
            case SIZE: {
                contentEdit.applyFontSize(
                        currentFontSize,
                        selectionStart,
                        selectionEnd,
                        true);
            }
            break;
            case COLOR: {
                contentEdit.applyTextColor(currentTextColor,
                        selectionStart, selectionEnd, true);
            }
            break;
            case BOLD: {
                isBold = !isBold;
                if (isBold) {
                    boldButton.setBackgroundResource(drawableOn);
                } else {
                    boldButton.setBackgroundResource(drawableOff);
                }
                contentEdit.applyBold(isBold, selectionStart,
                        selectionEnd, true);
            }
            break;
            case UNDERLINE: {
                isUnderline = !isUnderline;
                if (isUnderline) {
                    underlineButton.setBackgroundResource(drawableOn);
                } else {
                    underlineButton
                            .setBackgroundResource(drawableOff);
                }
                contentEdit.applyUnderline(isUnderline,
                        selectionStart, selectionEnd, true);
            }
            break;
            case THROUGH: {
                isStrike = !isStrike;
                if (isStrike) {
                    strikeButton.setBackgroundResource(drawableOn);
                } else {
                    strikeButton
                            .setBackgroundResource(drawableOff);
                }
                contentEdit.applyStrikethrough(isStrike,
                        selectionStart, selectionEnd, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sets currentFontSize from fontSizes and dims the unselected size buttons to half alpha. NONE
     * sets size 0 so typed text falls back to customFontSize; NONE and NORMAL leave the size
     * button off, the other three light it.
     */
    public final void applyStyle(FontSize fontSize) {
        switch (fontSize) {
            case NONE:
                currentFontSize = 0;
                smallFontButton.setAlpha(0.5f);
                normalFontButton.setAlpha(0.5f);
                largeFontButton.setAlpha(0.5f);
                bigFontButton.setAlpha(0.5f);
                textSizeButton.setBackgroundResource(drawableOff);
                break;

            case SMALL:
                currentFontSize = fontSizes[0];
                smallFontButton.setAlpha(1.0f);
                normalFontButton.setAlpha(0.5f);
                largeFontButton.setAlpha(0.5f);
                bigFontButton.setAlpha(0.5f);
                textSizeButton.setBackgroundResource(drawableOn);
                break;

            case NORMAL:
                currentFontSize = fontSizes[1];
                smallFontButton.setAlpha(0.5f);
                normalFontButton.setAlpha(1.0f);
                largeFontButton.setAlpha(0.5f);
                bigFontButton.setAlpha(0.5f);
                textSizeButton.setBackgroundResource(drawableOff);
                break;

            case LARGE:
                currentFontSize = fontSizes[2];
                smallFontButton.setAlpha(0.5f);
                normalFontButton.setAlpha(0.5f);
                largeFontButton.setAlpha(1.0f);
                bigFontButton.setAlpha(0.5f);
                textSizeButton.setBackgroundResource(drawableOn);
                break;

            case BIG:
                currentFontSize = fontSizes[3];
                smallFontButton.setAlpha(0.5f);
                normalFontButton.setAlpha(0.5f);
                largeFontButton.setAlpha(0.5f);
                bigFontButton.setAlpha(1.0f);
                textSizeButton.setBackgroundResource(drawableOn);
                break;

            default:
                break;
        }
    }

    /**
     * The color button lights for any color other than textColors[0], and the indicator's shape is
     * tinted with the color; the cast requires the indicator background to be a GradientDrawable.
     */
    public final void updateTextColorButton(int color) {
        if (color == textColors[0]) {
            textColorButton.setBackgroundResource(drawableOff);
        } else {
            textColorButton.setBackgroundResource(drawableOn);
        }
        GradientDrawable shape = (GradientDrawable) textColorValue
                .getBackground();
        shape.setColor(color);
    }

    /**
     * Handles three items: post, which validates and may check storage before uploading; edit-ok,
     * which writes an edited element back into the HTML; and home, which leaves element editing or
     * asks to exit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_feed_post_btn) {
            int inputTextLength = 0;
            // In web-view mode the length is that of the stored HTML markup without onClick
            // attributes, not of the visible text.
            if (htmlContentView.getVisibility() == View.VISIBLE) {
                inputTextLength = stripOnClickAttributes(feedInfo.htmlContent).trim().length();
            } else {
                inputTextLength = contentEdit.getEditableText().toString().trim().length();
                // A new post with whitespace-only text but attachments is accepted, since the
                // placeholder will be posted.
                if (inputTextLength == 0 && !isEditMode()
                        && attachedFiles.size() > 0) {
                    inputTextLength = attachmentPlaceholder().length();
                }
            }

            if (inputTextLength == 0) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setMessage(R.string.insert_content);
                dialog.show();
            } else {

                // Disabled until the post succeeds or fails, so a second tap cannot start another
                // post.
                postMenuItem.setEnabled(false);

                // With nothing pending there is nothing to upload, so uploadPendingFiles only
                // shows the dialog and submits; otherwise free storage is checked first.
                if (pendingFiles.isEmpty()) {
                    uploadPendingFiles();
                } else {
                    // A negative team limit skips the size check below. Free capacity is the limit
                    // minus the used size, and the pending files must total strictly less.
                    // Example: limit 1000, used 900 gives capacity 100; files totalling 150 are
                    // refused and the message adds the formatted 100.
                    final long size = EstDatabase.getInstance().getTeam(groupInfo.teamId).getSizeLimitMb();
                    FeedApi.instance.getStorage(
                            TAG,
                            groupInfo.teamId,
                            response -> {
                                try {
                                    StorageInfo info = ResourceUtils.parseJson(response, StorageInfo.class);
                                    if (null != info) {
                                        long capacity = size
                                                - info
                                                .getUseSize();
                                        ArrayList<String> paths = new ArrayList<>();

                                        for (FileInfo fileInfo : pendingFiles) {
                                            paths.add(fileInfo.uploadFilePath);
                                        }

                                        long fileSize = ViewUtils.getTotalFileSize(paths);
                                        if (size < 0
                                                || fileSize < capacity) {
                                            uploadPendingFiles();
                                        } else {
                                            // The personal edition uses its own wording for the
                                            // same refusal.
                                            String cannotUploadStringResource = getString(AppConfig.isPersonalEdition.booleanValue() ? R.string.my_capacity_cannot_upload_exceed_size
                                                    : R.string.cloud_cannot_upload_exceed_size);
                                            // The available-space line is added only when some
                                            // space remains.
                                            if (capacity > 0) {
                                                cannotUploadStringResource += "\n";
                                                cannotUploadStringResource += String
                                                        .format(getString(R.string.available_disk_size), ViewUtils
                                                                .formatFileSize(Long.valueOf(capacity)));
                                            }
                                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                            dialog.message = cannotUploadStringResource;
                                            dialog.show();
                                            postMenuItem.setEnabled(true);
                                        }
                                    } else {
                                        // A null parse result is treated as a failure, like the
                                        // IOException below.
                                        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                        dialog.setMessage(R.string.occur_error);
                                        dialog.show();
                                        postMenuItem.setEnabled(true);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.occur_error);
                                    dialog.show();
                                    postMenuItem.setEnabled(true);
                                }
                            }, error -> {
                                // Connection errors get their own message and anything else a
                                // generic one; either way the post button is re-enabled.
                                if (error instanceof NoConnectionError) {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.network_no_connected_error);
                                    dialog.show();
                                } else {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.occur_error);
                                    dialog.show();
                                }
                                postMenuItem.setEnabled(true);
                            });
                }

            }

        } else if (itemId == R.id.action_edit_ok) {
            // Closing element editing restores the title and the web view, swaps the menu items
            // and closes any open style popups before writing back.
            actionBar.setTitle(titleText);
            isEditingElement = false;
            KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
            attachMenu.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);
            attachStyleLayout.setVisibility(View.GONE);
            htmlContentView.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
            postMenuItem.setVisible(true);
            editOkMenuItem.setVisible(false);
            if (textSizePopup.getVisibility() == View.VISIBLE) {
                textSizePopup.setVisibility(View.GONE);
            }
            if (textColorPopup.getVisibility() == View.VISIBLE) {
                textColorPopup.setVisibility(View.GONE);
            }
            if (styleBoardLayout.getVisibility() == View.VISIBLE) {
                styleBoardLayout.setVisibility(View.GONE);
                attachBoardLayout.setVisibility(View.VISIBLE);
            }

            removeUnderlineSpans(contentEdit);

            // The SpannableStringBuilder copy carries the same span objects, so tagSpanSources
            // lookups still work on the copied tag spans.
            final SpannableStringBuilder builder = new SpannableStringBuilder(
                    contentEdit.getEditableText());

            TagBackgroundColorSpan[] tagSpans = contentEdit.getEditableText()
                    .getSpans(0, contentEdit.length(),
                            TagBackgroundColorSpan.class);

            // Each pass replaces one tag's text with its stored source and queries again, since
            // replacing shifts every later offset; the loop ends when no tag span remains.
            // Example: "hi Kim" with a tag on 3..6 becomes "hi @{7,Kim}".
            while (tagSpans.length > 0) {
                builder.replace(
                        builder.getSpanStart(tagSpans[0]),
                        builder.getSpanEnd(tagSpans[0]),
                        tagSpanSources.get(tagSpans[0]));
                builder.removeSpan(tagSpans[0]);
                tagSpans = builder.getSpans(0, builder.length(),
                        TagBackgroundColorSpan.class);
            }

            // The element's inner HTML is replaced by the converted text; the editor is cleared
            // with the watcher detached so no tag or style processing runs, then fullHtml and
            // htmlContent are regenerated from htmlDocument and the page is reloaded with the
            // stylesheet and scripts.
            String feedHtml = ResourceUtils.toHtmlBody(builder);
            selectedElement.html(feedHtml);
            contentEdit.removeTextChangedListener(contentWatcher);
            contentEdit.setText("");
            contentEdit.addTextChangedListener(contentWatcher);
            feedInfo.fullHtml = htmlDocument.toString();
            feedInfo.htmlContent = htmlDocument.body().html();
            htmlContentView.loadHtmlContent(ResourceUtils.buildFeedHtml(
                    feedInfo.fullHtml, feedInfo.styleSheet,
                    feedInfo.scriptSource,
                    getResources()), "text/html; charset=utf-8", null);

        } else if (itemId == android.R.id.home) {
            // Home while editing an element returns to the web view without writing the element's
            // changes back; otherwise it goes through confirmExit.
            if (isEditingElement) {
                actionBar.setTitle(titleText);
                isEditingElement = false;
                KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
                attachMenu.setVisibility(View.VISIBLE);
                htmlContentView.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);
                attachStyleLayout.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                postMenuItem.setVisible(true);
                editOkMenuItem.setVisible(false);
                if (textSizePopup.getVisibility() == View.VISIBLE) {
                    textSizePopup.setVisibility(View.GONE);
                }
                if (textColorPopup.getVisibility() == View.VISIBLE) {
                    textColorPopup.setVisibility(View.GONE);
                }
                if (styleBoardLayout.getVisibility() == View.VISIBLE) {
                    styleBoardLayout.setVisibility(View.GONE);
                    attachBoardLayout.setVisibility(View.VISIBLE);
                }
            } else {
                confirmExit();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Needs write storage permission; without it, request code 11 is used and
     * onRequestPermissionsResult calls this method again once granted. The pick result arrives in
     * onActivityResult as request 4.
     */
    public final void pickVideo() {
        if (ResourceUtils
                .hasPermission(
                        this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("video/*");
            startActivityForResult(intent, 4);
            AppPreferences.getInstance().setRunningOtherAppOnTop(true);
        } else {
            ResourceUtils.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    11, null, null);
        }
    }

    /**
     * The photo is written to a timestamped file in the external cache, passed as a Uri through
     * the "output" extra; onActivityResult request 3 reads cameraOutputFile. The permission
     * request uses code 10.
     */
    public final void takePicture() {
        if (ResourceUtils.hasPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent cameraIntent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            final String fileName = new StringBuilder("capture_").append(
                    System.currentTimeMillis()).append(".jpg").toString();
            cameraOutputFile = new File(getExternalCacheDir(), fileName);
            Uri output = ResourceUtils.getUriForFile(
                    getApplicationContext(), cameraOutputFile);
            cameraIntent.putExtra("output", output);
            KeyboardUtils.hideKeyboard(getApplicationContext(),
                    contentEdit);
            startActivityForResult(cameraIntent, 3);
            AppPreferences.getInstance()
                    .setRunningOtherAppOnTop(true);
        } else {
            ResourceUtils.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    10, null, null);
        }
    }

    /**
     * The explorer is opened with "Mode" 2 and returns its paths under "data" for request 1; the
     * permission request uses code 12.
     */
    public final void pickLocalFile() {
        if (ResourceUtils
                .hasPermission(
                        this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Intent intent = new Intent(getApplicationContext(),
                    LocalFileExplorerActivity.class);
            intent.putExtra("Mode", 2);
            KeyboardUtils.hideKeyboard(getApplicationContext(),
                    contentEdit);
            startActivityForResult(intent, 1);
        } else {
            ResourceUtils.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    12, null, null);
        }
    }

    /**
     * The gallery returns ImageInfo objects under "SelectedImages" for request 2; the permission
     * request uses code 9.
     */
    public final void pickGalleryImage() {
        if (ResourceUtils
                .hasPermission(
                        this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
            final Intent intent = new Intent(this,
                    GalleryActivity.class);
            KeyboardUtils.hideKeyboard(getApplicationContext(),
                    contentEdit);
            startActivityForResult(intent, 2);
        } else {
            ResourceUtils.requestPermissions(
                    this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    9, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Local explorer result: the returned path list goes straight to startFileLoad.
            case 1: {
                if (data == null) {
                    return;
                }
                final ArrayList<String> files = data.getStringArrayListExtra("data");
                startFileLoad(files);
            }
            break;

            case 2: {
                if (data == null) {
                    return;
                }
                final ArrayList<ImageInfo> images = data.getParcelableArrayListExtra("SelectedImages");
                if (images.size() > 0) {
                    final ArrayList<String> paths = new ArrayList<>();
                    for (ImageInfo image : images) {

                        // A resized copy is preferred when the gallery produced one; an empty
                        // resizedPath falls back to originalPath.
                        paths.add(image.resizedPath.isEmpty() ? image.originalPath
                                : image.resizedPath);
                    }

                    startFileLoad(paths);
                }

            }
            break;

            case 3: {
                // The capture is accepted only if imageHelper can decode it; otherwise the
                // not_support_file toast is shown and nothing is attached.
                if (cameraOutputFile != null) {
                    if (imageHelper.decodeFile(
                            getApplicationContext(), cameraOutputFile) != null) {
                        loadSelectedText(cameraOutputFile.getAbsolutePath());
                    } else {
                        Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                    }
                }

            }
            break;

            case 4: {
                UploadVideoInfo videoInfo = null;
                if (data == null) {
                    return;
                }

                // Video pick: the content Uri is queried for name, MIME type and file path; a null
                // path or any exception during the query, such as from a null cursor, yields the
                // not_support_file toast.
                Uri videoUri = data.getData();
                String[] proj = {"_display_name", "mime_type", "_data", "_id"};
                Cursor cursor = null;

                try {
                    cursor = getContentResolver().query(videoUri,
                            proj, null, null, null);
                    cursor.moveToFirst();

                    int fileNameColumn = cursor
                            .getColumnIndex(proj[0]);
                    int mimeTypeColumn = cursor
                            .getColumnIndex(proj[1]);
                    int filePathColumn = cursor
                            .getColumnIndex(proj[2]);

                    videoInfo = new UploadVideoInfo();
                    videoInfo.fileName = cursor
                            .getString(fileNameColumn);
                    videoInfo.mimeType = cursor
                            .getString(mimeTypeColumn);
                    videoInfo.filePath = cursor
                            .getString(filePathColumn);

                    if (videoInfo.filePath == null) {
                        videoInfo = null;
                    }
                } catch (Exception e) {
                    videoInfo = null;
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (videoInfo == null) {
                    Toast.makeText(this, R.string.not_support_file, Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(videoInfo.filePath);
                    startFileLoad(paths);
                }
            }
            break;

            case 5: {
                if (data == null) {
                    return;
                }

                // Cloud selection: files whose server id is already attached are skipped, with one
                // duplicate dialog however many repeat; the rest are added with isUploadedFile
                // false, so no trash check is made.
                final ArrayList<FileInfo> files = data.getParcelableArrayListExtra("ResultFiles");
                if (files.size() > 0) {
                    boolean hasDuplicate = false;
                    for (FileInfo file : files) {

                        if (hasAttachedFile(file.id)) {
                            if (!hasDuplicate) {
                                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                dialog.setMessage(R.string.dialog_file_duplicated_error);
                                dialog.show();
                                hasDuplicate = true;
                            }
                            continue;
                        }

                        addFileItem(file, false);

                    }

                }
            }
            break;

            default:
                break;

        }
    }

    /**
     * Builds the post body and sends it; it refuses to run while any attachment lacks an id.
     */
    public final void submitFeed() {
        if (!isAllFileUploaded()) {
            Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean hasCloudFile = false;
        // Any attachment without a local path sets cloudFileAttached for the analytics event.
        for (FileInfo info : attachedFiles) {
            if (info.uploadFilePath == null) {
                hasCloudFile = true;
                break;
            }
        }

        /* isCloudAttached */
        if (hasCloudFile) {
            cloudFileAttached = true;
        }

        if (isEditMode()) {
            boolean isSpanText = false;

            final String feedHtml;

            // Non-simple HTML is posted as its stored HTML, minus the onClick attributes added for
            // editing, with content type 2.
            if (feedInfo.type == 2 && !isSimpleHtml) {
                feedInfo.htmlContent = stripOnClickAttributes(feedInfo.htmlContent);
                feedHtml = feedInfo.htmlContent;
                isSpanText = true;
            } else {
                Editable editable = contentEdit.getEditableText();
                boolean hasLink = false;

                postMenuItem.setEnabled(false);
                removeUnderlineSpans(contentEdit);

                Parcelable[] spans = editable
                        .getSpans(0, editable.length(), Parcelable.class);

                // A tag span only means tag sources must be restored; any other span except a
                // plain background color makes the body HTML.
                for (Parcelable span : spans) {
                    if (span instanceof TagBackgroundColorSpan) {
                        hasLink = true;
                    } else if (!(span instanceof BackgroundColorSpan)) {
                        isSpanText = true;
                    }
                }

                final SpannableStringBuilder builder = new SpannableStringBuilder(editable);

                if (hasLink) {
                    TagBackgroundColorSpan[] spans1 = builder.getSpans(0,
                            builder.length(),
                            TagBackgroundColorSpan.class);

                    while (spans1.length > 0) {
                        builder.replace(
                                builder.getSpanStart(spans1[0]),
                                builder.getSpanEnd(spans1[0]),
                                tagSpanSources.get(spans1[0]));
                        builder.removeSpan(spans1[0]);
                        spans1 = builder
                                .getSpans(0, builder.length(), TagBackgroundColorSpan.class);
                    }
                }

                // Styled text is converted to HTML; unstyled text is sent as the plain string with
                // tag sources in place.
                feedHtml = isSpanText ? ResourceUtils.toHtml(builder)
                        : builder.toString();
            }

            // Unlike new posts, an edit with empty content is rejected even when files are
            // attached.
            if (feedHtml.isEmpty()) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setMessage(R.string.insert_content);
                dialog.show();
                return;
            }

            // 2 marks HTML content and 1 plain text, matching the feedInfo.type == 2 test used
            // when loading.
            final int contentType = isSpanText ? 2 : 1;

            feedService.editFeed(TAG, feedInfo.feedId, contentType, feedHtml, userTagIds, feedTagIds, getUploadedPaths(),
                    response -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        postMenuItem.setEnabled(true);
                        // RESULT_OK tells the caller the feed changed.
                        setResult(RESULT_OK);
                        finish();
                    }, error -> {
                        // Dismissal also disposes upload subscriptions through the dismiss
                        // listener.
                        progressDialog.dismiss();
                        postMenuItem.setEnabled(true);

                        if (error instanceof NoConnectionError) {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.network_no_connected_error);
                            dialog.show();
                        } else {
                            // 403 and 413 responses get their own messages; other HTTP errors, or
                            // none, fall through to the generic one.
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {

                                if (networkResponse.statusCode == 403) {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.denied_permission);
                                    dialog.show();
                                    return;
                                } else if (networkResponse.statusCode == 413) {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.contents_too_much);
                                    dialog.show();
                                    return;
                                }
                            }
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.occur_error);
                            dialog.show();
                        }
                    });

        } else {
            // New post: same tag and span handling as editing, plus the placeholder for
            // attachment-only posts and the forced-alarm flag.
            boolean hasSpan = false;
            boolean hasTag = false;
            String feedHtml;

            final Editable editable = contentEdit.getEditableText();

            postMenuItem.setEnabled(false);
            removeUnderlineSpans(contentEdit);

            Parcelable[] spans = editable.getSpans(0, editable.length(), Parcelable.class);

            for (Parcelable span : spans) {
                if (span instanceof TagBackgroundColorSpan) {
                    hasTag = true;
                } else if (!(span instanceof BackgroundColorSpan)) {
                    hasSpan = true;
                }
            }

            final SpannableStringBuilder builder = new SpannableStringBuilder(editable);

            if (hasTag) {
                TagBackgroundColorSpan[] tagSpans = builder.getSpans(0, builder.length(),
                        TagBackgroundColorSpan.class);

                while (tagSpans.length > 0) {
                    builder.replace(builder.getSpanStart(tagSpans[0]),
                            builder.getSpanEnd(tagSpans[0]), tagSpanSources.get(tagSpans[0]));
                    builder.removeSpan(tagSpans[0]);
                    tagSpans = builder.getSpans(0, builder.length(),
                            TagBackgroundColorSpan.class);
                }
            }

            boolean isHtml = false;
            // Whitespace-only text with attachments posts the placeholder as plain text; with no
            // attachments the user is asked for content and nothing is sent.
            if (builder.toString().trim().isEmpty()) {
                if (attachedFiles.size() > 0) {
                    feedHtml = attachmentPlaceholder();
                } else {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.setMessage(R.string.insert_content);
                    dialog.show();
                    return;
                }
            } else {
                // isHtml follows whether any style span was present, giving content type 2 for
                // HTML and 1 otherwise.
                feedHtml = hasSpan ? ResourceUtils.toHtml(builder)
                        : builder.toString();
                isHtml = hasSpan;
            }

            feedService.updateFeed(TAG, groupInfo.feedGroupId, isHtml ? 2 : 1,
                    feedHtml, userTagIds, feedTagIds, getUploadedPaths(),
                    forceAlarm ? 1 : 0, response -> {
                        progressDialog.dismiss();

                        final long teamSeq = groupInfo.teamId;
                        // The base creation event carries the team id as custom dimension 1;
                        // separate events follow for local and cloud attachments.
                        Tracker tracker = Analytics.getTracker();
                        if (tracker != null) {
                            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                            eventBuilder.setCategory("02_Groupfeed");
                            eventBuilder.setAction("0202_Post_Create");
                            eventBuilder.setLabel("020201_All");
                            eventBuilder.setCustomDimension(1,
                                    String.valueOf(teamSeq));
                            tracker.send(eventBuilder.build());
                        }

                        if (localFileAttached) {
                            Tracker localTracker = Analytics.getTracker();
                            if (localTracker != null) {
                                StringBuilders.sendEvent("02_Groupfeed", "0202_Post_Create",
                                        "020202_Attached_Local", localTracker);
                            }
                        }

                        if (cloudFileAttached) {
                            Tracker cloudTracker = Analytics.getTracker();
                            if (cloudTracker != null) {
                                StringBuilders.sendEvent("02_Groupfeed", "0202_Post_Create",
                                        "020203_Attached_Cloud", cloudTracker);
                            }
                        }

                        try {
                            // The new feed's id comes from the "feed" field; listeners learn which
                            // team, board and user posted before the screen closes.
                            final long feedSeq = response.getLong("feed");
                            final long postedTeamSeq = groupInfo.teamId;
                            final long boardSeq = groupInfo.feedGroupId;
                            final long userSeq = accountManager.getMyUserSeq();

                            for (FeedChangeNotifier.FeedChangeListener listener :
                                    FeedChangeNotifier.listeners) {
                                listener.onFeedPosted(postedTeamSeq, boardSeq, userSeq);
                            }
                            // Only when started with a share does posting open the new feed in
                            // FeedActivity.
                            if (getIntent().hasExtra("share_data")) {
                                Intent intent = new Intent(getApplicationContext(),
                                        FeedActivity.class);
                                intent.putExtra("FeedSeq", feedSeq);
                                startActivity(intent);
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even when the response lacks "feed", so the button is always
                            // usable again.
                            postMenuItem.setEnabled(true);
                        }
                    }, error -> {
                        progressDialog.dismiss();
                        postMenuItem.setEnabled(true);

                        if (error instanceof NoConnectionError) {
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.network_no_connected_error);
                            dialog.show();
                        } else {
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {

                                if (networkResponse.statusCode == 403) {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.denied_permission);
                                    dialog.show();
                                    return;
                                } else if (networkResponse.statusCode == 413) {
                                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                    dialog.setMessage(R.string.contents_too_much);
                                    dialog.show();
                                    return;
                                }
                            }
                            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                            dialog.setMessage(R.string.occur_error);
                            dialog.show();
                        }
                    });

        }
    }

    /**
     * These three entry points route to applyAttachType with the requested attachment kind.
     */
    public void onVideoLoadButtonClicked(View v) {
        applyAttachType(AttachType.VIDEO);
    }

    public void onImageLoadButtonClicked(View v) {
        applyAttachType(AttachType.IMAGE);
    }

    public void onFileLoadButtonClicked(View v) {
        applyAttachType(AttachType.FILE);
    }

    /**
     * The picker choice is wrapped in a ResultSupplier so it can run directly or only after the
     * use-case agreement dialog when AppConfig requires agreement.
     */
    public final void applyAttachType(final AttachType attachType) {
        final ResultSupplier actionProvider = () -> {
            switch (attachType) {
                case IMAGE: {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.addItem(R.string.dialog_item_select_album,
                            v -> pickGalleryImage());
                    dialog.addItem(R.string.dialog_item_take_picture,
                            v -> takePicture());
                    dialog.setPositiveButton(R.string.dialog_cancel, null);
                    dialog.show();
                }
                break;
                case VIDEO: {
                    pickVideo();
                }
                break;
                case FILE: {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);

                    dialog.addItem(
                            R.string.select_from_device,
                            v -> pickLocalFile());

                    // Cloud files are offered only outside the personal edition, and opening them
                    // needs an allowed connection; the FileCollectionActivity result arrives as
                    // request 5.
                    if (!AppConfig.isPersonalEdition) {
                        dialog.addItem(
                                R.string.select_from_cloud,
                                v -> {
                                    if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
                                        startActivityForResult(
                                                FileCollectionActivity
                                                        .createIntent(this,
                                                                groupInfo.teamId),
                                                5);
                                    } else {
                                        AlertDialogBuilder warningDialog =
                                                new AlertDialogBuilder(this);
                                        warningDialog.setMessage(R.string.network_no_connected_error);
                                        warningDialog.show();
                                    }
                                });
                    }
                    dialog.show();
                }
                break;
            }
            return UnitHolder.INSTANCE;
        };

        if (AppConfig.requiresUseCaseAgreement) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setTitle(R.string.use_case_warning);
            dialog.setPositiveButton(R.string.agree, v -> actionProvider.getResult());
            dialog.setNegativeButton(R.string.disagree, null);
            dialog.show();
        } else {
            actionProvider.getResult();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the style board hides the attach board; closing it also closes any open size or
        // color popup.
        if (id == R.id.timeline_newfeed_style_btn) {
            styleBoardLayout.setVisibility(View.VISIBLE);
            attachBoardLayout.setVisibility(View.GONE);
        } else if (id == R.id.style_board_close_btn) {
            if (textSizePopup.getVisibility() == View.VISIBLE) {
                textSizePopup.setVisibility(View.GONE);
            }
            if (textColorPopup.getVisibility() == View.VISIBLE) {
                textColorPopup.setVisibility(View.GONE);
            }

            styleBoardLayout.setVisibility(View.GONE);
            attachBoardLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.timeline_newfeed_force_alarm_btn) {

            // Each toggle updates the icon and explains the new state in a dialog.
            if (forceAlarm) {
                forceAlarm = false;
                forceAlarmButton
                        .setImageResource(R.drawable.btn_pushalarm);
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setMessage(R.string.force_alarm_uncheck);
                dialog.show();
            } else {
                forceAlarm = true;
                forceAlarmButton
                        .setImageResource(R.drawable.btn_pushalarm_on);
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setMessage(R.string.force_alarm_check);
                dialog.show();
            }
        } else if (id == R.id.timeline_newfeed_keyboard_btn) {
            // Flips the keyboard manually and records the new state; later keyboard emissions in
            // onResume overwrite the flag.
            if (isKeyboardVisible) {
                KeyboardUtils.hideKeyboard(this, contentEdit);
                keyboardButton
                        .setImageResource(R.drawable.btn_keyboard_hide);
                isKeyboardVisible = false;
            } else {
                KeyboardUtils.showKeyboard(this, contentEdit);
                keyboardButton
                        .setImageResource(R.drawable.btn_keyboard_view);
                isKeyboardVisible = true;
            }
        } else if (id == R.id.timeline_newfeed_change_text_size_btn) {
            // The size and color popups exclude each other: opening one hides the other, and
            // tapping its own button again closes it.
            if (textColorPopup.getVisibility() == View.VISIBLE) {
                textColorPopup.setVisibility(View.GONE);
            }
            if (textSizePopup.getVisibility() == View.VISIBLE) {
                textSizePopup.setVisibility(View.GONE);
            } else {
                textSizePopup.setVisibility(View.VISIBLE);
                textSizePopup.bringToFront();
            }
        } else if (id == R.id.timeline_newfeed_change_text_color_btn) {
            if (textSizePopup.getVisibility() == View.VISIBLE) {
                textSizePopup.setVisibility(View.GONE);
            }
            if (textColorPopup.getVisibility() == View.VISIBLE) {
                textColorPopup.setVisibility(View.GONE);
            } else {
                textColorPopup.setVisibility(View.VISIBLE);
                textColorPopup.bringToFront();
            }
        } else if (id == R.id.timeline_newfeed_change_text_bold_btn) {
            applyStyle(StyleType.BOLD);
        } else if (id == R.id.timeline_newfeed_change_text_underline_btn) {
            applyStyle(StyleType.UNDERLINE);
        } else if (id == R.id.timeline_newfeed_change_text_strike_btn) {
            applyStyle(StyleType.THROUGH);
        } else if (id == R.id.timeline_newfeed_remove_textstyle) {
            // Removes styling from the selection, or, after confirmation, from the whole text when
            // there is no selection.
            final int from = contentEdit.getSelectionStart();
            final int to = contentEdit.getSelectionEnd();

            if (from == to) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                dialog.setMessage(R.string.question_remove_textstyle);
                dialog.setPositiveButton(R.string.dialog_yes,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Resetting the text to its plain string drops every span,
                                // including tag spans; the caret is restored, clamped to the new
                                // length.
                                int saveSelectionEnd = contentEdit
                                        .getSelectionEnd();
                                contentEdit.setText(contentEdit.getText().toString());
                                contentEdit.setSelection(Math.min(
                                        saveSelectionEnd,
                                        contentEdit.length()));
                            }
                        });
                dialog.setNegativeButton(
                        R.string.dialog_no, null);
                dialog.show();
            } else {
                // Every style type is cut the same way around from..to: a span exactly on it is
                // removed, one covering it is split into the parts before and after, one
                // overlapping either end keeps only its outside part, and one inside it is
                // removed. Example: a span on 2..10 with selection 4..6 becomes spans on 2..4 and
                // 6..10.
                CharacterStyle[] characterStyles = contentEdit.getSpans2(
                        from, to, CharacterStyle.class);

                for (CharacterStyle style : characterStyles) {
                    if (style instanceof SpanSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);

                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                SpanSpan temp = new SpanSpan();
                                ((SpanSpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                SpanSpan temp = new SpanSpan();
                                ((SpanSpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            // Reached when the span starts at or before the selection but ends
                            // inside it, e.g. 2..5 against 4..8 leaves 2..4.
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                SpanSpan temp = new SpanSpan();
                                ((SpanSpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            // Reached when the span starts inside the selection and ends at or
                            // past it, e.g. 6..12 against 4..8 leaves 8..12.
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                SpanSpan temp = new SpanSpan();
                                ((SpanSpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            // Entirely inside the selection, so removed outright.
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof AbsoluteSizeSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);
                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                AbsoluteSizeSpan temp = new AbsoluteSizeSpan(
                                        ((AbsoluteSizeSpan) style).getSize());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                AbsoluteSizeSpan temp = new AbsoluteSizeSpan(
                                        ((AbsoluteSizeSpan) style).getSize());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                AbsoluteSizeSpan temp = new AbsoluteSizeSpan(
                                        ((AbsoluteSizeSpan) style).getSize());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                AbsoluteSizeSpan temp = new AbsoluteSizeSpan(
                                        ((AbsoluteSizeSpan) style).getSize());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof ForegroundColorSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);

                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                ForegroundColorSpan temp = new ForegroundColorSpan(
                                        ((ForegroundColorSpan) style)
                                                .getForegroundColor());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                ForegroundColorSpan temp = new ForegroundColorSpan(
                                        ((ForegroundColorSpan) style)
                                                .getForegroundColor());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                ForegroundColorSpan temp = new ForegroundColorSpan(
                                        ((ForegroundColorSpan) style)
                                                .getForegroundColor());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                ForegroundColorSpan temp = new ForegroundColorSpan(
                                        ((ForegroundColorSpan) style)
                                                .getForegroundColor());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof StyleSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);
                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                StyleSpan temp = new StyleSpan(
                                        ((StyleSpan) style).getStyle());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                StyleSpan temp = new StyleSpan(
                                        ((StyleSpan) style).getStyle());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                StyleSpan temp = new StyleSpan(
                                        ((StyleSpan) style).getStyle());
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                StyleSpan temp = new StyleSpan(
                                        ((StyleSpan) style).getStyle());
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof FontFamilySpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);
                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                // FontFamilySpan copies are built from the family and then receive
                                // the remaining attributes through copyTo.
                                FontFamilySpan temp = new FontFamilySpan(
                                        ((FontFamilySpan) style).getFontFamily());
                                ((FontFamilySpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                FontFamilySpan temp = new FontFamilySpan(
                                        ((FontFamilySpan) style).getFontFamily());
                                ((FontFamilySpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                FontFamilySpan temp = new FontFamilySpan(
                                        ((FontFamilySpan) style).getFontFamily());
                                ((FontFamilySpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                FontFamilySpan temp = new FontFamilySpan(
                                        ((FontFamilySpan) style).getFontFamily());
                                ((FontFamilySpan) style).copyTo(temp);
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof UnderlineSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);
                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                // Underline copies keep their exact type, so a TextUnderlineSpan
                                // stays one and removeUnderlineSpans still spares it.
                                UnderlineSpan temp = style instanceof TextUnderlineSpan ? new TextUnderlineSpan() : new UnderlineSpan();
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                UnderlineSpan temp = style instanceof TextUnderlineSpan ? new TextUnderlineSpan() : new UnderlineSpan();
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                UnderlineSpan temp = style instanceof TextUnderlineSpan ? new TextUnderlineSpan() : new UnderlineSpan();
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                UnderlineSpan temp = style instanceof TextUnderlineSpan ? new TextUnderlineSpan() : new UnderlineSpan();
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    } else if (style instanceof StrikethroughSpan) {
                        final int start = contentEdit.getEditableText()
                                .getSpanStart(style);
                        final int end = contentEdit.getEditableText()
                                .getSpanEnd(style);
                        if (start == from && end == to) {
                            contentEdit.getEditableText().removeSpan(style);
                        } else if (start <= from && end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                StrikethroughSpan temp = new StrikethroughSpan();
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }

                            if (end > to) {
                                StrikethroughSpan temp = new StrikethroughSpan();
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (start <= from) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (start < from) {
                                StrikethroughSpan temp = new StrikethroughSpan();
                                contentEdit.getEditableText().setSpan(temp, start, from,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (end >= to) {
                            contentEdit.getEditableText().removeSpan(style);

                            if (end > to) {
                                StrikethroughSpan temp = new StrikethroughSpan();
                                contentEdit.getEditableText().setSpan(temp, to, end,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else {
                            contentEdit.getEditableText().removeSpan(style);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a color by the swatch view's string tag, updates the button and indicator, then
     * applies the color to the selection; an unknown tag keeps the previous color but still
     * applies it.
     */
    public void onColorPicked(View view) {
        textColorPopup.setVisibility(View.GONE);
        final String tag = (String) view.getTag();
        if (tag.equals("black")) {
            currentTextColor = textColors[0];
        } else if (tag.equals("gray")) {
            currentTextColor = textColors[1];
        } else if (tag.equals("red")) {
            currentTextColor = textColors[2];
        } else if (tag.equals("orange")) {
            currentTextColor = textColors[3];
        } else if (tag.equals("yellow")) {
            currentTextColor = textColors[4];
        } else if (tag.equals("yellowish-green")) {
            currentTextColor = textColors[5];
        } else if (tag.equals("green")) {
            currentTextColor = textColors[6];
        } else if (tag.equals("sky")) {
            currentTextColor = textColors[7];
        } else if (tag.equals("blue")) {
            currentTextColor = textColors[8];
        } else if (tag.equals("pupple")) {
            currentTextColor = textColors[9];
        }
        updateTextColorButton(currentTextColor);
        if (textColorValue.getVisibility() != View.VISIBLE) {
            textColorValue.setVisibility(View.VISIBLE);
        }

        applyStyle(StyleType.COLOR);
    }

    @Override
    public void finish() {
        // When this is the app's only activity, MainViewActivity is started before finishing so
        // the main screen remains.
        if (TeamUPApplication.instance.getActivityCount() == 1) {
            startActivity(new Intent(this, MainViewActivity.class));
        }

        super.finish();
    }

    @Override
    public void onDestroy() {
        // Tears down everything the screen started: dialog, attachment rows, uploads, requests and
        // background tasks.
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Resets the color button and indicator to the default color.
        updateTextColorButton(textColors[0]);

        // Attachment rows are removed from index 1 onward through removeAttachmentView, keeping
        // child 0, so counters, lists and selectedPaths are updated as each row goes.
        while (1 < fileContainer.getChildCount()) {
            removeAttachmentView(fileContainer.getChildAt(1).findViewById(
                    R.id.timeline_newfeed_file_item_delete));
        }

        disposables.clear();
        feedService.cancelRequests(TAG);
        if (currentLoadTask != null) {
            if (!currentLoadTask.isCancelled()) {
                currentLoadTask.cancel(true);
            }
        }

        if (!runningTasks.isEmpty()) {
            for (AsyncTask task : runningTasks) {
                if (task != null) {
                    if (!task.isCancelled()) {
                        task.cancel(true);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Requests and the current search task are cancelled whenever the screen leaves the
        // foreground; the keyboard subscription is disposed here and recreated in onResume.
        super.onPause();

        feedService.cancelRequests(TAG);
        if (currentLoadTask != null) {
            if (!currentLoadTask.isCancelled()) {
                currentLoadTask.cancel(true);
            }
        }

        keyboardSubscription.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, 0 being PackageManager.PERMISSION_GRANTED; codes 9 to
        // 12 rerun the picker that asked for permission, and a denial shows the permission dialog.
        if (grantResults.length > 0) {
            if (grantResults[0] == 0) {
                switch (requestCode) {
                    case 9:
                        pickGalleryImage();
                        break;
                    case 10:
                        takePicture();
                        break;
                    case 11:
                        pickVideo();
                        break;
                    case 12:
                        pickLocalFile();
                        break;
                    default:
                        break;
                }
            } else {
                ResourceUtils.showPermissionDeniedDialog(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A previous keyboard subscription is disposed before a new one is created.
        if (keyboardSubscription != null) {
            keyboardSubscription.dispose();
        }
        keyboardSubscription = new KeyboardVisibilityObservable(this).subscribe(keyboardHeight -> {
            // Any height above zero counts as a visible keyboard.
            isKeyboardVisible = keyboardHeight.intValue() > 0;
            // Shared content is applied on the first emission after resuming and then cleared.
            // Type 0 appends text; types 1, 2 and 4 load one image, video or path; type 5 collects
            // every image, video or path inside it; type 6 adds cloud files, skipping already
            // attached ids with one duplicate dialog.
            if (share != null) {
                int shareType = share.getType();
                if (shareType == 0) {
                    contentEdit.append(share.getText());
                } else if (shareType == 1) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    images.add(share.getImage());
                    if (images.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (ImageInfo image : images) {
                            paths.add(image.originalPath);
                        }
                        startFileLoad(paths);
                    }
                } else if (shareType == 2) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
                    ArrayList<UploadVideoInfo> videos = new ArrayList<>();
                    videos.add(share.getVideo());
                    if (videos.size() > 0) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (UploadVideoInfo video : videos) {
                            paths.add(video.filePath);
                        }
                        startFileLoad(paths);
                    }
                } else if (shareType == 4) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
                    loadSelectedText(share.getIntent().getStringExtra("data"));
                } else if (shareType == 5) {
                    KeyboardUtils.hideKeyboard(getApplicationContext(), contentEdit);
                    ArrayList<String> paths = new ArrayList<>();
                    for (Share item : share.getShares()) {
                        int itemType = item.getType();
                        if (itemType == 1) {
                            ImageInfo image = item.getImage();
                            if (image != null) {
                                paths.add(image.originalPath);
                            }
                        } else if (itemType == 2) {
                            UploadVideoInfo video = item.getVideo();
                            if (video != null) {
                                paths.add(video.filePath);
                            }
                        } else if (itemType == 4) {
                            String path = item.getIntent().getStringExtra("data");
                            if (path != null) {
                                paths.add(path);
                            }
                        }
                    }
                    startFileLoad(paths);
                } else if (shareType == 6) {
                    boolean hasDuplicate = false;
                    for (FileInfo file : share.getFiles()) {
                        if (hasAttachedFile(file.id)) {
                            if (!hasDuplicate) {
                                AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                                dialog.setMessage(R.string.dialog_file_duplicated_error);
                                dialog.show();
                                hasDuplicate = true;
                            }
                            continue;
                        }
                        addFileItem(file, false);
                    }
                }
                share = null;
            }
            // Edit mode adds existing attachments here if the delayed runnable in onCreate has not
            // already done so.
            if (needsAttachRefresh) {
                attachExistingFiles();
                needsAttachRefresh = false;
            }
            attachStateTracker.onKeyboardHeightChanged(keyboardHeight.intValue());
        });
    }

    /* Marks every editable element so a click on it in the web view reports its index */
    public final void annotateTextElements(Document document) {
        // Walks every element of the body in document order, giving consecutive indices from 0;
        // structural tags and br are skipped, as is any element containing a structural tag, so
        // clicks target content elements rather than table or page containers. Example:
        // "<p>a</p><table><tbody><tr><td>b</td></tr></tbody></table>" marks p as 0 and td as 1.
        int elementIndex = 0;
        final Iterator<Element> bodyElements = document.body().select("*")
                .iterator();

        while (bodyElements.hasNext()) {
            Element childElement = bodyElements.next();
            if (!childElement.tagName().equals("html")
                    && !childElement.tagName().equals("head")
                    && !childElement.tagName().equals("body")
                    && !childElement.tagName().equals("style")
                    && !childElement.tagName().equals("table")
                    && !childElement.tagName().equals("tbody")
                    && !childElement.tagName().equals("tfoot")
                    && !childElement.tagName().equals("thead")
                    && !childElement.tagName().equals("tr")
                    && !childElement.tagName().equals("br")) {
                // select also matches the element itself, but its own tag was excluded above, so
                // this only finds structural descendants.
                boolean containsStructureElement = childElement.select("html").size() > 0
                        || childElement.select("head").size() > 0
                        || childElement.select("body").size() > 0
                        || childElement.select("style").size() > 0
                        || childElement.select("table").size() > 0
                        || childElement.select("tbody").size() > 0
                        || childElement.select("tfoot").size() > 0
                        || childElement.select("thead").size() > 0
                        || childElement.select("tr").size() > 0;

                if (!containsStructureElement) {
                    // The attribute calls onTextClicked with the index; TextClickBridge later
                    // resolves the same index through elementsByIndex.
                    childElement.attr("onClick", "onTextClicked("
                            + elementIndex + ")");
                    elementsByIndex.put(elementIndex, childElement);
                    elementIndex++;
                }
            }
        }

        document.toString();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the selection action mode start; onPrepareActionMode returns false
        // because the menu is left unchanged.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Cut copies the selected characters as plain text, removes them and resets the editor
        // text, leaving the caret at the cut point; styles and tags are not placed on the
        // clipboard.
        if (item.getItemId() == android.R.id.cut) {
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();

            String text = contentEdit.getText().subSequence(start, end).toString();
            contentEdit.setText(contentEdit.getText().replace(start, end, ""));
            contentEdit.setSelection(start);

            ResourceUtils.copyToClipboard(this, text);
            return true;
        } else if (item.getItemId() == android.R.id.copy) {
            // Copy puts the plain selected text on the clipboard; other items return false so the
            // editor handles them itself.
            int start = contentEdit.getSelectionStart();
            int end = contentEdit.getSelectionEnd();

            ResourceUtils.copyToClipboard(this, contentEdit.getText().subSequence(start, end).toString());
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    /**
     * Inserts the chosen user or feed tag in place of the typed range tagStart..tagEnd. The
     * watcher is detached during the change so the insertion starts no new search or tag check,
     * and the tag's id and source string are recorded.
     */
    public AdapterView.OnItemClickListener tagItemClickListener = new AdapterView.OnItemClickListener() {

        public int lastViewId;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            lastViewId = parent.getId();

            SpannableString spannableString = null;
            if (lastViewId == R.id.timeline_newfeed_user_tag_listview) {
                userTagListView.setVisibility(View.GONE);
                TagUserInfo info = userTagAdapter.items
                        .get(position);
                spannableString = new SpannableString(info.name);

                TagBackgroundColorSpan tagBackgroundColorSpan = TagBackgroundColorSpan
                        .createFromResources(getResources());
                spannableString.setSpan(tagBackgroundColorSpan, 0,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentEdit.removeTextChangedListener(contentWatcher);

                contentEdit.getEditableText().replace(tagStart, tagEnd, spannableString);

                // restartInput makes the keyboard re-read the editor after the programmatic
                // replace.
                inputMethodManager.restartInput(contentEdit);

                contentEdit.setSelection(tagStart + spannableString.length());

                userTagIds.add(Long.valueOf(info.userId));
                userTagNames.add(info.name);

                // Source format "@{userId,name}", parsed back by contentWatcher at the first "{",
                // "," and "}".
                tagSpanSources.put(tagBackgroundColorSpan, new StringBuilder(
                        "@{").append(info.userId).append(",").append(info.name)
                        .append("}").toString());
            } else if (lastViewId == R.id.timeline_newfeed_feed_tag_listview) {
                feedTagListView.setVisibility(View.GONE);
                TagFeedInfo info = feedTagAdapter.items
                        .get(position);
                // Feed tags show as "#" plus the id and are stored as "#{feedId}".
                spannableString = new SpannableString(new StringBuilder("#")
                        .append(info.feedId).toString());

                TagBackgroundColorSpan tagBackgroundColorSpan = TagBackgroundColorSpan
                        .createFromResources(getResources());
                spannableString.setSpan(tagBackgroundColorSpan, 0,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentEdit.removeTextChangedListener(contentWatcher);
                contentEdit.getEditableText().replace(tagStart, tagEnd, spannableString);
                inputMethodManager.restartInput(contentEdit);
                contentEdit.setSelection(tagStart + spannableString.length());

                feedTagIds.add(Long.valueOf(info.feedId));

                tagSpanSources.put(tagBackgroundColorSpan,
                        new StringBuilder("#{").append(info.feedId).append("}")
                                .toString());
            }

            if (spannableString != null) {
                // tagEnd now marks the inserted tag's end rather than the old caret. The loop
                // below cuts SpanSpans out of the tag range with the same cases as
                // adjustSpansForRange, so tag text carries no user styling. Example: a SpanSpan on
                // 0..20 around a tag at 5..8 becomes 0..5 and 8..20.
                tagEnd = tagStart + spannableString.length();

                SpanSpan[] spanSpans = contentEdit.getEditableText().getSpans(tagStart,
                        tagStart + spannableString.length(), SpanSpan.class);

                for (SpanSpan spanSpan : spanSpans) {
                    final int start = contentEdit.getEditableText().getSpanStart(
                            spanSpan);
                    final int end = contentEdit.getEditableText().getSpanEnd(
                            spanSpan);

                    if (start == end) {
                        contentEdit.getEditableText().removeSpan(spanSpan);
                    } else if (start == tagStart && end == tagEnd) {
                        contentEdit.getEditableText().removeSpan(spanSpan);
                    } else if (start < tagStart && end > tagEnd) {
                        contentEdit.getEditableText().removeSpan(spanSpan);

                        SpanSpan temp = new SpanSpan();
                        spanSpan.copyTo(temp);
                        contentEdit.getEditableText().setSpan(temp, start, tagStart,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        temp = new SpanSpan();
                        spanSpan.copyTo(temp);
                        contentEdit.getEditableText().setSpan(temp, tagEnd, end,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (start < tagStart) {
                        // A span ending exactly at the tag start only touches it and stays
                        // unchanged; the same holds below for one starting exactly at the tag end.
                        if (end != tagStart) {
                            contentEdit.getEditableText().removeSpan(spanSpan);

                            SpanSpan temp = new SpanSpan();
                            spanSpan.copyTo(temp);
                            contentEdit.getEditableText().setSpan(temp, start, tagStart,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    } else if (end > tagEnd) {
                        if (start != tagEnd) {
                            contentEdit.getEditableText().removeSpan(spanSpan);

                            SpanSpan temp = new SpanSpan();
                            spanSpan.copyTo(temp);
                            contentEdit.getEditableText().setSpan(temp, tagEnd, end,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    } else {
                        contentEdit.getEditableText().removeSpan(spanSpan);
                    }
                }
            }

            // Reattached on every click, including ones matching neither list.
            contentEdit.addTextChangedListener(contentWatcher);
        }
    };

    /**
     * Runs on every edit: finds the tag being typed and starts a search, restyles inserted text
     * from the current style fields, refreshes the buttons after deletions, and breaks tags whose
     * text was edited.
     */
    public TextWatcher contentWatcher = new TextWatcher() {
        public int selectionEnd;
        public String previousText;
        public Matcher userTagMatcher;
        public Matcher feedTagMatcher;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The text before the change lets onTextChanged tell insertion from deletion and
            // measure the inserted length.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(final CharSequence s, int startIndex, int before,
                                  int count) {
            userTagMatcher = Pattern.compile(userTagPattern).matcher(
                    s.toString());
            feedTagMatcher = Pattern.compile(feedTagPattern).matcher(
                    s.toString());

            selectionEnd = contentEdit.getSelectionEnd();

            // At caret 0 no tag can be in progress, so both lists are hidden and styling is
            // skipped.
            if (selectionEnd > 0) {
                if (userTagMatcher.find()) {
                    do {
                        // The caret must be past the match's first two characters and no further
                        // than its end. Example: a match on 3..6 with the caret at 6 passes (6 >
                        // 4, 6 ≤ 6) and searches the keyword at 4..6; with the caret at 4 it fails
                        // and the list is hidden.
                        if (selectionEnd > userTagMatcher.start() + 1
                                && selectionEnd <= userTagMatcher.end()) {

                            tagStart = userTagMatcher.start();
                            tagEnd = selectionEnd;

                            userTagKeyword = s.toString().substring(tagStart + 1,
                                    tagEnd);
                            // First page: offset 0, 20 rows; UserTagSearchTask handles the
                            // response off the main thread.
                            feedService.getTagUsers(TAG, groupInfo.feedGroupId, 20, 0, userTagKeyword,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            currentLoadTask = new UserTagSearchTask(PostFeedActivity.this, response)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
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
                        if (selectionEnd > feedTagMatcher.start() + 1
                                && selectionEnd <= feedTagMatcher.end()) {
                            tagStart = feedTagMatcher.start();
                            tagEnd = selectionEnd;
                            // A caret inside an existing feed tag span means the match is that tag
                            // itself, so the list is hidden and the loop stops.
                            TagBackgroundColorSpan[] spans = contentEdit
                                    .getEditableText()
                                    .getSpans(
                                            tagStart,
                                            tagEnd,
                                            TagBackgroundColorSpan.class);
                            if (spans.length > 0) {
                                int spanStart = contentEdit.getEditableText()
                                        .getSpanStart(spans[0]);
                                int spanEnd = contentEdit.getEditableText()
                                        .getSpanEnd(spans[0]);
                                if (tagStart >= spanStart && tagEnd <= spanEnd) {
                                    feedTagListView.setVisibility(View.GONE);
                                    break;
                                }
                            }

                            String keyword = s.toString().substring(tagStart + 1, tagEnd);
                            // Only keywords shorter than 19 characters are parsed and searched;
                            // longer ones start no search.
                            if (keyword.length() < 19) {
                                feedTagKeyword = Long.parseLong(keyword);

                                feedService.getTagFeeds(TAG, groupInfo.teamId, 20, 0, feedTagKeyword.longValue(),
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                currentLoadTask = new FeedTagMoreLoadTask(PostFeedActivity.this, response, false)
                                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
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

                // Inserted text is styled from the current fields. Example: previous text 10
                // characters and now 12 gives insertedTextLength 2 and the range selectionEnd - 2
                // to selectionEnd.
                if (previousText.length() < s.toString().length()) {
                    int insertedTextLength = s.toString().length()
                            - previousText.length();
                    CharacterStyle[] styles = contentEdit.getEditableText().getSpans(
                            selectionEnd, selectionEnd,
                            CharacterStyle.class);

                    // Styles at the caret other than a lone background span are compared with the
                    // current fields; with none, the last branch applies the current style only
                    // when it differs from the default.
                    if (styles.length != 0
                            && (styles.length != 1 || !(styles[0] instanceof BackgroundColorSpan))) {
                        boolean isApplyFont = false;
                        boolean isApplyText = false;
                        boolean isApplyBold = false;
                        boolean isApplyUnderline = false;
                        boolean isApplyStrike = false;
                        boolean hasFontStyle = false;
                        boolean hasColorStyle = false;
                        boolean hasBoldStyle = false;
                        boolean hasUnderlineStyle = false;
                        boolean hasStrikeStyle = false;

                        for (CharacterStyle characterStyle : styles) {
                            if (!(characterStyle instanceof BackgroundColorSpan)) {
                                final int start = contentEdit.getEditableText()
                                        .getSpanStart(characterStyle);

                                // Zero-length spans are removed instead of compared.
                                if (start == contentEdit.getEditableText()
                                        .getSpanEnd(characterStyle)) {
                                    contentEdit.getEditableText().removeSpan(
                                            characterStyle);
                                } else if (start < selectionEnd) {
                                    // A SpanSpan is compared attribute by attribute and counts as
                                    // covering all five.
                                    if (characterStyle instanceof SpanSpan) {
                                        float i = ((SpanSpan) characterStyle)
                                                .getFontSize();
                                        if (currentFontSize != 0) {
                                            if (i != currentFontSize) {
                                                isApplyFont = true;
                                            }
                                        }
                                        int j = ((SpanSpan) characterStyle)
                                                .getColor();
                                        // A zero span color against the default textColors[0] is
                                        // not a difference, so typing in the default color beside
                                        // uncolored text needs no new span.
                                        if (currentTextColor != 0) {
                                            if (j != currentTextColor) {
                                                if (j != 0
                                                        || currentTextColor != textColors[0]) {
                                                    isApplyText = true;
                                                }
                                            }
                                        }

                                        if (((SpanSpan) characterStyle)
                                                .isBold() != isBold) {
                                            isApplyBold = true;
                                        }

                                        if (((SpanSpan) characterStyle)
                                                .isUnderline() != isUnderline) {
                                            isApplyUnderline = true;
                                        }

                                        if (((SpanSpan) characterStyle)
                                                .isStrikeThrough() != isStrike) {
                                            isApplyStrike = true;
                                        }
                                        hasFontStyle = true;
                                        hasColorStyle = true;
                                        hasBoldStyle = true;
                                        hasUnderlineStyle = true;
                                        hasStrikeStyle = true;
                                    } else if (characterStyle instanceof AbsoluteSizeSpan) {
                                        // Compared as size / 6, e.g. 66 / 6 = 11 matches NORMAL
                                        // 11.
                                        int i = ((AbsoluteSizeSpan) characterStyle)
                                                .getSize() / 6;
                                        if (currentFontSize != 0) {
                                            if (i != currentFontSize) {
                                                isApplyFont = true;
                                            }
                                        }
                                        hasFontStyle = true;
                                    } else if (characterStyle instanceof RelativeSizeSpan) {
                                        // Relative sizes are scaled by 11 and truncated: 1.5 gives
                                        // 16, which differs from BIG 17, so new text gets its own
                                        // span.
                                        int i = (int) (((RelativeSizeSpan) characterStyle)
                                                .getSizeChange() * 11);
                                        if (currentFontSize != 0) {
                                            if (i != currentFontSize) {
                                                isApplyFont = true;
                                            }
                                        }
                                        hasFontStyle = true;
                                    } else if (characterStyle instanceof ForegroundColorSpan) {
                                        int i = ((ForegroundColorSpan) characterStyle)
                                                .getForegroundColor();
                                        if (currentTextColor != 0) {
                                            if (i != currentTextColor) {
                                                if (i != 0
                                                        || currentTextColor != textColors[0]) {
                                                    isApplyText = true;
                                                }
                                            }
                                        }
                                        hasColorStyle = true;
                                    } else if (characterStyle instanceof TextUnderlineSpan) {
                                        if (!isUnderline) {
                                            isApplyUnderline = true;
                                        }
                                        hasUnderlineStyle = true;
                                    } else if (characterStyle instanceof StrikethroughSpan) {
                                        if (!isStrike) {
                                            isApplyStrike = true;
                                        }
                                        hasStrikeStyle = true;
                                    } else if (characterStyle instanceof StyleSpan) {
                                        if (((((StyleSpan) characterStyle)
                                                .getStyle() & 1) == 1) != isBold) {
                                            isApplyBold = true;
                                        }
                                        hasBoldStyle = true;
                                    } else if (characterStyle instanceof FontFamilySpan) {
                                        if (((FontFamilySpan) characterStyle)
                                                .isBold() != isBold) {
                                            isApplyBold = true;
                                        }
                                        hasBoldStyle = true;
                                    }
                                }
                            }
                        }

                        // When the inserted text's style must differ from its surroundings, every
                        // span at the caret is cut around the inserted range and a new SpanSpan
                        // with the current style is laid over it.
                        if (isApplyFont || isApplyText || isApplyBold
                                || isApplyUnderline || isApplyStrike) {

                            // Cut the surrounding styles at the inserted text
                            for (CharacterStyle characterStyle2 : styles) {
                                final int start = contentEdit.getEditableText()
                                        .getSpanStart(characterStyle2);
                                final int end = contentEdit.getEditableText()
                                        .getSpanEnd(characterStyle2);

                                // Spans starting at offset 0 are left whole.
                                if (start > 0 && end > 0) {
                                    if (start < selectionEnd) {
                                        if (characterStyle2 instanceof SpanSpan) {

                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            SpanSpan temp = new SpanSpan();
                                            ((SpanSpan) characterStyle2)
                                                    .copyTo(temp);
                                            // The left part ends where the insertion began; a
                                            // right part is recreated only when the span continued
                                            // past the caret. Example: a span 2..10 that grew over
                                            // three characters typed at its end becomes 2..7, with
                                            // no right part.
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = StringBuilders.copySpan((SpanSpan) characterStyle2);
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof AbsoluteSizeSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            AbsoluteSizeSpan temp = new AbsoluteSizeSpan(
                                                    ((AbsoluteSizeSpan) characterStyle2)
                                                            .getSize());
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new AbsoluteSizeSpan(
                                                        ((AbsoluteSizeSpan) characterStyle2)
                                                                .getSize());
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof RelativeSizeSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            RelativeSizeSpan temp = new RelativeSizeSpan(
                                                    ((RelativeSizeSpan) characterStyle2)
                                                            .getSizeChange());
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new RelativeSizeSpan(
                                                        ((RelativeSizeSpan) characterStyle2)
                                                                .getSizeChange());
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof ForegroundColorSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            ForegroundColorSpan temp = new ForegroundColorSpan(
                                                    ((ForegroundColorSpan) characterStyle2)
                                                            .getForegroundColor());
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new ForegroundColorSpan(
                                                        ((ForegroundColorSpan) characterStyle2)
                                                                .getForegroundColor());
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof TextUnderlineSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            TextUnderlineSpan temp = new TextUnderlineSpan();
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new TextUnderlineSpan();
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof StrikethroughSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            StrikethroughSpan temp = new StrikethroughSpan();
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new StrikethroughSpan();
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof StyleSpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            StyleSpan temp = new StyleSpan(
                                                    ((StyleSpan) characterStyle2)
                                                            .getStyle());
                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new StyleSpan(
                                                        ((StyleSpan) characterStyle2)
                                                                .getStyle());
                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        } else if (characterStyle2 instanceof FontFamilySpan) {
                                            contentEdit.getEditableText().removeSpan(
                                                    characterStyle2);

                                            FontFamilySpan temp = new FontFamilySpan(
                                                    ((FontFamilySpan) characterStyle2)
                                                            .getFontFamily());
                                            temp.setBold(((FontFamilySpan) characterStyle2)
                                                    .isBold());
                                            temp.setItalic(((FontFamilySpan) characterStyle2)
                                                    .isItalic());

                                            contentEdit.getEditableText().setSpan(
                                                    temp,
                                                    start,
                                                    selectionEnd
                                                            - insertedTextLength,
                                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                            if (end > selectionEnd) {
                                                temp = new FontFamilySpan(
                                                        ((FontFamilySpan) characterStyle2)
                                                                .getFontFamily());
                                                temp.setBold(((FontFamilySpan) characterStyle2)
                                                        .isBold());
                                                temp.setItalic(((FontFamilySpan) characterStyle2)
                                                        .isItalic());

                                                contentEdit.getEditableText()
                                                        .setSpan(
                                                                temp,
                                                                selectionEnd,
                                                                end,
                                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                            }

                                        }
                                    }
                                }
                            }

                            // A new span is created only if the current style differs from the
                            // defaults: a custom size, a size other than 11, a non-default color,
                            // or any toggle on; otherwise the inserted text stays unstyled.
                            if ((currentFontSize == 0 && customFontSize > 0)
                                    || (currentFontSize > 0 &&
                                    currentFontSize != 11f)
                                    || (currentTextColor != 0 && currentTextColor != textColors[0])
                                    || isBold || isUnderline
                                    || isStrike) {
                                SpanSpan temp;
                                // With currentFontSize 0 the custom size read from the caret is
                                // used.
                                if (currentFontSize == 0) {
                                    temp = new SpanSpan(customFontSize,
                                            currentTextColor, isBold, isUnderline,
                                            isStrike);
                                } else {
                                    temp = new SpanSpan(currentFontSize,
                                            currentTextColor, isBold, isUnderline,
                                            isStrike);
                                }

                                contentEdit.getEditableText().setSpan(
                                        temp,
                                        selectionEnd - insertedTextLength,
                                        selectionEnd,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }

                        // Attributes no caret span provides are covered by laying the current
                        // style over the inserted range, under the same default test.
                        if (!hasFontStyle || !hasColorStyle || !hasBoldStyle
                                || !hasUnderlineStyle || !hasStrikeStyle) {
                            if ((currentFontSize == 0 && customFontSize > 0)
                                    || (currentFontSize > 0 &&
                                    currentFontSize != 11f)
                                    || (currentTextColor != 0 && currentTextColor != textColors[0])
                                    || isBold || isUnderline
                                    || isStrike) {
                                SpanSpan temp;
                                if (currentFontSize == 0) {
                                    temp = new SpanSpan(customFontSize,
                                            currentTextColor, isBold, isUnderline,
                                            isStrike);
                                } else {
                                    temp = new SpanSpan(currentFontSize,
                                            currentTextColor, isBold, isUnderline,
                                            isStrike);
                                }

                                contentEdit.getEditableText().setSpan(
                                        temp,
                                        selectionEnd - insertedTextLength,
                                        selectionEnd,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    } else {
                        // No styled span at the caret: only a non-default style produces a span,
                        // and here currentFontSize is used as it is, even when 0.
                        if ((currentFontSize > 0 && currentFontSize != 11f)
                                || (currentTextColor != 0 && currentTextColor != textColors[0])
                                || isBold || isUnderline || isStrike) {
                            SpanSpan temp = new SpanSpan(currentFontSize,
                                    currentTextColor, isBold, isUnderline,
                                    isStrike);

                            contentEdit.getEditableText().setSpan(temp,
                                    selectionEnd - insertedTextLength,
                                    selectionEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }

                    // The style button follows the caret after the insertion.
                    if (hasStyledTextAtCursor(contentEdit)) {
                        styleButton.setBackgroundResource(drawableOn);
                    } else {
                        styleButton.setBackgroundResource(drawableOff);
                    }
                } else if (previousText.length() > s.toString().length()) {
                    // Deletion: buttons and fields are reread from the spans now at the caret.
                    refreshStyleButtons();
                }
            } else {
                userTagListView.setVisibility(View.GONE);
                feedTagListView.setVisibility(View.GONE);
            }

            if (tagSpanSources.size() > 0) {
                // delete
                if (previousText.length() > s.toString().length()) {
                    // Deletion touching a tag: only the first tag span whose range contains the
                    // caret is handled, then the method returns.
                    TagBackgroundColorSpan[] spans = contentEdit.getEditableText()
                            .getSpans(0, contentEdit.length(),
                                    TagBackgroundColorSpan.class);

                    for (int i = 0; i < spans.length; i++) {
                        int spanStart = contentEdit.getEditableText().getSpanStart(
                                spans[i]);
                        int spanEnd = contentEdit.getEditableText().getSpanEnd(
                                spans[i]);

                        if (selectionEnd >= spanStart
                                && selectionEnd <= spanEnd) {
                            String spanSource = tagSpanSources.get(spans[i]);

                            if (spanSource.startsWith("@")) {
                                String spanUserId = spanSource
                                        .subSequence(
                                                spanSource.indexOf("{") + 1,
                                                spanSource.indexOf(","))
                                        .toString();
                                String spanUserName = spanSource
                                        .subSequence(
                                                spanSource.indexOf(",") + 1,
                                                spanSource.indexOf("}"))
                                        .toString();

                                // Removing a character from a user tag makes the stored name
                                // longer than the span, so the whole tag is deleted and its id,
                                // name and source dropped. Example: "Kim" on 5..8, backspace at 8
                                // leaves 5..7 and 3 > 2, so "Ki" goes too. The span is removed
                                // before the text so the nested watcher call caused by replace no
                                // longer sees it.
                                if (spanUserName.length() > spanEnd - spanStart) {
                                    contentEdit.getEditableText().removeSpan(
                                            spans[i]);

                                    contentEdit.getEditableText().replace(
                                            spanStart, spanEnd, "");

                                    userTagIds.remove(Long.valueOf(spanUserId));
                                    userTagNames.remove(spanUserName);
                                    tagSpanSources.remove(spans[i]);
                                    userTagListView.setVisibility(View.GONE);
                                }

                                return;
                            } else if (spanSource.startsWith("#")) {

                                String feedSeq = spanSource
                                        .subSequence(
                                                spanSource.indexOf("{") + 1,
                                                spanSource.indexOf("}"))
                                        .toString();

                                // Feed tags are unlinked, not deleted: the span and id go but the
                                // remaining text stays. Example: "#123" on 5..9, backspace leaves
                                // 5..8 with caret 8: 8 - 5 = 3 < 4 and 3 > 2, so "#12" becomes
                                // plain text.
                                if (selectionEnd - spanStart < feedSeq
                                        .length() + 1) {
                                    if (feedSeq.length() > spanEnd - spanStart
                                            - 1) {
                                        contentEdit.getEditableText().removeSpan(
                                                spans[i]);

                                        feedTagIds.remove(Long
                                                .valueOf(feedSeq));
                                        tagSpanSources.remove(spans[i]);
                                    }
                                }
                            }

                            return;
                        }
                    }
                } else {

                    // Insertion in a tag: the caret must be after the tag start and at most at its
                    // end. Text typed right after a tag lands outside its SPAN_EXCLUSIVE_EXCLUSIVE
                    // span and leaves it intact.
                    TagBackgroundColorSpan[] spans = contentEdit.getEditableText()
                            .getSpans(0, contentEdit.length(),
                                    TagBackgroundColorSpan.class);

                    for (int i = 0; i < spans.length; i++) {
                        int spanStart = contentEdit.getEditableText().getSpanStart(
                                spans[i]);
                        int spanEnd = contentEdit.getEditableText().getSpanEnd(
                                spans[i]);

                        if (selectionEnd > spanStart
                                && selectionEnd <= spanEnd) {
                            String spanSource = tagSpanSources.get(spans[i]);

                            if (spanSource.startsWith("@")) {
                                String spanUserId = spanSource
                                        .subSequence(
                                                spanSource.indexOf("{") + 1,
                                                spanSource.indexOf(","))
                                        .toString();
                                String spanUserName = spanSource
                                        .subSequence(
                                                spanSource.indexOf(",") + 1,
                                                spanSource.indexOf("}"))
                                        .toString();

                                // Typing inside a user tag lengthens the span beyond the name,
                                // e.g. "Kim" on 5..8 with "x" typed at 7 gives 5..9 and 3 < 4; the
                                // span is removed and the text stays as typed.
                                if (spanUserName.length() < spanEnd - spanStart) {

                                    contentEdit.getEditableText().removeSpan(
                                            spans[i]);

                                    userTagIds.remove(Long.valueOf(spanUserId));
                                    userTagNames.remove(spanUserName);
                                    tagSpanSources.remove(spans[i]);

                                }

                                return;
                            } else if (spanSource.startsWith("#")) {

                                String feedSeq = spanSource
                                        .subSequence(
                                                spanSource.indexOf("{") + 1,
                                                spanSource.indexOf("}"))
                                        .toString();

                                // A feed tag "#123" spans 4 characters, one more than its id, so
                                // any character typed inside it gives 3 < 5 and the tag is
                                // unlinked.
                                if (feedSeq.length() < spanEnd - spanStart) {

                                    contentEdit.getEditableText().removeSpan(
                                            spans[i]);

                                    feedTagIds.remove(Long.valueOf(feedSeq));
                                    tagSpanSources.remove(spans[i]);

                                }
                            }

                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /* Style Popup */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On press the chosen size is selected and applied to the stored selection, and true is
        // returned so the rest of the gesture comes here; on release the popup closes and
        // performClick runs for the touched view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            int id = v.getId();

            if (id == R.id.newfeed_font_small) {
                applyStyle(FontSize.SMALL);
            } else if (id == R.id.newfeed_font_normal) {
                applyStyle(FontSize.NORMAL);
            } else if (id == R.id.newfeed_font_large) {
                applyStyle(FontSize.LARGE);
            } else if (id == R.id.newfeed_font_big) {
                applyStyle(FontSize.BIG);
            }

            applyStyle(StyleType.SIZE);

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            textSizePopup.setVisibility(View.GONE);
            v.performClick();
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        // Records the selection for the style methods. For a bare caret, growth since the last
        // change means the move came from typing, so the buttons stay as contentWatcher left them;
        // otherwise composing text is cleared when the length is unchanged and the buttons are
        // refreshed. Example: 10 to 11 characters returns early.
        currentTextLength = contentEdit.getEditableText().length();
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;

        if (this.selectionStart == this.selectionEnd) {
            if (currentTextLength > lastTextLength) {
                lastTextLength = currentTextLength;
                return;
            } else if (currentTextLength == lastTextLength) {
                contentEdit.clearComposingText();
            }

            refreshStyleButtons();
        }

        lastTextLength = currentTextLength;
    }

    /**
     * Cuts every SpanSpan out of start..end: equal, inner and zero-length spans are removed, a
     * covering span is split in two, and an overlapping one keeps only its outside part; spans
     * that only touch the range stay. Example: 0..20 around 5..8 becomes 0..5 and 8..20.
     */
    public final void adjustSpansForRange(SpannableStringBuilder builder, int start, int end) {
        SpanSpan[] arrSpanSpan = builder.getSpans(start, end, SpanSpan.class);
        for (SpanSpan spanSpan : arrSpanSpan) {
            final int spanStart = builder.getSpanStart(spanSpan);
            final int spanEnd = builder.getSpanEnd(spanSpan);
            if (spanStart == spanEnd) {
                builder.removeSpan(spanSpan);
            } else if (spanStart == start && spanEnd == end) {
                builder.removeSpan(spanSpan);
            } else if (spanStart < start && spanEnd > end) {
                builder.removeSpan(spanSpan);

                SpanSpan temp = new SpanSpan();
                spanSpan.copyTo(temp);
                builder.setSpan(temp, spanStart, start,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                temp = new SpanSpan();
                spanSpan.copyTo(temp);
                builder.setSpan(temp, end, spanEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            } else if (spanStart < start) {
                if (spanEnd != start) {
                    builder.removeSpan(spanSpan);

                    SpanSpan temp = new SpanSpan();
                    spanSpan.copyTo(temp);
                    builder.setSpan(temp, spanStart, start,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else if (spanEnd > end) {
                if (spanStart != end) {
                    builder.removeSpan(spanSpan);

                    SpanSpan temp = new SpanSpan();
                    spanSpan.copyTo(temp);
                    builder.setSpan(temp, end, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            } else {
                builder.removeSpan(spanSpan);
            }
        }
    }

    /**
     * Intent for a new post in a group; the extra key matches what onCreate reads.
     */
    public static Intent newIntent(Context context, FeedGroupInfo groupInfo) {
        Intent intent = new Intent(context, PostFeedActivity.class);
        intent.putExtra("FeedGroupInfo", groupInfo);
        return intent;
    }

    /**
     * Intent for editing; "Type" "Edit" makes isEditMode true and the "FeedInfo" extra becomes
     * feedInfo.
     */
    public static Intent newEditIntent(Context context, FeedInfo feedInfo) {
        Intent intent = new Intent(context, PostFeedActivity.class);
        intent.putExtra("Type", "Edit");
        intent.putExtra("FeedInfo", feedInfo);
        return intent;
    }

    /**
     * A new post with shared content, applied in onResume; the caller's flags replace any set on
     * the intent.
     */
    public static Intent newShareIntent(Context context, FeedGroupInfo groupInfo, Share share, int flags) {
        Intent intent = new Intent(context, PostFeedActivity.class);
        intent.putExtra("FeedGroupInfo", groupInfo);
        intent.putExtra("share_data", share);
        intent.setFlags(flags);
        return intent;
    }

    /**
     * Returns a copy in which every UnderlineSpan, TextUnderlineSpans included, is replaced by a
     * TextUnderlineSpan over the same range with SPAN_EXCLUSIVE_INCLUSIVE, so removeUnderlineSpans
     * keeps it and typing at its end extends it.
     */
    public final Spanned convertUnderlineToTextUnderline(Spanned source) {
        SpannableStringBuilder result = new SpannableStringBuilder(source);
        int length = source.length();
        UnderlineSpan[] spans = source.getSpans(0, length, UnderlineSpan.class);

        for (UnderlineSpan underlineSpan : spans) {
            final int spanStart = source.getSpanStart(underlineSpan);
            final int spanEnd = source.getSpanEnd(underlineSpan);
            result.removeSpan(underlineSpan);
            result.setSpan(new TextUnderlineSpan(), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return result;
    }

    /**
     * Turns stored tag strings into tag spans: a user match such as "@{7,Kim}" becomes "Kim" and a
     * feed match "#{42}" becomes "#42", each under a TagBackgroundColorSpan with no SpanSpan
     * inside, its id recorded and the matched string kept in tagSpanSources. The text is rescanned
     * after each replacement because it shifts all later offsets.
     */
    public final Spanned convertTagsToSpans(Spanned editableText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(editableText);
        Pattern userTagPatter = Pattern
                .compile(getString(R.string.pattern_output_user_tag));
        Pattern feedPatter = Pattern
                .compile(getString(R.string.pattern_output_feed_tag));

        Matcher userTagMatcher = userTagPatter
                .matcher(builder.toString());
        if (userTagMatcher.find()) {
            do {
                final int start = userTagMatcher.start();
                String matchedText = userTagMatcher.group();
                // The id is the text between the first "{" and the first ","; the name runs from
                // that comma to the first "}".
                long userId = Long.parseLong(matchedText.substring(
                        matchedText.indexOf("{") + 1,
                        matchedText.indexOf(",")));
                String matchName = matchedText.substring(matchedText.indexOf(",") + 1,
                        matchedText.indexOf("}"));
                builder.replace(start, start + matchedText.length(), matchName);

                TagBackgroundColorSpan tagBackgroundColorSpan = TagBackgroundColorSpan
                        .createFromResources(getResources());
                builder.setSpan(tagBackgroundColorSpan,
                        start, start + matchName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                adjustSpansForRange(builder, start,
                        start + matchName.length());

                userTagIds.add(Long.valueOf(userId));
                userTagNames.add(matchName);
                tagSpanSources.put(tagBackgroundColorSpan,
                        matchedText);
                userTagMatcher = userTagPatter.matcher(builder
                        .toString());
            } while (userTagMatcher.find());
        }

        Matcher feedMatcher = feedPatter.matcher(builder.toString());
        if (feedMatcher.find()) {
            do {
                final int start = feedMatcher.start();
                String matchedText = feedMatcher.group();
                long feedSeq = Long.parseLong(matchedText.substring(matchedText.indexOf("{") + 1, matchedText.indexOf("}")));
                builder.replace(start, start + matchedText.length(), "#" + feedSeq);
                TagBackgroundColorSpan tagBackgroundColorSpan = TagBackgroundColorSpan.createFromResources(getResources());
                // The span covers "#" plus the id's digits, e.g. 1 + 2 = 3 characters for "#42".
                builder.setSpan(tagBackgroundColorSpan, start, start + 1 + String.valueOf(feedSeq).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                adjustSpansForRange(builder, start, start + 1 + String.valueOf(feedSeq).length());
                feedTagIds.add(Long.valueOf(feedSeq));
                tagSpanSources.put(tagBackgroundColorSpan, matchedText);
                feedMatcher = feedPatter.matcher(builder.toString());
            } while (feedMatcher.find());
        }

        return builder;
    }

    /**
     * Called from page script through the "teamup" interface with an element index. JavaScript
     * interface methods do not run on the UI thread, so only the lookup happens here and all view
     * work is posted to contentEdit.
     */
    public class TextClickBridge implements JavaScriptCallBack {
        @JavascriptInterface
        public void onClickText(final int index) {
            selectedElement = elementsByIndex.get(index);

            contentEdit.post(() -> {
                String teamUPCss = "";

                // Switches to element editing: hides the attach menu and web view, shows the
                // editor and style bar, and swaps the post item for edit-ok.
                actionBar.setTitle(getString(R.string.edit_text));
                isEditingElement = true;
                attachMenu.setVisibility(View.GONE);
                htmlContentView.setVisibility(View.GONE);

                contentEdit.setVisibility(View.VISIBLE);
                contentEdit.requestFocus();
                attachStyleLayout.setVisibility(View.VISIBLE);
                postMenuItem.setVisible(false);
                editOkMenuItem.setVisible(true);
                keyboardButton.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(getApplicationContext(), contentEdit);

                Document document = Jsoup.parse(feedInfo.fullHtml);

                // The page's style elements are collected from fullHtml's body and prefixed to the
                // element's HTML, so the renderer applies the same CSS when building spans.
                Iterator<Element> iterator = document.body().select("style").iterator();
                while (iterator.hasNext()) {
                    Element element = iterator.next();
                    teamUPCss = new StringBuilder(teamUPCss).append(element.toString()).toString();
                }
                new StringBuilder("doc tostring : ").append(document.toString()).toString();

                Spannable rendered = new HtmlRenderer().render(new StringBuilder(teamUPCss)
                        .append(selectedElement.html()).toString());

                Spanned resultSpannable = convertUnderlineToTextUnderline(rendered);

                resultSpannable = convertTagsToSpans(resultSpannable);

                contentEdit.setText(resultSpannable);
                // The caret goes to the trimmed text length, as in onCreate.
                contentEdit.setSelection(contentEdit.getEditableText().toString().trim()
                        .length());

                String feedHtml = "Html to : " + ResourceUtils.toHtml(contentEdit.getEditableText());
            });
        }
    }

    /**
     * Turns local paths into attachment rows. The background loop fills name, MIME type, size and
     * kind and rejects paths already in selectedPaths; progress updates on the UI thread either
     * show the duplicate dialog (0) or add the row (2), and onPostExecute queues the added files
     * for upload.
     */
    public class FileLoadTask extends AsyncTask<ArrayList<String>, Object, Void> {
        public ArrayList<FileInfo> files = new ArrayList<>();

        @Override
        protected Void doInBackground(ArrayList<String>... arg0) {
            for (final String path : arg0[0]) {
                FileInfo file = new FileInfo();
                file.uploadFilePath = path;
                file.uploadFileName = new File(path).getName();
                file.name = file.uploadFileName;
                file.uploadFileMimeType = ViewUtils.getMimeType(ViewUtils.getExtension(file.name));
                // File.length() returns 0 for a file that does not exist, so such a path is still
                // added with size 0.
                file.size = new File(file.uploadFilePath).length();
                file.type = PostFeedActivity.attachmentKindOf(PostFeedActivity.this, file);
                boolean added;
                // The set is shared with removeAttachmentView on the UI thread, so the add runs
                // under its lock; add returns false for a path already present.
                synchronized (PostFeedActivity.selectedPathsOf(PostFeedActivity.this)) {
                    added = PostFeedActivity.selectedPathsOf(PostFeedActivity.this).add(path);
                }
                if (!added) {
                    publishProgress(0);
                    continue;
                }
                publishProgress(2, file);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Files go to pendingFiles only if the task finished uncancelled and added something;
            // otherwise it removes itself from runningTasks.
            if (!isCancelled() && files.size() != 0) {
                pendingFiles.addAll(files);
            } else {
                PostFeedActivity.runningTasksOf(PostFeedActivity.this).remove(this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

            // A cancelled task stops adding rows and drops itself from runningTasks.
            if (isCancelled()) {
                runningTasks.remove(this);
                return;
            }

            int progressType = (Integer) values[0];
            // 0 reports a duplicate path, 2 carries a new FileInfo to show.
            if (progressType == 0) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(PostFeedActivity.this);
                dialog.setMessage(R.string.dialog_file_duplicated_error);
                dialog.show();
            } else if (progressType == 2) {
                FileInfo file = (FileInfo) values[1];
                addFileItem(file, false);
                files.add(file);
            }
        }
    }

    /**
     * Builds an attachment row: a thumbnail, or for an uploaded file in the trash a
     * half-transparent placeholder; name and size; a delete button tagged with the row and
     * FileInfo for removeAttachmentView; and the video overlay for videos. addFileView then
     * registers the file.
     */
    public void addFileItem(final FileInfo info, final boolean isUploadedFile) {
        final View viewItem = getLayoutInflater().inflate(
                R.layout.timeline_newfeed_file_list_item, null, false);
        final ImageView itemImage = (ImageView) viewItem
                .findViewById(R.id.timeline_newfeed_file_item_icon);
        final ImageView itemVideoOverlay = (ImageView) viewItem
                .findViewById(R.id.timeline_newfeed_file_video_overlay);
        final TextView textName = (TextView) viewItem
                .findViewById(R.id.timeline_newfeed_file_item_name);
        final ProgressBar progressBar = (ProgressBar) viewItem
                .findViewById(R.id.timeline_newfeed_file_item_progress);
        final TextView textSize = (TextView) viewItem
                .findViewById(R.id.timeline_newfeed_file_item_size);
        final ImageButton deleteButton = (ImageButton) viewItem
                .findViewById(R.id.timeline_newfeed_file_item_delete);

        progressBar.setVisibility(View.GONE);
        if (isUploadedFile && info.id != null
                && !info.id.isEmpty() && info.isTrash()) {
            itemImage.setImageResource(R.drawable.file_none);
            viewItem.setAlpha(0.5f);
        } else {
            // The thumbnail is requested from the FileInfo itself at size 600.
            info.loadThumbnail(this, 600).into(itemImage);
            viewItem.setAlpha(1);
        }

        textName.setText(info.name);
        textSize.setVisibility(View.VISIBLE);
        textSize.setText(ViewUtils.formatFileSize(Long.valueOf(info.size)));

        deleteButton.setTag(viewItem);
        deleteButton.setTag(R.id.upload_file_info_tag, info);
        deleteButton.setOnClickListener(deleteClickListener);

        if (getAttachmentKind(info).equals("video")) {
            itemVideoOverlay.setVisibility(View.VISIBLE);
        } else {
            itemVideoOverlay.setVisibility(View.GONE);
        }

        addFileView(viewItem, info);
    }

    /**
     * Only the delete button id is acted on.
     */
    public View.OnClickListener deleteClickListener = v -> {
        if (v.getId() == R.id.timeline_newfeed_file_item_delete) {
            removeAttachmentView(v);
        }
    };

    /**
     * Adds the row, bumps the counter and badge for the file's kind, shows the container, tells
     * attachStateTracker, repositions the tag lists, and only then appends the file to
     * attachedFiles.
     */
    public void addFileView(View viewItem, FileInfo info) {
        fileContainer.addView(viewItem);

        String fileKind = getAttachmentKind(info);

        if (fileKind.equals("image")) {
            imageCountView.setVisibility(View.VISIBLE);
            imageCount++;
            imageCountView.setText(Integer.toString(imageCount));
            attachImageBg.setBackgroundResource(drawableOn);
        } else if (fileKind.equals("video")) {
            movieCountView.setVisibility(View.VISIBLE);
            movieCount++;
            movieCountView.setText(Integer.toString(movieCount));
            attachMovieBg
                    .setBackgroundResource(drawableOn);
        } else {
            fileCountView.setVisibility(View.VISIBLE);
            fileCount++;
            fileCountView.setText(Integer.toString(fileCount));
            attachFileBg.setBackgroundResource(drawableOn);
        }

        fileContainer.setVisibility(View.VISIBLE);
        attachStateTracker.setAttached(true);
        updateEditorLayout();
        attachedFiles.add(info);
    }

    /**
     * Edit mode always confirms before leaving; a new post confirms only when text or attachments
     * exist and otherwise finishes directly.
     */
    public final void confirmExit() {
        if (isEditMode()) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(R.string.dialog_exit_edit_feed);
            dialog.setPositiveButton(R.string.dialog_yes,
                    v -> finish());
            dialog.setNegativeButton(R.string.dialog_no, null);
            dialog.show();
        } else {
            if (imageCount + movieCount + fileCount > 0
                    || contentEdit.length() > 0) {
                AlertDialogBuilder dialog = new AlertDialogBuilder(
                        PostFeedActivity.this);
                dialog.setMessage(
                        R.string.dialog_exit_post_feed_has_data);
                dialog.setPositiveButton(R.string.dialog_yes,
                        v -> finish());
                dialog.setNegativeButton(R.string.dialog_no, null);
                dialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Attachment kinds chosen by the three attach buttons.
     */
    public enum AttachType {
        IMAGE,
        VIDEO,
        FILE
    }

    /**
     * Style actions handled by applyStyle(StyleType); THROUGH is strikethrough.
     */
    public enum StyleType {
        SIZE, COLOR, BOLD, UNDERLINE, THROUGH
    }

    /**
     * NONE is the state for a size matching no preset, which dims every size button.
     */
    public enum FontSize {
        NONE, SMALL, NORMAL, LARGE, BIG
    }
}
