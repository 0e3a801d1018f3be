package unnamed;

import com.dorvira.teamup.data.model.TeamInfo;
import com.google.android.gms.analytics.Tracker;

/** Analytics of the search screens: sends the event when analytics is on. */
public class SearchAnalytics {
    public static final SearchAnalytics instance = new SearchAnalytics();

    /** "More" on a team's search results; a title row reports team -1. */
    public void onMoreClick(TeamInfo team) {
        Tracker tracker = Analytics.getTracker();
        if (tracker != null) {
            StringBuilders.sendEvent("Search", "Search_More", String.valueOf(team == null ? -1L : team.index), tracker);
        }
    }
}
