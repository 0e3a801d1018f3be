/*
 * Deprecated two-method callback receiving a MenuItem on collapse and expand.
 */
package unnamed;

import android.view.MenuItem;

@Deprecated
public interface OnMenuItemActionListener {

    boolean onMenuItemActionCollapse(MenuItem item);

    boolean onMenuItemActionExpand(MenuItem item);
}
