/*
 * Volley error listener that re-enables the host's button when a request fails and ignores the
 * error details.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class EnableOnErrorListener implements Response.ErrorListener {

    public final ButtonHolder host;

    public EnableOnErrorListener(ButtonHolder host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.host.button.setEnabled(true);
    }
}
