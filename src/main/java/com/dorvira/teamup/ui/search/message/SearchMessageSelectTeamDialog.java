/*
 * Dialog that lists the given teams and reports the team of a tapped row to the listener set
 * through setOnTeamSelectedListener. Dismissing the dialog is left to that listener. The teams
 * list and the adapter share the same list, so a row position is also an index into teams.
 */
package com.dorvira.teamup.ui.search.message;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;

import unnamed.SelectTeamAdapter;

public class SearchMessageSelectTeamDialog extends Dialog {
    
    public ListView teamListView;

    public ArrayList<TeamInfo> teams;
    public SelectTeamAdapter adapter;
    
    public interface OnTeamSelectedListener {
        void onTeamSelected(TeamInfo team);
    }
    
    public SearchMessageSelectTeamDialog(Context context , ArrayList<TeamInfo> teams) {
        super(context);
        
        this.teams = teams;

        // Dims the screen behind the dialog to 80 percent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.80f;
        getWindow().setAttributes(params);
        
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.search_select_group_layout);
        ButterKnife.bind(this);
        adapter = new SelectTeamAdapter(context, teams);
        teamListView.setAdapter(adapter);
    }
	

    /**
     * index is the tapped row position and is used directly as an index into teams.
     */
    public void selectTeam(OnTeamSelectedListener listener,
                               AdapterView<?> adapterView, View view, int index, long l) {
        listener.onTeamSelected(teams.get(index));
    }
    
    /**
     * Only one listener is kept; a later call replaces the item click handler.
     */
    public void setOnTeamSelectedListener(OnTeamSelectedListener l) {
        teamListView.setOnItemClickListener((adapterView, view, index, id) ->
            selectTeam(l,adapterView, view, index, id));
    }
    
}
