/*
 * Stores a set of objects in a power-of-two array with open addressing: each element starts at a
 * scrambled hash masked to the table size and walks forward to the next free slot. Elements must
 * be non-null because add calls hashCode on them. mask, threshold and table change together on
 * each resize. removeAt expects the current table and mask along with the index of an element that
 * is present.
 */
package unnamed;

import io.reactivex.internal.util.Pow2;

public final class ObjectHashSet<T> {
    public final float loadFactor;
    public int mask;
    public int size;
    public int threshold;
    public T[] table;

    public ObjectHashSet() {
        this.loadFactor = 0.75F;
        // Starts with 16 slots and a threshold of 12, from the 0.75 load factor.
        int capacity = Pow2.roundToPowerOfTwo(16);
        mask = capacity - 1;
        threshold = (int) (0.75F * capacity);
        table = (T[]) new Object[capacity];
    }

    // Open addressing with linear probing; the table doubles once the threshold is reached.
    public boolean add(T element) {
        T[] items = table;
        int itemMask = mask;
        int index = hash(element.hashCode()) & itemMask;
        T current = items[index];
        if (current != null) {
            if (current.equals(element)) {
                return false;
            }
            while (true) {
                index = (index + 1) & itemMask;
                current = items[index];
                if (current == null) {
                    break;
                }
                if (current.equals(element)) {
                    return false;
                }
            }
        }
        items[index] = element;
        // For example, the 12th distinct add into 16 slots reaches the threshold, and the table
        // grows to 32 slots with mask 31 and threshold 24.
        if (++this.size >= this.threshold) {
            T[] oldItems = table;
            int oldIndex = oldItems.length;
            int newCapacity = oldIndex << 1;
            int newMask = newCapacity - 1;
            Object[] newItems = new Object[newCapacity];
            // The rehash scans the old array from its end, skips empty slots and stops after
            // moving size entries.
            for (int remaining = this.size; remaining != 0; remaining--) {
                do {
                    oldIndex--;
                } while (oldItems[oldIndex] == null);
                int slot = hash(oldItems[oldIndex].hashCode()) & newMask;
                while (newItems[slot] != null) {
                    slot = (slot + 1) & newMask;
                }
                newItems[slot] = oldItems[oldIndex];
            }
            this.mask = newMask;
            this.threshold = (int) (newCapacity * this.loadFactor);
            table = (T[]) newItems;
        }
        return true;
    }

    // Clears the slot at index and shifts back following entries of the probe chain.
    public boolean removeAt(int index, T[] items, int itemMask) {
        this.size--;
        while (true) {
            int slot = index + 1;
            while (true) {
                slot &= itemMask;
                T current = items[slot];
                if (current == null) {
                    items[index] = null;
                    return true;
                }
                int home = hash(current.hashCode()) & itemMask;
                // An entry may move back into the hole only if its home slot does not lie
                // cyclically between the hole and its own slot; the two cases cover whether the
                // probe wrapped past the end of the array.
                if (index <= slot ? index >= home || home > slot : index >= home && home > slot) {
                    items[index] = current;
                    index = slot;
                    break;
                }
                slot++;
            }
        }
    }

    public static int hash(int value) {
        // Multiplies by a fixed odd constant and folds the high 16 bits into the low ones, so
        // masking for a small table still sees the upper hash bits.
        int i = -1640531527 * value;
        return i ^ i >>> 16;
    }
}
