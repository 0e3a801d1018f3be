/*
 * End-to-end tests, built on the AppTest base and its local server, covering room attachments, a
 * bot's reply buttons, and editing, liking and posting feeds. Each test drives the app's screens
 * through their fields and handlers and finishes each started activity by hand with Robolectric.
 * It then polls the server through ChatJobsTest.call or FeedJobsTest's helpers until the change
 * shows up. Rooms come from ChatJobsTest.createRoom and openRoom, which log alice in; the feed
 * tests log in first and then post through FeedJobsTest. waitUntil is used throughout because
 * results appear only after the main looper has run and the server has answered.
 */
package com.dorvira.teamup.ui;

import static com.dorvira.teamup.ui.ChatJobsTest.call;
import static com.dorvira.teamup.ui.ChatJobsTest.createRoom;
import static com.dorvira.teamup.ui.ChatJobsTest.openRoom;
import static com.dorvira.teamup.ui.ChatJobsTest.roomList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.feed.like.LikeListActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import unnamed.FileFailedViewHolder;
import unnamed.FileFailedViewModel;

/** The parts of the room and feed jobs (13, 24, 26) the job tests don't reach: attachments, bot buttons, feed edits. */
public class ChatAndFeedPartsTest extends AppTest {

    /** Job 13: a file picked in the app's file explorer and a photo from the gallery go up to the file host and into the room. */
    @Test
    public void sendFileAndPhotoInRoom() throws Exception {
        // createRoom asks the server directly for a room with the given user list, and openRoom
        // then logs alice in through the screens and opens that room from her list.
        long room = createRoom("alice", "alice-pass", "[2]");
        ChatActivity chat = openRoom(roomList(), room);

        // The file goes under external storage so the explorer can list it, and mkdirs creates the
        // folder in case it is missing.
        File doc = new File(Environment.getExternalStorageDirectory(), "agenda.txt");
        doc.getParentFile().mkdirs();
        Files.writeString(doc.toPath(), "1. budget\n2. hiring\n");
        chat.openLocalFileExplorer();
        ShadowActivity.IntentForResult files = shadowOf(chat).getNextStartedActivityForResult();
        // The room starts the explorer for a result with request code 2, and the gallery below
        // uses 1; the test pins both codes.
        assertEquals(2, files.requestCode);
        LocalFileExplorerActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, files.intent).setup().get();
        // Finds the file's row by comparing each item's string form with the name, and clicking
        // that row selects the file before upload.
        int at = explorer.adapter.items.stream().map(String::valueOf).toList().indexOf("agenda.txt");
        explorer.adapter.itemClickListener.onItemClick(at);
        explorer.findViewById(R.id.file_explorer_upload).performClick();
        // the explorer's answer, paths with their types, is what the room reads
        shadowOf(chat).receiveResult(files.intent, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
        // Success is judged from the server: the room's messages, fetched as bob, must mention the
        // file name.
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("agenda.txt"));

