/*
 * Shows one screen of radio-button settings for a feed group, and the int "mode" argument picks
 * which: push alerts, write rights, delete rights or board alerts. onActivityCreated reads the
 * group and mode from the arguments, creates an empty SectionListAdapter and asks FeedApi for the
 * group's current values. A load listener copies those values into this fragment's int fields,
 * adds one AlertOptionAdapter section per setting and only then attaches the adapter to the list.
 * Rows read the shared fields every time they are drawn, so a radio is on when its field equals
 * the row's value. A tap snapshots the fields into their saved twins, writes the new value, sets
 * pending and sends an update; on failure the matching error listener restores the snapshot.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.AlertDialogBuilder;
import unnamed.ActionBarHelper;
import unnamed.ViewUtils;
import unnamed.SectionListAdapter;
import unnamed.ResourceUtils;
import unnamed.FeedApi;

/**
 * In modes 1 to 3 it registers itself with the host activity as a back handler, and it keeps all
 * setting values in plain fields that the listeners below and the inner adapter read and write.
 */
public class FeedGroupSettingPushAlertFragment extends Fragment implements MainViewActivity.ExitCheck {
    /**
     * Passed as the tag of every request this fragment sends, so onDestroy can cancel them all
     * with one cancelRequests call.
     */
    public static final String logTag = FeedGroupSettingPushAlertFragment.class.getSimpleName();

    /**
     * Set in onActivityCreated from the host activity, whose type depends on mode; it stays null
     * for a mode outside 0 to 3.
     */
    public ActionBarHelper actionBar;

    /**
     * Looked up by id in onActivityCreated and given the item click listener there; it only gets
     * an adapter once a load listener has built the sections.
     */
    public ListView listView;

    /**
     * Created empty for each onActivityCreated run; the load listeners add sections to it, and
     * every save listener calls notifyDataSetChanged on it so rows redraw from the current fields.
     */
    public SectionListAdapter settingsAdapter;
    /**
     * Images for a selected and an unselected row; radioOn is also tinted with A5A5A5 in mode 2
     * when the group is frozen.
     */
    public Drawable radioOn, radioOff;
    public int A5A5A5;
    /**
     * Taken from FeedApi.instance in onCreate, which runs before onActivityCreated sends the first
     * request.
     */
    public FeedApi requestManager;

    /**
     * Read from the "FeedGroupInfo" parcelable argument; only its feedGroupId, used by every
     * request, and its groupName, shown as subtitle, are read here.
     */
    public FeedGroupInfo feedGroupInfo;

