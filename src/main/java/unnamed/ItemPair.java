/*
 * Holds one FirstItem and one SecondItem in final fields; nulls are accepted.
 */
package unnamed;

public class ItemPair {
    public final FirstItem firstItem;
    public final SecondItem secondItem;

    public ItemPair(FirstItem firstItem, SecondItem secondItem) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }
}
