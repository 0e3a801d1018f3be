package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dorvira.teamup.hshi.R

/**
 * The rows of the file search result: icon or thumbnail, name, path, date and size, with the
 * check mark of selection mode. A tap reports the row to onSelect; a long press first starts
 * selection mode (onLongClick), then selects the row.
 */
class SearchedFileAdapter(
    private val glide: RequestManager,
    private val onSelect: (SearchFileModel, Int) -> Any?,
    private val onLongClick: () -> Unit
) : PagingAdapter<SearchFileModel, SearchedFileAdapter.FileHolder>() {

    /** Shows the given result list, diffed against the rows shown now. */
    fun submitList(list: PagingList2<SearchFileModel>) {
        pagingList = list
        list.adapter = this
        applyDiff()
    }

    override fun getDiff(): DiffUtil.ItemCallback<SearchFileModel> = object : DiffUtil.ItemCallback<SearchFileModel>() {
        override fun areItemsTheSame(oldItem: SearchFileModel, newItem: SearchFileModel) =
            oldItem.fileInfo.id == newItem.fileInfo.id && oldItem.path == newItem.path

        override fun areContentsTheSame(oldItem: SearchFileModel, newItem: SearchFileModel) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileHolder =
        FileHolder(LayoutInflater.from(parent.context).inflate(R.layout.file_item, parent, false))

    // RecyclerView binds through the payload form, which PagingAdapter only pages with.
    override fun onBindViewHolder(holder: FileHolder, position: Int, payloads: MutableList<Any>) = onBindViewHolder(holder, position)

    override fun onBindViewHolder(holder: FileHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = pagingList[position]
        val file = item.fileInfo
        val context = holder.itemView.context

        // The row's title is the file's own name; item.name is its owner's name (path is the query).
        holder.name.text = FileNameExtractor(item)
        holder.user.text = item.name
        holder.time.text = file.getCreatedText(context.resources)
        holder.size.text = file.sizeLabel

        // Images and videos show their thumbnail, other files the icon of their type.
        if ((file.isImage || file.isVideo) && file.thumbnail != null && !file.isTopLevel) {
            glide.load(file.thumbnail.buildUrl(200)).into(holder.icon)
        } else {
            glide.clear(holder.icon)
            holder.icon.setImageResource(file.getIconRes(context))
        }
        holder.videoOverlay.visibility = if (file.isVideo && !file.isTopLevel) View.VISIBLE else View.GONE

        val selected = item.state == ItemState.SELECTED
        holder.selectedBg.visibility = if (selected) View.VISIBLE else View.GONE
        holder.checkBox.visibility = if (item.state == ItemState.IDLE) View.GONE else View.VISIBLE
        holder.checkBox.isSelected = selected

        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onSelect(pagingList[pos], pos)
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && item.state == ItemState.IDLE) {
                onLongClick()
                onSelect(pagingList[pos], pos)
            }
            true
        }
    }

    class FileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectedBg: View = view.findViewById(R.id.file_item_selected_bg)
        val icon: ImageView = view.findViewById(R.id.file_item_icon_image_view)
        val videoOverlay: ImageView = view.findViewById(R.id.file_item_icon_video_overlay)
        val name: TextView = view.findViewById(R.id.file_item_file_name_text_view)
        val user: TextView = view.findViewById(R.id.file_item_username_text_view)
        val time: TextView = view.findViewById(R.id.file_item_time_text_view)
        val size: TextView = view.findViewById(R.id.file_item_size_text_view)
        val checkBox: ImageView = view.findViewById(R.id.file_item_check_box)
    }
}