    // Error listener for the loading requests.
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a toast is shown: setAdapter is called only in the load listeners, so after a
            // failed load the list stays without an adapter.
            Toast.makeText(getActivity(), getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Current values drawn by the rows. Going by the option values built below, the two alert
     * fields hold 1 or 0, alertPermission holds 2 or 1, and the four auth fields hold 1 or 2. The
     * defaults of 1 stand until a load listener overwrites them.
     */
    public int alertPermission = 1, newFeedAlert = 1, newReplyAlert = 1;
    public int writeFeedAuth = 1, deleteFeedAuth = 1, writeReplyAuth = 1, deleteReplyAuth = 1;
    /**
     * Snapshots taken in itemClickListener just before an update request so the error listener can
     * roll back; pending keeps a second tap from overwriting them before the first request
     * answers.
     */
    public int savedAlertPermission, savedNewFeedAlert, savedNewReplyAlert;
    public int savedWriteFeedAuth, savedDeleteFeedAuth, savedWriteReplyAuth, savedDeleteReplyAuth;

    /**
     * True while an update request is in flight; taps are ignored and option titles drawn disabled
     * until a save listener sets it back to false.
     */
    public Boolean pending = false;
    /**
     * True only when the loaded freeze value is 1; only mode 2 reads it, to disable the delete
     * rows and tint the selected radio.
     */
    public boolean adminLocked = false;

    // For the request changing alert.
    public Response.Listener<JSONObject> pushSaveSuccessListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // The fields already hold the new value from the tap, so success only has to unblock
            // taps and redraw the titles enabled.
            pending = false;
            settingsAdapter.notifyDataSetChanged();
        }
    };
    public Response.ErrorListener pushSaveErrorListener = new Response.ErrorListener() {
        // Rolls back all three alert fields, not just the tapped one, to the snapshot taken by
        // itemClickListener; the redraw then moves the radio back to the old choice before the
        // error dialog appears.
        @Override
        public void onErrorResponse(VolleyError error) {
            // When error occurred, ex.) Server error.
            newFeedAlert = savedNewFeedAlert;
            newReplyAlert = savedNewReplyAlert;
            alertPermission = savedAlertPermission;
            pending = false;
            settingsAdapter.notifyDataSetChanged();
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.setMessage(R.string.occur_error);
            builder.show();
        }
    };

    // For the request changing authorization.
    public Response.Listener<JSONObject> authSaveSuccessListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            // Same as the push success path: the auth fields were set before the request was sent.
            pending = false;
            settingsAdapter.notifyDataSetChanged();
        }
    };
    public Response.ErrorListener authSaveErrorListener = new Response.ErrorListener() {
        // Restores all four auth fields from the snapshot so the radios show the values from
        // before the tap, then unblocks taps and shows the error dialog.
        @Override
        public void onErrorResponse(VolleyError error) {
            // When error occurred, ex.) Server error.
            writeFeedAuth = savedWriteFeedAuth;
            deleteFeedAuth = savedDeleteFeedAuth;
            writeReplyAuth = savedWriteReplyAuth;
            deleteReplyAuth = savedDeleteReplyAuth;
            pending = false;
            settingsAdapter.notifyDataSetChanged();
            AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
            builder.setMessage(R.string.occur_error);
            builder.show();
        }
    };

    // mode : 0 = Alert Setting, 1 = Write Authorization, 2 = Delete Authorization, 3 = Board Alert Setting
    public int mode = 0;

    // For the request loading push alert settings.
    public Response.Listener<String> pushLoadListener = new Response.Listener<String>() {
        // Handles the load for mode 0, sent with getFeedGroup, and for mode 3, sent with
        // getFeedGroupBase; both bodies are parsed as FeedGroupInfo and read for alertType,
        // alertFeed and alertReply.
        @Override
        public void onResponse(String s) {
            FeedGroupInfo tempFeedGroupInfo;
            try {
                // If parsing throws IOException, the catch only prints the trace, so no section is
                // added and no adapter is attached.
                tempFeedGroupInfo = ResourceUtils.parse(s, FeedGroupInfo.class);
                alertPermission = tempFeedGroupInfo.alertType;
                newFeedAlert = tempFeedGroupInfo.alertFeed;
                newReplyAlert = tempFeedGroupInfo.alertReply;

                // Modes 1 and 2 add nothing here because authLoadListener serves them. Mode 0 gets
                // two sections with optionTypes 1 and 2, and mode 3 gets three with optionTypes 7,
                // 8 and 9.
                switch (mode) {
                    case 0:
                        ArrayList<Pair<String, Integer>> items = new ArrayList<Pair<String, Integer>>();
                        items.add(new Pair<String, Integer>(getString(R.string.alert_enable), 1));
                        items.add(new Pair<String, Integer>(getString(R.string.alert_disable), 0));
                        ArrayList<Pair<String, Integer>> items2 = new ArrayList<Pair<String, Integer>>();
                        items2.add(new Pair<String, Integer>(getString(R.string.all_reply_allow), 1));
                        items2.add(new Pair<String, Integer>(getString(R.string.all_not_allow), 0));

                        // The third argument is the optionType. getView tags each row with it, and
                        // itemClickListener switches on that tag: 1 ties these rows to
                        // newFeedAlert and 2 to newReplyAlert.
                        AlertOptionAdapter adapter2 = new AlertOptionAdapter(getActivity(), items, 1);
                        AlertOptionAdapter adapter3 = new AlertOptionAdapter(getActivity(), items2, 2);
                        settingsAdapter.addSection(getString(R.string.new_feed_push_alert), adapter2);
                        settingsAdapter.addSection(getString(R.string.new_reply_push_alert), adapter3);
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        ArrayList<Pair<String, Integer>> items4 = new ArrayList<Pair<String, Integer>>();
                        // Values 2 and 1 are written into alertPermission; the checks for 2 in
                        // itemClickListener, getView and isEnabled all skip mode 3, so these rows
                        // stay usable whichever value is chosen.
                        items4.add(new Pair<String, Integer>(getString(R.string.only_admin_setting), 2));
                        items4.add(new Pair<String, Integer>(getString(R.string.allow_member_setting), 1));

                        AlertOptionAdapter adapter4 = new AlertOptionAdapter(getActivity(), items4, 7);
                        settingsAdapter.addSection(getString(R.string.setting_alert), adapter4);

                        ArrayList<Pair<String, Integer>> items5 = new ArrayList<Pair<String, Integer>>();
                        items5.add(new Pair<String, Integer>(getString(R.string.alert_enable), 1));
                        items5.add(new Pair<String, Integer>(getString(R.string.alert_disable), 0));

                        AlertOptionAdapter adapter5 = new AlertOptionAdapter(getActivity(), items5, 8);
                        settingsAdapter.addSection(getString(R.string.new_feed_push_alert), adapter5);

                        ArrayList<Pair<String, Integer>> items6 = new ArrayList<Pair<String, Integer>>();
                        items6.add(new Pair<String, Integer>(getString(R.string.all_reply_allow), 1));
                        items6.add(new Pair<String, Integer>(getString(R.string.all_not_allow), 0));
                        AlertOptionAdapter adapter6 = new AlertOptionAdapter(getActivity(), items6, 9);
                        settingsAdapter.addSection(getString(R.string.new_reply_push_alert), adapter6);
                        break;
                }
                // The adapter goes on the list only after its sections exist, so the list is empty
                // until the response arrives.
                getListView(FeedGroupSettingPushAlertFragment.this).setAdapter(settingsAdapter);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    // For the request loading authorization settings.
    public Response.Listener<String> authLoadListener = new Response.Listener<String>() {
        // Handles the load for modes 1 and 2, both sent with getFeedGroupBase. It copies the four
        // auth values and the freeze flag but leaves the alert fields alone, so alertPermission
        // keeps its current value, which is 1 unless something else has set it.
        @Override
        public void onResponse(String s) {
            FeedGroupInfo tempFeedGroupInfo;
            try {
                tempFeedGroupInfo = ResourceUtils.parse(s, FeedGroupInfo.class);
                writeFeedAuth = tempFeedGroupInfo.write;
                deleteFeedAuth = tempFeedGroupInfo.remove;
                writeReplyAuth = tempFeedGroupInfo.replyWrite;
                deleteReplyAuth = tempFeedGroupInfo.replyRemove;
                // Any freeze value other than 1, including 0, leaves the group unlocked.
                adminLocked = (tempFeedGroupInfo.freeze == 1) ? true : false;

                switch (mode) {
                    // Both sections offer 1 for all members and 2 for admin only; optionTypes 3
                    // and 4 bind them to writeFeedAuth and writeReplyAuth.
                    case 1:
                        ArrayList<Pair<String, Integer>> items = new ArrayList<Pair<String, Integer>>();
                        items.add(new Pair<String, Integer>(getString(R.string.allow_all_member_write), 1));
                        items.add(new Pair<String, Integer>(getString(R.string.only_admin_write), 2));
                        ArrayList<Pair<String, Integer>> items2 = new ArrayList<Pair<String, Integer>>();
                        items2.add(new Pair<String, Integer>(getString(R.string.allow_all_member_write), 1));
                        items2.add(new Pair<String, Integer>(getString(R.string.only_admin_write), 2));

                        AlertOptionAdapter adapter2 = new AlertOptionAdapter(getActivity(), items, 3);
                        AlertOptionAdapter adapter3 = new AlertOptionAdapter(getActivity(), items2, 4);
                        settingsAdapter.addSection(getString(R.string.write_feed_authorization), adapter2);
                        settingsAdapter.addSection(getString(R.string.write_reply_authorization), adapter3);
                        break;
                    case 2:
                        // OptionTypes 5 and 6 bind these rows to deleteFeedAuth and
                        // deleteReplyAuth; while adminLocked is true, mode 2 disables all of them.
                        ArrayList<Pair<String, Integer>> items3 = new ArrayList<Pair<String, Integer>>();
                        items3.add(new Pair<String, Integer>(getString(R.string.all_member_can_delete_own_feed), 1));
                        items3.add(new Pair<String, Integer>(getString(R.string.only_admin_delete), 2));
                        ArrayList<Pair<String, Integer>> items4 = new ArrayList<Pair<String, Integer>>();
                        items4.add(new Pair<String, Integer>(getString(R.string.all_member_can_delete_own_reply), 1));
                        items4.add(new Pair<String, Integer>(getString(R.string.only_admin_delete), 2));

                        AlertOptionAdapter adapter4 = new AlertOptionAdapter(getActivity(), items3, 5);
                        AlertOptionAdapter adapter5 = new AlertOptionAdapter(getActivity(), items4, 6);
                        settingsAdapter.addSection(getString(R.string.delete_feed_authorization), adapter4);
                        settingsAdapter.addSection(getString(R.string.delete_reply_authorization), adapter5);
                        break;
                    case 3:
                        break;
                }

                getListView(FeedGroupSettingPushAlertFragment.this).setAdapter(settingsAdapter);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles a tap on any option row in any mode. The setting to change comes from the R.id.type
     * tag that getView puts on the row, and the new value comes from the tapped Pair's second.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Blocks a second tap while a save is in flight, so the first tap's snapshot stays
            // intact for its error listener.
            if (pending) {
                return;
            }
            // Matches the disabled look that getView and isEnabled give: outside mode 3, an
            // alertPermission of 2 makes taps do nothing.
            if (alertPermission == 2 && mode != 3) {
                return;
            }

            // Setting pending before the redraw makes getView draw every title disabled while the
            // request runs.
            pending = true;
            settingsAdapter.notifyDataSetChanged();
            int type = (Integer) view.getTag(R.id.type);
            // Taken from the list's own adapter, the SectionListAdapter, for the tapped position.
            Pair<String, Integer> pairItem = (Pair<String, Integer>) parent.getItemAtPosition(position);
            // Each case snapshots its group of fields, writes the one new value and sends every
            // value of that group, so the request also carries the current sibling values. For
            // example, in mode 1 with both write values at 1, tapping the admin-only row of the
            // reply section gives type 4 and value 2, and updateFeedGroupBase is sent with write
            // values 1 and 2 and the two delete values as loaded.
            switch (type) {
                case 1:
                    // New Feed Alert 설정
                    savedAlertPermission = alertPermission;
                    savedNewFeedAlert = newFeedAlert;
                    savedNewReplyAlert = newReplyAlert;
                    newFeedAlert = pairItem.second;
                    // Types 1 and 2 come from mode 0 and save through updateFeedGroupWatch with
                    // both alert values and -1 in the other two int slots; alertPermission is
                    // snapshotted but not sent.
                    requestManager.updateFeedGroupWatch(logTag, feedGroupInfo.feedGroupId, -1, newFeedAlert, newReplyAlert, -1, pushSaveSuccessListener, pushSaveErrorListener);
                    break;
                case 2:
                    // New Reply Alert 설정
                    savedAlertPermission = alertPermission;
                    savedNewFeedAlert = newFeedAlert;
                    savedNewReplyAlert = newReplyAlert;
                    newReplyAlert = pairItem.second;
                    requestManager.updateFeedGroupWatch(logTag, feedGroupInfo.feedGroupId, -1, newFeedAlert, newReplyAlert, -1, pushSaveSuccessListener, pushSaveErrorListener);
                    break;
                case 3:
                    // Write Feed Authorization 설정
                    savedWriteFeedAuth = writeFeedAuth;
                    savedWriteReplyAuth = writeReplyAuth;
                    savedDeleteFeedAuth = deleteFeedAuth;
                    savedDeleteReplyAuth = deleteReplyAuth;
                    writeFeedAuth = pairItem.second;
                    // Types 3 to 6 send all four auth values through updateFeedGroupBase, with
                    // empty strings and -1 in the leading slots, and report to the auth listeners
                    // so a failure rolls back only the auth fields.
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, -1, -1, -1,
                            writeFeedAuth, deleteFeedAuth, writeReplyAuth, deleteReplyAuth, authSaveSuccessListener, authSaveErrorListener);
                    break;
                case 4:
                    // Write Reply Authorization 설정
                    savedWriteFeedAuth = writeFeedAuth;
                    savedWriteReplyAuth = writeReplyAuth;
                    savedDeleteFeedAuth = deleteFeedAuth;
                    savedDeleteReplyAuth = deleteReplyAuth;
                    writeReplyAuth = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, -1, -1, -1,
                            writeFeedAuth, deleteFeedAuth, writeReplyAuth, deleteReplyAuth, authSaveSuccessListener, authSaveErrorListener);
                    break;
                case 5:
                    // Delete Feed Authorization 설정
                    savedDeleteFeedAuth = deleteFeedAuth;
                    savedDeleteReplyAuth = deleteReplyAuth;
                    savedWriteFeedAuth = writeFeedAuth;
                    savedWriteReplyAuth = writeReplyAuth;
                    deleteFeedAuth = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, -1, -1, -1,
                            writeFeedAuth, deleteFeedAuth, writeReplyAuth, deleteReplyAuth, authSaveSuccessListener, authSaveErrorListener);
                    break;
                case 6:
                    // Delete Reply Authorization 설정
                    savedDeleteFeedAuth = deleteFeedAuth;
                    savedDeleteReplyAuth = deleteReplyAuth;
                    savedWriteFeedAuth = writeFeedAuth;
                    savedWriteReplyAuth = writeReplyAuth;
                    deleteReplyAuth = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, -1, -1, -1,
                            writeFeedAuth, deleteFeedAuth, writeReplyAuth, deleteReplyAuth, authSaveSuccessListener, authSaveErrorListener);
                    break;
                case 7:            // 게시판 알림권한 설정
                    // Types 7 to 9 come from mode 3 and also use updateFeedGroupBase. They fill
                    // the alert slots with alertPermission, newFeedAlert and newReplyAlert, pass
                    // -1 in the four auth slots and report to the push listeners, which restore
                    // all three alert fields on failure.
                    savedAlertPermission = alertPermission;
                    savedNewFeedAlert = newFeedAlert;
                    savedNewReplyAlert = newReplyAlert;
                    alertPermission = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, alertPermission, newFeedAlert, newReplyAlert,
                            -1, -1, -1, -1, pushSaveSuccessListener, pushSaveErrorListener);
                    break;
                case 8:            // New Feed Alert 설정
                    savedAlertPermission = alertPermission;
                    savedNewFeedAlert = newFeedAlert;
                    savedNewReplyAlert = newReplyAlert;
                    newFeedAlert = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, alertPermission, newFeedAlert, newReplyAlert,
                            -1, -1, -1, -1, pushSaveSuccessListener, pushSaveErrorListener);
                    break;
                case 9:            // New Reply Alert 설정
                    savedAlertPermission = alertPermission;
                    savedNewFeedAlert = newFeedAlert;
                    savedNewReplyAlert = newReplyAlert;
                    newReplyAlert = pairItem.second;
                    requestManager.updateFeedGroupBase(logTag, feedGroupInfo.feedGroupId, "", "", -1, alertPermission, newFeedAlert, newReplyAlert,
                            -1, -1, -1, -1, pushSaveSuccessListener, pushSaveErrorListener);
                    break;
            }
        }
    };

    /**
     * Static accessor for listView, used by both load listeners to attach settingsAdapter.
     */
    public static ListView getListView(FeedGroupSettingPushAlertFragment fragment) {
        return fragment.listView;
    }

    /**
     * Runs after onCreateView, so getView() already returns the inflated layout that the list is
     * looked up in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) getView().findViewById(R.id.timeline_setting_listView);
        listView.setOnItemClickListener(itemClickListener);
        // getParcelable returns null when the key is absent, and feedGroupInfo is dereferenced a
        // few lines below, so this argument is required; a missing mode falls back to 0.
        feedGroupInfo = getArguments().getParcelable("FeedGroupInfo");
        mode = getArguments().getInt("mode", 0);

        settingsAdapter = new SectionListAdapter(getActivity());

        // Mode 0 expects a FeedGroupSettingAlertActivity host and modes 1 to 3 a
        // FeedGroupSettingMainActivity host; a different host fails the cast. The mode must be 0
        // to 3, because only these cases set actionBar before setSubtitle uses it.
        switch (mode) {
            case 0:
                actionBar = ((FeedGroupSettingAlertActivity) getActivity()).getActionBarHelper();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.setting_push_alert));
                // Mode 0 loads through getFeedGroup and the other modes through getFeedGroupBase;
                // mode 3 still routes its answer to pushLoadListener because it edits alert
                // values.
                requestManager.getFeedGroup(logTag, feedGroupInfo.feedGroupId, pushLoadListener, errorListener);
                break;
            case 1:
                // Membership - Write Authorization
                actionBar = ((FeedGroupSettingMainActivity) getActivity()).getActionBarHelper();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.setting_write_authorization));
                requestManager.getFeedGroupBase(logTag, feedGroupInfo.feedGroupId, authLoadListener, errorListener);
                break;
            case 2:
                // Membership - Delete Authorization
                actionBar = ((FeedGroupSettingMainActivity) getActivity()).getActionBarHelper();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.setting_delete_authorization));
                requestManager.getFeedGroupBase(logTag, feedGroupInfo.feedGroupId, authLoadListener, errorListener);
                break;
            case 3:
                actionBar = ((FeedGroupSettingMainActivity) getActivity()).getActionBarHelper();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(getString(R.string.setting_board_alert));

                requestManager.getFeedGroupBase(logTag, feedGroupInfo.feedGroupId, pushLoadListener, errorListener);
                break;
        }
        // Shows the group's name under whichever title the mode set.
        actionBar.setSubtitle(feedGroupInfo.groupName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = FeedApi.instance;
        setHasOptionsMenu(true);
        // A retained instance keeps its fields and listeners when the activity is re-created, so a
        // response that arrives after a rotation still updates the same fields; onActivityCreated
        // then runs again and sends a fresh load into a new adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain R.id.timeline_setting_listView, which onActivityCreated looks
        // up.
        View view = inflater.inflate(R.layout.timeline_setting_main_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with logTag. With a retained instance this runs when the
        // fragment is really removed, not on rotation.
        requestManager.cancelRequests(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Modes 1 to 3 register as back handler with FeedGroupSettingMainActivity on every resume;
        // mode 0 skips this because its host is FeedGroupSettingAlertActivity.
        if (mode != 0) {
            ((FeedGroupSettingMainActivity) getActivity()).registerBackHandler(this);
        }
    }

    @Override
    public boolean isBackHandled() {
        // In modes 1 to 3 it unregisters itself from the main activity; it returns true in every
        // mode and changes no state of its own.
        if (mode != 0) {
            ((FeedGroupSettingMainActivity) getActivity()).unregisterBackHandler(this);
        }
        return true;
    }

    /**
     * One section of radio rows plus a trailing divider row. It keeps no selection of its own and
     * reads the outer fragment's fields each time getView runs.
     */
    public class AlertOptionAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<Pair<String, Integer>> items;
        /**
         * A number from 1 to 9 that picks which fragment field the rows show and which update a
         * tap sends; the switches in getView and itemClickListener use the same numbering.
         */
        public int optionType;

        public AlertOptionAdapter(Context context, ArrayList<Pair<String, Integer>> items, int optionType) {
            this.context = context;
            this.items = items;
            this.optionType = optionType;
        }

        @Override
        public int getCount() {
            // An empty list yields no rows, not even the divider; otherwise one extra slot is
            // counted for the divider. For example, two options give a count of 3: positions 0 and
            // 1 are options and 2 is the divider.
            if(items.isEmpty()) {
                return 0;
            }else {
                return items.size() + 1;  // items에 + 1 (verticalDivider(Timeline_setting_vertical_divider.xml) 레이아웃 때문)
            }

        }

        @Override
        public Object getItem(int position) {
            // The position indexes items directly, so only option positions, those below
            // items.size(), are valid here.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Constructs each item.
         * First, If there is no item exist about the given list, make viewHolder and view.
         * Otherwise, Reuse view and viewHolder.
         */

        /*
         * item 을 구성해 가는 함수.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // getItemViewType decides the row kind from the position alone. Because
            // getViewTypeCount returns 2, ListView reuses option rows only for option rows and
            // divider rows only for dividers, which makes the getTag cast below hold.
            int viewType = getItemViewType(position);
            /*
             * viewType == 1, imageView, 알림설정라디오
             */
            if (viewType == 1) {
                OptionViewHolder holder;
                // The holder caches the four child views, so a reused row skips the findViewById
                // calls.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.timeline_setting_item_radio, parent, false);
                    holder = new OptionViewHolder();
                    holder.container = (LinearLayout) convertView.findViewById(R.id.setting_radio_item_container);
                    holder.titleText = (TextView) convertView.findViewById(R.id.setting_item_textView);
                    holder.subText = (TextView) convertView.findViewById(R.id.setting_radio_item_sub_textView);
                    holder.radioImage = (ImageView) convertView.findViewById(R.id.setting_item_radio_imageView);
                    convertView.setTag(holder);
                } else {
                    holder = (OptionViewHolder) convertView.getTag();
                }

                // Set on every call, not only when the row is inflated, so a reused view always
                // carries this adapter's optionType, which itemClickListener reads.
                convertView.setTag(R.id.type, optionType);
                // Adapter가 갖고 있는 pair 값을 titleText에 set하고, radio상태를 set 한다.
                Pair<String, Integer> option = items.get(position);
                // After the label is set, the title is greyed out when any of three conditions
                // holds, checked in the same order as isEnabled, plus pending. During a save the
                // row stays enabled but shows as disabled.
                holder.titleText.setText(option.first);

                // disable items
                if (alertPermission == 2 && mode != 3) {
                    holder.titleText.setEnabled(false);
                } else if (mode == 2 && adminLocked) {
                    holder.titleText.setEnabled(false);
                } else if (pending) {
                    holder.titleText.setEnabled(false);
                } else {
                    holder.titleText.setEnabled(true);
                }

                // Rows are matched by their label text, so only the two mode-3 permission options
                // get the sub text and a 72 dp height, and every other row hides it and uses 48
                // dp. The height is set on every call because a reused row may still have the
                // other size.
                if (option.first.equals(getString(R.string.only_admin_setting))) {
                    holder.subText.setText(getString(R.string.setting_group_alert_admin_only_sub_text));
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.container.getLayoutParams().height = ViewUtils.dpToPx(context, 72);
                } else if (option.first.equals(getString(R.string.allow_member_setting))) {
                    holder.subText.setText(getString(R.string.setting_group_alert_member_sub_text));
                    holder.subText.setVisibility(View.VISIBLE);
                    holder.container.getLayoutParams().height = ViewUtils.dpToPx(context, 72);
                } else {
                    holder.subText.setVisibility(View.GONE);
                    holder.container.getLayoutParams().height = ViewUtils.dpToPx(context, 48);
                }

                // The radio is on when the field picked by optionType equals this row's value. For
                // example, in mode 2 with deleteFeedAuth 2, the section with optionType 5 turns on
                // the only-admin row (value 2) and leaves the value-1 row off.
                Boolean radioOnFlag = false;

                switch (optionType) {
                    case 1:
                        if (newFeedAlert == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 2:
                        if (newReplyAlert == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 3:
                        if (writeFeedAuth == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 4:
                        if (writeReplyAuth == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 5:
                        if (deleteFeedAuth == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 6:
                        if (deleteReplyAuth == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 7:
                        if (alertPermission == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 8:
                        if (newFeedAlert == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                    case 9:
                        if (newReplyAlert == option.second) {
                            radioOnFlag = true;
                        }
                        break;
                }

                if (radioOnFlag) {
                    // A frozen group in mode 2 shows its selected radio tinted with A5A5A5;
                    // mutate() keeps the tint from spreading to other drawables loaded from the
                    // same resource.
                    if (mode == 2 && adminLocked) {
                        DrawableCompat.setTint(radioOn.mutate(), A5A5A5);
                    }

                    holder.radioImage.setImageDrawable(radioOn);
                } else {
                    holder.radioImage.setImageDrawable(radioOff);
                }
                return convertView;
            } else {

                /*
                * viewType == 0, item를 구분해주는 separator.
                 */
                if (convertView == null) {
                    // The divider has no data, so it is inflated once and returned unchanged when
                    // reused.
                    convertView = LayoutInflater.from(context).inflate(R.layout.timeline_setting_vertical_divider, parent, false);
                }
                return convertView;
            }
        }

        // viewTypeCount 재정의 (Separator & Item)
        // 2가지 종류의 item 을 만들어 내기 때문에 2를 리턴한다.
        @Override
        public int getViewTypeCount() {
            // Separator & Item
            return 2;
        }

        /**
         * Only the last position, getCount() - 1, is the divider (0); all earlier positions are
         * options (1).
         */
        @Override
        public int getItemViewType(int position) {
            // getViewTypeCount()의 개수만큼 나옴. Separator(0), Item(1)
            // 0은 separator, 1은 아이템.
            // getCount()의 개수는 전체 갯수를 리턴하는 함수이기 때문에 리스트를 만들 때 보여지는 개수 만큼 만들어 진다.
            // 따라서 items.size() 를 return하면 separator에 해당하는 하나의 아이템이 빠지게 된다.

            if (position < getCount() - 1) return 1;
            else return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Dividers are never enabled. Option rows are disabled outside mode 3 when
            // alertPermission is 2, and in mode 2 when the group is frozen. pending is not checked
            // here; it only greys the title.
            if (alertPermission == 2 && mode != 3) {
                return false;
            } else if (mode == 2 && adminLocked) {
                return false;
            } else {
                return getItemViewType(position) == 1;
            }
        }

        /**
         * Child views of one option row, stored as the row's plain tag; the optionType sits
         * separately under R.id.type.
         */
        public class OptionViewHolder {
            public LinearLayout container;
            public TextView titleText;
            public ImageView radioImage;
            public TextView subText;
        }
    }
}
