/*
 * Keeps the app's local data in one SQLCipher file, teamup.db, opened with the key from
 * SecurityUtil and set up from SCHEMA. getInstance hands out one EstDatabase, replacing it when
 * its connection is closed, and every instance points at the static shared connection;
 * closeConnection drops both. Reads go through query(), which binds each argument as text, and
 * rows become models here or through the models' Cursor constructors. Writes of lists each run in
 * one transaction, and users read are cached in ProfileCache by team and index until rewritten or
 * cleared.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.ChatStatusInfo;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.NewsInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.Team;
import com.dorvira.teamup.data.model.TeamChildInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.ThumbnailInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.data.model.notification.ChatNotification;
import com.google.gson.Gson;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's encrypted database (SQLCipher, keyed by SecurityUtil.getKey()): teams, users,
 * departments, rooms, messages, feed groups, feeds, files, thumbnails, notification ids, news and
 * numbered settings. One connection is shared by every instance; db, database, sqliteDatabase and
 * sqLiteDatabase all name it.
 */
public class EstDatabase {
    /**
     * The file name inside the app's database directory; exists() checks for this file without
     * opening it.
     */
    static final String NAME = "teamup.db";
    /**
     * Each statement uses IF NOT EXISTS, so open() can run them all on every new connection
     * without touching tables that already hold rows.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS KeyValue (team INTEGER NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (team, name))",
            "CREATE TABLE IF NOT EXISTS TeamInfo (idx INTEGER PRIMARY KEY, name TEXT, status TEXT, organization INTEGER DEFAULT -1, extra TEXT DEFAULT '')",
            // Column order is the bind order of TeamInfoWriter's SqlCipherInserter.
            "CREATE TABLE IF NOT EXISTS UserInfo (idx INTEGER, email TEXT, name TEXT, birthday TEXT, profile_image TEXT, message TEXT,"
                    + " status TEXT, mobile TEXT, mobile_numeric TEXT, phone TEXT, phone_numeric TEXT, rank TEXT, job TEXT, team_index INTEGER,"
                    + " parent INTEGER, pc_status TEXT, mobile_status TEXT, is_active INTEGER, user_status TEXT, memo TEXT, extra_plain_json TEXT,"
                    + " account TEXT, organization_index INTEGER DEFAULT 0, primary_profile INTEGER DEFAULT 0, PRIMARY KEY (team_index, idx, organization_index))",
            "CREATE TABLE IF NOT EXISTS DepartmentInfo (team_index INTEGER, idx INTEGER, name TEXT, parent INTEGER, PRIMARY KEY (team_index, idx))",
            "CREATE TABLE IF NOT EXISTS RoomInfo (team INTEGER, room INTEGER PRIMARY KEY, roomtype INTEGER, state INTEGER, alert INTEGER, star INTEGER,"
                    + " name TEXT, user INTEGER, msg INTEGER, msgtype INTEGER, len INTEGER, content TEXT, created INTEGER, newcount INTEGER,"
                    + " newmsg INTEGER, users TEXT, files TEXT)",
            "CREATE TABLE IF NOT EXISTS MessageInfo (team INTEGER, room INTEGER, msg INTEGER, state INTEGER, user INTEGER, type INTEGER, len INTEGER,"
                    + " content TEXT, tagfeeds TEXT, created INTEGER, files TEXT, filetype INTEGER, extras TEXT, users TEXT, PRIMARY KEY (team, room, msg))",
            "CREATE TABLE IF NOT EXISTS ChatStatus (team INTEGER, room INTEGER, msgstart INTEGER, msgend INTEGER, cnt INTEGER)",
            "CREATE TABLE IF NOT EXISTS RoomRemoveCount (room INTEGER PRIMARY KEY ON CONFLICT REPLACE, cnt INTEGER)",
            "CREATE TABLE IF NOT EXISTS NotiId (id INTEGER, type INTEGER, room INTEGER, feed INTEGER, summary TEXT)",
            "CREATE TABLE IF NOT EXISTS FeedGroup (team INTEGER, feed_group INTEGER PRIMARY KEY, group_name TEXT, user_count INTEGER, member_type INTEGER,"
                    + " watch_feed INTEGER, write INTEGER, remove INTEGER, reply_write INTEGER, reply_remove INTEGER, alert_type INTEGER, alert_feed INTEGER,"
                    + " alert_reply INTEGER, star INTEGER, writable INTEGER, freeze INTEGER, invite INTEGER, new_feed_count INTEGER)",
            "CREATE TABLE IF NOT EXISTS FeedGroupThumb (team INTEGER, feed_group INTEGER PRIMARY KEY, host TEXT, child_path TEXT)",
            "CREATE TABLE IF NOT EXISTS Feed (feed INTEGER PRIMARY KEY, team INTEGER, feedgroup INTEGER, groupname TEXT, type INTEGER, user INTEGER,"
                    + " len INTEGER, content TEXT, removable INTEGER, watch INTEGER, liked INTEGER, tagfeeds TEXT, tagusers TEXT, replycount INTEGER,"
                    + " likecount INTEGER, filecount INTEGER, mediacount INTEGER, created INTEGER, readcount INTEGER, parent INTEGER, inform INTEGER)",
            "CREATE TABLE IF NOT EXISTS FileInfo (id TEXT PRIMARY KEY, feed_index INTEGER, file_type_media TEXT, is_deleted INTEGER)",
            "CREATE TABLE IF NOT EXISTS FileThumb (feed_file_id TEXT PRIMARY KEY, host TEXT, child_path TEXT)",
            "CREATE TABLE IF NOT EXISTS News (noti INTEGER PRIMARY KEY, created INTEGER, json TEXT)"};
    /**
     * The tables clear() empties; a table added to SCHEMA but not listed here keeps its rows after
     * clear().
     */
    private static final String[] TABLES = {"KeyValue", "TeamInfo", "UserInfo", "DepartmentInfo", "RoomInfo", "MessageInfo", "ChatStatus",
            "RoomRemoveCount", "NotiId", "FeedGroup", "FeedGroupThumb", "Feed", "FileInfo", "FileThumb", "News"};
    /**
     * Gson writes the profile, tag ids, user ids and news; the message files and extras go through
     * LoganSquare in json().
     */
    private static final Gson GSON = new Gson();

