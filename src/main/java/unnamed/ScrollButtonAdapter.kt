/*
 * Shows named items as buttons in a RecyclerView, each inflated from item_scroll_button. Clicks go
 * through an ItemClickListener that holds both the adapter and the view holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

class ScrollButtonAdapter(
    val clickListener: (NamedItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning items does not call any notify method on the adapter.
     */
    var items: List<NamedItem> = listOf()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ScrollButtonHolder instances.
        val buttonHolder = holder as ScrollButtonHolder
        val item = items[position]

        buttonHolder.itemView.let {
            // Only a TextView root gets the item's name, and any other root view is left unbound.
            when (it) {
                is TextView -> {
                    it.text = item.name
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_scroll_button, parent, false)

        val viewHolder = ScrollButtonHolder(view)
        view.setOnClickListener(ItemClickListener(this, viewHolder))

        return viewHolder
    }

}
