/*
 * Hands each FeedGroupModel it receives to the presenter's showTeamFeeds and returns Unit, letting
 * Java code supply a Kotlin one-argument function.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TeamFeedsHandler implements Function1<FeedGroupModel, Unit> {
    public final FeedGroupPresenter presenter;

    public TeamFeedsHandler(FeedGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(FeedGroupModel feeds) {
        presenter.showTeamFeeds(feeds);
        return Unit.INSTANCE;
    }
}
