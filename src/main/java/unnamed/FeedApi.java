/*
 * Builds REST URLs and JSON bodies for team, feed, feed group, room, message and storage
 * endpoints, and sends them as Volley requests whose responses go back to caller-supplied
 * listeners. Nearly every method follows one pattern: build a URL on one of the configured hosts,
 * wrap it in a TextRequest or FileJsonRequest, tag it, and hand it to enqueue. enqueue either
 * sends straight to the main queue or, while queueing is set, holds requests by tag until
 * flushPending sends them or clearPending and cancelRequests drop them. Only the token refresh
 * skips this and uses a separate auth queue. getFeeds, getFeedFiles and getStorageParents chain
 * further requests from their own response handlers and deliver one assembled list at the end.
 * Across the builders, -1 (or an empty string) for an optional argument usually means the path
 * segment, query parameter or body field is left out.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.AppVersionInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.Folder;
import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedApi {

    /**
     * Created eagerly when the class loads, so TeamUPApplication.instance.appContext must already
     * be set by then or the constructor fails on the context calls.
     */
    public static final FeedApi instance = new FeedApi();

    /**
     * Receives every request passed through enqueue once queueing is off; backed by a 50 MB disk
     * cache in the app cache directory.
     */
    public RequestQueue mainQueue;
    /**
     * Used only by refreshToken, with its own 1 MB cache in an "auth" subdirectory, so token
     * traffic neither waits behind nor shares cache space with the main queue.
     */
    public RequestQueue authQueue;
    /**
     * Held requests keyed by tag; the LinkedHashMap makes flushPending replay tag groups in the
     * order each tag was first seen, and requests within a group in the order they were enqueued.
     */
    public HashMap<String, List<Request>> pendingRequests = new LinkedHashMap<>();

    /**
     * Base for buildV3Url and for the URLs that getTrash, searchStorage, getStorageFolders,
     * getStorageParents and getStorageFiles assemble by hand; authHost is the base for
     * buildAuthUrl.
     */
    public String edgeHost;
    public String authHost;
    // While set, requests are held per tag until flushPending() is called.
    public boolean queueing = false;
    /**
     * Taken from TeamUPApplication and used for the cache directories, string resources and
     * FileInfo.createMyCloud.
     */
    public Context context;

    public static FeedApi getInstance() {
        return instance;
    }

    /**
     * Each call builds and starts its own pair of queues, while getInstance always returns the
     * single shared instance.
     */
    public FeedApi() {
        context = TeamUPApplication.instance.appContext;

        ProviderInstallerWrapper.INSTANCE.suppressInstall(context);

        File cacheDir = context.getCacheDir();
        // 50 * 1024 * 1024 = 52,428,800 bytes of on-disk response cache.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 50 * 1024 * 1024);
        BasicNetwork network = new BasicNetwork(new DefaultHttpStack());
        mainQueue = new com.android.volley.RequestQueue(cache, network);
        // A Volley queue only dispatches requests after start(), so both queues are started before
        // the constructor returns.
        mainQueue.start();

        // A subdirectory of the same cache root with a 1 MB limit (1,048,576 bytes).
        cacheDir = new File(context.getCacheDir(), "auth");
        cache = new DiskBasedCache(cacheDir, 1 * 1024 * 1024);
        network = new BasicNetwork(new DefaultHttpStack());
        authQueue = new com.android.volley.RequestQueue(cache, network);
        authQueue.start();

        PreferenceHolder preference = PreferenceHolder.instance;
        edgeHost = context.getString(R.string.edge_host_name);
        authHost = context.getString(R.string.auth_host_name);
    }

    /**
     * Example: path "v1/teams" gives authHost + "/v1/teams"; callers include their own version
     * prefix, unlike buildV3Url which inserts "/v3/" itself.
     */
    public String buildAuthUrl(String path) {
        return  authHost + "/" + path;
    }

    /**
     * Synchronized on this instance, so two refresh calls cannot interleave their flag update and
     * queue insertion.
     */
    synchronized public void refreshToken(String tag, String refreshToken, Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
        // The refreshing flag is set before the request exists, so it is already true when the
        // request is queued.
        TokenStorage.INSTANCE.setRefreshing(true);

        String url = buildAuthUrl("oauth2/token");
        FormRequest request = new FormRequest(Request.Method.POST, url, listener, errorListener);
        // The two grant fields travel in the request's params map rather than in the URL.
        request.params = new HashMap<>();
        request.params.put("grant_type", "refresh_token");
        request.params.put("refresh_token", refreshToken);
        request.setTag(tag);
        // Added to authQueue directly, so it is never held while queueing is set and
        // cancelRequests, which only cancels on mainQueue, does not affect it.
        authQueue.add(request);
    }

    /**
     * Central send path: with queueing off the request goes straight to mainQueue; otherwise it is
     * appended to the list for its tag.
     */
    public void enqueue(Request request) {
        if(queueing == false) {
            mainQueue.add(request);
            return;
        }

        // A null tag, as getEvents produces, is a valid key here because HashMap accepts a null
        // key.
        List<Request> list = pendingRequests.get(request.getTag());
        if(list == null) {
            list = new ArrayList<>();
            list.add(request);
            // The cast requires every tag to be a String or null; a request with any other tag
            // type would throw here while queueing is on.
            pendingRequests.put((String) request.getTag(), list);
        } else {
            pendingRequests.get(request.getTag()).add(request);
        }
    }

    public void getUserTeam(String tag, final long teamid, final long userid, final Response.Listener<String> listener,
                           final Response.ErrorListener errorListener) {
        String url;
        // A userid of 0 selects the path without a user segment; any other value is placed in the
        // path before the team id.
        if(userid == 0) {
            url = buildAuthUrl("v1/user/team/" + teamid);
        } else {
            url = buildAuthUrl("v1/user/" + userid + "/team/" + teamid);
        }
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedGroups(String tag, long groupid, final Response.Listener<String> listener,
                           final Response.ErrorListener errorListener) {
        // Resolves to edgeHost + "/v3/feedgroups/" + groupid.
        String url = buildV3Url("feedgroups/" + groupid);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedGroupBase(String tag, long groupid, final Response.Listener<String> listener,
                             final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/base/" + groupid);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getRoom(String tag, long roomId, final Response.Listener<String> listener,
                               final Response.ErrorListener errorListener) {
        String url = buildV3Url("room/" + roomId);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getStorage(String tag, long storageId, final Response.Listener<String> listener,
                           final Response.ErrorListener errorListener) {
        String url = buildV3Url("storage/" + storageId);

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getLicense(String tag, long teamId, final Response.Listener<String> listener,
                           final Response.ErrorListener errorListener) {
        // Goes to the auth host rather than the edge host, with the team id as a query parameter.
        String url = buildAuthUrl("v3/license?team=" + teamId);

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Example: path "room/7" gives edgeHost + "/v3/room/7".
     */
    public String buildV3Url(String path) {
        return new StringBuilder(edgeHost).append("/v3/").append(path).toString();
    }

    public void getMessage(String tag, long roomId, long messageId, final Response.Listener<String> listener,
                        final Response.ErrorListener errorListener) {
        String url = buildV3Url("message/" + roomId + "/" + messageId);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void prepareFeedGroupUser(String tag, final long groupid, final Response.Listener<String> listener,
                                  final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/user/prepare/" + groupid);
        // Sent as an HTTP DELETE.
        TextRequest request = new TextRequest(TextRequest.Method.DELETE, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getTrash(String tag, long storageid, int order, long parent, String name, int reverse,
                        final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Built by hand rather than through buildV3Url, giving
        // edgeHost/v3/storage/trash/{storageid}/{order}[/{parent}]?...
        StringBuilder sb = new StringBuilder(edgeHost);
        sb.append("/v3/").append("storage/trash/").append(storageid).append("/").append(order);
        // A negative parent leaves the parent segment out.
        if(parent >= 0)
            sb.append("/").append(parent);
        sb.append("?");
        if(TextUtils.isEmpty(name) == false) {
            // The name argument is sent as the "order" query parameter, while the int order goes
            // in the path.
            sb.append("order=").append(name);
        }
        // Any reverse value other than 0 or 1 leaves the parameter out.
        if(reverse == 0 || reverse == 1)
            sb.append("&reverse=").append(reverse);

        TextRequest request = new TextRequest(Request.Method.GET, sb.toString(), listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedWatch(String tag, long feedid, int watch, final Response.Listener<String> listener,
                        final Response.ErrorListener errorListener) {
        // The watch value is a path segment and the request is a PUT with no body.
        String url = buildV3Url("feed/watch/" + feedid + "/" + watch) ;
        TextRequest request = new TextRequest(Request.Method.PUT, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Sends the admin user ids as a JSON body in a PUT.
     */
    public void updateFeedGroupAdmins(String tag, long groupid, ArrayList<Long> users,
                                              final Response.Listener<JSONObject> listener,
                                              final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/admins/" + groupid);
        JSONObject json = new JSONObject();
        try {
            if(users != null && users.isEmpty() == false) {
                // LoganSquare turns the list into JSON text, which is parsed back into a
                // JSONArray; a null or empty list leaves the body as {}.
                json.put("users", new JSONArray(LoganSquare.serialize(users)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void restoreStorage(String tag, long storageId, ArrayList<String> list,
                               final Response.Listener<JSONObject> listener,
                               final Response.ErrorListener errorListener) {
        String url = buildV3Url("storage/restore/" + storageId);
        JSONObject json = new JSONObject();
        try {
            // Puts the item ids under "ids" and sends them as a PUT to storage/restore.
            json.put("ids", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Searches one storage, putting the search text in the q parameter and fixing sort order,
     * direction and the topfolders flag.
     */
    public void searchStorage(String tag, long storageid, int order, int limit, String name,
                              final Response.Listener<String> listener,
                              final Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(edgeHost);
        sb.append("/v3/").append("search/storage/").append(storageid).append("/").append(order);
        if(limit > 0)
            sb.append("/").append(limit);

        try {
            // A null name throws here, before any request is built.
            byte[] raw = name.getBytes("UTF-8");
            // Base64 output can contain '+', '/' and '=', which is why it is URL-encoded before
            // going into the query; for example "ab" becomes "YWI=" and then "YWI%3D".
            name = Base64.encodeToString(raw, Base64.NO_WRAP);

            sb.append("?q=").append(URLEncoder.encode(name, "UTF-8"));
            sb.append("&order=modified&reverse=1&topfolders=1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        TextRequest request = new TextRequest(Request.Method.GET, sb.toString(), listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Drops every held request without sending it; the queueing flag keeps its current value.
     */
    public void clearPending() {
        pendingRequests.clear();
    }

    /**
     * Cancels in-flight requests with this tag on mainQueue and drops any still held for it, so
     * none of their listeners are called.
     */
    public void cancelRequests(String tag) {
        mainQueue.cancelAll(tag);
        pendingRequests.remove(tag);
    }

    /**
     * Turns queueing off and sends all held requests in tag-group order.
     */
    public void flushPending() {
        // Must come before the loop: with queueing still on, enqueue would add each request back
        // into the list being iterated, which fails with a ConcurrentModificationException.
        queueing = false;
        for(List<Request> queue : pendingRequests.values()) {
            for(Request request : queue)
                enqueue(request);
        }
        // Cleared only after all lists have been walked; clearing during iteration would also
        // fail.
        pendingRequests.clear();
    }

    public void getTeams(String tag, final Response.Listener<String> listener,
                        final Response.ErrorListener errorListener) {
        // Goes to the auth host with its own v1 prefix.
        String url = buildAuthUrl("v1/teams");
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    // Counts the feeds whose media files have been fetched.
    public class Counter {
        /**
         * A new instance is created for each getFeeds response and reset to zero once the list has
         * been delivered.
         */
        public int count = 0;
    }

    // The response listener of getFeeds, holding the listener that gets the whole list.
    public abstract static class LoadHolder implements Response.Listener<String> {
        /**
         * getFeeds subclasses this anonymously and passes that object as `this` to
         * FeedListResponseListener and FeedListErrorListener, which reach the caller's listener
         * through this field.
         */
        public final Response.Listener<ArrayList<FeedInfo>> listener;

        public LoadHolder(Response.Listener<ArrayList<FeedInfo>> listener) {
            this.listener = listener;
        }
    }

    public void getRoomFiles(String tag, final long roomId, int type, long offset, String order,
                             int own, String filter, int reverse, final Response.Listener<String>
            listener, final Response.ErrorListener errorListener) {
        // The int type and the offset go in the path; the remaining options go in the query.
        String url = buildV3Url("room/files/" + roomId + "/" + type + "/" + offset);
        // own is always sent, whatever its value.
        url += "?own=" + own;

        // order and filter must be non-null; the order string is sent as the "type" parameter and
        // filter as the "order" parameter.
        if(!order.isEmpty()) url += "&type=" + order;
        if(!filter.isEmpty()) url += "&order=" + filter;
        // reverse is always sent, with no check on its range.
        url += "&reverse=" + reverse;

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getRoomFilesByMessage(String tag, long roomId, int order, int direction, int fileType,
                                      long messageId, final Response.Listener<String> listener,
                                      final Response.ErrorListener errorListener) {
        String type;
        // 1 maps to "normal", 2 to "media"; any other value means no type filter.
        if(fileType == 1) {
            type = "normal";
        } else if(fileType == 2) {
            type = "media";
        } else {
            type = "";
        }

        // Direction 0 ignores messageId and delegates to getRoomFiles with offset 0, own 0, no
        // order filter and reverse 1.
        if(direction == 0) {
            getRoomFiles(tag, roomId, order, 0, type, 0, "", 1, listener, errorListener);
        } else {
            String url = buildV3Url("room/files/" + roomId + "/" + order) + "?msg=" + messageId;
            // Direction 1 gives reverse=1; any other non-zero direction gives reverse=0.
            url += "&reverse=" + (direction != 1 ? 0 : 1);
            if(!type.isEmpty()) url += "&type=" + type;

            TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
            request.setTag(tag);
            enqueue(request);
        }
    }

    public void getTagFeeds(String tag, long feed, int order, int limit, long offset,
                           final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // A negative limit is clamped to 0, so -5 becomes the segment "0".
        String url = buildV3Url("tag/feeds/" + feed + "/" + order + "/" + Math.max(0, limit) + "/" + offset);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getStorageStash(String tag, long storageId, int order, long parent, String name,
                                int reverse, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Same URL shape as getTrash but under storage/stash: parent added only when non-negative,
        // name sent as "order", reverse only when 0 or 1.
        String url = buildV3Url("storage/stash/" + storageId + "/" + order);
        if(parent >= 0) url += "/" + parent;
        url += "?";

        if(!TextUtils.isEmpty(name)) url += "order=" + name;
        if(reverse == 0 || reverse == 1)
            url += "&reverse=" + reverse;

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedSummary(String tag, long feedid, int version,
                               final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feed/summary/" + feedid + "/" + version);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getStorageFolders(String tag, long storageId, String parent,
                                  final Response.Listener<String> listener,
                                  final Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(edgeHost);
        sb.append("/v3/").append("storage/folders/").append(storageId);
        // An empty or null parent asks for the folders at the storage root.
        if(TextUtils.isEmpty(parent) == false) sb.append("/").append(parent);
        TextRequest request = new TextRequest(Request.Method.GET, sb.toString(), listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Walks up the folder tree by repeated requests, prepending each batch of ancestors to
     * foldersList, then delivers the whole chain as FileInfo items headed by a storage root entry.
     */
    public void getStorageParents(final String tag, final ArrayList<Folder> foldersList,
                                  final long storage, final String parent,
                                  final Response.Listener<ArrayList<FileInfo>> listener,
                                  final Response.ErrorListener errorListener) {
        Response.Listener<String> parentListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The "folders" array of the response is parsed into Folder objects; a missing
                    // key or malformed JSON ends in the catch blocks.
                    ArrayList<Folder> parents = new ArrayList<>(LoganSquare.parseList(
                            new JSONObject(response).getString("folders"), Folder.class));
                    if(parents.size() > 0) {
                        // If the last returned ancestor is the folder already at the front of
                        // foldersList it is dropped, so a chain like [A, B, C] joined to [C]
                        // becomes [A, B, C] rather than [A, B, C, C].
                        if(!foldersList.isEmpty()) {
                            if(parents.get(parents.size() - 1).getId()
                                    .equals(foldersList.get(0).getId()))
                                parents.remove(parents.size() - 1);
                        }
                        // Prepended so foldersList stays ordered from the topmost folder down.
                        foldersList.addAll(0, parents);

                        // While the topmost known folder still has a parent id, another request
                        // asks for the ancestors of that folder; the caller's listener is only
                        // called once a folder with no parent id is reached or a request returns
                        // no folders.
                        if(!android.text.TextUtils.isEmpty(foldersList.get(0).getParentId())) {
                            getStorageParents(tag, foldersList, storage, foldersList.get(0).getId(),
                                    listener, errorListener);
                            return;
                        }
                    }
                    // Each collected folder is converted in order; an empty foldersList with an
                    // empty response yields just the root entry.
                    ArrayList<FileInfo> filesList = new ArrayList<>();
                    for(Folder folder : foldersList) {
                        filesList.add(folder.toFileInfo());
                    }
                    // The entry from FileInfo.createMyCloud is always placed first.
                    FileInfo drive = FileInfo.createMyCloud(context, storage);
                    filesList.add(0, drive);
                    listener.onResponse(filesList);
                   return;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached only after a parse failure; the caller's error listener is called with a
                // null error.
                errorListener.onErrorResponse(null);
            }
        };
        // Forwards network errors unchanged to the caller's error listener.
        Response.ErrorListener localErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(error);
            }
        };

        StringBuilder sb = new StringBuilder(edgeHost);
        // Path is storage/parents/{storage}/{parent}/ followed by a fixed 10 as the last segment.
        sb.append("/v3/").append("storage/parents/").append(storage).append("/")
                .append(parent).append("/").append(10);
        TextRequest request = new TextRequest(Request.Method.GET, sb.toString(), parentListener,
                localErrorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getStorageFiles(String tag, long storageId, int order, long parent, String name,
                                String sort, int reverse, boolean type,
                                final Response.Listener<String> listener,
                                final Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(edgeHost);
        // The parent id is always placed in the path, with no check on its value.
        sb.append("/v3/").append("storage/files/").append(storageId).append("/").append(order)
                .append("/").append(parent);
        sb.append("?");

        if(TextUtils.isEmpty(name) == false) {
            // The name argument is sent as the "parent" query parameter and sort as "order".
            sb.append("parent=").append(name);
        }
        if(TextUtils.isEmpty(sort) == false) {
            sb.append("&order=").append(sort);
        }
        // Values other than 0 or 1 leave reverse out.
        if(reverse == 0 || reverse == 1) {
            sb.append("&reverse=").append(reverse);
        }
        // folders=0 is added only when type is false; when true the parameter is left out.
        if(type == false) {
            sb.append("&folders=0");
        }

        TextRequest request = new TextRequest(TextRequest.Method.GET, sb.toString(), listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getEvents(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // Uses a separate event host from string resources and sends a DELETE without a tag, so it
        // is held under the null key while queueing and cannot be cancelled by tag.
        String url = TeamUPApplication.instance.appContext.getString(R.string.event_host_name) + "/v3/events";
        TextRequest request = new TextRequest(TextRequest.Method.DELETE, url, listener, errorListener);
        enqueue(request);
    }

    public void emptyTrash(String tag, long storageid, final  Response.Listener<String> listener,
                        final Response.ErrorListener errorListener) {
        // Same URL as trashStorageItems and updateTrashItems; DELETE here, POST and PUT there.
        String url = buildV3Url("storage/trash/" + storageid) ;
        TextRequest request = new TextRequest(Request.Method.DELETE, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void updateTrashItems(String tag, long storageId, ArrayList<String> list,
                                 final Response.Listener<JSONObject> listener,
                                 final Response.ErrorListener errorListener) {
        // PUT with the ids under "ids", on the same trash URL that trashStorageItems POSTs to.
        String url = buildV3Url("storage/trash/" + storageId);

        JSONObject json = new JSONObject();
        try {
            json.put("ids", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void checkAppVersion(String tag, final Response.Listener<AppVersionInfo> listener,
                             final Response.ErrorListener errorListener) {
        // The full URL comes from a string resource and is used as is, not built on edgeHost.
        String url = context.getString(R.string.app_version_check_host);
        Response.Listener<JSONObject> getListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The JSON response is turned back into text so LoganSquare can map it onto
                    // AppVersionInfo.
                    AppVersionInfo versionInfo = LoganSquare.parse(response.toString(), AppVersionInfo.class);
                    listener.onResponse(versionInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A mapping failure reaches the caller as a VolleyError wrapping the
                    // IOException.
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
        };
        // A GET with a null body, answered as a JSONObject.
        Request<JSONObject> request = new FileJsonRequest(Request.Method.GET, url, null, getListener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }


    public void getFeedGroup(String tag, long groupId, final Response.Listener<String> listener,
                               final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/" + groupId);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void createStorageFolder(String tag, long storageId, String parent, String name,
                                    final Response.Listener<JSONObject> listener,
                                    final Response.ErrorListener errorListener) {
        // An empty or null parent creates the folder at the storage root.
        String url = buildV3Url("storage/folder/" + storageId);
        if(TextUtils.isEmpty(parent) == false) url = url + "/" + parent;

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike most builders here, a body failure calls the error listener with null and
            // sends nothing.
            errorListener.onErrorResponse(null);
            return;
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.POST, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void renameStorageItem(String tag, long storageId, String id, String name,
                               final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("storage/name/" + storageId + "/" + id);

        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
            // As in createStorageFolder, a body failure reports a null error and returns without
            // sending.
            errorListener.onErrorResponse(null);
            return;
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * The offset string becomes the last path segment after percent-encoding.
     */
    public void getTagUsers(String tag, long feedId, int order, int limit, String offset,
                            final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String search;
        String url;
        try {
            // URLEncoder uses form encoding, turning a space into "+", which would not mean a
            // space inside a path segment; "a b" becomes "a+b" and then "a%20b".
            search = URLEncoder.encode(offset, "UTF-8").replace("+", "%20");
            url = buildV3Url("tag/users/" + feedId + "/" + order + "/" + Math.max(0, limit) + "/" + search);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            // Falls back to the raw, unencoded string if encoding fails.
            url = buildV3Url("tag/users/" + feedId + "/" + order + "/" + Math.max(0, limit) + "/" + offset);
        }

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void trashStorageItems(String tag, long storageId, ArrayList<String> list,
                                  final Response.Listener<JSONObject> listener,
                                  final Response.ErrorListener errorListener) {
        String url = buildV3Url("storage/trash/" + storageId);
        JSONObject json = new JSONObject();
        try {
            json.put("ids", new JSONArray(list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST with the ids under "ids" on the trash URL, the same URL updateTrashItems sends a
        // PUT to.
        FileJsonRequest request = new FileJsonRequest(Request.Method.POST, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void updateRoom(String tag, final long roomId, String name, int alert, int star,
                                   final Response.Listener<JSONObject> listener,
                                   final Response.ErrorListener errorListener) {
        String url = buildV3Url("room/" + roomId);
        JSONObject json = new JSONObject();
        try {
            // A null name and any alert or star of -1 or lower leave those fields out, so only the
            // given settings are sent; with none given the body is {}.
            if(name != null) json.put("name", name);
            if(alert > -1) json.put("alert", alert);
            if(star > -1) json.put("star", star);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedLikes(String tag, long feedid, int order, long offset,
                          final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feed/likes/" + feedid + "/" + order) ;
        // An offset of 0 or less leaves the offset segment out.
        if(offset > 0) url += "/" + offset;
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedGroupUsers(String tag, long groupId, int order,
                            final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/users/" + groupId + "/" + order);
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedGroupUser(String tag, final long groupid, long userid,
                               final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/user/" + groupid);
        // A userid of -1 or lower leaves the user segment out; the request is a DELETE.
        if(userid > -1) url += "/" + userid;
        TextRequest request = new TextRequest(TextRequest.Method.DELETE, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedLike(String tag, long feedid, boolean trigger,
                                final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feed/like/" + feedid);
        // true sends POST to the like URL and false sends DELETE to the same URL.
        int requestType = trigger ? Request.Method.POST : Request.Method.DELETE;
        TextRequest request = new TextRequest(requestType, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public String buildFileUrl(long room, FileInfo file, long message, long noteFeed, long reply) {
        String host = TeamUPApplication.instance.appContext.getString(R.string.file_host_name);
        // Built on a separate file host from string resources, with the file id after the room id;
        // file must be non-null.
        String url = host + "/v3/" + "file/" + room + "/" + file.id;

        // At most one query parameter is added, checked in this order: reply, then message, then
        // the file's own reply, then noteFeed. With reply 0 and message 12 the URL ends in
        // "?msg=12" even if file.reply is set.
        if (reply != 0L) {
            url += "?note=" + reply;
        } else if (message != 0L) {
            url += "?msg=" + message;
        } else if (file.reply != 0L) {
            url += "?reply=" + file.reply;
        } else if (noteFeed != 0L) {
            url += "?feed=" + noteFeed;
        }
        return url;
    }

    /**
     * Loads up to currentSize files of one feed into filesList, issuing follow-up requests from
     * the handler until enough files arrive or a response comes back empty.
     */
    public void getFeedFiles(final String tag, final ArrayList<FileInfo> filesList, final long feed,
                             int currentSize, String type, final long offset,
                             final Response.Listener<ArrayList<FileInfo>> listener,
                             final Response.ErrorListener errorListener) {
        String url;
        int size = 20;
        // One request asks for at most 20 files; a larger currentSize is covered by the follow-up
        // requests below.
        if(currentSize > size) {
            url = buildV3Url("feed/files/" + feed + "/" + size);
        } else url = buildV3Url("feed/files/" + feed + "/" + currentSize);

        // -1 means no offset segment, which is how getFeeds starts from the beginning.
        if(offset > -1) url = url + "/" + offset;
        // type must be non-null; an empty string sends no type filter.
        if(!type.isEmpty()) url += "?type=" + type;
        
        Response.Listener<String> fileListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<FileInfo> files = new ArrayList<>(LoganSquare.parseList(
                            new JSONObject(response).getString("files"), FileInfo.class));
                    if(!files.isEmpty()) {
                        for(FileInfo file : files)
                            file.feed = feed;
                        filesList.addAll(files);

                        // Fewer files came back than asked for: request the rest from the current offset.
                        if(currentSize > 0 && currentSize != files.size()) {
                            // Example: currentSize 45 asks for 20, gets 20, then asks for 25 from
                            // offset 20, gets 20, then asks for 5 from offset 40 and delivers all
                            // 45 when the 5 arrive. The offset is the size of filesList, so it
                            // also counts any files the caller passed in.
                            int size = currentSize - files.size();
                            long offset = filesList.size();
                            getFeedFiles(tag, filesList, feed, size, type,
                                    offset, listener, errorListener);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached on completion, on an empty response and after a parse failure; in every
                // one of these cases the list collected so far goes to the success listener.
                listener.onResponse(filesList);
            }
        };
        TextRequest request = new TextRequest(TextRequest.Method.GET, url, fileListener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getFeedGroupFiles(String tag, long groupId, int kind, long offset, String type,
                            final int own, final String order, int reverse, final Response.Listener<String> listener,
                            final Response.ErrorListener errorListener) {
        // Kind and offset are path segments; own and reverse are always in the query, type and
        // order only when non-empty.
        String url = buildV3Url("feedgroup/files/" + groupId + "/" + kind + "/" + offset);
        url += "?own=" + own;

        if(!type.isEmpty()) url += "&type=" + type;
        if(!order.isEmpty()) url += "&order=" + order;

        url += "&reverse=" + reverse;

        // replies=1 is sent on every call.
        url += "&replies=1";

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void getReplyCount(String tag, long feedId, long filter,
                          final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feed/replies/count/" + feedId);
        // A filter of -1 or lower leaves that segment out; parent=0 is always appended.
        if(filter > -1) url = url + "/" + filter;
        url = url + "?parent=0";

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * URL-encodes each key and value as UTF-8 and puts "&" after every pair, so a map of team=5
     * and user=7 yields "team=5&user=7&" in HashMap order; an empty map yields "".
     */
    public final String buildQueryString(Map<String, String> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for(Map.Entry<String, String> item : params.entrySet()) {
                sb.append(URLEncoder.encode(item.getKey(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(item.getValue(), "UTF-8"));
                sb.append("&");
            }
            return sb.toString();

        } catch (UnsupportedEncodingException e) {
            // The encoding argument only appears in this message; encoding always uses UTF-8.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    /**
     * Fetches a page of feeds and, without a search string, loads the media files of each feed
     * before giving the caller the full list.
     */
    public void getFeeds(String tag, int kind, int page, long current, long team, long group, long user,
                     int type, int subtype, String tagStr,
                     final Response.Listener<ArrayList<FeedInfo>> listener, final Response.ErrorListener errorListener) {
        String method = "feeds/" + kind;
        String url = buildV3Url(method);
        // Page and current are added only together, and only when page is positive and current is
        // non-negative.
        if(page > 0 && current >= 0) url += "/" + page + "/" + current;

        // Each filter of -1 or lower is left out; HashMap gives no fixed parameter order in the
        // query.
        Map<String, String> map = new HashMap<>();
        if(team > -1)
            map.put("team", String.valueOf(team));
        if(group > -1)
            map.put("group", String.valueOf(group));
        if(user > -1)
            map.put("user", String.valueOf(user));
        if(type > -1)
            map.put("filecount", String.valueOf(type));
        if(subtype > -1)
            map.put("filetype", String.valueOf(subtype));
        if(!TextUtils.isEmpty(tagStr))
            map.put("search", tagStr);

        // The "?" is added only when at least one parameter is present.
        if(!map.isEmpty()) {
            url += "?";
            String formData = buildQueryString(map, "UTF-8");
            url += formData;
        }

        Response.Listener<String> feedListener = new LoadHolder(listener) {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    ArrayList<FeedInfo> feeds = new ArrayList<>(LoganSquare.parseList(json.getString("feeds"),
                            FeedInfo.class));

                    // An empty feed list is delivered at once as a new empty list.
                    if(feeds.isEmpty()) {
                        listener.onResponse(new ArrayList<FeedInfo>());
                        return;
                    }
                    // With a search string the feeds are delivered as parsed, with no media
                    // lookup.
                    if(!TextUtils.isEmpty(tagStr)) {
                        listener.onResponse(feeds);
                        return;
                    }
                    // Without a search, the media files of every feed are loaded before delivering the list.
                    final Counter counter = new Counter();
                    // Feeds with a mediaCount of 0 add to the counter directly; others start a
                    // getFeedFiles chain for "media" files whose listeners receive this holder,
                    // the shared counter and the feeds list.
                    for(FeedInfo info : feeds) {
                        if(info.mediaCount == 0) {
                            counter.count++;
                            // If all three feeds of a page have no media, the third increment
                            // makes count equal 3, the list is delivered once and the counter goes
                            // back to 0.
                            if(counter.count == feeds.size()) {
                                counter.count = 0;
                                listener.onResponse(feeds);
                            }
                        } else {
                            getFeedFiles(tag, new ArrayList<FileInfo>(), info.feedId,
                                    info.mediaCount,"media", -1,
                                    new FeedListResponseListener(this, info, counter, feeds),
                                    new FeedListErrorListener(this, counter, feeds));
                        }
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Parse failures reach the caller's error listener with a null error.
                errorListener.onErrorResponse(null);
            }
        };
        TextRequest getRequest = new TextRequest(TextRequest.Method.GET, url, feedListener, errorListener);
        getRequest.setTag(tag);
        enqueue(getRequest);
    }

    public void getMessages(String tag, long roomId, final int order, int limit, long offset, String name,
                            final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String action = "messages/" + roomId + "/" + order + "/" + limit;
        String url = buildV3Url(action);
        // A negative offset leaves the offset segment out; limit is always placed in the path.
        if(offset >= 0) url = url + "/" + offset;

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(name))
            params.put("search", name);

        if(!params.isEmpty()) {
            url += "?";
            String formData = buildQueryString(params, "UTF-8");
            url += formData;
        }

        TextRequest request = new TextRequest(TextRequest.Method.GET, url, listener, errorListener);
        // With caching off, Volley neither stores this response nor serves it from the disk cache.
        request.setShouldCache(false);
        request.setTag(tag);
        enqueue(request);
    }

    public void updateFeedGroupWatch(String tag, long groupId,
                                      int watchfeed, int alertfeed, int alertreply, int star,
                                      final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/" + groupId);
        JSONObject json = new JSONObject();
        try {
            // Each setting of -1 or lower is left out of the body, so only the given ones are
            // changed.
            if(watchfeed > -1) json.put("watchfeed", watchfeed);
            if(alertfeed > -1) json.put("alertfeed", alertfeed);
            if(alertreply > -1) json.put("alertreply", alertreply);
            if(star > -1) json.put("star", star);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void updateFeedGroupBase(String tag, long groupid,
                                     String name, String icon, int watchfeed, int alerttype, int alertfeed, int alertreply,
                                     int write, int remove, int rwrite, int rremove,
                                     final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        String url = buildV3Url("feedgroup/base/" + groupid);

        JSONObject json = new JSONObject();
        try {
            if(TextUtils.isEmpty(name) == false)
                json.put("name", name);
            // icon must be non-null because it is checked with isEmpty, while name may be null
            // because TextUtils.isEmpty accepts null.
            if(!icon.isEmpty())
                json.put("coverimage", icon);
            if(watchfeed > -1)
                json.put("watchfeed", watchfeed);
            if(alerttype > -1)
                json.put("alerttype", alerttype);
            if(alertfeed > -1)
                json.put("alertfeed", alertfeed);
            if(alertreply > -1)
                json.put("alertreply", alertreply);
            if(write > -1)
                json.put("write", write);
            if(remove > -1)
                json.put("remove", remove);
            // rwrite and rremove are sent under the keys "replywrite" and "replyremove".
            if(rwrite > -1)
                json.put("replywrite", rwrite);
            if(rremove > -1)
                json.put("replyremove", rremove);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    /**
     * Posts new content to a feed, with optional tagged users, tagged feeds and file ids, and the
     * push flag.
     */
    public void updateFeed(String tag, long feedId, int reply, String content, ArrayList<Long> tags, ArrayList<Long> refeeds,
                           ArrayList<String> files, int isFolder, final Response.Listener<JSONObject> listener,
                           final Response.ErrorListener errorListener) {
        // A feedId of 0 returns without sending anything and without calling either listener.
        if(feedId == 0) return;

        String url = buildV3Url("feed/" + feedId);
        // A reply of -1 or lower leaves the reply segment out of the path.
        if(reply > -1) url += "/" + reply;

        JSONObject json = new JSONObject();
        try {
            json.put("content", content);

            if(tags != null && tags.isEmpty() == false) {
                json.put("tagusers", new JSONArray(LoganSquare.serialize(tags)));
            }
            if(refeeds != null && refeeds.isEmpty() == false) {
                json.put("tagfeeds", new JSONArray(LoganSquare.serialize(refeeds)));
            }
            if(files != null && files.isEmpty() == false) {
                json.put("ids", new JSONArray(LoganSquare.serialize(files)));
            }
            // The push field always carries the isFolder argument.
            json.put("push", isFolder);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sent as a POST, whereas editFeed sends the same kind of body as a PUT.
        FileJsonRequest request = new FileJsonRequest(Request.Method.POST, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

    public void editFeed(String tag, long feedId, int reply, String content, ArrayList<Long> tags, ArrayList<Long> refeeds,
                           ArrayList<String> files, final Response.Listener<JSONObject> listener,
                           final Response.ErrorListener errorListener) {

        // Same URL and body as updateFeed, but without the feedId check and without the push
        // field.
        String url = buildV3Url("feed/" + feedId);
        if(reply > -1) url += "/" + reply;

        JSONObject json = new JSONObject();
        try {
            json.put("content", content);

            if(tags != null && tags.isEmpty() == false) {
                json.put("tagusers", new JSONArray(LoganSquare.serialize(tags)));
            }
            if(refeeds != null && refeeds.isEmpty() == false) {
                json.put("tagfeeds", new JSONArray(LoganSquare.serialize(refeeds)));
            }
            if(files != null && files.isEmpty() == false) {
                json.put("ids", new JSONArray(LoganSquare.serialize(files)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileJsonRequest request = new FileJsonRequest(Request.Method.PUT, url, json, listener, errorListener);
        request.setTag(tag);
        enqueue(request);
    }

}
