package com.dorvira.teamup.ui;

import static com.dorvira.teamup.ui.NoteJobsTest.call;
import static com.dorvira.teamup.ui.NoteJobsTest.tokenOf;
import static com.dorvira.teamup.ui.NoteJobsTest.waitForText;
import static com.dorvira.teamup.ui.NoteJobsTest.pressMenu;
import static com.dorvira.teamup.ui.FileJobsTest.openCloud;
import static com.dorvira.teamup.ui.FileJobsTest.list;
import static com.dorvira.teamup.ui.FileJobsTest.makeFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import unnamed.BoxType;
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity;
import com.dorvira.teamup.ui.note.detail.NoteDetailNormal;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.note.post.NotePostActivity;
import com.dorvira.teamup.ui.note.post.PostNew;
import com.dorvira.teamup.ui.profile.UserProfileEditActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.nightwhistler.htmlspanner.spans.SpanSpan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.EstDatabase;
import unnamed.SortableItem;

/** The parts of reading and writing notes, the cloud's trash, copy and move, and profile edits the job tests leave out. */
public class NoteFileProfilePartsTest extends AppTest {

    // ---- the stand-in server, called as a user ----

    /** The names of the files a listing of the server holds. */
    private static List<String> names(String listing) {
        // Reads the listing as a JSON object with a "files" array and collects each entry's "name"
        // in the server's order. An empty array gives an empty list, which the emptied-trash check
        // relies on.
        List<String> names = new ArrayList<>();
        for (JsonElement f : JsonParser.parseString(listing).getAsJsonObject().getAsJsonArray("files"))
            names.add(f.getAsJsonObject().get("name").getAsString());
        return names;
    }

    // ---- the cloud ----

    private static FileInfo item(FileCollectionActivity cloud, String name) {
        // Scans the items the cloud's list holds now and returns the first one with this name. It
        // returns null when none matches, and the waitUntil conditions read that null as "gone
        // from the list".
        for (FileInfo f : list(cloud).items) if (name.equals(f.name)) return f;
        return null;
    }

