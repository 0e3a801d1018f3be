/*
 * Runs one SQL COUNT each time it is called, for the team fixed at construction. Unlike
 * TeamRepository's queries, it does not call db.open() itself.
 */
package unnamed;

import android.database.Cursor;

import java.util.concurrent.Callable;

/** Counts the team's stored users (primary profiles), shown before the server count arrives. */
public class UserCountCallable implements Callable<Integer> {
    private final TeamRepository repository;
    private final long teamId;

    public UserCountCallable(TeamRepository repository, long teamId) {
        this.repository = repository;
        this.teamId = teamId;
    }

    @Override
    public Integer call() {
        // The try-with-resources block closes the cursor even if reading it throws.
        try (Cursor c = repository.db.db.rawQuery("SELECT COUNT(*) FROM UserInfo WHERE team_index = ? AND primary_profile = 0",
                new String[]{String.valueOf(teamId)})) {
            // COUNT(*) returns one row; the 0 covers a cursor with none.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
