package unnamed;

/**
 * The app database as the event service, notifications and organization screens use it.
 */
public class AppDatabase extends EstDatabase {
    private static AppDatabase appInstance;

    public static synchronized AppDatabase getInstance() {
        if (appInstance == null || !appInstance.db.isOpen()) {
            appInstance = new AppDatabase();
        }
        return appInstance;
    }

    public static AppDatabase getDatabase() {
        return getInstance();
    }
}
