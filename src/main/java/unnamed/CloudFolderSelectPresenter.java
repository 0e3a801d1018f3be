/*
 * Drives a cloud folder picker used to copy or move files. loadFolders and loadFolder fetch a
 * folder listing through FeedApi and stamp each entry with folderId. They then replace the
 * adapter's items, current folder and parent history before refreshing the path text and the
 * confirm button, and navigateUp replays that history backwards. Copy and move responses become a
 * result Intent for the view, while the error handlers clear progress and show an alert or toast.
 * isLoading is set by showLoading and cleared by hideLoading, and the load and navigation methods
 * ignore calls while it is true.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.FileCopyResult;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity;
import com.dorvira.teamup.ui.filecollection.adapter.CloudFolderSelectAdapter;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudFolderSelectPresenter implements FolderSelectPresenter {
    public Context context;
    public FolderSelectView view;
    public CloudFolderSelectAdapter adapter;
    /**
     * Group id sent with every storage request and written into each listed entry's groupId. On a
     * 403 error it also selects the team whose size limit is checked.
     */
    public long folderId;

    /**
     * Keys checked by updateConfirmState to decide whether the current folder may be confirmed.
     */
    public Set<String> selectedKeys;
    /**
     * movedKeys and fileKeys are merged by getSelectedKeys, so both must be set before it is
     * called.
     */
    public Set<String> movedKeys;
    public Set<String> fileKeys;
    /**
     * updateConfirmState handles only ordinals 0 and 1; any other mode leaves the bottom button as
     * it was.
     */
    public CloudFolderSelectActivity.OperationMode selectMode;

    /**
     * Last toast shown, kept so showToast can cancel it before showing the next one.
     */
    public Toast toast;
    public boolean isLoading;
    public FeedApi network;

    public CloudFolderSelectPresenter(Context contextObj,
                               CloudFolderSelectActivity.OperationMode mode, FolderSelectView view,
                               CloudFolderSelectAdapter selectAdapter) {
        context = contextObj;
        selectMode = mode;
        this.view = view;
        adapter = selectAdapter;
        network = FeedApi.instance;
    }

    /**
     * Parses the "files" array into FileCopyResult objects and finishes the view with an Intent
     * carrying the toast text, the parent history, the destination folder and these results. If
     * parsing throws, control reaches the lines after the catch blocks, which clear progress and
     * show a request-failure toast instead.
     */
    public void onCopyResponse(List list, JSONObject response) {
        try {
            String jsonResult = response.getString("files");
            ArrayList<FileCopyResult> fileList =
                    new ArrayList<>(ResourceUtils.parseList(jsonResult, FileCopyResult.class));
            hideLoading();
            Intent data = new Intent();
            String s = context.getString(R.string.copy_completed_alert);
            String string = adapter.context.getString(R.string.my_cloud);
            // The format receives the number of items in list and the destination name. At the
            // root, where currentFolder is null, the my_cloud label is used as the name.
            data.putExtra("toast", String.format(s, list.size(), adapter.currentFolder != null ? adapter.currentFolder.name : string));
            // The history deque goes through toArray into a new ArrayList, so the Intent holds a
            // list of the parents at this moment.
            data.putExtra("parents", new ArrayList(Arrays.asList(adapter.folderHistory.toArray())));
            data.putExtra("folder", adapter.currentFolder);
            data.putExtra("copyresults", fileList);
            view.finishWithResult(data);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        hideLoading();
        showToast(R.string.temporarily_fail_to_request);
    }

    /**
     * Builds the same result Intent as a copy, without copy results; the response body is not
     * read.
     */
    public void onMoveResponse(List list, JSONObject response) {
        hideLoading();
        Intent data = new Intent();
        String s = context.getString(R.string.move_completed_alert);
        String string = adapter.context.getString(R.string.my_cloud);
        data.putExtra("toast", String.format(s, list.size(), adapter.currentFolder != null ? adapter.currentFolder.name : string));
        data.putExtra("parents", new ArrayList(Arrays.asList(adapter.folderHistory.toArray())));
        data.putExtra("folder", adapter.currentFolder);
        view.finishWithResult(data);
    }

    /**
     * A 403 starts a storage lookup and returns at once, so progress is cleared only in that
     * lookup's success or error callback. A 406 shows the expired-file alert and then continues to
     * the toast below. Any other status, or no network response at all, hides progress and shows a
     * toast: the no-connection message for NoConnectionError, the generic failure otherwise.
     */
    public void onRequestError(VolleyError error) {
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            if (statusCode == 403) {
                long myFolderRemainSize = EstDatabase.getInstance().getTeam(this.folderId).getSizeLimitMb();
                network.getStorage(ChatActivity.class.getCanonicalName(), this.folderId, response -> {
                    try {
                        StorageInfo storageInfo1 = ResourceUtils.parseObject(response, StorageInfo.class);
                        if (storageInfo1 != null) {
                            // Remaining space is the team's size limit minus the used size. A
                            // limit of 100 with 40 used gives 60, which is appended to the alert;
                            // with 100 used, that line is left off.
                            long remainSize = myFolderRemainSize - storageInfo1.getUseSize();
                            // A negative limit suppresses the alert entirely.
                            if (myFolderRemainSize >= 0L) {
                                // AppConfig.isPersonalStorage chooses between the
                                // personal-capacity wording and the cloud wording.
                                String msg = context.getString(AppConfig.isPersonalStorage.booleanValue() ? R.string.my_capacity_cannot_upload_exceed_size : R.string.cloud_cannot_upload_exceed_size);
                                if (remainSize > 0L) {
                                    msg = msg + "\n";
                                    msg = msg + String.format(context.getString(R.string.available_disk_size), ViewUtils.formatFileSize(remainSize));
                                }
                                view.showAlert(msg);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    hideLoading();
                }, error1 -> hideLoading());
                return;
            } else if (statusCode == 406) {
                view.showAlert(context.getString(R.string.expired_file_msg));
            }
        }
        hideLoading();
        if (error instanceof NoConnectionError) {
            showToast(R.string.network_no_connected_error);
        } else {
            showToast(R.string.temporarily_fail_to_request);
        }
    }

    /**
     * Makes the same toast choice as onRequestError, with no status-code handling.
     */
    public void onFolderError(VolleyError error) {
        hideLoading();
        if (error instanceof NoConnectionError) {
            showToast(R.string.network_no_connected_error);
        } else {
            showToast(R.string.temporarily_fail_to_request);
        }
    }

    public final void hideLoading() {
        isLoading = false;
        view.hideProgress();
    }

    public final void showLoading() {
        isLoading = true;
        view.showProgress();
    }

    /**
     * At the root this is just the my_cloud label. Otherwise each history folder and then the
     * current folder are joined with slashes: history [A, B] with current C builds "/A/B/C", and
     * substring(1) drops the leading slash to give "A/B/C".
     */
    public final String buildPathText() {
        StringBuilder sb = new StringBuilder();
        if (adapter.isAtRoot()) {
            sb.append(context.getString(R.string.my_cloud));
        } else {
            for (FileInfo folder : adapter.folderHistory) {
                sb.append("/");
                sb.append(folder.name);
            }
            sb.append("/");
            sb.append(adapter.currentFolder.name);
            return sb.toString().substring(1);
        }
        return sb.toString();
    }

    /**
     * Loads the root listing: the folder id argument is null, the current folder becomes the
     * FileInfo from createMyCloud, and the history is emptied. Progress is cleared on success or
     * on a parse failure; a request error also shows a toast.
     */
    public final void loadFolders() {
        if (isLoading) return;
        showLoading();
        network.getStorageFolders("t71", folderId, (String) null, response -> {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String jsonResult = jsonObj.getString("folders");
                ArrayList<FileInfo> files = new ArrayList<>(ResourceUtils.parseList(jsonResult, FileInfo.class));
                setParentId(files, folderId);
                adapter.currentFolder = FileInfo.createMyCloud(context, folderId);
                adapter.folderHistory.clear();
                adapter.items = files;
                adapter.notifyDataSetChanged();
                view.showPath(buildPathText());
                updateConfirmState();
                hideLoading();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hideLoading();
        }, error -> {
            hideLoading();
            if (error instanceof NoConnectionError) {
                showToast(R.string.network_no_connected_error);
            } else {
                showToast(R.string.temporarily_fail_to_request);
            }
        });
    }

    /**
     * Example: with history [root, A] and current folder B, A is loaded and the history handed
     * over becomes [root]. An empty history does nothing.
     */
    public final void navigateUp() {
        if (isLoading) return;
        // Reads the last history entry. An entry without an id stands for the root, which is
        // reloaded through loadFolders.
        FileInfo parentFolder = adapter.folderHistory.isEmpty() ? null : adapter.folderHistory.peekLast();
        if (parentFolder == null) return;
        if (parentFolder.hasNoId()) {
            loadFolders();
        } else {
            // The history is copied before its last entry is removed, so the adapter's own deque
            // stays unchanged until the load succeeds and replaces it.
            ArrayDeque<FileInfo> parents = new ArrayDeque<>(adapter.folderHistory);
            parents.pollLast();
            loadFolder(parentFolder, parents);
        }
    }

    /**
     * Returns the union of movedKeys and fileKeys. The HashSet drops duplicates, so the order of
     * the returned list is not defined.
     */
    public List<String> getSelectedKeys() {
        Set<String> selected = new HashSet<>();
        selected.addAll(movedKeys);
        selected.addAll(fileKeys);
        return new ArrayList<>(selected);
    }

    /**
     * deque must hold the parents of newFolder, not newFolder itself: it becomes the adapter's
     * history, and buildPathText appends currentFolder after it. A failed parse leaves the adapter
     * unchanged and only clears progress.
     */
    public final void loadFolder(FileInfo newFolder, ArrayDeque<FileInfo> deque) {
        if (isLoading) return;
        showLoading();
        network.getStorageFolders("t71", folderId, newFolder.id, response -> {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String jsonResult = jsonObj.getString("folders");
                ArrayList<FileInfo> files = new ArrayList<>(ResourceUtils.parseList(jsonResult, FileInfo.class));
                setParentId(files, folderId);
                adapter.currentFolder = newFolder;
                adapter.folderHistory = deque;
                adapter.items = files;
                adapter.notifyDataSetChanged();
                view.showPath(buildPathText());
                updateConfirmState();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hideLoading();
        }, error -> {
            hideLoading();
            if (error instanceof NoConnectionError) {
                showToast(R.string.network_no_connected_error);
            } else {
                showToast(R.string.temporarily_fail_to_request);
            }
        });
    }

    /**
     * Runs after every successful load, since the answer depends on which folder is current.
     */
    public final void updateConfirmState() {
        // the second mode may not confirm into a folder that is part of the selection
        switch (selectMode.ordinal()) {
            case 1:
                // At the root the key "normal" is tested rather than the current folder's id.
                if (adapter.isAtRoot() && selectedKeys != null && selectedKeys.contains("normal")) {
                    view.disableBottomButton();
                } else if (!adapter.isAtRoot() && selectedKeys != null && selectedKeys.contains(adapter.currentFolder.id)) {
                    view.disableBottomButton();
                } else {
                    view.enableBottomButton();
                }
                break;
            case 0:
                view.enableBottomButton();
                break;
        }
    }

    /**
     * Writes group into every entry, changing the parsed objects in place.
     */
    public final void setParentId(ArrayList<FileInfo> files, long group) {
        for (FileInfo file : files) {
            file.groupId = group;
        }
    }

    /**
     * Cancelling the previous toast makes the new message replace it instead of waiting behind it.
     */
    public final void showToast(int message) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT);
        toast.show();
    }
}
