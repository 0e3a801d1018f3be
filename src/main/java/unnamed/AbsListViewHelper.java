package unnamed;

import android.widget.AbsListView;

public final class AbsListViewHelper {
    /**
     * Stops a fling in progress.
     */
    public static void stopScroll(AbsListView listView) {
        listView.smoothScrollBy(0, 0);
    }
}
