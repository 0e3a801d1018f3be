/*
 * Feeds a RecyclerView menu in one of two modes: with mode 0 each row is a team from teamInfos,
 * and otherwise each row is a string from menuItems. The mode field alone decides the item count,
 * the view type and how a row is bound. A check mark appears only on the row whose position equals
 * selectedTeamIndex or selectedItemIndex, depending on the mode. A row click passes the adapter
 * and the row position to itemClickListener.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;

import unnamed.StringBuilders;
import unnamed.ViewHolderBinder;

public class FileCollectionMenuAdapter extends RecyclerView.Adapter {
    public ArrayList<TeamInfo> teamInfos;
    public String[] menuItems;
    public ViewHolderBinder itemClickListener;
    /**
     * Set this and the matching list before the RecyclerView asks for rows: mode 0 reads
     * teamInfos, and any other value reads menuItems, so the list for the active mode must not be
     * null.
     */
    public int mode = 0;

    // For mode 0
    public int selectedTeamIndex;

    // For modes other than 0
    public int selectedItemIndex;

    public TeamInfo getTeamInfo(int position) {
        return teamInfos.get(position);
    }

    @Override
    public int getItemCount() {
        if (mode == 0) {
            return teamInfos.size();
        } else {
            return menuItems.length;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the mode, rows built in one mode are kept apart from the other
        // when recycled, even though both modes use the same layout.
        return mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryMenuViewHolder holder = (HistoryMenuViewHolder) viewHolder;

        if (mode == 0) {
            TeamInfo teamInfo = teamInfos.get(position);
            int selectedTeamIndex = this.selectedTeamIndex;

            holder.title.setText(teamInfo.name);
            // Example: with selectedTeamIndex 2, only the row at position 2 shows its check. The
            // field defaults to 0, so the first row is checked until it is set, and an index
            // outside the list leaves every check hidden.
            holder.check.setVisibility(position != selectedTeamIndex ? View.INVISIBLE : View.VISIBLE);
            // The position is captured when the row is bound, so it stays correct only while rows
            // are rebound after the list changes.
            holder.itemView.setOnClickListener(view -> holder.onTeamClicked(position, view));
        } else {
            String item = menuItems[position];
            int selectedItemIndex = this.selectedItemIndex;

            holder.title.setText(item);
            holder.check.setVisibility(position != selectedItemIndex ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(view -> holder.onMenuItemClicked(position, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflate(parent, R.layout.history_menu_item, parent, false);
        return new HistoryMenuViewHolder(view);
    }

    public class HistoryMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView check;
        public TextView title;

        public HistoryMenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both click handlers report in the same way, so the listener can tell a team click from a
         * menu click only through the adapter's mode.
         */
        public void onTeamClicked(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.bind(FileCollectionMenuAdapter.this, position);
            }
        }

        public void onMenuItemClicked(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.bind(FileCollectionMenuAdapter.this, position);
            }
        }
    }

    /**
     * teamInfos.get throws IndexOutOfBoundsException when selectedTeamIndex is outside the list,
     * for example when the list is empty.
     */
    public TeamInfo getSelectedTeamInfo() {
        return teamInfos.get(selectedTeamIndex);
    }
}
