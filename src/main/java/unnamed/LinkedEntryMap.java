/*
 * Stores key-value entries in a doubly linked list in insertion order, and finds a key by a linear
 * equals scan from head. Every iterator handed out is recorded in a weak-keyed map, and remove
 * notifies each one before unlinking, so iteration survives removal of its current or stop node.
 * equals, hashCode and toString all walk iterator() from head to tail. Entries are immutable, so
 * changing a value means removing the entry and appending it again.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * NOT thread-safe implementation
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LinkedEntryMap<K, V> implements Iterable<Map.Entry<K, V>> {

    // head is the oldest entry and tail the newest; both are null exactly when the list is empty.
    public Node2<K, V> head, tail;
    // Weak keys let iterators that are no longer referenced drop out after garbage collection;
    // only the keys are used.
    public WeakHashMap<NodeListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public LinkedEntryMap() {
    }

    // Returns the oldest node with an equal key, or null; appendNode allows duplicates, so newer
    // nodes with the same key are never found here.
    public Node2<K, V> findNode(K key) {
        Node2<K, V> node = head;
        while (node != null) {
            if (node.key.equals(key)) return node;
            node = node.next;
        }
        return null;
    }

    // Works like putIfAbsent: returns the stored value if the key exists, otherwise appends the
    // default and returns null.
    public V getOrPut(K key, V defaultValue) {
        Node2<K, V> node = findNode(key);
        if (node != null) {
            return node.value;
        } else {
            appendNode(key, defaultValue);
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof LinkedEntryMap)) {
            return false;
        }

        LinkedEntryMap that = (LinkedEntryMap) o;

        // Comparison is by position, so the same entries in a different order make the maps
        // unequal, although the order-independent hashCode still matches.
        if (this.size != that.size) return false;

        Iterator<Map.Entry<K, V>> mine = this.iterator();
        Iterator those = that.iterator();
        while (mine.hasNext() && those.hasNext()) {
            Map.Entry<K, V> entry = mine.next();
            Object other = those.next();
            if ((entry == null && other != null) ||
                    (entry != null && !entry.equals(other))) {
                return false;
            }
        }

        return !(mine.hasNext() || those.hasNext());
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<K, V> entry : this) h += entry.hashCode();
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Starting at head with tail as the stop node, ReverseIterator follows next pointers, so
        // entries come out in insertion order; an empty list yields nothing because cursor starts
        // out null.
        ReverseIterator<K, V> iterator
                = new ReverseIterator<K, V>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public V remove(K key) {
        Node2<K, V> entry = findNode(key);
        if (entry == null) return null;

        size--;

        // removal while iterating support
        if (!iterators.isEmpty()) {
            // Listeners run before unlinking, so they can still read the removed node's prev and
            // next to step past it.
            for (NodeListener<K, V> listener : iterators.keySet()) {
                listener.onNodeRemoved(entry);
            }
        }

        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            head = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (Iterator<Map.Entry<K, V>> iterator = this.iterator(); iterator.hasNext(); ) {
            b.append(iterator.next().toString());
            if (iterator.hasNext()) b.append(", ");
        }
        return b.append("]").toString();
    }

    // Links a new node after tail without looking for an existing key; the first append makes the
    // node both head and tail.
    public Node2<K, V> appendNode(K key, V value) {
        Node2<K, V> node = new Node2<K, V>(key, value);
        size++;

        Node2<K, V> tail = this.tail;
        if (tail == null) {
            this.head = node;
            this.tail = this.head;
            return node;
        }

        tail.next = node;
        node.prev = tail;
        this.tail = node;
        return node;
    }

    // Registered like iterator(), but EntryIterator reads live next pointers instead of using a
    // fixed stop node, so nodes appended during the walk are reached.
    public EntryIterator nodeIterator() {
        EntryIterator entryIterator = new EntryIterator();
        iterators.put(entryIterator, false);
        return entryIterator;
    }

    /**
     * Iterates from start along prev pointers until end is reached.
     */
    public static class ForwardIterator<K, V> extends AbstractNodeIterator<K, V> {

        public ForwardIterator(Node2<K, V> start, Node2<K, V> end) {
            super(start, end);
        }

        @Override
        public Node2<K, V> forwardOf(Node2<K, V> node) {
            return node.next;
        }

        @Override
        public Node2<K, V> backwardOf(Node2<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Iterates from start along next pointers until end is reached.
     */
    public static class ReverseIterator<K, V> extends AbstractNodeIterator<K, V> {

        public ReverseIterator(Node2<K, V> start, Node2<K, V> end) {
            super(start, end);
        }

        @Override
        public Node2<K, V> forwardOf(Node2<K, V> node) {
            return node.prev;
        }

        @Override
        public Node2<K, V> backwardOf(Node2<K, V> node) {
            return node.next;
        }
    }

    // Holds a cursor and an inclusive stop node; backwardOf is the step next() takes, and
    // forwardOf is the opposite step, used to pull the stop node back when it is removed.
    public abstract static class AbstractNodeIterator<K, V> implements Iterator, NodeListener<K, V> {
        public AbstractNodeIterator(Node2<K, V> start, Node2<K, V> stop) {
            last = stop;
            cursor = start;
        }

        /**
         * Returns the node after cursor, or null once cursor has reached last or last has been
         * cleared by a removal.
         */
        public final Node2<K, V> advance() {
            return (cursor != last && last != null) ? backwardOf(cursor) : null;
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        /**
         * Returns null instead of throwing once the iterator is exhausted.
         */
        @Override
        public Object next() {
            Node2<K, V> tmp = cursor;
            cursor = advance();
            return tmp;
        }

        public abstract Node2<K, V> forwardOf(Node2<K, V> node);

        public abstract Node2<K, V> backwardOf(Node2<K, V> node);

        // the node where iteration stops
        public Node2<K, V> last;
        // the next node to return, null once exhausted
        public Node2<K, V> cursor;

        /**
         * Example with list A,B,C, cursor B and stop C: removing B moves cursor to C; removing C
         * instead pulls the stop back to B, so B is still returned and iteration then ends.
         */
        @Override
        public void onNodeRemoved(Node2<K, V> node) {
            // the removed node is both the next and the last node, so we stop
            if (last == node && node == cursor) {
                last = null;
                cursor = null;
            }
            // the removed node is our limit, so we move the limit
            if (last == node) {
                last = forwardOf(last);
            }
            // the removed node is the next one to return, so we move it ahead
            if (cursor == node) {
                cursor = (cursor != last && last != null)
                        ? backwardOf(cursor)
                        : null;
            }
        }
    }

    public class EntryIterator implements Iterator, NodeListener<K, V> {
        public Node2<K, V> current;
        public boolean atStart = true;

        /**
         * Steps back to the predecessor, so the next call returns the removed node's successor:
         * with A,B,C and current B, removing B makes next return C. With no predecessor, next
         * restarts from the new head.
         */
        @Override
        public void onNodeRemoved(Node2<K, V> node) {
            if (node == current) {
                current = current.prev;
                atStart = (current == null);
            }
        }

        @Override
        public boolean hasNext() {
            if (atStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Object next() {
            if (atStart) {
                atStart = false;
                current = head;
            } else {
                current = (current != null) ? current.next : null;
            }
            return current;
        }
    }

    // List node that is also an immutable Map.Entry; setValue throws, and equals and hashCode use
    // both key and value, with hashCode in the key XOR value form.
    public static class Node2<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node2<K, V> next;
        public Node2<K, V> prev;

        public Node2(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Node2)) {
                return false;
            }

            return key.equals(((Node2) o).key) && value.equals(((Node2) o).value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    // Called by remove on each registered iterator before the node is unlinked.
    public interface NodeListener<K, V> {
        void onNodeRemoved(Node2<K, V> node);
    }
}
