/*
 * A shared do-nothing completion callback: invoking it only returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddFeedGroupsCompleteHandler implements Function0<Unit> {
    public static final AddFeedGroupsCompleteHandler INSTANCE = new AddFeedGroupsCompleteHandler();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