    /**
     * Shared by every instance and guarded by the class lock: open() synchronizes on
     * EstDatabase.class, and closeConnection is static synchronized, which takes the same lock.
     */
    private static SQLiteDatabase connection;
    /**
     * Replaced by getInstance when null or when its db has been closed.
     */
    private static EstDatabase instance;

    /**
     * Four names for one connection, all set together in open(), so they never point at different
     * connections.
     */
    public SQLiteDatabase db;
    public SQLiteDatabase database;
    public SQLiteDatabase sqliteDatabase;
    public SQLiteDatabase sqLiteDatabase;
    /**
     * The signed-in user's profile as last read or saved; clear() resets it so the next
     * getMyProfile reads the table again.
     */
    private UserInfo myProfile;

    /**
     * Opening in the constructor means the connection fields are set before getInstance hands the
     * instance out.
     */
    protected EstDatabase() {
        open();
    }

    public static synchronized EstDatabase getInstance() {
        // A closed db, meaning the shared connection was closed elsewhere, also leads to a new
        // instance, whose constructor reopens the connection.
        if (instance == null || !instance.db.isOpen()) {
            instance = new EstDatabase();
        }
        return instance;
    }

    /**
     * getDatabase and instance are other names for getInstance and return the same object.
     */
    public static EstDatabase getDatabase() {
        return getInstance();
    }

    public static EstDatabase instance() {
        return getInstance();
    }

    /**
     * This only checks that the file exists, so it needs neither the native libraries nor the key.
     */
    public static boolean exists(Context context) {
        return context.getDatabasePath(NAME).exists();
    }

    /**
     * Users read from the database, by "team:index"; ProfileCache holds the same map.
     */
    public static Map<String, UserInfo> userCache() {
        return ProfileCache.userCache;
    }

    /**
     * Opens the shared connection if it is not open, creating the tables the first time.
     */
    public void open() {
        synchronized (EstDatabase.class) {
            if (connection == null || !connection.isOpen()) {
                // PreferenceHolder supplies the context used to load the libraries and to find the
                // file path.
                Context context = PreferenceHolder.context();
                // SQLCipher's native libraries must be loaded before the first open.
                SQLiteDatabase.loadLibs(context);
                java.io.File file = context.getDatabasePath(NAME);
                // On a fresh install the databases directory may not exist yet, so it is created
                // before the file is opened or made.
                file.getParentFile().mkdirs();
                // The same key must be given on every open, or the existing encrypted file can't
                // be read.
                connection = SQLiteDatabase.openOrCreateDatabase(file, SecurityUtil.getKey(), null);
                for (String sql : SCHEMA) {
                    connection.execSQL(sql);
                }
            }
            // This runs whether or not a connection was opened just now, so an older instance
            // calling open() or ensureOpen() picks up a connection reopened since.
            db = database = sqliteDatabase = sqLiteDatabase = connection;
        }
    }

    /**
     * Reattaches this instance to the shared connection, reopening that connection if it was
     * closed.
     */
    public void ensureOpen() {
        open();
    }

    public SQLiteDatabase getSqlDatabase() {
        return db;
    }

    /**
     * The room reads and writes live on this class, so the room DAO is this instance.
     */
    public EstDatabase getRoomDao() {
        return this;
    }

