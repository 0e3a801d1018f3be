package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvira.teamup.hshi.R;

/**
 * The adapter of an EditDynamicListView: the view follows a dragged row and its neighbours by
 * their item ids, so the ids must stay with their rows when rows move. It shows the rows of
 * another adapter with their drag handles and gives each item an id of its own (-1 outside the
 * list). The ids are not stable: on a redraw each row view keeps its position, as swapWithNeighbor
 * counts on when it hides the view at the neighbour's position for the dragged row.
 */
public class DynamicListAdapter extends BaseAdapter {
    public final BaseAdapter rows;

    public DynamicListAdapter(BaseAdapter rows) {
        this.rows = rows;
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position < 0 || position >= getCount() ? -1 : System.identityHashCode(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        return rows.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    /** The rows show their drag handle, by which the list moves them. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = rows.getView(position, convertView, parent);
        View handle = row.findViewById(R.id.bookmark_item_drag);
        if (handle != null) handle.setVisibility(View.VISIBLE);
        return row;
    }
}
