/*
 * Declares the calls the feed detail screen makes on its presenter. Only the three id getters and
 * handleUrl return anything; every other call is void. Reply actions take the FeedReplyInfo of the
 * row touched and file actions take the FileInfo. The scroll callbacks pass an offset or a visible
 * item count.
 */
package unnamed;

import android.text.Editable;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan;

import java.util.List;

/**
 * What the feed detail screen asks of its presenter: loading the feed with its replies and likes,
 * the header actions (watch, like, readers, group, team), replies and their tags, and attachments.
 */
public interface FeedDetailContract {
    void refresh();
    void onStop();
    void showReplyLikes(FeedReplyInfo replyInfo);
    void onFavoriteTapped();
    void openTeam();
    void onFeedClicked();
    void openReaders();
    /**
     * getFeedId, getGroupId and getFeedGroupId are the only getters here, and each answers a long.
     */
    long getFeedId();
    void onEvent(BoardEvent event);
    void toggleFavorite();
    void onAttachmentAction();
    void openLikeList();
    long getGroupId();
    void toggleLike();
    void onLikeCountClicked();
    void openFeedMenu();
    void openComposer();
    void openAttachmentChooser();
    long getFeedGroupId();
    void showReadersIfAny();
    void clearAttachment();
    void deleteReply(FeedReplyInfo replyInfo);
    void deleteFeed();
    void onFeedGroupClicked();
    void onEditClicked();
    void loadOlderReplies(FeedReplyInfo replyInfo);
    void openFeedGroup();
    void openFeedDetailPage();
    void onLikeListScrolled(int visibleItemCount);
    void onReplyLikeToggled(FeedReplyInfo replyInfo);
    void onFileSelected(FileInfo file);
    void onFileClicked(FileInfo file);
    void onEventReceived(EventInfo info);
    void onReplyExpandClicked(FeedReplyInfo replyInfo);
    void onReplyTo(FeedReplyInfo replyInfo);
    void onReplyEditRequested(FeedReplyInfo replyInfo);
    void cancelReply();
    void onReplyMenuClicked(FeedReplyInfo replyInfo);
    void toggleReplyLike(FeedReplyInfo replyInfo);
    void openUserProfile(long userId);
    void onReplyListScrolled(int scrollOffset);
    void onTagFeedScrolled(int scrollOffset);
    /**
     * Returns whether the presenter handled the link.
     */
    boolean handleUrl(String url);
    void shareFile(FileInfo file);
    void openFile(FileInfo file);
    void onFileUploadRequested(FileInfo file);
    void attachFile(FileInfo file);
    void attachSelected(List<? extends FileMetadata> files);
    void attachMedia(FileMetadata file);
    void openUserProfileRefresh();
    /**
     * Receives the text before the edit, the new text and the cursor position, so the presenter
     * can compare old and new text around the cursor.
     */
    void onTextChanged(String oldText, CharSequence s, int cursorPos);
    /**
     * Receives both the plain text and the Editable, the latter still carrying its spans.
     */
    void submitReply(String rawText, Editable contentsText);
    void sendAttachment(FileInfo file, boolean comment);
    void renderContent(FeedInfo feed, String match);
    /**
     * Each insert gets the picked user or feed together with the span that marks it in the text.
     */
    void insertMentionSpan(TagUserInfo user, TagBackgroundColorSpan newSpan);
    void insertTagSpan(TagFeedInfo tagFeedInfo, TagBackgroundColorSpan newSpan);
}
