package unnamed

import com.dorvira.teamup.data.model.TeamInfo

/** Pairs the fetched feed groups with their team. */
class TeamFeedGroupAttach(team: TeamInfo) : FeedGroupTeamAttach(team)
