/*
 * Serves as the long-click listener for chat file rows, with variant choosing which ChatListener
 * callback receives the stored item. holder is cast to ChatFileViewHolder and its listener is
 * fetched at click time rather than at construction, so a listener set on the holder later is
 * still the one used. A variant outside 0 to 2 throws.
 */
package unnamed;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int variant;
    public final Object holder;
    public final Object item;

    public LongClickHandler(int variant, Object holder, Object item) {
        this.variant = variant;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Each path hands the item to the holder's ChatListener (0 image, 1 video, 2 file), and
        // consumes the event by returning true.
        int variant = this.variant;
        if (variant != 0) {
            if (variant != 1) {
                if (variant != 2) {
                    throw null;
                }
                ChatListener listener = ((ChatFileViewHolder) holder).getOnClickListener();
                Object item = this.item;
                listener.onLongClickFile(item);
                return true;
            }
            ChatListener listener = ((ChatFileViewHolder) holder).getOnClickListener();
            Object item = this.item;
            listener.onLongClickVideo(item);
            return true;
        }
        ChatListener listener = ((ChatFileViewHolder) holder).getOnClickListener();
        Object item = this.item;
        listener.onLongClickImage(item);
        return true;
    }
}
