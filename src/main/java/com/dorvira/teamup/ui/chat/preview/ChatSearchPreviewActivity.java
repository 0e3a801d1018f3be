/*
 * Shows the messages around one search hit in a chat room and lets the user open profiles, long
 * texts, images and files from them. onCreate reads the room, the hit message and the search
 * string from the intent, requests the messages near the hit and hands the response to
 * ParseMessagesTask. Scrolling near the top or bottom calls loadPreviousFiles or loadNextFiles;
 * each one first refreshes the shared files list, and its callback then requests the next page of
 * messages. The date helpers turn message lists into lists with type 6 header rows between days.
 * Every network request carries TAG, so onDestroy can cancel all of them at once.
 */
package com.dorvira.teamup.ui.chat.preview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.chat.longtext.ChatVeryLongTextPreviewActivity;
import com.dorvira.teamup.ui.explorer.open.PreparingOpenFileActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.util.file.FileDownloadService;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionBarHelper;
import unnamed.ApiClient;
import unnamed.FeedApi;
import unnamed.ChatListAdapter;
import unnamed.CopyFilesToCloud;
import unnamed.EstDatabase;
import unnamed.FileDateComparator;
import unnamed.FileOpener;
import unnamed.FileOpener2;
import unnamed.LinkMovementHandler;
import unnamed.NextFilesError;
import unnamed.NextFilesResponse;
import unnamed.NextFilesLoaded;
import unnamed.NextFilesFailed;
import unnamed.OpenFile;
import unnamed.AlertDialogBuilder;
import unnamed.ParseMessagesTask;
import unnamed.PreviousFilesResponse;
import unnamed.PreviousFilesError;
import unnamed.PreviousFilesLoaded;
import unnamed.PreviousFilesFailed;
import unnamed.ShareFilesResponse;
import unnamed.ShareFilesError;
import unnamed.ResourceUtils;
import unnamed.AppConfig;
import unnamed.StorageHelper;
import unnamed.TeamUPActivity;
import unnamed.ViewUtils;
import io.reactivex.disposables.CompositeDisposable;

