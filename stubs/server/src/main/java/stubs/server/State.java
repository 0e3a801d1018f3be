// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

/** The server's memory: the seed from data.json plus everything the calls change. Guarded by its own lock. */
final class State {
    // ---- data.json ----
    static final class Data {
        List<Client> clients = new ArrayList<>();
        JsonObject server = new JsonObject(), config = new JsonObject(), app_version = new JsonObject();
        Limits limits = new Limits();
        List<User> users = new ArrayList<>();
        List<Team> teams = new ArrayList<>();
        /** Service notices of the plain host: {title, body, time (epoch seconds)}. */
        List<JsonObject> notices = new ArrayList<>();
        /** The license a team made on the team web page starts with. */
        JsonObject new_team_license = new JsonObject();
    }

    static final class Client { String id, secret; }

    static final class Limits {
        long access_token_ttl = 3600, refresh_token_ttl = 1209600, otp_ttl = 180, online_window = 300;
        int password_fail_limit = 5, preview_length = 1000;
    }

    static final class User {
        long index;
        String account, password, name = "", email = "", mobile = "", phone = "", birthday = "", message = "", profile_image = "";
        boolean otp, active = true, deleted, password_expired;
        /** A bot posts its greeting when a room with it is opened (POST v3/message/bot/init). */
        boolean bot;
        String greeting = "";
        /** The scroll buttons a bot's greeting offers (extras v2: type, button_text, response_text, id). */
        JsonArray buttons;
        transient int fails;
    }

    static final class Team {
        long index;
        String name, invite_user = "all";
        JsonObject license = new JsonObject();
        List<Dept> departments = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Group> feedgroups = new ArrayList<>();
        /** The statuses a member may pick in this team (GET v3/team/{team}/userstatus). */
        List<UserStatus> userstatus = new ArrayList<>();
        transient long time;
    }

    static final class UserStatus {
        long index;
        String name = "";
        int seq;
    }

    static final class Dept {
        long index, parent;
        String name = "";
        transient long time;
    }

    /**
     * A user in a team: primary department, concurrent positions ("also"), status "approval"/"wait"/"exit"/"block".
     * message, mobile, phone and profile_image, when set, are the team profile over the user's own.
     */
    static final class Member {
        /** alternative: the member standing in for this one (0 none), GET internal/user/alternative. */
        long user, department, user_status_index, alternative;
        List<Long> also = new ArrayList<>();
        List<String> role = new ArrayList<>();
        String status = "approval", position = "", job_title = "", user_status = "", memo = "", message, mobile, phone, profile_image;
        transient long time;
    }

    static final class Group {
        long index;
        String name = "";
        List<Long> members = new ArrayList<>(), managers = new ArrayList<>();
        boolean freeze;
        /** Policies, 1 = every member, 2 = managers only: invite, write (as "all"/"admin"), remove, replywrite, replyremove, alerttype. */
        int invite = 1, remove = 1, replywrite = 1, replyremove = 1, alerttype = 1, alertfeed = 1, alertreply = 1;
        String write = "all", coverimage = "";
        transient long team, created;
        transient Map<Long, GroupSetting> settings = new LinkedHashMap<>();

        /** A new member's own settings start from the group's alert defaults. */
        GroupSetting newSetting() {
            GroupSetting x = new GroupSetting();
            x.alertfeed = alertfeed;
            x.alertreply = alertreply;
            return x;
        }
    }

    // ---- runtime ----
    static final class GroupSetting {
        int watchfeed = 1, alertfeed = 1, alertreply = 1, alerttype;
        long seen;
    }

    static final class Session {
        final long uid;
        final Map<String, Long> access = new HashMap<>();
        String refresh;
        long refreshExp, seen;
        boolean listening = true;
        final ArrayDeque<JsonObject> queue = new ArrayDeque<>();

        Session(long uid) { this.uid = uid; }
    }

    static final class Room {
        long id, team, created, updated;
        int type;
        String name = "";
        final Map<Long, RoomMember> members = new LinkedHashMap<>();
        final List<Msg> msgs = new ArrayList<>();
    }

