package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/** A row or cell of the local file explorer: its views are bound here, its item in bind. */
public abstract class ExplorerItemViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView.Adapter adapter;

    public ExplorerItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bind(ExplorerItem item);
}