public class ChatSearchPreviewActivity extends TeamUPActivity implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    /**
     * Used as the Volley request tag for each call this class makes, so cancelRequests(TAG) in
     * onDestroy drops them together.
     */
    public static final String TAG = ChatSearchPreviewActivity.class.getSimpleName();


    public DateFormat     dateFormat;
    public RoomInfo       roomInfo;
    public EstDatabase    roomManager;
    public ListView       listView;
    public ChatListAdapter adapter;
    /**
     * Backing list shared with the adapter; loadNextFiles reads its last entry and
     * loadPreviousFiles its second, so both expect it to be filled.
     */
    public ArrayList<ChatInfo> messages;
    public FeedApi chatApi;
    public ChatInfo chatInfo;
    public String searchStr;
    /**
     * Kept so onDestroy can cancel a parse that is still running.
     */
    public AsyncTask loadTask;
    /**
     * Updated by onScrollStateChanged; onScroll does nothing while it is idle.
     */
    public int scrollState;
    /**
     * Set when a previous or next load starts, which keeps onScroll from issuing another request
     * of the same kind.
     */
    public boolean loadingPrevious = false;
    public boolean loadingNext = false;
    /**
     * Room files shared with the image viewer and used as paging anchors by the load methods;
     * their msg field is compared with message ids.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public CopyFilesToCloud forwarder;
    public FileOpener2 fileOpener;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the file whose download waited for the storage permission, so
     * onRequestPermissionsResult can retry it.
     */
    public FileInfo pendingFile;

    public ChatSearchPreviewActivity() {
        // Header rows hold this long date text, and days are compared by it, so two messages share
        // a header only when their formatted dates match.
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        messages = new ArrayList<>();

        scrollState = ListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    /**
     * Rebuilds files in two requests. The first uses arguments 1, 2 and messageId + 1 and replaces
     * the list with its sorted result. The second uses 2, 2 and messageId and reports through
     * ShareFilesResponse and ShareFilesError, which also receive callback. A parse failure or a
     * failed first request calls callback with 0 directly.
     */
    public void loadFiles(final Response.Listener<Integer> callback) {
        chatApi.getRoomFilesByMessage(TAG, roomInfo.roomId, 20, 1, 2, chatInfo.messageId + 1,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            ArrayList<FileInfo> recents = new ArrayList<>(ResourceUtils.parseList(json.getString("files"), FileInfo.class));
                            if (!recents.isEmpty()) {
                                Collections.sort(recents, new FileDateComparator());
                            }

                            // The list is emptied even when the response has no files, so old
                            // entries do not survive a refresh.
                            files.clear();
                            if (!recents.isEmpty()) {
                                files.addAll(recents);
                            }

                            chatApi.getRoomFilesByMessage(TAG,
                                    roomInfo.roomId, 20, 2, 2, chatInfo.messageId, new ShareFilesResponse(ChatSearchPreviewActivity.this, callback), new ShareFilesError(ChatSearchPreviewActivity.this, callback));
                            // Returning here keeps callback from firing twice, since the second
                            // request reports through its own handlers.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        callback.onResponse(0);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onResponse(0);
                    }
                });
    }



    public void loadLatestMessages() {
        // Requests 20 messages with argument 2 and messageId - 1, so the hit message itself falls
        // in range. The raw response goes to ParseMessagesTask, and errors are ignored.
        chatApi.getMessages(TAG, roomInfo.roomId, 20, 2,
                chatInfo.messageId - 1,
                "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadTask = new ParseMessagesTask(ChatSearchPreviewActivity.this, response).execute();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    /**
     * Appends list2 to list1 and puts a type 6 header row before each list2 message whose day
     * differs from the one before it, starting from the last list1 message's day. If list1 ends on
     * day A and list2 holds A, B, B, only one header is added, a B header before the second list2
     * item.
     */
    public ArrayList<ChatInfo> mergeMessagesWithDates(List<ChatInfo> list1, List<ChatInfo> list2) {
        ArrayList<ChatInfo> result = new ArrayList<>();
        result.addAll(list1);

        int size = list2.size();
        if (size > 0) {
            int i;
            String date = "";
            int originSize = result.size();
            if (originSize > 0) {
                // created is in seconds, hence the factor of 1000 to get Date's milliseconds.
                long timestamp = result.get(originSize - 1).created * 1000L;
                date = dateFormat.format(new Date(timestamp));
            }
            result.addAll(list2);

            size = result.size();
            for (i = originSize; i < size; i++) {
                String newDate = dateFormat.format(new Date(result.get(i).created * 1000L));
                // Rows already of type 6 never get a header of their own and do not change the
                // running day.
                if (!date.equals(newDate) && result.get(i).type != 6) {
                    ChatInfo chat = new ChatInfo();
                    chat.content = newDate;
                    chat.type = 6;

                    result.add(i, chat);
                    // step forward since we added (and counted) a date header
                    size++;
                    // After the insert, index i holds the header and i + 1 the message just
                    // checked. This step plus the loop's own increment moves past both, and size
                    // grows by one so the bound still reaches the last row.
                    i++;
                    date = newDate;
                }
            }
        }

        return result;
    }

    /**
     * Puts previous in front of list and adds headers only among the previous messages. It starts
     * from the epoch's day, so the first message gets a header unless it falls on that day.
     */
    public ArrayList<ChatInfo> prependMessagesWithDates(List<ChatInfo> list, List<ChatInfo> previous) {
        ArrayList<ChatInfo> result = new ArrayList<>();
        result.addAll(previous);

        int size = result.size();
        if (size > 0) {
            result.addAll(list);
            String date = dateFormat.format(new Date(0L));
            // size starts as previous's length, so the loop stops before list's rows; each insert
            // advances index and size together, as in mergeMessagesWithDates.
            for (int index = 0; index < size; index++) {
                String newDate = dateFormat.format(new Date(result.get(index).created * 1000L));
                if (!date.equals(newDate) && result.get(index).type != 6) {
                    ChatInfo chat = new ChatInfo();
                    chat.content = newDate;
                    chat.type = 6;

                    result.add(index, chat);
                    index++;
                    size++;
                    date = newDate;
                }
            }

            // drop the header that follows when it repeats the last date
            if (result.size() > size && result.get(size).content.equals(date)) {
                // Here size indexes list's first row. If previous ends on day C and list begins
                // with a header reading C, that duplicate header is removed.
                result.remove(size);
            }
        }

        return result;
    }

    /**
     * Loads the page after the last shown message. Unless the check below skips it, a request for
     * 39 files goes first, anchored at the newest file's msg with argument 2, or at 0 with
     * argument 0 when files is empty. NextFilesLoaded or NextFilesFailed then runs callback, which
     * asks for 20 messages after the last one in messages.
     */
    public void loadNextFiles() {
        loadingNext = true;

        final Response.Listener<Integer> callback = new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                chatApi.getMessages(TAG,
                        roomInfo.roomId,
                        20,
                        2,
                        messages.get(messages.size() - 1).messageId,
                        "",
                        new NextFilesResponse(ChatSearchPreviewActivity.this),
                        new NextFilesError(ChatSearchPreviewActivity.this)
                );
            }
        };

        long msg;
        int at;
        if (files == null || files.isEmpty()) {
            at = 0;
            msg = 0;
        } else {
            // With more than 20 files, the 21st from the end is checked; if it is already at or
            // past the last shown message, the file request is skipped and only messages load.
            // With 25 files, index 4 is compared.
            if (files.size() > 20 && files.get(files.size() - 20 - 1).msg >= messages.get(messages.size() - 1).messageId) {
                callback.onResponse(0);
                return;
            }

            at = 2;
            msg = files.get(files.size() - 1).msg;
        }

        chatApi.getRoomFilesByMessage(TAG,
                roomInfo.roomId, 39, at, 2, msg,
                new NextFilesLoaded(this, at, callback),
                new NextFilesFailed(this, callback)
        );
    }

    /**
     * Works like loadNextFiles for the top of the list: files are anchored at the oldest file's
     * msg with argument 1, and callback asks for 20 messages before messages.get(1), so messages
     * must hold at least two rows.
     */
    public void loadPreviousFiles() {
        loadingPrevious = true;

        final Response.Listener<Integer> callback = new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                chatApi.getMessages(TAG, roomInfo.roomId, 20, 1, messages.get(1).messageId, "", new PreviousFilesResponse(ChatSearchPreviewActivity.this), new PreviousFilesError(ChatSearchPreviewActivity.this));
            }
        };

        int at;
        long msg;
        if (files == null || files.isEmpty()) {
            at = 0;
            msg = 0;
        } else {
            // With more than 20 files, index 20 is checked; if it is older than messages.get(1),
            // the file request is skipped and only messages are loaded.
            if (files.size() > 20 && files.get(20).msg < messages.get(1).messageId) {
                callback.onResponse(0);
                return;
            }

            at = 1;
            msg = files.get(0).msg;
        }
        chatApi.getRoomFilesByMessage(TAG, roomInfo.roomId, 39, at, 2, msg, new PreviousFilesLoaded(this, at, callback), new PreviousFilesFailed(this, callback));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_search_preview_main);

        // chatApi must be set before loadLatestMessages below and before any scroll callback,
        // since every loader calls it.
        chatApi = FeedApi.instance;
        roomManager = EstDatabase.getInstance();

        roomInfo = getIntent().getParcelableExtra("RoomInfo");
        chatInfo = getIntent().getParcelableExtra("ChatInfo");
        searchStr = getIntent().getStringExtra("SearchStr");


        final Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        ActionBarHelper actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("대화방 검색");
        actionBar.setTitle(String.format(getString(R.string.result_search_message_title), searchStr));

        forwarder = new CopyFilesToCloud(this, ApiClient.getInstance());

        // The adapter wraps the same messages list, so changes to that list appear after
        // notifyDataSetChanged; clicks from its rows come to onClick here.
        adapter = new ChatListAdapter(this, messages, searchStr, roomInfo.teamId, roomInfo.roomId);
        adapter.clickListener = this;

        listView = (ListView) findViewById(R.id.message_search_view_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);

        if (roomInfo.roomType == 1) {
            roomInfo.users.size();
        }
        adapter.notifyDataSetChanged();

        loadLatestMessages();

        fileOpener = new FileOpener2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_chatting_menu, menu);

        MenuItem item = null;

        // The shared chat menu is inflated, and these two items are hidden so they don't show on
        // this screen.
        item = menu.findItem(R.id.action_chatting_menu);
        item.setVisible(false);

        item = menu.findItem(R.id.action_chatting_search);
        item.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a ParseMessagesTask that is still running, so it cannot deliver into a destroyed
        // activity.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        disposables.clear();
        fileOpener.getDisposables().clear();

        // Drops every pending Volley request tagged TAG, including the paging and file requests.
        chatApi.cancelRequests(TAG);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int menuItemId = item.getItemId();

        if (menuItemId == android.R.id.home) {
            finish();
        } else if (menuItemId == R.id.action_chatting_gotochat) {
            // Brings an existing chat screen for the room to the front without animation, then
            // closes this one.
            Intent intent = ChatActivity.newIntent(this, roomInfo,
                    true,
                    0,
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list gives nothing to page from, and the load methods read entries of messages.
        if (totalItemCount == 0) {
            return;
        }

        // Only scrolling that has started loads; onScroll calls made while idle, such as during
        // layout, are ignored.
        if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }

        // The older page is requested while one of the first four rows (index 0-3) is on top; the
        // flag stops repeat requests until it is cleared.
        if (!loadingPrevious && firstVisibleItem <= 3) {
            loadPreviousFiles();
        }


        // The next page is requested once the last row is on screen; with 50 rows, that is when
        // the last visible position is 49.
        if (!loadingNext && listView.getLastVisiblePosition() == totalItemCount - 1) {
            loadNextFiles();
        }
    }


    /**
     * Copies list and inserts a type 6 header before each message whose day differs from the one
     * before, starting from the epoch's day. Messages on days A, A, B become header A, A, A,
     * header B, B.
     */
    public ArrayList<ChatInfo> insertDateHeaders(List<ChatInfo> list) {
        ArrayList<ChatInfo> result = new ArrayList<>();
        result.addAll(list);

        int index;
        int size = result.size();
        if (size > 0) {
            long timestamp;
            String date = dateFormat.format(new Date(0L));
            for (index = 0; index < size; index++) {
                timestamp = result.get(index).created * 1000L;
                String newDate = dateFormat.format(new Date(timestamp));
                if (!date.equals(newDate) && result.get(index).type != 6) {
                    ChatInfo chat = new ChatInfo();
                    chat.content = newDate;
                    chat.type = 6;

                    result.add(index, chat);
                    // Step forward after date header is added,
                    // Since we've already examined the copy of previously added element.
                    ++index;
                    size += 1;
                    date = newDate;
                }
            }
        }

        return result;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Looks up the row in adapter.chats by the pressed position, so the rows must line up with
        // that list.
        final ChatInfo message = adapter.chats.get(i);
        // Only types 1 and 7 offer the copy dialog, yet the long press is consumed for every row.
        if (message.type == 1 ||
                message.type == 7) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(R.string.dialog_copy_message);
            dialog.setPositiveButton(android.R.string.yes, new View.OnClickListener() {
                @Override
                public void onClick(View button) {

                    // If isComplete holds for the content and length, the text of the pressed view
                    // is copied; otherwise the full message is fetched and its response copied.
                    // The view is cast to TextView, so rows of these types must be one.
                    if (ViewUtils.isComplete(message.content, message.length)) {
                        TextView textView = (TextView) view;
                        ResourceUtils.copyToClipboard(ChatSearchPreviewActivity.this, textView.getText().toString());
                    } else {
                        chatApi.getMessage(TAG, roomInfo.roomId, message.messageId, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                ResourceUtils.copyToClipboard(ChatSearchPreviewActivity.this, response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                    }
                }
            });
            dialog.setNegativeButton(android.R.string.no, null);

            dialog.show();
        }

        // Set on every long press, whether or not the dialog was shown.
        LinkMovementHandler.ignoreNextClick = true;

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_cell_file_profile:
            case R.id.chat_cell_message_profile:
            case R.id.chat_cell_retrieved_message_profile: {
                // The user id is read from the view's R.id.user tag.
                UserProfileActivity.launchFromApplication(
                        roomInfo.teamId, (Long) v.getTag(R.id.user)
                );

                break;
            }

            case R.id.chat_cell_message_content_container:
            case R.id.chat_cell_message_self_content_container: {
                final ChatInfo message = (ChatInfo) v.getTag();
                // The message is fetched first, and the long-text screen only opens on success.
                // The response is not used, because that screen loads the text again by room and
                // message id. tagFeedIds is copied into an ArrayList to fit newIntent.
                chatApi.getMessage(TAG, message.roomId, message.messageId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Intent intent = ChatVeryLongTextPreviewActivity.newIntent(ChatSearchPreviewActivity.this, message.roomId, message.messageId, new ArrayList<>(message.tagFeedIds));
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                break;
            }

            case R.id.chat_cell_file_image:
            case R.id.chat_cell_file_self_image: {
                ChatInfo message = (ChatInfo) v.getTag(R.id.chat);
                // Images open only for messages whose state is 4.
                if (message.state != 4) {
                    break;
                }

                RoomInfo room = roomInfo;
                ArrayList<FileInfo> images = files;

                long msg = message.messageId;
                // Finds the first file tied to this message by comparing msg with messageId; if
                // files[2].msg matches, the viewer opens at 2.
                int at = 0;
                if (images != null && !images.isEmpty()) {
                    for (; at < images.size(); ++at) {
                        if (images.get(at).msg == msg) {
                            break;
                        }
                    }
                    // start from the first image when the message has none in the list
                    if (at == images.size()) {
                        at = 0;
                    }
                }

                startActivity(ImageDetailViewActivity.newRoomIntent(this, room, images, at, 0));
                break;
            }

            case R.id.chat_cell_file_self_fileinfo_container:
            case R.id.chat_cell_file_fileinfo_container: {
                final ChatInfo chat = (ChatInfo) v.getTag(R.id.chat);

                final FileInfo file = chat.file;
                final OpenFile.OpenChatFile file2 = new OpenFile.OpenChatFile(this, file, roomInfo.teamId, file.room, chat.messageId);
                // fileOpener gets the first try; a true result means it handled the file, and the
                // local path below is skipped.
                if (fileOpener.onOpenFile(file2)) {
                    break;
                }

                if (AppConfig.downloadDisabled) {
                    break;
                }

                ChatInfo message = (ChatInfo) v.getTag(R.id.chat);
                FileInfo file1 = message.file;

                File appFile;
                // Image files are looked up by name in the photo folder, and all others in the app
                // folder.
                if (file1.type.equals("image")) {
                    appFile = new File(StorageHelper.instance.getPhotoPath(file1.name));
                } else {
                    appFile = new File(StorageHelper.instance.getAppPath(file1.name));
                }

                // A local copy is opened only if its byte length equals the recorded size;
                // otherwise the file goes through PreparingOpenFileActivity.
                if (appFile.exists() && appFile.length() == file1.size) {
                    FileOpener.instance.open(appFile);
                } else {
                    Intent intent = new Intent(TeamUPApplication.instance.appContext, PreparingOpenFileActivity.class);
                    intent.putExtra("TeamIndex", roomInfo.teamId);
                    intent.putExtra("FileInfo", file1);
                    intent.putExtra("MessageIndex", message.messageId);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    TeamUPApplication.instance.appContext.startActivity(intent);
                }

                break;
            }

            case R.id.chat_cell_file_self_more:
            case R.id.chat_cell_file_more: {
                final FileInfo file = (FileInfo) v.getTag();

                // Each entry is added only when its AppConfig switch allows it, so with all three
                // disabled the dialog shows only the title.
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.title = file.name;

                if (!AppConfig.downloadDisabled) {
                    builder.addItem(R.string.download, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadFile(file);
                        }
                    });
                }

                if (!AppConfig.cloudSaveDisabled) {
                    builder.addItem(R.string.save_on_cloud, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareFile(file, false);
                        }
                    });
                }

                if (!AppConfig.forwardDisabled) {
                    builder.addItem(R.string.forward, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            shareFile(file, true);
                        }
                    });
                }

                builder.show();
                break;
            }

            default: {
                break;
            }
        }
    }

    public final void downloadFile(FileInfo file) {
        // Without the storage permission, the file is parked in pendingFile and request code 40 is
        // used; onRequestPermissionsResult maps 40 back to this method.
        if (!ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pendingFile = file;
            ResourceUtils.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 40, null, null);
        } else {
            Intent intent = new Intent(TeamUPApplication.instance.appContext, FileDownloadService.class);
            intent.putExtra("FileInfo", file);
            intent.putExtra("TeamIndex", roomInfo.teamId);
            // The download itself is handed to FileDownloadService with the file and the team id.
            TeamUPApplication.instance.appContext.startService(intent);
        }
    }

    public final void shareFile(FileInfo file, boolean forward) {
        // forward is true for the forward entry and false for save_on_cloud. The emitted result is
        // ignored, and errors are only printed.
        forwarder.execute(new CopyFilesToCloud.Params(forward,
                roomInfo.teamId,
                null,
                roomInfo.roomId,
                null,
                Collections.singletonList(file),
                false,
                true
        )).subscribe(sharedFiles -> {
        }, Throwable::printStackTrace);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since each request here asks for one permission; an
        // empty result array, as when a request is cancelled, does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 40: {
                        downloadFile(pendingFile);
                        break;
                    }

                    default: {
                        break;
                    }
                }
            } else {
                ResourceUtils.showPermissionDenied(this);
            }
        }
    }
}
