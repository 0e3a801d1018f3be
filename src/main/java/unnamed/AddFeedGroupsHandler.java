package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A team's groups fetched again after the user joined one of them.
 */
public class AddFeedGroupsHandler implements Function1<ArrayList<FeedGroupInfo>, Unit> {
    public final FeedGroupPresenter presenter;

    public AddFeedGroupsHandler(FeedGroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(ArrayList<FeedGroupInfo> groups) {
        presenter.listener.updateTeamGroupList(groups);
        return Unit.INSTANCE;
    }
}
