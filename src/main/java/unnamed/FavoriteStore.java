package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which groups of the organization and feed group trees are collapsed, by team index, in the
 * "favorite" preferences.
 */
public class FavoriteStore {
    private static FavoriteStore instance;

    private final SharedPreferences prefs = PreferenceHolder.context().getSharedPreferences("favorite", Context.MODE_PRIVATE);

    public static synchronized FavoriteStore getInstance() {
        if (instance == null) {
            instance = new FavoriteStore();
        }
        return instance;
    }

    // Organization tree
    public void setCollapsed(long teamIndex, boolean collapsed) {
        prefs.edit().putBoolean("org_" + teamIndex, collapsed).apply();
    }

    public boolean isCollapsed(long teamIndex) {
        return prefs.getBoolean("org_" + teamIndex, false);
    }

    public boolean hasCollapseState() {
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("org_")) {
                return true;
            }
        }
        return false;
    }

    // Feed group tree; the callers pass true for collapsed.
    public void setExpanded(long teamIndex, boolean collapsed) {
        prefs.edit().putBoolean("feed_group_" + teamIndex, collapsed).apply();
    }
}
