/*
 * Drives each switch-enabled feature end to end through the app's activities under Robolectric,
 * against the local test server, and checks both what the screens show and what the server then
 * holds. Each test first sets up state with direct server calls through ChatJobsTest and
 * SearchAndTimelineJobsTest (rooms, messages, uploads). It then builds each screen from the start
 * intent that waitForStart hands back. Loading is asynchronous, so results are polled with
 * waitUntil rather than read at once. The helper fileIn finds a named file row in an open room,
 * and messages reads a room's messages as a given user.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.note.post.NotePostActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import unnamed.ChatMessageItem;
import unnamed.FeedGroupListFragment;
import unnamed.FileViewModel;
import unnamed.RoomListFragment;

/** The features the build's switches turn on (README, "Feature switches"), each through the app's screens. */
public class FeatureSwitchJobsTest extends AppTest {

    /**
     * ENABLE_EMOTICON: the chat's emoticon button opens the panel; a first tap previews an emoticon, a second sends it to the room.
     * Made again after a rotation, the room's panel still shows and sends its emoticons.
     */
    @Test
    public void emoticonPanelSendsAnEmoticon() {
        // The room is made on the server as alice before any screen opens, so the room list
        // already holds it when it loads.
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        RoomListFragment rooms = ChatJobsTest.roomList();
        // Clicking the room row starts ChatActivity; the activity is then built by hand from the
        // intent that waitForStart returns.
        rooms.roomListener.onRoomClick(ChatJobsTest.roomInfo(rooms, room));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, waitForStart()).setup();
        idle();
        // The counts rise from 1 to 2, so the second call only passes once the recreated activity
        // has sent a new sun; the message sent before the rotation cannot satisfy it.
        sendSun(chat.get(), room, 1);
        // recreate destroys and rebuilds the activity as a rotation would, so chat.get() is read
        // again to reach the new instance and its freshly built panel.
        chat.recreate();
        idle();
        sendSun(chat.get(), room, 2);
    }

    /** Opens the emoticon panel, taps its first emoticon (the sun) twice and waits until the room holds it count times. */
    private static void sendSun(ChatActivity chat, long room, int count) {
        chat.findViewById(R.id.chat_emoticon_button).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_emoticon_container).getVisibility());
        // The pager's first child is cast to RecyclerView, the list whose children are the
        // emoticon pages.
        RecyclerView pages = (RecyclerView) chat.emoticonViewPager.getChildAt(0);
        // A one-slot array lets the polling lambda store the page it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] page = new RecyclerView[1];
        // Polls until the first page is bound and its inner grid holds exactly two item views;
        // until then getChildAt(0) would fail or point at a half-built page.
        waitUntil(() -> pages.getChildCount() > 0 && (page[0] = ChatJobsTest.find(pages.getChildAt(0), RecyclerView.class)) != null
                && page[0].getChildCount() == 2);
        View sun = page[0].getChildAt(0);
        // The first tap must show the preview, and only the second tap on the same view sends the
        // emoticon.
        sun.performClick();
        assertEquals(View.VISIBLE, chat.emoticonPreview.getVisibility());
        sun.performClick();
        // Bob, the other member, reads the room from the server. split with limit -1 keeps
        // trailing empty pieces, so n matches give n+1 pieces; with count 2, two suns give 3
        // pieces, and 3 > 2 passes.
        waitUntil(() -> ChatJobsTest.call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).split("\"name\":\"Sun\"", -1).length > count);
    }

    /** ENABLE_DELETE_CHAT_FROM_ALL: a message's options retract it for everyone; the other member sees it retracted, the sender's room says so. */
    @Test
    public void retractAMessageForEveryone() {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        // The message is posted straight to the server as alice, and the id that comes back in
        // "msg" is kept to find it again in bob's copy.
        long msg = JsonParser.parseString(ChatJobsTest.call("alice", "alice-pass", "POST", "v3/message/" + room + "/1",
                "{\"content\":\"Wrong room\"}")).getAsJsonObject().get("msg").getAsLong();
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);
        ChatMessageItem[] item = new ChatMessageItem[1];
        // Polls the adapter for the chat row whose text is the posted one, because the room loads
        // its messages asynchronously.
        waitUntil(() -> (item[0] = (ChatMessageItem) chat.messageAdapter.getItems().stream().filter(i -> i instanceof ChatMessageItem
                && ((ChatMessageItem) i).content.toString().equals("Wrong room")).findFirst().orElse(null)) != null);
        chat.showMessageOptions(item[0]);
        // The options menu is the latest dialog, and its ListView is found by walking the dialog's
        // decor view.
        ListView menu = ChatJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The click that follows presses position 1, so this first checks that position 1 is the
        // delete-for-everyone entry.
        assertTrue(ChatJobsTest.hasText(menu.getAdapter().getView(1, null, menu), app().getString(R.string.delete_chat_from_all)));
        menu.performItemClick(null, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reads bob's copy of the room. It answers true only when the message with the kept id
        // reports type 5, and false while that message is absent or has another type, so polling
        // goes on.
        waitUntil(() -> {
            for (JsonElement m : messages("bob", room))
                if (m.getAsJsonObject().get("msg").getAsLong() == msg) return m.getAsJsonObject().get("type").getAsInt() == 5;
            return false;
        });
        // On alice's own screen, the list must show the retracted-message text.
        waitUntil(() -> ChatJobsTest.hasText(chat.messageList, app().getString(R.string.chat_retrieved_message)));
    }

    /** featureEnabled: a colleague's profile shows the note button; it opens the note editor addressed to them, and the note reaches them. */
    @Test
    public void writeANoteFromAColleaguesProfile() throws Exception {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The profile activity is built from the intent that launch started, picked up by
        // waitForStart.
        UserProfileActivity.launch(main, 1, 2, 11);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, waitForStart()).setup().get();
        View note = profile.findViewById(R.id.profileNoteLayoutF);
        // The note button only shows once the profile has loaded, so the click waits for it.
        waitUntil(note::isShown);
        note.performClick();
        Intent next = waitForStart();
        assertEquals(NotePostActivity.class.getName(), next.getComponent().getClassName());
        NotePostActivity post = Robolectric.buildActivity(NotePostActivity.class, next).setup().get();
        // The editor fills in its recipient asynchronously, so typing waits until "Bob Lee" shows.
        NoteJobsTest.waitForText(post, "Bob Lee");
        ((EditText) post.findViewById(R.id.notePostTitle)).setText("From the profile");
        ((EditText) post.findViewById(R.id.postEditorEdit)).setText("Written from Bob's profile");
        NoteJobsTest.pressMenu(post, R.string.note_send);
        // Sending finishes the editor. The server check follows, using bob's own token so that it
        // reads his inbox.
        waitUntil(post::isFinishing);
        String inbox = NoteJobsTest.call("GET", "v3/notes/20/0?box=inbox", null, NoteJobsTest.tokenOf("bob", "bob-pass"));
        assertTrue(inbox, inbox.contains("From the profile"));
    }

    /** featureEnabled: the feed-group tab lists the server's pinned groups under their own header; a pinned row opens its group. */
    @Test
    public void pinnedGroupsShowInTheirOwnSection() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupListFragment list = main.groupFeedFragment;
        // Waits for more than two tree groups, with group position 1 holding exactly one child:
        // the pinned section and its single group.
        waitUntil(() -> list.treeAdapter != null && list.treeAdapter.getGroupCount() > 2 && list.treeAdapter.getChildrenCount(1) == 1);
        View header = list.treeAdapter.getGroupView(1, true, null, list.treeView);
        assertTrue(ChatJobsTest.hasText(header, app().getString(R.string.fixed_feed_groups_title)));
        View row = list.treeAdapter.getChildView(1, 0, false, null, list.treeView);
        assertTrue(ChatJobsTest.hasText(row, "Notices"));
        // onChildClick is called directly for group 1, child 0. The intent it starts must open the
        // group timeline with FeedGroupInfo id 100.
        list.onChildClick(list.treeView, row, 1, 0, 0);
        Intent open = waitForStart();
        assertEquals(TimeLineGroupMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(100L, ((FeedGroupInfo) open.getParcelableExtra("FeedGroupInfo")).feedGroupId);
    }

    /** sendFilesEnabled: a file downloaded from a room tells the room so; the open room loads that message at once (ENABLE_FILE_DOWNLOAD_BROADCAST). */
    @Test
    public void downloadFromARoomIsToldToTheRoom() throws Exception {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        // Bob uploads the file, and the reference returned by the upload is posted as a message's
        // content, so the room shows it as a file row.
        String file = SearchAndTimelineJobsTest.upload("bob", "bob-pass", "plan.txt", "the plan");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/2", "{\"content\":\"" + file + "\"}");
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);
        FileViewModel item = fileIn(chat, "plan.txt");
        // ChatItemListener is an inner class, so it is created on the chat instance. Its
        // more-button opens the file's options, and item 0 starts the download.
        chat.new ChatItemListener().onClickMoreButton(item);
        ListView menu = ChatJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        // Robolectric records started services instead of running them, so the service is created
        // and its start command is run by hand (flags 0, start id 1).
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
        // The confirmation text is the string resource formatted with the file name. It must reach
        // the server, where bob reads it, and also appear in the open room without a reload.
        String told = app().getString(R.string.file_download_confirm, "plan.txt");
        waitUntil(() -> ChatJobsTest.call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains(told));
        waitUntil(() -> chat.messageAdapter.getItems().stream().anyMatch(i -> i instanceof ChatMessageItem
                && ((ChatMessageItem) i).content.toString().equals(told)));
    }

    /** LOAD_ORIGINAL_IMAGE: an image opened from a room shows the original file (its full width), not the resized thumbnail. */
    @Test
    public void imageViewerShowsTheOriginal() throws Exception {
        // A 1200×12 PNG is made in memory; the final width check on its 1200 pixels tells the
        // original from a resized copy.
        BufferedImage wide = new BufferedImage(1200, 12, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(wide, "png", png);
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        // ISO-8859-1 maps each byte to exactly one char, so the PNG bytes survive the trip into a
        // String.
        String file = SearchAndTimelineJobsTest.upload("bob", "bob-pass", "banner.png", new String(png.toByteArray(), StandardCharsets.ISO_8859_1));
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/2", "{\"content\":\"" + file + "\"}");
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);
        chat.new ChatItemListener().onClickImageDirectly(fileIn(chat, "banner.png"));
        Intent next = waitForStart();
        assertEquals(ImageDetailViewActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the pager lays out and binds its page.
        ImageDetailViewActivity viewer = Robolectric.buildActivity(ImageDetailViewActivity.class, next).setup().visible().get();
        ImageView[] image = new ImageView[1];
        // The image view lives inside a pager page, so it is looked up again on each poll until it
        // holds a non-null bitmap.
        waitUntil(() -> {
            image[0] = (ImageView) viewer.findViewById(R.id.image_detail_view_pager).findViewById(R.id.image_detail_item_touch_image_view);
            Drawable shown = image[0] == null ? null : image[0].getDrawable();
            return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
        });
        assertEquals(1200, ((BitmapDrawable) image[0].getDrawable()).getBitmap().getWidth());
    }

    /** The row of the file with this name among the room's messages, once it shows. */
    static FileViewModel fileIn(ChatActivity chat, String name) {
        // Polls the adapter for the first FileViewModel whose file has this name. Rows whose
        // getFile() is null are skipped rather than dereferenced.
        FileViewModel[] item = new FileViewModel[1];
        waitUntil(() -> (item[0] = (FileViewModel) chat.messageAdapter.getItems().stream().filter(i -> i instanceof FileViewModel
                && ((FileViewModel) i).getFile() != null && name.equals(((FileViewModel) i).getFile().name)).findFirst().orElse(null)) != null);
        return item[0];
    }

    /**
     * Logs in as user with the password user + "-pass" and returns the "msgs" array of the room
     * page that the path's 20/0 asks for.
     */
    static JsonArray messages(String user, long room) {
        return JsonParser.parseString(ChatJobsTest.call(user, user + "-pass", "GET", "v3/messages/" + room + "/20/0", null))
                .getAsJsonObject().getAsJsonArray("msgs");
    }
}
