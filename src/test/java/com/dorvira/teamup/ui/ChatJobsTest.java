/*
 * End-to-end tests of the chat screens, along with the helpers the other app tests share for
 * reaching a room and for talking to the local server as another user. A test usually creates a
 * room on the server with createRoom, logs alice in and opens the room from her list with roomList
 * and openRoom. It then drives a screen or dialog and polls with call until the server shows the
 * change to bob or alice. call fetches a new password-grant token for every request, and http
 * sends it as a bearer token and fails the test on any status of 400 or above. row, hasText and
 * find walk adapters and view trees to locate rows and dialogs by their text or type.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.chat.longtext.ChatVeryLongTextPreviewActivity;
import com.dorvira.teamup.ui.chat.rename.ChatRenameActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import unnamed.ChatMessageItem;
import unnamed.NormalViewModel;
import unnamed.RoomListFragment;

/** The chat jobs: room list, a room, its messages and settings. */
public class ChatJobsTest extends AppTest {
    /** Job 12 and 13: the room list shows alice's room; opening it and sending a text leaves it on the server. */
    @Test
    public void openRoomFromListAndSendText() {
        // Each test makes its own room, and the user list is sent as raw JSON, here an array with
        // one member.
        long room = createRoom("alice", "alice-pass", "[2]");
        ChatActivity chat = openRoom(roomList(), room);
        ((EditText) chat.findViewById(R.id.chat_main_bottom_insert_edittext)).setText("Hello Bob");
        chat.findViewById(R.id.chat_main_bottom_send_button).performClick();
        // Polls as bob, so the message must have reached the server, not just alice's list.
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("Hello Bob"));
    }

    /** Job 15: the room's menu in the list turns its alerts off on the server. */
    @Test
    public void roomMenuTurnsAlertsOff() {
        long room = createRoom("alice", "alice-pass", "[3]");
        RoomListFragment rooms = roomList();
        // A long press on the room's row opens its options as a dialog.
        rooms.roomListener.onRoomLongClick(roomInfo(rooms, room));
        // The menu's ListView is found by walking the dialog's view tree, and the test expects its
        // first item to turn alerts off.
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        waitUntil(() -> call("alice", "alice-pass", "GET", "v3/room/" + room, null).contains("\"alert\":0"));
    }

    /** Job 16: the room's rename screen, opened from the room, renames it for every member. */
    @Test
    public void renameRoom() {
        long room = createRoom("alice", "alice-pass", "[2,3]");
        ChatActivity chat = openRoom(roomList(), room);
        // Calls the navigation handler directly instead of opening the drawer.
        chat.onClickNavRenameLayout();
        Intent next = waitForStart();
        assertEquals(ChatRenameActivity.class.getName(), next.getComponent().getClassName());
        ChatRenameActivity rename = Robolectric.buildActivity(ChatRenameActivity.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.timeline_new_group_groupNameView)).setText("Launch plans");
        // The rename is saved from the screen's menu, and bob, another member, must then see the
        // new name.
        shadowOf(rename).clickMenuItem(R.id.action_rename_room);
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/room/" + room, null).contains("Launch plans"));
    }

    /** Job 14: a message's options in the room delete it; the server no longer holds its text. */
    @Test
    public void deleteMessage() {
        long room = createRoom("alice", "alice-pass", "[5]");
        // The message is posted straight to the server before the room opens, so the room has it
        // to show.
        call("alice", "alice-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Sent by mistake\"}");
        ChatActivity chat = openRoom(roomList(), room);
        ChatMessageItem[] item = new ChatMessageItem[1];
        // Polls the adapter until alice's own message appears as a ChatMessageItem with exactly
        // that text.
        waitUntil(() -> (item[0] = (ChatMessageItem) chat.messageAdapter.getItems().stream().filter(i -> i instanceof ChatMessageItem
                && ((ChatMessageItem) i).content.toString().equals("Sent by mistake")).findFirst().orElse(null)) != null);
        chat.showMessageOptions(item[0]);
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Picks the last item in the options menu, which the test expects to be delete, and then
        // confirms the dialog.
        menu.performItemClick(null, menu.getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !call("alice", "alice-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("Sent by mistake"));
    }

    /** Job 14: delete for me on bob's message hides it from alice alone; bob still has it. */
    @Test
    public void deleteOthersMessageForMe() {
        long room = createRoom("alice", "alice-pass", "[2]");
        call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Only for alice\"}");
        ChatActivity chat = openRoom(roomList(), room);
        NormalViewModel[] item = new NormalViewModel[1];
        // Bob's message appears for alice as a NormalViewModel, so a different options method is
        // used.
        waitUntil(() -> (item[0] = (NormalViewModel) chat.messageAdapter.getItems().stream().filter(i -> i instanceof NormalViewModel
                && ((NormalViewModel) i).getContent().toString().equals("Only for alice")).findFirst().orElse(null)) != null);
        chat.showNormalMessageOptions(item[0]);
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, menu.getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !call("alice", "alice-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("Only for alice"));
        // Bob must still get the message from the server, so the delete hid it for alice alone.
        assertTrue(call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("Only for alice"));
    }

    /** Job 18: the room tab's new-chat picker: team, department, a colleague, then the chat opens with a room on the server. */
    @Test
    public void startChatWithColleague() {
        createRoom("alice", "alice-pass", "[3]");
        RoomListFragment rooms = roomList();
        rooms.openUserSelect();
        Intent next = waitForStart();
        assertEquals(SelectUserActivity.class.getName(), next.getComponent().getClassName());
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, next).setup().get();
        // The picker is opened one level at a time by row text, and each openRow waits for its row
        // to appear.
        openRow(select, "Local Team");
        openRow(select, "Head Office");
        openRow(select, "Development");
        int[] bob = new int[1];
        waitUntil(() -> (bob[0] = row(select.listView, "Bob Lee")) >= 0);
        // Ticks Bob's row by pressing its check container, then confirms the choice with the
        // menu's invite action.
        select.listView.getAdapter().getView(bob[0], null, select.listView).findViewById(R.id.user_list_select_user_item_check_container).performClick();
        shadowOf(select).clickMenuItem(R.id.action_invite_group_member);
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        RoomInfo room = open.getParcelableExtra(ChatActivity.roomInfoClassName);
        // The new room, read as bob, must list [1] as its users.
        assertTrue(call("bob", "bob-pass", "GET", "v3/room/" + room.roomId, null).contains("\"users\":[1]"));
    }

    /** Job 17: the room's invite picker adds a colleague to the room on the server. */
    @Test
    public void inviteColleagueToRoom() {
        long room = createRoom("alice", "alice-pass", "[3,5]");
        ChatActivity chat = openRoom(roomList(), room);
        chat.openUserSelection();
        Intent next = waitForStart();
        assertEquals(SelectUserActivity.class.getName(), next.getComponent().getClassName());
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, next).setup().get();
        openRow(select, "Head Office");
        openRow(select, "Development");
        int[] bob = new int[1];
        waitUntil(() -> (bob[0] = row(select.listView, "Bob Lee")) >= 0);
        select.listView.getAdapter().getView(bob[0], null, select.listView).findViewById(R.id.user_list_select_user_item_check_container).performClick();
        shadowOf(select).clickMenuItem(R.id.action_invite_group_member);
        // The regex accepts a 2 anywhere inside the users array: [3,5,2] matches, while [12] does
        // not because of the word boundaries.
        waitUntil(() -> call("alice", "alice-pass", "GET", "v3/room/" + room, null).matches("(?s).*\"users\":\\[[^\\]]*\\b2\\b.*"));
    }

    /** Job 19: a very long message opens in its preview screen with its whole text from the server. */
    @Test
    public void readVeryLongMessage() {
        long room = createRoom("alice", "alice-pass", "[2,5]");
        // 200 copies of an 11-character line plus "The end" make 2,207 characters. The test
        // expects the room to flag this as isLongText, and the end marker proves the preview shows
        // the whole text.
        String text = "Long line. ".repeat(200) + "The end";
        call("alice", "alice-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"" + text + "\"}");
        ChatActivity chat = openRoom(roomList(), room);
        ChatMessageItem[] item = new ChatMessageItem[1];
        waitUntil(() -> (item[0] = (ChatMessageItem) chat.messageAdapter.getItems().stream()
                .filter(i -> i instanceof ChatMessageItem && ((ChatMessageItem) i).isLongText).findFirst().orElse(null)) != null);
        // Opens the preview through a new ChatItemListener bound to this chat, with the message
        // index and an empty list.
        chat.new ChatItemListener().openLongText(item[0].messageIndex, new java.util.ArrayList<>());
        Intent next = waitForStart();
        ChatVeryLongTextPreviewActivity preview = Robolectric.buildActivity(ChatVeryLongTextPreviewActivity.class, next).setup().get();
        waitUntil(() -> ((TextView) preview.findViewById(R.id.preview_textView)).getText().toString().endsWith("The end"));
    }

    /**
     * Waits for the row with the given text, then passes a view built fresh for that position to
     * performItemClick.
     */
    static void openRow(SelectUserActivity select, String name) {
        int[] p = new int[1];
        waitUntil(() -> (p[0] = row(select.listView, name)) >= 0);
        ListView list = select.listView;
        list.performItemClick(list.getAdapter().getView(p[0], null, list), p[0], 0);
    }

    /** The list position of the row whose texts include the given one, or -1. */
    static int row(ListView list, String text) {
        // The adapter may not be set while the screen is still loading, and -1 lets waitUntil keep
        // polling.
        if (list.getAdapter() == null) return -1;
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Builds each row from the adapter instead of reading the list's children, so rows are
            // found even before the list is laid out.
            View v = list.getAdapter().getView(p, null, list);
            if (v != null && hasText(v, text)) return p;
        }
        return -1;
    }

    static boolean hasText(View v, String text) {
        // Matches only a TextView's whole text, not a substring, and searches the children depth
        // first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    // --- the way to a room ---

    static RoomListFragment roomList() {
        // Every call logs alice in again and returns her room tab once its adapter holds at least
        // one room.
        MainViewActivity main = logInToMain("alice", "alice-pass");
        RoomListFragment rooms = main.chatFragment;
        waitUntil(() -> rooms.adapter != null && rooms.adapter.rooms != null && !rooms.adapter.rooms.isEmpty());
        return rooms;
    }

    static RoomInfo roomInfo(RoomListFragment rooms, long room) {
        // Throws NoSuchElementException if the room is not in the list.
        return rooms.adapter.rooms.stream().filter(r -> r.roomId == room).findFirst().get();
    }

    /** Presses the room's row in the list and sets up the chat screen it starts. */
    static ChatActivity openRoom(RoomListFragment rooms, long room) {
        rooms.roomListener.onRoomClick(roomInfo(rooms, room));
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        idle();
        return chat;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the given type, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // --- the server as another client sees it ---

    static long createRoom(String id, String password, String users) {
        // Posts the users array and returns the new room's id from the "room" field of the answer.
        return JsonParser.parseString(call(id, password, "POST", "v3/room/1", "{\"users\":" + users + "}"))
                .getAsJsonObject().get("room").getAsLong();
    }

    static String call(String id, String password, String method, String path, String json) {
        // Sends the body as JSON.
        return call(id, password, method, path, "application/json", json);
    }

    static String call(String id, String password, String method, String path, String type, String body) {
        try {
            // Gets a new token with the password grant on every call, so each request is made as
            // the named user, and the id and password are URL-encoded for the form.
            String form = "grant_type=password&client_id=teamup-android&client_secret=teamup-android-secret&username="
                    + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
            JsonObject token = JsonParser.parseString(http("POST", "oauth2/token", null, "application/x-www-form-urlencoded", form)).getAsJsonObject();
            return http(method, path, token.get("access_token").getAsString(), type, body);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String http(String method, String path, String token, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                // Multipart bodies are encoded as ISO-8859-1, which maps each char to one byte and
                // keeps binary parts built as strings intact; other bodies use UTF-8.
                out.write(body.getBytes(type.startsWith("multipart/") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // Error responses are read from the error stream, which may be null, hence the check
        // below.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) in.transferTo(buf);
        String text = buf.toString(StandardCharsets.UTF_8);
        // Any status of 400 or more fails the test, with the method, path, code and body in the
        // message.
        assertTrue(method + " " + path + " -> " + code + " " + text, code < 400);
        return text;
    }
}
