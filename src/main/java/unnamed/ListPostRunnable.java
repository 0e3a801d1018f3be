package unnamed;

/** After the sorted feeds are shown, the list starts from the newest one. */
public class ListPostRunnable implements Runnable {
    private final SortTeamMembersTask task;

    public ListPostRunnable(SortTeamMembersTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.listView.setSelection(0);
    }
}
