package unnamed;

import android.content.Context;

/**
 * A LoadingDialog that shows a title and a message resource in one call.
 */
public class ProgressDialogHelper extends LoadingDialog {

    public ProgressDialogHelper(Context context) {
        super(context);
    }

    /**
     * Shows the dialog, which touches outside do not cancel.
     */
    public void show(CharSequence title, int messageId) {
        setTitle(title);
        setMessage(getContext().getText(messageId));
        setCanceledOnTouchOutside(false);
        show();
    }

    public void showMessage(CharSequence title, int messageId) {
        show(title, messageId);
    }

    public void showWithMessage(CharSequence title, int messageId) {
        show(title, messageId);
    }
}
