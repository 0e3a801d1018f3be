/*
 * Each click passes the TagUserInfo given at construction to listener, and the clicked view plays
 * no part.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.TagUserInfo

class TagUserClickListener(
    keyword: String,
    text: CharSequence,
    name: String,
    private val tagUserInfo: TagUserInfo,
    private val listener: (TagUserInfo) -> Unit)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        listener(tagUserInfo)
    }
}
