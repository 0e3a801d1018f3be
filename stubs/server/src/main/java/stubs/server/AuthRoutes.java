// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Token, user, team and config calls (auth host), the configs of the edge and event hosts, the long poll. */
final class AuthRoutes {
    private AuthRoutes() {}

    static void register(Server s) {
        State st = s.state;
        // GET / is both the edge config (ChatEventConfig) and the event config (EventConfig): one
        // answer carries the keys of both, each client reads its own.
        s.open("GET", "", r -> st.d.config);
        s.open("GET", "app/version", r -> st.d.app_version);
        s.open("POST", "oauth2/token", r -> token(st, r.form, false));
        s.open("POST", "oauth2/token/otp", r -> token(st, r.form, true));
        s.open("GET", "v3/server", r -> serverInfo(st));
        s.open("GET", "v3/server/{email}", r -> serverInfo(st));

        s.add("GET", "v1/user", r -> {
            JsonObject o = st.userJson(st.user(r.uid));
            List<JsonObject> teams = new ArrayList<>();
            for (State.Team t : st.teams.values()) {
                State.Member m = State.member(t, r.uid);
                if (m != null) teams.add(st.teamOfUser(t, m));
            }
            o.add("teams", J.j(teams));
            return o;
        });
        s.add("GET", "v1/user/team/{#team}", r -> me(st, r, st.team(r.id("team"))));
        s.add("GET", "v1/user/{#user}/team/{#team}", r -> profile(st, r, 0));
        s.add("GET", "v1/user/{#user}/team/{#team}/{#org}", r -> profile(st, r, r.id("org")));
        s.add("GET", "v1/teams", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (State.Team t : st.teams.values()) {
                State.Member m = State.member(t, r.uid);
                if (m != null) out.add(st.teamJson(t, m));
            }
            return J.j(out);
        });
        s.add("GET", "v1/team/{#team}/all", r -> {
            State.Team t = st.team(r.id("team"));
            State.Member me = st.approved(t, r.uid);
            boolean users = r.q("user") == null || r.qb("user"), concurrent = r.qb("concurrent_position");
            JsonObject o = st.teamJson(t, me);
            o.add("users", J.j(users ? st.usersIn(t, 0, concurrent) : List.of()));
            o.add("department", st.departments(t, 0, users, concurrent));
            return o;
        });
        s.add("GET", "v1/team/{#team}/change", r -> {
            State.Team t = st.team(r.id("team"));
            State.Member me = st.approved(t, r.uid);
            long since = r.ql("time") == null ? 0 : r.ql("time");
            List<JsonObject> users = new ArrayList<>(), depts = new ArrayList<>();
            for (State.Member m : t.members) {
                if (m.time < since) continue;
                users.add(st.memberJson(t, m, m.department));
                if (r.qb("concurrent_position")) for (long x : m.also) users.add(st.memberJson(t, m, x));
            }
            for (State.Dept x : t.departments) if (x.time >= since) depts.add(State.deptJson(x));
            JsonObject o = st.teamJson(t, me);
            o.addProperty("time", State.now());
            o.add("users", J.j(users));
            o.add("department", J.j(depts));
            return o;
        });
        s.add("GET", "v1/team/{#team}/{#parent}", r -> {
            State.Team t = st.team(r.id("team"));
            st.approved(t, r.uid);
            long parent = r.id("parent");
            if (parent != 0 && State.dept(t, parent) == null) throw Http.notFound("Department " + parent);
            List<JsonObject> depts = new ArrayList<>();
            for (State.Dept x : t.departments) if (x.parent == parent) depts.add(State.deptJson(x));
            return J.o("department", r.q("department") == null || r.qb("department") ? depts : List.of(),
                    "users", r.q("user") == null || r.qb("user") ? st.usersIn(t, parent, r.qb("concurrent_position")) : List.of());
        });
        s.add("GET", "v1/user/pcstatus/team/{#team}", r -> pcStatus(st, r, 0));
        s.add("GET", "v1/user/pcstatus/team/{#team}/change", r -> pcStatus(st, r, r.ql("time") == null ? 0 : r.ql("time")));
        s.add("GET", "v3/license", r -> {
            State.Team t = st.team(r.ql("team") == null ? -1 : r.ql("team"));
            st.approved(t, r.uid);
            JsonObject o = t.license.deepCopy();
            o.addProperty("team_index", t.index);
            o.addProperty("user_idx", r.uid);
            o.addProperty("user_count", t.members.stream().filter(m -> "approval".equals(m.status)).count());
            return o;
        });
        s.add("GET", "v3/user/bookmark", r -> st.bookmarks.getOrDefault(r.uid, new com.google.gson.JsonArray()));
        s.add("PUT", "v3/user/bookmark", r -> {
            JsonElement e = r.json();
            if (!e.isJsonArray()) throw new Http(400, "invalid_request", "A JSON array is expected");
            for (JsonElement b : e.getAsJsonArray()) {
                if (!b.isJsonObject() || !b.getAsJsonObject().has("path"))
                    throw new Http(400, "invalid_request", "Each bookmark needs a path and users");
            }
            st.bookmarks.put(r.uid, e.getAsJsonArray());
            return null;
        });