    /** The row of the named item: a long press starts the selection with it, a press adds it. */
    private static View row(FileCollectionActivity cloud, String name) {
        // Runs pending work first, so the index is taken from the list as it is after the last
        // action.
        idle();
        // For a missing name, item gives null and indexOf of null is -1, so the assertion below
        // fails with the name.
        int at = list(cloud).items.indexOf(item(cloud, name));
        assertTrue(name + " not listed", at >= 0);
        // A view holder exists only for a laid-out position, so the list is scrolled there and
        // idled before the holder is looked up.
        cloud.itemList.scrollToPosition(at);
        idle();
        return cloud.itemList.findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Presses the positive button of the most recently shown dialog, so it must follow the action
     * that opened the dialog. It throws a ClassCastException if that dialog is not an androidx
     * AlertDialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Jobs 40: trashed items are restored from the trash, one is deleted for good, the rest go when it is emptied. */
    @Test
    public void trashRestoreDeleteForGoodAndEmpty() throws Exception {
        // Three folders: one will be restored, one deleted for good, and one removed when the
        // trash is emptied.
        FileCollectionActivity cloud = openCloud();
        for (String name : new String[]{"Keep 40", "Gone 40", "Junk 40"}) makeFolder(cloud, name);
        // The long press opens selection mode, and the presses that follow add to it, so the
        // delete button acts on all three folders.
        row(cloud, "Keep 40").performLongClick();
        row(cloud, "Gone 40").performClick();
        row(cloud, "Junk 40").performClick();
        cloud.findViewById(R.id.cloud_bottom_delete).performClick();
        waitUntil(() -> item(cloud, "Keep 40") == null && item(cloud, "Junk 40") == null);

        // The list type menu's third entry is the trash.
        cloud.findViewById(R.id.history_group_select).performClick();
        idle();
        cloud.menuList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Once the list shows the trash, all three folders must appear in it before any of them is
        // acted on.
        waitUntil(() -> item(cloud, "Keep 40") != null && item(cloud, "Gone 40") != null && item(cloud, "Junk 40") != null);

        // Restoring removes the folder from the trash list, and the server's file listing holds it
        // again.
        row(cloud, "Keep 40").performLongClick();
        cloud.findViewById(R.id.trash_bottom_restore).performClick();
        waitUntil(() -> item(cloud, "Keep 40") == null);
        String alice = tokenOf("alice", "alice-pass");
        assertTrue(names(call("GET", "v3/storage/files/1/100/0", null, alice)).contains("Keep 40"));

        // Deleting from the trash asks for confirmation first; afterwards the server's trash holds
        // exactly the one folder left.
        row(cloud, "Gone 40").performLongClick();
        cloud.findViewById(R.id.trash_bottom_delete).performClick();
        confirmLatestDialog();
        waitUntil(() -> item(cloud, "Gone 40") == null);
        assertEquals(List.of("Junk 40"), names(call("GET", "v3/storage/trash/1/100", null, alice)));

        // The clear-trash menu item is confirmed, then both the list and the server's trash must
        // be empty, and the folder must not have come back among the files.
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_clear_trash));
        confirmLatestDialog();
        waitUntil(() -> list(cloud).items.isEmpty());
        assertEquals(List.of(), names(call("GET", "v3/storage/trash/1/100", null, alice)));
        assertFalse(names(call("GET", "v3/storage/files/1/100/0", null, alice)).contains("Junk 40"));
    }

    /** Picks the named folder in the folder chooser the cloud opened for a result, and confirms it there. */
    private static void chooseFolder(FileCollectionActivity cloud, int button, String folder) {
        // The button starts the folder chooser for a result. getNextStartedActivityForResult takes
        // that request off the cloud's queue, so each call of this helper needs its own button
        // press.
        cloud.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cloud).getNextStartedActivityForResult();
        assertEquals(CloudFolderSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Built visible, so the chooser's RecyclerView lays out rows whose view holders can be
        // clicked.
        CloudFolderSelectActivity chooser = Robolectric.buildActivity(CloudFolderSelectActivity.class, pick.intent).setup().visible().get();
        // A one-element array, so the lambda can record the index; if a name occurs twice, the
        // last match wins.
        int[] at = {-1};
        waitUntil(() -> {
            for (int i = 0; i < chooser.adapter.items.size(); i++) if (folder.equals(chooser.adapter.items.get(i).name)) at[0] = i;
            return at[0] >= 0;
        });
        // Clicking the row opens that folder. Confirming is only right once the chooser's current
        // folder is this one and its bottom button is enabled, which the next wait checks.
        chooser.recyclerView.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        waitUntil(() -> chooser.adapter.currentFolder != null && folder.equals(chooser.adapter.currentFolder.name) && chooser.bottomBtn.isEnabled());
        chooser.bottomBtn.performClick();
        waitUntil(chooser::isFinishing);
        // The chooser's result intent is handed back to the cloud as RESULT_OK, and the idle lets
        // the cloud run the copy or move it starts.
        shadowOf(cloud).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        idle();
    }

    /** Job 40: a file is copied into a folder (it stays where it was), a folder is moved there (it leaves the list). */
    @Test
    public void copyAndMoveIntoAFolder() throws Exception {
        String alice = tokenOf("alice", "alice-pass");
        // The file goes to the cloud's root (stash false), so it appears in the list beside the
        // two folders.
        upload(alice, "sheet40.txt", "cells", false);
        FileCollectionActivity cloud = openCloud();
        waitUntil(() -> item(cloud, "sheet40.txt") != null);
        for (String name : new String[]{"Dest 40", "Moved 40"}) makeFolder(cloud, name);
        String dest = item(cloud, "Dest 40").id;

        row(cloud, "sheet40.txt").performLongClick();
        // A copy leaves the file in the root list, and the destination folder on the server holds
        // the one file.
        chooseFolder(cloud, R.id.cloud_bottom_more_copy, "Dest 40");
        assertNotNull(item(cloud, "sheet40.txt"));
        assertEquals(List.of("sheet40.txt"), names(call("GET", "v3/storage/files/1/100/0?order=name&parent=" + dest, null, alice)));

        row(cloud, "Moved 40").performLongClick();
        // A move takes the folder out of the root list. The destination then lists it before the
        // file: "Moved 40" sorts ahead of "sheet40.txt" by name.
        chooseFolder(cloud, R.id.cloud_bottom_more_move, "Dest 40");
        waitUntil(() -> item(cloud, "Moved 40") == null);
        assertEquals(List.of("Moved 40", "sheet40.txt"), names(call("GET", "v3/storage/files/1/100/0?order=name&parent=" + dest, null, alice)));
        assertFalse(names(call("GET", "v3/storage/files/1/100/0", null, alice)).contains("Moved 40"));
    }

    /** Job 40: a folder is copied into another with what it holds; the original stays. */
    @Test
    public void copyAFolderWithWhatItHolds() throws Exception {
        String alice = tokenOf("alice", "alice-pass");
        FileCollectionActivity cloud = openCloud();
        for (String name : new String[]{"Dest 23", "Src 23"}) makeFolder(cloud, name);
        String dest = item(cloud, "Dest 23").id;
        String src = item(cloud, "Src 23").id;
        // Uploads a single-part multipart body straight into the source folder, so the folder
        // holds a file before it is copied.
        ChatJobsTest.call("alice", "alice-pass", "POST", "v3/files/1/" + src, "multipart/form-data; boundary=b23",
                "--b23\r\nContent-Disposition: form-data; name=\"files[]\"; filename=\"inner23.txt\"\r\n\r\ninside\r\n--b23--\r\n");

        row(cloud, "Src 23").performLongClick();
        chooseFolder(cloud, R.id.cloud_bottom_more_copy, "Dest 23");
        assertNotNull(item(cloud, "Src 23"));
        // Takes the first entry of the destination, which is the only item there, so it is the
        // copy.
        JsonObject copy = JsonParser.parseString(call("GET", "v3/storage/files/1/100/0?parent=" + dest, null, alice)).getAsJsonObject()
                .getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("Src 23", copy.get("name").getAsString());
        // Lists the copy by its own id: the file must sit inside the new folder, not only in the
        // original.
        assertEquals(List.of("inner23.txt"), names(call("GET", "v3/storage/files/1/100/0?parent=" + copy.get("id").getAsString(), null, alice)));
    }

    // ---- notes ----

    /** Uploads a text file to the file host (to the user's stash, as the app attaches a file, or the cloud's root); returns its id. */
    private static String upload(String auth, String name, String text, boolean stash) throws Exception {
        // The multipart body is written by hand with one part, so the boundary string must not
        // occur in the text.
        String boundary = "part36boundary";
        // stash is sent as 1 or 0 in the query; 0 places the file in the cloud's root, as
        // copyAndMoveIntoAFolder needs.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/v3/files/1?stash=" + (stash ? 1 : 0)).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + auth);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files[]\"; filename=\"" + name
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Only an exact 200 passes; the id comes from the first entry of the "files" array in the
        // response.
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.getInputStream().transferTo(out);
        return JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject().getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** A note from one user to another in team 1 (sendtime 0: at once); returns its id. */
    private static long sendNote(String auth, long to, String title, String content, String file, long sendtime) throws Exception {
        // One receiver in team 1. The file id, if any, is appended to "files".
        JsonObject note = JsonParser.parseString("{\"to\":[{\"user\":" + to + "}],\"files\":[]}").getAsJsonObject();
        if (file != null) note.getAsJsonArray("files").add(file);
        note.addProperty("title", title);
        note.addProperty("content", content);
        // sendtime is added only when it is non-zero, so 0 leaves it out of the request
        // altogether.
        if (sendtime != 0) note.addProperty("sendtime", sendtime);
        return JsonParser.parseString(call("POST", "v3/note/1/1", note.toString(), auth)).getAsJsonObject().get("note").getAsLong();
    }

    /**
     * Alice is logged in before the detail is built, and the helper returns only once the note's
     * content shows.
     */
    private static NoteDetailActivity openNote(long id, BoxType box, String content) {
        logInToMain("alice", "alice-pass");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class,
                NoteDetailActivity.getIntent(app(), new NoteDetailNormal(id, box))).setup().get();
        waitForText(detail, content);
        return detail;
    }

    /** Job 37: a received note's attachment is saved to my cloud, and the note is forwarded with it to a colleague picked in the team. */
    @Test
    public void receivedNoteSavesAttachmentToCloudAndIsForwarded() throws Exception {
        String bob = tokenOf("bob", "bob-pass");
        // Bob uploads to his stash and sends the note to user 1, Alice, with that file's id
        // attached.
        long id = sendNote(bob, 1, "Minutes 37", "See the minutes", upload(bob, "minutes37.txt", "what we agreed", true), 0);
        NoteDetailActivity detail = openNote(id, BoxType.INBOX, "See the minutes");

        View file = waitForText(detail, "minutes37.txt");
        while (file.findViewById(R.id.fileMore) == null) file = (View) file.getParent();
        file.findViewById(R.id.fileMore).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry of the more menu is the one that saves to the cloud, as the toast
        // awaited next confirms.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        waitUntil(() -> detail.getString(R.string.save_on_cloud_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names(call("GET", "v3/storage/files/1/100/0", null, tokenOf("alice", "alice-pass"))).contains("minutes37.txt"));

        // Forwarding starts the note form, which must come up holding the original body before Bob
        // is added as receiver.
        pressMenu(detail, R.string.forward);
        Intent next = waitForStart();
        assertEquals(NotePostActivity.class.getName(), next.getComponent().getClassName());
        NotePostActivity post = Robolectric.buildActivity(NotePostActivity.class, next).setup().get();
        waitForText(post, "See the minutes");
        pickBob(post);
        pressMenu(post, R.string.note_send);
        waitUntil(post::isFinishing);

        // Takes the first note in Bob's inbox as the forward. It must come from user 1, keep the
        // original title in its own, and carry the one file.
        JsonObject forwarded = JsonParser.parseString(call("GET", "v3/notes/20/0?box=inbox", null, bob)).getAsJsonObject()
                .getAsJsonArray("notes").get(0).getAsJsonObject();
        assertEquals(1, forwarded.get("user").getAsLong());
        assertTrue(forwarded.get("title").getAsString().contains("Minutes 37"));
        assertEquals(1, forwarded.get("filecount").getAsInt());
    }

    /** Job 37: a scheduled note in the sent box has its sending cancelled: the server no longer holds it. */
    @Test
    public void cancelAScheduledSend() throws Exception {
        String alice = tokenOf("alice", "alice-pass");
        // The send time is in seconds: now plus 86400, one day ahead, so the note stays scheduled
        // in the sent box.
        long id = sendNote(alice, 2, "Later 37", "Sent tomorrow", null, System.currentTimeMillis() / 1000 + 86400);
        NoteDetailActivity detail = openNote(id, BoxType.SENT, "Sent tomorrow");
        pressMenu(detail, R.string.note_cancel_reserve);
        waitUntil(detail::isFinishing);
        // The raw sent-box JSON must no longer contain the title after the cancel.
        assertFalse(call("GET", "v3/notes/20/0?box=sent", null, alice).contains("Later 37"));
    }

    /** The invite cell in front of the receivers opens the colleague picker of the team; Bob is picked there. */
    private static void pickBob(NotePostActivity post) {
        // The receivers show in one of two lists, depending on whether the empty-state container
        // is shown. Its first child is the invite cell.
        RecyclerView receivers = post.findViewById(post.findViewById(R.id.notePostInvitedEmptyContainer).isShown()
                ? R.id.notePostInvitedEmptyRecycler : R.id.notePostInvitedRecyclerView);
        receivers.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, pick.intent).setup().get();
        // Opens the team's tree down to the group that lists Bob.
        ChatJobsTest.openRow(select, "Head Office");
        ChatJobsTest.openRow(select, "Development");
        int[] row = new int[1];
        // The assignment inside the lambda keeps the row index; a negative value means Bob is not
        // listed yet.
        waitUntil(() -> (row[0] = ChatJobsTest.row(select.listView, "Bob Lee")) >= 0);
        // Builds the row's view from the adapter and clicks its check box, then the invite menu
        // item confirms the choice.
        select.listView.getAdapter().getView(row[0], null, select.listView).findViewById(R.id.user_list_select_user_item_check_container).performClick();
        shadowOf(select).clickMenuItem(R.id.action_invite_group_member);
        waitUntil(select::isFinishing);
        // The picker's result goes back to the form by hand, and the wait ends once Bob shows in
        // the filled receivers list.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        waitUntil(() -> NoteJobsTest.findText(post.findViewById(R.id.notePostInvitedRecyclerView), "Bob Lee") != null);
    }

    /** A new note for Bob, as the team chooser of the note list opens the form. */
    private static NotePostActivity newNoteToBob(String title) {
        logInToMain("alice", "alice-pass");
        // Builds the form as a new note for team 1, taken from the local database.
        NotePostActivity post = Robolectric.buildActivity(NotePostActivity.class,
                NotePostActivity.newIntent(app(), new PostNew(EstDatabase.getDatabase().getTeam(1)))).setup().get();
        pickBob(post);
        ((EditText) post.findViewById(R.id.notePostTitle)).setText(title);
        return post;
    }

    /** The bar's file button opens the device's files; this one is picked there and shows under the editor. */
    private static void attachFromDevice(NotePostActivity post, String name, String text) throws Exception {
        // Writes the file in the root of external storage, creating that directory if needed, so
        // the explorer lists it.
        File local = new File(Environment.getExternalStorageDirectory(), name);
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), text.getBytes(StandardCharsets.UTF_8));
        post.findViewById(R.id.postFileAttachView).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(LocalFileExplorerActivity.class.getName(), pick.intent.getComponent().getClassName());
        LocalFileExplorerActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, pick.intent).setup().visible().get();
        int position = -1;
        // Finds the file's row by its title; if the title occurs twice, the last match wins.
        for (int i = 0; i < explorer.adapter.items.size(); i++)
            if (name.equals(((SortableItem) explorer.adapter.items.get(i)).title)) position = i;
        assertTrue(position >= 0);
        explorer.listview.scrollToPosition(position);
        idle();
        // Clicking the row selects the file, and the upload button ends the explorer with that
        // choice as its result.
        explorer.listview.findViewHolderForAdapterPosition(position).itemView.performClick();
        explorer.findViewById(R.id.file_explorer_upload).performClick();
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        waitForText(post, name);
    }

    /** The note Alice sent with this title, as the server holds it. */
    private static JsonObject sentNote(String title, String filter) throws Exception {
        String alice = tokenOf("alice", "alice-pass");
        // Lists Alice's sent box with the filter appended ("&filtertype=reserve" for scheduled
        // notes, "" for all). It then fetches the whole note by the id of the first entry whose
        // title matches.
        for (JsonElement n : JsonParser.parseString(call("GET", "v3/notes/20/0?box=sent" + filter, null, alice)).getAsJsonObject().getAsJsonArray("notes"))
            if (title.equals(n.getAsJsonObject().get("title").getAsString()))
                return JsonParser.parseString(call("GET", "v3/note/" + n.getAsJsonObject().get("note").getAsLong(), null, alice)).getAsJsonObject();
        throw new AssertionError("no sent note " + title);
    }

    /** The wheel turned to value, as a finger would (its listener told). */
    private static void turn(NumberPicker wheel, int value) {
        // Sets the wheel's value, then calls the listener by hand with the old and new values, as
        // a swipe would. It fails with a NullPointerException if the wheel has no listener.
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Job 38: a new note with a file from the device and a time to send it: the server holds it scheduled, with the file. */
    @Test
    public void writeAScheduledNoteWithAnAttachment() throws Exception {
        NotePostActivity post = newNoteToBob("Agenda 38");
        ((EditText) post.findViewById(R.id.postEditorEdit)).setText("For tomorrow's meeting");
        attachFromDevice(post, "agenda38.txt", "points to talk about");

        // Tomorrow at 09:30:00. The milliseconds are left as they are, and dividing by 1000 later
        // drops them, so the check compares whole seconds.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 9);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        // the bar's clock shows the send-time wheels: year, month, day, am/pm, hour, minute (in fives)
        post.findViewById(R.id.openTimePickerView).performClick();
        ViewGroup wheels = post.findViewById(R.id.notePostTimePicker);
        // Each value goes, in order, to the wheel with the same child index. The month is
        // Calendar's zero-based one, and the hour is 9 on the 12-hour clock with AM_PM 0. The
        // minute wheel counts in fives, so 30 becomes index 6.
        int[] values = {at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.AM_PM), at.get(Calendar.HOUR), 30 / 5};
        for (int i = 0; i < values.length; i++) turn((NumberPicker) wheels.getChildAt(i), values[i]);
        pressMenu(post, R.string.note_send);
        waitUntil(post::isFinishing);

        JsonObject sent = sentNote("Agenda 38", "&filtertype=reserve");
        // The server keeps the time chosen on the wheels as seconds, together with the one file.
        assertEquals(at.getTimeInMillis() / 1000, sent.get("sendtime").getAsLong());
        assertEquals(1, sent.get("filecount").getAsInt());
        // Before its time, the note is not yet in Bob's inbox.
        assertFalse(call("GET", "v3/notes/20/0?box=inbox", null, tokenOf("bob", "bob-pass")).contains("Agenda 38"));
    }

    /** A note of a file and no text is sent: its content names the file. */
    @Test
    public void writeANoteWithOnlyAFile() throws Exception {
        NotePostActivity post = newNoteToBob("Only a file 38");
        attachFromDevice(post, "plan38.txt", "the plan");
        pressMenu(post, R.string.note_send);
        waitUntil(post::isFinishing);

        JsonObject sent = sentNote("Only a file 38", "");
        assertEquals(1, sent.get("filecount").getAsInt());
        // With no text written, the sent content is exactly the file's name.
        assertEquals("plan38.txt", sent.get("content").getAsString());
    }

    /** Text made bold, large and red on the bar's style board reaches the server as html with those styles. */
    @Test
    public void writeAStyledNote() throws Exception {
        NotePostActivity post = newNoteToBob("Styled 38");
        EditText content = post.findViewById(R.id.postEditorEdit);
        content.setText("Important news");
        // The whole text is selected first, so bold, size and colour each apply to all of it.
        content.setSelection(0, content.length());
        post.findViewById(R.id.postEnterStyle).performClick();
        post.findViewById(R.id.postBottomStyleBoldView).performClick();
        post.findViewById(R.id.postBottomStyleTextSizeChange).performClick();
        post.findViewById(R.id.postTextSizeLarge).performClick();
        post.findViewById(R.id.postBottomStyleColorChange).performClick();
        post.findViewById(R.id.postTextColorRed).performClick();
        pressMenu(post, R.string.note_send);
        waitUntil(post::isFinishing);

        JsonObject sent = sentNote("Styled 38", "");
        String html = sent.get("content").getAsString();
        // Type 2 is markup, as the send helper of NoteJobsTest numbers it, and the html must carry
        // all three styles along with the text.
        assertEquals(2, sent.get("type").getAsInt());
        assertTrue(html, html.contains("font-weight:bold") && html.contains("font-size:14") && html.contains("color:#FF0000") && html.contains("Important news"));
    }

    /** A style attribute's numeric font weight is bold from 600 up, as the editor's own bold is. */
    @Test
    public void numericFontWeightIsBoldFrom600() {
        // Weight 400 is below 600 and is not bold; 700 is bold.
        assertFalse(new SpanSpan("font-weight:400").isBold());
        assertTrue(new SpanSpan("font-weight:700").isBold());
    }

    // ---- profile ----

    /** Job 50: my state in a team is chosen among the team's, my photo is picked, the team's memo is edited: the server holds all three. */
    @Test
    public void editMyStatusPhotoAndTeamProfile() throws Exception {
        // Writes a real 8 by 8 JPEG, so the first photo picked can be decoded.
        File photo = new File(Environment.getExternalStorageDirectory(), "me50.jpg");
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_edit_profile).performClick();
        Intent next = waitForStart();
        assertEquals(UserProfileEditActivity.class.getName(), next.getComponent().getClassName());
        // without the profile the main screen hands on, the form waits for the server's (which would otherwise come later and redo it)
        next.removeExtra("UserInfo");
        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class, next).setup().get();
        // The form is ready once it shows Alice's name from the server; the idle runs what that
        // load set going.
        waitUntil(() -> "Alice Han".contentEquals(edit.userName.getText()));
        idle();

        edit.userStatusText.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int meeting = -1;
        // Finds the status by the text the dialog lists, not by its position.
        for (int i = 0; i < states.getAdapter().getCount(); i++) if ("In a meeting".equals(states.getAdapter().getItem(i).toString())) meeting = i;
        assertTrue(meeting >= 0);
        // Picking the entry sets the status text at once, so it is checked with no wait.
        states.performItemClick(states.getChildAt(meeting), meeting, meeting);
        assertEquals("In a meeting", edit.userStatusText.getText().toString());
        edit.memoEdit.setText("Back at three");

        edit.profileImg.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the gallery answers with the image picked, as its image list does
        ImageInfo picked = new ImageInfo();
        picked.fileName = photo.getName();
        picked.originalPath = photo.getPath();
        picked.uri = "image/jpeg";
        ArrayList<ImageInfo> images = new ArrayList<>(List.of(picked));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SelectedImages", images));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a picture that can't be read (as on a device, it decodes to nothing), picked after it, leaves the first one to be saved
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        edit.profileImg.performClick();
        ShadowActivity.IntentForResult again = shadowOf(edit).getNextStartedActivityForResult();
        ImageInfo gone = new ImageInfo();
        gone.fileName = "gone50.jpg";
        gone.originalPath = new File(photo.getParentFile(), gone.fileName).getPath();
        gone.uri = "image/jpeg";
        shadowOf(edit).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SelectedImages", new ArrayList<>(List.of(gone))));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Saving ends the form. The server then holds the photo under a "/profile/" path and, in
        // team 1, the chosen status and the memo.
        shadowOf(edit).clickMenuItem(R.id.profile_edit_save);
        waitUntil(edit::isFinishing);
        JsonObject me = JsonParser.parseString(call("GET", "v1/user", null, tokenOf("alice", "alice-pass"))).getAsJsonObject();
        assertTrue(me.get("profile_image").getAsString().contains("/profile/"));
        JsonObject team = null;
        // Picks the team whose index is 1; if there is none, team stays null and the lines below
        // throw.
        for (JsonElement t : me.getAsJsonArray("teams")) if (t.getAsJsonObject().get("index").getAsLong() == 1) team = t.getAsJsonObject();
        assertEquals("In a meeting", team.get("user_status").getAsString());
        assertEquals("Back at three", team.get("memo").getAsString());
    }
}
