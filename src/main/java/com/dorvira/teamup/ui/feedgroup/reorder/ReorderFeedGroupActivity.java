/*
 * Shows the favorite feed groups passed in the launching intent in a draggable list and, when an
 * options item is chosen, sends their new order to the server. onCreate binds the views, wires the
 * toolbar and hands the same selectedGroups list to both the adapter and vGroupListview.
 * onOptionsItemSelected later reads the order back from vGroupListview.getItemList() and sends it
 * in a PUT request. On success it returns the ordered ids to the caller as the "Result" extra and
 * finishes.
 */
package com.dorvira.teamup.ui.feedgroup.reorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.custom.DynamicListView;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionBarHelper;
import unnamed.FeedApi;
import unnamed.FeedGroupReorderAdapter;
import unnamed.FileJsonRequest;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceUtils;
import unnamed.TeamUPActivity;

public class ReorderFeedGroupActivity extends TeamUPActivity {
    /**
     * Request tag; getName() gives the fully qualified class name, not the simple name.
     */
    public static final String TAG = ReorderFeedGroupActivity.class.getName();
    public ArrayList<FeedGroupInfo> selectedGroups;
    public FeedGroupReorderAdapter groupAdapter;
    public FeedApi api;

    public DynamicListView vGroupListview;
    public Toolbar vToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reorder_favorite_groups_layout);
        // Must follow setContentView, since binding looks up the toolbar and list in the inflated
        // layout, and vToolbar is used on the next lines.
        ButterKnife.bind(this);
        api = FeedApi.instance;
        setSupportActionBar(vToolbar);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitleResource(R.string.edit_favorite_order);

        Intent intent = getIntent();
        // getParcelableArrayListExtra returns null when the "Data" extra is absent.
        selectedGroups = intent.getParcelableArrayListExtra("Data");

        groupAdapter = new FeedGroupReorderAdapter(getApplicationContext(), selectedGroups);
        // The list view and the adapter share one list instance, so the order the user drags into
        // is the order getItemList() yields later.
        vGroupListview.setItemList(selectedGroups);
        vGroupListview.setAdapter(groupAdapter);
        vGroupListview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Dragging starts only from the view with this id inside each row.
        vGroupListview.setDragHandleId(R.id.organization_feedgroup_item_drag);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_group_rename, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are collected in display order: rows showing groups 7, 3 and 9 from top to bottom
        // give ids [7, 3, 9], which is the order both sent and returned.
        final ArrayList<Long> ids = new ArrayList<>();
        for (FeedGroupInfo userInfo : vGroupListview.getItemList()) {
            ids.add(userInfo.feedGroupId);
        }
        final ProgressDialogHelper progressDialogHelper = new ProgressDialogHelper(ReorderFeedGroupActivity.this);
        progressDialogHelper.showMessage("", R.string.please_wait);
        // No item id is checked, so selecting any options item sends the current order.
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                Intent intent = new Intent();
                // The result is set before finish() so that the caller receives the ids.
                intent.putExtra("Result", ids);
                setResult(RESULT_OK, intent);
                if (progressDialogHelper.isShowing()) {
                    progressDialogHelper.dismiss();
                }
                ReorderFeedGroupActivity.this.finish();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed here and before finishing on success.
                if (progressDialogHelper != null && progressDialogHelper.isShowing()) {
                    progressDialogHelper.dismiss();
                }
                Toast.makeText(ReorderFeedGroupActivity.this, R.string.occur_error, Toast.LENGTH_SHORT).show();
            }
        };
        String url = api.buildV3Url("feedgroups/star");
        JSONObject body = new JSONObject();
        try {
            // toJsonString must yield text that parses as a JSON array; if either conversion
            // throws, the trace is printed and the request is still sent with the body as it
            // stands.
            body.put("feedgroups", new JSONArray(ResourceUtils.toJsonString((Object) ids)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new FileJsonRequest(Request.Method.PUT, url, body, listener, errorListener);
        // The tag lets pending requests from this screen be cancelled as a group.
        request.setTag(TAG);
        api.enqueue(request);
        return true;
    }
}
