package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** What the cloud search list hands to its presenter: taps and long presses on its rows. */
public interface CloudFileListView extends OnItemLongClickListener {
    void onItemClick(RecyclerView.Adapter adapter, int position);
}
