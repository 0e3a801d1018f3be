// Stand-in for the app's server, written for tests and local runs.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Stands in for the file host (multipart upload into the stash or a cloud folder, download) and the
 * edge host's storage calls: each user's cloud of a team with folders, stash and trash, copies from
 * chats, feeds and notes, searches and links. A file is the caller's own (owner) or reachable through
 * the message, feed, reply or note it is attached to.
 */
final class FileRoutes {
    private FileRoutes() {}

    /** The id of every user's top folder. */
    static final String ROOT = "AA";

    /** The host the thumbnails of images and videos name: https://{host}/r{N}x{N}/{path} (ThumbnailInfo.buildUrl). */
    static String thumbnailHost = "127.0.0.1";

    static void register(Server s) {
        State st = s.state;
        thumbnailHost = "127.0.0.1:" + s.port();
        s.open("GET", "{size}/thumb/{id}", r -> {
            State.StoredFile f = st.files.get(r.p("id"));
            if (f == null || !typeIs(f, "media")) throw Http.notFound("Thumbnail " + r.p("id"));
            String type = URLConnection.guessContentTypeFromName(f.name);
            return new Server.Blob(fitted(f, r.p("size")), type == null ? "application/octet-stream" : type, null);
        });
        // file host
        for (String prefix : List.of("v3/files/{#team}", "v3/files/premium/{#team}")) {
            s.add("POST", prefix, r -> upload(st, r, ROOT));
            s.add("POST", prefix + "/{folder}", r -> upload(st, r, r.p("folder")));
        }
        s.add("GET", "v3/file/{#team}/{id}", r -> {
            State.StoredFile f = readable(st, r.uid, r.p("id"));
            if (isFolder(f)) throw new Http(400, "invalid_request", "A folder has no content");
            String type = URLConnection.guessContentTypeFromName(f.name);
            return new Server.Blob(f.data, type == null ? "application/octet-stream" : type, f.name);
        });

        // storage (edge host)
        s.add("GET", "v3/storage/{#team}", r -> sizes(st, team(st, r), r.uid));
        s.add("GET", "v3/storage/files/{#team}/{#count}/{#start}", r -> {
            long t = team(st, r);
            String parent = folder(st, r.uid, t, r.q("parent"));
            boolean folders = !"0".equals(r.q("folders"));
            return list(st, r, mine(st, r.uid, t, "normal", f -> f.folder.equals(parent) && (folders || !isFolder(f))));
        });
        for (String path : List.of("v3/storage/files/{#team}", "v3/storage/files/{#team}/{folder}")) {
            s.add("POST", path, r -> copy(st, r));
            s.add("PUT", path, r -> {
                long t = team(st, r);
                String to = folder(st, r.uid, t, r.p("folder"));
                List<JsonObject> out = new ArrayList<>();
                for (State.StoredFile f : owned(st, r.uid, t, ids(r.obj()))) {
                    if (!"normal".equals(f.location)) throw new Http(400, "invalid_request", f.id + " is not in the cloud");
                    for (String up = to; !up.isEmpty(); up = up.equals(ROOT) ? "" : st.files.get(up).folder)
                        if (up.equals(f.id)) throw new Http(400, "invalid_request", "A folder cannot go into itself");
                    f.folder = to;
                    f.modified = State.now();
                    out.add(J.o("id", f.id, "origin", f.id));
                }
                return J.o("files", out);
            });
        }
        s.add("GET", "v3/storage/folders/{#team}", r -> folders(st, r, ROOT));
        s.add("GET", "v3/storage/folders/{#team}/{parent}", r -> folders(st, r, r.p("parent")));
        s.add("GET", "v3/storage/parents/{#team}/{id}/{#depth}", r -> {
            long t = team(st, r);
            List<JsonObject> out = new ArrayList<>();
            String at = folder(st, r.uid, t, r.p("id"));
            for (int i = 0; i < r.id("depth") && !at.equals(ROOT); i++, at = st.files.get(at).folder)
                out.add(0, folderJson(st, at));
            return J.o("folders", out);
        });
        s.add("POST", "v3/storage/folder/{#team}", r -> mkdir(st, r, ROOT));
        s.add("POST", "v3/storage/folder/{#team}/{parent}", r -> mkdir(st, r, r.p("parent")));
        s.add("PUT", "v3/storage/name/{#team}/{id}", r -> {
            State.StoredFile f = owned(st, r.uid, team(st, r), List.of(r.p("id"))).get(0);
            f.name = name(r.obj());
            f.modified = State.now();
            return J.o();
        });
        s.add("GET", "v3/storage/stash/{#team}/{#count}", r -> list(st, r, mine(st, r.uid, team(st, r), "stash", f -> true)));
        s.add("GET", "v3/storage/stash/{#team}/{#count}/{#start}", r -> list(st, r, mine(st, r.uid, team(st, r), "stash", f -> true)));
        s.add("GET", "v3/storage/trash/{#team}/{#count}", r -> list(st, r, trashTops(st, r.uid, team(st, r))));
        s.add("GET", "v3/storage/trash/{#team}/{#count}/{#start}", r -> list(st, r, trashTops(st, r.uid, team(st, r))));
        s.add("POST", "v3/storage/trash/{#team}", r -> {
            for (State.StoredFile f : owned(st, r.uid, team(st, r), ids(r.obj()))) {
                if ("trash".equals(f.location)) continue;
                for (State.StoredFile x : tree(st, f)) x.location = "trash";
                f.modified = State.now();
            }
            return J.o();
        });
        s.add("PUT", "v3/storage/trash/{#team}", r -> {
            for (State.StoredFile f : owned(st, r.uid, team(st, r), ids(r.obj()))) {
                if (!"trash".equals(f.location)) throw new Http(400, "invalid_request", f.id + " is not in the trash");
                tree(st, f).forEach(x -> st.files.remove(x.id));
            }
            return J.o();
        });
        s.add("DELETE", "v3/storage/trash/{#team}", r -> {
            long t = team(st, r);
            st.files.values().removeIf(f -> f.owner == r.uid && f.team == t && "trash".equals(f.location));
            return null;
        });
        s.add("PUT", "v3/storage/restore/{#team}", r -> {
            for (State.StoredFile f : owned(st, r.uid, team(st, r), ids(r.obj()))) {
                if (!"trash".equals(f.location)) continue;
                State.StoredFile up = st.files.get(f.folder);
                if (up != null && !"normal".equals(up.location)) f.folder = ROOT;
                for (State.StoredFile x : tree(st, f)) x.location = "normal";
            }
            return J.o();
        });
        s.add("DELETE", "v3/storage/{#team}", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : String.valueOf(r.q("ids")).split("[,|]")) if (!id.isBlank() && !id.equals("null")) ids.add(id.trim());
            for (State.StoredFile f : owned(st, r.uid, team(st, r), ids)) tree(st, f).forEach(x -> st.files.remove(x.id));
            return null;
        });

        // searches and links
        s.add("GET", "v3/search/storage/{#team}/{#count}", r -> search(st, r));
        s.add("GET", "v3/search/storage/{#team}/{#count}/{#start}", r -> search(st, r));
        s.add("GET", "v3/room/files/search/{#team}/{#count}/{#start}/{q}", r -> {
            long t = team(st, r);
            Long room = r.ql("room");
            return list(st, r, searchable(st, r, f -> f.msg != 0 && st.rooms.containsKey(f.room) && st.rooms.get(f.room).team == t
                    && (room == null || f.room == room)), f -> {
                JsonObject o = fileJson(st, f);
                o.addProperty("user", f.owner);
                return o;
            });
        });
        s.add("GET", "v3/feedgroup/files/search/{#team}/{#count}/{#start}/{q}", r -> {
            long t = team(st, r);
            Long group = r.ql("group");
            return list(st, r, searchable(st, r, f -> f.feed != 0 && st.feeds.containsKey(f.feed) && st.feeds.get(f.feed).team == t
                    && (group == null || st.feeds.get(f.feed).group == group)), f -> {
                State.Feed feed = st.feeds.get(f.feed);
                JsonObject o = fileJson(st, f);
                o.addProperty("feedgroup", feed.group);
                o.addProperty("groupname", st.groups.get(feed.group).name);
                o.addProperty("user", f.reply != 0 ? st.replies.get(f.reply).user : feed.user);
                return o;
            });
        });
        s.add("POST", "v3/link/{#team}", r -> {
            team(st, r);
            List<State.StoredFile> src = sources(st, r);
            if (src.isEmpty()) throw new Http(400, "invalid_request", "No file to link");
            State.StoredFile f = src.get(0);
            return J.o("url", "http://127.0.0.1:" + s.port() + "/v3/file/" + f.team + "/" + f.id);
        });
    }

    // ---- lookups ----
    private static long team(State st, Req r) {
        State.Team t = st.team(r.id("team"));
        st.approved(t, r.uid);
        return t.index;
    }

    static boolean isFolder(State.StoredFile f) { return "folder".equals(f.type); }

    /** A ?type filter: none or "all" any, "media" images and videos, "normal"/"file" the others (type "normal", as the app names them), else that type. */
    static boolean typeIs(State.StoredFile f, String type) {
        if (type == null || type.equals("all")) return true;
        if (type.equals("media")) return f.type.equals("image") || f.type.equals("video");
        return type.equals("normal") || type.equals("file") ? f.type.equals("normal") : type.equals(f.type);
    }

    /** The caller's own files of a team with these ids (404 for one that isn't). */
    private static List<State.StoredFile> owned(State st, long uid, long team, List<String> ids) {
        List<State.StoredFile> out = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            State.StoredFile f = st.files.get(id);
            if (f == null || f.owner != uid || f.team != team) throw Http.notFound("File " + id);
            out.add(f);
        }
        return out;
    }

    /** A folder id of the caller's cloud (null/empty = the top). */
    private static String folder(State st, long uid, long team, String id) {
        if (id == null || id.isEmpty() || id.equals(ROOT)) return ROOT;
        State.StoredFile f = owned(st, uid, team, List.of(id)).get(0);
        if (!isFolder(f) || !"normal".equals(f.location)) throw Http.notFound("Folder " + id);
        return f.id;
    }

    private static List<State.StoredFile> mine(State st, long uid, long team, String location, Predicate<State.StoredFile> p) {
        return st.files.values().stream().filter(f -> f.owner == uid && f.team == team && location.equals(f.location) && p.test(f)).toList();
    }

    /** Trashed items whose folder isn't trashed with them. */
    private static List<State.StoredFile> trashTops(State st, long uid, long team) {
        return mine(st, uid, team, "trash", f -> {
            State.StoredFile up = st.files.get(f.folder);
            return up == null || !"trash".equals(up.location);
        });
    }

    /** A file and, for a folder, everything below it. */
    private static List<State.StoredFile> tree(State st, State.StoredFile top) {
        List<State.StoredFile> out = new ArrayList<>(List.of(top));
        for (int i = 0; i < out.size(); i++) {
            String id = out.get(i).id;
            if (isFolder(out.get(i))) st.files.values().stream().filter(f -> f.folder.equals(id) && f.owner == top.owner).forEach(out::add);
        }
        return out;
    }

    /** Whether the user may read the file: its owner, or a member where it is attached. */
    static boolean canRead(State st, long uid, State.StoredFile f) {
        if (f.owner == uid) return true;
        if (f.msg != 0) {
            State.Room x = st.rooms.get(f.room);
            if (x != null && x.members.containsKey(uid) && f.msg > x.members.get(uid).since) return true;
        }
        if (f.feed != 0) {
            State.Feed feed = st.feeds.get(f.feed);
            if (feed != null && st.groups.get(feed.group).members.contains(uid)) return true;
        }
        if (f.note != 0) {
            State.Note n = st.notes.get(f.note);
            return n != null && !n.gone.contains(uid) && (n.user == uid || n.delivered && n.to.containsKey(uid));
        }
        return false;
    }

    static State.StoredFile readable(State st, long uid, String id) {
        State.StoredFile f = st.files.get(id);
        if (f == null) throw Http.notFound("File " + id);
        if (!canRead(st, uid, f)) throw Http.forbidden("No access to file " + id);
        return f;
    }

    // ---- JSON ----
    /** Folder {id, name, parent}; parent is empty for a folder at the top (the app walks up until it is). */
    static JsonObject folderJson(State st, String id) {
        State.StoredFile f = st.files.get(id);
        return f == null ? J.o("id", ROOT, "name", "", "parent", "") : J.o("id", f.id, "name", f.name, "parent", f.folder.equals(ROOT) ? "" : f.folder);
    }

    /** FileInfo; the counts say how often the file was passed on into chats, feeds and notes. */
    static JsonObject fileJson(State st, State.StoredFile f) {
        int chats = 0, feeds = 0, notes = 0;
        for (State.StoredFile x : st.files.values()) {
            if (!f.id.equals(x.origin) && x != f) continue;
            if (x.msg != 0) chats++;
            if (x.feed != 0) feeds++;
            if (x.note != 0) notes++;
        }
        State.Reply reply = st.replies.get(f.reply);
        return J.o("id", f.id, "owner", f.owner, "type", f.type, "name", f.name, "size", f.size, "msg", f.msg, "room", f.room,
                "feed", f.feed, "reply", f.reply, "parent", reply == null ? 0 : ReplyRoutes.parent(reply), "note", f.note,
                "created", f.created, "modified", f.modified, "location", f.location, "folder", folderJson(st, f.folder),
                "thumbnail", thumbnail(f), "feedcount", feeds, "chatcount", chats, "notecount", notes);
    }

    /** An image's or video's thumbnail {host, path, width, height} (the image's own size; 0 when unknown); none for other files. */
    static JsonObject thumbnail(State.StoredFile f) {
        if (!typeIs(f, "media")) return null;
        java.awt.image.BufferedImage image = null;
        try {
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f.data));
        } catch (java.io.IOException | RuntimeException e) {
            // not an image the JDK reads: the size stays unknown
        }
        return J.o("host", thumbnailHost, "path", "thumb/" + f.id, "width", image == null ? 0 : image.getWidth(), "height", image == null ? 0 : image.getHeight());
    }

    /** The image scaled down to fit the box of an "r{W}x{H}" size segment (PNG); the file as it is when it fits or isn't an image the JDK reads. */
    static byte[] fitted(State.StoredFile f, String size) throws java.io.IOException {
        java.util.regex.Matcher box = java.util.regex.Pattern.compile("r(\\d+)x(\\d+)").matcher(size);
        java.awt.image.BufferedImage image = box.matches() ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(f.data)) : null;
        if (image == null) return f.data;
        double scale = Math.min(Integer.parseInt(box.group(1)) / (double) image.getWidth(), Integer.parseInt(box.group(2)) / (double) image.getHeight());
        if (scale >= 1) return f.data;
        int w = Math.max(1, (int) (image.getWidth() * scale)), h = Math.max(1, (int) (image.getHeight() * scale));
        java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        out.createGraphics().drawImage(image.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(out, "png", png);
        return png.toByteArray();
    }

    static List<JsonObject> filesJson(State st, List<String> ids) {
        return ids.stream().map(st.files::get).filter(f -> f != null).map(f -> fileJson(st, f)).toList();
    }

    /** {cnt, files} of one page: ?order (name, size, created, modified, type) and ?reverse=1, folders first; {start} is an offset. */
    static JsonObject list(State st, Req r, List<State.StoredFile> all) {
        return list(st, r, all, f -> fileJson(st, f));
    }

    private static JsonObject list(State st, Req r, List<State.StoredFile> all, java.util.function.Function<State.StoredFile, JsonObject> json) {
        String order = r.q("order") == null ? "modified" : r.q("order");
        Comparator<State.StoredFile> c = switch (order) {
            case "name" -> Comparator.comparing((State.StoredFile f) -> f.name.toLowerCase(Locale.ROOT));
            case "size" -> Comparator.comparingLong((State.StoredFile f) -> f.size);
            case "created" -> Comparator.comparingLong((State.StoredFile f) -> f.created);
            case "type" -> Comparator.comparing((State.StoredFile f) -> f.type);
            default -> Comparator.comparingLong((State.StoredFile f) -> f.modified);
        };
        if (r.qb("reverse")) c = c.reversed();
        c = Comparator.comparing((State.StoredFile f) -> !isFolder(f)).thenComparing(c);
        List<State.StoredFile> sorted = all.stream().sorted(c).toList();
        int count = (int) r.id("count"), start = r.p("start") == null ? 0 : (int) Math.min(r.id("start"), sorted.size());
        if (count < 0 || start < 0) throw new Http(400, "invalid_request", "Bad paging");
        return J.o("cnt", sorted.size(), "files", sorted.subList(start, Math.min(sorted.size(), start + count)).stream().map(json).toList());
    }

    private static JsonObject folders(State st, Req r, String parent) {
        long t = team(st, r);
        String p = folder(st, r.uid, t, parent);
        return J.o("folders", mine(st, r.uid, t, "normal", f -> isFolder(f) && f.folder.equals(p)).stream()
                .sorted(Comparator.comparing((State.StoredFile f) -> f.name.toLowerCase(Locale.ROOT))).map(f -> folderJson(st, f.id)).toList());
    }

    private static JsonObject sizes(State st, long team, long uid) {
        long use = 0, stash = 0, trash = 0, chat = 0, feed = 0, image = 0, video = 0;
        for (State.StoredFile f : st.files.values()) {
            if (f.owner != uid || f.team != team) continue;
            use += f.size;
            if ("stash".equals(f.location)) stash += f.size;
            if ("trash".equals(f.location)) trash += f.size;
            if (f.msg != 0) chat += f.size;
            if (f.feed != 0) feed += f.size;
            if ("image".equals(f.type)) image += f.size;
            if ("video".equals(f.type)) video += f.size;
        }
        return J.o("usesize", use, "stashsize", stash, "trashsize", trash, "chatsize", chat, "feedsize", feed, "imagesize", image, "videoSize", video);
    }

    // ---- changes ----
    private static String name(JsonObject b) {
        String name = J.str(b, "name", "").trim();
        if (name.isEmpty() || name.length() > 255 || name.contains("/")) throw new Http(400, "invalid_name", "The name must have 1 to 255 characters and no '/'");
        return name;
    }

    private static List<String> ids(JsonObject b) {
        List<String> out = new ArrayList<>();
        JsonElement e = b.get("ids");
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        if (out.isEmpty()) throw new Http(400, "invalid_request", "ids is required");
        return out;
    }

    static String kind(String name) {
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic").contains(ext)) return "image";
        if (Arrays.asList("mp4", "mov", "avi", "mkv", "3gp", "webm", "m4v").contains(ext)) return "video";
        return "normal";
    }

    /** 403 "size_limit_exceeded" when adding bytes would pass the team's per-user disk size. */
    private static void quota(State st, long uid, long team, long bytes) {
        JsonElement max = st.team(team).license.get("user_disk_size");
        long used = st.files.values().stream().filter(f -> f.owner == uid && f.team == team).mapToLong(f -> f.size).sum();
        if (max != null && used + bytes > max.getAsLong()) throw new Http(403, "size_limit_exceeded", "The storage is full");
    }

    static State.StoredFile newFile(State st, long uid, long team, String name, byte[] data, String location, String folder) {
        State.StoredFile f = new State.StoredFile();
        f.id = "F" + st.next();
        f.owner = uid;
        f.team = team;
        f.name = name;
        f.type = data == null ? "folder" : kind(name);
        f.data = data == null ? new byte[0] : data;
        f.size = f.data.length;
        f.location = location;
        f.folder = folder;
        f.created = f.modified = State.now();
        st.files.put(f.id, f);
        return f;
    }

    private static Object mkdir(State st, Req r, String parent) {
        long t = team(st, r);
        String p = folder(st, r.uid, t, parent), name = name(r.obj());
        if (!mine(st, r.uid, t, "normal", f -> isFolder(f) && f.folder.equals(p) && f.name.equalsIgnoreCase(name)).isEmpty())
            throw new Http(409, "duplicate_name", "The folder has a folder named " + name);
        return J.o("id", newFile(st, r.uid, t, name, null, "normal", p).id);
    }

    /** Multipart parts "files[]" (file names URL-encoded); ?stash=1 puts them in the stash, else into the folder. */
    private static Object upload(State st, Req r, String folderId) {
        long t = team(st, r);
        boolean stash = r.qb("stash");
        String to = stash ? ROOT : folder(st, r.uid, t, folderId);
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) throw new Http(400, "invalid_request", "A multipart body is expected");
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        JsonElement limit = st.team(t).license.get("upload_limit");
        List<State.StoredFile> out = new ArrayList<>();
        for (Part p : parts(r.raw, boundary)) {
            if (!"files[]".equals(p.name) || p.filename == null) continue;
            if (limit != null && p.data.length > limit.getAsLong()) throw new Http(413, "file_too_large", p.filename + " is larger than " + limit.getAsLong() + " bytes");
            quota(st, r.uid, t, p.data.length);
            out.add(newFile(st, r.uid, t, p.filename, p.data, stash ? "stash" : "normal", to));
        }
        if (out.isEmpty()) throw new Http(400, "invalid_request", "No part named files[]");
        return J.o("files", out.stream().map(f -> fileJson(st, f)).toList());
    }

    record Part(String name, String filename, byte[] data) {}

    /** The parts of a multipart body (400 when the body is not multipart). */
    static List<Part> multipart(Req r) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) throw new Http(400, "invalid_request", "A multipart body is expected");
        return parts(r.raw, type.substring(at + 9).split(";")[0].replace("\"", "").trim());
    }

    private static List<Part> parts(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2 >= headEnd + 4 ? next - 2 : headEnd + 4;
            out.add(new Part(param(head, "name"), param(head, "filename"), Arrays.copyOfRange(body, headEnd + 4, end)));
            pos = next;
        }
        return out;
    }

    private static String param(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String kv : line.split(";")) {
                kv = kv.trim();
                if (kv.startsWith(key + "=")) return URLDecoder.decode(kv.substring(key.length() + 1).replace("\"", "").replace("+", "%2B"), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * The files a copy or link names, in every body shape: {ids, msgs (with ?room), feeds:[{feed, reply, ids}],
     * noteids (with ?note)}, {rooms:[{room, msgs}]}, {notes:[{note, ids}]}, {groups:[{group, feeds:[...]}]}.
     * An attachment entry without ids stands for all files of its message, feed, reply or note.
     */
    private static List<State.StoredFile> sources(State st, Req r) {
        JsonObject b = r.obj();
        List<State.StoredFile> out = new ArrayList<>();
        Consumer<String> byId = id -> out.add(readable(st, r.uid, id));
        JsonElement ids = b.get("ids");
        if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(x -> byId.accept(x.getAsString()));
        msgs(st, r, r.ql("room"), J.longs(b, "msgs"), out);
        Long note = r.ql("note");
        for (JsonElement x : arr(b, "noteids")) out.add(attached(st, r, x.getAsString(), f -> note == null || f.note == note));
        feeds(st, r, arr(b, "feeds"), out);
        for (JsonElement x : arr(b, "rooms")) msgs(st, r, x.getAsJsonObject().get("room").getAsLong(), J.longs(x.getAsJsonObject(), "msgs"), out);
        for (JsonElement x : arr(b, "groups")) feeds(st, r, arr(x.getAsJsonObject(), "feeds"), out);
        for (JsonElement x : arr(b, "notes")) {
            long n = x.getAsJsonObject().get("note").getAsLong();
            List<String> list = idList(x.getAsJsonObject());
            for (State.StoredFile f : st.files.values().stream().filter(f -> f.note == n && (list.isEmpty() || list.contains(f.id))).toList())
                out.add(readable(st, r.uid, f.id));
        }
        return out;
    }

    private static Iterable<JsonElement> arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : List.of();
    }

    private static List<String> idList(JsonObject o) {
        List<String> out = new ArrayList<>();
        arr(o, "ids").forEach(x -> out.add(x.getAsString()));
        return out;
    }

    private static State.StoredFile attached(State st, Req r, String id, Predicate<State.StoredFile> where) {
        State.StoredFile f = readable(st, r.uid, id);
        if (!where.test(f)) throw Http.notFound("File " + id + " there");
        return f;
    }

    private static void msgs(State st, Req r, Long room, List<Long> msgs, List<State.StoredFile> out) {
        for (long m : msgs) {
            State.StoredFile f = st.files.values().stream().filter(x -> x.msg == m && (room == null || x.room == room)).findFirst()
                    .orElseThrow(() -> Http.notFound("File of message " + m));
            out.add(readable(st, r.uid, f.id));
        }
    }

    private static void feeds(State st, Req r, Iterable<JsonElement> entries, List<State.StoredFile> out) {
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            long feed = o.get("feed").getAsLong(), reply = o.has("reply") && !o.get("reply").isJsonNull() ? o.get("reply").getAsLong() : 0;
            List<String> list = idList(o);
            for (State.StoredFile f : st.files.values().stream().filter(f -> f.feed == feed && f.reply == reply && (list.isEmpty() || list.contains(f.id))).toList())
                out.add(readable(st, r.uid, f.id));
        }
    }

    /** Copies into the stash (?stash=1) or a cloud folder: {files:[{id, origin}]}. */
    private static Object copy(State st, Req r) {
        long t = team(st, r);
        boolean stash = r.qb("stash");
        String to = stash ? ROOT : folder(st, r.uid, t, r.p("folder"));
        List<State.StoredFile> src = sources(st, r);
        if (src.isEmpty()) throw new Http(400, "invalid_request", "No file to copy");
        quota(st, r.uid, t, src.stream().mapToLong(f -> size(st, f)).sum());
        List<JsonObject> out = new ArrayList<>();
        for (State.StoredFile f : src) {
            State.StoredFile c = copyOf(st, r.uid, t, f, stash ? "stash" : "normal", to);
            out.add(J.o("id", c.id, "origin", f.id));
        }
        return J.o("files", out);
    }

    /** A copy of f in folder to; a folder's copy holds copies of what the folder holds (not its trashed items). */
    private static State.StoredFile copyOf(State st, long uid, long t, State.StoredFile f, String location, String to) {
        List<State.StoredFile> held = inside(st, f);
        State.StoredFile c = newFile(st, uid, t, f.name, isFolder(f) ? null : f.data, location, to);
        c.origin = f.id;
        for (State.StoredFile x : held) copyOf(st, uid, t, x, location, c.id);
        return c;
    }

    /** What folder f holds directly (nothing for a file). */
    private static List<State.StoredFile> inside(State st, State.StoredFile f) {
        return st.files.values().stream().filter(x -> x.folder.equals(f.id) && x.location.equals(f.location)).toList();
    }

    /** The bytes of f with all it holds. */
    private static long size(State st, State.StoredFile f) {
        return f.size + inside(st, f).stream().mapToLong(x -> size(st, x)).sum();
    }

    /**
     * Attaches files the caller uploaded or can read: an unattached stash file of the caller is used
     * itself, any other becomes a copy in the caller's stash. Returns the ids now attached; link sets
     * where (msg, feed, reply, note).
     */
    static List<String> attach(State st, long uid, long team, List<String> ids, Consumer<State.StoredFile> link) {
        List<String> out = new ArrayList<>();
        for (String id : new LinkedHashSet<>(ids)) {
            State.StoredFile f = readable(st, uid, id);
            if (isFolder(f)) throw new Http(400, "invalid_request", "A folder cannot be attached");
            if (f.owner != uid || !"stash".equals(f.location) || f.msg != 0 || f.feed != 0 || f.note != 0) {
                State.StoredFile c = newFile(st, uid, team, f.name, f.data, "stash", ROOT);
                c.origin = f.id;
                f = c;
            }
            link.accept(f);
            out.add(f.id);
        }
        return out;
    }

    /** ?q is base64 of the UTF-8 name part; ?location limits to normal/stash/trash; topfolders=1 lists folders first. */
    private static Object search(State st, Req r) {
        long t = team(st, r);
        String q = r.q("q") == null ? "" : new String(Base64.getDecoder().decode(r.q("q").trim()), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        String loc = r.q("location");
        List<State.StoredFile> hits = st.files.values().stream().filter(f -> f.owner == r.uid && f.team == t
                && (loc == null ? !"trash".equals(f.location) : loc.equals(f.location)) && f.name.toLowerCase(Locale.ROOT).contains(q)).toList();
        JsonObject page = list(st, r, hits);
        return J.o("files", page.get("files"));
    }

    /** Files attached in chats or feeds whose name holds {q}; ?own=1 only the caller's, ?type=image|video|file. */
    private static List<State.StoredFile> searchable(State st, Req r, Predicate<State.StoredFile> where) {
        String q = r.p("q").toLowerCase(Locale.ROOT), type = r.q("type");
        boolean own = r.qb("own");
        return st.files.values().stream().filter(f -> where.test(f) && canRead(st, r.uid, f) && f.name.toLowerCase(Locale.ROOT).contains(q)
                && (!own || f.owner == r.uid) && (type == null || type.equals("all") || type.equals(f.type)
                || type.equals("media") && !f.type.equals("normal"))).toList();
    }
}
