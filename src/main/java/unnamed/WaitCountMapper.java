package unnamed;

import com.dorvira.teamup.data.model.TeamUserCount;

import io.reactivex.functions.Function;

/** The server's member count of a team: its approved users. */
public final class WaitCountMapper implements Function<TeamUserCount, Integer> {
    public static final WaitCountMapper INSTANCE = new WaitCountMapper();

    @Override
    public Integer apply(TeamUserCount count) {
        return (int) count.approvalCount;
    }
}
