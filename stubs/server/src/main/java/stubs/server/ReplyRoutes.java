// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the edge host's calls on one feed: detail and summary, edit, delete, watch, likes,
 * replies (nested through ?parent) with their likes, the feed's files and the feed search. Each change
 * goes to the group's sessions as a feed.* event carrying the FeedInfo (with reply and parent set for
 * reply events) and leaves notification-center entries as FeedRoutes.inform.
 */
final class ReplyRoutes {
    private ReplyRoutes() {}

    /** The longest reply body taken (413 above). */
    static final int MAX_REPLY = 10000;

    static void register(Server s) {
        State st = s.state;
        s.add("GET", "v3/feed/{#feed}", r -> detail(st, r, null));
        s.add("GET", "v3/feed/{#feed}/{query}", r -> detail(st, r, r.p("query")));
        s.add("GET", "v3/feed/summary/{#feed}/{#confirm}", r -> {
            State.Feed f = feed(st, r, r.id("feed"));
            if (r.id("confirm") != 0) read(st, f, r.uid);
            return FeedRoutes.feedJson(st, f, r.uid);
        });
        s.add("GET", "v3/feed/markup/{#feed}", r -> feed(st, r, r.id("feed")).content);
        s.add("PUT", "v3/feed/{#feed}/{#type}", r -> editFeed(st, r));
        s.add("DELETE", "v3/feed/{#feed}", r -> {
            State.Feed f = feed(st, r, r.id("feed"));
            if (!removable(st, f.group, f.user, r.uid, false)) throw Http.forbidden("Only the writer or a manager may delete feed " + f.id);
            JsonObject gone = FeedRoutes.feedJson(st, f, r.uid);
            st.feeds.remove(f.id);
            st.replies.values().removeIf(x -> x.feed == f.id);
            st.files.values().removeIf(x -> x.feed == f.id);
            st.informs.values().forEach(l -> l.removeIf(i -> i.feed == f.id));
            st.emit(st.groups.get(f.group).members, "feed.removefeed", "feed", u -> gone);
            return null;
        });
        s.add("PUT", "v3/feed/watch/{#feed}/{#watch}", r -> {
            State.Feed f = feed(st, r, r.id("feed"));
            f.watchers.remove(r.uid);
            if (r.id("watch") != 0) f.watchers.add(r.uid);
            st.emit(List.of(r.uid), "feed.watch", "feed", u -> FeedRoutes.feedJson(st, f, u));
            return null;
        });
        s.add("POST", "v3/feed/like/{#feed}", r -> likeFeed(st, r, true));
        s.add("DELETE", "v3/feed/like/{#feed}", r -> likeFeed(st, r, false));
        s.add("GET", "v3/feed/likes/{#feed}/{#count}", r -> likes(feed(st, r, r.id("feed")).likes, r));
        s.add("GET", "v3/feed/likes/{#feed}/{#count}/{#start}", r -> likes(feed(st, r, r.id("feed")).likes, r));
        s.add("GET", "v3/feed/files/{#feed}/{#count}", r -> feedFiles(st, r));
        s.add("GET", "v3/feed/files/{#feed}/{#count}/{#start}", r -> feedFiles(st, r));

        s.add("POST", "v3/feed/reply/{#feed}", r -> postReply(st, r));
        s.add("PUT", "v3/feed/reply/{#reply}", r -> {
            State.Reply x = reply(st, r);
            if (x.user != r.uid) throw Http.forbidden("Only the writer may edit reply " + x.id);
            State.Feed f = st.feeds.get(x.feed);
            JsonObject b = r.obj();
            String content = J.str(b, "content", x.content);
            if (content.length() > MAX_REPLY) throw new Http(413, "too_long", "A reply has at most " + MAX_REPLY + " characters");
            // the app sends an empty id when the reply keeps no file
            List<String> ids = b.has("id") && !b.get("id").isJsonNull() && !b.get("id").getAsString().isEmpty() ? List.of(b.get("id").getAsString()) : List.of();
            if (content.isBlank() && ids.isEmpty()) throw new Http(400, "invalid_request", "Empty reply");
            x.files = reattach(st, r.uid, f.team, x.files, ids, file -> {
                file.feed = f.id;
                file.reply = x.id;
            });
            x.content = content;
            if (b.has("tagusers")) x.tagusers = members(st, f, J.longs(b, "tagusers"));
            if (b.has("tagfeeds")) x.tagfeeds = J.longs(b, "tagfeeds");
            st.emit(st.groups.get(f.group).members, "feed.changereply", "feed", u -> replyEvent(st, f, x, u));
            return J.o();
        });
        s.add("DELETE", "v3/feed/reply/{#reply}", r -> {
            State.Reply x = reply(st, r);
            State.Feed f = st.feeds.get(x.feed);
            if (!removable(st, f.group, x.user, r.uid, true) && f.user != r.uid) throw Http.forbidden("Only the writer, the feed's writer or a manager may delete reply " + x.id);
            List<Long> gone = st.replies.values().stream().filter(y -> y.id == x.id || y.parent == x.id).map(y -> y.id).toList();
            st.replies.keySet().removeAll(gone);
            st.files.values().removeIf(file -> gone.contains(file.reply));
            st.informs.values().forEach(l -> l.removeIf(i -> gone.contains(i.reply)));
            st.emit(st.groups.get(f.group).members, "feed.removereply", "feed", u -> replyEvent(st, f, x, u));
            return null;
        });
        s.add("GET", "v3/feed/reply/{#reply}", r -> replyJson(st, reply(st, r), r.uid, null));
        s.add("GET", "v3/feed/reply/summary/{#feed}/{#reply}", r -> {
            State.Reply x = reply(st, r);
            if (x.feed != r.id("feed")) throw Http.notFound("Reply " + x.id + " of feed " + r.id("feed"));
            return replyJson(st, x, r.uid, null);
        });
        // without a start the page is the newest replies, whichever way
        s.add("GET", "v3/feed/replies/{#feed}/{#count}/{#way}", r -> replies(st, r, 0, 0));
        s.add("GET", "v3/feed/replies/{#feed}/{#count}/{#way}/{#start}", r -> replies(st, r, (int) r.id("way"), r.id("start")));
        s.add("GET", "v3/feed/replies/count/{#feed}", r -> J.o("cnt", thread(st, r).size()));
        s.add("GET", "v3/feed/replies/count/{#feed}/{#start}", r -> J.o("cnt", thread(st, r).stream().filter(x -> x.id > r.id("start")).count()));
        s.add("POST", "v3/feed/reply/like/{#reply}", r -> likeReply(st, r, true));
        s.add("DELETE", "v3/feed/reply/like/{#reply}", r -> likeReply(st, r, false));
        s.add("GET", "v3/feed/reply/likes/{#reply}/{#count}", r -> likes(reply(st, r).likes, r));
        s.add("GET", "v3/feed/reply/likes/{#reply}/{#count}/{#start}", r -> likes(reply(st, r).likes, r));

        s.add("GET", "v3/feed/search/{#team}/{#count}/{#start}/{query}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            Long group = r.ql("group");
            String q = r.p("query").toLowerCase(Locale.ROOT);
            List<State.Feed> hits = st.feeds.values().stream().filter(f -> f.team == t.index && st.groups.get(f.group).members.contains(r.uid)
                    && (group == null || f.group == group) && (f.content.toLowerCase(Locale.ROOT).contains(q)
                    || st.replies.values().stream().anyMatch(x -> x.feed == f.id && x.content.toLowerCase(Locale.ROOT).contains(q)))).toList();
            long start = r.id("start");
            List<State.Feed> page = State.page(hits, f -> f.id, (int) r.id("count"), start == 0 ? 0 : 1, start);
            Collections.reverse(page);
            return J.o("feeds", page.stream().map(f -> FeedRoutes.feedJson(st, f, r.uid)).toList());
        });
    }

    // ---- lookups ----
    /** A feed of one of the caller's groups: 404 if gone (410 when replying to it), 403 if not a member. */
    static State.Feed feed(State st, Req r, long id) {
        State.Feed f = st.feeds.get(id);
        if (f == null) throw r.method.equals("POST") ? new Http(410, "gone", "Feed " + id + " was deleted") : Http.notFound("Feed " + id);
        if (!st.groups.get(f.group).members.contains(r.uid)) throw Http.forbidden("Not a member of feed group " + f.group);
        return f;
    }

    private static State.Reply reply(State st, Req r) {
        State.Reply x = st.replies.get(r.id("reply"));
        if (x == null) throw Http.notFound("Reply " + r.id("reply"));
        feed(st, r, x.feed);
        return x;
    }

    /** Managers always; the writer unless the group's remove (or replyremove) policy is 2, managers only. */
    private static boolean removable(State st, long group, long writer, long uid, boolean reply) {
        State.Group g = st.groups.get(group);
        return writer == uid && (reply ? g.replyremove : g.remove) != 2 || g.managers.contains(uid);
    }

    private static List<Long> members(State st, State.Feed f, List<Long> ids) {
        List<Long> out = new ArrayList<>(new LinkedHashSet<>(ids));
        out.removeIf(u -> !st.groups.get(f.group).members.contains(u));
        return out;
    }

    /** Replies of a feed in thread order: each top-level reply followed by its nested ones. */
    private static List<State.Reply> ordered(State st, long feed) {
        List<State.Reply> out = new ArrayList<>();
        for (State.Reply top : st.replies.values()) {
            if (top.feed != feed || top.parent != 0) continue;
            out.add(top);
            for (State.Reply x : st.replies.values()) if (x.parent == top.id) out.add(x);
        }
        return out;
    }

    /** ?parent=0 (or none): all replies of the feed in id order; ?parent=N: the replies nested under N. */
    private static List<State.Reply> thread(State st, Req r) {
        long feed = feed(st, r, r.id("feed")).id, parent = r.ql("parent", 0);
        return st.replies.values().stream().filter(x -> x.feed == feed && (parent == 0 || x.parent == parent)).toList();
    }

    // ---- JSON ----
    static JsonObject replyJson(State st, State.Reply x, long uid, String query) {
        State.Feed f = st.feeds.get(x.feed);
        State.Group g = st.groups.get(f.group);
        return J.o("reply", x.id, "user", x.user, "len", x.content.length(), "content", x.content,
                "removable", removable(st, f.group, x.user, uid, true) || f.user == uid ? 1 : 0, "tagfeeds", J.pipe(x.tagfeeds), "tagusers", J.pipe(x.tagusers),
                "created", x.created, "liked", x.likes.containsKey(uid) ? 1 : 0, "likecount", x.likes.size(), "team", f.team,
                "feedgroup", f.group, "groupname", g.name, "joined", g.members.contains(x.user) ? 1 : 0, "feeduser", f.user,
                "parent", parent(x), "contain", query != null && x.content.contains(query) ? 1 : 0, "files", FileRoutes.filesJson(st, x.files));
    }

    /** A feed.*reply event's FeedInfo: the feed with the reply and its parent. */
    private static JsonObject replyEvent(State st, State.Feed f, State.Reply x, long uid) {
        JsonObject o = FeedRoutes.feedJson(st, f, uid);
        o.addProperty("reply", x.id);
        o.addProperty("parent", parent(x));
        return o;
    }

    /** The reply a reply is nested under; a top-level reply names itself, as the app's model reads it. */
    static long parent(State.Reply x) {
        return x.parent == 0 ? x.id : x.parent;
    }

    /** Likes {cnt, liked, users:[{user, created}]}, newest first; {start} is an offset. */
    private static JsonObject likes(Map<Long, Long> likes, Req r) {
        List<JsonObject> all = new ArrayList<>();
        likes.forEach((u, t) -> all.add(0, J.o("user", u, "created", t)));
        int start = r.p("start") == null ? 0 : (int) Math.min(r.id("start"), all.size()), count = (int) r.id("count");
        return J.o("cnt", all.size(), "liked", likes.containsKey(r.uid) ? 1 : 0,
                "users", all.subList(start, Math.min(all.size(), start + Math.max(0, count))));
    }

    // ---- feeds ----
    private static void read(State st, State.Feed f, long uid) {
        if (f.user == uid || f.reads.containsKey(uid)) return;
        f.reads.put(uid, State.now());
        st.emit(st.groups.get(f.group).members, "feed.read", "feed", u -> FeedRoutes.feedJson(st, f, u));
    }

    /** FeedInfo with every reply (contain = 1 on those holding the query); opening it counts as reading. */
    private static Object detail(State st, Req r, String query) {
        State.Feed f = feed(st, r, r.id("feed"));
        read(st, f, r.uid);
        JsonObject o = FeedRoutes.feedJson(st, f, r.uid);
        o.add("replies", J.j(ordered(st, f.id).stream().map(x -> replyJson(st, x, r.uid, query)).toList()));
        return o;
    }

    /** Keeps the attached files still named in ids, drops the others, attaches the new ones. */
    private static List<String> reattach(State st, long uid, long team, List<String> had, List<String> ids, java.util.function.Consumer<State.StoredFile> link) {
        ids.stream().filter(id -> !had.contains(id)).forEach(id -> FileRoutes.readable(st, uid, id));
        for (String id : had) if (!ids.contains(id)) st.files.remove(id);
        List<String> out = new ArrayList<>(had);
        out.retainAll(ids);
        out.addAll(FileRoutes.attach(st, uid, team, ids.stream().filter(id -> !had.contains(id)).toList(), link));
        return out;
    }

    private static Object editFeed(State st, Req r) {
        State.Feed f = feed(st, r, r.id("feed"));
        if (f.user != r.uid) throw Http.forbidden("Only the writer may edit feed " + f.id);
        int type = (int) r.id("type");
        if (type != 1 && type != 2) throw new Http(400, "invalid_request", "Feed type must be 1 (text) or 2 (HTML)");
        JsonObject b = r.obj();
        String content = J.str(b, "content", f.content);
        List<String> ids = b.has("ids") ? J.strs(b, "ids") : f.files;
        if (content.isBlank() && ids.isEmpty()) throw new Http(400, "invalid_request", "Empty feed");
        f.files = reattach(st, r.uid, f.team, f.files, ids, x -> x.feed = f.id);
        f.type = type;
        f.content = content;
        if (b.has("tagusers")) f.tagusers = members(st, f, J.longs(b, "tagusers"));
        if (b.has("tagfeeds")) f.tagfeeds = J.longs(b, "tagfeeds");
        st.emit(st.groups.get(f.group).members, "feed.changefeed", "feed", u -> FeedRoutes.feedJson(st, f, u));
        return J.o();
    }

    private static Object likeFeed(State st, Req r, boolean like) {
        State.Feed f = feed(st, r, r.id("feed"));
        if (like == f.likes.containsKey(r.uid)) return null;
        if (like) f.likes.put(r.uid, State.now());
        else f.likes.remove(r.uid);
        if (like && f.user != r.uid) FeedRoutes.inform(st, f.user, "like", 0, f, r.uid, null);
        st.emit(st.groups.get(f.group).members, like ? "feed.like" : "feed.removelike", "feed", u -> FeedRoutes.feedJson(st, f, u));
        return null;
    }

    private static Object feedFiles(State st, Req r) {
        State.Feed f = feed(st, r, r.id("feed"));
        boolean media = "media".equals(r.q("type"));
        List<JsonObject> all = FileRoutes.filesJson(st, f.files).stream().filter(o -> !media || !"normal".equals(o.get("type").getAsString())).toList();
        int start = r.p("start") == null ? 0 : (int) Math.min(r.id("start"), all.size());
        return J.o("files", all.subList(start, Math.min(all.size(), start + (int) Math.max(0, r.id("count")))));
    }

    // ---- replies ----
    /**
     * Body {content, tagusers?, tagfeeds?, id?: an attached file}; ?parent nests it (under the top-level
     * reply when the parent is itself nested). The writer starts watching the feed; the feed's writer
     * and watchers get inform entries (watch 0 for the writer, 1 for watchers), tagged members tagreply.
     */
    private static Object postReply(State st, Req r) {
        State.Feed f = feed(st, r, r.id("feed"));
        State.Group g = st.groups.get(f.group);
        if (g.freeze && !g.managers.contains(r.uid)) throw Http.forbidden("Feed group " + g.index + " is frozen");
        if (g.replywrite == 2 && !g.managers.contains(r.uid)) throw Http.forbidden("Only managers may reply in feed group " + g.index);
        JsonObject b = r.obj();
        State.Reply x = new State.Reply();
        x.content = J.str(b, "content", "");
        if (x.content.length() > MAX_REPLY) throw new Http(413, "too_long", "A reply has at most " + MAX_REPLY + " characters");
        String file = b.has("id") && !b.get("id").isJsonNull() ? b.get("id").getAsString() : null;
        if (x.content.isBlank() && file == null) throw new Http(400, "invalid_request", "Empty reply");
        if (file != null) FileRoutes.readable(st, r.uid, file);
        long parent = r.ql("parent", 0);
        if (parent != 0) {
            State.Reply p = st.replies.get(parent);
            if (p == null || p.feed != f.id) throw new Http(410, "gone", "Reply " + parent + " was deleted");
            x.parent = p.parent != 0 ? p.parent : p.id;
        }
        x.id = st.next();
        x.feed = f.id;
        x.user = r.uid;
        x.created = State.now();
        x.tagusers = members(st, f, J.longs(b, "tagusers"));
        x.tagfeeds = J.longs(b, "tagfeeds");
        if (file != null) x.files = FileRoutes.attach(st, r.uid, f.team, List.of(file), y -> {
            y.feed = f.id;
            y.reply = x.id;
        });
        st.replies.put(x.id, x);
        if (!f.watchers.contains(r.uid)) f.watchers.add(r.uid);
        List<Long> tagged = new ArrayList<>(x.tagusers);
        tagged.remove(r.uid);
        for (long u : tagged) FeedRoutes.inform(st, u, "tagreply", 0, f, r.uid, x);
        if (f.user != r.uid && !tagged.contains(f.user)) FeedRoutes.inform(st, f.user, "reply", 0, f, r.uid, x);
        for (long u : f.watchers)
            if (u != r.uid && u != f.user && !tagged.contains(u) && g.members.contains(u)) FeedRoutes.inform(st, u, "reply", 1, f, r.uid, x);
        st.emit(g.members, "feed.reply", "feed", u -> replyEvent(st, f, x, u));
        st.emit(tagged, "feed.tagreply", "feed", u -> replyEvent(st, f, x, u));
        return J.o("reply", x.id, "parent", parent(x));
    }

    /** Paging as messages: ascending, {way} 0 the newest page, 1 older than start, 2 newer. */
    private static Object replies(State st, Req r, int way, long start) {
        List<State.Reply> page = State.page(thread(st, r), x -> x.id, (int) r.id("count"), way, start);
        return J.o("replies", page.stream().map(x -> replyJson(st, x, r.uid, null)).toList());
    }

    private static Object likeReply(State st, Req r, boolean like) {
        State.Reply x = reply(st, r);
        State.Feed f = st.feeds.get(x.feed);
        if (like == x.likes.containsKey(r.uid)) return null;
        if (like) x.likes.put(r.uid, State.now());
        else x.likes.remove(r.uid);
        if (like && x.user != r.uid) FeedRoutes.inform(st, x.user, "likereply", 0, f, r.uid, x);
        st.emit(st.groups.get(f.group).members, like ? "feed.likereply" : "feed.removelikereply", "feed", u -> replyEvent(st, f, x, u));
        return null;
    }
}
