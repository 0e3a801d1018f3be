/*
 * Searches the messages of one chat room and pages through the hits. search resets the list and
 * state and asks for the first page with start 0. loadPage sends the room's team and room ids, the
 * page size, the start and the query, turns the answer into messages with their senders filled in
 * from the local database, and appends them on the main thread. The scroll listener asks for the
 * next page, starting at the last held message id, once the end shows, hasMore is set and no load
 * is running. Each request keeps the query it was made for, so a late answer for an older query is
 * dropped.
 */
package com.dorvira.teamup.ui.search.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.Chats;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ActionBarHelper;
import unnamed.ApiClient;
import unnamed.EstDatabase;
import unnamed.TeamUPActivity;

/**
 * Searches the messages of one chat room (the RoomInfo extra "Room"). Results come from the server
 * 20 at a time, more as the list is scrolled to its end; a result opens the messages around it.
 */
public class SearchChatActivity extends TeamUPActivity {
    /**
     * Also tells whether more pages may follow: a page of 20 or more sets hasMore.
     */
    public static final int PAGE_SIZE = 20;

    public RoomInfo roomInfo;
    public EditText searchInput;
    public ListView resultList;
    public TextView emptyView;
    public ProgressBar progressBar;
    public final ResultAdapter adapter = new ResultAdapter();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String query = "";
    /**
     * Set while a page is in flight, so scrolling does not send a second request for the same
     * page.
     */
    public boolean isLoading = false;
    public boolean hasMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_chat_activity);

        roomInfo = getIntent().getParcelableExtra("Room");
        // Without a room there is nothing to search; returning here keeps the rest of setup from
        // touching a null roomInfo.
        if (roomInfo == null) {
            finish();
            return;
        }

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        ActionBarHelper actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(roomInfo.getDisplayName());

        searchInput = findViewById(R.id.search_chat_input);
        resultList = findViewById(R.id.search_chat_list);
        emptyView = findViewById(R.id.search_chat_empty);
        progressBar = findViewById(R.id.search_chat_progress);

        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener((parent, view, position, id) -> openResult(adapter.items.get(position)));
        resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the last row shows, the hits before the last one held are asked for.
                if (hasMore && !isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // With no header rows added, totalItemCount > 0 means items holds at least one
                    // hit, so reading the last one is in range.
                    loadPage(adapter.items.get(adapter.items.size() - 1).messageId);
                }
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a search; returning false leaves other
            // actions to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
    }

    /**
     * Starts a new search; a query shorter than two characters clears the results.
     */
    public void search(String text) {
        query = text.trim();
        // Drops any page still in flight for the old query, and isLoading is reset because that
        // callback will no longer run.
        disposables.clear();
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // For example "  a " trims to "a", one character, so the list stays empty and no request
        // is sent.
        if (query.length() < 2) {
            hasMore = false;
            return;
        }
        loadPage(0);
    }

    public void loadPage(long start) {
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The query this request belongs to, compared when the answer arrives.
        final String searched = query;
        disposables.add(ApiClient.getInstance().edgeApi
                .searchMessages(roomInfo.teamId, PAGE_SIZE, start, searched, null, roomInfo.roomId)
                .map(Chats::getMessages)
                .map(this::fillUsers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    // Drops an answer whose query is no longer the current one, so its hits never
                    // mix into a newer list.
                    if (!searched.equals(query)) {
                        return;
                    }
                    // For example 20 hits set hasMore, and the next scroll to the end asks for
                    // more; 7 hits end paging.
                    hasMore = messages.size() >= PAGE_SIZE;
                    adapter.items.addAll(messages);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    e.printStackTrace();
                    isLoading = false;
                    // After a failure, paging stops until a new search.
                    hasMore = false;
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }));
    }

    /**
     * Each message gets its sender from the local users of the team.
     */
    public List<ChatInfo> fillUsers(List<ChatInfo> messages) {
        // A null list becomes an empty one, which the subscriber then treats as no hits.
        List<ChatInfo> result = messages == null ? new ArrayList<>() : messages;
        EstDatabase database = EstDatabase.getInstance();
        for (ChatInfo chat : result) {
            // The sender may be null; getView then shows an empty name and the default image.
            chat.userInfo = database.getUser(roomInfo.teamId, chat.userId);
        }
        return result;
    }

    public void openResult(ChatInfo chat) {
        Intent intent = new Intent(this, ChatSearchPreviewActivity.class);
        intent.putExtra("RoomInfo", roomInfo);
        intent.putExtra("ChatInfo", chat);
        // The trimmed query goes along with the room and the hit.
        intent.putExtra("SearchStr", query);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // Drops any page request still running so its callback cannot touch the views after
        // destroy.
        disposables.clear();
        super.onDestroy();
    }

    public class ResultAdapter extends BaseAdapter {
        public final List<ChatInfo> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ChatInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The message id serves as the row id.
            return items.get(position).messageId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one and inflates a new one otherwise.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.search_message_item, parent, false);
            ChatInfo chat = items.get(position);
            JRCircleImageView profile = view.findViewById(R.id.search_message_item_profile);
            TextView userName = view.findViewById(R.id.search_message_item_username);
            TextView content = view.findViewById(R.id.search_message_item_content);
            TextView time = view.findViewById(R.id.search_message_item_time);
            TextView teamName = view.findViewById(R.id.search_message_item_teamname);
            TextView roomName = view.findViewById(R.id.search_message_item_roomname);

            profile.loadProfileImage(chat.userInfo != null ? chat.userInfo.getProfileImageUrl(400) : null,
                    R.drawable.colleague_thumb_default);
            userName.setText(chat.userInfo != null ? chat.userInfo.name : "");
            content.setText(chat.content);
            // created is in seconds.
            time.setText(DateUtils.getRelativeTimeSpanString(chat.created * 1000L));
            // Every hit comes from the one room searched, so the team and room name fields of the
            // row layout are hidden.
            teamName.setVisibility(View.GONE);
            roomName.setVisibility(View.GONE);
            return view;
        }
    }
}