        File jpg = new File(app().getFilesDir(), "whiteboard.jpg");
        // Writes a real 40×30 JPEG so the upload has actual image data to send.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        chat.onSendPhotoClicked();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        ImageInfo photo = new ImageInfo();
        photo.fileName = jpg.getName();
        photo.originalPath = jpg.getPath();
        // Returns the picked photo in the form this test gives the gallery result: a list of
        // ImageInfo under "SelectedImages".
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("SelectedImages", new ArrayList<>(List.of(photo))));
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("whiteboard.jpg"));
    }

    /** Job 13: a file that failed to send offers sending it again from its cell's options; sent again, it reaches the room. */
    @Test
    public void retryAFileThatFailedToSend() throws Exception {
        long room = createRoom("alice", "alice-pass", "[2]");
        ChatActivity chat = openRoom(roomList(), room);
        File doc = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
        doc.getParentFile().mkdirs();
        Files.writeString(doc.toPath(), "minutes\n");
        FileInfo file = new FileInfo();
        file.name = file.uploadFileName = doc.getName();
        file.uploadFilePath = doc.getPath();
        file.uploadFileMimeType = "text/plain";
        file.size = doc.length();
        file.type = "normal";
        // Builds a failed-file cell directly through the adapter, passing the failed-file layout
        // as its view type, instead of making a real upload fail.
        RecyclerView.ViewHolder cell = chat.messageAdapter.onCreateViewHolder(chat.messageList, R.layout.chat_cell_file_failed);
        ((FileFailedViewHolder) cell).bind(new FileFailedViewModel(1L, 0L, file));
        // Pressing the failure mark opens a confirmation dialog, and its positive button sends the
        // file again.
        cell.itemView.findViewById(R.id.chat_cell_file_failed_fail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("minutes.txt"));
    }

    /** Job 13: a chat opened from the bot's profile gets its greeting with buttons; pressing one answers the bot with the button's reply. */
    @Test
    public void replyToBotWithItsButton() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // Opens the profile for these ids; the test waits for the name "Help Bot" before it uses
        // the chat button.
        UserProfileActivity.launch(main, 1, 7, 11);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, waitForStart()).setup().get();
        waitUntil(() -> "Help Bot".contentEquals(profile.name.getText()));
        // The chat button sits in one of two layouts, and the visible one is pressed.
        View chatButton = profile.findViewById(R.id.profileChatLayoutF);
        (chatButton.isShown() ? chatButton : profile.findViewById(R.id.profileChatLayoutS)).performClick();
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The room id comes from the RoomInfo carried in the intent that starts the chat.
        long room = ((RoomInfo) open.getParcelableExtra(ChatActivity.roomInfoClassName)).roomId;
        // The greeting's buttons arrive later; the test waits for two and expects the first to be
        // named "Office hours".
        waitUntil(() -> chat.scrollButtonAdapter.getItemCount() == 2);
        assertEquals("Office hours", chat.scrollButtonAdapter.getItems().get(0).getName());
        RecyclerView.ViewHolder[] button = new RecyclerView.ViewHolder[1];
        // A view holder exists only after the RecyclerView has laid out its items, so it is polled
        // as well.
        waitUntil(() -> (button[0] = chat.scrollButtonList.findViewHolderForAdapterPosition(0)) != null);
        button[0].itemView.performClick();
        // Pressing the button must leave both its reply text and its response id in the room's
        // messages.
        waitUntil(() -> {
            String msgs = call("alice", "alice-pass", "GET", "v3/messages/" + room + "/20/0", null);
            return msgs.contains("\"When is the office open?\"") && msgs.contains("\"response_id\":\"hours\"");
        });
    }

    /** Job 24: the feed's menu opens its editor with the text, the new text reaches the server; the menu's delete removes it. */
    @Test
    public void editThenDeleteFeed() throws Exception {
        logInToMain("alice", "alice-pass");
        long id = FeedJobsTest.postFeed(101, "Standup at nine");
        FeedActivity feed = FeedJobsTest.openFeed(id);
        // The menu is used only once the screen reports that it may both edit and delete.
        waitUntil(() -> feed.canEdit && feed.canDelete);
        shadowOf(feed).clickMenuItem(R.id.action_feed_detail_editfeed);
        Intent edit = waitForStart();
        assertEquals(PostFeedActivity.class.getName(), edit.getComponent().getClassName());
        PostFeedActivity editor = Robolectric.buildActivity(PostFeedActivity.class, edit).setup().get();
        EditText text = editor.findViewById(R.id.timeline_newfeed_content_edit);
        // Waits for the editor to show the feed's current text before replacing it.
        waitUntil(() -> text.getText().toString().contains("Standup at nine"));
        text.setText("Standup at ten");
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        // get reads the server through FeedJobsTest.serverGet, and the feed must come back with
        // the new text.
        waitUntil(() -> get("v3/feed/" + id).contains("Standup at ten"));

        shadowOf(feed).clickMenuItem(R.id.action_feed_detail_deletefeed);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the group's feed list on the server must no longer hold
        // the text.
        waitUntil(() -> !get("v3/feeds/20/0?group=101").contains("Standup at ten"));
    }

    /** Job 24: the heart on bob's reply likes it on the server; the read count opens the readers, bob among them. */
    @Test
    public void likeReplyAndSeeReaders() throws Exception {
        logInToMain("alice", "alice-pass");
        long id = FeedJobsTest.postFeed(101, "Team lunch on Friday");
        // Bob opens the feed on the server first, and the reader list checked below expects
        // exactly one entry.
        call("bob", "bob-pass", "GET", "v3/feed/" + id, null);
        // The id of bob's reply is taken from the server's answer to the POST.
        long reply = JsonParser.parseString(call("bob", "bob-pass", "POST", "v3/feed/reply/" + id, "{\"content\":\"I'll bring snacks\"}"))
                .getAsJsonObject().get("reply").getAsLong();
        FeedActivity feed = FeedJobsTest.openFeed(id);
        waitUntil(() -> feed.replyAdapter.getCount() == 1);
        // Builds the first reply row from the adapter and presses its heart.
        feed.replyAdapter.getView(0, null, feed.replyListView).findViewById(R.id.reply_likeBtn).performClick();
        waitUntil(() -> get("v3/feed/reply/likes/" + reply + "/20").contains("\"user\":1"));

        feed.headerView.readCount.performClick();
        Intent readers = waitForStart();
        assertEquals(LikeListActivity.class.getName(), readers.getComponent().getClassName());
        // The readers screen is the like-list activity, started with a "type" extra of 3.
        assertEquals(3L, readers.getLongExtra("type", 0));
        LikeListActivity list = Robolectric.buildActivity(LikeListActivity.class, readers).setup().get();
        waitUntil(() -> list.likeAdapter != null && list.likeAdapter.getItemCount() == 1);
    }

    /** Job 26: an @ in the editor offers the group's members; the picked one and a gallery photo go up with the new feed. */
    @Test
    public void postFeedWithUserTagAndPhoto() throws Exception {
        logInToMain("alice", "alice-pass");
        PostFeedActivity editor = Robolectric.buildActivity(PostFeedActivity.class, FeedJobsTest.pickGroupToWrite("Development")).setup().get();
        // The text is appended after the field is cleared, and the member list must then show
        // exactly one match for the tag.
        editor.contentEdit.setText("");
        editor.contentEdit.getText().append("Thanks @Bob");
        waitUntil(() -> editor.userTagListView.getVisibility() == View.VISIBLE && editor.userTagAdapter.getCount() == 1);
        editor.tagItemClickListener.onItemClick(editor.userTagListView, null, 0, 0);
        // Picking the match replaces "@Bob" with the member's full name.
        assertEquals("Thanks Bob Lee", editor.contentEdit.getText().toString());

        File jpg = new File(app().getFilesDir(), "slides.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        editor.pickGalleryImage();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        ImageInfo photo = new ImageInfo();
        photo.fileName = jpg.getName();
        photo.originalPath = jpg.getPath();
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("SelectedImages", new ArrayList<>(List.of(photo))));
        // The picked photo must be queued as a pending file before the post is sent.
        waitUntil(() -> editor.pendingFiles.size() == 1);
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        // The editor finishes once posting is done, and only then is the server checked for both
        // the tag and the photo.
        waitUntil(editor::isFinishing);
        String feeds = get("v3/feeds/20/0?group=101");
        // The feed's "tagusers" field on the server must carry the tagged member.
        assertTrue(feeds, feeds.contains("\"tagusers\":\"2\"") && feeds.contains("slides.jpg"));
    }

    /**
     * Wraps FeedJobsTest.serverGet in an unchecked exception so it can be called inside waitUntil
     * lambdas, which cannot throw checked exceptions.
     */
    static String get(String path) {
        try {
            return FeedJobsTest.serverGet(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
