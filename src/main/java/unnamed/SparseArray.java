package unnamed;

/**
 * SparseArrays map integers to Objects.  Unlike a normal array of Objects,
 * there can be gaps in the indices.
 */
public class SparseArray<E> implements Cloneable {

    public SparseArray() {
        this(10);
    }

    /**
     * Creates a new SparseArray containing no mappings that will not
     * require any additional memory allocation to store the specified
     * number of mappings.  If you supply an initial capacity of 0, the
     * sparse array will be initialized with a light-weight representation
     * not requiring any additional array allocations.
     */
    public SparseArray(int initialCapacity) {
        // A zero capacity shares the empty arrays, and the first insert grows them.
        if (initialCapacity == 0) {
            keys = ArrayHelpers.EMPTY_INTS;
            values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealCapacity(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * <p>This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        // size() compacts deleted entries first, so the loop below sees only live mappings.
        if (size() <= 0) {
            return "{}";
        }

        // Reserves 28 characters per entry as a starting estimate.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public E get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    @SuppressWarnings("unchecked")
    public E getOrDefault(int key, E valueIfKeyNotFound) {
        // binarySearch returns the index when found, or the bitwise complement of the insertion
        // point. Keys in [0, size) stay sorted ascending.
        int i = ArrayHelpers.binarySearch(keys, size, key);

        // A key whose slot holds DELETED reads as absent.
        if (i >= 0 && values[i] != DELETED) {
            return (E) values[i];
        }
        return valueIfKeyNotFound;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(int key) {
        int i = ArrayHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            if (values[i] != DELETED) {
                // Deleting only marks the slot, leaving the key in place for reuse. gc() compacts
                // lazily later.
                values[i] = DELETED;
                garbage = true;
            }
        }
    }

    /**
     * Packs live entries to the front in order. For example, keys [1,2,3] with values
     * [a,DELETED,c] become [1,3] with size 2.
     */
    public final void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Vacated value slots are cleared so they hold no references. Keys beyond size
                    // are stale and are ignored.
                    values[i] = null;
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = ArrayHelpers.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;

            // Reusing a deleted slot at the insertion point keeps the order and avoids shifting.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacting happens only when full, so tombstones can free room before the arrays
            // grow.
            if (garbage && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayHelpers.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ArrayHelpers.idealCapacity(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public int size() {
        // Index-based accessors compact first, so indices count only live entries.
        if (garbage) {
            gc();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public int keyAt(int index) {
        if (garbage) {
            gc();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */
    public E valueAt(int index) {
        if (garbage) {
            gc();
        }

        @SuppressWarnings("unchecked")
        final
        E result = (E) values[index];
        return result;
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, E value) {
        // A key that is not above the last key goes through put() to keep the keys sorted.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }

        if (garbage && size >= keys.length) {
            gc();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayHelpers.idealCapacity(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @Override
    public SparseArray<E> clone() {
        try {
            @SuppressWarnings("unchecked")
            final
            SparseArray<E> clone = (SparseArray<E>) super.clone();
            // The arrays are copied so either instance can change without affecting the other. The
            // stored values themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Tombstone compared by identity, shared by all instances.
     */
    public static final Object DELETED = new Object();
    public boolean garbage = false;
    public int[] keys;
    public Object[] values;
    public int size;
}
