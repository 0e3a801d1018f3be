/*
 * Click listener that, on each click, calls the held handler's handleAction with the id of that
 * handler's current item.
 */
package unnamed;

import android.view.View;

public class ActionClickListener3 implements View.OnClickListener {

    public final GroupActionHandler target;

    public ActionClickListener3(GroupActionHandler handler) {

        this.target = handler;
    }

    @Override
    public void onClick(View view) {

        this.target.handleAction(this.target.item.id);
    }
}
