package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Holds one Throwable in an atomic slot. All adds and reads go through ExceptionHelper.
 */
public final class AtomicErrorHolder extends AtomicReference<Throwable> {

    public static final long serialVersionUID = 3949248817947090603L;

    public boolean addThrowable(Throwable throwable) {
        return ExceptionHelper.addThrowable(this, throwable);
    }

    public Throwable getError() {
        return ExceptionHelper.terminate(this);
    }
}
