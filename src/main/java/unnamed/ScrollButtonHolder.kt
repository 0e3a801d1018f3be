package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** One bot button of the chat's scroll button row; its view is the button's label. */
class ScrollButtonHolder(view: View) : RecyclerView.ViewHolder(view)
