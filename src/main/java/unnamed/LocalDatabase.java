package unnamed;

/**
 * The app database as the application opens it at start and empties and closes it on logout.
 */
public class LocalDatabase extends EstDatabase {
    private static LocalDatabase localInstance;

    public static synchronized LocalDatabase getInstance() {
        if (localInstance == null || !localInstance.db.isOpen()) {
            localInstance = new LocalDatabase();
        }
        return localInstance;
    }

    /**
     * Closes the shared connection; every getInstance() after this opens it again.
     */
    public static synchronized void release() {
        localInstance = null;
        closeConnection();
    }
}
