package unnamed;

import android.content.Context;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TagFeedInfo;

import java.util.List;
import java.util.Set;

import android.widget.Toast;

import com.dorvira.teamup.hshi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The chat room screen (ChatActivity) and its presenter (ChatPresenter).
 */
public interface ChatContract {

    interface View {
        Context getContext();

        /** Whether the message list was last seen scrolled to the bottom. */
        boolean isProcessing();

        int getSelectedCount();

        /** Shows the scroll button row with these bot buttons, or hides it for an empty list. */
        void addItems(List<? extends NamedItem> items);

        void clearCalendarSelection();

        /** Hides the new-message banner. */
        void disableButtons();

        /** Tells that a file upload was cancelled. */
        void dismissDialog();

        /** Releases the newer-messages loading guard. */
        void enableButtons();

        void finish();

        void hideDialog();

        /** Tells that deleting a chat failed. */
        void hideEmptyView();

        /** Handles the content shared into the room. */
        void hideKeyboard();

        /** Clears the room's pending chat notification and refreshes the badge. */
        void hideProgress();

        void hideTagFeed();

        /** Offers download, save on cloud and forward for a chat file. */
        void openFile(FileInfo chatFile, boolean hideSaveOnCloud, boolean hideDownload, boolean hideForward);

        void openImageDetail(List<? extends FileInfo> files, int position, RoomInfo roomInfo);

        /** Offers retry and delete for a text message that failed to send. */
        void openRoom(long sendingId, String content, Set<Long> taggedFeedIndices, boolean resend);

        /** Redraws the message list. */
        void refreshList();

        /** Downloads the file. */
        void removeFile(FileInfo info);

        void scrollTagFeedToTop();

        void scrollToBottom();

        void scrollToMiddle(int scrollToPosition);

        /** Tells that the room has no partner left. */
        void scrollToTop();

        /** Opens the calendar input, for a range of dates (true) or one date, from today. */
        void setButtonsEnabled(boolean scheduleFeatureEnabled);

        /** Shows or hides the please-wait dialog. */
        void setRefreshing(boolean refreshing);

        /** Enables or disables the message input. */
        void setSelectionMode(boolean enabled, boolean disableInvite);

        void showDialog(LabelProvider labelProvider);

        /** Clears the emoticon preview. */
        void showEmptyView();

        void showError(Throwable e);

        /** Shows the emoticon preview with the given image. */
        void showErrorMessage(String emoticonUrl);

        void showExitDialog(int mode);

        void showFileSelectDialog(long teamIndex, boolean hideCloud);

        /** Copies the text to the clipboard. */
        void showInfoMessage(String path);

        /** Binds the room to the drawer and the menu. */
        void showItem(int type, RoomViewModel roomViewModel);

        /** Hands the message list to the adapter. */
        void showList(List<? extends AdapterItem> chatViewModels);

        /** Empties the input and its tags. */
        void showLoading();

        void showNetworkError();

        /** Releases the older-messages loading guard. */
        void showNoMore();

        void showPartnerStoppedError();

        /** Shows the new-message banner for this message. */
        void showRetrieveItem(UserPrefs item);

        /** Shows the bot button pager in the bottom area. */
        void showRetrieveList(List<? extends NamedItem> items);

        /** Tells that the content is too large. */
        void showSearchBar();

        /** Sets the input text. */
        void showSuccessMessage(String msg);

        void showTagFeed(List<? extends TagFeedInfo> tagFeeds, String linkUri);

        /** Opens the link. */
        void showTitle(String url);

        /** Asks to agree to the download warning, then runs onClick. */
        void runWhenReady(Function0<Unit> onClick);

        /** Binds the room to the title bar, then to the drawer. */
        void updateItem(int type, RoomViewModel roomViewModel);

        /** Replaces the message list, keeping the visible item in place. */
        void updateList(List<? extends AdapterItem> chatViewModels);

        /** Opens the keyboard input in the bottom area. */
        void showDefaultInput();


        void clearSelectedTagFeeds();

        /** Reloads the room, e.g. after leaving it failed. */
        void onRefresh();

        // The presenter's names for the calls above.

        default Context getActivityContext() {
            return getContext();
        }

        default void bindRoomInfo(int roomMode, RoomViewModel roomViewModel) {
            showItem(roomMode, roomViewModel);
        }

        default void notifyRoomChanged(int type, RoomViewModel roomViewModel) {
            updateItem(type, roomViewModel);
        }

        default void refreshRoomInfo(int roomMode, RoomViewModel roomViewModel) {
            updateItem(roomMode, roomViewModel);
        }

        default void showMessages(List<? extends AdapterItem> chatViewModels) {
            showList(chatViewModels);
        }

        default void notifyMessagesChanged() {
            refreshList();
        }

        /** Both paging guards are released once a full list is shown. */
        default void onMessagesLoaded() {
            showNoMore();
            enableButtons();
        }

        default void showCalendar(boolean multipleSelection) {
            setButtonsEnabled(multipleSelection);
        }

        default void hideLoadingMore() {
            enableButtons();
        }

        default boolean isAtBottom() {
            return isProcessing();
        }

        default void notifyDataSetChanged() {
            refreshList();
        }

        /** The position of the last message row in sight. */
        default int getLastVisiblePosition() {
            return getSelectedCount();
        }

        /** A load is over: the newer-messages guard is released and the room's notification cleared. */
        default void hideLoading() {
            hideLoadingMore();
            hideProgress();
        }

        /** The read counts came with the load, whose rows notifyDataSetChanged has already redrawn. */
        default void updateReadCounts() {
        }

        default void hideBanner() {
            disableButtons();
        }

        default void showMessageBanner(UserPrefs message) {
            showRetrieveItem(message);
        }

        default void showBotButtons(List<? extends NamedItem> buttons) {
            addItems(buttons);
        }

        default void updateSendState(boolean enabled, boolean disabled) {
            setSelectionMode(enabled, disabled);
        }

        default void setInputText(String text) {
            showSuccessMessage(text);
        }

        default void clearMessageInput() {
            showLoading();
        }

        default void showTagFeeds(List<? extends TagFeedInfo> tagFeeds, String linkUri) {
            showTagFeed(tagFeeds, linkUri);
        }

        default void showEmptyTagFeeds() {
            hideTagFeed();
        }

        default void scrollTagFeedsToTop() {
            scrollTagFeedToTop();
        }

        default void openButtonImage(String link) {
            showTitle(link);
        }

        default void openButtonLink(String link) {
            showTitle(link);
        }

        default void showCannotSendMessage() {
            showPartnerStoppedError();
        }

        default void showNoMember() {
            scrollToTop();
        }

        default void showPayloadTooLarge() {
            showSearchBar();
        }

        default void showUploadError(Throwable e) {
            showError(e);
        }

        default void showEmoticonError() {
            Toast.makeText(getContext(), R.string.occur_error, Toast.LENGTH_SHORT).show();
        }

        default void showFiles(List<? extends FileInfo> files, int position, RoomInfo roomInfo) {
            openImageDetail(files, position, roomInfo);
        }

        default void downloadFile(FileInfo file) {
            removeFile(file);
        }

        default void showFileWarning(Function0<Unit> onAgree) {
            runWhenReady(onAgree);
        }
    }

    interface Presenter {
        void unsubscribe();
    }
}
