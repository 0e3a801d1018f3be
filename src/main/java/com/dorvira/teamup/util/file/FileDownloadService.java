/*
 * Foreground service that downloads files one at a time over HTTP into app storage, with one
 * ongoing notification showing percent and an (n/m) count. Each start intent carries one file or a
 * list plus a team index; onStartCommand records that index per file object and passes each file
 * to enqueueDownload, which either starts a DownloadTask or appends to pendingQueue. When a task
 * ends, onPostExecute posts a per-file notification, then either chains the next queued file under
 * its own team index or, with the queue empty, shows a summary toast, may hand completed files to
 * FileSendTask, and stops the service. The notification's cancel button broadcasts an action
 * caught by cancelReceiver; onDestroy then cancels the task, deletes the partial file and resets
 * the counters.
 */
package com.dorvira.teamup.util.file;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.dialog.TranslucentDialogActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.LinkedList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.FeedApi;
import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.AuthInfo;
import unnamed.FileSendTask;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannelType;
import unnamed.ResourceUtils;
import unnamed.StorageHelper;
import unnamed.StringBuilders;

public class FileDownloadService extends Service {
    /**
     * Static so a later start can cancel the toast left by an earlier one, even across service
     * instances.
     */
    public static Toast toast;
    /**
     * Volatile because onDestroy sets it on the main thread while doInBackground polls it on a
     * worker thread; once true, the read loop returns CANCELLED at the next chunk.
     */
    public volatile Boolean cancelled = false;
    /**
     * Static, so it outlives a service instance; enqueueDownload and onStartCommand read its
     * status to choose between starting a task and queuing behind it.
     */
    public static DownloadTask currentTask;
    public String currentFilePath;
    /**
     * Failure results of the current batch; showResultToast reads it to pick the summary message,
     * and onDestroy clears it.
     */
    public List<Integer> failureCodes = new ArrayList<>();
    public NotificationBuilder notificationBuilder;
    public String appName = "";
    /**
     * Team index put into the URL of the download in progress and onto its notifications;
     * onPostExecute switches it to the queued file's own index before each next task.
     */
    public long teamIndex;
    public int progress = 0;
    public int completedCount = 0;
    public int totalCount = 0;
    public RemoteViews notificationView;
    public Bitmap largeIcon;
    public PendingIntent cancelIntent; // 다운로드 취소 인텐트
    public int startId;
    /**
     * Files waiting behind the running task; contains() uses FileInfo.equals, so a file equal to
     * one already waiting is not added again.
     */
    public LinkedList<FileInfo> pendingQueue = new LinkedList<>(); // 다운로드 대기 큐
    /**
     * Keyed by object identity, not equals, so equal FileInfo objects from different intents keep
     * their own team index; the instance put here is the same one later polled from pendingQueue.
     */
    private final Map<FileInfo, Long> teamIndexes = new IdentityHashMap<>();
    /**
     * Successfully downloaded files whose room is nonzero, passed to FileSendTask when the batch
     * ends.
     */
    public Deque<FileInfo> completedFiles = new ArrayDeque<>();
    public FeedApi urlProvider;
    /**
     * Overwritten by every start intent, so the last start's value decides for the whole batch.
     */
    public boolean sendConfirmMessage;

    /**
     * Every file in the list is downloaded under the one team index given here.
     */
    public static Intent createMultipleFilesIntent(Context context, ArrayList<FileInfo> multipleFiles, long teamIndex) {
        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra("MultipleFiles", multipleFiles);
        intent.putExtra("TeamIndex", teamIndex);
        return intent;
    }

    /**
     * localId and groupId are set on the object returned by copyWithId, not on the argument;
     * localId later goes into the download URL and groupId doubles as the team index extra.
     */
    public static Intent createFileIntent(Context context, FileInfo file, long groupId, long messageId) {
        FileInfo copiedFile = file.copyWithId(file.id);
        copiedFile.localId = messageId;
        copiedFile.groupId = groupId;

        Intent intent = new Intent(context, FileDownloadService.class);
        intent.putExtra("FileInfo", copiedFile);
        intent.putExtra("TeamIndex", groupId);
        return intent;
    }

