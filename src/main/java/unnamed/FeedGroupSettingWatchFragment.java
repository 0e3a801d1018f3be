/*
 * Shows one feed group's watch choice as two radio rows and saves a change to the server. The
 * group is fetched first with getFeedGroup, and only then is the list given its adapter, so no row
 * can be tapped before watchFeed holds the loaded value. watchFeed and pending are shared by the
 * click handler, which changes them, and WatchOptionAdapter, which draws from them, so each change
 * is followed by notifyDataSetChanged. SectionListAdapter places the option rows under a section
 * title.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingAlertActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The watch setting of one feed group (argument "FeedGroup": its id): a radio pair, on (1) or off
 * (0), that decides whether every new post of the group is watched. A tap is shown at once and sent
 * with updateFeedGroupWatch; a failed save puts the old value back.
 */
public class FeedGroupSettingWatchFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Tags every request, so onDestroy can cancel them all at once.
     */
    public static final String TAG = FeedGroupSettingWatchFragment.class.getSimpleName();

    private FeedApi api;
    private long feedGroupId;
    private ListView listView;
    private SectionListAdapter sectionAdapter;
    private WatchOptionAdapter optionAdapter;
    /** -1 until the group's setting has loaded. */
    private int watchFeed = -1;
    /**
     * True from a tap until its save answers. Meanwhile taps are ignored and the rows are greyed.
     */
    private boolean pending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = FeedApi.instance;
        feedGroupId = getArguments().getLong("FeedGroup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_setting_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when the host is FeedGroupSettingAlertActivity; other hosts keep
        // their own.
        if (getActivity() instanceof FeedGroupSettingAlertActivity) {
            ((FeedGroupSettingAlertActivity) getActivity()).getActionBarHelper().setTitle(getString(R.string.setting_watch));
        }
        listView = getView().findViewById(R.id.timeline_setting_listView);
        listView.setOnItemClickListener(this);

        // The second value of each pair is the watch value that row stands for, and it is compared
        // with watchFeed.
        ArrayList<Pair<String, Integer>> options = new ArrayList<>();
        options.add(new Pair<>(getString(R.string.on), 1));
        options.add(new Pair<>(getString(R.string.off), 0));
        optionAdapter = new WatchOptionAdapter(options);
        sectionAdapter = new SectionListAdapter(getActivity());
        sectionAdapter.addSection(getString(R.string.setting_watch), optionAdapter);

        api.getFeedGroup(TAG, feedGroupId, (Response.Listener<String>) response -> {
            try {
                FeedGroupInfo group = ResourceUtils.parse(response, FeedGroupInfo.class);
                watchFeed = group.watchFeed;
                // The view may be destroyed before the answer arrives. In that case listView is
                // null and only watchFeed is kept.
                if (listView != null) listView.setAdapter(sectionAdapter);
            } catch (IOException e) {
                // On a parse failure watchFeed stays -1 and the list stays empty.
                e.printStackTrace();
                showError();
            }
        }, error -> showError());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Nothing happens while a save runs, before the setting has loaded, or for an item that is
        // not an option pair.
        if (pending || watchFeed < 0 || !(item instanceof Pair)) {
            return;
        }
        int value = (Integer) ((Pair<?, ?>) item).second;
        // Tapping the row that is already on sends nothing.
        if (value == watchFeed) {
            return;
        }
        // Example: with watch off (0), a tap on On keeps 0 in saved, sets watchFeed to 1 and
        // redraws On as checked and greyed. If the save then fails, watchFeed goes back to 0.
        final int saved = watchFeed;
        watchFeed = value;
        pending = true;
        sectionAdapter.notifyDataSetChanged();
        // On success the value set before the call stays; only the greying is lifted.
        api.updateFeedGroupWatch(TAG, feedGroupId, value, -1, -1, -1, (Response.Listener<JSONObject>) json -> {
            pending = false;
            sectionAdapter.notifyDataSetChanged();
        }, error -> {
            watchFeed = saved;
            pending = false;
            sectionAdapter.notifyDataSetChanged();
            showError();
        });
    }

    private void showError() {
        // After the fragment is detached getActivity is null, and no toast is shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.occur_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a load answer arriving later does not set an adapter on a view that is
        // gone.
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Late answers must not reach a fragment that is gone.
        api.cancelRequests(TAG);
    }

    /** The radio rows: the one whose value equals watchFeed is on; all are greyed while a save runs. */
    private class WatchOptionAdapter extends BaseAdapter {
        private final ArrayList<Pair<String, Integer>> items;

        WatchOptionAdapter(ArrayList<Pair<String, Integer>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return !pending;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and refilled below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_setting_item_radio, parent, false);
            }
            Pair<String, Integer> option = items.get(position);
            TextView title = convertView.findViewById(R.id.setting_item_textView);
            title.setText(option.first);
            title.setEnabled(!pending);
            // The second line of the radio layout is not used here.
            convertView.findViewById(R.id.setting_radio_item_sub_textView).setVisibility(View.GONE);
            ImageView radio = convertView.findViewById(R.id.setting_item_radio_imageView);
            radio.setImageResource(option.second == watchFeed ? R.drawable.setting_radio_on : R.drawable.setting_radio_off);
            return convertView;
        }
    }
}
