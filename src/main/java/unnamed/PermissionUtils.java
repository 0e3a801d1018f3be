package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ResourceUtils.hasPermission(context, permission);
    }

    /** The denied-permission dialog that leads to the app settings, for a result under requestCode. */
    public static void requestPermission(Activity activity, int requestCode, View.OnClickListener onDenied,
                                         DialogInterface.OnCancelListener onCancel) {
        ResourceUtils.requestSettingsPermission(activity, requestCode, onDenied, onCancel);
    }
}
