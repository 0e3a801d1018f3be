package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reloading a feed's likes failed: the row becomes clickable again and the progress dialog closes.
 */
public class LikeErrorListener implements Response.ErrorListener {
    private final View view;
    private final Dialog progressDialog;

    public LikeErrorListener(View view, Dialog progressDialog) {
        this.view = view;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        view.setClickable(true);
    }
}
