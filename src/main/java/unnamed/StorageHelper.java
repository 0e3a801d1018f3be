/*
 * When the static instance is built, sets up and creates the app folder on external storage and a
 * photo folder inside it, and adds a .nomedia file to the external cache folder. An older Photo
 * folder or file has its media store entries pointed at the new photo path and is then renamed to
 * that path. The path getters recreate their folder when it is missing, and getAvailableFileName
 * finds a name that does not clash with a file of a different size.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.io.IOException;

public class StorageHelper {

    /**
     * Built during class initialisation, so TeamUPApplication.instance must already hold an app
     * context when StorageHelper is first touched.
     */
    public static StorageHelper instance = new StorageHelper();

    public String appFolderPath = "";
    public String photoFolderPath = "";
    public String cacheFolderPath = "";

    public Context context = TeamUPApplication.instance.appContext;

    public StorageHelper() {
        Resources resources = context.getResources();
        // Application Folder Init
        appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + resources.getString(R.string.app_folder_name);
        // The mkdirs result is not checked; getAppPath tries to create the folder again on each
        // call.
        File file = new File(appFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Photo Folder Init
        String oldPhotoFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + resources.getString(R.string.app_folder_name)
                + File.separator + "Photo";
        // The old location is <app folder>/Photo and the new one is <app folder>/<app folder
        // name>_Photo, so a folder named X moves from X/Photo to X/X_Photo.
        File oldPhotoFilder = new File(oldPhotoFolderPath);
        photoFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + resources.getString(R.string.app_folder_name)
                + File.separator + resources.getString(R.string.app_folder_name) + "_Photo";
        File photoFolder = new File(photoFolderPath);

        if (oldPhotoFilder.exists()) {
            // Point the media store entries of the old photo folder to the new location
            if (oldPhotoFilder.isFile()) {
                ContentValues values = new ContentValues();
                values.put("_data", photoFolderPath);
                // update returns the number of rows changed; any count other than one falls back
                // to scanning the new path instead.
                if (context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                        "_data=?", new String[]{oldPhotoFolderPath}) != 1) {
                    ResourceUtils.scanFile(context, photoFolder);
                }
            } else if (oldPhotoFilder.isDirectory()) {
                // listFiles returns null on an I/O error; both null and empty skip the updates,
                // and subdirectories are passed over.
                File[] files = oldPhotoFilder.listFiles();
                if (files != null && files.length > 0) {
                    for (File oldFile : files) {
                        if (oldFile.isFile()) {
                            // The catch is inside the loop, so one failing update does not stop
                            // the remaining files.
                            try {
                                String newPath = photoFolder.getAbsolutePath() + File.separator + oldFile.getName();
                                ContentValues values = new ContentValues();
                                values.put("_data", newPath);
                                if (context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                                        "_data=?", new String[]{oldFile.getAbsolutePath()}) != 1) {
                                    ResourceUtils.scanFile(context, new File(newPath));
                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The rename runs after the media store updates and its result is ignored; if it
            // fails, the mkdirs below still creates an empty new folder.
            oldPhotoFilder.renameTo(photoFolder);
        }

        if (!photoFolder.exists()) {
            photoFolder.mkdirs();
        }

        // Without an external cache dir, cacheFolderPath stays empty and getCachePath returns the
        // separator followed by the name.
        if (context.getExternalCacheDir() != null) {
            cacheFolderPath = context.getExternalCacheDir().getAbsolutePath();
            // The .nomedia marker is created only if it is absent, then scanned.
            File file1 = new File(cacheFolderPath + File.separator + ".nomedia");
            if (!file1.exists()) {
                try {
                    file1.createNewFile();
                    ResourceUtils.scanFile(context, file1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getCachePath(String fileName) {
        return cacheFolderPath + File.separator + fileName;
    }

    public String getAppPath(String fileName) {
        File file = new File(appFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return appFolderPath + File.separator + fileName;
    }

    public String getPhotoPath(String fileName) {
        File file = new File(photoFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return photoFolderPath + File.separator + fileName;
    }

    /**
     * 겹치지 않는 파일명 return.
     */
    public String getAvailableFileName(String savePath, String filename, long fileSize) {
        // 겹치지 않는 파일명 return
        int count = 0;
        File tempFile;
        long tempFileSize;
        // Tries filename first, then name(0).ext, name(1).ext and so on, in the photo folder when
        // savePath is "image" and in the app folder otherwise. It stops at the first name that
        // does not exist or whose file has exactly fileSize bytes, so a same-size file counts as a
        // match and its name is reused.
        do {
            if (count == 0) {
                if (savePath.equals("image")) {
                    tempFile = new File(getPhotoPath(filename));
                } else {
                    tempFile = new File(getAppPath(filename));
                }
            } else {
                // The counter goes before the last dot; a name without a dot gets it at the end,
                // for example notes becomes notes(0).
                int nPosition = filename.lastIndexOf(".");
                if (nPosition != -1) {
                    String extension = filename.substring(nPosition + 1, filename.length());
                    String nonExtensionFilename = filename.substring(0, nPosition);
                    if (savePath.equals("image")) { // photoFolder
                        tempFile = new File(getPhotoPath(nonExtensionFilename + "(" + (count - 1) + ")." + extension));
                    } else { // appFolder
                        tempFile = new File(getAppPath(nonExtensionFilename + "(" + (count - 1) + ")." + extension));
                    }
                } else { // 확장자가 없는 경우
                    if (savePath.equals("image")) { // photoFolder
                        tempFile = new File(getPhotoPath(filename + "(" + (count - 1) + ")"));
                    } else { // appFolder
                        tempFile = new File(getAppPath(filename + "(" + (count - 1) + ")"));
                    }
                }
            }
            tempFileSize = tempFile.length();

            count++;
        } while (tempFile.exists() && tempFileSize != fileSize);
        // Returns only the file name, without its folder.
        return tempFile.getName();
    }
}
