// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The caller's own profile (auth host): the user's profile, the team profiles over it, profile
 * images, user statuses, the team's member counts and the password; and the plain host's notices.
 * A profile change marks the member changed (for v1/team/{t}/change) and sends user.approval to
 * the team, on which the app reloads its team tree.
 */
final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.add("PUT", "v1/user", r -> {
            State.User u = st.user(r.uid);
            JsonObject b = r.obj();
            u.message = J.str(b, "message", u.message);
            u.birthday = J.str(b, "birthday", u.birthday);
            u.mobile = J.str(b, "mobile", u.mobile);
            u.phone = J.str(b, "phone", u.phone);
            changedEverywhere(st, u.index);
            return J.o("profile_image", u.profile_image, "message", u.message, "mobile", u.mobile, "phone", u.phone, "birthday", u.birthday);
        });
        s.add("PUT", "v1/user/team/{#team}", r -> {
            State.Team t = st.team(r.id("team"));
            State.Member m = st.approved(t, r.uid);
            JsonObject b = r.obj();
            String image = J.str(b, "profile_image_base64", "");
            if (!image.isEmpty()) m.profile_image = saveImage(st, r, s.port(), Base64.getMimeDecoder().decode(image), "image.jpg");
            m.memo = J.str(b, "memo", m.memo);
            m.message = J.str(b, "message", m.message);
            m.mobile = J.str(b, "mobile", m.mobile);
            m.phone = J.str(b, "phone", m.phone);
            Integer status = J.num(b, "user_status_index");
            if (status != null) setStatus(t, m, status);
            changed(st, t, m);
            State.User u = st.user(r.uid);
            return J.o("profile_image", m.profile_image != null ? m.profile_image : u.profile_image, "memo", m.memo,
                    "message", m.message != null ? m.message : u.message, "mobile", m.mobile != null ? m.mobile : u.mobile,
                    "phone", m.phone != null ? m.phone : u.phone, "user_status", m.user_status, "user_status_index", m.user_status_index);
        });
        // Drops the team profile: the user's own profile shows again in that team.
        s.add("DELETE", "v1/user/team/{#team}", r -> {
            State.Team t = st.team(r.id("team"));
            State.Member m = st.approved(t, r.uid);
            m.message = m.mobile = m.phone = m.profile_image = null;
            changed(st, t, m);
            return null;
        });
        s.add("POST", "v1/user/profile", r -> profileImage(st, r, s.port(), null));
        s.add("POST", "v1/user/profile/team/{#team}", r -> profileImage(st, r, s.port(), st.team(r.id("team"))));
        s.add("DELETE", "v1/user/profile", r -> {
            st.user(r.uid).profile_image = "";
            changedEverywhere(st, r.uid);
            return null;
        });
        s.add("DELETE", "v1/user/profile/team/{#team}", r -> {
            State.Team t = st.team(r.id("team"));
            State.Member m = st.approved(t, r.uid);
            m.profile_image = null;
            changed(st, t, m);
            return null;
        });
        // images are served whole; the size prefix of a resized URL is taken and ignored
        s.open("GET", "profile/{key}", r -> image(st, r.p("key")));
        s.open("GET", "{size}/profile/{key}", r -> {
            if (!r.p("size").matches("r\\d+x\\d+")) throw Http.notFound("Image");
            return image(st, r.p("key"));
        });

        s.add("GET", "v3/team/{#team}/userstatus", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            if (t.userstatus.isEmpty()) return Server.NO_CONTENT;
            return J.j(t.userstatus.stream().sorted(Comparator.comparingInt((State.UserStatus x) -> x.seq))
                    .map(x -> J.o("index", x.index, "name", x.name, "seq", x.seq)).toList());
        });
        s.add("PUT", "v3/user/teams/userstatus", r -> {
            JsonElement e = r.json();
            if (!e.isJsonArray()) throw new Http(400, "invalid_request", "A JSON array is expected");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject b = x.getAsJsonObject();
                State.Team t = st.team(b.get("team_index").getAsLong());
                State.Member m = st.approved(t, r.uid);
                Integer status = J.num(b, "user_status_index");
                if (status != null) setStatus(t, m, status);
                m.memo = J.str(b, "memo", m.memo);
                changed(st, t, m);
                out.add(J.o("team_index", t.index, "user_status", m.user_status, "user_status_index", m.user_status_index, "memo", m.memo));
            }
            return J.j(out);
        });
        s.add("GET", "v3/status/usercount", r -> {
            State.Team t = st.team(r.ql("team", -1));
            st.approved(t, r.uid);
            JsonObject o = J.o("team_index", t.index, "approval", 0, "wait", 0, "exit", 0, "block", 0);
            for (State.Member m : t.members) if (o.has(m.status)) o.addProperty(m.status, o.get(m.status).getAsInt() + 1);
            return o;
        });
        // Not called by the app (passwords change on the web); here so the user.password event can be had.
        s.add("PUT", "v1/user/password", r -> password(st, r));

        // plain host
        s.open("GET", "notice/new", r -> {
            long since = r.q("time") == null ? Long.MIN_VALUE : epoch(r.q("time"));
            return J.o("count", st.d.notices.stream().filter(n -> n.get("time").getAsLong() > since).count());
        });
        s.open("GET", "notice", r -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Notice</title></head><body>");
            st.d.notices.stream().sorted(Comparator.comparingLong((JsonObject n) -> n.get("time").getAsLong()).reversed()).forEach(n ->
                    html.append("<article><h3>").append(esc(J.str(n, "title", ""))).append("</h3><time>")
                            .append(Instant.ofEpochSecond(n.get("time").getAsLong())).append("</time><p>")
                            .append(esc(J.str(n, "body", ""))).append("</p></article>"));
            return new Server.Blob(html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
        });
    }

    // ---- changes ----
    /** Marks the member changed and tells the team's members (user.approval with the member's UserInfo). */
    static void changed(State st, State.Team t, State.Member m) {
        m.time = State.now();
        List<Long> who = t.members.stream().filter(x -> "approval".equals(x.status)).map(x -> x.user).toList();
        st.emit(who, "user.approval", "user", u -> st.memberJson(t, m, m.department));
    }

    private static void changedEverywhere(State st, long uid) {
        for (State.Team t : st.teams.values()) {
            State.Member m = State.member(t, uid);
            if (m != null && "approval".equals(m.status)) changed(st, t, m);
        }
    }

    /** Index 0 clears the status; another must be one of the team's. */
    private static void setStatus(State.Team t, State.Member m, long index) {
        if (index == 0) {
            m.user_status_index = 0;
            m.user_status = "";
            return;
        }
        State.UserStatus x = t.userstatus.stream().filter(y -> y.index == index).findFirst()
                .orElseThrow(() -> new Http(400, "invalid_request", "Team " + t.index + " has no user status " + index));
        m.user_status_index = x.index;
        m.user_status = x.name;
    }

    // ---- images ----
    private static String saveImage(State st, Req r, int port, byte[] data, String name) {
        if (data.length == 0) throw new Http(400, "invalid_request", "Empty image");
        if (data.length > 10 << 20) throw new Http(413, "file_too_large", "A profile image has at most 10 MB");
        String type = URLConnection.guessContentTypeFromName(name);
        if (type != null && !type.startsWith("image/")) throw new Http(400, "invalid_request", name + " is not an image");
        int dot = name.lastIndexOf('.');
        String key = "P" + st.next() + (dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT));
        st.images.put(key, data);
        return r.origin(port) + "/profile/" + key;
    }

    /** Multipart part "file"; team null = the user's own image. */
    private static Object profileImage(State st, Req r, int port, State.Team t) {
        State.Member m = t == null ? null : st.approved(t, r.uid);
        FileRoutes.Part p = FileRoutes.multipart(r).stream().filter(x -> "file".equals(x.name())).findFirst()
                .orElseThrow(() -> new Http(400, "invalid_request", "No part named file"));
        String url = saveImage(st, r, port, p.data(), p.filename() == null ? "image.jpg" : p.filename());
        if (m == null) {
            st.user(r.uid).profile_image = url;
            changedEverywhere(st, r.uid);
        } else {
            m.profile_image = url;
            changed(st, t, m);
        }
        return J.o("team_index", t == null ? 0 : t.index, "user_index", r.uid, "url", url);
    }

    private static Server.Blob image(State st, String key) {
        byte[] data = st.images.get(key);
        if (data == null) throw Http.notFound("Image " + key);
        String type = URLConnection.guessContentTypeFromName(key);
        return new Server.Blob(data, type == null ? "image/jpeg" : type, null);
    }

    // ---- password ----
    /** Body {password, new_password}: the user's other sessions get user.password and are signed out (their access tokens last one more minute, for the poll). */
    private static Object password(State st, Req r) {
        State.User u = st.user(r.uid);
        JsonObject b = r.obj();
        if (!u.password.equals(J.str(b, "password", null))) throw new Http(400, "invalid_request", "The current password is wrong");
        String next = J.str(b, "new_password", "");
        if (next.length() < 4 || next.equals(u.password)) throw new Http(400, "invalid_request", "The new password must have 4 or more characters and differ");
        u.password = next;
        u.password_expired = false;
        for (State.Session x : new ArrayList<>(st.byRefresh.values())) {
            if (x.uid != u.index || x == r.session) continue;
            x.queue.add(J.o("type", "user.password", "user", st.userJson(u)));
            st.byRefresh.remove(x.refresh);
            x.access.replaceAll((k, exp) -> Math.min(exp, State.now() + 60));
        }
        st.notifyAll();
        return null;
    }

    // ---- notices ----
    /** An ISO time (with or without offset; local time then) or epoch seconds. */
    private static long epoch(String t) {
        if (t.matches("\\d+")) return Long.parseLong(t);
        try {
            return OffsetDateTime.parse(t).toEpochSecond();
        } catch (java.time.format.DateTimeParseException e) {
            try {
                return LocalDateTime.parse(t).atZone(ZoneId.systemDefault()).toEpochSecond();
            } catch (java.time.format.DateTimeParseException e2) {
                throw new Http(400, "invalid_request", "Bad time " + t);
            }
        }
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
