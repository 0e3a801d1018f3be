package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.hshi.R;

import java.io.File;

/**
 * Opens files: an implementation handles a file of the server (onOpenFile, true when it took the
 * request); INSTANCE opens a local file in an app that shows its type.
 */
public interface FileOpener {

    boolean onOpenFile(OpenFile request);

    Local INSTANCE = new Local();

    Local instance = INSTANCE;

    /** Opens a local file through the app's file provider in a viewer app. */
    final class Local {
        public void open(File file) {
            Context context = TeamUPApplication.instance.appContext;
            String mimeType = ViewUtils.getMimeTypeFromPath(file.getAbsolutePath());
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, mimeType == null || mimeType.isEmpty() ? "*/*" : mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.not_support_file, Toast.LENGTH_SHORT).show();
            }
        }

        public void openFile(File file) {
            open(file);
        }
    }
}