    static final class RoomMember {
        long since, read;
        int alert = 1, star;
        final java.util.Set<Long> hidden = new java.util.HashSet<>();
    }

    static final class Msg {
        long id, user, created;
        int type;
        String content = "";
        List<Long> users = new ArrayList<>(), tagfeeds = new ArrayList<>();
        JsonElement extras;
    }

    static final class Feed {
        long id, group, team, user, created;
        int type, push;
        String content = "";
        List<Long> tagusers = new ArrayList<>(), tagfeeds = new ArrayList<>();
        List<String> files = new ArrayList<>();
        final List<Long> watchers = new ArrayList<>();
        final Map<Long, Long> likes = new LinkedHashMap<>(), reads = new LinkedHashMap<>();
    }

    /** A reply to a feed; parent is the reply it answers (0 = top level). */
    static final class Reply {
        long id, feed, parent, user, created;
        String content = "";
        List<Long> tagusers = new ArrayList<>(), tagfeeds = new ArrayList<>();
        List<String> files = new ArrayList<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();
    }

    /** A note: type 1 plain, 2 markup; to = recipient -> read time (0 unread); gone = users who deleted it. */
    static final class Note {
        long id, team, user, parent, created, sendtime;
        int type;
        String title = "", content = "";
        List<Long> tagusers = new ArrayList<>(), tagfeeds = new ArrayList<>();
        List<String> files = new ArrayList<>();
        final Map<Long, Long> to = new LinkedHashMap<>();
        final java.util.Set<Long> gone = new java.util.HashSet<>();
        boolean delivered;
    }

    /** A stored file or folder of a user's storage in a team; location "normal", "stash" or "trash". */
    static final class StoredFile {
        String id, name = "", type = "normal", folder = FileRoutes.ROOT, location = "normal", origin;
        long owner, team, size, created, modified, room, msg, feed, reply, note;
        byte[] data = new byte[0];
    }

    static final class Inform {
        long noti, created, team, group, feed, user, feeduser, reply, parent, replyuser;
        int watch, status, push;
        String type, content = "";
    }

    record Otp(String code, String dest, long exp) {}

    final Data d;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Team> teams = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Long, Feed> feeds = new LinkedHashMap<>();
    final Map<Long, List<Inform>> informs = new HashMap<>();
    final Map<Long, Reply> replies = new LinkedHashMap<>();
    final Map<Long, Note> notes = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<Long, Integer> notePush = new HashMap<>();
    final Map<Long, List<Long>> stars = new HashMap<>();
    final Map<Long, JsonArray> bookmarks = new HashMap<>();
    /** Profile images by key, served at /profile/{key} and /r{N}x{N}/profile/{key}. */
    final Map<String, byte[]> images = new HashMap<>();
    /** Document conversions by job key: {code (htmlErrCode), html}. */
    final Map<String, JsonObject> docs = new HashMap<>();
    final Map<Long, Map<String, JsonObject>> devices = new HashMap<>();
    final Map<String, Session> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    final Map<Long, Otp> otps = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long ids = 10000;
    private boolean closed;

    static State load(Path file) throws IOException {
        return new State(new Gson().fromJson(Files.readString(file), Data.class));
    }

