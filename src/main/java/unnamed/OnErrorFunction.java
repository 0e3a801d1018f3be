/*
 * Kotlin one-argument function that takes a Throwable, maps it through
 * SearchFileViewModel.mapErrorDefault and posts the result to the owner's errorEvent, returning
 * Unit. All three kinds take the same path.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OnErrorFunction
        extends Lambda
        implements Function1 {
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke(Object o) {

        switch (this.kind) {
            case 0: {
                Throwable it = (Throwable) o;
                // A null Throwable makes checkNotNullParameter throw before anything is posted.
                if (it == null) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }

                // Owner is cast on every call, so it must be a SearchFileViewModel or a
                // ClassCastException follows.
                SearchFileViewModel viewModel = (SearchFileViewModel)
                        this.owner;
                viewModel.errorEvent
                        .postValue(SearchFileViewModel.mapErrorDefault(viewModel, it, false, 2));
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable it = (Throwable) o;
                if (it == null) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }

                SearchFileViewModel viewModel = (SearchFileViewModel)
                        this.owner;
                viewModel.errorEvent
                        .postValue(SearchFileViewModel.mapErrorDefault(viewModel, it, false, 2));
                return Unit.INSTANCE;
            }
            case 2: {
                Throwable it = (Throwable) o;
                if (it == null) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }

                SearchFileViewModel viewModel = (SearchFileViewModel)
                        this.owner;
                viewModel.errorEvent
                        .postValue(SearchFileViewModel.mapErrorDefault(viewModel, it, false, 2));
                return Unit.INSTANCE;
            }
        }
        // A kind other than 0, 1 or 2 ends in a NullPointerException.
        throw null;
    }

    /**
     * Arity 1 is passed to Lambda to match Function1.
     */
    public OnErrorFunction(int kind, Object o) {

        super(1);
        this.kind = kind;
        this.owner = o;
    }
}
