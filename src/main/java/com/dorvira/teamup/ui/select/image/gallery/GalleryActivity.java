/*
 * Shows the device's image folders and hands the image picked in one of them back to the caller.
 * Once the storage permission is held, a LoadImagesTask on the thread pool does three things: it
 * builds the folder list from MediaStore, groups images by bucket ID into the static folderImages
 * map, and drops buckets without listed images. It then gives the folders and the map to a
 * FolderAdapter. Tapping a folder opens SelectImageActivity for that bucket and passes the mode
 * and the crop and quality flags on. A RESULT_OK from that screen is forwarded unchanged to this
 * activity's caller.
 */
package com.dorvira.teamup.ui.select.image.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.select.image.SelectImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.ActionBarHelper;
import unnamed.FolderAdapter;
import androidx.core.util.Pair;
import unnamed.ResourceUtils;
import unnamed.StorageHelper;
import unnamed.TeamUPActivity;

public class GalleryActivity extends TeamUPActivity {

    /**
     * Pairs of bucket ID (first) and bucket display name (second), ordered by display name; the
     * click listener sends first as the FolderName extra.
     */
    public ArrayList<Pair<String, String>> folders;
    /**
     * Static, so every instance shares it. The load task replaces it, and onDestroy replaces it
     * with an empty map.
     */
    public static HashMap<String, ArrayList<ImageInfo>> folderImages = new HashMap<String, ArrayList<ImageInfo>>();

    public ListView folderListView;
    public TextView emptyView;

    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    public AsyncTask loadTask;

    public ActionBarHelper actionBar;

    public String title = "";
    /**
     * Read from the "Mode" extra and passed on unchanged to SelectImageActivity.
     */
    public int mode = 0;

    public FolderAdapter folderAdapter;

    /**
     * The list position indexes folders directly; this matches the adapter because the adapter was
     * built from the same list.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(GalleryActivity.this, SelectImageActivity.class);
            intent.putExtra("Mode", mode);
            // NeedCrop defaults to false and ControlQuality to true when the caller left them out.
            intent.putExtra("NeedCrop", getIntent().getBooleanExtra("NeedCrop", false));
            intent.putExtra("FolderName", folders.get(position).first);
            intent.putExtra("ControlQuality", getIntent().getBooleanExtra("ControlQuality", true));
            // Request code 10 is the one onActivityResult matches.
            startActivityForResult(intent, 10);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick is forwarded; a cancel on the folder screen leaves this list
        // open.
        if(resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This enter animation pairs with the exit animation applied in finish.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.go_background);

        setContentView(R.layout.gallery_folder_list_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> finish());

        StorageHelper storageHelper = StorageHelper.instance;

        folderListView = (ListView)findViewById(R.id.gallery_folder_listview);
        emptyView = (TextView)findViewById(R.id.gallery_empty_text);

        mode = getIntent().getIntExtra("Mode", 0);
        title = getIntent().getStringExtra("Title");

        if (title == null) {
            title = getString(R.string.attach_image);
        }

        actionBar.setTitle(title);

        // If the permission is already held, the folder load starts at once; otherwise it starts
        // from onRequestPermissionsResult under request code 20.
        if (ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadTask = new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ResourceUtils.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    20,
                    null,
                    null
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(folderImages != null) {
            folderImages = new HashMap<String, ArrayList<ImageInfo>>();
        }

        // Cancels a load still in progress. A cancelled AsyncTask delivers to onCancelled rather
        // than onPostExecute, so the destroyed views are not touched.
        if(loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    /**
     * A bucket has an empty list only when every row in it lacked a MIME type (see
     * loadImagesByFolder). Each such key is removed from folders at its first matching entry. It
     * is removed from folderImages only after the loop, because removing map keys while iterating
     * the key set would throw ConcurrentModificationException.
     */
    public final void removeEmptyFolders() {
        ArrayList<String> emptyFolders = new ArrayList<String>();
        Iterator<String> iterator = folderImages.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            ArrayList<ImageInfo> images = folderImages.get(key);

            if(images != null && images.isEmpty()) {
                emptyFolders.add(key);
                for(int i = 0; i < folders.size(); i++) {
                    if(folders.get(i).first.equals(key)) {
                        folders.remove(i);
                        break;
                    }
                }
            }
        }

