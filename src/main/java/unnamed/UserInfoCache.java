/*
 * Holds a static map from UserCacheKey to UserInfo, shared across the process, which clearCache
 * empties.
 */
package unnamed;

import com.dorvira.teamup.data.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoCache {
    /**
     * This is a HashMap, so whether two keys match depends on UserCacheKey's equals and hashCode.
     */
    public static final Map<UserCacheKey, UserInfo> userCache = new HashMap<UserCacheKey, UserInfo>();

    public static boolean isLocked() {
        synchronized (UserInfoCache.class) {
        }
        return false;
    }

    public static synchronized boolean tryLock(long spaceSeq, long userId) {
        isLocked();
        return false;
    }

    public static synchronized void setUserInfo(long spaceSeq, long userId,
                                                String email, String userName, String profileUrl, String comment,
                                                String profileImageFeature, String profileImageUrl, String messagePreview) {
        tryLock(spaceSeq, userId);
    }

    public static UserInfo getCurrentUser() {
        synchronized (UserInfoCache.class) {
        }
        return null;
    }

    public static void clearCache() {
        userCache.clear();
    }
}
