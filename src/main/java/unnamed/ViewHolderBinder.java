/*
 * Declares one callback receiving a RecyclerView adapter and an int direction.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderBinder {
    void bind(RecyclerView.Adapter adapter, int direction);
}
