package unnamed;

/**
 * Notifications: the server's (v3/inform/feeds) and the stored copy.
 */
public class NewsRepository {
    public final ApiClient restApi;
    public final EstDatabase database;

    public NewsRepository(ApiClient restApi, EstDatabase database) {
        this.restApi = restApi;
        this.database = database;
    }
}