    /**
     * Deletes every row of every table and forgets the cached profile and users.
     */
    public void clear() {
        // All tables are emptied in one transaction, so a failure part-way leaves every table as
        // it was.
        db.beginTransaction();
        try {
            for (String table : TABLES) {
                db.delete(table, null, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The in-memory profile and ProfileCache are dropped after the rows, so neither keeps
        // serving data whose rows are gone.
        myProfile = null;
        ProfileCache.clearCache();
    }

    /**
     * Closes the shared connection and drops the instance; the next getInstance opens both again.
     */
    static synchronized void closeConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        instance = null;
    }

    /**
     * Each argument is bound as its String.valueOf text, e.g. 5L as "5", and SQLite's INTEGER
     * affinity still matches it against number columns. With no arguments, null is passed for the
     * bind values. All columns are read, with no ordering and no limit.
     */
    private Cursor query(String table, String selection, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        return db.query(false, table, null, selection, values.length == 0 ? null : values, null, null, null, null);
    }

    /**
     * Copies the arguments with one more at the end, e.g. {7, "%ki%"} plus 0 gives {7, "%ki%", 0}.
     */
    private static Object[] append(Object[] args, Object last) {
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = last;
        return all;
    }

    // LoganSquare JSON, as RoomInfo(Cursor) and ChatInfo(Cursor) parse it; "null" for none.
    private static String json(Object value) {
        if (value == null) {
            return "null";
        }
        try {
            return LoganSquare.serialize(value);
        } catch (IOException e) {
            // When serialization fails the column gets SQL NULL rather than the text "null".
            e.printStackTrace();
            return null;
        }
    }

    private static long getLong(Cursor c, String column) {
        // These read by column name; query() asks for all columns, so every table column is in the
        // cursor.
        return c.getLong(c.getColumnIndex(column));
    }

    private static int getInt(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    private static String getString(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    // ---- settings by team and name

    public long getLongValue(long team, String name) {
        // -1 stands for a missing row, so a stored -1 reads the same as no setting.
        try (Cursor c = query("KeyValue", "team = ? AND name = ?", team, name)) {
            return c.moveToFirst() ? c.getLong(c.getColumnIndex("value")) : -1L;
        }
    }

    /**
     * Stored as text in the value column; getLong reads it back as a number.
     */
    public void putLongValue(long team, String name, long value) {
        putValue(team, name, String.valueOf(value));
    }

    private void putValue(long team, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("team", team);
        values.put("name", name);
        values.put("value", value);
        // CONFLICT_REPLACE on the (team, name) key overwrites an earlier value rather than
        // failing.
        db.insertWithOnConflict("KeyValue", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The time of the last event sync, or now when none was stored.
     */
    public long getLastSyncTime() {
        // Team 0 holds entries not tied to a team, such as this sync time and my_profile.
        long time = getLongValue(0L, "last_sync_time");
        return time == -1L ? System.currentTimeMillis() : time;
    }

    // ---- the signed-in user

    public synchronized UserInfo getMyProfile() {
        // The profile is read once from KeyValue and then served from memory until saveMyProfile
        // or clear replaces it; it stays null while no profile has been saved.
        if (myProfile == null) {
            try (Cursor c = query("KeyValue", "team = ? AND name = ?", 0L, "my_profile")) {
                if (c.moveToFirst()) {
                    myProfile = GSON.fromJson(c.getString(c.getColumnIndex("value")), UserInfo.class);
                }
            }
        }
        return myProfile;
    }

    /**
     * Stores the profile and the teams it lists (their stored organization and extra are kept).
     */
    public synchronized void saveMyProfile(UserInfo profile) {
        db.beginTransaction();
        try {
            // The whole profile goes in as Gson JSON under team 0 and my_profile, the key
            // getMyProfile reads.
            putValue(0L, "my_profile", GSON.toJson(profile));
            for (Team team : profile.teams == null ? new ArrayList<Team>() : profile.teams) {
                ContentValues values = new ContentValues();
                values.put("name", team.name);
                values.put("status", team.status);
                // An update comes first, with an insert only when no row matched. A replace would
                // reset organization and extra to their column defaults.
                if (db.update("TeamInfo", values, "idx = ?", new String[]{String.valueOf(team.index)}) == 0) {
                    values.put("idx", team.index);
                    db.insert("TeamInfo", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The profile is kept in memory only after the commit; if the transaction throws, the old
        // in-memory profile stays.
        myProfile = profile;
    }

    public long getMyIndex() {
        UserInfo profile = getMyProfile();
        // 0 stands for no stored profile.
        return profile == null ? 0L : profile.index;
    }

    /**
     * getMyUserId, getMyUserIndex, getMyUserSeq, getCurrentUserId and getUserId all return this
     * same profile index.
     */
    public long getMyUserId() {
        return getMyIndex();
    }

    public long getMyUserIndex() {
        return getMyIndex();
    }

    public long getMyUserSeq() {
        return getMyIndex();
    }

    public long getCurrentUserId() {
        return getMyIndex();
    }

    public long getUserId() {
        return getMyIndex();
    }

    // ---- teams

    public String getTeamName(long teamId) {
        try (Cursor c = query("TeamInfo", "idx = ?", teamId)) {
            // An unknown team gives an empty name, not null.
            return c.moveToFirst() ? getString(c, "name") : "";
        }
    }

    /**
     * Users show their team's name as their status line.
     */
    public String getDisplayStatus(long teamId) {
        return getTeamName(teamId);
    }

    public String getDisplayStatusForTeam(long teamId) {
        return getTeamName(teamId);
    }

    /**
     * The stored team, or a team with only its index when none is stored.
     */
    public TeamInfo getTeam(long teamId) {
        try (Cursor c = query("TeamInfo", "idx = ?", teamId)) {
            // Never null: an unknown team gets an empty name and status, but still has its size
            // limit looked up by index.
            return c.moveToFirst() ? toTeam(c) : toTeam(teamId, "", "");
        }
    }

    public List<TeamInfo> getTeams() {
        List<TeamInfo> teams = new ArrayList<>();
        try (Cursor c = query("TeamInfo", null)) {
            while (c.moveToNext()) {
                teams.add(toTeam(c));
            }
        }
        return teams;
    }

    private static TeamInfo toTeam(Cursor c) {
        return toTeam(getLong(c, "idx"), getString(c, "name"), getString(c, "status"));
    }

    private static TeamInfo toTeam(long index, String name, String status) {
        TeamInfo team = new TeamInfo();
        team.index = index;
        team.name = name;
        team.status = status;
        // the disk limit of the team's license, kept when the license was fetched; -1 (none known
        // yet) leaves the size check to the server, which refuses an upload over the team's quota
        team.sizeLimitMb = getInstance().getLongValue(index, "size_limit_mb");
        return team;
    }

    /**
     * A number column of the team's row (e.g. "organization"), or -1 when there is none.
     */
    public long getTeamValue(long teamId, String column) {
        // The column name goes into the query as given, so it has to be one of TeamInfo's columns;
        // a NULL value also reads as -1.
        try (Cursor c = db.query(false, "TeamInfo", new String[]{column}, "idx = ?", new String[]{String.valueOf(teamId)}, null, null, null, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1L;
        }
    }

    public String getTeamExtra(long teamId) {
        try (Cursor c = query("TeamInfo", "idx = ?", teamId)) {
            // A NULL extra or a missing team gives an empty string.
            return c.moveToFirst() && getString(c, "extra") != null ? getString(c, "extra") : "";
        }
    }

    /**
     * Rooms use their team's extra, so the argument is a team index.
     */
    public String getRoomExtra(long teamId) {
        return getTeamExtra(teamId);
    }

    // ---- users

    /**
     * The user from the cache or the database, else a user with only its team and index set.
     */
    public UserInfo getUser(long teamId, long userId) {
        // The placeholder is not cached, so a user saved later is found on the next call.
        UserInfo user = getUserFromDatabase(teamId, userId);
        return user != null ? user : new UserInfo(teamId, userId);
    }

    public UserInfo getUserInfo(long teamId, long userId) {
        return getUser(teamId, userId);
    }

    /**
     * The user's primary profile row, or null.
     */
    public UserInfo getUserFromDatabase(long teamId, long userId) {
        // The cache key is "team:index", e.g. team 3 and user 12 give "3:12"; updateUsers removes
        // the same key.
        String key = teamId + ":" + userId;
        UserInfo cached = ProfileCache.userCache.get(key);
        if (cached != null) {
            return cached;
        }
        // Sorting by primary_profile ascending with a limit of 1 means that when a user has
        // several organization rows, a row with 0 is taken before one with 1.
        try (Cursor c = db.query(false, "UserInfo", null, "team_index = ? AND idx = ?", new String[]{String.valueOf(teamId), String.valueOf(userId)},
                null, null, "primary_profile ASC", "1")) {
            List<UserInfo> users = usersFromCursor(c);
            if (users.isEmpty()) {
                return null;
            }
            // Only found users are cached, so an unknown user is queried again on each call.
            ProfileCache.userCache.put(key, users.get(0));
            return users.get(0);
        }
    }

    public List<UserInfo> getUsersFromDatabase(long teamId, List<Long> userIndices) {
        List<UserInfo> users = new ArrayList<>();
        for (Long index : userIndices) {
            // Users not stored are left out, so the result can be shorter than the indices while
            // keeping their order.
            UserInfo user = getUserFromDatabase(teamId, index);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /**
     * The users of every row left in the cursor; a null cursor gives none.
     */
    public List<UserInfo> usersFromCursor(Cursor cursor) {
        List<UserInfo> users = new ArrayList<>();
        // Reading starts from the cursor's current position; the caller owns and closes the
        // cursor.
        while (cursor != null && cursor.moveToNext()) {
            users.add(UserInfoMapper2.fromCursor(cursor));
        }
        return users;
    }

    public String getUserName(long teamId, long userId) {
        return getUser(teamId, userId).name;
    }

    public String getProfileImage(long teamId, long userId) {
        return getUser(teamId, userId).profileImage;
    }

    /**
     * The names of the users other than the signed-in one, joined with ", ".
     */
    public String getUserNames(long teamId, Collection<Long> users) {
        long me = getMyIndex();
        List<String> names = new ArrayList<>();
        for (Long index : users) {
            // The signed-in user gives an empty name, and users with no name are skipped too, e.g.
            // me, Ann and a nameless user give "Ann".
            String name = index == me ? "" : getUserName(teamId, index);
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            }
        }
        return TextUtils.join(", ", names);
    }

    /**
     * Rooms without a name of their own are named by their members, so generateRoomName and
     * getRoomName both return getUserNames.
     */
    public String generateRoomName(long teamId, Collection<Long> users) {
        return getUserNames(teamId, users);
    }

    public String getRoomName(long teamId, Collection<Long> users) {
        return getUserNames(teamId, users);
    }

    /**
     * Rewrites the given users (deleted ones included) from their current values.
     */
    public void updateUsers(List<UserInfo> users) {
        db.beginTransaction();
        try {
            for (UserInfo user : users) {
                ContentValues values = UserInfoMapper2.toContentValues(user);
                // The row is replaced by its (team_index, idx, organization_index) key and the
                // cached copy is dropped, so the next read comes from the new row.
                db.insertWithOnConflict("UserInfo", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
                ProfileCache.userCache.remove(user.teamId + ":" + user.index);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The user indices of picked items: a user gives its index, a department every user in it and
     * in the departments below it.
     */
    public List<Long> getUserIndices(List<Object> items) {
        List<Long> indices = new ArrayList<>();
        for (Object item : items) {
            // Items that are neither users nor departments add nothing.
            if (item instanceof UserInfo) {
                indices.add(((UserInfo) item).index);
            } else if (item instanceof DepartmentInfo) {
                indices.addAll(getUserIndices((DepartmentInfo) item));
            }
        }
        return indices;
    }

    /**
     * Walks the department tree breadth-first: departments grows while it is walked, and each pass
     * adds the children of one department and collects the users whose parent is that department.
     * E.g. for department 5 with a child 9, the users of 5 come first, then those of 9.
     */
    public List<Long> getUserIndices(DepartmentInfo department) {
        List<Long> indices = new ArrayList<>();
        List<Long> departments = new ArrayList<>();
        departments.add(department.index);
        for (int i = 0; i < departments.size(); i++) {
            // Both queries filter by the starting department's team, so the walk stays within that
            // team.
            try (Cursor c = query("DepartmentInfo", "team_index = ? AND parent = ?", department.teamIndex, departments.get(i))) {
                while (c.moveToNext()) {
                    departments.add(getLong(c, "idx"));
                }
            }
            try (Cursor c = query("UserInfo", "team_index = ? AND parent = ?", department.teamIndex, departments.get(i))) {
                while (c.moveToNext()) {
                    indices.add(getLong(c, "idx"));
                }
            }
        }
        return indices;
    }

    /**
     * getUserIndexes and toUserIds are other names for getUserIndices over picked items.
     */
    public List<Long> getUserIndexes(List<Object> items) {
        return getUserIndices(items);
    }

    public List<Long> toUserIds(List<Object> items) {
        return getUserIndices(items);
    }

    // ---- departments

    /**
     * The stored department, or null.
     */
    /**
     * Stores a department of the team, replacing the row it had before.
     */
    public void saveDepartment(long teamIndex, DepartmentInfo department) {
        // The row takes the teamIndex argument as its team, together with the department's own
        // index, as its key.
        ContentValues values = new ContentValues();
        values.put("team_index", teamIndex);
        values.put("idx", department.index);
        values.put("name", department.name);
        values.put("parent", department.parentIndex);
        db.insertWithOnConflict("DepartmentInfo", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public DepartmentInfo getDepartment(long teamId, long departmentIndex) {
        try (Cursor c = query("DepartmentInfo", "team_index = ? AND idx = ?", teamId, departmentIndex)) {
            // The row is read by the DepartmentInfo cursor constructor; a department the team
            // doesn't have gives null.
            return c.moveToFirst() ? new DepartmentInfo(c) : null;
        }
    }

    /**
     * The names from the top department down to the given one, joined with " > ".
     */
    public String getDepartmentPath(String name, long parentIndex) {
        StringBuilder path = new StringBuilder(name == null ? "" : name);
        // Each ancestor's name goes in front, e.g. "Sales" with parent 4, stored as "Korea" with
        // parent 0, gives "Korea > Sales". Parent 0 or a parent not stored ends the walk, and at
        // most 64 steps are taken, so a loop in the parent links still ends.
        for (int depth = 0; parentIndex != 0 && depth < 64; depth++) {
            try (Cursor c = query("DepartmentInfo", "idx = ?", parentIndex)) {
                if (!c.moveToFirst()) {
                    break;
                }
                path.insert(0, getString(c, "name") + " > ");
                parentIndex = getLong(c, "parent");
            }
        }
        return path.toString();
    }

    /**
     * Departments and users whose name contains the query, in the team (any team for 0); each
     * user comes with its department.
     */
    public TeamChildInfo searchTeamChildren(long teamId, String query) {
        TeamChildInfo result = new TeamChildInfo();
        // Team 0 drops the team condition, and args makes the same choice, so the placeholders and
        // values line up.
        String team = teamId == 0L ? "" : "team_index = ? AND ";
        // The query is wrapped in % for LIKE, so "ki" also matches "Kim"; SQLite's LIKE ignores
        // ASCII case by default.
        Object[] args = teamId == 0L ? new Object[]{"%" + query + "%"} : new Object[]{teamId, "%" + query + "%"};
        try (Cursor c = query("DepartmentInfo", team + "name LIKE ?", args)) {
            while (c.moveToNext()) {
                result.departments.add(new DepartmentInfo(c));
            }
        }
        // append adds 0 for the primary_profile placeholder, so only rows with primary_profile 0
        // are found.
        try (Cursor c = query("UserInfo", team + "name LIKE ? AND primary_profile = ?", append(args, 0))) {
            for (UserInfo user : usersFromCursor(c)) {
                user.department = getDepartment(user.teamId, user.createdAt);
                result.users.add(user);
            }
        }
        return result;
    }

    /**
     * searchChildren and searchDepartmentsAndUsers are other names for searchTeamChildren.
     */
    public TeamChildInfo searchChildren(long teamId, String query) {
        return searchTeamChildren(teamId, query);
    }

    public TeamChildInfo searchDepartmentsAndUsers(long teamId, String query) {
        return searchTeamChildren(teamId, query);
    }

    // ---- rooms

    public RoomInfo getRoom(long roomId) {
        try (Cursor c = query("RoomInfo", "room = ?", roomId)) {
            return c.moveToFirst() ? new RoomInfo(c) : null;
        }
    }

    public RoomInfo getRoomInfo(long roomId) {
        return getRoom(roomId);
    }

    /** The stored one-to-one room of the team with this user, or null. */
    public RoomInfo findRoom(long teamId, long userId) {
        // The team's rooms of type 1 are read and filtered in code, because the member list is
        // stored as text in the users column.
        try (Cursor c = query("RoomInfo", "team = ? AND roomtype = ?", teamId, 1)) {
            while (c.moveToNext()) {
                RoomInfo room = new RoomInfo(c);
                // A room matches only when its users list holds exactly this one user.
                if (room.users.size() == 1 && room.users.contains(userId)) {
                    return room;
                }
            }
        }
        return null;
    }

    /**
     * Stored rooms; "active" keeps the open ones, and a keyword keeps those whose name contains it.
     */
    public List<RoomInfo> queryRooms(String filter, String keyword) {
        // "1" gives a valid WHERE to which each filter appends an AND clause; with neither filter
        // every room is read.
        StringBuilder where = new StringBuilder("1");
        List<Object> args = new ArrayList<>();
        if ("active".equals(filter)) {
            where.append(" AND state <> ?");
            // "active" leaves out rooms with state 0.
            args.add(0);
        }
        if (!TextUtils.isEmpty(keyword)) {
            where.append(" AND name LIKE ?");
            args.add("%" + keyword + "%");
        }
        List<RoomInfo> rooms = new ArrayList<>();
        try (Cursor c = query("RoomInfo", where.toString(), args.toArray())) {
            while (c.moveToNext()) {
                rooms.add(new RoomInfo(c));
            }
        }
        return rooms;
    }

    /**
     * Every stored room of the signed-in user (userId, the login ID) whose name contains the keyword.
     */
    public List<RoomInfo> getRooms(String userId, String keyword) {
        return queryRooms("all", keyword);
    }

    public ArrayList<RoomInfo> getRoomsByTeam(long teamId, String filter) {
        ArrayList<RoomInfo> rooms = new ArrayList<>();
        // The rooms for the filter are read first and the team is picked in memory.
        for (RoomInfo room : queryRooms(filter, "")) {
            if (room.teamId == teamId) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    public void sortRooms(List<RoomInfo> rooms) {
        // With no comparator given, RoomInfo's own Comparable order is used.
        Collections.sort(rooms);
    }

    /**
     * Fills in what the rooms don't store: the team's extra, the member names for unnamed rooms and
     * the first member other than the signed-in user.
     */
    public void populateRooms(List<RoomInfo> rooms) {
        long me = getMyIndex();
        for (RoomInfo room : rooms) {
            room.extra = getTeamExtra(room.teamId);
            // The name leaves out the signed-in user, so a two-person room is named after the
            // other member.
            room.generatedName = generateRoomName(room.teamId, room.users);
            for (Long index : room.users) {
                // firstUser keeps its old value when the signed-in user is the only member.
                if (index != me) {
                    room.firstUser = getUser(room.teamId, index);
                    break;
                }
            }
        }
    }

    public List<UserInfo> getRoomUserInfo(RoomInfo room) {
        List<UserInfo> users = new ArrayList<>();
        for (Long index : room.users) {
            // Unknown members come back as placeholders with only their team and index, so there
            // is one entry per member.
            users.add(getUser(room.teamId, index));
        }
        return users;
    }

    /**
     * Inserts or replaces the room by its index.
     */
    public void insertRoom(RoomInfo room) {
        // The replace is keyed by the room column alone, so it covers a room that moved to another
        // team as well.
        db.insertWithOnConflict("RoomInfo", null, RoomMapper.toContentValues(room), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertRooms(List<RoomInfo> rooms) {
        db.beginTransaction();
        try {
            for (RoomInfo room : rooms) {
                insertRoom(room);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * saveRoom and updateRoom both insert or replace, so updating a room not stored adds it.
     */
    public void saveRoom(RoomInfo room) {
        insertRoom(room);
    }

    public void saveRooms(List<RoomInfo> rooms) {
        insertRooms(rooms);
    }

    public void updateRoom(RoomInfo room) {
        insertRoom(room);
    }

    /**
     * Records the room of the chat notification shown last (NotiId type 2).
     */
    public void markRoomNotified(long roomId) {
        db.beginTransaction();
        try {
            // Only one type 2 row exists at a time: the old one is removed in the same transaction
            // before the new one is added.
            db.delete("NotiId", "type = ?", new String[]{"2"});
            ContentValues values = new ContentValues();
            values.put("type", 2);
            values.put("room", roomId);
            db.insert("NotiId", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- messages

    public void saveChats(long teamId, long roomId, List<ChatInfo> chats) {
        // Each message is stored under the team and room passed in, not under any ids on the
        // ChatInfo.
        db.beginTransaction();
        try {
            for (ChatInfo chat : chats) {
                ContentValues values = new ContentValues();
                values.put("team", teamId);
                values.put("room", roomId);
                values.put("msg", chat.messageId);
                values.put("state", chat.state);
                values.put("user", chat.userId);
                values.put("type", chat.type);
                values.put("len", chat.length);
                values.put("content", chat.content);
                // Gson writes a null list as the text "null".
                values.put("tagfeeds", GSON.toJson(chat.tagFeedIds));
                values.put("created", chat.created);
                values.put("files", json(chat.file));
                values.put("filetype", chat.fileType);
                values.put("extras", json(chat.extras));
                // A null users list stays SQL NULL instead of Gson's "null" text.
                values.put("users", chat.userIds == null ? null : GSON.toJson(chat.userIds));
                // Replaced by (team, room, msg), so a message saved again overwrites its earlier
                // row.
                db.insertWithOnConflict("MessageInfo", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The room's stored messages after the given message index, newest first.
     */
    public List<ChatInfo> getMessages(long teamId, long roomId, int offset, int count, long after) {
        List<ChatInfo> chats = new ArrayList<>();
        try (Cursor c = db.query(false, "MessageInfo", null, "team = ? AND room = ? AND msg > ?",
                new String[]{String.valueOf(teamId), String.valueOf(roomId), String.valueOf(after)}, null, null, "msg DESC", offset + "," + count)) {
            while (c.moveToNext()) {
                chats.add(new ChatInfo(c));
            }
        }
        return chats;
    }

    public void updateChatType(long teamId, long roomId, long messageId, int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        // Only the type column changes; nothing is added when the message isn't stored.
        db.update("MessageInfo", values, "team = ? AND room = ? AND msg = ?",
                new String[]{String.valueOf(teamId), String.valueOf(roomId), String.valueOf(messageId)});
    }

    public List<ChatStatusInfo> getChatReadCount(long teamId, long roomId) {
        List<ChatStatusInfo> statuses = new ArrayList<>();
        // Every ChatStatus row of the room, in stored order.
        try (Cursor c = query("ChatStatus", "team = ? AND room = ?", teamId, roomId)) {
            while (c.moveToNext()) {
                statuses.add(new ChatStatusInfo(c));
            }
        }
        return statuses;
    }

    // ---- feed groups

    public FeedGroupInfo getFeedGroup(long feedGroupId) {
        try (Cursor c = query("FeedGroup", "feed_group = ?", feedGroupId)) {
            return c.moveToFirst() ? new FeedGroupInfo(c) : null;
        }
    }

    public List<FeedGroupInfo> getFeedGroups(long teamId) {
        List<FeedGroupInfo> groups = new ArrayList<>();
        try (Cursor c = query("FeedGroup", "team = ?", teamId)) {
            while (c.moveToNext()) {
                groups.add(new FeedGroupInfo(c));
            }
        }
        return groups;
    }

    public void putFeedGroups(List<FeedGroupInfo> groups) {
        db.beginTransaction();
        try {
            for (FeedGroupInfo g : groups) {
                // Every column is written on each save, and the replace is keyed by feed_group
                // alone.
                ContentValues v = new ContentValues();
                v.put("team", g.teamId);
                v.put("feed_group", g.feedGroupId);
                v.put("group_name", g.groupName);
                v.put("user_count", g.userCount);
                v.put("member_type", g.memberType);
                v.put("watch_feed", g.watchFeed);
                v.put("write", g.write);
                v.put("remove", g.remove);
                v.put("reply_write", g.replyWrite);
                v.put("reply_remove", g.replyRemove);
                v.put("alert_type", g.alertType);
                v.put("alert_feed", g.alertFeed);
                v.put("alert_reply", g.alertReply);
                v.put("star", g.star);
                v.put("writable", g.writable);
                v.put("freeze", g.freeze);
                v.put("invite", g.invite);
                v.put("new_feed_count", g.newFeed);
                db.insertWithOnConflict("FeedGroup", null, v, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ThumbnailInfo getFeedGroupThumbnail(long teamId, long feedGroupId) {
        try (Cursor c = query("FeedGroupThumb", "team = ? AND feed_group = ?", teamId, feedGroupId)) {
            return c.moveToFirst() ? new ThumbnailInfo(c) : null;
        }
    }

    public void putFeedGroupThumbnail(long teamId, long feedGroupId, ThumbnailInfo thumbnail) {
        ContentValues values = new ContentValues();
        values.put("team", teamId);
        values.put("feed_group", feedGroupId);
        values.put("host", thumbnail.host);
        values.put("child_path", thumbnail.path);
        // One thumbnail row per feed group, replaced on each put.
        db.insertWithOnConflict("FeedGroupThumb", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The feed groups starred (fixed at the top).
     */
    public List<Long> getAllFixedFeedGroups() {
        return feedGroupIds("star");
    }

    /**
     * The feed groups whose feeds are watched.
     */
    public List<Long> getAllFeedGroupFavorites() {
        return feedGroupIds("watch_feed");
    }

    private List<Long> feedGroupIds(String flag) {
        List<Long> ids = new ArrayList<>();
        // The flag goes into the query text as a column name, and only star and watch_feed reach
        // it from the two callers; a value of 1 marks the group.
        try (Cursor c = query("FeedGroup", flag + " = ?", 1)) {
            while (c.moveToNext()) {
                ids.add(getLong(c, "feed_group"));
            }
        }
        return ids;
    }

    /**
     * Forgets a feed group the signed-in user has left or been blocked from.
     */
    public void saveSession(long feedGroupId) {
        // Only the FeedGroup row is deleted; the group's FeedGroupThumb row and its feeds stay.
        db.delete("FeedGroup", "feed_group = ?", new String[]{String.valueOf(feedGroupId)});
    }

    // ---- feeds

    /**
     * The cached recent feeds, newest first; ContentValuesMapper writes them.
     */
    public List<FeedInfo> getDiskFeeds(int count) {
        List<FeedInfo> feeds = new ArrayList<>();
        // There is no team filter: this gives the newest count feeds of all teams by created time.
        try (Cursor c = db.query(false, "Feed", null, null, null, null, null, "created DESC", String.valueOf(count))) {
            while (c.moveToNext()) {
                FeedInfo f = new FeedInfo();
                f.feedId = getLong(c, "feed");
                f.teamId = getLong(c, "team");
                f.feedGroupId = getLong(c, "feedgroup");
                f.groupName = getString(c, "groupname");
                f.type = getInt(c, "type");
                f.userId = getLong(c, "user");
                f.length = getInt(c, "len");
                f.content = getString(c, "content");
                f.removable = getInt(c, "removable");
                f.watch = getInt(c, "watch");
                f.liked = getInt(c, "liked");
                f.tagFeeds = getString(c, "tagfeeds");
                f.tagUsers = getString(c, "tagusers");
                f.replyCount = getInt(c, "replycount");
                f.likeCount = getInt(c, "likecount");
                f.fileCount = getInt(c, "filecount");
                f.mediaCount = getInt(c, "mediacount");
                f.created = getLong(c, "created");
                f.readCount = getLong(c, "readcount");
                f.parentId = getLong(c, "parent");
                f.inform = getInt(c, "inform");
                feeds.add(f);
            }
        }
        return feeds;
    }

    public List<FileInfo> getFeedFiles(FeedInfo feed) {
        List<FileInfo> files = new ArrayList<>();
        // Files are matched by feed index only, and rows marked is_deleted are returned like the
        // others.
        try (Cursor c = query("FileInfo", "feed_index = ?", feed.feedId)) {
            while (c.moveToNext()) {
                files.add(new FileInfo(c));
            }
        }
        return files;
    }

    /**
     * Gives each feed its writer, with the team name as status line.
     */
    public static void fillFeedUsers(List<FeedInfo> feeds) {
        EstDatabase database = getInstance();
        // getUser gives a placeholder for an unknown writer, so userInfo is never null when
        // displayStatus is set.
        for (FeedInfo feed : feeds) {
            feed.userInfo = database.getUser(feed.teamId, feed.userId);
            feed.userInfo.displayStatus = database.getTeamName(feed.teamId);
        }
    }

    public static void saveFeeds(List<FeedInfo> feeds) {
        // saveFeeds, prepareList and preparePosts each do the same fill as fillFeedUsers.
        fillFeedUsers(feeds);
    }

    public static void prepareList(List<FeedInfo> feeds) {
        fillFeedUsers(feeds);
    }

    public static void preparePosts(List<FeedInfo> feeds) {
        fillFeedUsers(feeds);
    }

    // ---- news

    public void saveNews(List<NewsInfo> news) {
        db.beginTransaction();
        try {
            for (NewsInfo item : news) {
                ContentValues values = new ContentValues();
                // Keyed by the notification id, so an item received twice keeps one row with its
                // latest JSON.
                values.put("noti", item.notiId);
                values.put("created", item.created);
                values.put("json", GSON.toJson(item));
                db.insertWithOnConflict("News", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The newest stored news; list 1 keeps those of watched feeds (push 1).
     */
    public List<NewsInfo> getNews(int list, int count) {
        List<NewsInfo> news = new ArrayList<>();
        // Rows are read newest id first and filtered in memory, because push sits inside the JSON.
        // The loop stops once count items are kept, so list 1 with count 10 may pass over many
        // rows before it has ten.
        try (Cursor c = db.query(false, "News", null, null, null, null, null, "noti DESC", null)) {
            while (c.moveToNext() && news.size() < count) {
                NewsInfo item = GSON.fromJson(getString(c, "json"), NewsInfo.class);
                // Any list other than 1 keeps every item.
                if (list != 1 || item.push == 1) {
                    news.add(item);
                }
            }
        }
        return news;
    }

    /**
     * Marks the given members of a team with a membership state from a user event ("approval",
     * "block"), kept in the user_status column.
     */
    public void updateUserStatus(long teamId, List<Long> users, String status) {
        // A null list changes nothing; an empty one runs an empty transaction.
        if (users == null) return;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_status", status);
            for (Long user : users) {
                // Every profile row of the member in the team gets the status, whatever its
                // organization_index.
                db.update("UserInfo", values, "team_index = ? AND idx = ?",
                        new String[]{String.valueOf(teamId), String.valueOf(user)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---- notification ids

    /**
     * Keeps the summary of a watched feed's notification (NotiId type 1), one row per feed.
     */
    public void saveFeedNotification(long feedId, String summary) {
        db.beginTransaction();
        try {
            // The feed's type 1 row is deleted first, which keeps one summary per feed.
            db.delete("NotiId", "type = ? AND feed = ?", new String[]{"1", String.valueOf(feedId)});
            ContentValues values = new ContentValues();
            values.put("type", 1);
            values.put("feed", feedId);
            values.put("summary", summary);
            db.insert("NotiId", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records a shown chat notification (NotiId type 3: its id and room), so clearing the chat
     * notifications can cancel it later.
     */
    public void saveChatNotification(ChatNotification notification) {
        // A notification without a room is recorded under room 0.
        long roomId = notification.room == null ? 0L : notification.room.roomId;
        db.beginTransaction();
        try {
            // A matching row is removed first, so each id and room pair has one row.
            db.delete("NotiId", "type = ? AND id = ? AND room = ?", new String[]{"3",
                    String.valueOf(notification.notificationId()), String.valueOf(roomId)});
            ContentValues values = new ContentValues();
            values.put("id", notification.notificationId());
            values.put("type", 3);
            values.put("room", roomId);
            db.insert("NotiId", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteFeedNotification(long feedId) {
        // Only the summary row of type 1 is removed; type 3 rows stay.
        db.delete("NotiId", "type = ? AND feed = ?", new String[]{"1", String.valueOf(feedId)});
    }

    /**
     * The ids of the shown notifications (NotiId type 3) of a feed.
     */
    public List<Integer> feedNotificationIds(long feedId) {
        return notificationIds("type = ? AND feed = ?", 3, feedId);
    }

    public List<Integer> notificationIds() {
        // Every recorded chat notification id across all rooms.
        return notificationIds("type = ?", 3);
    }

    private List<Integer> notificationIds(String where, Object... args) {
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = query("NotiId", where, args)) {
            while (c.moveToNext()) {
                ids.add(getInt(c, "id"));
            }
        }
        return ids;
    }
}
