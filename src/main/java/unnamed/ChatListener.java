package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.List;

/**
 * Clicks on the cells of the chat message list. The cells of file messages report their clicks
 * with the item they show (a FileViewModel or a FileSelfViewModel); those calls hand on to the
 * actions below.
 */
public interface ChatListener {
    void openUserProfile(long senderIndex);

    void deleteFileMessage(FileFailedViewModel item, View view);

    void deleteMediaMessage(MediaFileFailedViewModel item, View view);

    void openLongText(long messageIndex, List<Long> groups);

    /** Opens the media of the room around this message, starting at item. */
    void loadMediaFiles(long messageIndex, FileInfo item);

    void retryFileMessage(FileFailedViewModel item, View view);

    void retryMediaMessage(MediaFileFailedViewModel item, View view);

    void openFile(long messageIndex, FileInfo info);

    /** Offers download, save on cloud and forward for the file. */
    void showFileLinkOptions(FileInfo info);

    /** Offers deleting one's own file message, for everyone or only for oneself. */
    void onRemoteDeleteRequested(FileSelfViewModel item);

    /** Offers deleting another user's file message for oneself. */
    void onLocalDeleteRequested(FileViewModel item);

    default void onProfileClick(long userIndex) {
        openUserProfile(userIndex);
    }

    default void onRetryFailed(FileFailedViewModel item, View view) {
        retryFileMessage(item, view);
    }

    default void onDeleteFailed(FileFailedViewModel item, View view) {
        deleteFileMessage(item, view);
    }

    static long messageIndexOf(Object item) {
        if (item instanceof FileSelfViewModel) {
            return ((FileSelfViewModel) item).getIndex();
        } else if (item instanceof FileViewModel) {
            return ((FileViewModel) item).getIndex();
        }
        return 0L;
    }

    static FileInfo fileOf(Object item) {
        if (item instanceof FileSelfViewModel) {
            return ((FileSelfViewModel) item).getFile();
        } else if (item instanceof FileViewModel) {
            return ((FileViewModel) item).getFile();
        }
        return null;
    }

    default void onClickMoreButton(Object item) {
        FileInfo file = fileOf(item);
        if (file != null) {
            showFileLinkOptions(file);
        }
    }

    default void onClickImageDirectly(Object item) {
        FileInfo file = fileOf(item);
        if (file != null) {
            loadMediaFiles(messageIndexOf(item), file);
        }
    }

    default void onClickVideoDirectly(Object item) {
        onClickImageDirectly(item);
    }

    /** An image that is no longer on the server (deleted or expired) opens like any file. */
    default void onClickImage(Object item) {
        onClickFile(item);
    }

    default void onClickVideo(Object item) {
        onClickFile(item);
    }

    default void onClickFile(Object item) {
        FileInfo file = fileOf(item);
        if (file != null) {
            openFile(messageIndexOf(item), file);
        }
    }

    /** A file row whose file is no longer on the server. */
    default void onClickNull(FileInfo file) {
        openFile(file.msg, file);
    }

    default void onLongClickImage(Object item) {
        onLongClickFile(item);
    }

    default void onLongClickVideo(Object item) {
        onLongClickFile(item);
    }

    /** A long press on one's own file message (ChatLongClickListener2). */
    default void onMessageLongClick(FileSelfViewModel item) {
        onLongClickFile(item);
    }

    default void onLongClickFile(Object item) {
        if (item instanceof FileSelfViewModel) {
            onRemoteDeleteRequested((FileSelfViewModel) item);
        } else if (item instanceof FileViewModel) {
            onLocalDeleteRequested((FileViewModel) item);
        }
    }
}