        // event host
        s.add("GET", "v3/events", r -> {
            NoteRoutes.deliver(st);
            return st.poll(r.session);
        });
        s.add("DELETE", "v3/events", r -> {
            st.stopListening(r.session);
            return null;
        });
    }

    // ---- tokens ----
    private static Http grantError(String exception, String message) {
        return new Http(400, J.o("error", "invalid_grant", "error_description", message, "exception", exception));
    }

    /**
     * Password grant, refresh grant and the one-time-code grant (otp = true). Failures answer 400
     * with Token's error keys; "exception" names the app's login exception.
     */
    static JsonObject token(State st, Map<String, String> f, boolean otp) {
        String grant = f.getOrDefault("grant_type", "");
        if (!otp && grant.equals("refresh_token")) {
            State.Session s = st.byRefresh.get(f.get("refresh_token"));
            if (s == null || s.refreshExp < State.now())
                throw new Http(400, J.o("error", "invalid_grant", "error_description", "The refresh token is invalid or expired", "exception", ""));
            return st.issue(s);
        }
        if (!otp && !grant.equals("password"))
            throw new Http(400, "unsupported_grant_type", "Unsupported grant_type: " + grant);
        if (!st.d.clients.isEmpty() && st.d.clients.stream().noneMatch(c ->
                c.id.equals(f.get("client_id")) && c.secret.equals(f.get("client_secret"))))
            throw new Http(401, "invalid_client", "Unknown client_id or wrong client_secret");
        State.User u = st.byLogin(f.get("username"));
        int limit = st.d.limits.password_fail_limit;
        if (u == null) throw grantError("PasswordMismatchException", "Password or Id is incorrect");
        if (u.fails >= limit) throw grantError("PasswordMatchCountException", "Password mis-match is overflowed");
        if (!u.password.equals(f.get("password"))) {
            u.fails++;
            throw u.fails >= limit ? grantError("PasswordMatchCountException", "Password mis-match is overflowed")
                    : grantError("PasswordMismatchException", "Password or Id is incorrect");
        }
        u.fails = 0;
        if (u.deleted) throw grantError("InvalidAccountException", "Account is Invalid");
        if (!u.active) throw grantError("InactiveAccountException", "Account is Inactive");
        if (u.password_expired) throw grantError("PasswordExpiredException", "Password was expired");
        if (otp) {
            State.Otp o = st.otps.get(u.index);
            if (o == null || o.exp() < State.now()) {
                st.otps.remove(u.index);
                throw grantError("OTPExpiredException", "OTP was expired");
            }
            if (!o.code().equals(f.get("otp"))) throw grantError("OTPMismatchException", "OTP is mismatched");
            st.otps.remove(u.index);
        } else if (u.otp) {
            long ttl = st.d.limits.otp_ttl;
            String dest = mask(u.mobile.isEmpty() ? u.email : u.mobile);
            State.Otp o = new State.Otp(st.randomDigits(6), dest, State.now() + ttl);
            st.otps.put(u.index, o);
            st.lastOtp.put(u.account, o.code());
            System.out.println("[stand-in server] one-time code for " + u.account + " sent to " + dest + ": " + o.code());
            throw new Http(400, J.o("error", "otp_required", "error_description", J.o("otp_to", dest, "expires", ttl)));
        }
        return st.login(u);
    }

    /** 010-1234-5678 -> 010-****-5678; alice@example.com -> al***@example.com */
    static String mask(String dest) {
        int at = dest.indexOf('@');
        if (at >= 0) return dest.substring(0, Math.min(2, at)) + "***" + dest.substring(at);
        StringBuilder sb = new StringBuilder(dest);
        for (int i = 3; i < sb.length() - 4; i++) if (Character.isDigit(sb.charAt(i))) sb.setCharAt(i, '*');
        return sb.toString();
    }

    // ---- the rest ----
    /** The maintenance notice shows only inside its window (dates "yyyy-MM-dd HH:mm", either may be empty). */
    static Object serverInfo(State st) {
        JsonObject o = st.d.server.deepCopy();
        String msg = J.str(o, "check_message", ""), from = J.str(o, "check_start_date", ""), to = J.str(o, "check_end_date", "");
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        LocalDateTime now = LocalDateTime.now();
        boolean on = (from.isEmpty() || !now.isBefore(LocalDateTime.parse(from, f))) && (to.isEmpty() || !now.isAfter(LocalDateTime.parse(to, f)));
        o.addProperty("check_message", on ? msg : "");
        return J.j(List.of(o));
    }

    private static JsonObject me(State st, Req r, State.Team t) {
        State.Member m = State.member(t, r.uid);
        if (m == null) throw Http.notFound("Profile in team " + t.index);
        JsonObject o = st.memberJson(t, m, m.department);
        // the caller's entry of that team, as v1/user lists them (name and roles)
        o.add("teams", J.j(List.of(st.teamOfUser(t, m))));
        return o;
    }

    private static JsonObject profile(State st, Req r, long org) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        State.Member m = State.member(t, r.id("user"));
        if (m == null) throw Http.notFound("User " + r.id("user") + " in team " + t.index);
        if (org != 0 && org != m.department && !m.also.contains(org)) throw Http.notFound("Position " + org);
        return st.memberJson(t, m, org == 0 ? m.department : org);
    }

    /** Presence: users_mobile is "online" while the user's app session was seen lately; no PC clients exist here. */
    private static JsonObject pcStatus(State st, Req r, long since) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        List<Long> asked = new ArrayList<>();
        String q = r.q("users");
        if (q != null) for (String x : q.split(",")) if (!x.isBlank()) asked.add(Long.parseLong(x.trim()));
        JsonObject pc = new JsonObject(), mobile = new JsonObject();
        for (State.Member m : t.members) {
            if (!asked.isEmpty() && !asked.contains(m.user)) continue;
            long window = since - st.d.limits.online_window;
            boolean changed = st.byRefresh.values().stream().anyMatch(s -> s.uid == m.user && s.seen >= window);
            if (since > 0 && !changed) continue;
            pc.addProperty(String.valueOf(m.user), "offline");
            mobile.addProperty(String.valueOf(m.user), st.online(m.user));
        }
        return J.o("team_index", t.index, "time", State.now(), "users", pc, "users_mobile", mobile);
    }
}
