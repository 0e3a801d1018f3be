package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Hears a long press on a row of a file list: the adapter and the row's position. */
public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.Adapter adapter, int position);
}
