/*
 * A bare RecyclerView view holder that only keeps the item view.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
