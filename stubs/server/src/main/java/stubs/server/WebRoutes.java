// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The team web pages the app opens in a WebView (make_team_url = {host}/team): making a team and
 * inviting a user into one, each a plain form signed by ?token= (the access token), ending at
 * /team/complete, where the app closes the page. Members hear user.approval and reload their tree.
 * Also the document converter (jobJson, status, view) and the HSHI alternative-user call.
 */
final class WebRoutes {
    private WebRoutes() {}

    static void register(Server s) {
        State st = s.state;
        s.open("GET", "team/new", r -> {
            user(st, r.q("token"));
            return page("Make a team", "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + esc(r.q("token"))
                    + "\"><label>Team name <input name=\"name\" maxlength=\"50\" required></label><button>Make</button></form>");
        });
        s.open("POST", "team/new", r -> {
            long uid = user(st, r.form.get("token"));
            String name = r.form.getOrDefault("name", "").trim();
            if (name.isEmpty() || name.length() > 50) throw new Http(400, "invalid_name", "The name must have 1 to 50 characters");
            State.Team t = new State.Team();
            t.index = st.next();
            t.name = name;
            t.time = State.now();
            t.license = st.d.new_team_license.deepCopy();
            st.teams.put(t.index, t);
            join(st, t, uid, List.of("admin"));
            return new Server.Redirect("/team/complete");
        });
        s.open("GET", "team/invite/{#team}", r -> {
            inviter(st, r.id("team"), user(st, r.q("token")));
            return page("Invite", "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"" + esc(r.q("token"))
                    + "\"><label>Login id or e-mail <input name=\"login\" required></label><button>Invite</button></form>");
        });
        // An existing account joins at once (approved, at the top level); one already in the team is refused.
        s.open("POST", "team/invite/{#team}", r -> {
            State.Team t = inviter(st, r.id("team"), user(st, r.form.get("token")));
            State.User u = st.byLogin(r.form.get("login"));
            if (u == null || u.deleted) throw Http.notFound("Account " + r.form.get("login"));
            State.Member m = State.member(t, u.index);
            if (m != null && !"exit".equals(m.status)) throw new Http(409, "duplicate_member", u.account + " is already in team " + t.index);
            if (m != null) t.members.remove(m);
            join(st, t, u.index, List.of());
            return new Server.Redirect("/team/complete");
        });
        s.open("GET", "team/complete", r -> page("Done", "<p>Done.</p>"));

        // the document converter ({DOC} = this host /doc, as the app's doc_host_name): text and images become HTML, other formats answer htmlErrCode 2
        s.open("POST", "doc/jobJson", r -> {
            com.google.gson.JsonObject b = r.obj();
            String fid = J.str(b, "fid", ""), path = J.str(b, "filePath", "");
            State.StoredFile f = st.files.get(fid.isEmpty() ? path.substring(path.lastIndexOf('/') + 1) : fid);
            if (f == null) throw Http.notFound("File " + fid);
            String key = "D" + st.next(), kind = FileRoutes.kind(f.name), ext = f.name.substring(f.name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
            String html = kind.equals("image") ? "<img style=\"max-width:100%\" src=\"data:image/" + ext + ";base64," + java.util.Base64.getEncoder().encodeToString(f.data) + "\">"
                    : List.of("txt", "text", "csv", "log", "md", "json", "xml", "html", "htm").contains(ext) ? "<pre>" + esc(new String(f.data, StandardCharsets.UTF_8)) + "</pre>" : null;
            st.docs.put(key, J.o("code", html == null ? 2 : 0, "html", html == null ? "" : new String(page(esc(f.name), html).data(), StandardCharsets.UTF_8)));
            return J.o("resultDirPath", "view/" + key, "fileName", f.name + ".html", "key", key);
        });
        s.open("GET", "doc/status/{key}", r -> {
            com.google.gson.JsonObject job = st.docs.get(r.p("key"));
            if (job == null) throw Http.notFound("Job " + r.p("key"));
            return J.o("id", r.p("key"), "htmlErrCode", job.get("code").getAsInt());
        });
        s.open("GET", "doc/view/{key}", r -> {
            com.google.gson.JsonObject job = st.docs.get(r.p("key"));
            if (job == null || job.get("code").getAsInt() != 0) throw Http.notFound("Document " + r.p("key"));
            return new Server.Blob(job.get("html").getAsString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
        });

        // the HSHI host: who stands in for a member (404 when nobody does)
        s.open("GET", "internal/user/alternative/{#team}/{#user}", r -> {
            State.Member m = State.member(st.team(r.id("team")), r.id("user"));
            if (m == null) throw Http.notFound("User " + r.id("user") + " in team " + r.id("team"));
            if (m.alternative == 0) throw Http.notFound("An alternative for user " + m.user);
            return J.o("user_index", m.alternative);
        });
    }

    /** The user of a live access token (401 otherwise). */
    private static long user(State st, String token) {
        State.Session s = token == null ? null : st.byAccess.get(token);
        if (s == null || s.access.get(token) < State.now()) throw new Http(401, "invalid_token", "The access token is unknown or expired");
        return s.uid;
    }

    /** The team, when the user may invite into it (an approved member; an admin unless invite_user is "all"). */
    private static State.Team inviter(State st, long team, long uid) {
        State.Team t = st.team(team);
        State.Member me = st.approved(t, uid);
        if (!"all".equals(t.invite_user) && !me.role.contains("admin")) throw Http.forbidden("Only admins invite into team " + t.index);
        return t;
    }

    private static void join(State st, State.Team t, long uid, List<String> role) {
        State.Member m = new State.Member();
        m.user = uid;
        m.role.addAll(role);
        t.members.add(m);
        ProfileRoutes.changed(st, t, m);
    }

    private static Server.Blob page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new Server.Blob(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
    }

    private static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"); }
}
