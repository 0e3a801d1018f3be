// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Feed-group membership and policy (edge host): invites, members, managers, leaving and expelling,
 * the base settings, the group's files, and the tag searches (users of a group or team, feeds by
 * number). Events: feedgroup.join to the invited, feedgroup.detach to whoever leaves or is expelled,
 * feedgroup.admin and feedgroup.config to the members; inform entries join, exit, admin, rename.
 */
final class GroupRoutes {
    private GroupRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.add("POST", "v3/feedgroup/join/{#fg}", r -> invite(st, r));
        s.add("GET", "v3/feedgroup/base/{#fg}", r -> base(st, FeedRoutes.group(st, r), r.uid));
        s.add("PUT", "v3/feedgroup/base/{#fg}", r -> setBase(st, r, s.port()));
        s.add("GET", "v3/feedgroup/users/{#fg}", r -> users(st, r, false));
        s.add("GET", "v3/feedgroup/users/{#fg}/{#others}", r -> users(st, r, r.id("others") == 1));
        s.add("PUT", "v3/feedgroup/admins/{#fg}", r -> admins(st, r));
        s.add("DELETE", "v3/feedgroup/user/prepare/{#fg}", r -> exitCondition(FeedRoutes.group(st, r), r.uid));
        s.add("DELETE", "v3/feedgroup/user/{#fg}", r -> leave(st, r));
        s.add("DELETE", "v3/feedgroup/user/{#fg}/{#user}", r -> {
            State.Group g = managed(st, r);
            long u = r.id("user");
            if (u == r.uid) throw new Http(400, "invalid_request", "Leave the feed group instead of expelling yourself");
            if (!g.members.contains(u)) throw Http.notFound("Member " + u + " of feed group " + g.index);
            detach(st, g, u);
            inform(st, u, "exit", g, r.uid, "");
            return null;
        });
        s.add("GET", "v3/feedgroup/files/{#fg}/{#count}/{#start}", r -> {
            State.Group g = FeedRoutes.group(st, r);
            boolean replies = r.qb("replies"), own = r.qb("own");
            return FileRoutes.list(st, r, st.files.values().stream().filter(f -> f.feed != 0 && st.feeds.containsKey(f.feed)
                    && st.feeds.get(f.feed).group == g.index && (replies || f.reply == 0) && (!own || f.owner == r.uid)
                    && FileRoutes.typeIs(f, r.q("type"))).toList());
        });