        for(String key : emptyFolders) {
            folderImages.remove(key);
        }
    }

    /**
     * Runs one query for bucket IDs, ordered by bucket display name, with the "distinct " prefix
     * on the column asking for each ID once. It then runs one query per bucket and reads only its
     * first row, for the display name and a file path. A bucket whose query returns no row is left
     * out. For example, three buckets, one of whose folders holds .nomedia, give two pairs.
     */
    public static ArrayList<Pair<String, String>> queryFolders(GalleryActivity playContext) {
        Cursor cursor = playContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        "distinct " + MediaStore.Images.Media.BUCKET_ID
                }, null,
                null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " asc");

        ArrayList<String> temp = new ArrayList<String>();

        while (cursor.moveToNext()) {
            temp.add(cursor.getString(0));
        }

        cursor.close();
        ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();

        for (String folderId : temp) {
            Cursor tempCursor = playContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATA
                    },
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[] {
                            folderId
                    }, null);

            if (tempCursor.moveToNext()) {
                String path = tempCursor.getString(tempCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                // Only the folder of the bucket's first row is checked for the marker file.
                String parentPath = new File(path).getParent();
                String filePath = parentPath + File.separator + ".nomedia";

                // folders marked with .nomedia are skipped
                if (new File(filePath).exists()) {
                    tempCursor.close();
                    continue;
                }

                String name = tempCursor.getString(tempCursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                result.add(new Pair<>(folderId, name));
            }
            tempCursor.close();
        }

        return result;
    }

    /**
     * Reads every image row, newest modification first, into lists keyed by bucket ID, so each
     * folder's list keeps that order. Each ImageInfo gets the file path and the display name, or,
     * if the name is null, the path from its last "/" on. It also gets the MIME type in its uri
     * field and the row _ID as sequence.
     */
    public final HashMap<String, ArrayList<ImageInfo>> loadImagesByFolder() {
        HashMap<String, ArrayList<ImageInfo>> result = new HashMap<String, ArrayList<ImageInfo>>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED
        };

        String selection = "";
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = getContentResolver().query(uri, projection, selection, null, sortOrder);

        while (cursor.moveToNext()) {
            String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            ImageInfo iInfo = new ImageInfo();

            iInfo.originalPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            iInfo.fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

            if (iInfo.fileName == null) {
                iInfo.fileName = iInfo.originalPath.substring(iInfo.originalPath.lastIndexOf("/"), iInfo.originalPath.length());
            }

            iInfo.uri = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

            // A row without a MIME type is not listed but still creates its bucket's entry;
            // removeEmptyFolders later drops buckets left empty this way.
            if (iInfo.uri == null) {
                if (!result.containsKey(bucketId)) {
                    result.put(bucketId, new ArrayList<ImageInfo>());
                }
                continue;
            }
            iInfo.sequence = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

            if (result.containsKey(bucketId)) {
                result.get(bucketId).add(iInfo);
            } else {
                ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
                images.add(iInfo);
                result.put(bucketId, images);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Assigns folders, folderImages and folderAdapter from a worker thread; the adapter reaches
     * the ListView only in onPostExecute on the main thread.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, FolderAdapter> {

        @Override
        public FolderAdapter doInBackground(Void... params) {
            // Without mounted external storage both collections are emptied, so the list ends up
            // showing its empty view.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folders = GalleryActivity.queryFolders(GalleryActivity.this);
                folderImages = loadImagesByFolder();
                removeEmptyFolders();
            } else {
                folders = new ArrayList<>();
                folderImages = new HashMap<>();
            }

            // getFolders returns the folders field just assigned, so the adapter and the click
            // listener index the same list.
            folderAdapter = new FolderAdapter(GalleryActivity.this, getFolders(GalleryActivity.this), folderImages);
            return folderAdapter;
        }

        @Override
        public void onPostExecute(FolderAdapter adapter) {
            super.onPostExecute(adapter);

            if(isCancelled()) {
                return;
            }

            folderListView.setAdapter(adapter);
            folderListView.setOnItemClickListener(onItemClickListener);
            // Adds an empty View as a footer below the last folder.
            folderListView.addFooterView(new View(GalleryActivity.this));

            // The empty view is attached only after an adapter is set, so the empty text does not
            // appear while loading.
            if (folderListView.getEmptyView() == null) {
                folderListView.setEmptyView(emptyView);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation runs on every finish, including those triggered by callbacks and
        // forwarded results.
        overridePendingTransition(R.anim.appear_to_front, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 20 and checks only the first grant result; an empty result
        // array, as when the request is interrupted, does nothing.
        if (requestCode == 20
                && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadTask = new LoadImagesTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR
                );
            } else {
                // On denial, ResourceUtils gets two callbacks that each finish the activity.
                ResourceUtils.requestPermissions(
                        this,
                        0,
                        view -> finish(),
                        dialog -> finish()
                );
            }
        }
    }

    public static ArrayList<Pair<String, String>> getFolders(GalleryActivity context) {
        return context.folders;
    }
}
