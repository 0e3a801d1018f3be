/*
 * Groups the files by their chat room and posts one confirmation text per room through the API,
 * off the main thread. The constructor copies the list and keeps only the application context, so
 * send can run after the calling screen is gone. send has no guard of its own, so each call posts
 * every message again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Tells each chat room that files from it were downloaded: one text message per room naming its
 * files (only files of a room, room != 0, are sent). Each message sent is broadcast, so an open
 * room loads it.
 */
public class FileSendTask {
    public final Context context;
    public final ApiClient api;
    public final EstDatabase database;
    public final List<FileInfo> files;

    public FileSendTask(Context context, ApiClient api, EstDatabase database, Collection<FileInfo> files) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.database = database;
        this.files = new ArrayList<>(files);
    }

    public void send() {
        // A LinkedHashMap keeps rooms in the order their first file appears, so posts start in
        // that order; files in rooms 7, 3, 7 give two messages, room 7 first, naming both of its
        // files.
        Map<Long, List<String>> namesByRoom = new LinkedHashMap<>();
        for (FileInfo file : files) {
            if (file.room == 0) {
                continue;
            }
            List<String> names = namesByRoom.get(file.room);
            if (names == null) {
                names = new ArrayList<>();
                namesByRoom.put(file.room, names);
            }
            names.add(file.name);
        }
        for (Map.Entry<Long, List<String>> entry : namesByRoom.entrySet()) {
            String content = context.getString(R.string.file_download_confirm, TextUtils.join(", ", entry.getValue()));
            // Each post is subscribed on its own, so one room's failure does not stop the others;
            // a failure is only printed, and a success sends the broadcast without the new
            // message's index.
            api.postMessage(entry.getKey(), 1, content, null, null)
                    .subscribeOn(Schedulers.io())
                    .subscribe(index -> LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dorvira.teamup.hshi.file.download")),
                            Throwable::printStackTrace);
        }
    }
}
