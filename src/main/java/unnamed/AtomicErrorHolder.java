package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds one Throwable in an atomic slot. All adds and reads go through ErrorHelpers.
 */
public final class AtomicErrorHolder extends AtomicReference<Throwable> {

    public static final long serialVersionUID = 3949248817947090603L;

    public boolean addThrowable(Throwable throwable) {
        return ErrorHelpers.addError(this, throwable);
    }

    public Throwable getError() {
        return ErrorHelpers.errorOf(this);
    }
}
