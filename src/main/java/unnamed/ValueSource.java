/*
 * Starts an asynchronous check for each subscriber. source is cast to AuthCheck, and its manager's
 * client is given a callback that wraps the emitter: ResultCallbackAdapter when kind is 0,
 * AuthResultHandler when kind is 1.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValueSource<T> implements EmitterSource<T> {
    public final int kind;
    public final Object source;

    public ValueSource(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void subscribe(final ValueEmitter<Boolean> emitter) {
        switch (kind) {
            case 0:
                // A null emitter makes checkNotNullParameter throw with the parameter's name, so
                // the throw null after it is not reached.
                if (emitter == null) {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    throw null;
                }
                ((AuthCheck) source).manager.client.enqueue(new ResultCallbackAdapter(emitter));
                return;
            case 1:
                if (emitter == null) {
                    Intrinsics.checkNotNullParameter(emitter, "emitter");
                    throw null;
                }
                ((AuthCheck) source).manager.client.enqueue(new AuthResultHandler(emitter));
                return;
            default:
                // Any kind other than 0 or 1 throws NullPointerException at subscribe.
                throw null;
        }
    }
}
