package unnamed

import com.android.volley.Response
import com.android.volley.VolleyError

/** A request error the screen leaves alone: it is only logged. */
object IgnoreErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        error?.printStackTrace()
    }
}
