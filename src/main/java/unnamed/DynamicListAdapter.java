package unnamed;

import android.widget.BaseAdapter;

/**
 * The adapter of an EditDynamicListView: the view follows a dragged row and its neighbours by
 * their item ids, so the ids must stay with their rows when rows move.
 */
public abstract class DynamicListAdapter extends BaseAdapter {

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
