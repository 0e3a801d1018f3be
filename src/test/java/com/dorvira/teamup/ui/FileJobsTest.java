/*
 * Robolectric tests that drive the file cloud screen the way a user reaches it: they log in, press
 * the main screen's drawer entry and build the started screen from the intent the app produced.
 * Each test then works through a menu item, a dialog, the local file explorer, the upload service
 * or the selection bottom bar. Most tests finish by building a second screen from
 * createCloudRootIntent to show that the change came back from the server and not only from the
 * first screen's local list. The helpers only read the screen's adapter, dialog and views.
 * Waiting, idling, login and access to the app come from the inherited AppTest helpers.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.filecollection.adapter.CloudAdapter;
import com.dorvira.teamup.ui.main.MainViewActivity;

import com.dorvira.teamup.api.upload.FileUploadService;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.SortableItem;

/** The file cloud: opened from the main screen's drawer, as the app opens it. */
public class FileJobsTest extends AppTest {

    /** The file repository keeps the API client of the app it was made in: each test's app makes its own. */
    /** Presses the drawer's cloud entry and opens the screen with the intent the app built. */
    static FileCollectionActivity openCloud() {
        // waitForStart hands back the intent the drawer click started rather than a running
        // screen, so the screen is built by hand from that intent a few lines below.
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_cloud).performClick();
        Intent next = waitForStart();
        assertEquals(FileCollectionActivity.class.getName(), next.getComponent().getClassName());
        FileCollectionActivity cloud = Robolectric.buildActivity(FileCollectionActivity.class, next).setup().visible().get();
        // Callers rely on the first listing having finished, so the method returns only once the
        // progress bar is no longer visible.
        waitUntil(() -> cloud.progressBar.getVisibility() != View.VISIBLE);
        return cloud;
    }

    static CloudAdapter list(FileCollectionActivity cloud) {
        // The cast assumes the screen's list always uses a CloudAdapter, and a different adapter
        // fails here with a ClassCastException.
        return (CloudAdapter) cloud.itemList.getAdapter();
    }

    private static boolean shows(FileCollectionActivity cloud, String name) {
        // The match is an exact, case-sensitive name comparison, and an item with a null name
        // simply doesn't match.
        for (FileInfo f : list(cloud).items) if (name.equals(f.name)) return true;
        return false;
    }

    /** Types into the name dialog the screen shows and confirms it. */
    private static void answerNameDialog(String name) {
        // The dialog is taken as the latest one shown, so this must run right after the click that
        // opens the name dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The first EditText found anywhere in the dialog's decor view receives the name, so the
        // lookup doesn't depend on an id.
        findEdit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static EditText findEdit(View v) {
        // The search is depth-first and returns the first EditText in child order, or null when
        // the tree holds none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void newFolderInMyCloudShowsAndIsListedAgain() {
        FileCollectionActivity cloud = openCloud();
        // clickMenuItem returns true only when the screen handled the item, so an unwired menu
        // entry fails here.
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_create_folder));
        answerNameDialog("Plans");
        waitUntil(() -> shows(cloud, "Plans"));

        // A fresh screen lists the folder from the server.
        FileCollectionActivity again = Robolectric.buildActivity(FileCollectionActivity.class,
                FileCollectionActivity.createCloudRootIntent(app())).setup().get();
        waitUntil(() -> shows(again, "Plans"));
    }

    @Test
    public void uploadPicksALocalFileAndItLandsInMyCloud() throws Exception {
        File local = new File(Environment.getExternalStorageDirectory(), "report.txt");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        FileCollectionActivity cloud = openCloud();

        // The upload entry opens the device's file explorer for a result.
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_upload_file));
        // The explorer is started for a result, and the test reads the request back to build the
        // explorer itself.
        ShadowActivity.IntentForResult pick = shadowOf(cloud).getNextStartedActivityForResult();
        assertEquals(LocalFileExplorerActivity.class.getName(), pick.intent.getComponent().getClassName());
        LocalFileExplorerActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, pick.intent).setup().visible().get();
        // -1 marks "not found". If the title appeared twice, the last position would win.
        int position = -1;
        for (int i = 0; i < explorer.adapter.items.size(); i++) {
            if ("report.txt".equals(((SortableItem) explorer.adapter.items.get(i)).title)) position = i;
        }
        assertTrue(position >= 0);
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out, so the test
        // scrolls and idles first.
        explorer.listview.scrollToPosition(position);
        idle();
        explorer.listview.findViewHolderForAdapterPosition(position).itemView.performClick();
        explorer.findViewById(R.id.file_explorer_upload).performClick();
        // Finishing proves the upload button returned a result. receiveResult then feeds that
        // result back to the cloud screen as RESULT_OK, matched by the original request intent.
        assertTrue(explorer.isFinishing());
        shadowOf(cloud).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());

        // The screen hands the file to the upload service, which sends it to the file host.
        Intent upload = shadowOf(app()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        waitUntil(() -> shows(cloud, "report.txt"));

        FileCollectionActivity again = Robolectric.buildActivity(FileCollectionActivity.class,
                FileCollectionActivity.createCloudRootIntent(app())).setup().get();
        waitUntil(() -> shows(again, "report.txt"));
    }

    /** Three device files picked, one gone before the upload: the other two land once each, and the summary says so. */
    @Test
    public void uploadSeveralFilesWhenOneIsMissing() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The files are named a23.txt, b23.txt and c23.txt so that the suffix "23.txt" selects
        // exactly these three in the explorer.
        for (String name : new String[]{"a23.txt", "b23.txt", "c23.txt"}) Files.write(new File(dir, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        FileCollectionActivity cloud = openCloud();
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_upload_file));
        ShadowActivity.IntentForResult pick = shadowOf(cloud).getNextStartedActivityForResult();
        LocalFileExplorerActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, pick.intent).setup().visible().get();
        for (int i = 0; i < explorer.adapter.items.size(); i++) {
            if (((SortableItem) explorer.adapter.items.get(i)).title.endsWith("23.txt")) {
                explorer.listview.scrollToPosition(i);
                idle();
                explorer.listview.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        explorer.findViewById(R.id.file_explorer_upload).performClick();
        shadowOf(cloud).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(explorer).getResultIntent());
        // b23.txt is deleted after the picks have reached the screen but before the service runs,
        // so the service meets the missing file only while sending.
        assertTrue(new File(dir, "b23.txt").delete());

        Robolectric.buildService(FileUploadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The summary must read exactly "2 uploaded, 1 failed". String.valueOf turns a null
        // content text into "null", so a missing text never matches.
        waitUntil(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications())
                if ("2 uploaded, 1 failed".equals(String.valueOf(shadowOf(n).getContentText()))) return true;
            return false;
        });
        // After idling, each surviving file must be listed exactly once, which catches a duplicate
        // upload as well as a missing one.
        idle();
        int a = 0, c = 0;
        for (FileInfo f : list(cloud).items) {
            if ("a23.txt".equals(f.name)) a++;
            if ("c23.txt".equals(f.name)) c++;
        }
        assertEquals(1, a);
        assertEquals(1, c);
    }

    /** Makes a folder through the screen's own menu and waits for it in the list. */
    static void makeFolder(FileCollectionActivity cloud, String name) {
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_create_folder));
        answerNameDialog(name);
        waitUntil(() -> shows(cloud, name));
    }

    /** Long-presses the named item: the screen enters selection with it. */
    private static void select(FileCollectionActivity cloud, String name) {
        // Idling first lets the list lay out its rows, because an unbound row would give a null
        // view holder.
        idle();
        for (int i = 0; i < list(cloud).items.size(); i++) {
            if (name.equals(list(cloud).items.get(i).name)) {
                cloud.itemList.findViewHolderForAdapterPosition(i).itemView.performLongClick();
                return;
            }
        }
        // Reaching this line means no listed item carries the name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void trashAFolderFromTheBottomBar() {
        FileCollectionActivity cloud = openCloud();
        makeFolder(cloud, "Old");
        select(cloud, "Old");
        // The bottom bar's delete acts on the item chosen by the long-press above.
        cloud.findViewById(R.id.cloud_bottom_delete).performClick();
        waitUntil(() -> !shows(cloud, "Old"));

        FileCollectionActivity again = Robolectric.buildActivity(FileCollectionActivity.class,
                FileCollectionActivity.createCloudRootIntent(app())).setup().get();
        // Without waiting for loading to end, the absence check could pass against a list that is
        // still empty.
        waitUntil(() -> again.progressBar.getVisibility() != View.VISIBLE);
        assertTrue(!shows(again, "Old"));
    }

    /** The system restarts the sticky upload service after killing its process, with no intent: the service stops instead of crashing. */
    @Test
    public void uploadServiceRestartedWithoutAnIntentStops() {
        // The service is built with no intent at all, and onStartCommand then gets null with
        // startId 2, as on a restart after its process was killed.
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        service.onStartCommand(null, 0, 2);
        // isStoppedBySelf is true only when the service called stopSelf during that command.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
