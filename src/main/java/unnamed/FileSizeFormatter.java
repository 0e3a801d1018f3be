package unnamed;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

import com.dorvira.teamup.data.model.FileInfo;

/** File sizes as text, file name parts and a few small conversions shared by the file screens. */
public class FileSizeFormatter {

    /** 1023 gives "1023 B", 1536 "1.5 KB", 1048576 "1 MB"; units step by 1024 up to TB. */
    public static String format(long bytes) {
        if (bytes < 1024) return bytes + " B";
        int unit = Math.min((int) (Math.log(bytes) / Math.log(1024)), 4);
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unit)) + " " + "KMGT".charAt(unit - 1) + "B";
    }

    /** The summed size in bytes of cloud items; folders count with the size the server gives them. */
    public static long sumSize(Iterable<FileInfo> files) {
        long total = 0;
        for (FileInfo file : files) total += file.size;
        return total;
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** The lower-case text after the last dot of a name or path, "" without one: "a/B.JPG" gives "jpg". */
    public static String getExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** Takes an extension, a name or a path; unknown types give "application/octet-stream". */
    public static String getMimeType(String nameOrExtension) {
        String ext = nameOrExtension == null ? "" : nameOrExtension.contains(".") ? getExtension(nameOrExtension) : nameOrExtension.toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }

    /** The clockwise rotation in degrees that the image's EXIF orientation asks for, 0 if none. */
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
