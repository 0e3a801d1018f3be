package unnamed;

import android.content.Context;
import android.view.View;

import com.dorvira.teamup.data.model.FeedInfo;

import java.util.ArrayList;

/**
 * The feeds of one user's timeline. Built like the other timeline adapters from a request tag and
 * a timeline type, which the rows do not depend on.
 */
public class UserTimelineAdapter extends FeedTimelineAdapter {
    public UserTimelineAdapter(String tag, Context context, ArrayList<FeedInfo> feeds, int feedType,
                               View.OnClickListener clickListener) {
        super(context, feeds, clickListener);
    }
}
