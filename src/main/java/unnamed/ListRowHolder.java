package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The holder of a list row (ListView style): the context and the row's view, which carries the
 * holder as its tag. The holders of com.dorvira.teamup.ui.holder build on it (unnamed.BaseViewHolder
 * is the RecyclerView holder of the chat screens, a different class).
 */
public class ListRowHolder {
    public final Context context;
    public final View itemView;

    public ListRowHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        if (itemView != null) {
            itemView.setTag(this);
        }
    }
}
