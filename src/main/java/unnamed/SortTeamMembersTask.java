/*
 * Sorts a list of feed items off the main thread and then, unless cancelled, replaces the owning
 * activity's feed list with it, refreshes the adapter, updates the footer and stops the refresh
 * indicator.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity.FeedLoadListener;

import java.util.ArrayList;
import java.util.Collections;

public class SortTeamMembersTask extends AsyncTask<Void, Void, Void> {
    public final ArrayList items;
    public final FeedLoadListener owner;

    public SortTeamMembersTask(FeedLoadListener activity, ArrayList items) {
        this.owner = activity;
        this.items = items;
    }

    @Override
    public final Void doInBackground(Void[] params) {
        // The given list is prepared and sorted in place, so the caller's list object is changed
        // by this task.
        EstDatabase.prepareList(this.items);
        if(!this.items.isEmpty()) {
            Collections.sort(this.items, new FeedItemComparator());
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void param1) {
        super.onPostExecute(param1);
        // A cancelled task leaves the activity's list and views untouched.
        if(!this.isCancelled()) {
            this.owner.activity.feedList.clear();
            this.owner.activity.feedList.addAll(this.items);
            this.owner.activity.listView.setVisibility(View.VISIBLE);
            this.owner.activity.adapter.notifyDataSetChanged();
            this.owner.activity.listView.post(new ListPostRunnable(this));
            TimeLineTeamMainActivity.setLoadingMore(this.owner.activity, Boolean.valueOf(false));
            this.owner.activity.footerLogo.setVisibility(View.VISIBLE);
            // The footer spinner shows only when exactly 10 items are loaded; 9 or 11 items hide
            // it.
            if(this.owner.activity.feedList.size() != 10) {
                this.owner.activity.footerProgress.setVisibility(View.INVISIBLE);
            } else {
                this.owner.activity.footerProgress.setVisibility(View.VISIBLE);
            }

            this.owner.activity.stopRefreshing();
        }
    }
}
