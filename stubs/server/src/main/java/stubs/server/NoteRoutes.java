// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Stands in for the edge host's notes: inbox and sent box with filters and paging, detail, summary,
 * sending (to team members, with attachments, as a reply through ?parent, or reserved for a later
 * sendtime), deleting one or a whole kind, and search. status: 0 sent, 1 reserved and waiting,
 * 2 reserved and sent. Events: note.note to the recipients on delivery, note.read to the sender,
 * note.removenote / note.removenoteall to the deleter's sessions.
 */
final class NoteRoutes {
    private NoteRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.add("GET", "v3/notes/{#count}/{#way}", r -> list(st, r, 0));
        s.add("GET", "v3/notes/{#count}/{#way}/{#start}", r -> list(st, r, r.id("start")));
        s.add("GET", "v3/note/{#note}", r -> {
            State.Note n = note(st, r.uid, r.id("note"));
            if (n.to.containsKey(r.uid) && n.to.get(r.uid) == 0) {
                n.to.put(r.uid, State.now());
                List<Long> who = new ArrayList<>(List.of(n.user, r.uid));
                st.emit(who, "note.read", "note", u -> event(n, r.uid));
            }
            JsonObject o = entry(st, n, r.uid);
            o.addProperty("type", n.type);
            o.addProperty("content", n.content);
            o.addProperty("tagusers", J.pipe(n.tagusers));
            o.addProperty("tagfeeds", J.pipe(n.tagfeeds));
            o.add("files", J.j(FileRoutes.filesJson(st, n.files)));
            return o;
        });
        s.add("GET", "v3/note/summary/{#note}", r -> {
            State.Note n = note(st, r.uid, r.id("note"));
            return J.o("team", n.team, "user", n.user, "title", n.title, "created", n.created);
        });
        s.add("POST", "v3/note/{#team}/{#type}", r -> post(st, r));
        s.add("DELETE", "v3/note/{#note}", r -> {
            State.Note n = note(st, r.uid, r.id("note"));
            remove(st, n, r.uid);
            st.emit(List.of(r.uid), "note.removenote", "note", u -> event(n, r.uid));
            return null;
        });
        s.add("DELETE", "v3/notes/{#type}", r -> {
            int type = (int) r.id("type");
            if (type < 1 || type > 5) throw new Http(400, "invalid_request", "Type must be 1 (inbox), 2 (sent), 3 (unread), 4 (reserved) or 5 (read)");
            deliver(st);
            Predicate<State.Note> which = switch (type) {
                case 1 -> n -> inbox(n, r.uid);
                case 2 -> n -> n.user == r.uid;
                case 3 -> n -> inbox(n, r.uid) && n.to.get(r.uid) == 0;
                case 4 -> n -> n.user == r.uid && !n.delivered;
                default -> n -> inbox(n, r.uid) && n.to.get(r.uid) != 0;
            };
            for (State.Note n : st.notes.values().stream().filter(n -> !n.gone.contains(r.uid) && which.test(n)).toList()) remove(st, n, r.uid);
            st.emit(List.of(r.uid), "note.removenoteall", "note", u -> J.o("type", type, "user", r.uid));
            return null;
        });
        s.add("GET", "v3/note/search/{#team}/{#count}/{#start}/{query}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            deliver(st);
            boolean sent = "sent".equals(r.q("box"));
            String q = r.p("query").toLowerCase(Locale.ROOT);
            List<State.Note> hits = st.notes.values().stream().filter(n -> n.team == t.index && !n.gone.contains(r.uid)
                    && (sent ? n.user == r.uid : inbox(n, r.uid)) && (n.title.toLowerCase(Locale.ROOT).contains(q)
                    || n.content.toLowerCase(Locale.ROOT).contains(q))).toList();
            long start = r.id("start");
            List<State.Note> page = State.page(hits, n -> n.id, (int) r.id("count"), start == 0 ? 0 : 1, start);
            Collections.reverse(page);
            return J.o("notes", page.stream().map(n -> J.o("note", n.id, "user", n.user, "created", n.created, "title", n.title,
                    "status", status(n), "to", n.to.keySet().stream().map(u -> J.o("user", u)).toList())).toList());
        });
    }

    // ---- state ----
    /** Delivers reserved notes whose sendtime has come. */
    static void deliver(State st) {
        for (State.Note n : st.notes.values()) {
            if (n.delivered || n.sendtime > State.now()) continue;
            n.delivered = true;
            st.emit(n.to.keySet(), "note.note", "note", u -> event(n, n.user));
        }
    }

    static boolean inbox(State.Note n, long uid) { return n.delivered && n.to.containsKey(uid) && !n.gone.contains(uid); }

    /** Unread notes in the user's inbox. */
    static int unread(State st, long uid) {
        deliver(st);
        return (int) st.notes.values().stream().filter(n -> inbox(n, uid) && n.to.get(uid) == 0).count();
    }

    /** The caller's note (sender, or recipient once delivered): 403 when deleted or foreign (the app's DeletedNoteException). */
    private static State.Note note(State st, long uid, long id) {
        deliver(st);
        State.Note n = st.notes.get(id);
        if (n == null || n.gone.contains(uid) || n.user != uid && !inbox(n, uid)) throw Http.forbidden("Note " + id + " is deleted or not yours");
        return n;
    }

    /** Deleting for one user; a reserved note its sender deletes is withdrawn; a note nobody keeps goes with its files. */
    private static void remove(State st, State.Note n, long uid) {
        n.gone.add(uid);
        boolean kept = !n.gone.contains(n.user) || n.delivered && n.to.keySet().stream().anyMatch(u -> !n.gone.contains(u));
        if (!kept) {
            st.notes.remove(n.id);
            st.files.values().removeIf(f -> f.note == n.id);
        }
    }

    private static int status(State.Note n) { return n.sendtime == 0 ? 0 : n.delivered ? 2 : 1; }

    private static JsonObject event(State.Note n, long user) { return J.o("note", n.id, "team", n.team, "type", n.type, "user", user); }

    /** NoteEntry; readtime is the caller's own (0 unread) in the inbox. */
    private static JsonObject entry(State st, State.Note n, long uid) {
        List<JsonObject> to = new ArrayList<>();
        n.to.forEach((u, t) -> to.add(J.o("user", u, "readtime", t)));
        return J.o("team", n.team, "note", n.id, "user", n.user, "to", to, "title", n.title, "created", n.created,
                "readtime", n.to.getOrDefault(uid, 0L), "sendtime", n.sendtime, "status", status(n), "filecount", n.files.size());
    }

    /** ?box=inbox|sent, ?filtertype=all|unread|reserve; newest first, paged by note id (way 2 older than start, 1 newer). */
    private static Object list(State st, Req r, long start) {
        deliver(st);
        boolean sent = "sent".equals(r.q("box"));
        String filter = r.q("filtertype") == null ? "all" : r.q("filtertype");
        List<State.Note> mine = st.notes.values().stream().filter(n -> !n.gone.contains(r.uid) && (sent ? n.user == r.uid : inbox(n, r.uid))
                && switch (filter) {
                    case "unread" -> sent ? n.to.values().stream().anyMatch(t -> t == 0) : n.to.get(r.uid) == 0;
                    case "reserve" -> n.sendtime != 0 && (!sent || !n.delivered);
                    default -> true;
                }).toList();
        // The app's note list sends way 2 for the page below its last row (older) and 1 for newer.
        int way = (int) r.id("way");
        List<State.Note> page = State.page(mine, n -> n.id, (int) r.id("count"), way == 1 ? 2 : way == 2 ? 1 : way, start);
        Collections.reverse(page);
        return J.o("notes", page.stream().map(n -> entry(st, n, r.uid)).toList());
    }

    /** Body PostNoteRequest {to:[{user, name}], title, content, tagusers, tagfeeds, files, sendtime}. */
    private static Object post(State st, Req r) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        int type = (int) r.id("type");
        if (type != 1 && type != 2) throw new Http(400, "invalid_request", "Note type must be 1 or 2");
        JsonObject b = r.obj();
        List<Long> to = new ArrayList<>(), invalid = new ArrayList<>();
        JsonElement list = b.get("to");
        if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) {
            long u = e.getAsJsonObject().get("user").getAsLong();
            State.Member m = State.member(t, u);
            if (m == null || !"approval".equals(m.status)) invalid.add(u);
            else if (!to.contains(u)) to.add(u);
        }
        if (!invalid.isEmpty()) throw new Http(403, J.o("error", "invalid_user", "invalid_users", invalid));
        if (to.isEmpty()) throw new Http(400, "invalid_request", "No recipients");
        int max = st.config("note_max_usercount", 50);
        if (to.size() > max) throw new Http(413, J.o("error", "max_user", "max_usercount", max));
        String content = J.str(b, "content", "");
        if (content.isBlank()) throw new Http(400, "invalid_request", "Empty note");
        long parent = r.ql("parent", 0);
        if (parent != 0) note(st, r.uid, parent);
        J.strs(b, "files").forEach(id -> FileRoutes.readable(st, r.uid, id));
        State.Note n = new State.Note();
        n.id = st.next();
        n.team = t.index;
        n.user = r.uid;
        n.parent = parent;
        n.type = type;
        n.title = J.str(b, "title", "");
        n.content = content;
        n.created = State.now();
        JsonElement at = b.get("sendtime");
        n.sendtime = at == null || at.isJsonNull() ? 0 : at.getAsLong();
        if (n.sendtime != 0 && n.sendtime <= n.created) n.sendtime = 0;
        n.tagusers = J.longs(b, "tagusers");
        n.tagfeeds = J.longs(b, "tagfeeds");
        to.forEach(u -> n.to.put(u, 0L));
        n.files = FileRoutes.attach(st, r.uid, t.index, J.strs(b, "files"), f -> f.note = n.id);
        st.notes.put(n.id, n);
        deliver(st);
        return J.o("note", n.id);
    }
}
