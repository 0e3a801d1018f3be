/*
 * Click listener that ignores the clicked view and passes target.item.target to the held handler's
 * handleAction.
 */
package unnamed;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {
    public final GroupActionHandler target;

    public ForwardClickListener(GroupActionHandler target) {
        this.target = target;
    }

    @Override
    public void onClick(View it) {
       target.handleAction(target.item.target);
    }
}
