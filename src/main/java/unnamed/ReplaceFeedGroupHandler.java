package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ReplaceFeedGroupHandler implements Function1<FeedGroupInfo, Unit> {
    public final FeedGroupPresenter presenter;

    public ReplaceFeedGroupHandler(FeedGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(FeedGroupInfo group) {
        presenter.listener.replaceFeedGroup(group);
        return Unit.INSTANCE;
    }
}
