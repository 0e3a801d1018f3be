/*
 * A shared error callback that prints the throwable's stack trace and returns Unit, so the error
 * is logged and otherwise ignored.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TeamFeedsErrorHandler implements Function1<Throwable, Unit> {
    public static final TeamFeedsErrorHandler INSTANCE = new TeamFeedsErrorHandler();

    @Override
    public Unit invoke(Throwable error) {
        error.printStackTrace();
        return Unit.INSTANCE;
    }
}
