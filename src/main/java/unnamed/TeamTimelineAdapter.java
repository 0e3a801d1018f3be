package unnamed;

import android.content.Context;
import android.view.View;

import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;

/**
 * The feeds of one team's timeline; it knows the team they belong to.
 */
public class TeamTimelineAdapter extends FeedTimelineAdapter {
    public TeamInfo teamInfo;

    public TeamTimelineAdapter(String tag, Context context, ArrayList<FeedInfo> feeds, int feedType,
                               View.OnClickListener clickListener) {
        super(context, feeds, clickListener);
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }
}
