// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/** More chat calls (edge host): message summary, retracted count, search across rooms, bot greeting, a room's files. */
final class MessageRoutes {
    private MessageRoutes() {}

    private record Hit(State.Room room, State.Msg msg) {}

    static void register(Server s) {
        State st = s.state;
        s.add("GET", "v3/messages/remove/count/{#room}", r -> {
            State.Room x = ChatRoutes.room(st, r);
            long since = x.members.get(r.uid).since;
            return J.o("cnt", x.msgs.stream().filter(m -> m.id > since && m.type == 5).count());
        });
        // confirm != 0 also reads up to the message
        s.add("GET", "v3/message/summary/{#room}/{#msg}/{#confirm}", r -> {
            State.Room x = ChatRoutes.room(st, r);
            State.Msg m = ChatRoutes.msg(x, r);
            if (r.id("confirm") != 0) ChatRoutes.markRead(st, x, r.uid, m.id);
            return ChatRoutes.chatJson(st, x, m);
        });
        s.add("GET", "v3/message/search/{#team}/{#count}/{#start}/{query}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            Long room = r.ql("room");
            long day = r.ql("day", 0), after = day > 0 ? State.now() - day * 86400 : Long.MIN_VALUE;
            String q = r.p("query").toLowerCase(Locale.ROOT);
            List<Hit> hits = new ArrayList<>();
            for (State.Room x : st.rooms.values()) {
                if (x.team != t.index || !x.members.containsKey(r.uid) || room != null && x.id != room) continue;
                long since = x.members.get(r.uid).since;
                for (State.Msg m : x.msgs)
                    if (m.id > since && m.type == 1 && m.created >= after && m.content.toLowerCase(Locale.ROOT).contains(q)) hits.add(new Hit(x, m));
            }
            hits.sort(Comparator.comparingLong(h -> h.msg().id));
            long start = r.id("start");
            List<Hit> page = State.page(hits, h -> h.msg().id, (int) r.id("count"), start == 0 ? 0 : 1, start);
            Collections.reverse(page);
            return J.o("msgs", page.stream().map(h -> ChatRoutes.chatJson(st, h.room(), h.msg())).toList());
        });
        // The bot member {user} posts its greeting into the room, once.
        s.add("POST", "v3/message/bot/init/{#room}/{#user}", r -> {
            State.Room x = ChatRoutes.room(st, r);
            long id = r.id("user");
            if (!x.members.containsKey(id)) throw Http.notFound("User " + id + " in room " + x.id);
            State.User bot = st.user(id);
            if (!bot.bot) throw new Http(400, "invalid_request", "User " + id + " is not a bot");
            if (x.msgs.stream().noneMatch(m -> m.user == id) && !bot.greeting.isEmpty()) {
                State.Msg m = ChatRoutes.add(st, x, id, 1, bot.greeting);
                if (bot.buttons != null) m.extras = J.o("version", 2, "type", "bot", "scroll_buttons", bot.buttons);
                ChatRoutes.notifyMessage(st, x, m);
            }
            return null;
        });
        s.add("GET", "v3/room/files/{#room}/{#count}", r -> {
            State.Room x = ChatRoutes.room(st, r);
            List<State.StoredFile> all = new ArrayList<>(roomFiles(st, x, r));
            all.sort(Comparator.comparingLong(f -> f.msg));
            Long msg = r.ql("msg");
            boolean reverse = r.qb("reverse");
            if (msg != null) all.removeIf(f -> reverse ? f.msg >= msg : f.msg <= msg);
            if (reverse) Collections.reverse(all);
            List<State.StoredFile> page = all.subList(0, (int) Math.min(all.size(), Math.max(0, r.id("count"))));
            return J.o("cnt", all.size(), "files", page.stream().map(f -> FileRoutes.fileJson(st, f)).toList());
        });
        s.add("GET", "v3/room/files/{#room}/{#count}/{#start}", r -> FileRoutes.list(st, r, roomFiles(st, ChatRoutes.room(st, r), r)));
    }

    /**
     * Files of the room's file messages the caller can see (not retracted); ?own=1 only the
     * caller's, ?type as FileRoutes.typeIs. Without reverse the oldest come first ({count}: the
     * oldest after ?msg; with reverse=1 the newest before it).
     */
    private static List<State.StoredFile> roomFiles(State st, State.Room x, Req r) {
        long since = x.members.get(r.uid).since;
        Set<Long> live = x.msgs.stream().filter(m -> m.type == 2 && m.id > since).map(m -> m.id).collect(Collectors.toSet());
        boolean own = r.qb("own");
        return st.files.values().stream().filter(f -> f.room == x.id && live.contains(f.msg) && (!own || f.owner == r.uid)
                && FileRoutes.typeIs(f, r.q("type"))).toList();
    }
}
