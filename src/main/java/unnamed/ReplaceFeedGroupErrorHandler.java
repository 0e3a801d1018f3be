/*
 * A shared error callback for Kotlin function types that prints the throwable's stack trace and
 * returns Unit, with no other effect.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReplaceFeedGroupErrorHandler implements Function1<Throwable, Unit> {
    public static final ReplaceFeedGroupErrorHandler INSTANCE = new ReplaceFeedGroupErrorHandler();

    @Override
    public Unit invoke(Throwable error) {
        error.printStackTrace();
        return Unit.INSTANCE;
    }
}
