package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

/** JSON lists and permission checks of the team file screen. */
public class AppUtils {

    public static <T> List<T> parseList(String json, Class<T> type) throws IOException {
        return ResourceUtils.parseList(json, type);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ResourceUtils.hasPermission(context, permission);
    }
}
