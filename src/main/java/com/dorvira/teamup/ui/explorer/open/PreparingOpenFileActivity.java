/*
 * Downloads the file described by the "FileInfo" intent extra into local storage while showing a
 * percentage. On success it opens the file with FileOpener and, when requested, runs a
 * FileCacheTask; the activity finishes after every outcome that ends in a dialog or a download.
 * onCreate may first show a download warning, and then checkNetworkAndStart checks connectivity
 * and write-storage permission. onRequestPermissionsResult (request 1) and onActivityResult
 * (request 50, returning from settings) are the other ways into startDownload. DownloadTask picks
 * a free name and path on the UI thread, streams the response body on a worker thread and handles
 * the result back on the UI thread, with cancelRequested as the flag the worker loop polls.
 */
package com.dorvira.teamup.ui.explorer.open;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AlertBuilder;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.AuthInfo;
import unnamed.ConnectivityObserver;
import unnamed.EstDatabase;
import unnamed.FeedApi;
import unnamed.FileCacheTask;
import unnamed.FileOpener;
import unnamed.ResourceUtils;
import unnamed.StorageHelper;
import unnamed.SupportActivity;

public class PreparingOpenFileActivity extends SupportActivity {
    /**
     * These indexes are read from the intent in startDownload, default to 0 and are passed to
     * buildFileUrl.
     */
    public long teamIndex;
    public long messageIndex;
    public long feedIndex;
    public long noteIndex;

    public TextView progressText;
    public TextView savePathText;

    public DownloadTask downloadTask;
    /**
     * When true and fileInfo.room is non-zero, a FileCacheTask runs after a verified download.
     */
    public boolean sendConfirmMessage;

    /**
     * Written on the UI thread in onDestroy and onPostExecute and read by the worker loop in
     * doInBackground.
     */
    public Boolean cancelRequested = false;

    public FeedApi urlProvider;

    /**
     * The extras are read again on each call, and each call creates and starts a new DownloadTask.
     */
    public final void startDownload() {
        FileInfo fileInfo = getIntent().getParcelableExtra("FileInfo");
        teamIndex = getIntent().getLongExtra("TeamIndex", 0);
        messageIndex = getIntent().getLongExtra("MessageIndex", 0);
        feedIndex = getIntent().getLongExtra("FeedIndex", 0);
        noteIndex = getIntent().getLongExtra("NoteIndex", 0);
        sendConfirmMessage = getIntent().getBooleanExtra("SendConfirmMessage", false);

        downloadTask = new DownloadTask(fileInfo);
        // THREAD_POOL_EXECUTOR lets the download run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void checkNetworkAndStart() {
        // Without an allowed connection, an alert is shown whose dismissal finishes the activity,
        // and nothing is downloaded.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            AlertBuilder builder = new AlertBuilder(PreparingOpenFileActivity.this);
            builder.setTitle(R.string.network_no_connected_error);
            builder.dialog.setOnDismissListener(dialog -> finish());
            builder.show();
            return;
        }