    private State(Data d) {
        this.d = d;
        long t = now();
        for (User u : d.users) users.put(u.index, u);
        for (Team team : d.teams) {
            teams.put(team.index, team);
            team.time = t;
            team.departments.forEach(x -> x.time = t);
            team.members.forEach(m -> m.time = t);
            for (Group g : team.feedgroups) {
                g.team = team.index;
                g.created = t;
                for (long u : g.managers) if (!g.members.contains(u)) g.members.add(u);
                for (long u : g.members) g.settings.put(u, g.newSetting());
                groups.put(g.index, g);
            }
        }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    long next() { return ++ids; }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    int config(String key, int def) {
        JsonElement e = d.config.get(key);
        return e == null ? def : e.getAsInt();
    }

    // ---- lookups ----
    User user(long id) {
        User u = users.get(id);
        if (u == null) throw Http.notFound("User " + id);
        return u;
    }

    User byLogin(String login) {
        if (login == null) return null;
        for (User u : users.values())
            if (login.equalsIgnoreCase(u.account) || login.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    Team team(long id) {
        Team t = teams.get(id);
        if (t == null) throw Http.notFound("Team " + id);
        return t;
    }

    static Member member(Team t, long uid) {
        for (Member m : t.members) if (m.user == uid) return m;
        return null;
    }

    /** The caller's membership; 403 unless approved. */
    Member approved(Team t, long uid) {
        Member m = member(t, uid);
        if (m == null || !"approval".equals(m.status)) throw Http.forbidden("Not a member of team " + t.index);
        return m;
    }

    static Dept dept(Team t, long id) {
        for (Dept x : t.departments) if (x.index == id) return x;
        return null;
    }

    // ---- sessions and tokens ----
    JsonObject login(User u) {
        Session s = new Session(u.index);
        s.refresh = token();
        byRefresh.put(s.refresh, s);
        return issue(s);
    }

    JsonObject issue(Session s) {
        String a = token();
        long ttl = d.limits.access_token_ttl;
        byAccess.put(a, s);
        s.access.put(a, now() + ttl);
        s.refreshExp = now() + d.limits.refresh_token_ttl;
        s.seen = now();
        return J.o("access_token", a, "token_type", "bearer", "expires_in", ttl, "refresh_token", s.refresh);
    }

    void authorize(Req r) {
        String h = r.authorization;
        if (h == null || !h.regionMatches(true, 0, "bearer ", 0, 7)) throw new Http(401, "invalid_token", "No access token was sent");
        String a = h.substring(7).trim();
        Session s = byAccess.get(a);
        if (s == null) throw new Http(401, "invalid_token", "The access token is unknown");
        if (s.access.get(a) < now()) {
            s.access.remove(a);
            byAccess.remove(a);
            throw new Http(401, "invalid_token", "The access token has expired");
        }
        s.seen = now();
        r.session = s;
        r.uid = s.uid;
    }

    String online(long uid) {
        long since = now() - d.limits.online_window;
        for (Session s : byRefresh.values()) if (s.uid == uid && s.seen >= since) return "online";
        return "offline";
    }

    // ---- events ----
    /** Queues {type, key: payload(user)} for every listening session of the users. */
    void emit(Collection<Long> uids, String type, String key, Function<Long, JsonElement> payload) {
        for (Session s : byRefresh.values()) {
            if (!s.listening || !uids.contains(s.uid)) continue;
            JsonObject e = J.o("type", type);
            if (key != null) e.add(key, payload.apply(s.uid));
            s.queue.add(e);
        }
        notifyAll();
    }

    /** The long poll: waits up to lp_wait_timeout seconds for events. */
    JsonObject poll(Session s) throws InterruptedException {
        s.listening = true;
        long end = System.currentTimeMillis() + 1000L * config("lp_wait_timeout", 30);
        for (long left; s.queue.isEmpty() && s.listening && !closed && (left = end - System.currentTimeMillis()) > 0; ) wait(left);
        List<JsonObject> out = new ArrayList<>(s.queue);
        s.queue.clear();
        return J.o("events", out);
    }

    /** Stops queueing for the session until its next poll. */
    void stopListening(Session s) {
        s.listening = false;
        s.queue.clear();
        notifyAll();
    }

    synchronized void close() {
        closed = true;
        notifyAll();
    }

    // ---- users and teams as JSON ----
    static JsonObject deptJson(Dept x) { return J.o("index", x.index, "name", x.name, "parent", x.parent, "is_delete", false); }

    JsonObject userJson(User u) {
        return J.o("index", u.index, "user", u.index, "name", u.name, "email", u.email, "account", u.account,
                "birthday", u.birthday, "is_lunar", false, "profile_image", u.profile_image, "message", u.message,
                "mobile", u.mobile, "phone", u.phone, "is_active", u.active, "is_delete", u.deleted, "is_bot", u.bot,
                "pc_status", "offline", "mobile_status", online(u.index));
    }

    /** A member as UserInfo, placed in one of its departments (the organization index). */
    JsonObject memberJson(Team t, Member m, long deptIndex) {
        User u = user(m.user);
        Dept x = dept(t, deptIndex);
        JsonObject o = userJson(u);
        o.addProperty("team", t.index);
        o.addProperty("status", m.status);
        o.addProperty("user_status", m.user_status);
        o.addProperty("memo", m.memo);
        o.addProperty("position", m.position);
        o.addProperty("job_title", m.job_title);
        o.addProperty("message", m.message != null ? m.message : u.message);
        o.addProperty("mobile", m.mobile != null ? m.mobile : u.mobile);
        o.addProperty("phone", m.phone != null ? m.phone : u.phone);
        o.addProperty("profile_image", m.profile_image != null ? m.profile_image : u.profile_image);
        o.add("department", x == null ? null : deptJson(x));
        o.addProperty("organization_index", deptIndex);
        o.addProperty("is_primary", deptIndex == m.department);
        return o;
    }

    /** The Team entry of UserInfo.teams. */
    JsonObject teamOfUser(Team t, Member m) {
        User u = user(m.user);
        Dept x = dept(t, m.department);
        return J.o("index", t.index, "name", t.name, "status", m.status, "role", m.role, "is_profile", teamProfile(m),
                "profile_image", m.profile_image != null ? m.profile_image : u.profile_image, "message", m.message != null ? m.message : u.message,
                "mobile", m.mobile != null ? m.mobile : u.mobile, "phone", m.phone != null ? m.phone : u.phone,
                "position", m.position, "job_title", m.job_title, "department", x == null ? null : deptJson(x),
                "user_status", m.user_status, "memo", m.memo);
    }

    /** Whether the member has a team profile of its own. */
    static boolean teamProfile(Member m) { return m.message != null || m.mobile != null || m.phone != null || m.profile_image != null; }

    JsonObject teamJson(Team t, Member me) {
        return J.o("index", t.index, "name", t.name, "status", me.status, "time", t.time,
                "invite_user", t.invite_user, "user_role", me.role);
    }

    /** Members placed in a department (0 = the team's top level). */
    List<JsonObject> usersIn(Team t, long dept, boolean concurrent) {
        List<JsonObject> out = new ArrayList<>();
        for (Member m : t.members) {
            long primary = dept(t, m.department) == null ? 0 : m.department;
            if (primary == dept || concurrent && dept != 0 && m.also.contains(dept)) out.add(memberJson(t, m, dept));
        }
        return out;
    }

    JsonArray departments(Team t, long parent, boolean withUsers, boolean concurrent) {
        JsonArray a = new JsonArray();
        for (Dept x : t.departments) {
            if (x.parent != parent) continue;
            JsonObject o = deptJson(x);
            o.add("users", J.j(withUsers ? usersIn(t, x.index, concurrent) : List.of()));
            o.add("department", departments(t, x.index, withUsers, concurrent));
            a.add(o);
        }
        return a;
    }

    /** Unread messages of the user across rooms. */
    int unreadChats(long uid) {
        int n = 0;
        for (Room r : rooms.values()) if (r.members.containsKey(uid)) n += ChatRoutes.unread(r, uid);
        return n;
    }

    /** Paging by {count}/{way}/{start} over a list in ascending id order: way 0 the newest page, 1 older than start, 2 newer than start. */
    static <T> List<T> page(List<T> asc, ToLongFunction<T> id, int count, int way, long start) {
        if (way < 0 || way > 2 || count < 0) throw new Http(400, "invalid_request", "Bad paging " + count + "/" + way);
        List<T> sel = new ArrayList<>();
        for (T x : asc) if (way == 0 || way == 1 && id.applyAsLong(x) < start || way == 2 && id.applyAsLong(x) > start) sel.add(x);
        if (way == 2) return new ArrayList<>(sel.subList(0, Math.min(count, sel.size())));
        return new ArrayList<>(sel.subList(Math.max(0, sel.size() - count), sel.size()));
    }
}
