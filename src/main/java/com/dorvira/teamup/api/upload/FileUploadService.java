/*
 * Uploads a batch of local files into a team folder one at a time while showing a foreground
 * progress notification, then posts a completion notification and stops. createIntent packs the
 * request, and onStartCommand turns each path into a PendingUpload on the shared queue and calls
 * uploadNext. uploadNext polls one entry and starts its upload through FileRepository; the result
 * or error callback clears the uploading flag and calls uploadNext again. Counters such as
 * totalCount, successCount and currentIndex live on the instance and add up across start commands
 * until the service is destroyed. The notification's cancel button sends a broadcast that the
 * registered receiver turns into stopSelf.
 */
package com.dorvira.teamup.api.upload;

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
import android.media.RingtoneManager;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.notification.ChatNotification;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import unnamed.EventBusFactory;
import unnamed.FileRepository;
import unnamed.FolderChangedEvent;
import unnamed.NotificationChannelType;
import unnamed.SchedulerProvider;
import androidx.core.app.NotificationCompat;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class FileUploadService extends Service {
    /**
     * Request code for the cancel broadcast PendingIntent, taken from the clock when the class
     * loads and cast down to int.
     */
    public static final int uploadRequestCode =  (int)System.currentTimeMillis();

    /**
     * Builds the start intent that onStartCommand reads, so the extra keys here must match the
     * ones read there. The parent deque is copied into an ArrayList for the extra and rebuilt into
     * a deque on the other side.
     */
    public static Intent createIntent(Context context, long teamId, FileInfo folderInfo, ArrayDeque<FileInfo> parentFolders, ArrayList<String> filenames) {
        Intent intent = new Intent(context, FileUploadService.class);
        intent.putExtra("type", RequestType.LocalFile);
        intent.putExtra("team", teamId);
        intent.putExtra("folder", folderInfo);
        intent.putExtra("parents", new ArrayList<>(parentFolders));
        intent.putExtra("data", filenames);
        return intent;
    }

    /**
     * One queued upload: the destination folder and a FileInfo that carries only the local path
     * (uploadFilePath) and the team (groupId).
     */
    public class PendingUpload {
        public FileInfo folder;
        public FileInfo file;

        public PendingUpload(FileInfo folder, FileInfo file) {
            this.folder = folder;
            this.file = file;
        }
    }

    public enum RequestType {
        LocalFile
    }

    /**
     * Destination folder and its ancestors from the latest start command; parentFolders is later
     * passed into the completion notification's intent.
     */
    public FileInfo folderInfo;
    public ArrayDeque<FileInfo> parentFolders;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Id of the one ongoing progress notification, set when it is first shown and reused by every
     * updateNotification call.
     */
    public int notificationId;
    public PendingIntent completeIntent;
    public PendingIntent cancelIntent;
    /**
     * Set once the progress notification exists, so later files only update its views instead of
     * building a new one.
     */
    public boolean notificationShown;
    public RemoteViews remoteViews;

    public Queue<PendingUpload> pendingUploads;

    public String currentFileName;

    /**
     * Message of the most recent failed upload, or empty when none failed; a later failure
     * overwrites an earlier one.
     */
    public String errorMessage;
    /**
     * Latest start id from onStartCommand; stopSelf with it stops the service only if no newer
     * start request has arrived since.
     */
    public int startId;
    /**
     * 1-based position of the current file within totalCount, shown as
     * "(currentIndex/totalCount)".
     */
    public int currentIndex;
    public int progress;
    public int successCount;
    public int totalCount;
    public Bitmap largeIcon;
    /**
     * True while an upload is in flight; uploadNext checks it so only one upload runs at a time.
     */
    public boolean uploading;

    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Handles the cancel button: its broadcast stops the service, and onDestroy then disposes the
     * running upload and removes the foreground notification.
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dorvira.teamup.action.uploadcomplete".equals(action)) {
                stopSelf(startId);
            }else if ("com.dorvira.teamup.action.showerrormsg".equals(action)){
            }
        }
    };

    /**
     * Pushes the current percent, file name and count into the existing RemoteViews and reposts
     * the foreground notification. remoteViews and notificationBuilder must already exist, and
     * uploadNext builds them before any call.
     */
    public final void updateNotification() {
        remoteViews.setTextViewText(R.id.file_download_percent, progress + "%");
        remoteViews.setTextViewText(R.id.trans_name, currentFileName);
        remoteViews.setTextViewText(R.id.trans_count, String.format("(%d/%d)", currentIndex, totalCount));
        remoteViews.setProgressBar(R.id.progress_bar, 100, progress, false);
        startForeground(notificationId, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        pendingUploads = new LinkedList<>();
        largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon);
        startId = -1;
        currentIndex = 0;
        // totalCount is zeroed only here, so it sums the files from every start command during
        // this service's life.
        successCount = totalCount = 0;
        errorMessage = "";
        progress = 0;
        uploading = false;

        Intent cancelIntent1 = new Intent();
        cancelIntent1.setAction("com.dorvira.teamup.action.uploadcomplete");
        // Broadcast fired by the notification's cancel button; its action matches the filter
        // registered below.
        cancelIntent = PendingIntent.getBroadcast(getApplicationContext(), uploadRequestCode, cancelIntent1, PendingIntent.FLAG_UPDATE_CURRENT);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvira.teamup.action.uploadcomplete");
        registerReceiver(uploadReceiver, filter);
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(uploadReceiver);

        // Clearing the subscriptions disposes an upload still in flight, so its callbacks no
        // longer run after destruction.
        subscriptions.clear();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored first so that every later stopSelf uses the newest start id.
        this.startId = startId;

        // A restart without an intent has nothing to upload, so the service stops.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        RequestType requestType = (RequestType)intent.getSerializableExtra("type");
        int requestCount = 0;
        if (requestType == RequestType.LocalFile) {
            long teamId = intent.getLongExtra("team", 0);
            folderInfo = intent.getParcelableExtra("folder");
            ArrayList<FileInfo> parentArray = intent.getParcelableArrayListExtra("parents");
            parentFolders = new ArrayDeque<>(parentArray);

            ArrayList<String> filenames = (ArrayList<String>)intent.getSerializableExtra("data");
            FileInfo folder = folderInfo;
            // Each path becomes a FileInfo carrying only the path and the team id, and all of them
            // are queued into the same folder. An empty list adds nothing, and uploadNext then
            // stops the service unless an upload is already running.
            for (String filename : filenames) {
                FileInfo file = new FileInfo();
                file.uploadFilePath = filename;
                file.groupId = teamId;
                pendingUploads.add(new PendingUpload(folder, file));
                requestCount++;
            }
            totalCount += requestCount;
            // If an upload is already running, this call only refreshes the notification to show
            // the larger total; the new entries wait in the queue.
            uploadNext();
        }

        // This is the platform default result, under which the system may restart the service with
        // a null intent, the case handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the next queued upload unless one is running, or stops the service when nothing is
     * queued.
     */
    public final void uploadNext() {
        if (uploading) {
            updateNotification();
            return;
        }

        if (pendingUploads.size() > 0) {
            uploading = true;

            PendingUpload pendingUpload = pendingUploads.poll();
            final FileInfo folder = pendingUpload.folder;
            final FileInfo file = pendingUpload.file;

            // Keeps the part after the last slash, so "/sdcard/Pictures/a.jpg" gives "a.jpg"; a
            // path with no slash has lastIndexOf -1, which keeps the whole path.
            currentFileName = file.uploadFilePath.substring(file.uploadFilePath.lastIndexOf("/") + 1, file.uploadFilePath.length());
            progress = 0;
            currentIndex++;

            // For the first file this builds the layout with the cancel button and enters the
            // foreground state; later files only refresh it.
            if (!notificationShown) {
                remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                remoteViews.setOnClickPendingIntent(R.id.download_cancelBtn, cancelIntent);//여기 노티피케이션 없어지는 버튼 애딩 아마도.
                remoteViews.setTextViewText(R.id.file_download_percent, progress + "%");
                remoteViews.setTextViewText(R.id.trans_name, currentFileName);
                remoteViews.setTextViewText(R.id.trans_count, String.format("(%d/%d)", currentIndex, totalCount));
                remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);

                notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_upload);
                notificationBuilder.setLargeIcon(largeIcon);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContent(remoteViews);
                notificationId = (int)System.currentTimeMillis();

                startForeground(notificationId, notificationBuilder.build());
                notificationShown = true;
            }

            else {
                updateNotification();
            }

            // Uploads into folder.id; the lambda reports progress, and the subscribe callbacks
            // decide whether to chain to the next file.
            Disposable subscription = FileRepository.getInstance().uploadFile(file.groupId, folder.id, file.uploadFilePath, "", (uploaded, total) -> {
                        // Refresh the notification only on every 10 percent step
                        if (total != progress && total % 10 == 0) {
                            // Progress values 7, 10, 10, 13, 20 repaint only at 10 and 20: the
                            // repeated 10 equals progress and 13 is not a multiple of ten.
                            progress = (int) total;
                            updateNotification();
                        }
                    })
                    .compose(SchedulerProvider.SINGLE())
                    .subscribe(newFile -> {
                        // The returned file gets the team id and the current time in seconds
                        // before FolderChangedEvent is posted for its folder.
                        successCount++;
                        newFile.groupId = file.groupId;
                        newFile.created = newFile.modified = System.currentTimeMillis() / 1000;

                        EventBusFactory.INSTANCE.post(new FolderChangedEvent(folder, newFile));

                        // The queue is checked only after this upload finishes, so files added in
                        // the meantime still upload before the completion notification.
                        if (pendingUploads.isEmpty()) {
                            showCompleteNotification(file.groupId, folder, parentFolders);
                            stopSelf(startId);
                        } else {
                            uploading = false;
                            uploadNext();
                        }
                    }, throwable -> {
                        // A failure only counts as not succeeded: its message is kept for the
                        // completion screen, and the rest of the queue continues just as after a
                        // success.
                        if (throwable != null) {
                            errorMessage = throwable.getMessage();
                        }
                        if (pendingUploads.isEmpty()) {
                            showCompleteNotification(file.groupId, folder, parentFolders);
                            stopSelf(startId);
                        } else {
                            uploading = false;
                            uploadNext();
                        }
                    });

            subscriptions.add(subscription);
        } else {
            stopSelf(startId);
        }
    }

    /**
     * Posts a separate auto-cancelling notification that sums up successes and failures; tapping
     * it opens the collection screen at the folder, with the parents and the last error message.
     */
    public final void showCompleteNotification(long teamId, FileInfo folder, ArrayDeque<FileInfo> parents) {
        // A fresh clock-based value serves as both the notification id and the PendingIntent
        // request code, so it does not replace the progress notification.
        int notificationId = (int) System.currentTimeMillis();
        Context context = getApplicationContext();

        ArrayList<FileInfo> parentList = new ArrayList<>(parents);
        String errorMsg = errorMessage;

        Intent i = FileCollectionActivity.createCloudJumpIntent(context, teamId, folder, parentList);
        i.putExtra("ExtraErrorMessage", errorMsg);
        i.putExtra("ExtraActivity", true);
        completeIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, i, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NotificationChannelType.OTHERS.getLabel());
        builder.setContentTitle(getString(R.string.upload_complete_title));
        // The failed count is totalCount minus successCount: 5 queued with 3 succeeded gives 3 and
        // 2.
        builder.setContentText(String.format(getString(R.string.upload_complete_description), successCount, totalCount - successCount));
        builder.setSmallIcon(R.drawable.ic_noti);
        builder.setLargeIcon(largeIcon);

        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setVibrate(ChatNotification.VIBRATE_PATTERN);
        builder.setContentIntent(completeIntent);
        builder.setWhen(System.currentTimeMillis());

        builder.setAutoCancel(true);

        notificationManager.notify(notificationId, builder.build());
    }
}
