/*
 * Drives a searchable cloud file list. Clicks either open an item or toggle its selection, and the
 * adapter's selection maps are kept in step with a SelectionState. Copy, move, share, download and
 * permanent delete then act on that selection. Selection is split by item kind into four adapter
 * maps, and each start action reads only the maps its SelectionState allows. Copy and move hand
 * off to a folder picker and finish in onActivityResult, which relies on the items list captured
 * before the picker opened. Restore and delete callbacks update the adapter, show a toast, leave
 * selection mode, post a FileOperationEvent on the shared bus and hide the progress indicator.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.FileCopyResult;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Folder;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.filecollection.adapter.SearchCloudAdapter;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.util.file.FileDownloadService;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudFileListPresenter implements CloudFileListView {

    public FileListHost view;
    public Context context;
    public SearchCloudAdapter adapter;
    /**
     * Mirrored into adapter.selectionMode by setSelectionMode; while true, clicks toggle selection
     * instead of opening items.
     */
    public boolean selectionMode;
    /**
     * Passed along to the network calls and intents built here.
     */
    public long folderId;
    public FeedApi network;
    /**
     * Recomputed on each click in selection mode; the action methods switch on it to pick which
     * adapter maps to read, and Etc matches no case, so those actions gather no items.
     */
    public SelectionState selectionState = SelectionState.Etc;

    public enum SelectionState {
        CloudSingleFolder,
        CloudMultipleFolders,
        CloudSingleFile,
        CloudMultipleFiles,
        CloudFolderFile,
        StashSingleFile,
        StashMultipleFiles,
        TrashSingle,
        TrashMultiple,
        CloudStashMultipleFolder,
        CloudStashMultipleFiles,
        CloudStashFolderFiles,
        Etc
    }

    /**
     * Set and cleared only through showLoading and hideLoading.
     */
    public boolean loading;
    /**
     * Set when a page load returns no files.
     */
    public boolean noMoreResults;
    /**
     * Selection captured by startCopy, startMove or confirmPerfectDelete; onActivityResult reads
     * it after the picker returns, so it must not be replaced in between.
     */
    public ArrayList<FileInfo> items;
    /**
     * Last toast shown, kept so the next showToast can cancel it.
     */
    public Toast toast;

    public CloudFileListPresenter(Context context, FileListHost view, long folderId, SearchCloudAdapter adapter) {
        this.context = context;
        this.view = view;
        this.folderId = folderId;
        this.adapter = adapter;
        // The network client is taken from the shared FeedApi instance rather than passed in.
        this.network = FeedApi.instance;
    }

    // 저장하기
    public void startCopy() {
        // Rebuilt from the selection maps on each call, so onActivityResult later sees what was
        // sent to the picker.
        items = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        HashSet<String> names = new HashSet<>();
        // Stash, trash and Etc states match no case here, so those selections reach the picker
        // with empty sets.
        switch (selectionState) {
            case CloudSingleFolder:
            case CloudMultipleFolders: {
                items.addAll(adapter.filesByIdIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                break;
            }
            case CloudSingleFile:
            case CloudMultipleFiles: {
                items.addAll(adapter.filesByNameIndex.values());
                names.addAll(adapter.filesByNameIndex.keySet());
                break;
            }
            case CloudFolderFile: {
                items.addAll(adapter.filesByIdIndex.values());
                items.addAll(adapter.filesByNameIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                names.addAll(adapter.filesByNameIndex.keySet());
                break;
            }
        }

        // Parent ids go to the picker. An item with no folder adds the literal "normal" only when
        // isNormal() is true, and otherwise adds nothing. Because this is a set, two files in the
        // same folder yield one entry.
        HashSet<String> parents = new HashSet<>();
        for (FileInfo item : items) {
            if (item.folder == null) {
                if (item.isNormal()) {
                    parents.add("normal");
                }
            } else {
                parents.add(item.folder.getId());
            }
        }

        // 저장하는 폴더를 고르는 화면으로 넘어간다.
        Intent i = CloudFolderSelectActivity.createCopyIntent(context, this.folderId, parents, ids, names);
        // Request code 1 is matched in onActivityResult as the copy result.
        view.startActivityForResult(i, 1);
    }

    // 영구삭제
    public void confirmPerfectDelete() {

        // Only the trash states gather anything; any other state leaves hashes empty and the
        // method returns without showing a dialog.
        items = new ArrayList<>();
        ArrayList<String> hashes = new ArrayList<>();
        switch (selectionState) {
            case TrashSingle:
            case TrashMultiple: {
                hashes.addAll(adapter.filesByHashIndex.keySet());
                items.addAll(adapter.filesByHashIndex.values());
                break;
            }

        }

        if (hashes.isEmpty()) {
            return;
        }
        // The request is sent only from the confirm callback. The dialog uses the perfect-delete
        // title and a message formatted with the selected count.
        view.showConfirmDialog((View dialogView) -> {
            showLoading();

            network.trashStorageItems("d81", folderId, hashes, response -> {

                // Uses List.remove(Object), which drops the first element equal to each selected
                // FileInfo.
                for (FileInfo info : adapter.filesByHashIndex.values()) {
                    adapter.files.remove(info);
                }

                adapter.notifyDataSetChanged();

                // The count is read before setSelectionMode(false) clears filesByHashIndex;
                // swapping these lines would report zero.
                showToast(String.format(context.getString(R.string.trash_file_perfect_delete_result_alert), adapter.filesByHashIndex.size()));

                setSelectionMode(false);

                // items is a separate list, so it still holds the deleted entries after the maps
                // are cleared; the event carries no target folder.
                CloudFilePresenter.eventBus.post(new FileOperationEvent(FileOperationEvent.FileOperationType.PerfectDelete, null, items));

                hideLoading();
            }, error -> {
                hideLoading();

                // NoConnectionError gets its own message; every other Volley error shares the
                // generic one. The other error handlers below follow the same rule.
                if (error instanceof NoConnectionError) {
                    showToastRes(R.string.network_no_connected_error);
                } else {
                    showToastRes(R.string.temporarily_fail_to_request);
                }
            });
        }, context.getString(R.string.perfect_delete), String.format(context.getString(R.string.delete_trash_files_alert_content), hashes.size()));
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter viewHolder, int position) {
        // While AppConfig.isLocked is set, a long press cannot enter selection mode.
        if (AppConfig.isLocked) {
            return;
        }

        if (!selectionMode) {
            // Selection mode is switched on first so the following onItemClick takes the selection
            // branch and selects the pressed item. A long press while already selecting does
            // nothing.
            setSelectionMode(true);
            onItemClick(viewHolder, position);
        }
    }

    // 이동하기
    public void startMove() {
        // Gathers items as startCopy does, extended to stash and mixed stash states;
        // filesByPathIndex keys join the names set alongside filesByNameIndex keys.
        items = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        HashSet<String> names = new HashSet<>();
        switch (selectionState) {
            case CloudSingleFolder:
            case CloudMultipleFolders: {
                items.addAll(adapter.filesByIdIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                break;
            }
            case CloudSingleFile:
            case CloudMultipleFiles: {
                items.addAll(adapter.filesByNameIndex.values());
                names.addAll(adapter.filesByNameIndex.keySet());
                break;
            }
            case CloudFolderFile: {
                items.addAll(adapter.filesByIdIndex.values());
                items.addAll(adapter.filesByNameIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                names.addAll(adapter.filesByNameIndex.keySet());
                break;
            }
            case StashSingleFile:
            case StashMultipleFiles: {
                items.addAll(adapter.filesByPathIndex.values());
                names.addAll(adapter.filesByPathIndex.keySet());
                break;
            }
            case CloudStashMultipleFolder: {
                items.addAll(adapter.filesByIdIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                break;
            }
            case CloudStashMultipleFiles: {
                items.addAll(adapter.filesByNameIndex.values());
                items.addAll(adapter.filesByPathIndex.values());
                names.addAll(adapter.filesByNameIndex.keySet());
                names.addAll(adapter.filesByPathIndex.keySet());
                break;
            }
            case CloudStashFolderFiles: {
                items.addAll(adapter.filesByIdIndex.values());
                items.addAll(adapter.filesByNameIndex.values());
                items.addAll(adapter.filesByPathIndex.values());
                ids.addAll(adapter.filesByIdIndex.keySet());
                names.addAll(adapter.filesByNameIndex.keySet());
                names.addAll(adapter.filesByPathIndex.keySet());
                break;
            }
        }

        HashSet<String> parents = new HashSet<>();
        for (FileInfo item : items) {
            if (item.folder == null) {
                if (item.isNormal()) {
                    parents.add("normal");
                }
            } else {
                parents.add(item.folder.getId());
            }
        }

        // 이동하는 경로를 고르는 화면으로 넘어간다.
        Intent i = CloudFolderSelectActivity.createMoveIntent(context, this.folderId, parents, ids, names);

        // Request code 2 is matched in onActivityResult as the move result.
        view.startActivityForResult(i, 2);
    }

    /**
     * Shows the progress view and marks loading; each request path here pairs it with hideLoading
     * on success and failure.
     */
    public final void showLoading() {
        view.showProgress();
        loading = true;
    }

    // 공유하기
    public void startShare() {
        // This local list shadows the field, so sharing leaves the selection kept for copy or move
        // results untouched. Only pure cloud-file selections can be shared.
        ArrayList<FileInfo> items = new ArrayList<>();
        switch (selectionState) {
            case CloudSingleFile:
            case CloudMultipleFiles: {
                items.addAll(adapter.filesByNameIndex.values());
                break;
            }
        }

        if (items.isEmpty()) {
            return;
        }

        view.startActivity(ShareActivity.createTeamIdFilesIntent(context, this.folderId, items));
        // Selection ends as soon as the share screen is launched, without waiting for a result.
        setSelectionMode(false);
    }

    public void finishWithFolder() {
        Intent it = new Intent();
        // Returns a trash folder entry with an empty parents list to the caller.
        FileInfo stashInfo = FileInfo.createTrash(context, this.folderId);
        it.putExtra("folder", stashInfo);
        it.putExtra("parents", new ArrayList<>());

        view.finishWithResult(it);
    }

    public final void showToast(String text) {
        Toast toast = this.toast;
        // Cancelling first stops messages from stacking; a null or empty text only cancels the
        // previous toast.
        if (toast != null) {
            toast.cancel();
        }
        if (!TextUtils.isEmpty(text)) {
            this.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            this.toast.show();
        }
    }

    // 파일을 복구하면서 에러가 발생했을 때 처리
    public void handleRestoreError(VolleyError error) {
        hideLoading();

        if (error instanceof NoConnectionError) {
            showToastRes(R.string.network_no_connected_error);
        } else {
            showToastRes(R.string.temporarily_fail_to_request);
        }
    }

    // 파일 복구 성공시 처리
    public void onRestoreSuccess(JSONObject response) {

        // Each trash-selected entry is restored in place rather than removed from the list.
        for (FileInfo info : adapter.filesByHashIndex.values()) {
            info.restore();
        }

        adapter.notifyDataSetChanged();

        showToast(String.format(context.getString(R.string.trash_file_restore_result_alert), adapter.filesByHashIndex.size()));

        // Copied before setSelectionMode(false) clears filesByHashIndex. Map.values() is a live
        // view, so without the copy the event would carry an empty collection.
        ArrayList<FileInfo> restored = new ArrayList<>(adapter.filesByHashIndex.values());
        setSelectionMode(false);
        // Restored items are reported as landing in the root cloud folder entry.
        FileInfo stashInfo = FileInfo.createMyCloud(context, this.folderId);
        CloudFilePresenter.eventBus.post(new FileOperationEvent(FileOperationEvent.FileOperationType.Restore, stashInfo, restored));
        hideLoading();
    }

    // 파일 정보를 받아왔을 때 처리
    public void onFilesLoaded(String data) {
        try {
            // Appends the parsed page to the existing list; an empty files array sets
            // noMoreResults instead. A missing files key or a parse failure is printed and only
            // hides the progress.
            ArrayList<FileInfo> result = new ArrayList<>(ResourceUtils.parseList(new JSONObject(data).getString("files"), FileInfo.class));
            if (!result.isEmpty()) {
                adapter.files.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                noMoreResults = true;
            }
            hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        } catch (IOException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    // 파일 읽기 실패시 처리
    public void handleFileListError(VolleyError error) {
        hideLoading();

        if (error instanceof NoConnectionError) {
            showToastRes(R.string.network_no_connected_error);
        } else {
            showToastRes(R.string.temporarily_fail_to_request);
        }
    }

    public final void hideLoading() {
        view.hideProgress();
        loading = false;
    }

    public void search(final String query) {
        // Searches use their own tag, so a new search cancels only the previous search and not an
        // in-flight delete or parent lookup.
        network.mainQueue.cancelAll("d81.search");
        network.pendingRequests.remove("d81.search");
        // Calling hideLoading before showLoading resets the indicator if the cancelled search was
        // still showing it.
        hideLoading();
        showLoading();

        // The list is emptied up front, so an empty or failed search leaves it blank.
        adapter.files.clear();
        adapter.notifyDataSetChanged();

        // The query is trimmed for the request, but the untrimmed text is what gets stored as
        // adapter.query.
        network.searchStorage("d81.search", folderId, 100,
                0,
                query.trim(),
                response -> {
                    try {
                        ArrayList<FileInfo> result = new ArrayList<>(ResourceUtils.parseList(new JSONObject(response).getString("files"), FileInfo.class));
                        if (!result.isEmpty()) {
                            // Replaces the list object rather than appending, and records the
                            // query only for non-empty results.
                            adapter.files = result;
                            adapter.query = query;
                            adapter.notifyDataSetChanged();

                            view.showSearchResults();
                        } else {
                            view.showEmptySearchResult();
                        }
                        hideLoading();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoading();
                    } catch (IOException e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }, error -> { // Error handling
                    hideLoading();

                    if (error instanceof NoConnectionError) {
                        showToastRes(R.string.network_no_connected_error);
                    } else {
                        showToastRes(R.string.temporarily_fail_to_request);
                    }
                });
    }

    public void onItemClick(RecyclerView.Adapter viewHolder, int position) {

        if (selectionMode) {
            SearchCloudAdapter adapter = this.adapter;
            // position indexes adapter.files directly, so it must be valid for the current list.
            FileInfo fileInfo = adapter.files.get(position);
            // Every map is keyed by fileInfo.id, including filesByNameIndex, filesByPathIndex and
            // filesByHashIndex. An item that is not normal, stash or trash only changes
            // selectedFileIds.
            if (adapter.selectedFileIds.contains(fileInfo.id)) {
                // 이미 선택된 항목을 클릭하면 선택 해제
                adapter.selectedFileIds.remove(fileInfo.id);
                if (fileInfo.isNormal()) {
                    if (fileInfo.isFolder()) {
                        adapter.filesByIdIndex.remove(fileInfo.id);
                    } else {
                        adapter.filesByNameIndex.remove(fileInfo.id);
                    }
                } else if (fileInfo.isStash()) {
                    adapter.filesByPathIndex.remove(fileInfo.id);
                } else if (fileInfo.isTrash()) {
                    adapter.filesByHashIndex.remove(fileInfo.id);
                }
            } else {
                // 선택되지 않은 항목을 클릭하면 선택
                adapter.selectedFileIds.add(fileInfo.id);
                if (fileInfo.isNormal()) {
                    if (fileInfo.isFolder()) {
                        adapter.filesByIdIndex.put(fileInfo.id, fileInfo);
                    } else {
                        adapter.filesByNameIndex.put(fileInfo.id, fileInfo);
                    }
                } else if (fileInfo.isStash()) {
                    adapter.filesByPathIndex.put(fileInfo.id, fileInfo);
                } else if (fileInfo.isTrash()) {
                    adapter.filesByHashIndex.put(fileInfo.id, fileInfo);
                }
            }
            adapter.notifyDataSetChanged();

            // 선택된 개수, 선택된 파일의 크기를 계산해서 뷰에 표시
            long size = 0;
            Collection<FileInfo> selected = adapter.filesByNameIndex.values();
            for (FileInfo info : selected) {
                size += info.size;
            }
            view.updateSelectionCount(selected.size(), ViewUtils.formatSize(size));

            // SelectionState는 Edit 메뉴를 위한 것. 선택된 파일에 따라 메뉴가 바뀐다.
            if (adapter.filesByHashIndex.isEmpty()) {
                if (adapter.filesByIdIndex.isEmpty() && adapter.filesByNameIndex.isEmpty()) {
                    if (!adapter.filesByPathIndex.isEmpty()) {
                        if (adapter.filesByPathIndex.size() == 1) {
                            view.showMenuStashSingleFile();
                            selectionState = SelectionState.StashSingleFile;
                            return;
                        } else {
                            view.showMenuStashMultipleFiles();
                            selectionState = SelectionState.StashMultipleFiles;
                            return;
                        }
                    }
                } else {
                    if (adapter.filesByPathIndex.isEmpty()) {
                        if (!adapter.filesByIdIndex.isEmpty() && adapter.filesByNameIndex.isEmpty()) {
                            if (adapter.filesByIdIndex.size() == 1) {
                                view.showMenuCloudSingleFolder();
                                selectionState = SelectionState.CloudSingleFolder;
                                return;
                            } else {
                                view.showMenuCloudMultipleFolders();
                                selectionState = SelectionState.CloudMultipleFolders;
                                return;
                            }
                        } else if (adapter.filesByIdIndex.isEmpty() && !adapter.filesByNameIndex.isEmpty()) {
                            if (adapter.filesByNameIndex.size() == 1) {
                                view.showMenuCloudSingleFile();
                                selectionState = SelectionState.CloudSingleFile;
                                return;
                            } else {
                                view.showMenuCloudMultipleFiles();
                                selectionState = SelectionState.CloudMultipleFiles;
                                return;
                            }
                        } else {
                            view.showMenuCloudFolderFile();
                            selectionState = SelectionState.CloudFolderFile;
                            return;
                        }

                    } else {
                        if (!adapter.filesByIdIndex.isEmpty() && adapter.filesByNameIndex.isEmpty() && adapter.filesByPathIndex.isEmpty()) {
                            view.showMenuCloudStashMultipleFolder();
                            selectionState = SelectionState.CloudStashMultipleFolder;
                            return;
                        } else if (adapter.filesByIdIndex.isEmpty() && !adapter.filesByNameIndex.isEmpty() && !adapter.filesByPathIndex.isEmpty()) {
                            view.showMenuCloudStashMultipleFiles();
                            selectionState = SelectionState.CloudStashMultipleFiles;
                            return;
                        } else if (!adapter.filesByIdIndex.isEmpty() && (!adapter.filesByNameIndex.isEmpty() || !adapter.filesByPathIndex.isEmpty())) {
                            view.showMenuCloudStashFolderFiles();
                            selectionState = SelectionState.CloudStashFolderFiles;
                            return;
                        }

                    }
                }
            } else if (adapter.filesByIdIndex.isEmpty()
                    && adapter.filesByNameIndex.isEmpty()
                    && adapter.filesByPathIndex.isEmpty()) {
                if (adapter.filesByHashIndex.size() == 1) {
                    view.showMenuTrashSingle();
                    selectionState = SelectionState.TrashSingle;
                    return;
                } else {
                    view.showMenuTrashMultiple();
                    selectionState = SelectionState.TrashMultiple;
                    return;
                }
            }

            view.showMenuDefault();
            selectionState = SelectionState.Etc;
        } else {
            // Outside selection mode a click opens the item instead: trash cannot be opened, and
            // folders need their parent chain fetched first.
            FileInfo fileInfo = adapter.files.get(position);
            if (fileInfo.isTrash()) {
                showToastRes(R.string.cannot_open_trashfile);
            } else if (fileInfo.isFolder()) {

                // A folder click shows nothing until this request returns; a failure only shows a
                // toast, and no loading indicator is involved.
                network.getStorageParents("d81", new ArrayList<Folder>(), folderId, fileInfo.id, response -> {

                    if (fileInfo.isFolder() && !response.isEmpty()) {
                        // Drops the last entry of the returned chain before it is passed to the
                        // jump intent.
                        response.remove(response.size() - 1);
                    }

                    view.startActivity(FileCollectionActivity.createCloudJumpIntent(context, folderId, fileInfo, response));
                }, error -> { // Error handling
                    if (error instanceof NoConnectionError) {
                        showToastRes(R.string.network_no_connected_error);
                    } else {
                        showToastRes(R.string.temporarily_fail_to_request);
                    }
                });
            } else if (fileInfo.isNormal()) {
                // Normal files get the folder preview; the remaining non-trash files use the stash
                // preview.
                view.startActivity(ImageDetailViewActivity.newFolderPreviewIntent(context, folderId, fileInfo));
            } else {
                view.startActivity(ImageDetailViewActivity.newStashPreviewIntent(context, folderId, fileInfo));
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (this.selectionMode) {
            // Entering keeps any existing selection. Only leaving clears selectedFileIds and all
            // four index maps, which is why callers copy map contents before calling this with
            // false.
            view.showSelectionActions();
        } else {
            view.showMenuDefault();
            view.clearSearchState();

            adapter.selectedFileIds.clear();
            adapter.filesByIdIndex.clear();
            adapter.filesByNameIndex.clear();
            adapter.filesByPathIndex.clear();
            adapter.filesByHashIndex.clear();
        }
        // The adapter flag and redraw are updated in both directions.
        adapter.selectionMode = this.selectionMode;
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks each entry of the given map as trash, redraws, and reports that map's size in the
     * toast.
     */
    public void onDeleteSuccess(Map<String, FileInfo> items, JSONObject response) {

        // Deleted items are marked as trash in place, not removed. The event posts a snapshot of
        // the map passed in.
        for (FileInfo info : items.values()) {
            info.moveToTrash();
        }

        adapter.notifyDataSetChanged();

        showToast(String.format(context.getString(R.string.cloud_file_deletion_complete_alert), items.values().size()));

        ArrayList<FileInfo> deleted = new ArrayList<>(items.values());
        setSelectionMode(false);
        // The trash entry is posted as the destination of the delete event.
        FileInfo trash = FileInfo.createTrash(context, this.folderId);
        CloudFilePresenter.eventBus.post(new FileOperationEvent(FileOperationEvent.FileOperationType.Delete, trash, deleted));
        hideLoading();
    }

    public void handleDeleteError(VolleyError error) {
        hideLoading();

        if (error instanceof NoConnectionError) {
            showToastRes(R.string.network_no_connected_error);
        } else {
            showToastRes(R.string.temporarily_fail_to_request);
        }
    }

    public void onFolderPathLoaded(FileInfo fileInfo, ArrayList<FileInfo> folders) {
        hideLoading();

        // Entries are taken from the end of the chain, and for a folder the last one is dropped
        // first. Example: chain [A, B, C] for a folder returns B with parents [A]; for a file it
        // returns C with parents [A, B].
        ArrayDeque<FileInfo> foldersStack = new ArrayDeque<>(folders);

        if(fileInfo.isFolder()) {
            foldersStack.pollLast();
        }

        FileInfo myCloud = null;
        if(foldersStack.isEmpty()) {
            // An empty chain falls back to the root cloud entry with no parents.
            myCloud = FileInfo.createMyCloud(context, this.folderId);
        } else {
            myCloud = foldersStack.pollLast();
        }

        Intent i = new Intent();
        i.putExtra("folder", myCloud);
        i.putExtra("parents", new ArrayList<>(foldersStack));

        view.finishWithResult(i);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first grant result is checked; an empty array is ignored.
        if (grantResults.length <= 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Code 50 is the one downloadSelected passes to requestStoragePermission, so a grant
            // retries the download with the unchanged selectionState. A denial shows the denied
            // notice for any code.
            if (requestCode == 50) {
                downloadSelected();
            }
        } else {
            view.showPermissionDenied();
        }
    }

    public final void downloadSelected() {
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        // Only file-only states can be downloaded; folder, trash, mixed-folder and Etc states give
        // an empty list and return.
        switch (selectionState) {
            case CloudSingleFile:
            case CloudMultipleFiles: {
                fileInfos.addAll(adapter.filesByNameIndex.values());
                break;
            }
            case StashSingleFile:
            case StashMultipleFiles: {
                fileInfos.addAll(adapter.filesByPathIndex.values());
                break;
            }
            case CloudStashMultipleFiles: {
                fileInfos.addAll(adapter.filesByNameIndex.values());
                fileInfos.addAll(adapter.filesByPathIndex.values());
                break;
            }
        }

        if (fileInfos.isEmpty()) {
            return;
        }

        // 외부 저장소 권한을 확보하고 있는 경우, 파일 저장을 시작
        if (ResourceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Downloading is handed to FileDownloadService and selection ends at once. Without
            // permission the selection is kept, so the retry after a grant finds the same maps.
            context.startService(FileDownloadService.createMultipleFilesIntent(context, fileInfos, folderId));
            setSelectionMode(false);
        } else {
            view.requestStoragePermission(50);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns early, keeping selection mode and items as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                showToast(data.getStringExtra("toast"));
                FileInfo requestedFolder = data.getParcelableExtra("folder");
                ArrayList<FileCopyResult> results = data.getParcelableArrayListExtra("copyresults");
                // Maps each source id to the id of its copy; a source with no matching result gets
                // a null newId.
                HashMap<String, String> keys = new HashMap<>();
                for (FileCopyResult result : results) {
                    keys.put(result.origin, result.id);
                }
                ArrayList<FileInfo> changed = new ArrayList<>();
                // Iterates the items captured by startCopy, so that list must still hold the copy
                // selection.
                for (FileInfo i : items) {
                    try {
                        String newId = keys.get(i.id);
                        // A clone of the result is stored; if cloning fails, that item is only
                        // skipped.
                        changed.add(i.copyIntoFolder(newId, requestedFolder).clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                // Copies are inserted at the top of the list; the redraw comes from
                // setSelectionMode(false) below.
                adapter.files.addAll(0, changed);

                CloudFilePresenter.eventBus.post(new FileOperationEvent(FileOperationEvent.FileOperationType.Copy, requestedFolder, changed));
                setSelectionMode(false);
                break;
            case 2:
                showToast(data.getStringExtra("toast"));
                FileInfo moveFolder = data.getParcelableExtra("folder");
                for (FileInfo info : items) {
                    // Moves update the selected objects in place, and the same list is posted with
                    // the event.
                    info.moveTo(moveFolder);
                }

                CloudFilePresenter.eventBus.post(new FileOperationEvent(FileOperationEvent.FileOperationType.Move, moveFolder, items));
                setSelectionMode(false);
                break;
        }

    }

    public void onRequestPermissionsResultFailed(VolleyError error) {
        hideLoading();

        if (error instanceof NoConnectionError) {
            showToastRes(R.string.network_no_connected_error);
        } else {
            showToastRes(R.string.temporarily_fail_to_request);
        }
    }

    public final void showToastRes(int resId) {
        // Resolves the string resource, then applies the same cancel-and-show rules as showToast.
        showToast(context.getString(resId));
    }
}
