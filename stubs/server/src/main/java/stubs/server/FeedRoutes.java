// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Feed groups, feeds, the notification center (inform), news counts and devices (edge host). */
final class FeedRoutes {
    private FeedRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.add("GET", "v3/news/{#mask}", r -> news(st, r.uid, (int) r.id("mask")));
        s.add("POST", "v3/device/2", r -> device(st, r, true));
        s.add("PUT", "v3/device/2", r -> device(st, r, false));
        s.add("POST", "v3/device/status/notice", r -> {
            List<JsonObject> mine = new ArrayList<>(st.devices.getOrDefault(r.uid, Map.of()).values());
            String token = J.str(r.obj(), "token", "");
            for (int i = 0; i < mine.size(); i++) {
                JsonObject d = mine.get(i);
                if (!token.equals(J.str(d, "token", null))) continue;
                return J.o("deviceSeq", i + 1, "uid", J.str(d, "uid", ""), "useBlockNotice", J.num(d, "useBlockNotice") == null ? 0 : J.num(d, "useBlockNotice"),
                        "useBlockNoticeHoliday", J.num(d, "useBlockNoticeHoliday") == null ? 0 : J.num(d, "useBlockNoticeHoliday"),
                        "blockNoticeStart", J.str(d, "blockNoticeStart", null), "blockNoticeEnd", J.str(d, "blockNoticeEnd", null));
            }
            // a device not registered yet has no setting: all off, as a new device starts
            return J.o("deviceSeq", 0, "uid", "", "useBlockNotice", 0, "useBlockNoticeHoliday", 0);
        });
        s.add("GET", "v3/user/alert", r -> J.o("alert", J.o("note", st.notePush.getOrDefault(r.uid, 1))));
        s.add("PUT", "v3/user/alert", r -> {
            JsonElement a = r.obj().get("alert");
            if (a == null || !a.isJsonObject() || J.num(a.getAsJsonObject(), "note") == null) throw new Http(400, "invalid_request", "alert.note is required");
            st.notePush.put(r.uid, J.num(a.getAsJsonObject(), "note") == 0 ? 0 : 1);
            return J.o("alert", J.o("note", st.notePush.get(r.uid)));
        });

