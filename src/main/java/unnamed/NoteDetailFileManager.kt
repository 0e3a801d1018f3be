/*
 * Fills a note detail screen's attachment area from NoteDetailData: a vertical list of file rows
 * and, when any file's type is not "normal", an image pager. bind hides whichever container has
 * nothing to show and installs new adapters on every call that shows it. Opening files and the
 * more menu are passed on to the FileContract given at construction. highlight must be set before
 * bind for it to reach the list rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.common.AttachingLinearLayout
import com.dorvira.teamup.ui.note.common.NoteBox
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity
import unnamed.NoteDetailData
import kotlinx.android.synthetic.main.item_file_horizotal_small.view.*
import com.dorvira.teamup.hshi.BuildConfig
import unnamed.FilePagerAdapter
import unnamed.PageMarginDecoration
import unnamed.Utility

class NoteDetailFileManager(
        activity: NoteDetailActivity,
        private val contract: FileContract
) : NoteDetailViewManager(activity) {

    interface FileContract {
        fun openFile(file: FileInfo)
        fun showMoreMenu(file: FileInfo)
        fun removeFile(file: FileInfo)
    }

    /**
     * A getter, so each access runs findViewById again instead of keeping a reference.
     */
    private val fileContainer get() = activity.findViewById<AttachingLinearLayout>(R.id.noteDetailFileList)

    /**
     * toInt truncates the pixel size, so 12.7 px becomes 12.
     */
    private val pageMargin = activity.resources.getDimension(R.dimen.image_pager_page_margin).toInt()

    /**
     * Empty means no highlighting. bind copies the value into a new FileAdapter, so a later change
     * shows only after the next bind.
     */
    var highlight: String = ""

    override fun bind(state: NoteDetailData, box: NoteBox) {
        val files = state.noteDetail.files
        // No adapter is set when the list is empty, so the container keeps any adapter from an
        // earlier bind but stays hidden.
        if (files.isEmpty()) {
            fileContainer.visibility = View.GONE
        } else {
            fileContainer.visibility = View.VISIBLE
            fileContainer.orientation = LinearLayout.VERTICAL
            fileContainer.setAdapter(
                    FileAdapter(files, highlight, fileClick = { contract.openFile(it) }, fileMoreClick = { contract.showMoreMenu(it) })
            )
        }
        // Counts every file whose type is not exactly "normal"; for the types normal, image and
        // video the count is 2.
        val imageCount = files.count { it.type != "normal" }
        if (imageCount == 0) {
            activity.findViewById<ConstraintLayout>(R.id.noteDetailImagePagerContainer)
                    .visibility = View.GONE
        } else {
            activity.findViewById<ConstraintLayout>(R.id.noteDetailImagePagerContainer)
                    .visibility = View.VISIBLE
            activity.findViewById<ViewPager2>(R.id.noteDetailImageViewPager).apply {
                // With padding and child clipping off, neighbouring pages can be drawn beside the
                // current one.
                clipToPadding = false
                clipChildren = false
                // Keeps up to three pages on each side of the current one laid out.
                offscreenPageLimit = 3
                // bind can run many times on the same pager, and this check adds the margin
                // decoration only once so margins do not stack up.
                if (itemDecorationCount == 0) addItemDecoration(PageMarginDecoration(pageMargin))
                // The pager gets the full file list, not only the counted ones.
                adapter = FilePagerAdapter(files) { contract.openFile(it) }
            }
        }
    }

    class FileAdapter(
            private val files: List<FileInfo>,
            private val highlight: String,
            private val fileClick: (FileInfo) -> Unit,
            private val fileMoreClick: (FileInfo) -> Unit
    ) : RecyclerView.Adapter<FileAdapter.Holder>() {

        // The more button is hidden only when cloud, forward and download are all disabled
        private val disableFileMoreMenu = BuildConfig.HIDE_CLOUD_FUNTIONS
                && BuildConfig.HIDE_FORWARD_FUNCTIONS && BuildConfig.DISABLE_DOWNLOAD

        override fun getItemCount(): Int = files.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val file = files[position]
            val highlight = highlight
            with (holder.itemView) {
                fileIcon.setImageResource(file.getIconRes(context))
                fileName.text = if (highlight.isEmpty()) file.name
                else Utility.getHighlightedString(context, file.name, highlight)
                fileSize.text = Utility.getFileSizeUnitText(file.size)
                fileMore.setOnClickListener(FileClickListener(holder, file, highlight))
                setOnClickListener(FileClickListener2(holder, file, highlight))
                // Alpha is set in both branches because holders are reused, and a faded row would
                // otherwise pass its look to another file.
                if (file.hasNoOwner()) holder.itemView.alpha = 0.5f
                else holder.itemView.alpha = 1f
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_file_horizotal_small, parent, false)
                .apply { if (disableFileMoreMenu) findViewById<ImageView>(R.id.fileMore).visibility = View.GONE }
                .let {
                    Holder(it, fileClick, fileMoreClick)
                }
        }


        /**
         * Holds the adapter's two callbacks next to the row view, passed in from
         * onCreateViewHolder.
         */
        class Holder(itemView: View, val fileClick: (FileInfo) -> Unit, val fileMoreClick: (FileInfo) -> Unit) : RecyclerView.ViewHolder(itemView)
    }
}
