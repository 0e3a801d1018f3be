package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;
import com.dorvira.teamup.ui.search.message.SearchMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.RoomListFragment;

/** The search and timeline jobs: message and feed search, the timelines, reply editing and the HTML feed. */
public class SearchAndTimelineJobsTest extends AppTest {

    /** Job 54: the room tab's search finds the room by its name and the message by its text in alice's team. */
    @Test
    public void searchRoomsAndMessages() {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        ChatJobsTest.call("alice", "alice-pass", "PUT", "v3/room/" + room, "{\"name\":\"Budget room\"}");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"The budget is ready\"}");
        SearchMessageActivity search = openMessageSearch(ChatJobsTest.roomList());
        search.searchView.setQuery("budget", true);
        waitUntil(() -> search.adapter.chatResults.size() == 1 && search.adapter.roomResults.size() == 1);
        assertEquals("The budget is ready", search.adapter.chatResults.get(0).content.toString());
        assertEquals(room, search.adapter.roomResults.get(0).roomId);
    }

    static SearchMessageActivity openMessageSearch(RoomListFragment rooms) {
        rooms.openSearchMessage();
        Intent next = waitForStart();
        assertEquals(SearchMessageActivity.class.getName(), next.getComponent().getClassName());
        SearchMessageActivity search = Robolectric.buildActivity(SearchMessageActivity.class, next).setup().get();
        waitUntil(() -> !search.teams.isEmpty() && search.searchView != null);
        return search;
    }
}
