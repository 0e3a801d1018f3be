/*
 * Produces a text label, computed with the supplied Android Context.
 */
package unnamed;

import android.content.Context;

public interface LabelProvider {
    String getLabel(Context context);
}
