/*
 * Adds setters on top of AlertDialogBuilder. The message and the cancelable flag go into its
 * inherited fields, while the dismiss listener is set straight on its dialog field, which
 * therefore must hold a dialog when setOnDismissListener is called.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * An AlertDialogBuilder that also takes a plain text message and a dismiss listener.
 */
public class DialogBuilder extends AlertDialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }

    public static DialogBuilder from(Context context) {
        return new DialogBuilder(context);
    }

    public void setMessage(CharSequence text) {
        message = text;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
