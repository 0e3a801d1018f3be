/*
 * Binds each row from the list it was given, at bind time, and keeps no copy of it. Rows therefore
 * follow the list whenever the screen notifies a change. Clicks report the row's current adapter
 * position, not the one it had when bound.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R

/**
 * Rows of the people list (likes, readers): profile image, name, position and team/department.
 * Reads the presenter's list as it is, so the screen only has to notify it; a tapped row goes to
 * listener with its position.
 */
class LikeListAdapter(
    private val inflater: LayoutInflater,
    private val items: List<ListItemViewModel>,
    private val listener: LikeItemListener
) : RecyclerView.Adapter<LikeListAdapter.Holder>() {

    interface LikeItemListener {
        fun onLikeItemClicked(position: Int)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.tag_user_item_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A non-empty image URL is resized to 400 before loading. An empty or null one is passed
        // as "" along with the default thumbnail.
        holder.profile.loadProfileImage(
            if (TextUtils.isEmpty(item.profileImage)) "" else ResourceUtils.resizeImageUrl(item.profileImage, 400),
            R.drawable.colleague_thumb_default
        )
        holder.name.text = item.name ?: ""
        holder.position.text = item.positon ?: ""
        // Joins the non-empty parts: team "A" and department "B" give "A / B". A null or empty
        // part leaves only the other, with no separator.
        holder.department.text = listOfNotNull(item.teamName, item.departmentName)
            .filter { it.isNotEmpty() }.joinToString(" / ")
        holder.itemView.setOnClickListener {
            // Read at click time, so a row that moved since binding reports where it is now.
            // NO_POSITION, during removal, is ignored.
            val at = holder.adapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onLikeItemClicked(at)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profile: JRCircleImageView = itemView.findViewById(R.id.tag_user_image)
        val name: TextView = itemView.findViewById(R.id.tag_user_name)
        val position: TextView = itemView.findViewById(R.id.tag_user_position)
        val department: TextView = itemView.findViewById(R.id.tag_department_and_member)
    }
}