        s.add("GET", "v3/feedgroups/star", r -> J.o("feedgroups", stars(st, r.uid, null)));
        s.add("GET", "v3/feedgroups/star/{#team}", r -> J.o("feedgroups", stars(st, r.uid, r.id("team"))));
        s.add("PUT", "v3/feedgroups/star", r -> {
            List<Long> ids = new ArrayList<>(new LinkedHashSet<>(J.longs(r.obj(), "feedgroups")));
            ids.removeIf(id -> !st.groups.containsKey(id) || !st.groups.get(id).members.contains(r.uid));
            st.stars.put(r.uid, ids);
            return null;
        });
        s.add("GET", "v3/feedgroups/freeze", r -> frozen(st, r.uid, null));
        s.add("GET", "v3/feedgroups/freeze/{#team}", r -> frozen(st, r.uid, r.id("team")));
        s.add("GET", "v3/feedgroups/{#team}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            return J.o("feedgroups", t.feedgroups.stream().filter(g -> g.members.contains(r.uid)).map(g -> groupJson(st, g, r.uid)).toList());
        });
        s.add("GET", "v3/feedgroup/{#fg}", r -> groupJson(st, group(st, r), r.uid));
        s.add("PUT", "v3/feedgroup/{#fg}", r -> {
            State.Group g = group(st, r);
            JsonObject b = r.obj();
            State.GroupSetting set = g.settings.get(r.uid);
            if (g.alerttype == 2 && !g.managers.contains(r.uid) && (J.num(b, "alertfeed") != null || J.num(b, "alertreply") != null))
                throw Http.forbidden("Only managers set the alerts of feed group " + g.index);
            if (J.num(b, "watchfeed") != null) set.watchfeed = J.num(b, "watchfeed");
            if (J.num(b, "alertfeed") != null) set.alertfeed = J.num(b, "alertfeed");
            if (J.num(b, "alertreply") != null) set.alertreply = J.num(b, "alertreply");
            if (J.num(b, "alerttype") != null) set.alerttype = J.num(b, "alerttype");
            Integer star = J.num(b, "star");
            List<Long> mine = st.stars.computeIfAbsent(r.uid, k -> new ArrayList<>());
            if (star != null && star == 0) mine.remove(g.index);
            if (star != null && star != 0 && !mine.contains(g.index)) mine.add(g.index);
            return null;
        });
        s.add("POST", "v3/feedgroup/{#team}", r -> createGroup(st, r, s.port()));

        s.add("GET", "v3/feeds/{#count}", r -> feeds(st, r, 0, 0));
        s.add("GET", "v3/feeds/{#count}/{#way}", r -> feeds(st, r, (int) r.id("way"), 0));
        s.add("GET", "v3/feeds/{#count}/{#way}/{#start}", r -> feeds(st, r, (int) r.id("way"), r.id("start")));
        s.add("GET", "v3/feeds/count/{#start}", r -> J.o("cnt", visibleFeeds(st, r).stream().filter(f -> f.id > r.id("start")).count()));
        s.add("POST", "v3/feed/{#fg}/{#type}", r -> postFeed(st, r));

        s.add("GET", "v3/inform/feeds/{#watch}/{#count}", r -> informs(st, r, 0, 0));
        s.add("GET", "v3/inform/feeds/{#watch}/{#count}/{#way}", r -> informs(st, r, (int) r.id("way"), 0));
        s.add("GET", "v3/inform/feeds/{#watch}/{#count}/{#way}/{#start}", r -> informs(st, r, (int) r.id("way"), r.id("start")));
        s.add("GET", "v3/inform/feeds/count/{#watch}/{#start}", r -> J.o("cnt", mine(st, r.uid, (int) r.id("watch")).stream().filter(i -> i.noti > r.id("start")).count()));
        s.add("PUT", "v3/inform/feed/reset/{#noti}", r -> {
            State.Inform i = st.informs.getOrDefault(r.uid, List.of()).stream().filter(x -> x.noti == r.id("noti")).findFirst()
                    .orElseThrow(() -> Http.notFound("Notification " + r.id("noti")));
            i.status = 1;
            st.emit(List.of(r.uid), "inform.readfeed", "inform", u -> informJson(st, i));
            return null;
        });
        s.add("DELETE", "v3/inform/feeds/{#watch}", r -> removeInforms(st, r, null));
        s.add("DELETE", "v3/inform/feeds/{#watch}/{#noti}", r -> removeInforms(st, r, List.of(r.id("noti"))));
        s.add("PUT", "v3/inform/feeds/{#watch}", r -> removeInforms(st, r, J.longs(r.obj(), "notis")));
    }

    // ---- counts and devices ----
    /** Mask bits: chat 1, feed 2, info 4, bbs 8, note 16; an unasked count is 0. */
    static JsonObject news(State st, long uid, int mask) {
        int groups = 0;
        for (State.Group g : st.groups.values()) if (g.members.contains(uid)) groups += newFeeds(st, g, uid);
        int feed = 0, watch = 0;
        for (State.Inform i : st.informs.getOrDefault(uid, List.of())) {
            if (i.status == 0 && i.watch == 0) feed++;
            if (i.status == 0 && i.watch == 1) watch++;
        }
        return J.o("chat", (mask & 1) != 0 ? st.unreadChats(uid) : 0, "newsgroup", (mask & 2) != 0 ? groups : 0,
                "informfeed", (mask & 4) != 0 ? feed : 0, "informwatch", (mask & 4) != 0 ? watch : 0,
                "informnotice", 0, "note", (mask & 16) != 0 ? NoteRoutes.unread(st, uid) : 0);
    }

    /** POST registers a push token; PUT updates a known one (403 for an unknown token, the app then POSTs). */
    private static Object device(State st, Req r, boolean create) {
        JsonObject b = r.obj();
        String token = J.str(b, "token", "");
        if (token.isEmpty()) throw new Http(400, "invalid_request", "token is required");
        Map<String, JsonObject> mine = st.devices.computeIfAbsent(r.uid, k -> new java.util.LinkedHashMap<>());
        JsonObject known = mine.get(token);
        if (known == null && !create) throw Http.forbidden("Unknown device token");
        if (known == null) mine.put(token, known = new JsonObject());
        for (Map.Entry<String, JsonElement> e : b.entrySet()) known.add(e.getKey(), e.getValue());
        return null;
    }

    // ---- feed groups ----
    static State.Group group(State st, Req r) {
        State.Group g = st.groups.get(r.id("fg"));
        if (g == null) throw Http.notFound("Feed group " + r.id("fg"));
        if (!g.members.contains(r.uid)) throw Http.forbidden("Not a member of feed group " + g.index);
        return g;
    }

    static int newFeeds(State st, State.Group g, long uid) {
        long seen = g.settings.get(uid).seen;
        return (int) st.feeds.values().stream().filter(f -> f.group == g.index && f.id > seen && f.user != uid).count();
    }

    /** membertype 2 = manager, 1 = member; write/writable 1 when the caller may post. */
    static JsonObject groupJson(State st, State.Group g, long uid) {
        State.GroupSetting set = g.settings.get(uid);
        boolean manager = g.managers.contains(uid);
        int write = "all".equals(g.write) || manager ? 1 : 0;
        JsonObject o = J.o("feedgroup", g.index, "team", g.team, "groupname", g.name, "usercount", g.members.size(),
                "membertype", manager ? 2 : 1, "watchfeed", set.watchfeed, "write", write, "remove", manager ? 1 : 0,
                "replywrite", manager || g.replywrite != 2 ? 1 : 0, "replyremove", manager ? 1 : 0, "alerttype", g.alerttype, "alertfeed", set.alertfeed,
                "alertreply", set.alertreply, "star", st.stars.getOrDefault(uid, List.of()).contains(g.index) ? 1 : 0,
                "writable", write, "freeze", g.freeze ? 1 : 0, "invite", g.invite, "newfeed", newFeeds(st, g, uid));
        int slash = g.coverimage.indexOf('/');
        if (slash > 0) o.add("thumbnail", J.o("host", g.coverimage.substring(0, slash), "path", g.coverimage.substring(slash + 1), "width", 0, "height", 0));
        return o;
    }

    private static List<Long> stars(State st, long uid, Long team) {
        List<Long> out = new ArrayList<>();
        for (long id : st.stars.getOrDefault(uid, List.of())) {
            State.Group g = st.groups.get(id);
            if (g != null && g.members.contains(uid) && (team == null || g.team == team)) out.add(id);
        }
        return out;
    }

    private static Object frozen(State st, long uid, Long team) {
        return J.o("feedgroups", st.groups.values().stream()
                .filter(g -> g.freeze && g.members.contains(uid) && (team == null || g.team == team)).map(g -> g.index).toList());
    }

    /** 400 for a bad name, 409 for a name the team already has, 403/413 for bad or too many users. */
    private static Object createGroup(State st, Req r, int port) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        JsonObject b = r.obj();
        String name = J.str(b, "name", "").trim();
        if (name.isEmpty() || name.length() > 50) throw new Http(400, "invalid_name", "The name must have 1 to 50 characters");
        if (t.feedgroups.stream().anyMatch(g -> g.name.equalsIgnoreCase(name))) throw new Http(409, "duplicate_name", "The team has a feed group named " + name);
        List<Long> users = new ArrayList<>(new LinkedHashSet<>(J.longs(b, "users"))), invalid = new ArrayList<>();
        users.remove(r.uid);
        for (long u : users) {
            State.Member m = State.member(t, u);
            if (m == null || !"approval".equals(m.status)) invalid.add(u);
        }
        if (!invalid.isEmpty()) throw new Http(403, J.o("error", "invalid_user", "invalid_users", invalid));
        int max = st.config("feed_group_max_usercount", 300);
        if (users.size() + 1 > max) throw new Http(413, J.o("error", "max_user", "max_usercount", max));
        State.Group g = new State.Group();
        g.index = st.next();
        g.team = t.index;
        g.name = name;
        g.created = State.now();
        Integer invite = J.num(b, "invite");
        g.invite = invite == null ? 1 : invite;
        g.coverimage = GroupRoutes.cover(st, r, port, J.str(b, "coverimage", null), "");
        g.members.add(r.uid);
        g.members.addAll(users);
        g.managers.add(r.uid);
        long last = st.feeds.keySet().stream().mapToLong(Long::longValue).max().orElse(0);
        for (long u : g.members) g.settings.computeIfAbsent(u, k -> new State.GroupSetting()).seen = last;
        t.feedgroups.add(g);
        st.groups.put(g.index, g);
        st.emit(users, "feedgroup.join", "feedgroup", u -> groupJson(st, g, u));
        return J.o("feedgroup", g.index);
    }

    // ---- feeds ----
    static JsonObject feedJson(State st, State.Feed f, long uid) {
        State.Group g = st.groups.get(f.group);
        List<JsonObject> likes = new ArrayList<>(), reads = new ArrayList<>();
        f.likes.forEach((u, t) -> likes.add(J.o("user", u, "created", t)));
        f.reads.forEach((u, t) -> reads.add(J.o("user", u, "created", t)));
        long media = f.files.stream().map(st.files::get).filter(x -> x != null && !"normal".equals(x.type)).count();
        return J.o("team", f.team, "feedgroup", f.group, "groupname", g.name, "feed", f.id, "type", f.type, "user", f.user,
                "push", f.push, "len", f.content.length(), "content", f.content,
                "removable", f.user == uid && g.remove != 2 || g.managers.contains(uid) ? 1 : 0, "watch", f.watchers.contains(uid) ? 1 : 0,
                "liked", f.likes.containsKey(uid) ? 1 : 0, "tagfeeds", J.pipe(f.tagfeeds), "tagusers", J.pipe(f.tagusers),
                "replycount", st.replies.values().stream().filter(x -> x.feed == f.id).count(), "likecount", f.likes.size(),
                "filecount", f.files.size(), "mediacount", media, "readcount", f.reads.size(), "created", f.created,
                "files", FileRoutes.filesJson(st, f.files), "replies", List.of(), "likes", likes, "reads", reads, "inform", 0);
    }

    /** Feeds of the caller's feed groups, filtered by ?team, group, user, search; filecount/filetype ask for feeds with files. */
    private static List<State.Feed> visibleFeeds(State st, Req r) {
        Long team = r.ql("team"), group = r.ql("group"), user = r.ql("user");
        String search = r.q("search");
        boolean files = r.q("filecount") != null && !"0".equals(r.q("filecount")) || r.q("filetype") != null;
        return st.feeds.values().stream().filter(f -> st.groups.get(f.group).members.contains(r.uid)
                && (team == null || f.team == team) && (group == null || f.group == group) && (user == null || f.user == user)
                && (search == null || f.content.contains(search)) && (!files || !f.files.isEmpty())).toList();
    }

    /** Newest first. Opening a group's newest page clears its newfeed count. */
    private static Object feeds(State st, Req r, int way, long start) {
        List<State.Feed> page = State.page(visibleFeeds(st, r), f -> f.id, (int) r.id("count"), way, start);
        Long group = r.ql("group");
        if (group != null && way == 0 && st.groups.containsKey(group) && st.groups.get(group).members.contains(r.uid)) {
            State.GroupSetting set = st.groups.get(group).settings.get(r.uid);
            set.seen = Math.max(set.seen, st.feeds.values().stream().filter(f -> f.group == group).mapToLong(f -> f.id).max().orElse(0));
        }
        Collections.reverse(page);
        return J.o("feeds", page.stream().map(f -> feedJson(st, f, r.uid)).toList());
    }

    /** Posting: feed.feed to the group; each tagged member gets an inform entry and feed.tagfeed. */
    private static Object postFeed(State st, Req r) {
        State.Group g = group(st, r);
        int type = (int) r.id("type");
        if (type != 1 && type != 2) throw new Http(400, "invalid_request", "Feed type must be 1 (text) or 2 (HTML)");
        if (groupJson(st, g, r.uid).get("write").getAsInt() != 1) throw Http.forbidden("Writing is not allowed in feed group " + g.index);
        JsonObject b = r.obj();
        State.Feed f = new State.Feed();
        f.content = J.str(b, "content", "");
        if (f.content.isBlank() && J.strs(b, "ids").isEmpty()) throw new Http(400, "invalid_request", "Empty feed");
        J.strs(b, "ids").forEach(id -> FileRoutes.readable(st, r.uid, id));
        f.id = st.next();
        f.group = g.index;
        f.team = g.team;
        f.user = r.uid;
        f.type = type;
        f.created = State.now();
        Integer push = J.num(b, "push");
        f.push = push == null ? 0 : push;
        f.tagfeeds = J.longs(b, "tagfeeds");
        f.tagusers = new ArrayList<>(new LinkedHashSet<>(J.longs(b, "tagusers")));
        f.tagusers.removeIf(u -> !g.members.contains(u));
        f.watchers.add(r.uid);
        f.files = FileRoutes.attach(st, r.uid, f.team, J.strs(b, "ids"), x -> x.feed = f.id);
        st.feeds.put(f.id, f);
        st.emit(g.members, "feed.feed", "feed", u -> feedJson(st, f, u));
        List<Long> tagged = new ArrayList<>(f.tagusers);
        tagged.remove(r.uid);
        for (long u : tagged) inform(st, u, "tagfeed", 0, f, r.uid, null);
        st.emit(tagged, "feed.tagfeed", "feed", u -> feedJson(st, f, u));
        return J.o("feed", f.id);
    }

    /** A notification-center entry for user to about feed f (and reply x, or null), caused by user by; watch 1 = a watched feed. */
    static void inform(State st, long to, String type, int watch, State.Feed f, long by, State.Reply x) {
        State.Inform i = new State.Inform();
        i.noti = st.next();
        i.type = type;
        i.watch = watch;
        i.team = f.team;
        i.group = f.group;
        i.feed = f.id;
        i.user = by;
        i.feeduser = f.user;
        i.content = x == null ? f.content : x.content;
        i.push = f.push;
        i.created = State.now();
        if (x != null) {
            i.reply = x.id;
            i.parent = ReplyRoutes.parent(x);
            i.replyuser = x.user;
        }
        st.informs.computeIfAbsent(to, k -> new ArrayList<>()).add(i);
    }

    // ---- inform ----
    static JsonObject informJson(State st, State.Inform i) {
        State.Group g = st.groups.get(i.group);
        return J.o("team", i.team, "feedgroup", i.group, "groupname", g == null ? "" : g.name, "noti", i.noti, "type", i.type,
                "status", i.status, "user", i.user, "len", i.content.length(), "content", i.content, "joincount", 0,
                "feed", i.feed, "push", i.push, "created", i.created, "feeduser", i.feeduser, "reply", i.reply,
                "parent", i.parent, "replyuser", i.replyuser);
    }

    private static List<State.Inform> mine(State st, long uid, int watch) {
        return st.informs.getOrDefault(uid, List.of()).stream().filter(i -> i.watch == watch).toList();
    }

    private static Object informs(State st, Req r, int way, long start) {
        List<State.Inform> page = State.page(mine(st, r.uid, (int) r.id("watch")), i -> i.noti, (int) r.id("count"), way, start);
        Collections.reverse(page);
        return J.o("notis", page.stream().map(i -> informJson(st, i)).toList());
    }

    /** ids null = all of that kind (?read=1: only the read ones). */
    private static Object removeInforms(State st, Req r, List<Long> ids) {
        int watch = (int) r.id("watch");
        boolean readOnly = r.qb("read");
        List<State.Inform> all = st.informs.getOrDefault(r.uid, new ArrayList<>()), gone = new ArrayList<>();
        for (State.Inform i : all)
            if (i.watch == watch && (ids == null ? !readOnly || i.status == 1 : ids.contains(i.noti))) gone.add(i);
        if (ids != null && ids.size() == 1 && gone.isEmpty()) throw Http.notFound("Notification " + ids.get(0));
        all.removeAll(gone);
        if (!gone.isEmpty()) st.emit(List.of(r.uid), "inform.removefeed", "inform", u -> informJson(st, gone.get(gone.size() - 1)));
        return null;
    }
}
