package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.data.model.FileInfo

/**
 * The pages of a note's image pager: one thumbnail per attached file whose type is not "normal";
 * a tap on a page hands its file to onClick.
 */
class FilePagerAdapter(
    files: List<FileInfo>,
    private val onClick: (FileInfo) -> Unit
) : RecyclerView.Adapter<FilePagerAdapter.Holder>() {

    private val pages = files.filter { it.type != "normal" }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = pages[position]
        val size = holder.image.resources.displayMetrics.widthPixels
        file.loadThumbnail(holder.image.context, size).into(holder.image)
        holder.image.setOnClickListener { onClick(file) }
    }
}
