/*
 * Parses a JSON response of feed groups off the main thread and shows the result in the owner's
 * FeedGroupListFragment. doInBackground turns params[0] into a sorted list, then onPostExecute
 * replaces the fragment's list items, refreshes the adapter, hides the loading view and shows
 * either the list or the empty label.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedGroupLoadTask extends AsyncTask<String, Void, ArrayList<FeedGroupInfo>> {
    public final GroupFeedResponseListener owner;

    public FeedGroupLoadTask(GroupFeedResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public ArrayList<FeedGroupInfo> doInBackground(String... params) {
        try {
            JSONObject json = new JSONObject(params[0]);
            // The feedgroups value is read as a string and parsed again into FeedGroupInfo
            // objects, which are then sorted with FeedGroupComparator.
            ArrayList<FeedGroupInfo> groups = new ArrayList<>(ResourceUtils.parseList(json.getString("feedgroups"), FeedGroupInfo.class));
            Collections.sort(groups, new FeedGroupComparator());
            return groups;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A JSON or IO failure returns null, and onPostExecute shows that the same way as an empty
        // list.
        return null;
    }

    @Override
    public void onPostExecute(ArrayList<FeedGroupInfo> feedGroupInfos) {
        super.onPostExecute(feedGroupInfos);
        // A cancelled task leaves the fragment untouched.
        if (!this.isCancelled()) {
            if (feedGroupInfos == null) {
                feedGroupInfos = new ArrayList<>();
            }
            // Clearing before addAll replaces the old items rather than appending to them.
            FeedGroupListFragment.getListItems(owner.fragment).clear();
            FeedGroupListFragment.getListItems(owner.fragment).addAll(feedGroupInfos);
            owner.fragment.listAdapter.notifyDataSetChanged();
            owner.fragment.loadingView.setVisibility(View.GONE);
            if (feedGroupInfos.isEmpty()) {
                FeedGroupListFragment.getEmptyLabel(owner.fragment).setVisibility(View.VISIBLE);
                FeedGroupListFragment.getListView(owner.fragment).setVisibility(View.GONE);
            } else {
                FeedGroupListFragment.getEmptyLabel(owner.fragment).setVisibility(View.GONE);
                FeedGroupListFragment.getListView(owner.fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
