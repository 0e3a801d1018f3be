/*
 * The constructor makes it indeterminate, so it shows a spinner instead of a progress value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
