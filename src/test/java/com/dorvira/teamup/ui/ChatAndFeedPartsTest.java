package com.dorvira.teamup.ui;

import static com.dorvira.teamup.ui.ChatJobsTest.call;
import static com.dorvira.teamup.ui.ChatJobsTest.createRoom;
import static com.dorvira.teamup.ui.ChatJobsTest.openRoom;
import static com.dorvira.teamup.ui.ChatJobsTest.roomList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.ui.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The parts of the room and feed jobs (13, 24, 26) the job tests don't reach: attachments, bot buttons, feed edits. */
public class ChatAndFeedPartsTest extends AppTest {

    /** Job 13: a file from the device's file picker and a photo from the gallery go up to the file host and into the room. */
    @Test
    public void sendFileAndPhotoInRoom() throws Exception {
        long room = createRoom("alice", "alice-pass", "[2]");
        ChatActivity chat = openRoom(roomList(), room);

        File doc = new File(app().getFilesDir(), "agenda.txt");
        Files.writeString(doc.toPath(), "1. budget\n2. hiring\n");
        chat.openLocalFileExplorer();
        ShadowActivity.IntentForResult files = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(2, files.requestCode);
        shadowOf(chat).receiveResult(files.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("data", new ArrayList<>(List.of(doc.getPath())))
                .putStringArrayListExtra("type", new ArrayList<>(List.of("text/plain"))));
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("agenda.txt"));

        File jpg = new File(app().getFilesDir(), "whiteboard.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        chat.onSendPhotoClicked();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        ImageInfo photo = new ImageInfo();
        photo.fileName = jpg.getName();
        photo.originalPath = jpg.getPath();
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("SelectedImages", new ArrayList<>(List.of(photo))));
        waitUntil(() -> call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("whiteboard.jpg"));
    }
}
