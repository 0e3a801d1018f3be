package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dorvira.teamup.hshi.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Listens for a fingerprint and shows the state in the dialog's icon and hint: a match shows the
 * success state and runs the success action a moment later; a lockout or a hardware error runs
 * the error action. Listening stops through the cancel signal; errors that the cancelling itself
 * causes are not shown.
 */
public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    public final FingerprintManagerCompat fingerprintManager;
    public final ImageView icon;
    public final TextView statusText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable successAction;
    public final Runnable errorAction;
    /** Shows the waiting state when listening (re)starts. */
    public final Runnable onListeningStarted = this::resetStatus;
    public CancellationSignal cancelSignal;
    /** Set while this helper cancels its own listening. */
    public boolean cancelled;

    private final Runnable resetAction = this::resetStatus;

    public FingerprintUiHelper(FingerprintManagerCompat fingerprintManager, ImageView icon, TextView statusText,
                               Function0<Unit> onSuccess, Function0<Unit> onError) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusText = statusText;
        this.successAction = onSuccess::invoke;
        this.errorAction = onError::invoke;
    }

    public CancellationSignal getCancellationSignal() {
        return cancelSignal;
    }

    public void setCancellationSignal(CancellationSignal signal) {
        cancelSignal = signal;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** Starts listening when the device has a sensor with an enrolled fingerprint. */
    public void startListening() {
        if (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        cancelSignal = new CancellationSignal();
        cancelled = false;
        onListeningStarted.run();
        fingerprintManager.authenticate(null, 0, cancelSignal, this, null);
    }

    public void stopListening() {
        if (cancelSignal != null) {
            cancelled = true;
            cancelSignal.cancel();
            cancelSignal = null;
        }
    }

    public void resetStatus() {
        handler.removeCallbacks(resetAction);
        statusText.setTextColor(Color.GRAY);
        statusText.setText(R.string.fingerprint_hint);
        icon.setImageResource(R.drawable.ic_fingerprint_success);
        icon.setAlpha(0.5f);
    }

    /** Shows the message for a while, then the waiting state again. */
    public void showError(int id, CharSequence message) {
        icon.setAlpha(1f);
        statusText.setTextColor(ResourcesCompat.getColor(statusText.getResources(), R.color.fingerprint_warning_color, null));
        statusText.setText(message);
        handler.removeCallbacks(resetAction);
        handler.postDelayed(resetAction, 1600L);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (cancelled) {
            return;
        }
        showError(errMsgId, errString);
        // A lockout or a hardware error ends listening for good.
        handler.postDelayed(errorAction, 1600L);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showError(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        handler.removeCallbacks(resetAction);
        icon.setAlpha(1f);
        icon.setImageResource(R.drawable.ic_fingerprint_success);
        statusText.setTextColor(ResourcesCompat.getColor(statusText.getResources(), R.color.fingerprint_success_color, null));
        statusText.setText(R.string.fingerprint_success);
        stopListening();
        handler.postDelayed(successAction, 1300L);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(-1, statusText.getResources().getString(R.string.fingerprint_not_recognized));
    }
}