        for (String q : List.of("", "/{query}")) {
            s.add("GET", "v3/tag/users/{#fg}/{#count}/{#start}" + q, r -> {
                State.Group g = FeedRoutes.group(st, r);
                State.Team t = st.team(g.team);
                List<State.Member> hits = new ArrayList<>(named(st, t, r));
                hits.sort(Comparator.comparing((State.Member m) -> !g.members.contains(m.user)).thenComparing(m -> st.user(m.user).name));
                return J.o("users", slice(hits, r).stream().map(m -> J.o("user", m.user, "name", st.user(m.user).name,
                        "profile", m.profile_image != null ? m.profile_image : st.user(m.user).profile_image,
                        "joined", g.members.contains(m.user) ? 1 : 0)).toList());
            });
            s.add("GET", "v3/tag/team/users/{#team}/{#count}/{#start}" + q, r -> {
                State.Team t = st.team(r.id("team"));
                st.approved(t, r.uid);
                List<State.Member> hits = new ArrayList<>(named(st, t, r));
                hits.sort(Comparator.comparing(m -> st.user(m.user).name));
                return J.o("users", slice(hits, r).stream().map(m -> J.o("user", m.user, "name", st.user(m.user).name)).toList());
            });
        }
        // {feed} is the start of a feed number: the caller's feeds of the team whose number begins with it
        s.add("GET", "v3/tag/feeds/{#team}/{#count}/{#start}/{#feed}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            String prefix = r.p("feed");
            List<State.Feed> hits = st.feeds.values().stream().filter(f -> f.team == t.index
                    && st.groups.get(f.group).members.contains(r.uid) && String.valueOf(f.id).startsWith(prefix)).toList();
            return J.o("feeds", slice(hits, r).stream().map(f -> J.o("feedgroup", f.group, "groupname", st.groups.get(f.group).name,
                    "feed", f.id, "user", f.user, "len", f.content.length(), "content", preview(st, f.content))).toList());
        });
    }

    // ---- lookups ----
    /** The caller's feed group, 403 unless the caller manages it. */
    private static State.Group managed(State st, Req r) {
        State.Group g = FeedRoutes.group(st, r);
        if (!g.managers.contains(r.uid)) throw Http.forbidden("Only managers may do this in feed group " + g.index);
        return g;
    }

    /** Approved, undeleted members of the team other than the caller whose name holds {query} (any case). */
    private static List<State.Member> named(State st, State.Team t, Req r) {
        String q = r.p("query") == null ? "" : r.p("query").toLowerCase(Locale.ROOT);
        Predicate<State.Member> p = m -> "approval".equals(m.status) && m.user != r.uid && !st.user(m.user).deleted
                && st.user(m.user).name.toLowerCase(Locale.ROOT).contains(q);
        return t.members.stream().filter(p).toList();
    }

    /** One page by {start} (an offset) and {count}. */
    private static <T> List<T> slice(List<T> all, Req r) {
        int start = (int) Math.min(Math.max(0, r.id("start")), all.size()), count = (int) Math.max(0, r.id("count"));
        return all.subList(start, Math.min(all.size(), start + count));
    }

    private static String preview(State st, String content) {
        int n = st.d.limits.preview_length;
        return content.length() > n ? content.substring(0, n) : content;
    }

    // ---- JSON ----
    /** FeedGroupInfo with the group's policies (1 every member, 2 managers only) in place of the caller's rights. */
    static JsonObject base(State st, State.Group g, long uid) {
        JsonObject o = FeedRoutes.groupJson(st, g, uid);
        o.addProperty("write", "admin".equals(g.write) ? 2 : 1);
        o.addProperty("remove", g.remove);
        o.addProperty("replywrite", g.replywrite);
        o.addProperty("replyremove", g.replyremove);
        o.addProperty("alerttype", g.alerttype);
        o.addProperty("alertfeed", g.alertfeed);
        o.addProperty("alertreply", g.alertreply);
        o.addProperty("coverimage", g.coverimage);
        return o;
    }

    /** FeedGroupExitCondition: needadmin when the caller is the only manager and others stay; removegroup when the caller is the last. */
    private static JsonObject exitCondition(State.Group g, long uid) {
        boolean manager = g.managers.contains(uid), last = g.members.size() == 1;
        return J.o("needadmin", manager && g.managers.size() == 1 && !last ? 1 : 0, "removegroup", last ? 1 : 0, "membertype", manager ? 2 : 1);
    }

    private static Object users(State st, Req r, boolean others) {
        State.Group g = FeedRoutes.group(st, r);
        return J.o("users", g.members.stream().filter(u -> !others || u != r.uid)
                .map(u -> J.o("user", u, "membertype", g.managers.contains(u) ? 2 : 1)).toList());
    }

    // ---- changes ----
    /** A notification-center entry about the group itself (no feed) for user to, caused by user by. */
    static void inform(State st, long to, String type, State.Group g, long by, String content) {
        State.Inform i = new State.Inform();
        i.noti = st.next();
        i.type = type;
        i.team = g.team;
        i.group = g.index;
        i.user = by;
        i.content = content;
        i.created = State.now();
        st.informs.computeIfAbsent(to, k -> new ArrayList<>()).add(i);
    }

    /** Adds team members; invite policy 2 lets only managers invite. 403 invalid_users, 413 max_usercount. */
    private static Object invite(State st, Req r) {
        State.Group g = FeedRoutes.group(st, r);
        if (g.invite == 2 && !g.managers.contains(r.uid)) throw Http.forbidden("Only managers may invite to feed group " + g.index);
        State.Team t = st.team(g.team);
        List<Long> users = new ArrayList<>(new LinkedHashSet<>(J.longs(r.obj(), "users"))), invalid = new ArrayList<>();
        users.removeAll(g.members);
        for (long u : users) {
            State.Member m = State.member(t, u);
            if (m == null || !"approval".equals(m.status)) invalid.add(u);
        }
        if (!invalid.isEmpty()) throw new Http(403, J.o("error", "invalid_user", "invalid_users", invalid));
        int max = st.config("feed_group_max_usercount", 300);
        if (g.members.size() + users.size() > max) throw new Http(413, J.o("error", "max_user", "max_usercount", max));
        long last = st.feeds.keySet().stream().mapToLong(Long::longValue).max().orElse(0);
        for (long u : users) {
            g.members.add(u);
            State.GroupSetting x = g.newSetting();
            x.seen = last;
            g.settings.put(u, x);
            inform(st, u, "join", g, r.uid, "");
        }
        st.emit(users, "feedgroup.join", "feedgroup", u -> FeedRoutes.groupJson(st, g, u));
        return null;
    }

    /**
     * Managers only. Keys: name, coverimage, the policies write, remove, replywrite, replyremove,
     * invite, alerttype (1 or 2; not while the group is frozen), the group's alertfeed and alertreply
     * (0/1, which every member gets while alerttype is 2), and the caller's own watchfeed.
     */
    private static Object setBase(State st, Req r, int port) {
        State.Group g = managed(st, r);
        JsonObject b = r.obj();
        String old = g.name, name = J.str(b, "name", "").trim();
        if (!name.isEmpty() && !name.equals(g.name)) {
            if (name.length() > 50) throw new Http(400, "invalid_name", "The name must have 1 to 50 characters");
            if (st.team(g.team).feedgroups.stream().anyMatch(x -> x != g && x.name.equalsIgnoreCase(name)))
                throw new Http(409, "duplicate_name", "The team has a feed group named " + name);
        }
        List<String> keys = List.of("write", "remove", "replywrite", "replyremove", "invite", "alerttype");
        for (String k : keys) {
            Integer v = J.num(b, k);
            if (v == null) continue;
            if (v != 1 && v != 2) throw new Http(400, "invalid_request", k + " must be 1 (every member) or 2 (managers only)");
            if (g.freeze) throw Http.forbidden("The policies of feed group " + g.index + " are fixed");
        }
        for (String k : List.of("alertfeed", "alertreply", "watchfeed")) {
            Integer v = J.num(b, k);
            if (v != null && v != 0 && v != 1) throw new Http(400, "invalid_request", k + " must be 0 or 1");
        }
        if (!name.isEmpty()) g.name = name;
        g.coverimage = cover(st, r, port, J.str(b, "coverimage", null), g.coverimage);
        if (J.num(b, "write") != null) g.write = J.num(b, "write") == 2 ? "admin" : "all";
        if (J.num(b, "remove") != null) g.remove = J.num(b, "remove");
        if (J.num(b, "replywrite") != null) g.replywrite = J.num(b, "replywrite");
        if (J.num(b, "replyremove") != null) g.replyremove = J.num(b, "replyremove");
        if (J.num(b, "invite") != null) g.invite = J.num(b, "invite");
        if (J.num(b, "alerttype") != null) g.alerttype = J.num(b, "alerttype");
        if (J.num(b, "alertfeed") != null) g.alertfeed = J.num(b, "alertfeed");
        if (J.num(b, "alertreply") != null) g.alertreply = J.num(b, "alertreply");
        if (J.num(b, "watchfeed") != null) g.settings.get(r.uid).watchfeed = J.num(b, "watchfeed");
        if (g.alerttype == 2) g.settings.values().forEach(x -> {
            x.alertfeed = g.alertfeed;
            x.alertreply = g.alertreply;
        });
        if (!g.name.equals(old)) for (long u : g.members) if (u != r.uid) inform(st, u, "rename", g, r.uid, old);
        st.emit(g.members, "feedgroup.config", "feedgroup", u -> FeedRoutes.groupJson(st, g, u));
        return J.o();
    }

    /**
     * A cover sent as base64 is kept as an image the profile route serves, and the group keeps
     * where ("host/profile/key", its thumbnail); "" takes the cover away, none keeps it.
     */
    static String cover(State st, Req r, int port, String base64, String old) {
        if (base64 == null) return old;
        if (base64.isEmpty()) return "";
        byte[] data = Base64.getMimeDecoder().decode(base64);
        if (data.length == 0 || data.length > 10 << 20) throw new Http(400, "invalid_request", "The cover must be an image of at most 10 MB");
        String key = "C" + st.next() + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
        st.images.put(key, data);
        return r.origin(port).substring("http://".length()) + "/profile/" + key;
    }

    /** Sets the managers to exactly {users} (members, at least one); the added and the dropped get an admin entry. */
    private static Object admins(State st, Req r) {
        State.Group g = managed(st, r);
        List<Long> users = new ArrayList<>(new LinkedHashSet<>(J.longs(r.obj(), "users")));
        if (users.isEmpty()) throw new Http(400, "invalid_request", "A feed group needs a manager");
        List<Long> invalid = users.stream().filter(u -> !g.members.contains(u)).toList();
        if (!invalid.isEmpty()) throw new Http(403, J.o("error", "invalid_user", "invalid_users", invalid));
        List<Long> added = users.stream().filter(u -> !g.managers.contains(u)).toList();
        List<Long> dropped = g.managers.stream().filter(u -> !users.contains(u)).toList();
        g.managers.clear();
        g.managers.addAll(users);
        for (long u : added) if (u != r.uid) inform(st, u, "admin", g, r.uid, "");
        for (long u : dropped) if (u != r.uid) inform(st, u, "admin", g, r.uid, "exit");
        st.emit(g.members, "feedgroup.admin", "feedgroup", u -> FeedRoutes.groupJson(st, g, u));
        return J.o();
    }

    /** The caller leaves: 403 need_admin for the only manager while others stay, 403 on a frozen group; the last one takes the group along. */
    private static Object leave(State st, Req r) {
        State.Group g = FeedRoutes.group(st, r);
        if (g.freeze) throw Http.forbidden("Feed group " + g.index + " is fixed; its members cannot leave");
        if (exitCondition(g, r.uid).get("needadmin").getAsInt() == 1)
            throw new Http(403, J.o("error", "need_admin", "error_description", "Name another manager before leaving"));
        detach(st, g, r.uid);
        if (!g.members.isEmpty()) return null;
        List<Long> feeds = st.feeds.values().stream().filter(f -> f.group == g.index).map(f -> f.id).toList();
        st.feeds.keySet().removeAll(feeds);
        st.replies.values().removeIf(x -> feeds.contains(x.feed));
        st.files.values().removeIf(x -> feeds.contains(x.feed));
        st.informs.values().forEach(l -> l.removeIf(i -> i.group == g.index));
        st.team(g.team).feedgroups.remove(g);
        st.groups.remove(g.index);
        return null;
    }

    /** Takes a member out (with its manager role, settings and star); its sessions get feedgroup.detach. */
    private static void detach(State st, State.Group g, long uid) {
        JsonObject gone = FeedRoutes.groupJson(st, g, uid);
        g.members.remove(uid);
        g.managers.remove(uid);
        g.settings.remove(uid);
        st.stars.getOrDefault(uid, new ArrayList<>()).remove(g.index);
        st.emit(List.of(uid), "feedgroup.detach", "feedgroup", u -> gone);
    }
}
