package unnamed

import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity

/**
 * The room could not be read from the server; the screen keeps the room it was opened with.
 */
class RoomErrorListener(private val activity: ChatRenameActivity) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        error.printStackTrace()
        Toast.makeText(activity, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show()
    }
}
