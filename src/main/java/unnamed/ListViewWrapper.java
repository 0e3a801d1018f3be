package unnamed;

import android.widget.ListView;

/**
 * Subclass of {@link ViewWrapper} to make Listviews work.
 */

public class ListViewWrapper extends ViewWrapper {
    /**
     * The same object passed to the superclass, kept here with its ListView type.
     */
    public final ListView listView;

    public ListViewWrapper(ListView listView) {
        super(listView);
        this.listView = listView;
    }
}
