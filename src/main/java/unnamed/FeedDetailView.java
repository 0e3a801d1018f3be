/*
 * Declares what a feed detail screen must offer its presenter. The commands cover showing and
 * updating a feed with its group, replies, likes, files and tag suggestions, and toggling loading,
 * refresh, keyboard, panel, menu and dialog state. A set of span and range calls lets the
 * presenter inspect and rewrite the editable text. Ids are passed as long values, so the presenter
 * can target one feed or reply without holding the view's own objects.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Like;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Most methods are void commands that the presenter issues for this screen. getFeedText,
 * getSpanStart, getSpanAt, getSpans and getSpanEnd read state back from the view.
 */
public interface FeedDetailView extends MvpView<FeedDetailContract> {
    /**
     * Both arguments are long, like the selection, padding and scroll calls, so implementations
     * narrow them to int themselves.
     */
    void scrollToItem(long start, long end);
    void showGroup(FeedGroupInfo feedGroup);
    void showRefreshing();
    void finish();
    void showError();
    void showMessage(LabelProvider text);
    void showLikes(List<Like> likes);
    void updateFeed(long feedId, FeedInfo updated);
    void showEmptyState();
    void setFeedLiked(long id, boolean liked);
    void setFooterVisible(boolean visible);
    void openUri(Uri uri);
    void hidePanel();
    void showPanel();
    void setRefreshing(boolean visible);
    void displayFeed(FeedInfo feed);
    void updateTagUsers(List<TagUserInfo> users);
    void appendTagFeeds(List<TagFeedInfo> feeds);
    void finishWithResult();
    void showEmptyList();
    /**
     * getSpanStart and getSpanEnd take the span as a plain Object, so any span returned by
     * getSpanAt or getSpans can be passed back to locate it in the text.
     */
    int getSpanStart(Object span);
    void showTagFeeds(List<TagFeedInfo> user, String keyword);
    void hideKeyboard();
    void showEmptyLikes();
    void removeReply(long id);
    void setButtonsEnabled(boolean state, boolean isAdmin);
    String getFeedText();
    void showUpdated();
    /**
     * Takes four positions, the same start and end pair that removeRange uses plus two further
     * positions.
     */
    void setSelectionRange(long start, long end, long pos1, long pos2);
    void showSaved();
    void showKeyboard();
    void scrollTo(long x, long y);
    void showTagUsers(List<TagUserInfo> user, String keyword);
    void appendReplies(List<FeedReplyInfo> replies);
    void setLoadingMore(boolean enabled);
    void showToastMessage(String text);
    void setPadding(long leftPadding, long topPadding, long rightPadding, long bottomPadding);
    void setEditable(boolean editable);
    void setFeedContent(FeedInfo feed, String groupName);
    void setFeedContentEdited(FeedInfo feed, String html, boolean changed);
    void setLikeCount(int likeCount, boolean liked);
    /**
     * The text calls removeRange, setRangeText, removeSpan and the span lookups all act on the
     * same editable text that getFeedText returns.
     */
    void removeRange(long start, long end);
    void setHint(String text);
    void replaceReplies(List<FeedReplyInfo> replies);
    /**
     * The position is a boxed Integer rather than int, so the Java signature lets a caller pass
     * null.
     */
    void showReplies(List<FeedReplyInfo> replies, Integer position);
    void dismissDialog();
    void deleteFeed(long feedId);
    void showCommentBox();
    void clearInputs();
    void showFiles(List<FileInfo> files);
    void selectTab(int pos);
    void updateReply(FeedReplyInfo reply, boolean state1, boolean state2);
    void showTeam(TeamInfo team);
    /**
     * The callback is a Kotlin Function0 returning Unit, so Kotlin callers can pass a plain
     * lambda.
     */
    void setCallback(Function0<Unit> callback);
    void removeSpan(Object span);
    void setFileSize(FileInfo file, long teamId);
    void showShareDialog(FeedInfo feed);
    void showCommentEditor();
    void hideFeed(long feedId);
    void showPlaceholder(String message);
    void showDeleteDialog(FeedInfo feed);
    void showTitle(String text);
    void showMenu();
    void hideMenu();
    void updateFileProgress(FileInfo file, long teamId);
    void setCancelListener(DialogInterface.OnCancelListener listener);
    void showReplyTarget(FeedInfo feed, FeedReplyInfo reply);
    void setDisplayedCount(int contentSize);
    void dismissKeyboard();
    /**
     * The Runnable is passed to the view rather than run here, so when it runs is left to the
     * implementation.
     */
    void postAction(Runnable listener);
    /**
     * Unlike getSpans, this returns at most one tag span for the given start and end.
     */
    TagBackgroundColorSpan getSpanAt(int start, int end);
    void setFavorite(boolean favorite);
    void scrollToTop();
    void showInfoMessage(String text);
    void setUnreadCount(int unreadCount);
    /**
     * Each of the three flags is passed separately for the one file.
     */
    void updateFileState(FileInfo file, boolean download, boolean share, boolean preview);
    void setSwipeEnabled(boolean state);
    void setHeaderVisible(boolean visible);
    void setMenuVisible(boolean visible);
    void refresh();
    void closeEditor();
    /**
     * Same as displayFeedWithFiles with an extra int index into the files list.
     */
    void displayFeedWithFilesAt(FeedInfo feed, FeedGroupInfo feedGroup, ArrayList<FileInfo> files, int from);
    TagBackgroundColorSpan[] getSpans();
    void showFeedDetail(long feedId);
    int getSpanEnd(Object span);
    void displayFeedWithFiles(FeedInfo feed, FeedGroupInfo feedGroup, ArrayList<FileInfo> files);
    void reload();
    void hideGroup(FeedGroupInfo feedGroup);
    void showLoading();
    void hideLoading();
    void setRangeText(int start, int end, CharSequence text);
}
