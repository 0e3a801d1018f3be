package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog that hosts a menu; its Builder is the AppCompat alert builder.
 */
public class MenuHostDialog extends AlertDialog {

    protected MenuHostDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
