/*
 * Adds nothing; constructing it builds the base dialog for context.
 */
package unnamed;

import android.content.Context;

/**
 * A plain AlertDialogBuilder.
 */
public class AlertBuilder extends AlertDialogBuilder {

    public AlertBuilder(Context context) {
        super(context);
    }
}
