/*
 * Wraps SelectUserActivity.sortChildren as an RxJava Function, so a stream of search results can
 * be mapped through it. The query is fixed when the mapper is made.
 */
package unnamed;

import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;

import io.reactivex.functions.Function;

/** Orders a search result by closeness to the query (see SelectUserActivity.sortChildren). */
public class SearchQueryMapper implements Function<TeamChildInfo, TeamChildInfo> {
    private final String query;

    public SearchQueryMapper(String query) {
        this.query = query;
    }

    @Override
    public TeamChildInfo apply(TeamChildInfo childInfo) throws Exception {
        return SelectUserActivity.sortChildren(query, childInfo);
    }
}