    /** Downloads a note's attachment; the note's index keeps the copy apart like a message's. */
    public static Intent newNoteDownloadIntent(Context context, FileInfo file, long teamIndex, long noteIndex) {
        return createFileIntent(context, file, teamIndex, noteIndex);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

    public BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action matches cancelIntent; startId holds the id of the latest onStartCommand,
            // and the stop leads to onDestroy, which cancels the running task.
            if (intent.getAction().equals("com.dorvira.teamup.downloadcancel")) {
                stopSelf(startId);
            }
        }
    };

    /**
     * With no task running (null or FINISHED) it builds a fresh notification at (1/1) and starts a
     * task; otherwise it queues the file unless it is the current or an already queued one.
     * Example: three files in one intent show (1/1), then (1/2), then (1/3); advanceToFile later
     * makes it (2/3).
     */
    public void enqueueDownload(FileInfo file) {
        if (currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED) { // 대기중인 task 가 없는 경우
            completedCount = 1;
            totalCount = 1;

            notificationView = new RemoteViews(getPackageName(), R.layout.notification_layout);
            notificationView.setOnClickPendingIntent(R.id.download_cancelBtn, cancelIntent);
            notificationView.setTextViewText(R.id.file_download_percent, progress + "%");
            notificationView.setTextViewText(R.id.trans_name, file.name);
            notificationView.setTextViewText(R.id.trans_count, String.format("(%d/%d)", completedCount, totalCount));
            notificationView.setProgressBar(R.id.progress_bar, 100, 0, false);

            notificationBuilder.notification.icon = android.R.drawable.stat_sys_download;
            notificationBuilder.setLargeIcon(largeIcon);
            notificationBuilder.setContentText(getString(R.string.start_download));
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            notificationBuilder.notification.contentView = notificationView;

            // Every post uses the fixed id 99, so each update replaces the one ongoing
            // notification instead of adding another.
            startForeground(99, notificationBuilder.build());
            currentTask = new DownloadTask();
            // The thread pool executor keeps the download off the default serial AsyncTask queue;
            // only one download still runs at a time, because the next is started from
            // onPostExecute.
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
        } else if ((currentTask.fileInfo == null || !currentTask.fileInfo.equals(file)) && !pendingQueue.contains(file)) { // 대기중인 task 가 있는 경우
            pendingQueue.add(file);
            totalCount++;
            notificationView.setTextViewText(R.id.trans_count, String.format("(%d/%d)", completedCount, totalCount));
            // RemoteViews changes show only after the notification is posted again, hence the
            // repost after the count changes.
            startForeground(99, notificationBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        urlProvider = FeedApi.instance;
        appName = getString(R.string.app_name);
        notificationBuilder = new NotificationBuilder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon);
        // Kept at -1 until the first onStartCommand supplies a real start id.
        startId = -1;
        cancelIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("com.dorvira.teamup.downloadcancel"), PendingIntent.FLAG_UPDATE_CURRENT);
        // Paired with unregisterReceiver in onDestroy; the receiver lives exactly as long as the
        // service instance.
        registerReceiver(cancelReceiver, new IntentFilter("com.dorvira.teamup.downloadcancel"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(cancelReceiver);
        super.onDestroy();

        if (currentTask != null) {
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so no queued
            // file is started afterwards.
            currentTask.cancel(true);
            currentTask = null;
            if (currentFilePath != null)
                new File(currentFilePath).delete();
        }

        // Set after cancel as well, so a worker still inside the read loop stops at its next
        // chunk.
        cancelled = true;
        failureCodes.clear();
        pendingQueue.clear();
        teamIndexes.clear();
        progress = 0;
        completedCount = 0;
        totalCount = 0;
        stopForeground(true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            StringBuilders.create("toastMessage : ").append(toast).toString();
            if (toast != null)
                toast.cancel();

            // The previous toast is cancelled first, so quick repeated starts show one toast
            // instead of a backlog.
            toast = Toast.makeText(this, R.string.file_download_start, Toast.LENGTH_SHORT);
            toast.show();

            this.startId = startId;
            long startTeamIndex = intent.getLongExtra("TeamIndex", 0);
            // The team index changes only when no task is running; a running download keeps its
            // index, and a newly queued file's index waits in teamIndexes until its turn.
            if (currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED)
                teamIndex = startTeamIndex;
            sendConfirmMessage = intent.getBooleanExtra("SendConfirmMessage", false);

            if (intent.hasExtra("FileInfo")) {
                FileInfo file = intent.getParcelableExtra("FileInfo");
                // Recorded before enqueueDownload, so onPostExecute can look up the index when
                // this instance is polled from the queue.
                teamIndexes.put(file, startTeamIndex);
                enqueueDownload(file);
            } else if (intent.hasExtra("MultipleFiles")) {
                for (FileInfo file : intent.<FileInfo>getParcelableArrayListExtra("MultipleFiles")) {
                    teamIndexes.put(file, startTeamIndex);
                    enqueueDownload(file);
                }
            }
        }
        // If the process is killed the service is not restarted, and whatever is in pendingQueue
        // is lost.
        return START_NOT_STICKY;
    }

    /**
     * Downloads one file per execution; besides the codes listed below, an HTTP 406 is returned
     * as-is so the result can signal an expired file.
     */
    public class DownloadTask extends AsyncTask<FileInfo, Integer, Integer> {
        // progress 는 %
        // return 0은 정상다운로드, -1 은 다운로드 실패
        // -2 는 권한없음, -3 다운로드 취소

        public FileInfo fileInfo;
        /**
         * While true, waitWhilePaused blocks the worker between chunks; resume clears it and wakes
         * the worker.
         */
        public boolean paused = false;


        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work and sets the bar and text to 0%.
            updateProgress(FileDownloadService.this, 0);
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(FileInfo... files) {
            int DOWNLOAD_COMPLETE = 0;
            int DOWNLOAD_FAIL = -1;
            int NO_PRIVILAGE = -2;
            int CANCELLED = -3;

            // Only the first argument is downloaded; storing it lets enqueueDownload recognize a
            // duplicate of the running file.
            fileInfo = files[0];

            // The name is replaced by whatever getAvailableFileName returns, and that name is used
            // for the path, the notifications and the completed-file list.
            fileInfo.name = StorageHelper.instance.getAvailableFileName(fileInfo.type, fileInfo.name, fileInfo.size);


            // 다운 받을 경로 지정
            if (fileInfo.type.equals("image")) {
                // The path goes into the shared currentFilePath, which onDestroy, the cancel
                // callbacks and onPostExecute delete on failure.
                setCurrentFilePath(FileDownloadService.this, StorageHelper.instance.getPhotoPath(fileInfo.name));
            } else {
                setCurrentFilePath(FileDownloadService.this, StorageHelper.instance.getAppPath(fileInfo.name));
            }


            URL url; // URL 설정
            long filesize = fileInfo.size;
            int read;

            HttpURLConnection conn = null;
            InputStream input = null;
            FileOutputStream output = null;
            int responseCode;
            try {
                // 접속
                url = new URL(urlProvider.buildFileUrl(teamIndex, fileInfo, fileInfo.msg, fileInfo.feed, fileInfo.localId));

                url.toString();
                conn = (HttpURLConnection) url.openConnection();
                // Authorization and User-Agent headers come from AuthInfo for every request.
                conn.setRequestProperty("Authorization", AuthInfo.getInstance().getAuthorization());
                conn.setRequestProperty("User-Agent", AuthInfo.getInstance().getUserAgent());
                // Ten-second timeouts, as the file opener's (a brief stall of a slow network
                // doesn't end the download). A server silent longer ends as DOWNLOAD_FAIL.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                responseCode = conn.getResponseCode();
                String.valueOf(responseCode);
                // Only 200 counts as success; any other 2xx falls through to DOWNLOAD_FAIL.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try {
                        // down 로드
                        input = conn.getInputStream();

                        // 파일 생성
                        output = new FileOutputStream(currentFilePath);

                        long downLoadedSize = 0;
                        byte[] buffer = new byte[4096];
                        // The next percent threshold at which a progress update is published.
                        int percent = 10;
                        while ((read = input.read(buffer)) != -1) { //read 에 읽은 바이트 수가 반환됨
                            // Checked once per 4096-byte chunk, after reading and before writing,
                            // so at most one chunk is read after cancellation.
                            if (cancelled)
                                return CANCELLED; // if pressed cancel btn
                            waitWhilePaused();
                            output.write(buffer, 0, read);
                            downLoadedSize += read; // 전송된 만큼 추가
                            // The percent comes from fileInfo.size, not from the response length.
                            // Example: size 1000 with 150 bytes read gives 15, which passes the
                            // threshold 10, so 15 is published and the threshold becomes (15 / 10
                            // + 1) * 10 = 20.
                            int progressValue = Math.round(((float) downLoadedSize / filesize) * 100);
                            if (progressValue >= percent) { // 10% 단위로 진행상황 갱신
                                publishProgress(progressValue);
                                percent = (progressValue / 10 + 1) * 10;
                            }
                        }
                        // Only images and videos are passed to scanMediaFile, once the whole body
                        // has been written.
                        if (fileInfo.type.equals("image") || fileInfo.type.equals("video"))
                            ResourceUtils.scanMediaFile(getApplicationContext(), new File(currentFilePath));

                        return DOWNLOAD_COMPLETE;
                    } finally {
                        // The streams close in this inner finally before the outer finally
                        // disconnects the connection.
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    }
                } else if (responseCode == 406) {
                    // Kept as 406 rather than mapped, so showResultToast can choose the
                    // expired-file message.
                    return responseCode;
                } else if (responseCode >= 400 && responseCode < 500) {
                    return NO_PRIVILAGE;
                } else {
                    // 5xx responses, and any other code that is not 200 or 4xx, count as a plain
                    // failure.
                    return DOWNLOAD_FAIL;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return DOWNLOAD_FAIL;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            File deleteTarget = new File(currentFilePath);
            deleteTarget.delete();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            updateProgress(FileDownloadService.this, progress[0]);
        }

        @Override
        public void onCancelled(Integer integer) {
            super.onCancelled(integer);
            File deleteTarget = new File(currentFilePath);
            deleteTarget.delete();
        }

        @Override
        public void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // 0 posts a success notification; -1 and -2/406 record the code, post failure
            // notifications and delete the file; anything else, such as -3, just resets the flag
            // and deletes.
            if (integer == 0) {
                // 해당파일 다운 성공 메시지
                notifyDownloadComplete(fileInfo, currentFilePath);
            } else if (integer == -1) {
                failureCodes.add(integer);
                // Reset so that the next queued task does not stop at its first chunk.
                cancelled = false;
                notifyDownloadFailed(fileInfo);
                // 해당파일 다운 실패메시지
                deleteFile(currentFilePath);
            } else if (integer == -2 || integer == 406) {
                failureCodes.add(integer);
                cancelled = false;
                notifyDownloadError(fileInfo, integer);
                // 해당파일 다운 실패메시지
                deleteFile(currentFilePath);
            } else {
                cancelled = false;
                deleteFile(currentFilePath);
            }

            // An empty queue ends the batch; otherwise the next file starts from here, which keeps
            // downloads strictly one after another.
            synchronized (pendingQueue) {
                if (pendingQueue.isEmpty()) {
                    showResultToast();
                    // FileSendTask runs only if sending is enabled, at least one file qualified,
                    // and the last start asked for confirmation.
                    if (AppConfig.sendFilesEnabled && !completedFiles.isEmpty()) {
                        if (sendConfirmMessage) {
                            FileSendTask sendTask = new FileSendTask(FileDownloadService.this, ApiClient.getInstance(), AppDatabase.getInstance(), completedFiles);
                            sendTask.send();
                        }
                    }
                    // Counters and the task are reset so the next enqueueDownload starts a fresh
                    // notification at (1/1).
                    currentTask = null;
                    progress = 0;
                    completedCount = 0;
                    totalCount = 0;
                    stopForeground(true);
                    stopSelf();
                } else {
                    FileInfo file = pendingQueue.pollFirst();
                    // remove returns null if this object was never recorded; teamIndex then keeps
                    // the previous file's value.
                    Long nextTeamIndex = teamIndexes.remove(file);
                    if (nextTeamIndex != null)
                        teamIndex = nextTeamIndex;
                    // Called before the new task, so the notification shows the next name and
                    // count before its onPreExecute resets the bar.
                    advanceToFile(FileDownloadService.this, file);
                    currentTask = new DownloadTask();
                    currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
                }
            }
        }

        @SuppressLint("ShowToast")
        public final void showResultToast() {
            if (toast != null)
                toast.cancel();
            if (failureCodes.size() > 0) {
                if (failureCodes.contains(406)) {
                    toast = Toast.makeText(FileDownloadService.this, R.string.expired_file_msg, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(FileDownloadService.this, R.string.file_download_fail, Toast.LENGTH_SHORT);
                }
                toast.show();
            } else {
                toast = Toast.makeText(FileDownloadService.this, R.string.file_download_complete, Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        /**
         * Locks the task object, the same monitor waitWhilePaused waits on, so notifyAll wakes
         * that waiting worker.
         */
        public synchronized void resume() {
            paused = false;
            notifyAll();
        }

        /**
         * wait releases the lock so resume can enter; an InterruptedException is swallowed and the
         * loop rechecks paused, so cancel(true) does not end a pause.
         */
        public synchronized void waitWhilePaused() {
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Inside DownloadTask this shadows the service's Context.deleteFile, which takes a name in
         * private storage; this one takes a full path and ignores null or missing files.
         */
        public final void deleteFile(String fileName) {
            String fileToDelete;
            File file;
            if (fileName != null) {
                fileToDelete = fileName;
                file = new File(fileToDelete);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 다운로드가 완료되었을때 뜨는 알림창, 클릭시 다운로드된 파일을 실행함
     */
    public void notifyDownloadComplete(FileInfo fileInfo, String currentFilePath) {
        // The tap starts FileOpenService with the downloaded path.
        Intent fileOpenIntent = new Intent(getApplicationContext(), FileOpenService.class);
        fileOpenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        fileOpenIntent.putExtra("filePath", currentFilePath);
        fileOpenIntent.putExtra("TeamIndex", teamIndex);
        // The current time cast to int gives each completion its own request code and notification
        // id, so one success notification does not replace the previous one.
        int requestCode = (int) System.currentTimeMillis();
        PendingIntent fileOpenPI = PendingIntent.getService(getApplicationContext(), requestCode, fileOpenIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
        notificationBuilder.setContentTitle(appName);
        notificationBuilder.setContentText(String.format(getString(R.string.complete_download), fileInfo.name));
        notificationBuilder.setTicker(String.format(getString(R.string.complete_download), fileInfo.name));
        notificationBuilder.setContentIntent(fileOpenPI);
        notificationBuilder.notification.icon = R.drawable.ic_noti;
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, notification);

        // Only files with a nonzero room are kept for FileSendTask at the end of the batch.
        if (fileInfo.room != 0) {
            completedFiles.add(fileInfo);
        }
    }

    /**
     * 다운로드가 실패했을때 뜨는 알림창
     */
    public void notifyDownloadFailed(FileInfo file) {
        Intent fileOpenIntent = new Intent(getApplicationContext(), TranslucentDialogActivity.class);
        fileOpenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        fileOpenIntent.putExtra("kDIALOG_TYPE", 2);
        fileOpenIntent.putExtra("kFILEINFO", file);
        fileOpenIntent.putExtra("TeamIndex", teamIndex);
        // Request code and notification id both come from file.id.hashCode(), so a repeated
        // failure of the same file replaces its earlier notification and pending intent.
        PendingIntent fileOpenPI = PendingIntent.getActivity(getApplicationContext(), file.id.hashCode(), fileOpenIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
        notificationBuilder.setContentTitle(appName);
        notificationBuilder.setContentText(String.format(getString(R.string.complete_fail), file.name));
        notificationBuilder.setTicker(String.format(getString(R.string.complete_fail), file.name));
        notificationBuilder.setContentIntent(fileOpenPI);
        notificationBuilder.notification.icon = R.drawable.ic_noti;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(file.id.hashCode(), notification);
    }

    /**
     * 다운로드가 실패했을때 뜨는 알림창
     */
    public void notifyDownloadError(FileInfo file, int additionalErrorCode) {
        Intent fileOpenIntent = new Intent(getApplicationContext(), TranslucentDialogActivity.class);
        fileOpenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Dialog type 3 carries the result code (-2 or 406) so the dialog can tell a permission
        // error from an expired file.
        fileOpenIntent.putExtra("kDIALOG_TYPE", 3);
        fileOpenIntent.putExtra("additional_error_code", additionalErrorCode);
        fileOpenIntent.putExtra("kFILEINFO", file);
        PendingIntent fileOpenPI = PendingIntent.getActivity(getApplicationContext(), file.id.hashCode(), fileOpenIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationBuilder notificationBuilder = new NotificationBuilder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
        notificationBuilder.setContentTitle(appName);
        notificationBuilder.setContentText(String.format(getString(R.string.complete_fail), file.name));
        notificationBuilder.setTicker(String.format(getString(R.string.complete_fail), file.name));
        notificationBuilder.setContentIntent(fileOpenPI);
        notificationBuilder.notification.icon = R.drawable.ic_noti;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(file.id.hashCode(), notification);
    }

    /**
     * Runs on the worker thread; AsyncTask makes the field visible to onPostExecute on the main
     * thread.
     */
    public static String setCurrentFilePath(FileDownloadService This, String currentFilePath) {
        This.currentFilePath = currentFilePath;
        return currentFilePath;
    }

    /**
     * Called from onPreExecute and onProgressUpdate on the main thread, so the foreground
     * notification is reposted about once per 10% step.
     */
    public static void updateProgress(FileDownloadService This, int progress) {
        This.progress = progress;
        This.notificationView.setProgressBar(R.id.progress_bar, 100, This.progress, false);
        This.notificationView.setTextViewText(R.id.file_download_percent, This.progress + "%");
        This.startForeground(99, This.notificationBuilder.build());
    }

    /**
     * Counts the previous file as done before showing the next one; with three files, (1/3)
     * becomes (2/3) and the bar returns to 0%.
     */
    public static void advanceToFile(FileDownloadService This, FileInfo newFile) {
        This.progress = 0;
        This.completedCount += 1;
        This.notificationView.setTextViewText(R.id.trans_name, newFile.name);
        This.notificationView.setTextViewText(R.id.trans_count, String.format("(%d/%d)", This.completedCount, This.totalCount));
        This.notificationView.setProgressBar(R.id.progress_bar, 100, This.progress, false);
        This.notificationView.setTextViewText(R.id.file_download_percent, This.progress + "%");
        This.startForeground(99, This.notificationBuilder.build());
    }
}
