/*
 * Keeps its own copy of the people. `setItems` replaces it wholesale and redraws the list. Each
 * bind loads the photo at size 400 with a default thumbnail, and joins the non-empty department
 * and position into one detail line. It shows the time only when one is set. The same item is
 * handed to the click callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A list of people: photo, name, department and position, and when a time is given (when the
 * person read the note) that time. A tap on a person hands the person to onClick.
 */
class PeopleListAdapter(
    private val onClick: (ListItemViewModel) -> Unit
) : RecyclerView.Adapter<PeopleListAdapter.Holder>() {

    /**
     * A private copy, so later changes to the caller's list don't reach the adapter until
     * `setItems` is called again.
     */
    private val items = ArrayList<ListItemViewModel>()
    /**
     * Formats the read time as, for example, "2024-03-05 14:07" in the device locale.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: JRCircleImageView = view.findViewById(R.id.peopleListPhoto)
        val name: TextView = view.findViewById(R.id.peopleListName)
        val detail: TextView = view.findViewById(R.id.peopleListDetail)
        val time: TextView = view.findViewById(R.id.peopleListTime)
    }

    fun setItems(list: List<ListItemViewModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_people_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.photo.loadProfileImage(ResourceUtils.getProfileImageUrl(item.profileImage, 400), R.drawable.colleague_thumb_default)
        holder.name.text = item.name ?: ""
        // A null or empty department or position is left out. With both present the line reads,
        // for example, "Sales · Manager".
        holder.detail.text = listOfNotNull(item.departmentName, item.positon).filter { it.isNotEmpty() }.joinToString(" · ")
        val created = item.created
        // A null, zero or negative time leaves the field empty.
        holder.time.text = if (created != null && created > 0L) dateFormatter.format(Date(created)) else ""
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
