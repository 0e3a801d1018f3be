/*
 * Covers the note screens (list, detail, readers, form, search) by driving activities in
 * Robolectric and checking the server's JSON through direct HTTP calls. Its package-level static
 * helpers call, tokenOf, findText, waitForText and pressMenu are also used by the other test
 * classes. Notes are sent from the server side with a fresh token, Alice is logged in, and then
 * the screen under test is built from the intent the previous screen started.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity;
import unnamed.BoxType;
import com.dorvira.teamup.ui.note.common.TwoTabLayout;
import com.dorvira.teamup.ui.note.detail.NoteDetailNormal;
import com.dorvira.teamup.ui.note.list.NoteListActivity;
import com.dorvira.teamup.ui.note.post.NotePostActivity;
import com.dorvira.teamup.ui.note.readers.NoteReadersActivity;
import com.dorvira.teamup.ui.note.search.NoteSearchActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Notes: the inbox and sent lists, reading a note, writing one, searching them. */
public class NoteJobsTest extends AppTest {

    /** A call to the stand-in server as another user (the other side of a note). */
    static String call(String method, String path, String body, String auth) throws Exception {
        // Each call opens a new connection to the local server; auth is sent as a bearer token
        // only when it is given.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", "Bearer " + auth);
        if (body != null) {
            c.setDoOutput(true);
            // The content type is chosen from the body's first character: a body starting with "{"
            // is sent as JSON, and anything else, like tokenOf's "grant_type=..." form, as
            // form-urlencoded.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and up the error stream is read instead, so the assertion message can
        // include the server's reply.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) in.transferTo(out);
        // Any status of 400 or above fails the test, with the method, the path, the code and the
        // body in the message.
        assertTrue(method + " " + path + " -> " + c.getResponseCode() + " " + out, c.getResponseCode() < 400);
        return out.toString("UTF-8");
    }

    static String tokenOf(String account, String password) throws Exception {
        // A password grant with the app's client id and secret; account and password are
        // URL-encoded. Each call asks the server for a new token.
        String form = "grant_type=password&client_id=teamup-android&client_secret=teamup-android-secret&username="
                + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        return JsonParser.parseString(call("POST", "oauth2/token", form, null)).getAsJsonObject().get("access_token").getAsString();
    }

    /** Bob sends Alice a note in team 1; returns its id. */
    private static long bobSendsAlice(String title, String content) throws Exception {
        // Bob sends to user 1, Alice, with her name given in the receiver object.
        return send(tokenOf("bob", "bob-pass"), "{\"user\":1,\"name\":\"Alice Han\"}", title, content);
    }

    /** A note in team 1 from the user of the token to the receivers given as JSON objects; returns its id. */
    private static long send(String auth, String to, String title, String content) throws Exception {
        // Type 1, plain text, is the default.
        return send(auth, to, title, content, 1);
    }

    /** The same, of a type: 1 plain text, 2 markup. */
    private static long send(String auth, String to, String title, String content, int type) throws Exception {
        // to is spliced into the array as given, so several receivers are passed comma-separated,
        // for example "{\"user\":2},{\"user\":3}".
        JsonObject note = JsonParser.parseString("{\"to\":[" + to + "],\"files\":[]}").getAsJsonObject();
        note.addProperty("title", title);
        note.addProperty("content", content);
        return JsonParser.parseString(call("POST", "v3/note/1/" + type, note.toString(), auth))
                .getAsJsonObject().get("note").getAsLong();
    }

    /**
     * Searches depth-first for the first TextView whose text contains this text (not equals it)
     * and that is shown, which needs every ancestor to be visible too. It returns null if none is
     * found.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView waitForText(Activity a, String text) {
        TextView[] found = new TextView[1];
        // The whole window is searched again on each poll, so a view that appears later is found.
        waitUntil(() -> (found[0] = findText(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The drawer's notes item opens the list; the inbox shows the note Bob sent. */
    private NoteListActivity openNotes() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_note).performClick();
        Intent next = waitForStart();
        assertEquals(NoteListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NoteListActivity.class, next).setup().get();
    }

    /** The list of the row, scrolled to its end, holds every note of the box that the server holds, once. */
    private static RecyclerView listsEveryNoteOnce(View row, String box) throws Exception {
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView rows = (RecyclerView) row;
        // Counts the box's notes on the server; the list must reach that count once it has been
        // scrolled to the end.
        int all = JsonParser.parseString(call("GET", "v3/notes/100/0?box=" + box, null, tokenOf("alice", "alice-pass")))
                .getAsJsonObject().getAsJsonArray("notes").size();
        waitUntil(() -> {
            // Scrolling to the last row on each poll asks the list to load what follows, until it
            // holds at least all of them.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return rows.getAdapter().getItemCount() >= all;
        });
        // Waits, then idles, before the exact count check, so rows from a load that lands late
        // show up as too many instead of passing unseen.
        Thread.sleep(500);
        idle();
        assertEquals(all, rows.getAdapter().getItemCount());
        return rows;
    }

    @Test
    public void inboxListsReceivedNoteAndDeletesAll() throws Exception {
        String bob = tokenOf("bob", "bob-pass");
        // With 31 more notes, Alice's inbox holds 32, all of which the list must show once.
        for (int i = 1; i <= 31; i++) send(bob, "{\"user\":1}", "Pallet count " + i, "Count " + i);
        bobSendsAlice("Inbox title 36", "Hello from Bob");
        NoteListActivity list = openNotes();
        RecyclerView inbox = listsEveryNoteOnce(waitForText(list, "Inbox title 36"), "inbox");
        // More -> delete all notes -> OK: the server's inbox is empty and so is the list.
        shadowOf(list).clickMenuItem(R.id.action_note_more);
        // The more menu's entries are matched by text, and the delete-all entry is clicked with no
        // view.
        ListView choices = (ListView) findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (list.getString(R.string.note_delete_total).equals(choices.getAdapter().getItem(i).toString())) choices.performItemClick(null, i, i);
        }
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String alice = tokenOf("alice", "alice-pass");
        // Polls the server until the inbox is exactly empty; the checked exception is wrapped
        // because the lambda cannot throw it.
        waitUntil(() -> {
            try {
                return call("GET", "v3/notes/20/0?box=inbox", null, alice).equals("{\"notes\":[]}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitUntil(() -> inbox.getAdapter().getItemCount() == 0);
    }

    @Test
    public void readNoteFromInbox() throws Exception {
        bobSendsAlice("Detail title 37", "The body of note 37");
        NoteListActivity list = openNotes();
        View row = waitForText(list, "Detail title 37");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Intent next = waitForStart();
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, next).setup().get();
        waitForText(detail, "The body of note 37");
    }

    @Test
    public void sentBoxListsSentNote() throws Exception {
        String alice = tokenOf("alice", "alice-pass");
        for (int i = 1; i <= 31; i++) send(alice, "{\"user\":2}", "Sent count " + i, "Count " + i);
        send(alice, "{\"user\":2}", "Sent title 40", "To Bob");
        NoteListActivity list = openNotes();
        ((TwoTabLayout) list.findViewById(R.id.noteListTwoTab)).select(TwoTabLayout.Tab.RIGHT);
        listsEveryNoteOnce(waitForText(list, "Sent title 40"), "sent");
    }

    /** A sent note's read count opens its readers: Bob, who read it, in one list, Carol, who didn't, in the other. */
    @Test
    public void readersListSplitsReadersFromUnreaders() throws Exception {
        long id = send(tokenOf("alice", "alice-pass"), "{\"user\":2},{\"user\":3}", "Readers 41", "Who read this?");
        // Bob fetches the note, which makes him a reader, while Carol does not fetch it.
        call("GET", "v3/note/" + id, null, tokenOf("bob", "bob-pass"));
        logInToMain("alice", "alice-pass");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.getIntent(app(), new NoteDetailNormal(id, BoxType.SENT))).setup().get();
        waitForText(detail, "Who read this?");
        detail.findViewById(R.id.noteDetailReadCount).performClick();
        Intent next = waitForStart();
        assertEquals(NoteReadersActivity.class.getName(), next.getComponent().getClassName());
        NoteReadersActivity readers = Robolectric.buildActivity(NoteReadersActivity.class, next).setup().get();
        waitForText(readers, "Read 1");
        waitForText(readers, "Unread 1");
        View read = waitForText(readers, "Bob Lee"), unread = waitForText(readers, "Carol Park");
        while (!(read instanceof RecyclerView)) read = (View) read.getParent();
        while (!(unread instanceof RecyclerView)) unread = (View) unread.getParent();
        // The two names must sit in different lists, and each list must lack the other name.
        assertNotSame(read, unread);
        assertNull(findText(read, "Carol Park"));
        assertNull(findText(unread, "Bob Lee"));
    }

    /** A markup note's body shows in the detail's web view, and a link of it opens outside the app. */
    @Test
    public void markupNoteShowsInWebViewAndOpensLinks() throws Exception {
        long id = send(tokenOf("bob", "bob-pass"), "{\"user\":1}", "Styled 42", "<p><b>Bold 42</b> <a href=\"http://example.org/42\">link</a></p>", 2);
        logInToMain("alice", "alice-pass");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.getIntent(app(), new NoteDetailNormal(id, BoxType.INBOX))).setup().get();
        WebView web = detail.findViewById(R.id.noteDetailMarkupContent);
        // The body is shown once loadDataWithBaseURL has been called on the web view.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>Bold 42</b>"));
        assertEquals(View.VISIBLE, web.getVisibility());
        // true means the app takes the link over itself, and the started intent must be a VIEW of
        // that URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/42"));
        Intent link = waitForStart();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.org/42", link.getDataString());
    }

    /** Presses the menu item with this title, as the activity builds its menu. */
    static void pressMenu(Activity a, int title) {
        // Builds a fresh menu through onCreateOptionsMenu, matches items by title and calls
        // onOptionsItemSelected directly. onPrepareOptionsMenu is not run, so nothing it would
        // change applies here. It throws an AssertionError when no item matches.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (a.getString(title).contentEquals(item.getTitle())) {
                a.onOptionsItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + a.getString(title));
    }

    @Test
    public void replyToNoteReachesSender() throws Exception {
        long id = bobSendsAlice("Question 38", "Will you answer?");
        logInToMain("alice", "alice-pass");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.getIntent(app(), new NoteDetailNormal(id, BoxType.INBOX))).setup().get();
        waitForText(detail, "Will you answer?");
        pressMenu(detail, R.string.note_reply);
        Intent next = waitForStart();
        assertEquals(NotePostActivity.class.getName(), next.getComponent().getClassName());
        NotePostActivity post = Robolectric.buildActivity(NotePostActivity.class, next).setup().get();
        // The reply form comes up with Bob, the sender, as its receiver.
        waitForText(post, "Bob Lee");
        ((EditText) post.findViewById(R.id.postEditorEdit)).setText("Yes, answered 38");
        pressMenu(post, R.string.note_send);
        waitUntil(post::isFinishing);
        // The newest note in Bob's inbox is taken to be the reply, and its title must keep the
        // original one.
        String inbox = call("GET", "v3/notes/20/0?box=inbox", null, tokenOf("bob", "bob-pass"));
        String reply = JsonParser.parseString(inbox).getAsJsonObject().getAsJsonArray("notes").get(0).getAsJsonObject().get("title").getAsString();
        assertTrue(reply, reply.contains("Question 38"));
    }

    @Test
    public void searchFindsNote() throws Exception {
        bobSendsAlice("Budget plan 39", "Numbers for the year");
        NoteListActivity list = openNotes();
        shadowOf(list).clickMenuItem(R.id.action_search);
        Intent next = waitForStart();
        assertEquals(NoteSearchActivity.class.getName(), next.getComponent().getClassName());
        NoteSearchActivity search = Robolectric.buildActivity(NoteSearchActivity.class, next).setup().get();
        SearchView[] field = new SearchView[1];
        waitUntil(() -> (field[0] = (SearchView) findView(search.getWindow().getDecorView(), SearchView.class)) != null);
        // The lowercase query still finds "Budget plan 39".
        field[0].setQuery("budget", true); // in any case
        waitForText(search, "Budget plan 39");
    }

    /**
     * Depth-first, returning the first view of the type, the root included, or null if there is
     * none.
     */
    private static View findView(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = findView(((ViewGroup) v).getChildAt(i), type);
                if (s != null) return s;
            }
        }
        return null;
    }
}
