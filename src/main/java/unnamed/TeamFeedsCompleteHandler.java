/*
 * A shared, stateless completion callback that does nothing and returns Unit, for places that need
 * a Kotlin no-argument function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TeamFeedsCompleteHandler implements Function0<Unit> {
    public static final TeamFeedsCompleteHandler INSTANCE = new TeamFeedsCompleteHandler();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
