/*
 * Declares only an item's kind: parent, folder or file.
 */
package unnamed;

public interface ExplorerItem {
    enum ItemType {
        PARENT,
        FOLDER,
        FILE
    }
}
