/*
 * Appends timestamped lines to one log file under the app's internal files directory and lets the
 * user copy it out for viewing. The static block resolves the file through StorageHelper.instance,
 * so that instance and its context must exist before FileLogger is first used. writeLog does
 * nothing unless AppConfig.enableLog is set. exportLog copies the file to an app path and offers
 * to open the copy through a FileProvider URI with read access granted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.tools.ant.util.FileUtils;

public class FileLogger {
    public static File logFile;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    public static final String LOG_PATH = "Log" + File.separator + "log.txt";

    static {
        // Only the parent directory is created here; the file itself appears on the first append.
        logFile = new File(StorageHelper.instance.context.getFilesDir(), LOG_PATH);
        if (!logFile.exists()) {
            logFile.getParentFile().mkdirs();
        }
    }

    public static void writeLog(String text) {
        if (!AppConfig.enableLog) return;
        // Size cap: past 1,048,576 bytes the file is deleted and the append below recreates it, so
        // the log restarts from empty rather than dropping only old lines.
        if (logFile.length() > 1024 * 1024)
            logFile.delete();
        // 파일에 로그를 추가하기 위해 true
        try (FileWriter writer = new FileWriter(logFile, true)) {
            // Each entry reads "[yyyy-MM-dd HH:mm:ss] text" followed by a newline; an IOException
            // is only printed, so logging never throws to the caller.
            writer.append("["+dateFormat.format(Calendar.getInstance().getTime())+"] ").append(text).append("\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void exportLog(Context context) {
        if (logFile.exists()) {
            // The copy keeps the same relative Log/log.txt path under the app path.
            File destFile = new File(StorageHelper.instance.getAppPath(LOG_PATH));
            destFile.getParentFile().mkdirs();
            try {
                FileUtils.getFileUtils().copyFile(logFile, destFile);
                AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                dialog.message = destFile.getAbsolutePath() + "에 저장했습니다. " +
                        "파일을 여시겠습니까?";
                dialog.setPositiveButton(android.R.string.ok, v -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri logUri = FileProvider.getUriForFile(context, "com.dorvira.teamup.hshi.fileprovider", destFile);
                    // The read grant lets the receiving viewer open the content URI.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(logUri, "text/plain");
                    context.startActivity(intent);
                });
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "오류가 발생했습니다", Toast.LENGTH_SHORT).show();
            }
        } else {
            AlertDialogBuilder dialog = new AlertDialogBuilder(context);
            dialog.message = "로그가 없습니다.";
            dialog.show();
        }
    }
}
