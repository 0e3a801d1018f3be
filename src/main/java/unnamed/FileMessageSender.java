package unnamed;

import android.content.Context;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.Collections;

/** Tells the chat room of one opened file that it was downloaded (see FileSendTask). */
public class FileMessageSender {
    public final FileSendTask task;

    public FileMessageSender(Context context, ApiClient api, EstDatabase database, FileInfo file) {
        task = new FileSendTask(context, api, database, Collections.singletonList(file));
    }

    public void send() {
        task.send();
    }
}
