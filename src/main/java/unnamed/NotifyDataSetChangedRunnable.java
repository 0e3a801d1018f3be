/*
 * RxJava Action that, when run, casts the held RoomListView to RoomListFragment and tells its
 * adapter that the whole data set changed.
 */
package unnamed;

import io.reactivex.functions.Action;

public final class NotifyDataSetChangedRunnable
        implements Action {
    private final RoomListView holder;

    @Override
    public final void run() {

        ((RoomListFragment)this.holder).adapter.notifyDataSetChanged();
    }

    public NotifyDataSetChangedRunnable(RoomListView roomListRvHolder) {

        this.holder = roomListRvHolder;
    }
}
