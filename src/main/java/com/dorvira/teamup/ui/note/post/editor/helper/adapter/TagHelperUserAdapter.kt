package com.dorvira.teamup.ui.note.post.editor.helper.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.data.model.TagUserInfo
import com.dorvira.teamup.hshi.R
import unnamed.ResourceUtils
import unnamed.TagUserClickListener

/**
 * The users found for a typed "@name" in the editor; a tapped row goes to onSelected.
 */
class TagHelperUserAdapter(private val onSelected: (TagUserInfo) -> Unit) :
    RecyclerView.Adapter<TagHelperUserAdapter.Holder>() {

    val items: MutableList<TagUserInfo> = ArrayList()
    var keyword: String = ""

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.tag_user_item_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.profile.loadProfileImage(
            if (TextUtils.isEmpty(item.profile)) "" else ResourceUtils.resizeImageUrl(item.profile, 400),
            R.drawable.colleague_thumb_default
        )
        holder.name.text = item.highlightName(context, keyword)
        holder.position.text = item.label
        holder.departmentAndMember.text = item.describeMembership(context.resources)
        holder.itemView.setOnClickListener(TagUserClickListener(keyword, holder.name.text, item.name, item, onSelected))
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profile: JRCircleImageView = itemView.findViewById(R.id.tag_user_image)
        val name: TextView = itemView.findViewById(R.id.tag_user_name)
        val position: TextView = itemView.findViewById(R.id.tag_user_position)
        val departmentAndMember: TextView = itemView.findViewById(R.id.tag_department_and_member)
    }
}
