package unnamed;

import com.dorvira.teamup.data.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users read from the database, by "team:index" (EstDatabase.userCache()).
 */
public class ProfileCache {
    public static final Map<String, UserInfo> userCache = new ConcurrentHashMap<>();

    public static void clearCache() {
        userCache.clear();
    }
}
