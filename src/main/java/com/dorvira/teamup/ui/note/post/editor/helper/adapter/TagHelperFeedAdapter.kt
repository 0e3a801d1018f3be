package com.dorvira.teamup.ui.note.post.editor.helper.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.data.model.TagFeedInfo
import com.dorvira.teamup.hshi.R

/**
 * The posts found for a typed "#number" in the editor; a tapped row goes to onSelected.
 */
class TagHelperFeedAdapter(private val onSelected: (TagFeedInfo) -> Unit) :
    RecyclerView.Adapter<TagHelperFeedAdapter.Holder>() {

    val items: MutableList<TagFeedInfo> = ArrayList()
    var keyword: String = ""

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.tag_feed_item_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.feedNumber.text = item.buildHighlightedTag(holder.itemView.context, keyword)
        holder.userName.text = item.userInfo?.name ?: ""
        holder.department.text = item.departmentInfo?.name ?: ""
        holder.content.text = item.content
        holder.itemView.setOnClickListener { onSelected(item) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val feedNumber: TextView = itemView.findViewById(R.id.tag_feed_item_number)
        val userName: TextView = itemView.findViewById(R.id.tag_feed_item_name)
        val department: TextView = itemView.findViewById(R.id.tag_feed_item_groupname)
        val content: TextView = itemView.findViewById(R.id.tag_feed_item_content)
    }
}
