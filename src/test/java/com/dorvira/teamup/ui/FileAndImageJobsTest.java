/*
 * Drives the file and image jobs through Robolectric screens: cloud folders and renames, the
 * device's file explorer, downloads through the download service, the document and image viewers,
 * the shared-file search with trash and restore, picking and cropping photos, and favourites
 * folders. Server state is set up and checked over HTTP with ChatJobsTest.call, and files go up as
 * hand-built multipart bodies. A @Before step clears the static caches that hold storage folders,
 * so each test's device starts with its own storage. DeviceImages answers media-store queries from
 * the DCIM folders on external storage, so the gallery screens see pictures that a test writes
 * there. Most helpers scroll a RecyclerView row into place and idle the looper before touching its
 * view holder.
 */
package com.dorvira.teamup.ui;

import static com.dorvira.teamup.ui.ChatJobsTest.call;
import static com.dorvira.teamup.ui.ChatJobsTest.http;
import static com.dorvira.teamup.ui.FileJobsTest.openCloud;
import static com.dorvira.teamup.ui.FileJobsTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;


import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.dorvira.teamup.solution.documentconvert.DocWebViewer;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.dorvira.teamup.util.file.FileOpenService;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.nio.file.Files;

import unnamed.SortableItem;
import unnamed.StorageHelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.RadioButton;

import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.select.image.SelectImageActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.select.image.crop.ImageCropActivity;
import com.dorvira.teamup.ui.profile.UserProfileEditActivity;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.ui.bookmark.BookmarkPathFinderActivity;

import unnamed.OrganizationFragment;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The file and image jobs: search, the local explorer, opening and viewing files, images. */
public class FileAndImageJobsTest extends AppTest {

    /**
     * Counts the rows in the current cloud list with exactly this name; a rename that left a stale
     * copy would give 2, and a missing row gives 0.
     */
    private static int count(FileCollectionActivity cloud, String name) {
        // Reads the list each time it is called, so waitUntil sees refreshes from the server.
        int n = 0;
        for (FileInfo f : list(cloud).items) if (name.equals(f.name)) n++;
        return n;
    }

