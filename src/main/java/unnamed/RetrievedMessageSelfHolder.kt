/*
 * View holder that finds its time and count text views once, at construction, and on each bind
 * fills them from a RetrieveSelfMessage's createdAt and accessToken.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

class RetrievedMessageSelfHolder (view: View) : BaseViewHolder<Any>(view) {
    private val timeTv : TextView = view.findViewById<View>(R.id.chat_cell_retrieved_message_self_time) as TextView
    private val countTv : TextView = view.findViewById<View>(R.id.chat_cell_retrieved_message_self_count) as TextView


    override fun bind(i : Any) {
        // Any other item type throws ClassCastException here.
        i as RetrieveSelfMessage
        timeTv.text = i.createdAt
        countTv.text = i.accessToken
    }


}
