// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Rooms and messages (edge host). RoomInfo.users lists the other members; roomtype 1 = one-to-one, 2 = group. */
final class ChatRoutes {
    private ChatRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.add("GET", "v3/rooms", r -> rooms(st, r, null));
        s.add("GET", "v3/rooms/{#team}", r -> rooms(st, r, r.id("team")));
        s.add("GET", "v3/room/{#room}", r -> roomJson(st, room(st, r), r.uid));
        s.add("PUT", "v3/room/{#room}", r -> configure(st, r));
        s.add("DELETE", "v3/room/{#room}", r -> leave(st, r));
        s.add("DELETE", "v3/room/{#room}/{name}", r -> leave(st, r));
        s.add("DELETE", "v3/room/{#room}/{name}/{#deleteMsg}", r -> leave(st, r));
        s.add("POST", "v3/room/{#team}", r -> create(st, r));
        s.add("POST", "v3/room/join/{#room}", r -> invite(st, r));
        s.add("GET", "v3/messages/{#room}/{#count}/{#way}", r -> messages(st, r, 0));
        s.add("GET", "v3/messages/{#room}/{#count}/{#way}/{#start}", r -> messages(st, r, r.id("start")));
        s.add("GET", "v3/messages/count/{#room}/{#start}", r -> {
            State.Room x = room(st, r);
            long from = Math.max(r.id("start"), x.members.get(r.uid).since);
            return J.o("cnt", x.msgs.stream().filter(m -> m.id > from).count());
        });
        s.add("GET", "v3/messages/status/{#room}/{#read}", r -> status(room(st, r), r.uid));
        s.add("GET", "v3/message/{#room}/{#msg}", r -> msg(room(st, r), r).content);
        s.add("POST", "v3/message/{#room}/{#type}", r -> send(st, r));
        s.add("DELETE", "v3/message/{#room}/{#msg}/{#target}", r -> {
            State.Room x = room(st, r);
            State.Msg m = msg(x, r);
            // target 0 deletes it only from the caller's view; 1 retracts it for everyone
            if (r.id("target") == 0) {
                x.members.get(r.uid).hidden.add(m.id);
                return null;
            }
            if (m.user != r.uid) throw Http.forbidden("Only the sender may retract a message");
            m.type = 5;
            m.content = "";
            x.updated = State.now();
            st.emit(x.members.keySet(), "chat.retrieve", "chat", u -> J.o("room", x.id, "team", x.team, "msg", m.id, "user", m.user, "msgtype", 5));
            return null;
        });
    }

    /** The caller's room: 404 if missing, 403 if not a member. */
    static State.Room room(State st, Req r) {
        State.Room x = st.rooms.get(r.id("room"));
        if (x == null) throw Http.notFound("Room " + r.id("room"));
        if (!x.members.containsKey(r.uid)) throw Http.forbidden("Not a member of room " + x.id);
        return x;
    }

    static State.Msg msg(State.Room x, Req r) {
        long id = r.id("msg");
        State.RoomMember me = x.members.get(r.uid);
        for (State.Msg m : x.msgs) if (m.id == id && m.id > me.since) return m;
        throw Http.notFound("Message " + id);
    }

    static long seenUpTo(State.RoomMember me) { return Math.max(me.read, me.since); }

    static int unread(State.Room x, long uid) {
        long from = seenUpTo(x.members.get(uid));
        return (int) x.msgs.stream().filter(m -> m.id > from && m.user != uid).count();
    }

    static JsonObject roomJson(State st, State.Room x, long uid) {
        State.RoomMember me = x.members.get(uid);
        List<Long> others = new ArrayList<>(x.members.keySet());
        others.remove(uid);
        long from = seenUpTo(me);
        State.Msg last = null, firstNew = null;
        for (State.Msg m : x.msgs) {
            if (m.id <= me.since) continue;
            last = m;
            if (firstNew == null && m.id > from && m.user != uid) firstNew = m;
        }
        JsonObject o = J.o("team", x.team, "room", x.id, "roomtype", x.type, "state", others.isEmpty() ? 0 : 1,
                "alert", me.alert, "star", me.star, "name", x.name, "users", others, "created", x.created,
                "newcount", unread(x, uid), "newmsg", firstNew == null ? 0 : firstNew.id);
        if (last != null) {
            o.addProperty("user", last.user);
            o.addProperty("msg", last.id);
            o.addProperty("msgtype", last.type);
            o.addProperty("len", last.content.length());
            o.addProperty("content", preview(st, last));
            o.addProperty("created", last.created);
            State.StoredFile file = last.type == 2 ? st.files.get(last.content) : null;
            if (file != null) o.add("file", FileRoutes.fileJson(st, file));
        }
        return o;
    }

    static String preview(State st, State.Msg m) {
        int n = st.d.limits.preview_length;
        return m.content.length() > n ? m.content.substring(0, n) : m.content;
    }

    static JsonObject chatJson(State st, State.Room x, State.Msg m) {
        State.User u = st.users.get(m.user);
        JsonObject o = J.o("msg", m.id, "room", x.id, "team", x.team, "user", m.user, "type", m.type,
                "content", preview(st, m), "len", m.content.length(), "created", m.created,
                "name", u == null ? "" : u.name, "tagfeeds", J.pipe(m.tagfeeds));
        State.StoredFile file = m.type == 2 ? st.files.get(m.content) : null;
        if (file != null) o.add("file", FileRoutes.fileJson(st, file));
        if (!m.users.isEmpty()) o.add("users", J.j(m.users));
        if (m.extras != null) o.add("extras", m.extras);
        return o;
    }

    private static Object rooms(State st, Req r, Long team) {
        long since = r.ql("time") == null ? Long.MIN_VALUE : r.ql("time");
        boolean active = "active".equals(r.q("type"));
        List<JsonObject> out = new ArrayList<>();
        st.rooms.values().stream()
                .filter(x -> x.members.containsKey(r.uid) && (team == null || x.team == team) && x.updated >= since)
                .sorted(Comparator.comparingLong((State.Room x) -> x.updated).reversed())
                .map(x -> roomJson(st, x, r.uid))
                .filter(o -> !active || o.get("state").getAsInt() == 1)
                .forEach(out::add);
        return J.o("rooms", out, "time", State.now());
    }

    /** Body keys: name (for everyone), alert and star (the caller's own). */
    private static Object configure(State st, Req r) {
        State.Room x = room(st, r);
        JsonObject b = r.obj();
        State.RoomMember me = x.members.get(r.uid);
        if (J.num(b, "alert") != null) me.alert = J.num(b, "alert");
        if (J.num(b, "star") != null) me.star = J.num(b, "star");
        x.updated = State.now();
        String name = J.str(b, "name", null);
        if (name != null && !name.equals(x.name)) {
            x.name = name;
            st.emit(x.members.keySet(), "chat.room", "chat", u -> roomJson(st, x, u));
        }
        return null;
    }

    /** Leaving: the others get an exit message (type 4), the leaver's sessions chat.detach; an empty room goes. */
    private static Object leave(State st, Req r) {
        State.Room x = room(st, r);
        x.members.remove(r.uid);
        x.updated = State.now();
        if (x.members.isEmpty()) st.rooms.remove(x.id);
        else notifyMessage(st, x, add(st, x, r.uid, 4, st.user(r.uid).name));
        st.emit(List.of(r.uid), "chat.detach", "chat", u -> J.o("room", x.id, "team", x.team, "user", r.uid));
        return null;
    }

    /** Checks users to add to a room of team t: 403 with invalid_users, 413 with max_usercount. */
    private static List<Long> check(State st, State.Team t, Req r, int already) {
        List<Long> users = new ArrayList<>(new LinkedHashSet<>(J.longs(r.obj(), "users")));
        users.remove(r.uid);
        List<Long> invalid = new ArrayList<>();
        for (long u : users) {
            State.Member m = State.member(t, u);
            if (m == null || !"approval".equals(m.status)) invalid.add(u);
        }
        if (!invalid.isEmpty()) throw new Http(403, J.o("error", "invalid_user", "invalid_users", invalid));
        int max = st.config("room_max_usercount", 100);
        if (already + users.size() > max) throw new Http(413, J.o("error", "max_user", "max_usercount", max));
        return users;
    }

    private static State.Room newRoom(State st, long team, int type, String name, long creator, List<Long> users) {
        State.Room x = new State.Room();
        x.id = st.next();
        x.team = team;
        x.type = type;
        x.name = name;
        x.created = x.updated = State.now();
        x.members.put(creator, new State.RoomMember());
        for (long u : users) x.members.put(u, new State.RoomMember());
        st.rooms.put(x.id, x);
        return x;
    }

    /** A one-to-one room without a name is reused while both are still in it. */
    private static Object create(State st, Req r) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        List<Long> users = check(st, t, r, 1);
        if (users.isEmpty()) throw new Http(400, "invalid_request", "No users to talk with");
        String name = J.str(r.obj(), "name", "");
        if (users.size() == 1 && name.isEmpty()) {
            for (State.Room x : st.rooms.values())
                if (x.type == 1 && x.team == t.index && x.members.size() == 2 && x.members.containsKey(r.uid) && x.members.containsKey(users.get(0)))
                    return J.o("room", x.id);
            return J.o("room", newRoom(st, t.index, 1, "", r.uid, users).id);
        }
        State.Room x = newRoom(st, t.index, 2, name, r.uid, users);
        State.Msg m = add(st, x, r.uid, 3, "");
        m.users = users;
        notifyMessage(st, x, m);
        return J.o("room", x.id);
    }

    /** Inviting into a one-to-one room makes a new group room. */
    private static Object invite(State st, Req r) {
        State.Room x = room(st, r);
        List<Long> users = check(st, st.team(x.team), r, x.members.size());
        users.removeAll(x.members.keySet());
        if (users.isEmpty()) return J.o("room", x.id);
        if (x.type == 1) {
            List<Long> all = new ArrayList<>(x.members.keySet());
            all.remove(r.uid);
            all.addAll(users);
            x = newRoom(st, x.team, 2, "", r.uid, all);
            users = all;
        } else {
            long last = x.msgs.isEmpty() ? 0 : x.msgs.get(x.msgs.size() - 1).id;
            for (long u : users) {
                State.RoomMember rm = new State.RoomMember();
                rm.since = last;
                x.members.put(u, rm);
            }
        }
        State.Room room = x;
        State.Msg m = add(st, room, r.uid, 3, "");
        m.users = users;
        st.emit(users, "chat.join", "chat", u -> roomJson(st, room, u));
        notifyMessage(st, room, m);
        return J.o("room", room.id);
    }

    static State.Msg add(State st, State.Room x, long uid, int type, String content) {
        State.Msg m = new State.Msg();
        m.id = st.next();
        m.user = uid;
        m.type = type;
        m.content = content;
        m.created = x.updated = State.now();
        x.msgs.add(m);
        State.RoomMember me = x.members.get(uid);
        if (me != null) me.read = m.id;
        return m;
    }

    static void notifyMessage(State st, State.Room x, State.Msg m) {
        st.emit(x.members.keySet(), "chat.message", "chat", u -> roomJson(st, x, u));
    }

    private static Object send(State st, Req r) {
        State.Room x = room(st, r);
        int type = (int) r.id("type");
        JsonObject b = r.obj();
        String content = J.str(b, "content", "");
        if (type != 1 && type != 2) throw new Http(400, "invalid_request", "Message type must be 1 (text) or 2 (file)");
        if (content.isEmpty()) throw new Http(400, "invalid_request", "Empty message");
        if (x.members.size() < 2) throw Http.forbidden("Nobody else is in room " + x.id);
        if (type == 2) FileRoutes.readable(st, r.uid, content);
        State.Msg m = add(st, x, r.uid, type, content);
        if (type == 2) m.content = FileRoutes.attach(st, r.uid, x.team, List.of(content), f -> {
            f.room = x.id;
            f.msg = m.id;
        }).get(0);
        m.tagfeeds = J.longs(b, "tagfeeds");
        JsonElement extras = b.get("extras");
        if (extras != null && extras.isJsonObject()) m.extras = extras;
        notifyMessage(st, x, m);
        return J.o("msg", m.id);
    }

    /** Reading: a page that reaches past the caller's read mark moves it, then chat.read goes to the room. */
    private static Object messages(State st, Req r, long start) {
        State.Room x = room(st, r);
        State.RoomMember me = x.members.get(r.uid);
        String search = r.q("serachStr") != null ? r.q("serachStr") : r.q("search");
        List<State.Msg> visible = x.msgs.stream().filter(m -> m.id > me.since && !me.hidden.contains(m.id) && (search == null || m.content.contains(search))).toList();
        List<State.Msg> page = State.page(visible, m -> m.id, (int) r.id("count"), (int) r.id("way"), start);
        long top = page.isEmpty() ? 0 : page.get(page.size() - 1).id;
        if (search == null) markRead(st, x, r.uid, top);
        return J.o("msgs", page.stream().map(m -> chatJson(st, x, m)).toList());
    }

    /** Moves the user's read mark up to message upTo: chat.read to the room, counts to the user. */
    static void markRead(State st, State.Room x, long uid, long upTo) {
        State.RoomMember me = x.members.get(uid);
        if (upTo <= me.read) return;
        me.read = upTo;
        x.updated = State.now();
        st.emit(x.members.keySet(), "chat.read", "chat", u -> J.o("room", x.id, "team", x.team, "user", uid, "msg", upTo, "newcount", unread(x, u)));
        st.emit(List.of(uid), "counts", null, null);
    }

    /** Ranges of messages with the number of other members who have not read them yet. */
    private static Object status(State.Room x, long uid) {
        List<JsonObject> out = new ArrayList<>();
        long since = x.members.get(uid).since, s = 0, e = 0;
        int c = 0;
        for (State.Msg m : x.msgs) {
            if (m.id <= since) continue;
            int n = 0;
            for (Map.Entry<Long, State.RoomMember> rm : x.members.entrySet())
                if (rm.getKey() != m.user && seenUpTo(rm.getValue()) < m.id) n++;
            if (n == c && c > 0) {
                e = m.id;
                continue;
            }
            if (c > 0) out.add(J.o("msgstart", s, "msgend", e, "cnt", c));
            s = e = m.id;
            c = n;
        }
        if (c > 0) out.add(J.o("msgstart", s, "msgend", e, "cnt", c));
        return J.o("counts", out);
    }
}