        if (ResourceUtils.hasPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
        } else {
            // Request code 1 matches the case handled in onRequestPermissionsResult; both
            // callbacks given here finish the activity.
            ResourceUtils.requestPermission(this, new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1,
                v -> {
                    finish();
                },
                dialog -> {
                    finish();
                });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the app settings screen
        if (requestCode == 50) {
            if (ResourceUtils.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startDownload();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare_open_file_layout);
        // urlProvider must be set before any path reaches startDownload, because doInBackground
        // builds the URL from it.
        urlProvider = FeedApi.instance;

        progressText = findViewById(R.id.prepare_open_file_progress);
        savePathText = findViewById(R.id.prepare_open_file_save_path);

        progressText.setText(getString(R.string.percent_with_number, 0));

        // When the warning is enabled, the download starts only after "agree"; "disagree" or
        // cancelling the dialog finishes the activity.
        if (AppConfig.showDownloadWarning) {
            AlertBuilder builder = new AlertBuilder(this);
            builder.setMessage(R.string.download_warning);
            builder.setPositiveButton(R.string.agree, v -> {
                checkNetworkAndStart();
            });
            builder.setNegativeButton(R.string.disagree, v -> finish());
            builder.dialog.setOnCancelListener(dialog -> finish());
            builder.show();
        } else {
            checkNetworkAndStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag makes the worker loop return resultCancelled at its next read, and cancel(true)
        // also interrupts the thread. A cancelled AsyncTask calls onCancelled instead of
        // onPostExecute, so the partial file is deleted there.
        cancelRequested = true;
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // An empty result array, which Android delivers when the request is interrupted, leads to
        // no action and leaves the screen open.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 1:
                        startDownload();
                        break;
                }
            } else {
                // A denial leads to the settings prompt with code 50, which is answered in
                // onActivityResult.
                ResourceUtils.requestSettingsPermission(this,
                    50,
                    v -> {
                        finish();
                    },
                    dialog -> {
                        finish();
                    });
            }
        }
    }

    /**
     * TeamIndex is taken from fileInfo.groupId, and message and feed indexes are not set, so
     * startDownload reads them as 0. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this
     * screen.
     */
    public static Intent createIntent(Context context, FileInfo fileInfo, long noteIndex) {
        Intent intent = new Intent(context, PreparingOpenFileActivity.class);
        intent.putExtra("TeamIndex", fileInfo.groupId);
        intent.putExtra("FileInfo", fileInfo);
        intent.putExtra("NoteIndex", noteIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createIntentWithExtra(Context context, long teamIndex, FileInfo fileInfo,
        String key, Long value) {
        Intent intent = new Intent(context, PreparingOpenFileActivity.class);
        intent.putExtra("TeamIndex", teamIndex);
        intent.putExtra("FileInfo", fileInfo);
        // The extra is added only when both are non-null; for example key "MessageIndex" with
        // value 12 makes startDownload set messageIndex to 12.
        if (key != null && value != null) {
            intent.putExtra(key, value);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * doInBackground returns one of these three codes or a non-200 HTTP status, and
         * onPostExecute tells them apart, since no HTTP status is 0, -1 or -2.
         */
        public int resultSuccess = 0;
        public int resultError = -1;
        public int resultCancelled = -2;

        /**
         * localPath and targetFile are set in onPreExecute on the UI thread before doInBackground
         * reads them.
         */
        public String localPath;
        public File targetFile;

        public FileInfo fileInfo;

        public DownloadTask(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!isCancelled()) {
                progressText.setText(getString(R.string.percent_with_number, values[0]));
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();

            if (targetFile != null && targetFile.exists()) {
                // This deletes the partly written file after cancellation.
                targetFile.delete();
            }
        }

        @Override
        public void onCancelled(Integer result) {
            // AsyncTask's onCancelled(Result) calls onCancelled(), so the deletion has already
            // run, and the exists check makes this second pass do nothing.
            super.onCancelled(result);

            if (targetFile != null && targetFile.exists()) {
                targetFile.delete();
            }
        }

        @Override
        public Integer doInBackground(Void... values) {
            // The expected size from FileInfo is the denominator for progress.
            long fileSize = fileInfo.size;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(
                    urlProvider.buildFileUrl(teamIndex, fileInfo, messageIndex, feedIndex, noteIndex));

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Authorization", AuthInfo.getInstance().getAuthorization());
                connection.setRequestProperty("User-Agent", AuthInfo.getInstance().getUserAgent());
                // The connect and read timeouts are 10 seconds each, so a stalled server ends in
                // an IOException and resultError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                int responseCode = connection.getResponseCode();
                // Only 200 is streamed. Any other status is returned as it is, so onPostExecute
                // can show a dedicated message for 406.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = connection.getInputStream();
                        fileOutputStream = new FileOutputStream(localPath);
                        byte[] buffer = new byte[4096];
                        int length;
                        long sum = 0;
                        while ((length = inputStream.read(buffer)) != -1) {
                            // The flag is checked after each read of up to 4096 bytes and before
                            // writing. Returning here still runs the finally block that closes
                            // both streams.
                            if (cancelRequested) {
                                return resultCancelled;
                            }

                            fileOutputStream.write(buffer, 0, length);
                            sum += length;

                            // For example, 2048 bytes received of 8192 gives 25.0, which is
                            // published as 25.
                            float percent = ((float) sum / fileSize) * 100.0f;
                            publishProgress(Math.round(percent));
                        }

                        // Refresh media
                        if (fileInfo.type.equals("image")) {
                            // For images, the app folder under external storage is passed to
                            // ResourceUtils.refreshMedia after the whole body is written.
                            ResourceUtils.refreshMedia(getApplicationContext(), new File(
                                Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_folder_name)));
                        }
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }

                    return resultSuccess;
                } else {
                    return responseCode;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return resultError;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Avoid file name confliction
            fileInfo.name =
                StorageHelper.instance.getAvailableFileName(fileInfo.type, fileInfo.name, fileInfo.size);

            // Path
            if (fileInfo.type.equals("image")) {
                // Images go to the photo path and all other types to the app path.
                localPath = StorageHelper.instance.getPhotoPath(fileInfo.name);
            } else {
                localPath = StorageHelper.instance.getAppPath(fileInfo.name);
            }

            targetFile = new File(localPath);

            savePathText.setText(getString(R.string.save_file_path) + " " + targetFile.getAbsolutePath());
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (!isCancelled()) {
                if (result == resultSuccess) {
                    // Check download success
                    if (!targetFile.exists() || targetFile.length() != fileInfo.size) {
                        AlertBuilder builder = new AlertBuilder(PreparingOpenFileActivity.this);
                        builder.setMessage(R.string.occur_error);
                        builder.setPositiveButton(R.string.dialog_confirm, v -> finish());
                        builder.show();
                    } else {
                        // Send confirm message.
                        if (sendConfirmMessage && fileInfo.room != 0) {
                            FileCacheTask fileMessageSender = new FileCacheTask(
                                PreparingOpenFileActivity.this, ApiClient.getInstance(), EstDatabase.getDatabase(), fileInfo);
                            fileMessageSender.execute();
                        }

                        // Open local file.
                        FileOpener.INSTANCE.open(targetFile);

                        finish();
                    }
                } else {
                    if (result == resultCancelled) {
                        // The flag is reset, the partial file at localPath is deleted and the
                        // activity finishes without a message.
                        cancelRequested = false;

                        if (localPath != null) {
                            File targetFile = new File(localPath);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                        }

                        finish();
                    } else {
                        cancelRequested = false;

                        if (localPath != null) {
                            File targetFile = new File(localPath);
                            if (targetFile.exists()) {
                                targetFile.delete();
                            }
                        }

                        int messageId = R.string.occur_error;

                        // Status 406 shows the expired-file message; resultError and any other
                        // status, such as 404, show the generic error.
                        if (result == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                            messageId = R.string.expired_file_msg;
                        }

                        AlertBuilder builder = new AlertBuilder(PreparingOpenFileActivity.this);
                        builder.setMessage(messageId);
                        builder.setPositiveButton(R.string.dialog_confirm, v -> finish());
                        builder.show();
                    }
                }
            }
        }
    }
}
