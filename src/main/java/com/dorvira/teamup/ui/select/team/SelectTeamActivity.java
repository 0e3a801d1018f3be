/*
 * Lets the user pick a team from a list and then, depending on the integer "select_mode" extra,
 * either opens feed-group creation, opens note posting, or chains into user selection and returns
 * the chosen team and users to the caller. onCreate reads the mode, sets up the toolbar and list,
 * and asks FeedApi for the teams, passing this activity to the response and error listeners. The
 * list, the adapter and getTeamList all share one ArrayList instance, so rows shown and positions
 * clicked both index that same list. In mode 3 the flow ends in onActivityResult, which always
 * finishes the activity.
 */
package com.dorvira.teamup.ui.select.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.create.CreateFeedGroupActivity;
import com.dorvira.teamup.ui.note.post.NotePostActivity;
import com.dorvira.teamup.ui.note.post.PostNew;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarHelper;
import unnamed.FeedApi;
import unnamed.TeamListErrorListener;
import unnamed.TeamListResponseListener;
import unnamed.TeamUPActivity;
import unnamed.TeamViewHolder;

public class SelectTeamActivity extends TeamUPActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = SelectTeamActivity.class.getSimpleName();

    /**
     * Extra keys used both for the team and user list passed in with mode 3 and for the result
     * handed back to the caller.
     */
    public static String TEAM_INFO_KEY = "key_teamInfo";
    public static String USERS_KEY = "key_users";

    public ListView    teamListView;
    public TeamAdapter teamAdapter;
    public ArrayList<TeamInfo> teamList;

    public FeedApi teamRepository;

    /**
     * Request code for SelectUserActivity; onActivityResult only builds a result when this code
     * comes back with RESULT_OK.
     */
    public static int REQUEST_SELECT_USERS  = 123;

    /**
     * Mode 4 makes a row click open note posting for the picked team; without this extra onCreate
     * falls back to mode 1.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, SelectTeamActivity.class);
        intent.putExtra("select_mode", 4);
        return intent;
    }

    /**
     * Mode 1 creates a feed group, 3 selects users and returns them, 4 posts a note; any other
     * value makes a row click do nothing.
     */
    public int selectMode = 0;
    public TeamInfo selectedTeam;

    /**
     * 유저 선택 관련
     */
    public List<Long> selectedUsers;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_USERS && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();

            if(data != null){
                intent.putExtra(USERS_KEY, data.getParcelableArrayListExtra("SelectedItems"));
            }
            intent.putExtra(TEAM_INFO_KEY,  selectedTeam);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_team_layout);

        selectMode = getIntent().getIntExtra("select_mode", 1);

        // With a team already supplied in mode 3 the user picker is opened at once with the
        // earlier user ids, while the team list below is still built behind it.
        if(selectMode == 3) {
            selectedTeam = getIntent().getParcelableExtra(TEAM_INFO_KEY);
            selectedUsers = (ArrayList<Long>) getIntent().getSerializableExtra(USERS_KEY);
            if(selectedTeam != null){
                Intent intent = SelectUserActivity.createIntent(this, selectedTeam, new ArrayList<Long>(selectedUsers));
                startActivityForResult(intent, REQUEST_SELECT_USERS);
            }
        }


        teamRepository = FeedApi.instance;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);

        // Only mode 1 gets the "create new board" title; every other mode shows the generic
        // team-selection title.
        String titleString = selectMode == 1
                ? getString(R.string.create_new_board)
                : getString(R.string.select_team);
        actionBarHelper.setTitle(titleString);

        this.teamListView = findViewById(R.id.select_team_listview);

        teamList = new ArrayList<>();

        this.teamAdapter = new TeamAdapter(this, teamList);
        this.teamListView.setAdapter(teamAdapter);

        // The empty footer is added as not selectable; with no header, a click position equals the
        // index into teamList.
        View footer = new View(this);
        this.teamListView.addFooterView(footer, null, false);
        this.teamListView.setOnItemClickListener(this);

        // Requests are tagged with TAG; the list starts empty and the adapter shows whatever
        // teamList holds.
        teamRepository.getTeams(
            TAG, new TeamListResponseListener(this), new TeamListErrorListener(this));
    }

    /**
     * Returns the same list instance the adapter wraps, not a copy.
     */
    public static ArrayList getTeamList(SelectTeamActivity activity) {
        return activity.teamList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Safe to index directly because the footer cannot be clicked, so position never reaches
        // teamList.size().
        TeamInfo item = this.teamList.get(position);

        Intent intent;
        switch (selectMode) {
            case 3:
                // Pick users of the selected team; the result comes back in onActivityResult
                selectedTeam = item;
                // A team picked from the list starts with no users preselected, unlike the mode 3
                // path in onCreate.
                Intent userSelectIntent = SelectUserActivity.createIntent(this, selectedTeam, new ArrayList<Long>());
                startActivityForResult(userSelectIntent, REQUEST_SELECT_USERS);
                break;
            case 4:
                // Write a note for the selected team
                intent = NotePostActivity.Companion.newIntent(this, new PostNew(item));
                startActivity(intent);
                finish();
                break;
            case 1:
                // Create a new feed group in the selected team
                intent = new Intent(getApplicationContext(), CreateFeedGroupActivity.class);
                intent.putExtra("Mode", 0);
                intent.putExtra(TeamInfo.class.getSimpleName(), item);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    public class TeamAdapter extends BaseAdapter {
        public Context context;
        public ArrayList<TeamInfo> teams;



        public TeamAdapter(Context context, ArrayList<TeamInfo> teams) {
            this.context = context;
            this.teams = teams;
        }

        @Override
        public int getCount() {
            return this.teams.size();
        }

        @Override
        public Object getItem(int position) {
            // NOTE. ArrayList.get(position) is faster than LinkedList.get(position)
            return this.teams.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TeamViewHolder holder;

            // A new row is inflated only when no recycled view is offered, and its holder is
            // stored in the tag so later binds skip the view lookups.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);

                view = layoutInflater.inflate(R.layout.organization_team_item, parent, false);
                holder = new TeamViewHolder(view);
                view.setTag(holder);
            }
            else {
                holder = (TeamViewHolder) view.getTag();
            }

            // Reset on every bind because a recycled row may come from another list that showed
            // the accessory.
            holder.accessoryView.setVisibility(View.GONE);

            String teamName = this.teams.get(position).name;
            holder.nameTextView.setText(teamName);

            return view;
        }
    }
}
