/*
 * List entry ordered first by item type, then by title, which resolves its image through its
 * provider.
 */
package unnamed;

public class SortableItem implements ExplorerItem, Comparable {
    public ItemType itemType;
    public String title;
    public ResolverProvider provider;
    public long timestamp, expiry;

    public SortableItem(ItemType itemType, String title, ResolverProvider provider, long timestamp, long expiry) {
        this.itemType = itemType;
        this.title = title;
        this.provider = provider;
        this.timestamp = timestamp;
        this.expiry = expiry;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(Object o) {

        // Comparing with anything but a SortableItem throws ClassCastException.
        SortableItem oi = (SortableItem) o;

        // 타입부터 비교하고 아니면 이름으로 비교한다.
        if (itemType != oi.itemType)
            return itemType.compareTo(oi.itemType);

        // With equal types, titles decide the order, so "a" sorts before "b"; a null title throws
        // NullPointerException.
        return title.compareTo(oi.title);
    }

    @Override
    public String toString() {
        return title;
    }

    public ImageRequest resolve(ImageLoader input) {
        return provider.resolve(input);
    }
}
