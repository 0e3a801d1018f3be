/*
 * Persistent balanced map from long keys to values. It stores each child's key as an offset from
 * its parent, so moving a subtree only means adjusting the subtree root's key. Nodes are never
 * changed: put returns a new path of nodes and shares untouched subtrees. The shared EMPTY node,
 * with size 0, ends every branch, and put calls balance at each level on the way back up.
 */
package unnamed;

/**
 * Immutable weight-balanced tree. Each child's key is stored relative to its parent's key.
 */
public final class TreeNode<V> {

    /**
     * Every non-empty node must have size-0 nodes rather than null as its missing children,
     * because the constructor and get read the children's sizes.
     */
    public static final TreeNode<Object> EMPTY = new TreeNode<Object>();

    public final int size;
    public final long key;
    public final V value;
    public final TreeNode<V> left;
    public final TreeNode<V> right;

    public TreeNode() {
        this.size = 0;
        this.key = 0;
        this.value = null;
        this.left = null;
        this.right = null;
    }

    public TreeNode(long key, V value, TreeNode<V> left, TreeNode<V> right) {
        this.key = key;
        this.value = value;
        this.left = left;
        this.right = right;
        this.size = 1 + left.size+ right.size;
    }

    public V get(long key) {
        if(this.size == 0) {
            return null;
        }

        // Each step subtracts this node's key to get a key relative to the child. For example,
        // with root 10 and right child stored as 5, get(15) becomes right.get(5), which matches.
        if (key < this.key)
        {
            return left.get(key - this.key);
        }
        if (key > this.key)
        {
            return right.get(key - this.key);
        }

        return value;
    }

    /** Returns a tree holding the given value under the given key, rebalancing on the way up. */
    public TreeNode<V> put(long key, V value) {
        if(this.size == 0) {
            // The empty node serves as both children of the new leaf.
            return new TreeNode<V>(key, value, this, this);
        }

        if (key < this.key) {
            return balance(left.put(key - this.key,  value), right);
        } else if (key > this.key) {
            return balance(left, right.put(key - this.key, value));
        } else {
            // Returning this for an identical value lets balance see unchanged children at every
            // level and return the existing root without allocating.
            if (value == this.value) {
                return this;
            } else {
                return new TreeNode<V>(key, value, left, right);
            }
        }
    }

    public final TreeNode<V> balance(TreeNode<V> left, TreeNode<V> right) {
        // Applies a single or double rotation when one side holds at least five times
        // as many nodes as the other; moved subtrees get their relative keys adjusted.

        if(left == this.left && right == this.right) {
            // Both children are unchanged, so this node is reused as is.
            return this;
        }

        final long key = this.key;
        final V value = this.value;

        final int leftSize = left.size;
        final int rightSize = right.size;

        // A tree of one node or fewer never rotates.
        if (leftSize + rightSize > 1) {
            // Imbalance means one side has at least five times the other side's size. Left 2
            // against right 0 rotates, and left 4 against right 1 does not.
            if (leftSize >= rightSize * 5) {
                // L is too big
                TreeNode<V> l2 = left.left, r2 = left.right;
                // A single rotation is used when the inner grandchild is smaller than twice the
                // outer one; otherwise the inner grandchild is lifted in a double rotation.
                if (r2.size < l2.size * 2) {
                    // Trace with root 10, left stored as -5 (absolute 5), and left.right stored as
                    // 2 (absolute 7). The new root has key 5. The old root is stored as 5, giving
                    // absolute 10, and the moved subtree is stored as -3, giving absolute 7.
                    return new TreeNode<V>(left.key + key, left.value, l2, new TreeNode<V>(-left.key, value, r2.withKey(r2.key + left.key), right));
                } else {
                    TreeNode<V> r21 = r2.left, r22 = r2.right;
                    return new TreeNode<V>(left.key + r2.key + key, r2.value,
                            new TreeNode<V>(-r2.key, left.value, l2, r21.withKey(r21.key + r2.key)),
                            new TreeNode<V>(-left.key - r2.key, value, r22.withKey(r22.key + r2.key + left.key), right));
                }
            } else if (rightSize >= leftSize * 5) {
                // R is too big
                TreeNode<V> l2 = right.left, r2 = right.right;
                if (l2.size < r2.size * 2) {
                    return new TreeNode<V>(right.key + key, right.value, new TreeNode<V>(-right.key, value, left, l2.withKey(l2.key + right.key)), r2);
                } else {
                    TreeNode<V> l21 = l2.left, l22 = l2.right;
                    return new TreeNode<V>(l2.key + right.key + key, l2.value,
                            new TreeNode<V>(-right.key - l2.key, value, left, l21.withKey(l21.key + l2.key +  right.key)),
                            new TreeNode<V>(-l2.key, right.value, l22.withKey(l22.key + l2.key), r2));
                }
            } else {
                // No balancing required.
                return new TreeNode<V>(key, value, left, right);
            }
        } else {
            // No balancing required.
            return new TreeNode<V>(key, value, left, right);
        }
    }

    public final TreeNode<V> withKey(long key)
    {
        // An empty node is returned unchanged, since its key is never read.
        if (this.size != 0 && key != this.key)
        {
            return new TreeNode<V>(key, value, left, right);
        }
        else
        {
            return this;
        }
    }


}
