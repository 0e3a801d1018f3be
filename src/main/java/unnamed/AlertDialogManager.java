package unnamed;

import android.content.Context;
import android.view.View;

import com.dorvira.teamup.hshi.R;

/**
 * An AlertDialogBuilder with a list of choices and a yes/no confirmation shortcut.
 */
public class AlertDialogManager extends AlertDialogBuilder {

    public AlertDialogManager(Context context) {
        super(context);
    }

    public static AlertDialogManager with(Context context) {
        return new AlertDialogManager(context);
    }

    public void addButton(int resId, View.OnClickListener listener) {
        addItem(resId, listener);
    }

    /**
     * Shows the message with confirm and cancel; only confirm reports to the listener.
     */
    public void showConfirm(int messageId, View.OnClickListener onConfirm) {
        setMessage(messageId);
        setPositiveButton(R.string.dialog_confirm, onConfirm);
        setNegativeButton(R.string.dialog_cancel, null);
        show();
    }

    public void showConfirmDialog(int messageId, View.OnClickListener onConfirm) {
        showConfirm(messageId, onConfirm);
    }
}
