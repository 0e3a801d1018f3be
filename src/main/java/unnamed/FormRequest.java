/*
 * Sends the public params map as a form-encoded body through getParams. Assign params before the
 * request is queued, because Volley reads it when it builds the body.
 */
package unnamed;

import com.android.volley.Response;

import java.util.Map;

/**
 * A TextRequest that sends params as an application/x-www-form-urlencoded body.
 */
public class FormRequest extends TextRequest {

    public Map<String, String> params;

    public FormRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