    private static void answerNameDialog(String name) {
        // Takes the most recently shown dialog; the cast fails if it is not an AppCompat
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's first EditText, found depth-first from its decor view, receives the name.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        // The positive button confirms the name, as a user's OK would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the view itself when it already has the wanted type, else
     * the first match among its children in order, else null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T e = find(((ViewGroup) v).getChildAt(i), type);
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Creates the folder through the menu and its name dialog, then waits until the refreshed list
     * shows exactly one folder with that name.
     */
    private static void makeFolder(FileCollectionActivity cloud, String name) {
        // clickMenuItem returns false when the menu has no such item, which would fail here.
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_create_folder));
        answerNameDialog(name);
        waitUntil(() -> count(cloud, name) == 1);
    }

    /**
     * Long-pressing a row starts the selection, so the bottom bar's actions then work on that
     * item.
     */
    private static void select(FileCollectionActivity cloud, String name) {
        // Lets pending list updates land before the rows are scanned.
        idle();
        for (int i = 0; i < list(cloud).items.size(); i++) {
            if (name.equals(list(cloud).items.get(i).name)) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // the row is scrolled in and the looper idled first.
                cloud.itemList.scrollToPosition(i);
                idle();
                cloud.itemList.findViewHolderForAdapterPosition(i).itemView.performLongClick();
                return;
            }
        }
        // A name not in the list fails the test here.
        throw new AssertionError(name + " not listed");
    }

    /** Uploads a file into the user's cloud top folder through the file host (text: the bytes as ISO-8859-1 characters). */
    static String upload(String id, String password, String name, String text) {
        // The body is one hand-built multipart part named files[]; its text goes in as is between
        // the boundary lines.
        String boundary = "b0undary";
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"files[]\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: text/plain\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n";
        // Sent to the user's top cloud folder as that user; the server's reply is returned, which
        // callers ignore.
        return call(id, password, "POST", "v3/files/1", "multipart/form-data; boundary=" + boundary, body);
    }

    /** The file provider and the app's storage helper keep their folders in a static field: each test's device has its own storage. */
    @Before
    public void freshStorageFolders() throws Exception {
        // FileProvider keeps its path strategies in the private static map sCache; without
        // clearing it, a later test would reuse folders set up for an earlier test's device.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A new StorageHelper replaces the static instance, so its paths are worked out again
        // against this test's storage.
        StorageHelper.instance = new StorageHelper();
    }

    /** Job 40's rename: the renamed folder shows once, under its new name only, here and in a fresh listing. */
    @Test
    public void renameAFolderShowsOnlyTheNewName() {
        // Two files are uploaded so the list holds files as well as folders when renames happen.
        upload("alice", "alice-pass", "notes.txt", "some notes");
        upload("alice", "alice-pass", "b.txt", "b");
        FileCollectionActivity cloud = openCloud();
        // Folders on both sides of Draft make sure a renamed row can't be confused with a
        // neighbour.
        makeFolder(cloud, "Alpha");
        makeFolder(cloud, "Draft");
        makeFolder(cloud, "Zulu");
        select(cloud, "Draft");
        // The rename button works on the item selected by the long press.
        cloud.findViewById(R.id.cloud_bottom_more_rename).performClick();
        answerNameDialog("Final");
        waitUntil(() -> count(cloud, "Final") == 1);
        assertEquals(0, count(cloud, "Draft"));
        // The file b.txt is renamed next; the new name is typed without its extension.
        select(cloud, "b.txt");
        cloud.findViewById(R.id.cloud_bottom_more_rename).performClick();
        answerNameDialog("c");
        // Typing c gives c.txt, so the rename keeps the file's extension.
        waitUntil(() -> count(cloud, "c.txt") == 1);
        assertEquals(0, count(cloud, "b.txt"));

        // A second screen built from the cloud's root intent lists the folder again from the
        // server, not from the first screen's memory.
        FileCollectionActivity again = Robolectric.buildActivity(FileCollectionActivity.class,
                FileCollectionActivity.createCloudRootIntent(app())).setup().get();
        waitUntil(() -> count(again, "Final") == 1);
        assertEquals(0, count(again, "Draft"));
    }

    /** Taps the item of the cloud list with this name (a folder opens, a file opens in the viewer). */
    private static void tap(FileCollectionActivity cloud, String name) {
        // Same row lookup as select, but with a short click, which opens instead of selecting.
        idle();
        for (int i = 0; i < list(cloud).items.size(); i++) {
            if (name.equals(list(cloud).items.get(i).name)) {
                cloud.itemList.scrollToPosition(i);
                idle();
                cloud.itemList.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The page of the viewer that shows this file. */
    private static View page(Activity viewer, String name) {
        // Only pages that the pager has laid out are its children, so the file's page must already
        // be built.
        ViewGroup pager = viewer.findViewById(R.id.image_detail_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages without a file-name text are skipped rather than failing.
            TextView text = pager.getChildAt(i).findViewById(R.id.image_detail_item_file_name_text_view);
            if (text != null && name.equals(text.getText().toString())) return pager.getChildAt(i);
        }
        throw new AssertionError(name + " has no page");
    }

    /** Job 43: the drawer's downloaded-files entry browses the device; a folder opens and a file opens in a viewer app. */
    @Test
    public void localExplorerOpensAFolderAndAFile() throws Exception {
        // The folder is made on the device's external storage, where the explorer starts browsing.
        File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        Files.write(new File(docs, "plan.txt").toPath(), "the plan".getBytes(StandardCharsets.UTF_8));
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The drawer entry for downloaded files starts the explorer; its intent is captured, not
        // run.
        main.findViewById(R.id.main_nav_download_filelist).performClick();
        Intent next = waitForStart();
        assertEquals(LocalFileExplorerActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the RecyclerView lays out rows that can be clicked.
        LocalFileExplorerActivity explorer = Robolectric.buildActivity(LocalFileExplorerActivity.class, next).setup().visible().get();
        clickExplorerItem(explorer, "Docs");
        // After a folder is opened, the path label ends with the folder's name and a slash.
        assertTrue(explorer.path.getText().toString().endsWith("Docs/"));
        clickExplorerItem(explorer, "plan.txt");

        // A file tap sends a view intent to another app instead of opening a screen of this app.
        Intent view = waitForStart();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is shared as a content URI, whose path ends with the file's place under the
        // explorer's folder.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/Docs/plan.txt"));
    }

    private static void clickExplorerItem(LocalFileExplorerActivity explorer, String title) {
        // The explorer's items are cast to SortableItem, whose title is the shown name.
        for (int i = 0; i < explorer.adapter.items.size(); i++) {
            if (title.equals(((SortableItem) explorer.adapter.items.get(i)).title)) {
                explorer.listview.scrollToPosition(i);
                idle();
                // Idles before and after the click, so the screen's response to the tap has run
                // before the caller checks it.
                explorer.listview.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /** Job 44: a cloud file is downloaded from the bottom bar; the finished download's notification opens it. */
    @Test
    public void downloadACloudFileAndOpenItFromTheNotification() throws Exception {
        // Uploads the file, then downloads it through the bottom bar and returns the
        // notification's intent.
        upload("alice", "alice-pass", "minutes.txt", "minutes of the meeting");
        Intent open = download("minutes.txt");
        // The notification's intent starts FileOpenService with the saved file's path.
        assertEquals(FileOpenService.class.getName(), open.getComponent().getClassName());
        // The saved file holds exactly the uploaded bytes.
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(new File(open.getStringExtra("filePath")).toPath()), StandardCharsets.UTF_8));
        // The service is only created, and onHandleIntent is called by hand, so the open runs on
        // this thread.
        FileOpenService service = Robolectric.buildService(FileOpenService.class, open).create().get();
        service.onHandleIntent(open);
        // The service ends by starting a plain-text view intent.
        Intent view = waitForStart();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    /** A file without an extension, downloaded beside another file of that name and another size, is saved as name(0). */
    @Test
    public void downloadAFileWithoutExtensionBesideAnotherOfTheSameName() throws Exception {
        upload("alice", "alice-pass", "agenda", "agenda of the meeting");
        // A different file already sits at the app's path for agenda, with the same name but
        // another size, so the download has to pick a new name.
        Files.write(new File(StorageHelper.instance.getAppPath("agenda")).toPath(), "older".getBytes(StandardCharsets.UTF_8));
        File saved = new File(download("agenda").getStringExtra("filePath"));
        // With no extension the counter is added at the end of the name, giving agenda(0).
        assertEquals("agenda(0)", saved.getName());
        assertEquals("agenda of the meeting", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** A server that stalls a second and a half before it answers (a slow network's pause) still gives the file. */
    @Test
    public void downloadThroughABriefServerStall() throws Exception {
        upload("alice", "alice-pass", "minutes.txt", "minutes of the meeting");
        // A stall of 1500 milliseconds is passed, so the server is held for that long after the
        // download starts.
        File saved = new File(download("minutes.txt", 1500).getStringExtra("filePath"));
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Downloads with no stall.
     */
    static Intent download(String title) throws Exception {
        return download(title, 0);
    }

    /** Downloads the cloud file from the bottom bar, the server silent for stallMillis once it starts; returns what the finished download's notification opens. */
    static Intent download(String title, long stallMillis) throws Exception {
        // Opens a new cloud screen and long-presses the file to select it.
        FileCollectionActivity cloud = openCloud();
        select(cloud, title);
        cloud.findViewById(R.id.cloud_bottom_download).performClick();
        // getNextStartedService returns the service intent that the button asked for; Robolectric
        // does not run the service by itself.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        // The server's private state field is read by reflection to get the object it locks on.
        java.lang.reflect.Field state = stubs.server.Server.class.getDeclaredField("state");
        state.setAccessible(true);
        // While this thread holds the lock, the server can't answer, so the sleep holds the
        // download's request for stallMillis; a stall of 0 releases it at once.
        synchronized (state.get(server)) { // each call of the server waits for its state
            // startCommand passes flags 0 and start id 1, starting the download as the system
            // would.
            Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
            Thread.sleep(stallMillis);
        }

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] opens = new Intent[1];
        // Scans every notification, and the last one with a content intent wins, so the finished
        // download's notification is the one expected to carry one.
        waitUntil(() -> {
            for (Notification n : shadowOf(notifications).getAllNotifications())
                if (n.contentIntent != null) opens[0] = shadowOf(n.contentIntent).getSavedIntent();
            return opens[0] != null;
        });
        return opens[0];
    }

    /** Job 45: a document tapped in the cloud opens in the viewer; its open button shows it converted by the document server. */
    @Test
    public void viewADocumentOnline() throws Exception {
        // The text is later fetched from the document URL, proving that the viewer pointed at this
        // file.
        upload("alice", "alice-pass", "agenda.txt", "1. budget 2. hiring");
        FileCollectionActivity cloud = openCloud();
        tap(cloud, "agenda.txt");
        Intent next = waitForStart();
        // Tapping a document in the cloud opens the same detail viewer that images use.
        assertEquals(ImageDetailViewActivity.class.getName(), next.getComponent().getClassName());
        ImageDetailViewActivity viewer = Robolectric.buildActivity(ImageDetailViewActivity.class, next).setup().visible().get();
        idle();
        // Each page has its own open button, so the button is taken from the page of this file.
        page(viewer, "agenda.txt").findViewById(R.id.image_detail_item_open).performClick();

        Intent doc = waitForStart();
        // The open button starts DocWebViewer with the file's name and a URL on the same server.
        assertEquals(DocWebViewer.class.getName(), doc.getComponent().getClassName());
        assertEquals("agenda.txt", doc.getStringExtra("fileName"));
        String url = doc.getStringExtra("url");
        assertTrue(http("GET", url.substring(url.indexOf("8765/") + 5), null, null, null).contains("1. budget 2. hiring"));
        // Only checks that the viewer can be built from this intent without failing.
        Robolectric.buildActivity(DocWebViewer.class, doc).setup();
    }

    /** Job 46: an image tapped in the cloud opens in the image viewer (a tap hides and shows its bars); its download button saves it on the device. */
    @Test
    public void imageViewerDownloadsTheImage() throws Exception {
        // Fixed bytes of a small PNG, kept to compare with the downloaded file.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        // ISO-8859-1 maps each byte to one character, so the bytes go through the text body as
        // they are.
        upload("alice", "alice-pass", "sunset.png", new String(png, StandardCharsets.ISO_8859_1));
        FileCollectionActivity cloud = openCloud();
        tap(cloud, "sunset.png");
        Intent next = waitForStart();
        assertEquals(ImageDetailViewActivity.class.getName(), next.getComponent().getClassName());
        ImageDetailViewActivity viewer = Robolectric.buildActivity(ImageDetailViewActivity.class, next).setup().visible().get();
        idle();
        // The file-name bar shows the tapped image's name.
        assertEquals("sunset.png", ((TextView) viewer.findViewById(R.id.image_detail_file_name_text_view)).getText().toString());
        // a tap on the page slides the button bar out of sight; another brings it back
        View only = ((ViewGroup) viewer.findViewById(R.id.image_detail_view_pager)).getChildAt(0);
        only.performClick();
        // Advancing the main looper 500 ms lets the bar's slide animation finish before its
        // position is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Hidden means translated by buttonHideOffset, within half a pixel.
        assertEquals(viewer.buttonHideOffset, viewer.buttonLayout.getTranslationY(), 0.5f);
        only.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(0f, viewer.buttonLayout.getTranslationY(), 0.5f);
        // The download button asks for the download service; it is run by hand below.
        viewer.findViewById(R.id.image_detail_download_image_view).performClick();

        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(FileDownloadService.class, download).create().startCommand(0, 1);
        // Images are saved under the helper's photo path, not the general app path.
        File saved = new File(StorageHelper.instance.getPhotoPath("sunset.png"));
        // Waits until the saved file is as long as the source bytes, then compares every byte.
        waitUntil(() -> saved.length() == png.length);
        assertTrue(Arrays.equals(png, Files.readAllBytes(saved.toPath())));
    }

    /**
     * Job 42: the shared files' search finds cloud files by name, each row titled with its file's name (not the query);
     * trashing the hits moves them to the trash on the server (a notice counts them, their rows stay); then one is
     * restored, the other deleted for good.
     */
    @Test
    public void searchFilesTrashThemRestoreOneDeleteOneForGood() {
        // Two files share the word budget, so one query finds both.
        upload("alice", "alice-pass", "budget-2027.txt", "numbers");
        upload("alice", "alice-pass", "budget-2028.txt", "more numbers");
        SearchFileActivity search = openFileSearch();

        // The pool selector offers the cloud.
        waitUntil(() -> ((TextView) search.findViewById(R.id.poolName)).getText().length() > 0);
        search.findViewById(R.id.poolSelectionLayout).performClick();
        RecyclerView pools = search.findViewById(R.id.selectionRecyclerView);
        View[] cloudRow = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < pools.getChildCount(); i++)
                if (find(pools.getChildAt(i), TextView.class).getText().toString().equals(app().getString(R.string.cloud))) cloudRow[0] = pools.getChildAt(i);
            return cloudRow[0] != null;
        });
        cloudRow[0].performClick();
        assertEquals(app().getString(R.string.cloud), ((TextView) search.findViewById(R.id.poolName)).getText().toString());

        // The search field is the action view of the search menu item.
        SearchView query = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query, which starts the search.
        query.setQuery("budget", true);
        RecyclerView results = search.findViewById(R.id.fileRecyclerView);
        // Waits for both hits and for the first row to be bound, since its holder is read next.
        waitUntil(() -> results.getAdapter().getItemCount() == 2 && results.findViewHolderForAdapterPosition(0) != null);
        String title = ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.file_item_file_name_text_view)).getText().toString();
        // Either file may come first; the check is that the row shows a file name and not the
        // query.
        assertTrue(title, title.equals("budget-2027.txt") || title.equals("budget-2028.txt"));

        pickHits(search, results, "budget-2027.txt", "budget-2028.txt");
        // With two rows picked, the action bar title begins with the count 2.
        assertTrue(String.valueOf(search.getSupportActionBar().getTitle()).startsWith("2 "));
        search.findViewById(R.id.search_cloud_delete).performClick();
        // The notice is the app's own string with the count 2 filled in.
        waitUntil(() -> search.getString(R.string.cloud_file_deletion_complete_alert, 2).equals(ShadowToast.getTextOfLatestToast()));
        // Trashed hits keep their rows on the search screen.
        assertEquals(2, results.getAdapter().getItemCount());
        // The trash listing on the server now holds the trashed files.
        assertTrue(call("alice", "alice-pass", "GET", "v3/storage/trash/1/50", null, null).contains("budget-2028.txt"));

        // pickHits starts a new selection each time it runs, so only the named rows are picked.
        pickHits(search, results, "budget-2027.txt");
        search.findViewById(R.id.search_cloud_trashmenu_restore).performClick();
        // Polls the server until the restored file is back in the folder's listing.
        waitUntil(() -> call("alice", "alice-pass", "GET", "v3/storage/files/1/100/0", null, null).contains("budget-2027.txt"));

        pickHits(search, results, "budget-2028.txt");
        search.findViewById(R.id.search_cloud_trashmenu_perfect_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted row leaves the list, unlike the trashed rows earlier.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        assertFalse(call("alice", "alice-pass", "GET", "v3/storage/trash/1/50", null, null).contains("budget-2028.txt"));
    }

    /** The shared files' search, opened from the drawer's shared files as the app opens it (on the boards). */
    private static SearchFileActivity openFileSearch() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The drawer's entry opens the file collection; its search menu opens the search screen.
        main.findViewById(R.id.main_nav_history).performClick();
        Intent next = waitForStart();
        assertEquals(FileCollectionActivity.class.getName(), next.getComponent().getClassName());
        FileCollectionActivity files = Robolectric.buildActivity(FileCollectionActivity.class, next).setup().visible().get();
        idle();
        // The menu item must exist on the file screen, or clickMenuItem returns false.
        assertTrue(shadowOf(files).clickMenuItem(R.id.action_search));
        next = waitForStart();
        assertEquals(SearchFileActivity.class.getName(), next.getComponent().getClassName());
        SearchFileActivity search = Robolectric.buildActivity(SearchFileActivity.class, next).setup().visible().get();
        idle();
        return search;
    }

    /** Job 42's boards: a feed's file, found by the search, opens in the viewer of its board. */
    @Test
    public void searchABoardFileAndOpenIt() throws Exception {
        // SearchAndTimelineJobsTest.upload returns the uploaded file's id, which is then attached
        // to a feed.
        String id = SearchAndTimelineJobsTest.upload("bob", "bob-pass", "minutes-42.txt", "what we agreed");
        // The ids list attaches the file to bob's feed on board 101, so it is a board file that
        // alice can find.
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/feed/101/1", "{\"content\":\"Minutes\",\"tagusers\":[],\"tagfeeds\":[],\"ids\":[\"" + id + "\"],\"push\":0}");
        SearchFileActivity search = openFileSearch();
        ((SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("minutes", true);
        RecyclerView results = search.findViewById(R.id.fileRecyclerView);
        // Exactly one hit is expected for the query minutes.
        waitUntil(() -> results.getAdapter().getItemCount() == 1 && results.findViewHolderForAdapterPosition(0) != null);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = waitForStart();
        assertEquals(ImageDetailViewActivity.class.getName(), viewer.getComponent().getClassName());
        Robolectric.buildActivity(ImageDetailViewActivity.class, viewer).setup();
    }

    /** Starts the selection on the search screen and picks the rows of these files. */
    private static void pickHits(SearchFileActivity search, RecyclerView results, String... names) {
        // The select action turns on the selection mode before rows are clicked.
        shadowOf(search).clickMenuItem(R.id.action_select);
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            results.scrollToPosition(i);
            // The lambda needs an effectively final copy of the loop index.
            int at = i;
            // Each row is scrolled into place and waited on until bound before its name is read.
            waitUntil(() -> results.findViewHolderForAdapterPosition(at) != null);
            View row = results.findViewHolderForAdapterPosition(i).itemView;
            // Only rows whose shown file name is among the given names are clicked; a name that is
            // not found is skipped without failing.
            if (Arrays.asList(names).contains(((TextView) row.findViewById(R.id.file_item_file_name_text_view)).getText().toString())) {
                row.performClick();
                idle();
            }
        }
    }

    /**
     * The device's media store as a content provider: the image files in the folders under the
     * external storage's DCIM, one bucket per folder, with the columns a query asks for.
     */
    public static class DeviceImages extends ContentProvider {
        /**
         * Returning true reports a successful start, so Robolectric registers the provider.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A first column that begins with "distinct " asks for one row per value of that
            // column.
            boolean distinct = projection[0].startsWith("distinct ");
            String[] columns = projection.clone();
            // The prefix is removed so the cursor's column name is the plain media-store column.
            columns[0] = columns[0].replace("distinct ", "");
            MatrixCursor cursor = new MatrixCursor(columns);
            java.util.Set<Object> seen = new java.util.HashSet<>();
            // listFiles returns null when DCIM is missing, which counts as no folders.
            File[] folders = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles(File::isDirectory);
            // The counter goes up for every image, even those filtered out below, so an image has
            // the same id in every query.
            int id = 0;
            for (File folder : folders == null ? new File[0] : folders) {
                File[] images = folder.listFiles((d, n) -> n.endsWith(".png") || n.endsWith(".jpg"));
                for (File image : images == null ? new File[0] : images) {
                    id++;
                    // A folder's bucket id is the hash of its absolute path as text, the same
                    // value the gallery passes back when it asks for one folder.
                    String bucket = String.valueOf(folder.getAbsolutePath().hashCode());
                    // A selection that starts with the bucket column keeps only images whose
                    // bucket equals the first argument.
                    if (selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_ID) && !bucket.equals(args[0])) continue;
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        switch (columns[i]) {
                            case MediaStore.Images.Media.BUCKET_ID: row[i] = bucket; break;
                            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = folder.getName(); break;
                            case MediaStore.Images.Media.DISPLAY_NAME: row[i] = image.getName(); break;
                            case MediaStore.Images.Media.DATA: row[i] = image.getAbsolutePath(); break;
                            // The MIME type comes from the file's extension only.
                            case MediaStore.Images.Media.MIME_TYPE: row[i] = image.getName().endsWith(".png") ? "image/png" : "image/jpeg"; break;
                            case MediaStore.Images.Media.ORIENTATION: row[i] = 0; break;
                            case MediaStore.Images.Media._ID: row[i] = id; break;
                            // DATE_MODIFIED is in seconds, so the file's milliseconds are divided
                            // by 1000.
                            case MediaStore.Images.Media.DATE_MODIFIED: row[i] = image.lastModified() / 1000; break;
                            // Columns this provider doesn't fill come back as null.
                            default: row[i] = null;
                        }
                    }
                    // With distinct, only the first row for each first-column value is kept, so a
                    // projection of distinct bucket id and bucket name gives one row per folder.
                    if (!distinct || seen.add(row[0])) cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Writes are not served; each returns null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Job 47: a room's photo button opens the gallery; a folder's picture, picked in normal quality, goes out resized into the room. */
    @Test
    public void pickAPhotoInNormalQualityAndSendIt() throws Exception {
        // The picture goes into DCIM/Camera, the only folder DeviceImages will report in this
        // test.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // A 3000 by 2000 picture is larger than normal quality allows.
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(camera, "beach.png"))) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers DeviceImages under the media store's authority, so the app's media queries
        // reach it.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // The gallery reads pictures only when external storage reports itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ChatJobsTest.createRoom makes alice's room with the member list [2], and the room is
        // then opened from the room list.
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);

        chat.findViewById(R.id.send_photo).performClick();
        // The photo button starts the gallery for a result; the request is captured for the reply
        // later.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().visible().get();
        waitUntil(() -> gallery.folderAdapter != null && gallery.folderListView.getAdapter() != null);
        // The gallery's first folder is Camera, the bucket name of the folder written above.
        assertEquals("Camera", GalleryActivity.getFolders(gallery).get(0).second);
        // Opening the first folder starts the picture grid for a result.
        gallery.folderListView.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult folder = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(SelectImageActivity.class.getName(), folder.intent.getComponent().getClassName());
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, folder.intent).setup().visible().get();
        idle();
        // Picks the only picture through a click on its grid view.
        select.gridView.performItemClick(select.gridView.getAdapter().getView(0, null, select.gridView), 0, 0);
        select.findViewById(R.id.gallery_image_quality_layout).performClick();
        ((RadioButton) select.qualityPopup.rootView.findViewById(R.id.galley_image_quality_normal_radio_button)).performClick();
        select.qualityPopup.okButton.performClick();
        shadowOf(select).clickMenuItem(R.id.action_attach_image);
        // Attaching ends the grid with a result that holds the picked images.
        Intent picked = shadowOf(select).getResultIntent();
        ImageInfo image = (ImageInfo) picked.getParcelableArrayListExtra("SelectedImages").get(0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.resizedPath, size);
        // Normal quality halves the picture until its shorter side is at most 1024 pixels.
        assertEquals(1500, size.outWidth);
        assertEquals(1000, size.outHeight);

        // The grid's result goes back to the gallery, which must then finish.
        shadowOf(gallery).receiveResult(folder.intent, Activity.RESULT_OK, picked);
        assertTrue(gallery.isFinishing());
        // The gallery's result goes back to the chat, which sends the picture to the room.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // Bob's view of the room's messages must name the picture, which shows that it was sent.
        waitUntil(() -> ChatJobsTest.call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("beach"));
    }

    /**
     * Job 50's photo, as the profile editor takes it: the gallery hands the picked picture to the crop screen. A picture
     * that can't be read is said so there and the screen closes; a good one is cut square and becomes my photo.
     */
    @Test
    public void cropAPhotoForMyProfile() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "face.png"))) {
            // A readable 300 by 200 picture, which the crop cuts square.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // (Glide under Robolectric can't read a picture back whose pixels pass 5 MB: a picture that fails to load)
        try (FileOutputStream out = new FileOutputStream(new File(camera, "big.png"))) {
            // 1400 by 1000 pixels at four bytes each is 5,600,000 bytes, over the 5 MB that the
            // note above gives as the limit.
            Bitmap.createBitmap(1400, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_edit_profile).performClick();
        Intent next = waitForStart();
        next.removeExtra("UserInfo"); // the form then waits for the server's profile, which would otherwise come later and redo it
        UserProfileEditActivity edit = Robolectric.buildActivity(UserProfileEditActivity.class, next).setup().get();
        // The form is ready once the server's profile has filled in the user's name.
        waitUntil(() -> "Alice Han".contentEquals(edit.userName.getText()));
        // Tapping the photo starts the gallery for a result; the request is captured.
        edit.profileImg.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick.intent).setup().visible().get();
        waitUntil(() -> gallery.folderAdapter != null && gallery.folderListView.getAdapter() != null);
        // Opens the first folder, which holds both pictures written above.
        gallery.folderListView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult folder = shadowOf(gallery).getNextStartedActivityForResult();
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, folder.intent).setup().visible().get();
        idle();

        // The crop screen for the unreadable picture shows a dialog, and it closes once that
        // dialog is dismissed.
        ImageCropActivity unread = Robolectric.buildActivity(ImageCropActivity.class, pickForCrop(select, "big.png").intent).setup().visible().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(unread.isFinishing());

        ShadowActivity.IntentForResult crop = pickForCrop(select, "face.png");
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().visible().get();
        // The crop menu is used only after the good picture has loaded.
        waitUntil(() -> cropper.imageLoaded);
        shadowOf(cropper).clickMenuItem(R.id.action_crop_image);
        // Results are passed back up one level at a time: crop to grid, grid to gallery, gallery
        // to the profile form.
        shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        shadowOf(gallery).receiveResult(folder.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the photo is taken
        // Saving sends the cropped photo to the server, and the form finishes when that is done.
        shadowOf(edit).clickMenuItem(R.id.profile_edit_save);
        waitUntil(edit::isFinishing);

        // The user's profile record gives the new photo's URL, which is fetched directly.
        String url = JsonParser.parseString(call("alice", "alice-pass", "GET", "v1/user", null)).getAsJsonObject().get("profile_image").getAsString();
        byte[] photo;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            photo = in.readAllBytes();
        }
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Only the size is decoded; the photo must be readable and square.
        BitmapFactory.decodeByteArray(photo, 0, photo.length, size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }

    /** Taps the named picture of the folder's grid: the screen asks the crop screen for it. */
    private static ShadowActivity.IntentForResult pickForCrop(SelectImageActivity select, String name) {
        // The index stays -1 if no picture has this name; the grid is then asked for a view at -1.
        int at = -1;
        // The last match wins if two pictures share a name.
        for (int i = 0; i < select.images.size(); i++) if (name.equals(select.images.get(i).fileName)) at = i;
        // The grid click picks the picture, and in this flow the screen sends it to the crop
        // screen.
        select.gridView.performItemClick(select.gridView.getAdapter().getView(at, null, select.gridView), at, 0);
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Job 48's favourites: a colleague's row, long-pressed in the colleague tab, goes into a new favourites folder on the server. */
    @Test
    public void addAColleagueToANewFavouritesFolder() {
        // Puts a /Team/ folder holding user 3 on the server, so the finder starts with an existing
        // folder.
        call("alice", "alice-pass", "PUT", "v3/user/bookmark", "[{\"path\":\"/Team/\",\"users\":[{\"team_idx\":1,\"user_idx\":3}]}]");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The colleague tab is the fourth page, so page 3 is selected and its fragment taken from
        // the adapter.
        main.pager.setCurrentItem(3);
        idle();
        OrganizationFragment colleagues = (OrganizationFragment) main.pagerAdapter.fragments[3];
        int[] bob = new int[2];
        // The overload of find below fills bob with his group and child indices once the tree has
        // loaded.
        waitUntil(() -> colleagues.treeAdapter != null && find(colleagues, "Bob Lee", bob));

        // The row as the tree shows it: a long press turns it over to "add to favourites", which is then pressed.
        View row = colleagues.treeAdapter.getChildView(bob[0], bob[1], false, null, colleagues.userList_tree);
        // The packed child position tells the handler which colleague was pressed.
        colleagues.onItemLongClick(colleagues.userList_tree, row, 0, ExpandableListView.getPackedPositionForChild(bob[0], bob[1]));
        row.findViewById(R.id.organization_user_item_flip_action).performClick();
        // Adding to favourites starts the folder finder for a result.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BookmarkPathFinderActivity.class.getName(), add.intent.getComponent().getClassName());
        BookmarkPathFinderActivity finder = Robolectric.buildActivity(BookmarkPathFinderActivity.class, add.intent).setup().visible().get();
        ListView folders = finder.findViewById(R.id.userList);
        waitUntil(() -> folders.getAdapter() != null && ((TextView) finder.findViewById(R.id.organization_path)).getText().length() > 0);

        // A folder named as one that stands keeps what it holds; a new folder, then into it, then done.
        for (String folder : new String[]{"Team", "Core"}) {
            finder.findViewById(R.id.addBookmarkGroup).performClick();
            AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
            find(name.getWindow().getDecorView(), EditText.class).setText(folder);
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        int core = -1;
        for (int i = 0; i < folders.getCount(); i++)
            if (folders.getItemAtPosition(i) instanceof DepartmentInfo && "Core".equals(((DepartmentInfo) folders.getItemAtPosition(i)).name)) core = i;
        assertTrue(core >= 0);
        folders.performItemClick(null, core, 0);
        // Opening Core makes it the current path, where the colleague will be saved.
        assertEquals("/Core/", finder.getCurrentPath());
        // The menu item with the rename id is the done action on this screen, and it saves and
        // closes the finder.
        assertTrue(shadowOf(finder).clickMenuItem(R.id.action_group_rename));
        waitUntil(finder::isFinishing);
        String saved = call("alice", "alice-pass", "GET", "v3/user/bookmark", null, null);
        // The saved favourites must hold the Core folder and user 2, which the check takes to be
        // bob, alongside user 3 from the seeded folder.
        assertTrue(saved, saved.contains("/Core/") && saved.contains("\"user_idx\":2") && saved.contains("\"user_idx\":3"));
    }

    /**
     * Looks only at UserInfo children of the colleague tree and writes the first match's group and
     * child into at; returns false while no such row is loaded.
     */
    private static boolean find(OrganizationFragment colleagues, String name, int[] at) {
        for (int g = 0; g < colleagues.treeAdapter.getGroupCount(); g++)
            for (int c = 0; c < colleagues.treeAdapter.getChildrenCount(g); c++) {
                Object child = colleagues.treeAdapter.getChild(g, c);
                if (child instanceof UserInfo && name.equals(((UserInfo) child).name)) {
                    at[0] = g;
                    at[1] = c;
                    return true;
                }
            }
        return false;
    }
}
