/*
 * Fixed-capacity stack of reusable objects: release pushes onto the array and acquire pops the
 * most recently released item, so items[0..size-1] hold the pooled objects.
 */
package unnamed;

public class BoundedPool<T> {
    public final Object[] items;
    public int size;

    public BoundedPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxSize];
    }

    @SuppressWarnings("unchecked")
    public T acquire() {
        // Returns null when the pool is empty; the popped slot is cleared so the pool holds no
        // reference to an item it handed out.
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T item = (T) items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size = lastPooledIndex;
            return item;
        }
        return null;
    }

    public boolean release(T instance) {
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    /**
     * Clamps len to the array length; once the pool is full, the remaining instances are dropped
     * without any signal, unlike release, which returns false.
     */
    public void releaseAll(T[] instances, int len) {
        if (len > instances.length) {
            len = instances.length;
        }
        for (int i = 0; i < len; i++) {
            T instance = instances[i];
            if (size < items.length) {
                items[size] = instance;
                size++;
            }
        }
    }
}
