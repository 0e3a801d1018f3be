package unnamed;

import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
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
 * Listens for a fingerprint and shows the state in the dialog's icon and hint, through
 * FingerprintAuthCallback: a match shows the success state and runs the success action a moment
 * later; an error or a help message is shown for a while. Listening stops through the cancel
 * signal; errors that the cancelling itself causes are not shown.
 */
public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {
    public final FingerprintManagerCompat fingerprintManager;
    public final ImageView icon;
    public final TextView statusText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable successAction;
    /** Shows the waiting state when listening (re)starts. */
    public final Runnable onListeningStarted = this::resetStatus;
    public CancellationSignal cancelSignal;
    /** Set while this helper cancels its own listening. */
    public boolean cancelled;

    private final Runnable resetAction = this::resetStatus;

    /** onError is the dialog's way out; the callback leaves an error on screen, and the dialog's cancel button closes it. */
    public FingerprintUiHelper(FingerprintManagerCompat fingerprintManager, ImageView icon, TextView statusText,
                               Function0<Unit> onSuccess, Function0<Unit> onError) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.statusText = statusText;
        this.successAction = onSuccess::invoke;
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

    /** Listens under cancelSignal; FingerprintAuthCallback hands each answer to this helper. */
    public void authenticate() {
        FingerprintManager manager = icon.getContext().getSystemService(FingerprintManager.class);
        manager.authenticate(null, (android.os.CancellationSignal) cancelSignal.getCancellationSignalObject(), 0,
                new FingerprintAuthCallback(this), null);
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
}
