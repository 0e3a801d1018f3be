package unnamed;

/**
 * After newer posts were put on top of the team timeline, keeps the row the user was looking at
 * where it was: the list moves down by the number of posts added.
 */
public class ScrollRestore implements Runnable {
    private final TeamPostSortTask task;

    public ScrollRestore(TeamPostSortTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.adapter.notifyDataSetChanged();
        task.listener.activity.listView.setSelectionFromTop(task.firstVisiblePosition + task.posts.size(), task.topOffset);
    }
}
