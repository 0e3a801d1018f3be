/*
 * Fetches data over HTTP from a local server as the logged-in test user, parses it with
 * LoganSquare into the app's models and feeds it to the adapters behind the colleague and feed
 * group tabs. One server runs for the whole class on a free port. Each test logs in first and
 * sends the access token as a Bearer header on its GET. Views are inflated into a bare FrameLayout
 * with the app theme applied, and the tests check counts, item types and the text that rows show.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroups;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.Token;
import com.dorvira.teamup.hshi.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.Server;

/** The main screen's colleague and feed group tabs filled from the stand-in server for alice. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {
    /**
     * Base URL of the running server, ending in a slash so paths can be appended directly; set
     * once in startServer.
     */
    static String host;
    static Server server;
    static final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server pick a free port, which port() reads back to build the host.
        server = Server.start(0);
        host = "http://127.0.0.1:" + server.port() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** alice's access token from the password grant, read into the app's Token. */
    static String login() throws Exception {
        // A form-encoded password grant carrying client credentials and the test user's login.
        FormBody form = new FormBody.Builder().add("grant_type", "password").add("client_id", "teamup-android")
                .add("client_secret", "teamup-android-secret").add("username", "alice").add("password", "alice-pass").build();
        String body = http.newCall(new Request.Builder().url(host + "oauth2/token").post(form).build()).execute().body().string();
        return LoganSquare.parse(body, Token.class).accessToken;
    }

    static String get(String token, String path) throws Exception {
        return http.newCall(new Request.Builder().url(host + path).header("Authorization", "Bearer " + token).build())
                .execute().body().string();
    }

    @Test
    public void colleagueTabShowsTheTeamTree() throws Exception {
        TeamInfo team = LoganSquare.parse(get(login(), "v1/team/1/all?user=true&concurrent_position=true"), TeamInfo.class);
        // Children go in departments first, then users, which is what makes child 0 of the group a
        // department.
        List<Object> children = new ArrayList<>(team.departments);
        children.addAll(team.users);
        // LinkedHashMap keeps insertion order, so group 0 of the adapter is this team.
        Map<TeamInfo, List<Object>> teams = new LinkedHashMap<>();
        teams.put(team, children);
        Context context = RuntimeEnvironment.getApplication();
        // The app theme is applied before any view is inflated from this context.
        context.setTheme(R.style.Theme_TeamUP_App);
        OrganizationTreeListAdapter adapter = new OrganizationTreeListAdapter(context, teams);
        FrameLayout parent = new FrameLayout(context);

        assertEquals(1, adapter.getGroupCount());
        View group = adapter.getGroupView(0, true, null, parent);
        assertEquals("Local Team", ((TextView) group.findViewById(R.id.organization_team_item_title)).getText().toString());
        assertEquals(team.departments.size() + team.users.size(), adapter.getChildrenCount(0));
        assertEquals(OrganizationTreeListAdapter.TYPE_DEPARTMENT, adapter.getItemType(0, 0));
        View row = adapter.getChildView(0, 0, true, null, parent);
        assertEquals("Head Office", ((TextView) row.findViewById(R.id.organization_department_item_name)).getText().toString());
    }

    @Test
    public void feedGroupListShowsAlicesGroups() throws Exception {
        FeedGroups groups = LoganSquare.parse(get(login(), "v3/feedgroups/1"), FeedGroups.class);
        ArrayList<FeedGroupInfo> items = new ArrayList<>(groups.getFeedGroups());
        // Sorting with FeedGroupComparator gives the order the final assert expects, Development
        // before Notices.
        items.sort(new FeedGroupComparator());
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Theme_TeamUP_App);
        FlatFeedGroupAdapter adapter = new FlatFeedGroupAdapter(context, 2, items);
        FrameLayout parent = new FrameLayout(context);

        assertEquals(2, adapter.getCount());
        List<String> names = new ArrayList<>();
        // Each row is inflated fresh with a null convertView, and its name text is collected in
        // adapter order.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, parent);
            names.add(((TextView) row.findViewById(R.id.organization_feedgroup_item_name)).getText().toString());
        }
        assertEquals("[Development, Notices]", names.toString());
    }
}
