/*
 * Shows the given teams in a plain list, one row per team, reading the list it was handed without
 * copying it. Each row reuses the team group layout with only its title filled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;

import java.util.List;

/**
 * The teams to search in, one row each with the team's name.
 */
public class SelectTeamAdapter extends BaseAdapter {
    public final Context context;
    public final List<TeamInfo> teams;

    public SelectTeamAdapter(Context context, List<TeamInfo> teams) {
        this.context = context;
        this.teams = teams;
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public TeamInfo getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The team's own index is the row id, so an id follows its team rather than its position.
        return teams.get(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view it shows is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.search_team_group_item, parent, false);
        TextView title = view.findViewById(R.id.search_team_group_item_title_text_view);
        title.setText(teams.get(position).name);
        // These views are hidden on every bind, so a reused row never shows the more label or the
        // fold arrow.
        view.findViewById(R.id.search_team_group_item_more_text_view).setVisibility(View.GONE);
        view.findViewById(R.id.search_team_group_item_fold_image_view).setVisibility(View.GONE);
        return view;
    }
}
