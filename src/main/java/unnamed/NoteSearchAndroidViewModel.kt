package unnamed

/** The note search screen's view model: TeamListViewModel (teams, team searched, box, query, detail events). */
typealias NoteSearchAndroidViewModel = TeamListViewModel
