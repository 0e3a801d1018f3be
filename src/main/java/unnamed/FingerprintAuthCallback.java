/*
 * Forwards platform fingerprint authentication events to a FingerprintUiHelper, reached by casting
 * the compat callback passed to the constructor, so that callback must be a FingerprintUiHelper or
 * each event throws ClassCastException. Errors, help and failures go to showError; success updates
 * the status text and icon and schedules the helper's success action.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.dorvira.teamup.hshi.R;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public final FingerprintManagerCompat.AuthenticationCallback callback;

    public FingerprintAuthCallback(FingerprintManagerCompat.AuthenticationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        FingerprintUiHelper helper = (FingerprintUiHelper) this.callback;
        // Errors are dropped once the helper is marked cancelled, while help messages below are
        // always shown.
        if (!helper.cancelled) {
            helper.showError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        FingerprintUiHelper helper = (FingerprintUiHelper) this.callback;
        helper.showError(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
        // Reads the crypto primitive; the result is not used.
        if (cryptoObject != null) {
            if (cryptoObject.getCipher() != null) {
                cryptoObject.getCipher();
            } else if (cryptoObject.getSignature() != null) {
                cryptoObject.getSignature();
            } else if (cryptoObject.getMac() != null) {
                cryptoObject.getMac();
            }
        }

        FingerprintUiHelper helper = (FingerprintUiHelper) this.callback;
        TextView statusText = helper.statusText;
        statusText.setTextColor(ResourcesCompat.getColor(statusText.getResources(), R.color.fingerprint_success_color, null));
        statusText.setText(helper.statusText.getResources().getString(R.string.fingerprint_success));
        // Listening stops first, then the helper's success action is posted to run 1300 ms later;
        // the icon is switched after the post.
        helper.stopListening();
        helper.handler.postDelayed(helper.successAction, 1300L);
        helper.icon.setImageResource(R.drawable.ic_fingerprint_success);
    }

    @Override
    public void onAuthenticationFailed() {
        FingerprintUiHelper helper = (FingerprintUiHelper) this.callback;
        String message = helper.icon.getResources().getString(R.string.fingerprint_not_recognized);
        // A failed match carries no platform message id, so -1 is passed alongside the
        // not-recognized string.
        helper.showError(-1, message);
    }
}
