/*
 * When run, refreshes the owning fragment's treeView through ViewUtils.
 */
package unnamed;

public class GroupTreeRefreshRunnable implements Runnable {
    public final FeedGroupListFragment owner;

    public GroupTreeRefreshRunnable(FeedGroupListFragment owner) {
        this.owner = owner;
    }

    @Override public void run() {
        ViewUtils.refresh(owner.treeView);
    }
}
