/*
 * Checks that Moshi, built with no custom adapters, maps note-list JSON onto NoteListResult and
 * NoteEntry, and writes FcmTokenRequest back out as JSON. The first test shows which JSON keys
 * reach which getters: "note" to getNoteIndex, "filecount" to getFileCount, and "readtime" both on
 * the note and inside each "to" entry. It also shows that null fields are dropped on output. The
 * second test shows that a note without its index fails with Moshi's JsonDataException.
 */
package com.dorvira.teamup.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvira.teamup.api.retrofit.request.FcmTokenRequest;
import com.dorvira.teamup.api.retrofit.response.note.NoteEntry;
import com.dorvira.teamup.api.retrofit.response.note.NoteListResult;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class MoshiAdaptersTest {
    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void readsNoteListAndWritesFcmToken() throws Exception {
        NoteListResult result = moshi.adapter(NoteListResult.class).fromJson("{\"notes\":[{\"team\":1,"
                + "\"note\":22,\"user\":3,\"to\":[{\"user\":4,\"readtime\":1600000000}],\"title\":\"hi\","
                + "\"created\":1590000000,\"readtime\":null,\"sendtime\":null,\"status\":0,\"filecount\":2}],\"more\":1}");
        NoteEntry note = result.getNotes().get(0);
        assertEquals(22L, note.getNoteIndex());
        assertEquals("hi", note.getTitle());
        // The "readtime" inside the first "to" entry keeps its number as a Long, while the note's
        // own "readtime":null gives a null getReadTime.
        assertEquals(Long.valueOf(1600000000L), note.getReceiveUsers().get(0).getReadTime());
        assertNull(note.getReadTime());
        assertEquals(2, note.getFileCount());

        String json = moshi.adapter(FcmTokenRequest.class).toJson(
                new FcmTokenRequest("tok", 0, null, null, null, null, null, null, 1, 1, 1, 1));
        // The null constructor arguments produce no keys at all, and the expected string also
        // fixes the order of the keys that remain.
        assertEquals("{\"token\":\"tok\",\"status\":0,\"alert\":1,\"badge\":1,\"sound\":1,\"display\":1}", json);
    }

    @Test
    public void missingRequiredKeyFails() throws Exception {
        try {
            moshi.adapter(NoteListResult.class).fromJson("{\"notes\":[{\"team\":1,\"user\":3,\"created\":5,\"filecount\":0}]}");
            fail();
        } catch (JsonDataException e) {
            // The JSON lacks the "note" key, and Moshi's message names the Java property noteIndex
            // rather than that JSON key.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Required property 'noteIndex' missing"));
        }
    }
}
