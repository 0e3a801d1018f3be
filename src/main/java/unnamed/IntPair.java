/*
 * Mutable pair of two public int fields, marked deprecated.
 */
package unnamed;

@Deprecated
public class IntPair {
    public int first;
    public int second;
}
