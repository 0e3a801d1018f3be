/*
 * A shared error callback that only prints the throwable's stack trace, so the error goes no
 * further.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddFeedGroupsErrorHandler implements Function1<Throwable, Unit> {
    public static final AddFeedGroupsErrorHandler INSTANCE = new AddFeedGroupsErrorHandler();

    @Override
    public Unit invoke(Throwable error) {
        error.printStackTrace();
        return Unit.INSTANCE;
    }
}
