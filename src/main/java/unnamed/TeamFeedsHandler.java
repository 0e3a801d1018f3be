package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TeamFeedsHandler implements Function1<FeedGroupRepository2.TeamFeeds, Unit> {
    public final FeedGroupPresenter presenter;

    public TeamFeedsHandler(FeedGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(FeedGroupRepository2.TeamFeeds feeds) {
        presenter.showTeamFeeds(feeds);
        return Unit.INSTANCE;
    }
}
