package unnamed;

/**
 * The app database as the room repository and the share and file screens use it.
 */
public class ChatDatabase extends EstDatabase {
    private static ChatDatabase chatInstance;

    public static synchronized ChatDatabase getInstance() {
        if (chatInstance == null || !chatInstance.db.isOpen()) {
            chatInstance = new ChatDatabase();
        }
        return chatInstance;
    }
}
