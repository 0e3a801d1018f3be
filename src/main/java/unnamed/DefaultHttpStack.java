/*
 * Wraps every Volley request. HurlStack sends it with the headers that headers() builds. A 401
 * answer to a request that carried authorization leads to one refresh and one resend. When no
 * authorization was sent, or refresh gives null, the 401 response is returned unchanged.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley's HurlStack with the app's headers: the bearer token and the User-Agent. A 401 refreshes
 * the token once through AuthTokenHandler and sends the request again.
 */
public class DefaultHttpStack extends HurlStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        AuthTokenHandler auth = AuthTokenHandler.authHandler;
        String sent = auth.getAuthorization();
        HttpResponse response = super.executeRequest(request, headers(additionalHeaders, sent));
        if (response.getStatusCode() != 401 || sent == null) return response;
        // Only one retry is made: the second response is returned whatever its status.
        String authorization = auth.refresh(sent);
        if (authorization == null) return response;
        InputStream content = response.getContent();
        // The first body is closed because that response is dropped.
        if (content != null) content.close();
        return super.executeRequest(request, headers(additionalHeaders, authorization));
    }

    private static Map<String, String> headers(Map<String, String> additionalHeaders, String authorization) {
        // This is a copy, so the caller's map is not changed; the User-Agent set here overrides
        // any passed in.
        Map<String, String> headers = new HashMap<>(additionalHeaders);
        headers.put("User-Agent", AuthInfo.getInstance().getUserAgent());
        if (authorization != null) headers.put("Authorization", authorization);
        return headers;
    }
}
