/*
 * Callbacks reporting inserted, changed, removed or moved item ranges by start position and count.
 */
package unnamed;

public interface DataChangeListener {
   void onItemRangeInserted(int positionStart, int itemCount);
   void onItemRangeChanged(int positionStart, int itemCount, Object payload);
   void onItemRangeRemoved(int positionStart, int itemCount);
   void onItemRangeMoved(int positionStart, int itemCount);
}
